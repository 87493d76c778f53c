/*
 * Holds a region value that defaults to 1.
 */
package app.push;

public class PushConfiguration {
    public int region = 1;

    @Override
    public String toString() {
        // The text is fixed: it always shows Global and all four flags as false, whatever region
        // holds.
        StringBuffer sb = new StringBuffer("PushConfiguration{");
        sb.append("Region:");
        sb.append("Global");
        sb.append(",mOpenHmsPush:false");
        sb.append(",mOpenFCMPush:false");
        sb.append(",mOpenCOSPush:false");
        sb.append(",mOpenFTOSPush:false");
        sb.append('}');
        return sb.toString();
    }
}

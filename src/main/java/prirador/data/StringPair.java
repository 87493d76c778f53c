/*
 * Key and value strings, both fixed at construction.
 */
package prirador.data;

public class StringPair {
    public final String key;
    public final String value;
    public StringPair(String k, String v){
        key = k;
        value = v;
    }
}

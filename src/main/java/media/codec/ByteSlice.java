/*
 * Describes part of a byte array by start offset and length, keeping the array reference rather
 * than copying it.
 */
package media.codec;

public class ByteSlice {
    public byte[] bytes;
    public int offset;
    public int length;
    public ByteSlice(byte[] b, int offset, int length){
        this.bytes = b;
        this.offset = offset;
        this.length = length;
    }
}

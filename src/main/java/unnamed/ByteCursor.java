/*
 * Holds a byte array with a read position and a length; set points it at new data, records the
 * length and rewinds the position to zero.
 */
package unnamed;

public final class ByteCursor {

    private byte[] data;
    private int position;
    private int length;

    public final void set(byte[] newData, int offset, int len) {
        data = newData;
        position = 0;
        length = len;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getPosition() {
        return position;
    }

    public final int getLength() {
        return length;
    }
}

// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.bytes;

/** A byte buffer with the length of the data in it. */
public class ByteArray {
    private final byte[] buffer;
    private int dataLength;

    private ByteArray(byte[] buffer, int dataLength) {
        this.buffer = buffer;
        this.dataLength = dataLength;
    }

    public static ByteArray create(int capacity) {
        return new ByteArray(new byte[capacity], 0);
    }

    public static ByteArray wrap(byte[] data, int length) {
        return new ByteArray(data, length);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    /** Buffers aren't pooled; a recycled one is simply left to the collector. */
    public void recycle() {
    }
}

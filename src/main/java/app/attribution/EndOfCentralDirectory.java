/*
 * Holds the fields of a ZIP end-of-central-directory record and serializes it again, taking the
 * central directory offset from the caller so that the directory can be relocated.
 */
package app.attribution;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EndOfCentralDirectory implements Cloneable {
    public static final byte[] EMPTY = new byte[0];
    public int cdDisk;
    public long cdOffset;
    public long cdSize;
    public byte[] comment = EMPTY;
    public int diskNumber;
    public long eocdOffset;
    public int entriesOnDisk;
    public int totalEntries;

    public int getLength() {
        return this.comment.length + 22;
    }

    /**
     * Writes the 22-byte fixed layout plus the comment in little-endian order, then flips the
     * buffer for writing; counts and sizes are truncated to the 16 or 32 bits the format stores.
     */
    public ByteBuffer toBuffer(long centralDirectoryOffset) {
        ByteBuffer allocate = ByteBuffer.allocate(getLength());
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.putInt(101010256);
        allocate.putShort((short) this.diskNumber);
        allocate.putShort((short) this.cdDisk);
        allocate.putShort((short) this.entriesOnDisk);
        allocate.putShort((short) this.totalEntries);
        allocate.putInt((int) this.cdSize);
        allocate.putInt((int) centralDirectoryOffset);
        allocate.putShort((short) this.comment.length);
        allocate.put(this.comment);
        ((Buffer) allocate).flip();
        return allocate;
    }

    /**
     * Null or empty input becomes EMPTY, so setComment never stores null.
     */
    public void setComment(byte[] value) {
        if (value == null || value.length == 0) {
            value = EMPTY;
        }
        this.comment = value;
    }

    /**
     * The copy is shallow: it shares the comment array.
     */
    public EndOfCentralDirectory copy() {
        try {
            return (EndOfCentralDirectory) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}

/*
 * Reads fixed-width integers from a byte array at an offset, in a byte order the caller chooses,
 * through a ByteBuffer view over that array.
 */
package app.attribution;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteUtils {

    private ByteUtils() {
    }

    public static long readLong(byte[] data, int offset, ByteOrder order) {
        // ByteBuffer.wrap throws IndexOutOfBoundsException when fewer than 8 bytes follow the
        // offset.
        return ByteBuffer.wrap(data, offset, 8).order(order).getLong();
    }

    public static int readUnsignedShort(byte[] data, int offset, ByteOrder order) {
        // The mask maps the signed short into 0..65535, so bytes ff ff give 65535 rather than -1.
        return ByteBuffer.wrap(data, offset, 2).order(order).getShort() & 0xffff;
    }

    public static long readUnsignedInt(byte[] data, int offset, ByteOrder order) {
        // Masking with a long keeps all 32 bits, so ff ff ff ff gives 4294967295 rather than -1.
        return ByteBuffer.wrap(data, offset, 4).order(order).getInt() & 0xffffffffL;
    }
}

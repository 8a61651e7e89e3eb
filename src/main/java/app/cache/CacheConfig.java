/*
 * Collects one cache's settings in mutable public fields with defaults, plus one reusable buffer.
 * Callers change the fields after construction.
 */
package app.cache;

import java.io.ByteArrayOutputStream;

/** Where a cache lives and how its entries are stored and uploaded. */
public class CacheConfig {
    /**
     * A record with no delegate, so by default an upload is always due and has no size limit.
     */
    public CacheRecord record = new CacheRecord(null);
    public String path;
    public int version = 1;
    public int valueCount = 1;
    public String payloadKey;
    public ByteCodec byteCodec = new DefaultByteCodec();
    /**
     * Final, so every use of this config appends to the same buffer.
     */
    public final Buffer buffer = new Buffer();

    /** The bytes of one upload, collected entry by entry. */
    public static final class Buffer extends ByteArrayOutputStream {
        public void add(byte[] data) {
            // Appends all of data. A null array throws NullPointerException.
            write(data, 0, data.length);
        }
    }
}

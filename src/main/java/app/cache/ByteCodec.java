/*
 * Defines how an entry's raw bytes are turned into the bytes that get stored. CacheConfig uses a
 * DefaultByteCodec by default.
 */
package app.cache;

/** How an entry's bytes are stored. */
public abstract class ByteCodec {
    public abstract byte[] encode(byte[] data);
}

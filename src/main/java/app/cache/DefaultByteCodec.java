/*
 * Encodes cache data by encrypting it with CipherUtils.encrypt.
 */
package app.cache;

public final class DefaultByteCodec extends ByteCodec {

	/**
	 * @see ByteCodec#encode(byte[]) 
	 */
	@Override
    public final byte[] encode(final byte[] data) {
		return CipherUtils.encrypt(data);
	}
}

/*
 * Supplies two decoders and one byte transform through static getters, as small functional
 * interfaces. Both decoders are one shared instance. The transform is built anew on each call.
 */
package app.attribution;

import java.util.Base64;

/**
 * StringCipher's pieces. The transform is the encoding event parameters are stored in: URL-safe
 * Base64, which has no ',' ';' or line break to break the event file's format. The decoders of
 * the library's hidden strings decode nothing here (they throw, and StringCipher keeps its input).
 */
public final class CipherHelper {

    public interface Decoder {
        byte[] decode(String text);
    }

    public interface Transform {
        byte[] transform(byte[] data);
    }

    /**
     * Every call throws, whatever the text, so no caller ever gets bytes from either decoder.
     */
    private static final Decoder NONE = text -> {
        throw new UnsupportedOperationException("no decoder");
    };

    private CipherHelper() {
    }

    public static Decoder getDecoder() {
        return NONE;
    }

    public static Decoder getAltDecoder() {
        return NONE;
    }

    public static Transform getTransform() {
        // withoutPadding drops the trailing '=', so 3 bytes become 4 characters and 4 bytes become
        // 6.
        return data -> Base64.getUrlEncoder().withoutPadding().encode(data);
    }
}

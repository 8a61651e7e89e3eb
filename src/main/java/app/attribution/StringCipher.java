/*
 * Thin wrappers over CipherHelper that convert strings to and from UTF-8 bytes. Every method
 * returns its input unchanged on any exception, so a caller cannot tell a failed conversion from a
 * real result.
 */
package app.attribution;

public class StringCipher {
    public static String decrypt(final String str) {
        try {
            return new String(CipherHelper.getDecoder().decode(str), EncodingConstants.UTF_8);
        } catch (Exception e) {
            return str;
        }
    }

    public static String decryptAlt(final String str) {
        try {
            return new String(CipherHelper.getAltDecoder().decode(str), EncodingConstants.UTF_8);
        } catch (Exception e) {
            return str;
        }
    }

    public static String encrypt(final String str) {
        try {
            return new String(CipherHelper.getTransform().transform(str.getBytes(EncodingConstants.UTF_8)), EncodingConstants.UTF_8);
        } catch (Exception e) {
            return str;
        }
    }
}

/*
 * Turns text into a fixed-length hex digest.
 */
package app.cell;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Encryptor {
    /** The MD5 digest of the text, in lower-case hex, so the key itself never goes on the wire. */
    public static String encrypt(String text) {
        try {
            // String.valueOf turns null into the text "null", so a null input is hashed rather
            // than throwing. UTF-8 makes the bytes the same on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF keeps a negative byte to two hex digits; for example, byte -1
                // gives "ff" instead of "ffffffff".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform is required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}

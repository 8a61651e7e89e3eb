/*
 * digest is the only way to build one; it reads the whole stream and keeps a lowercase hex string,
 * 64 characters long for SHA-256.
 */
package digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The SHA-256 content hash of a stream, read to its end and closed; null when it can't be read. */
public final class ResultBuffer {

    private final String hash;

    private ResultBuffer(String hash) {
        this.hash = hash;
    }

    public static ResultBuffer digest(InputStream in) {
        // try-with-resources closes the stream on success and on failure alike.
        try (InputStream stream = in) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte, negative or not, becomes two hex digits; for example -1 becomes ff.
                hex.append(String.format("%02x", b));
            }
            return new ResultBuffer(hex.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            // A failed read gives an object whose hash is null instead of throwing.
            return new ResultBuffer(null);
        }
    }

    public String getHash() {
        return hash;
    }
}

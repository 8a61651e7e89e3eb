/*
 * Encrypts data with AES-GCM under a process-wide key held in a static field. Each call makes its
 * own random IV and cipher instance, so calls share nothing but the key.
 */
package app.cache;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts cache entries with AES-GCM under the key the app shares with its upload server (a
 * setting; the library holds no key). Output: the 12-byte IV, then the cipher text.
 */
public final class CipherUtils {
    /**
     * Volatile, so a key set on one thread is seen by encrypting threads.
     */
    public static volatile byte[] key;

    private CipherUtils() {
    }

    /** Throws IllegalStateException without a key, or when the cipher fails. */
    public static byte[] encrypt(byte[] data) {
        // The key is read once into a local, so one call uses a single key even if the field
        // changes meanwhile.
        byte[] k = key;
        if (k == null) {
            throw new IllegalStateException("no cache key set");
        }
        try {
            // A fresh random IV on every call, because GCM must never reuse an IV under the same
            // key.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A 128-bit tag. A key that is not 16, 24 or 32 bytes long makes init throw, and the
            // catch below wraps that.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data);
            // The tag is appended to the cipher text, so 100 input bytes give 12 + 100 + 16 = 128
            // output bytes.
            return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

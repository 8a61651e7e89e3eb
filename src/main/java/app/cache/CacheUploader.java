/*
 * Collects entries from an on-disk cache into one byte buffer, uploads it, and clears the sent
 * entries once the server answers with code 1. saveCache writes one encoded entry.
 * uploadPendingCache opens the cache and calls readCacheBytes to fill config.buffer and the list
 * of keys read. It posts the bytes through RequestExecutor, then passes those keys to
 * removeEntries or deletes the whole cache. uploadPendingCache and saveCache each open and close
 * their own DiskCache, while config.record gates uploads and caps the batch size.
 */
package app.cache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public final class CacheUploader {

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static int uploadPendingCache(CacheConfig config) {
        DiskCache cache = null;
        ArrayList<String> keys;
        byte[] bytes;
        try {
            // A disabled record skips the upload and returns -1, the same value used for every
            // failure below.
            if (!config.record.isEnabled()) {
                return -1;
            }
            // markUpdated(true) runs before any reading, so the record is stamped even if the read
            // or upload later fails.
            config.record.markUpdated(true);
            cache = DiskCache.open(new File(config.path), config.version);
            // The buffer lives in config and is reused across calls; resetting it keeps bytes from
            // an earlier run out of this batch.
            config.buffer.reset();
            keys = new ArrayList<>();
            bytes = readCacheBytes(cache, config, keys);
            // null means no ".0" entry had content; an empty array means the directory was missing
            // or reading threw.
            if (bytes == null || bytes.length == 0) {
                return -1;
            }
            CachePayload request = new CachePayload(bytes, config.payloadKey);

            // The result is discarded; the call only makes sure the singleton exists, since its
            // constructor runs AppConfig.init() before the request is sent.
            RequestExecutor.getInstance();
            HttpResponse response = RequestExecutor.requestWithDefaultProtocol(request);

            // The body is decoded with the platform default charset. Only a JSON object whose
            // "code" is the integer 1 counts as success; anything else, including a parse failure
            // caught below, returns -1 and leaves the entries on disk.
            JSONObject json = new JSONObject(new String(response.body));
            if (!json.has("code") || json.getInt("code") != 1) {
                return -1;
            }
            if (config.record != null) {
                config.record.recordSize(bytes.length);
            }
            // With a real size cap only the keys actually uploaded are removed, since entries past
            // the cap were never read; a cap of Integer.MAX_VALUE means no limit, so the whole
            // cache is deleted.
            if (config.record.getMaxSize() < Integer.MAX_VALUE) {
                removeEntries(cache, keys);
            } else {
                try {
                    cache.delete();
                } catch (Throwable e) {
                    ErrorLogger.log(e, "ofm", "dlo");
                }
            }
            // removeEntries and delete() take care of the cache from here on
            cache = null;
            return bytes.length;
        } catch (Throwable e) {
            ErrorLogger.log(e, "leg", "uts");
            return -1;
        } finally {
            // Reached with a non-null cache on the early returns and on exceptions, so the cache
            // is closed on those paths.
            if (cache != null) {
                try {
                    cache.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveCache(String key, byte[] data, CacheConfig config) throws IOException, CertificateException,
            NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException,
            InvalidKeyException, InvalidKeySpecException {
        OutputStream out = null;
        DiskCache cache = null;
        try {
            // An existing "<key>.0" file means the entry is already stored, and it is not
            // overwritten.
            if (isCached(config.path, key)) {
                return;
            }
            File file = new File(config.path);
            if (!file.exists()) {
                // mkdirs also creates any missing parent directories.
                file.mkdirs();
            }
            cache = DiskCache.open(file, config.version);
            cache.setValueCount(config.valueCount);
            // Data goes through config.byteCodec before it is written, so the file holds the
            // encoded bytes, not the raw input.
            byte[] content = config.byteCodec.encode(data);
            DiskCache.Editor edit = cache.edit(key);
            out = edit.newOutputStream();
            out.write(content);
            // commit runs only after the whole payload is written, so an exception from write
            // leaves the edit uncommitted.
            edit.commit();
            cache.flush();
        } finally {
            // The stream is closed before the cache, and errors from either close are printed
            // rather than thrown, so they never mask an exception from the try block.
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (cache != null) {
                try {
                    cache.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void removeEntries(DiskCache cache, List<String> keys) {
        try {

            if (cache != null) {
                for (String key : keys) {
                    // A throw from any remove stops the loop and is only logged, so later keys
                    // stay in the cache.
                    cache.remove(key);
                }
                cache.close();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e, "ofm", "dlo");
        }
    }

    public static boolean isCached(String path, String key) {
        try {
            // Entry files are named key plus ".0", the same suffix readCacheBytes scans for.
            return new File(path, key + ".0").exists();
        } catch (Throwable e) {
            ErrorLogger.log(e, "leg", "fet");
        }
        return false;
    }

    public static byte[] readCacheBytes(DiskCache cache, CacheConfig config, List<String> existKeys) {
        try {
            File dir = cache.getDirectory();
            if (dir != null && dir.exists()) {
                // File.list gives no guaranteed order, so which entries fit under the cap depends
                // on the listing order.
                String[] keys = dir.list();
                int productSize = 0;
                for (String fileName : keys) {
                    if (fileName.contains(".0")) {
                        // The key is the file name up to its first dot.
                        String hashedKey = fileName.split("\\.")[0];
                        byte[] product = CacheReader.read(cache, hashedKey);
                        productSize += product.length;
                        // productSize counts the entry that crosses the cap, but that entry is
                        // neither buffered nor listed, so it stays for a later upload. With a cap
                        // of 100 and entries of 40, 50 and 30 bytes, the totals 40 and 90 are
                        // added, 120 breaks, and 90 bytes under two keys are returned.
                        if (productSize > config.record.getMaxSize()) {
                            break;
                        }
                        existKeys.add(hashedKey);
                        config.buffer.add(product);
                    }
                }
                if (productSize <= 0) {
                    return null;
                }
                return config.buffer.toByteArray();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e, "leg", "gCo");
        }
        // Reached when the directory is missing or reading threw.
        return new byte[]{};
    }
}

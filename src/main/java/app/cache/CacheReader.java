/*
 * Reads one cache entry straight from its file.
 */
package app.cache;

import java.io.IOException;
import java.nio.file.Files;

public final class CacheReader {

    private CacheReader() {
    }

    /** An entry's first value, as stored. */
    public static byte[] read(DiskCache cache, String key) throws IOException {
        // Loads the whole file into memory. A missing entry throws NoSuchFileException, which is
        // an IOException.
        return Files.readAllBytes(cache.file(key, 0).toPath());
    }
}

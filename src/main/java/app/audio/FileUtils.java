/*
 * Closes a Closeable and swallows any IOException. A null argument is ignored.
 */
package app.audio;

import java.io.Closeable;
import java.io.IOException;

public final class FileUtils {

    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

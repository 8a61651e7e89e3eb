/*
 * Stores cache entries as plain files in one directory. Each value index is its own file. An
 * Editor writes the first value to a temporary file and renames it into place on commit. Reads go
 * straight to the files through file(). No index or journal is kept, which is why flush and close
 * do nothing.
 */
package app.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Entries stored as files <key>.0 (and <key>.1 ... for more values) in one directory. */
public class DiskCache {
    private final File directory;
    /**
     * Stored but not used by any method shown here.
     */
    public final int version;
    /**
     * Tells remove how many value files to delete for each key.
     */
    public int valueCount = 1;

    private DiskCache(File directory, int version) {
        this.directory = directory;
        this.version = version;
    }

    public static DiskCache open(File directory, int version) throws IOException {
        // An existing directory is reused. For a new one, mkdirs returning false means it could
        // not be created.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        return new DiskCache(directory, version);
    }

    public File getDirectory() {
        return directory;
    }

    public void setValueCount(int valueCount) {
        this.valueCount = valueCount;
    }

    public File file(String key, int index) {
        // For example, key "a1" with index 0 gives the file "a1.0". The key is used as a file name
        // as it is.
        return new File(directory, key + "." + index);
    }

    /** Writes the entry's first value; the file appears when the edit is committed. */
    public Editor edit(String key) {
        return new Editor(key);
    }

    public final class Editor {
        private final String key;
        private final File temp;

        Editor(String key) {
            this.key = key;
            // The temp file sits in the same directory, so the commit is a rename within one
            // directory rather than a copy.
            this.temp = new File(directory, key + ".0.tmp");
        }

        public OutputStream newOutputStream() throws IOException {
            // Each call truncates the temp file and starts it over.
            return new FileOutputStream(temp);
        }

        public void commit() throws IOException {
            // renameTo reports failure by returning false, not by throwing. Until it succeeds,
            // readers see only the old value, or none.
            if (!temp.renameTo(file(key, 0))) {
                throw new IOException("can't commit " + key);
            }
        }
    }

    public void remove(String key) {
        for (int i = 0; i < valueCount; i++) {
            // Deletes key.0 through key.(valueCount-1). A missing file makes delete return false,
            // which is ignored.
            file(key, i).delete();
        }
    }

    /** Deletes the directory and every entry in it. */
    public void delete() {
        // listFiles gives null when the directory is gone or unreadable.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        // A directory must be empty before it can be deleted, so the files are removed first.
        directory.delete();
    }

    /** Entries are written through as files, so there is nothing to flush or release. */
    public void flush() {
    }

    public void close() {
    }
}

package app.network.api;

/**
 * Pull-style body source: read fills a buffer until isEndOfStream reports true.
 */
public interface ReadableBody {
    int read(byte[] buffer);
    boolean isEndOfStream();
}

/*
 * Groups two read-only callback shapes: response status, message and statistics, and an indexed
 * byte chunk.
 */
package app.network.api;

import stats.RequestStats;

public class Callbacks {
    public interface ResponseMeta {
        String getMessage();

        int getCode();

        RequestStats getHeaders();
    }

    public interface DataChunk {
        int getOffset();

        String getType();

        byte[] getData();

        int getIndex();

        int getSize();
    }
}

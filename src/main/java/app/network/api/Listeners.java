/*
 * Groups callback interfaces that each extend Result, so any of them fits the listener argument of
 * RequestExecutor.send. Each hands back the caller's context object.
 */
package app.network.api;

import anetwork.channel.aidl.ParcelableInputStream;

import java.util.List;
import java.util.Map;

public class Listeners {

    public interface DataListener extends Result {
        void onData(ParcelableInputStream data, Object context);
    }

    public interface RedirectListener extends Result {
        /**
         * Its boolean return is the listener's decision about the redirect, based on the status
         * code and headers.
         */
        boolean onRedirect(int statusCode, Map<String, List<String>> headers, Object context);
    }

    public interface ChunkListener extends Result {
        void onChunk(Callbacks.DataChunk chunk, Object context);
    }

    public interface ResponseListener extends Result {
        void onResponse(Callbacks.ResponseMeta meta, Object context);
    }
}

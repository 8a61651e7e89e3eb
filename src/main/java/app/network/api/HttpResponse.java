/*
 * Read-only result of an executed request: status, reason, headers, body bytes, statistics and any
 * error.
 */
package app.network.api;

import java.util.List;
import java.util.Map;

import stats.RequestStats;

public interface HttpResponse {
    String getReason();

    RequestStats getStatistics();

    int getStatusCode();

    Throwable getError();

    byte[] getData();

    Map<String, List<String>> getHeaders();
}

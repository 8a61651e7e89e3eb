// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.util;

import java.util.List;
import java.util.Map;

public class HttpHelper {
    /** The header's first value, the name matched regardless of case; null when absent. */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers == null || key == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}

// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import java.util.List;
import java.util.Map;

/** A response's status code and headers. */
public class ParcelableHeader {
    public final int responseCode;
    public final Map<String, List<String>> header;

    public ParcelableHeader(int responseCode, Map<String, List<String>> header) {
        this.responseCode = responseCode;
        this.header = header;
    }
}

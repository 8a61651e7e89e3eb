/*
 * Sends a wakeup report carrying the given URI, when the stats config enables it, and merges any
 * returned config through handleResponse.
 */
package app.attribution;

import android.net.Uri;

import java.util.HashMap;

public class WakeupStatsTask extends SdkCore {
    public final Uri uri;

    public WakeupStatsTask(ServiceLocator serviceLocator, Uri uri) {
        super(serviceLocator);
        this.uri = uri;
    }

    public InitResult requestWakeupStats() {
        if (!getStatsConfig().isWakeupStatsEnabled()) {
            if (Logger.enabled) {
                Logger.debug("wakeupStatsEnabled is disable");
            }
            // When the feature is disabled no request is made, and the result is REQUEST_ERROR.
            return InitResult.ResultCode.REQUEST_ERROR.withMessage("wakeupStatsEnabled is disable");
        }
        HashMap hashMap = new HashMap();
        // A null URI sends an empty map. Unlike SignedRequestTask, there is no retry.
        if (this.uri != null) {
            hashMap.put("ul", this.uri.toString());
        }
        ApiResult result = getStatsClient().sendWakeup(hashMap);
        handleResponse(result);
        return InitResult.of(result);
    }

    @Override
    public Object call() throws Exception {
        return requestWakeupStats();
    }
}

// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.mapcore.util;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

/** A city the offline-map manager works on; it reports its state to the manager's listener. */
public class al extends OfflineMapCity {
    /** The state a failed step leaves the city in. */
    public int failedState = -1;
    /** The state a timed-out step leaves the city in. */
    public int timeoutState = 101;
    public final OfflineMapManager.OfflineMapDownloadListener listener;
    public final Step step = new Step();

    public al(OfflineMapManager.OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    /** Reports the current state and progress. */
    public void notifyProgress() {
        listener.onDownload(getState(), getcompleteCode(), getCity());
    }

    /** Moves to a state and reports it. */
    public void moveToState(int state) {
        setState(state);
        notifyProgress();
    }

    /** The work running for this city. */
    public Step getStep() {
        return step;
    }

    public static class Step {
        public volatile boolean stopped;

        /** Stops the work. */
        public void stop() {
            stopped = true;
        }
    }
}

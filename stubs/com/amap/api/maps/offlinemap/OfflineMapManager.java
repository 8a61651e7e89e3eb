// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.offlinemap;

/** Downloads cities' offline maps. */
public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    public interface OfflineLoadedListener {
        void onVerifyComplete();
    }
}

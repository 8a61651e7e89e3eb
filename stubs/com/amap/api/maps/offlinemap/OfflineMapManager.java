// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline maps of the provinces and cities held in provinces. No map data is fetched: a download
 * ends at once, and each state change goes to the download listener. States: 0 loading,
 * 3 paused, 4 downloaded, 6 not downloaded.
 */
public class OfflineMapManager {
    public static final List<OfflineMapProvince> provinces = new ArrayList<>();

    private OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    /** The list is checked once the main thread is free; then the listener hears it is ready. */
    public void setOnOfflineLoadedListener(OfflineLoadedListener loaded) {
        new Handler(Looper.getMainLooper()).post(loaded::onVerifyComplete);
    }

    public List<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>(provinces);
    }

    private static List<OfflineMapCity> cities() {
        List<OfflineMapCity> cities = new ArrayList<>();
        for (OfflineMapProvince province : provinces) {
            cities.addAll(province.getCityList());
        }
        return cities;
    }

    public OfflineMapCity getItemByCityName(String name) {
        for (OfflineMapCity city : cities()) {
            if (city.getCity().equals(name)) {
                return city;
            }
        }
        return null;
    }

    /**
     * This stub declares no exception, unlike the SDK's downloadByCityName, which throws
     * AMapException when a download can't start.
     */
    public void downloadByCityName(String name) {
        OfflineMapCity city = getItemByCityName(name);
        if (city != null) {
            report(city, 0, city.getcompleteCode());
            report(city, 4, 100);
        }
    }

    /** Pauses every city that is loading. */
    public void pause() {
        for (OfflineMapCity city : cities()) {
            if (city.getState() == 0) {
                report(city, 3, city.getcompleteCode());
            }
        }
    }

    public void remove(String name) {
        OfflineMapCity city = getItemByCityName(name);
        if (city != null && listener != null) {
            city.setState(6);
            city.setCompleteCode(0);
            listener.onRemove(true, name, "");
        }
    }

    public void destroy() {
        listener = null;
    }

    private void report(OfflineMapCity city, int state, int completeCode) {
        city.setState(state);
        city.setCompleteCode(completeCode);
        if (listener != null) {
            listener.onDownload(state, completeCode, city.getCity());
        }
    }

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    public interface OfflineLoadedListener {
        void onVerifyComplete();
    }
}

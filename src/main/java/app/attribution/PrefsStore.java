/*
 * Reads and writes settings through a SharedPreferences that may still be loading, held as a
 * Future. Every method blocks on prefsFuture.get until loading ends. Reads then use a default, and
 * writes use apply, which updates memory at once and disk asynchronously. If the wait is
 * interrupted or loading failed, reads fall back to defaults and writes are dropped. The defaults
 * are null, an empty string, 0, a fresh StatsConfig or NOT_INITIALIZED.
 */
package app.attribution;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PrefsStore {
    public Future<SharedPreferences> prefsFuture;
    public final String prefsName = "";

    public PrefsStore(Future<SharedPreferences> prefsFuture) {
        this.prefsFuture = prefsFuture;
    }

    public ClipPayload getInstallData() {
        try {
            // A missing key yields an empty string, which is passed to ClipPayload.fromJson as is.
            String dataJson = prefsFuture.get().getString("FM_pb_data", "");
            return ClipPayload.fromJson(dataJson);
        } catch (InterruptedException | ExecutionException ignore) {
        }
        return null;
    }

    public String getString2(String key) {
        try {
            return prefsFuture.get().getString(key, "");
        } catch (InterruptedException | ExecutionException ignore) {
        }
        return "";
    }

    public long getLong2(String key) {
        try {
            return prefsFuture.get().getLong(key, 0L);
        } catch (InterruptedException | ExecutionException ignore) {
        }
        return 0L;
    }

    public StatsConfig getConfig() {
        try {
            String dataJson = prefsFuture.get().getString("FM_config_data", "");
            return StatsConfig.fromJson(dataJson);
        } catch (InterruptedException | ExecutionException ignore) {
        }
        return new StatsConfig();
    }

    public void putLong(String key, long value) {
        try {
            prefsFuture.get().edit()
                    .putLong(key, value)
                    .apply();
        } catch (InterruptedException | ExecutionException ignore) {
        }
    }

    public void putString(String key, String value) {
        try {
            prefsFuture.get().edit()
                    .putString(key, value)
                    .apply();
        } catch (InterruptedException | ExecutionException ignore) {
        }
    }

    public void putInstallData(ClipPayload data) {
        try {
            prefsFuture.get().edit()
                    .putString("FM_pb_data", data == null ? "" : data.toJson())
                    .apply();
        } catch (InterruptedException | ExecutionException ignore) {
        }
    }

    public void putState(String key, InitState state) {
        try {
            prefsFuture.get().edit()
                    .putInt(key, state.getCode())
                    .apply();
        } catch (InterruptedException | ExecutionException ignore) {
        }
    }

    public void putConfig(StatsConfig value) {
        try {
            prefsFuture.get().edit()
                    .putString("FM_config_data", value.toJson())
                    .apply();
        } catch (InterruptedException | ExecutionException ignore) {
        }
    }

    public InitState getState(String key) {
        try {
            // An absent key reads as NOT_INITIALIZED's code, so a fresh install starts
            // uninitialised.
            return InitState.fromCode(prefsFuture.get().getInt(key, InitState.NOT_INITIALIZED.getCode()));
        } catch (InterruptedException | ExecutionException e) {
            return InitState.NOT_INITIALIZED;
        }
    }

    public void clear() {
        try {
            // Removes every key in this file, including stored config, install data and state.
            prefsFuture.get().edit()
                    .clear()
                    .apply();
        } catch (InterruptedException | ExecutionException ignore) {}
    }
}

/*
 * Keeps a JSON array of AppConfig objects as one string under the given key, in a private
 * preferences file named "amap_configs". save reads the whole list, appends the config if no equal
 * one is there, and writes the whole list back. Both methods synchronize on the store, so one save
 * can't interleave with another load or save.
 */
package app.cell;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The SDK configs saved under a key, in the app's preferences; each config once. Without a context none is loaded. */
public final class OfflineConfigStore {
    private final String key;

    public OfflineConfigStore(String key) {
        this.key = key;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("amap_configs", Context.MODE_PRIVATE);
    }

    public synchronized void save(Context context, AppConfig config) {
        List<AppConfig> configs = load(context);
        if (configs.contains(config)) {
            return;
        }
        configs.add(config);
        JSONArray array = new JSONArray();
        try {
            for (AppConfig c : configs) {
                array.put(c.toJson());
            }
        } catch (JSONException e) {
            // If any config can't become JSON, nothing is written and the stored list stays as it
            // was.
            return;
        }
        // apply writes to disk in the background, while the in-memory preferences show the new
        // list at once.
        prefs(context).edit().putString(key, array.toString()).apply();
    }

    public synchronized List<AppConfig> load(Context context) {
        List<AppConfig> configs = new ArrayList<>();
        if (context == null) {
            return configs;
        }
        try {
            // A missing key reads as an empty array. An unreadable string loads nothing, while a
            // bad entry keeps the configs read before it.
            JSONArray array = new JSONArray(prefs(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                configs.add(AppConfig.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }
        return configs;
    }
}

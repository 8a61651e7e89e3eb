/*
 * Wraps one SharedPreferences file private to the app.
 */
package services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored default account.
 */
public class ClientServices {
    public final SharedPreferences prefs;

    public ClientServices(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every instance opens the same file.
        prefs = context.getSharedPreferences("services.ClientServices", Context.MODE_PRIVATE);
    }

    public static ClientServices forClient(Context context) {
        return new ClientServices(context);
    }

    /** Forgets the default account. */
    public void reset() {
        // apply writes in the background and returns at once; clear removes every key in the file.
        prefs.edit().clear().apply();
    }
}

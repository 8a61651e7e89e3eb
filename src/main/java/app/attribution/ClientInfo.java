/*
 * Reads device identifiers and build facts from the Android platform on every call. Nothing is
 * cached. Only the Android ID needs the context, which reaches Settings.Secure through its content
 * resolver.
 */
package app.attribution;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The device facts sent with each call. */
public class ClientInfo {
    public final Context context;

    public ClientInfo(Context context) {
        this.context = context;
    }

    /**
     * Builds a ClientInfo from the context alone.
     */
    public static ClientInfo create(Context context, PrefsStore prefsStore) {
        return new ClientInfo(context);
    }

    /** The IMEI needs a permission apps don't get, so there is none to send. */
    public String getImei() {
        return "";
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null. That becomes "", so callers always get a string.
        return id == null ? "" : id;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public int getOsApiLevel() {
        // The numeric API level, which pairs with the release string above.
        return Build.VERSION.SDK_INT;
    }
}

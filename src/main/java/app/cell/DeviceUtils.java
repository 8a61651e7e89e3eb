/*
 * Static helpers for the cell scan over the platform's settings, clock, build version and
 * telephony operator. Several of them turn failures into null or zero instead of throwing.
 */
package app.cell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device helpers of the cell scan. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The system service, or null when it can't be had. */
    public static Object getSystemService(Context context, String name) {
        try {
            return context == null ? null : context.getSystemService(name);
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Reads the global setting with 0 when it is absent; any non-zero value counts as on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** {mcc, mnc} of the network operator, e.g. "46001" gives {"460", "01"}; {"0", "0"} when unknown. */
    public static String[] getMccMnc(TelephonyManager telephonyManager) {
        String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
        if (operator == null || operator.length() < 5) {
            return new String[]{"0", "0"};
        }
        // Everything after the first three characters is the mnc, so a six-digit operator such as
        // "310260" gives {"310", "260"}.
        return new String[]{operator.substring(0, 3), operator.substring(3)};
    }

    /** The number, or 0 when the text isn't one. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static int asuToDbm(int asu) {
        // Linear map from GSM ASU to dBm. For example, asu 10 gives -113 + 20 = -93, and asu 0
        // gives -113, the default signal of ObservedCell.
        return -113 + 2 * asu;
    }
}

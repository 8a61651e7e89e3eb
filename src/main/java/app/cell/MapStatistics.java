/*
 * Writes one event line per given config, each naming the two city values. In debug mode it also
 * logs once to Logcat with the current config's name.
 */
package app.cell;

import android.content.Context;
import android.util.Log;

import java.util.List;

/** Records that a city was shown, as an event of each saved SDK config. */
public final class MapStatistics {

    public static final class Holder {
        /**
         * Created on first use of Holder by the class loader's lazy initialization.
         */
        public static final MapStatistics INSTANCE = new MapStatistics();
    }

    public static void report(Context context, String cityX, String cityY, List<AppConfig> configs, boolean debug,
            AppConfig current) {
        if (context == null) {
            return;
        }
        // An empty list writes nothing, and a null list throws here.
        for (AppConfig config : configs) {
            ErrorReporter.writeEvent(config, context, "showCity", cityX + "," + cityY);
        }
        if (debug) {
            Log.d("MapStatistics", "showCity " + cityX + "," + cityY + " by " + (current == null ? null : current.getName()));
        }
    }
}

/*
 * load is a no-op: it ignores the context and returns at once.
 */
package app.amdc;

import android.content.Context;

/**
 * Would fetch the pipeline's remote configuration; this library fetches none, so the defaults
 * stand.
 */
public class ConfigLoader {
    public static void load(Context context) {
    }
}

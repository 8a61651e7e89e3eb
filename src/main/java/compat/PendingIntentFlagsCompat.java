/*
 * Holds one shared flag constant, so pending intents made with it are immutable.
 */
package compat;

import android.app.PendingIntent;

public final class PendingIntentFlagsCompat {
    /** The flags every pending intent of this library is made with. */
    public static final int FLAG_BASE = PendingIntent.FLAG_IMMUTABLE;

    private PendingIntentFlagsCompat() {
    }
}

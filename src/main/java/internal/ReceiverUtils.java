/*
 * One static helper that hides the difference between API levels in registering broadcast
 * receivers.
 */
package internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public final class ReceiverUtils {

    private ReceiverUtils() {
    }

    /** Registers a receiver of other apps' broadcasts, exported as Android 13 on requires. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, RECEIVER_EXPORTED lets other apps' broadcasts reach the receiver; older
            // versions take no flag and export it by default.
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }
}

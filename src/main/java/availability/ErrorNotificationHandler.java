/*
 * On message 1 it asks the availability object again and posts a notification only if the new
 * error code is user-resolvable; any other message is ignored.
 */
package availability;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Checks availability again after an update and posts the notification when the user can act. */
public final class ErrorNotificationHandler extends Handler {
    public final GoogleApiAvailability availability;
    public final Context context;

    public ErrorNotificationHandler(GoogleApiAvailability availability, Context context) {
        // Uses the current thread's looper, falling back to the main looper so a thread without
        // one can still build the handler.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = availability;
        // Keeps the application context, so the handler holds no shorter-lived context that was
        // passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        int errorCode = availability.isGooglePlayServicesAvailable(context);
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorNotification(context, errorCode);
        }
    }
}

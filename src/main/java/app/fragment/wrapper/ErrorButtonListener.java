/*
 * Click handler that starts a stored intent from a stored context. When no activity can handle the
 * intent, the failure is logged under the DeferredLifecycleHelper tag and the click does nothing
 * more. Other exceptions are not caught.
 */
package app.fragment.wrapper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

/** The error view's button: starts the resolution intent. */
public final class ErrorButtonListener implements View.OnClickListener {
    public final Context context;
    public final Intent intent;

    public ErrorButtonListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
        }
    }
}

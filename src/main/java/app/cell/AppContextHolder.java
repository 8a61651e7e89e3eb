/*
 * Keeps one Context in a static holder; instance stays null until init runs, and each init
 * replaces it.
 */
package app.cell;

import android.content.Context;

public final class AppContextHolder {
    public static AppContextHolder instance;
    public Context context;

    public AppContextHolder(Context ctx) {
        this.context = ctx;
    }

    public static void init(Context ctx) {
        instance = new AppContextHolder(ctx);
    }
}

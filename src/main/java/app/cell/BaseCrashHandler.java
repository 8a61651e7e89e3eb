/*
 * Declares the log operations a crash handler offers, with a shared instance slot, a held
 * uncaught-exception handler and an installed flag as public state.
 */
package app.cell;

/** What a crash handler does with logs; CrashHandler is the one there is. */
public abstract class BaseCrashHandler {
    public static BaseCrashHandler instance;

    public Thread.UncaughtExceptionHandler defaultHandler;
    public boolean installed;

    public abstract void submitLog(AppConfig appInfo, boolean now);

    public abstract void logException(Throwable ex, int type, String className, String method);

    public abstract void logInfo(AppConfig appInfo, String trace, String method);

    public abstract void uploadCachedLogs();
}

/*
 * Passes its arguments unchanged to CrashHandler.reportException.
 */
package app.cell;

/** Reports an error of the cell scan to the crash handler's log. */
public final class ExceptionReporter {

    private ExceptionReporter() {
    }

    public static void report(Throwable t, String className, String method) {
        CrashHandler.reportException(t, className, method);
    }
}

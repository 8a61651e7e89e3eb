/*
 * Passes session.getAllCells() to the static TimeSource.updateCells, but only when timer and
 * session are both set.
 */
package app.cell;

public final class ReportTask {

    public TimeSource timer;
    public CgiManager session;
    public static long lastReportTime = 0;

    public final void report() {
        try {
            if (timer == null || session == null)
                return;
            TimeSource.updateCells(session.getAllCells());
        } catch (Throwable th) {
            // Any Throwable is handed to ExceptionReporter with two tags instead of propagating.
            ExceptionReporter.report(th, "cl", "upc");
        }
    }
}

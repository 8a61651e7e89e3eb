/*
 * Subclasses put their work in runTask; run is final so no subclass can skip the catch, and the
 * report names the subclass and "run".
 */
package app.cell;

/** Background work of the map SDK; what it throws is logged, not passed on. */
public abstract class Task implements Runnable {
    public abstract void runTask();

    @Override
    public final void run() {
        try {
            runTask();
        } catch (Throwable t) {
            CrashHandler.reportException(t, getClass().getName(), "run");
        }
    }
}

/*
 * A Runnable whose run() does nothing; INSTANCE is a shared ready-made one.
 */
package api.result;

public final class NoOpRunnable implements Runnable {

    public NoOpRunnable() { }

    @Override
    public final void run() {
    }

    public static final NoOpRunnable INSTANCE = new NoOpRunnable();
}

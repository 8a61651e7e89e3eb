/*
 * Lets a queued callback be cancelled before it runs. clear sets a flag under the object's lock,
 * and deliverUnlessCleared checks it under the same lock but calls deliver outside it.
 */
package app.util;

/** A callback queued on a client's handler; once cleared it is dropped instead of delivered. */
public abstract class ListenerHolder {
    private boolean cleared;

    public abstract void deliver();

    public final void deliverUnlessCleared() {
        synchronized (this) {
            if (cleared) {
                return;
            }
        }
        deliver();
    }

    public final synchronized void clear() {
        cleared = true;
    }
}

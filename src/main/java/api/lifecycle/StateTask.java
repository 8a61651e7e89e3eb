/*
 * Subclasses put the work for one connection state in execute. Callers go through dispatch, so a
 * task queued before the manager changes state is dropped without running.
 */
package api.lifecycle;

import com.google.android.gms.common.api.internal.ConnectionState;
import com.google.android.gms.common.api.internal.ConnectionStateManager;

/**
 * Work for one state of an API client's connection.
 */
public abstract class StateTask {
    public final ConnectionState state;

    public StateTask(ConnectionState state) {
        this.state = state;
    }

    public abstract void execute();

    /**
     * Runs under the manager's lock, and only while the manager is still in this task's state.
     */
    public final void dispatch(ConnectionStateManager manager) {
        manager.lock.lock();
        try {
            // Compares by reference, not with equals.
            if (manager.state == state) {
                execute();
            }
        } finally {
            manager.lock.unlock();
        }
    }
}

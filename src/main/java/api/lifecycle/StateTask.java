package api.lifecycle;

import com.google.android.gms.common.api.internal.o00Oo0_2;
import com.google.android.gms.common.api.internal.o00Ooo_2;

/**
 * Work for one state of an API client's connection.
 */
public abstract class StateTask {
    public final o00Oo0_2 state;

    public StateTask(o00Oo0_2 state) {
        this.state = state;
    }

    public abstract void execute();

    /**
     * Runs under the manager's lock, and only while the manager is still in this task's state.
     */
    public final void dispatch(o00Ooo_2 manager) {
        manager.lock.lock();
        try {
            if (manager.state == state) {
                execute();
            }
        } finally {
            manager.lock.unlock();
        }
    }
}

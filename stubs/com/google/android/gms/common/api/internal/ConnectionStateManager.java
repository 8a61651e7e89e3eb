// Stand-in for a platform-services class, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import api.lifecycle.StateHandler;
import api.lifecycle.StateTask;

/** An API client's state manager: its lock, its current state, and a handler for state tasks. */
public class ConnectionStateManager {
    public final Lock lock = new ReentrantLock();
    public final StateHandler handler;
    public ConnectionState state;
    public ConnectionResult result;
    /** The client. */
    public ManagedApiClient client;

    public ConnectionStateManager(Looper looper) {
        handler = new StateHandler(this, looper);
    }

    /** Posts a task for the current state. */
    public void postTask(StateTask task) {
        handler.sendMessage(handler.obtainMessage(1, task));
    }

    /** Posts a failure, to be thrown on the handler's thread. */
    public void postFailure(RuntimeException e) {
        handler.sendMessage(handler.obtainMessage(2, e));
    }

    /** Leaves the current state, keeping the result it ended with. */
    public void leaveState(ConnectionResult result) {
        lock.lock();
        try {
            state = null;
            this.result = result;
        } finally {
            lock.unlock();
        }
    }
}

// Stand-in for the platform-services class of this name, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import api.lifecycle.StateHandler;
import api.lifecycle.StateTask;

/** An API client's state manager: its lock, its current state, and a handler for state tasks. */
public class o00Ooo_2 {
    public final Lock lock = new ReentrantLock();
    public final StateHandler handler;
    public o00Oo0_2 state;
    public ConnectionResult result;
    /** The client. */
    public o00O0O_2 o0Oo0oo;

    public o00Ooo_2(Looper looper) {
        handler = new StateHandler(this, looper);
    }

    /** Posts a task for the current state. */
    public void OooOo0(StateTask task) {
        handler.sendMessage(handler.obtainMessage(1, task));
    }

    /** Posts a failure, to be thrown on the handler's thread. */
    public void OooOo0O(RuntimeException e) {
        handler.sendMessage(handler.obtainMessage(2, e));
    }

    /** Leaves the current state, keeping the result it ended with. */
    public void OooO00o(ConnectionResult result) {
        lock.lock();
        try {
            state = null;
            this.result = result;
        } finally {
            lock.unlock();
        }
    }
}

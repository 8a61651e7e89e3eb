package net.rentarex;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.OooOO0_2;

/**
 * Ends the Repeater's body stream, if one was handed out, and forwards the finish event.
 */
public class FinishTask implements Runnable {
    public final Repeater repeater;
    public final DefaultFinishEvent event;
    public final OooOO0_2 callback;

    public FinishTask(Repeater repeater, DefaultFinishEvent event, OooOO0_2 callback) {
        this.repeater = repeater;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (Repeater.getStatistic(repeater) != null) {
            Repeater.getStatistic(repeater).markEnd();
        }
        try {
            callback.onFinished(event);
        } catch (RemoteException ignored) {
        }
    }
}

/*
 * Reloads the owner's parameters from its context and posts the resulting config to the shared
 * queue as a pair keyed "oa".
 */
package app.attribution;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

public class ConfigRefreshTask implements Runnable {
    public final AppInitTask packet;
    public final LinkedBlockingQueue resultQueue;

    public ConfigRefreshTask(AppInitTask packet, LinkedBlockingQueue resultQueue) {
        this.packet = packet;
        this.resultQueue = resultQueue;
    }

    @Override
    public void run() {
        // The load runs first, so getConfig on the next line is read only after it has returned.
        AppInitTask.getParameters(this.packet).load(AppInitTask.getContext(this.packet));
        this.resultQueue.offer(Pair.create("oa", AppInitTask.getParameters(this.packet).getConfig()));
    }
}

/*
 * Fetches the advertising ID on whatever thread runs this task and posts it to the shared queue as
 * a pair keyed "ga". The ID is null when no info comes back or ad tracking is limited.
 */
package app.attribution;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

public class AdIdTask implements Runnable {
    public final AppInitTask owner;
    public final LinkedBlockingQueue resultQueue;

    public AdIdTask(AppInitTask owner, LinkedBlockingQueue linkedBlockingQueue) {
        this.owner = owner;
        this.resultQueue = linkedBlockingQueue;
    }

    @Override
    public void run() {
        AdIdFetcher.Info adInfo = AdIdFetcher.fetch(AppInitTask.getContext(this.owner));
        String id = (adInfo == null || adInfo.isLimited()) ? null : adInfo.getId();
        this.resultQueue.offer(Pair.create("ga", id));
    }
}

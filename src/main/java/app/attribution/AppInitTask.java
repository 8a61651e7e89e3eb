/*
 * call is the entry point and runs initOnce in a loop. initOnce hands the two id lookups to the
 * thread pool, collects them through a queue with a 5 s wait each, posts them, and turns the reply
 * into a stored state. The inherited SdkCore accessors provide the shared prefs store, init
 * status, stats client, config, cache and thread pool.
 */
package app.attribution;

import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import idstore.IdStore;

/**
 * The SDK's init worker. It gathers the advertising id ("ga") and the open id ("oa"), posts /init
 * with them, applies the returned config, stores the init state and message and releases the
 * waiters. When the post fails, init stays undone and the worker waits for a waiter's wake token
 * (InitStatus.awaitInit) to try again. It stores the caller's clip data as the install data, and once init
 * succeeds with event stats on, the reporter uploads by itself and foreground time is tracked.
 */
public class AppInitTask extends SdkCore {
    public static final String INIT_MESSAGE = "FM_init_msg";
    public static final String INIT_STATE = "FM_init_state";
    /**
     * The poll limit per id in initOnce. With two ids, the wait before posting is at most 10 s.
     */
    private static final long ID_WAIT_SECONDS = 5;
    /**
     * How long each pass of call waits in waitResult before the loop checks again.
     */
    private static final long RETRY_WAIT_SECONDS = 600;

    public final Context context;
    public final OpenIdParameters parameters = new OpenIdParameters();

    public AppInitTask(ServiceLocator serviceLocator) {
        super(serviceLocator);
        // Taken from AppState. initOnce later casts it to Application to register the foreground
        // tracker.
        this.context = AppState.getInstance().getAppContext();
    }

    public static Context getContext(AppInitTask task) {
        return task.context;
    }

    public static OpenIdParameters getParameters(AppInitTask task) {
        return task.parameters;
    }

    /** The open id, read through the device's open-id service when it has one. */
    public static final class OpenIdParameters {
        private volatile String config;

        public void load(Context context) {
            // Null when the device has no supported open-id service. Volatile, so a write from one
            // thread is seen by threads that read getConfig.
            config = IdStore.Holder.INSTANCE.isSupported(context) ? IdStore.Holder.INSTANCE.read(context, "OUID") : null;
        }

        public String getConfig() {
            return config;
        }
    }

    @Override
    public Object call() throws Exception {
        ClipData clipData = AppState.getInstance().getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            // Only the first item's text is parsed. String.valueOf turns a null text into the
            // string "null".
            getPrefsStore().putInstallData(ClipPayload.fromJson(String.valueOf(clipData.getItemAt(0).getText())));
        }
        InitResult result = initOnce();
        // Each pass waits up to RETRY_WAIT_SECONDS. The loop ends once init is finished or
        // waitResult returns null.
        while (!getInitStatus().isFinished() && getInitStatus().waitResult(RETRY_WAIT_SECONDS) != null) {
            result = initOnce();
        }
        // The result of the last attempt.
        return result;
    }

    private InitResult initOnce() throws InterruptedException {
        getInitStatus().setState(InitState.INITIALIZING);
        // Both tasks put (key, value) pairs here. The order they arrive in does not matter, since
        // each pair carries its own key.
        LinkedBlockingQueue<Pair<String, Object>> ids = new LinkedBlockingQueue<>();
        getThreadPool().execute(new AdIdTask(this, ids));
        getThreadPool().execute(new ConfigRefreshTask(this, ids));
        Map<String, Object> params = new HashMap<>();
        // Exactly two polls, one per task. A task slower than 5 s, or one that yields a null
        // value, is left out of params.
        for (int i = 0; i < 2; i++) {
            Pair<String, Object> id = ids.poll(ID_WAIT_SECONDS, TimeUnit.SECONDS);
            if (id != null && id.second != null) {
                params.put(id.first, id.second);
            }
        }
        ApiResult reply = getStatsClient().sendInit(params);
        getPrefsStore().putString(INIT_MESSAGE, reply.getMessage());
        // Only an ApiResponse counts as a reply, and any other ApiResult is a failed post.
        // INIT_FAILED is persisted, while the in-memory status returns to NOT_INITIALIZED and
        // markInitDone is not called on this path.
        if (!(reply instanceof ApiResponse)) {
            getPrefsStore().putState(INIT_STATE, InitState.INIT_FAILED);
            getInitStatus().setState(InitState.NOT_INITIALIZED);
            return InitResult.of(reply);
        }
        // Runs before getStatsConfig is read below, so the check sees whatever config the reply
        // applied.
        handleResponse(reply);
        // Code 0 means accepted. For example, code 1 stores INIT_ERROR but still reaches
        // markInitDone.
        InitState state = ((ApiResponse) reply).getCode() == 0 ? InitState.INIT_SUCCEEDED : InitState.INIT_ERROR;
        getPrefsStore().putState(INIT_STATE, state);
        getInitStatus().setState(state);
        // Uploads and foreground tracking start only on success with event stats turned on.
        if (state == InitState.INIT_SUCCEEDED && getStatsConfig().isEventStatsEnabled()) {
            getCache().start(getStatsClient(), getStatsConfig());
            ((Application) context).registerActivityLifecycleCallbacks(new ForegroundDurationTracker(getCache()));
        }
        // Reached for both INIT_SUCCEEDED and INIT_ERROR.
        getInitStatus().markInitDone();
        return InitResult.of(reply);
    }
}

/*
 * Base class for background SDK requests. A subclass implements call() to build an InitResult, and
 * execute2 runs it off the main thread and delivers the result to onResult on the main thread.
 * Dependencies are taken from a ServiceLocator at construction. The two thread pools are static,
 * so every instance shares them. handleResponse merges any config the server returns into the held
 * StatsConfig.
 */
package app.attribution;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SdkCore implements Callable<Object> {
    public final ClientInfo clientInfo;
    public final DataStore dataStore;
    public final StatsConfig initConfig;
    public final InitStatus initStatus;
    public final StatsReporter statsReporter;
    public final PrefsStore prefsStore;
    public final StatsClient statsClient;
    public final String appKey;
    public static final ThreadFactory threadFactory = new NamedThreadFactory();
    public static final RejectedExecutionHandler handler = new RejectedTaskHandler();
    /**
     * The primary pool keeps 5 core threads and the secondary 3. Each grows toward 10 threads only
     * once its 30-slot queue is full, lets extra threads idle out after 10 s, and passes overflow
     * to the RejectedTaskHandler.
     */
    public static final ThreadPoolExecutor primaryExecutor = new ThreadPoolExecutor(5, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(30), threadFactory, handler);
    public static final ThreadPoolExecutor secondaryExecutor = new ThreadPoolExecutor(3, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(30), threadFactory, handler);

    public SdkCore(ServiceLocator serviceLocator) {
        this.appKey = AppState.getInstance().getAppKey();
        this.initStatus = serviceLocator.getInitStatus();
        this.prefsStore = serviceLocator.getPrefsStore();
        this.clientInfo = serviceLocator.getClientInfo();
        this.initConfig = serviceLocator.getStatsConfig();
        this.dataStore = serviceLocator.getDataStore();
        this.statsClient = serviceLocator.getRequester();
        this.statsReporter = serviceLocator.getStatsReporter();
    }

    public DataStore getTracker() {
        return this.dataStore;
    }

    public void handleResponse(ApiResult apiResult) {
        if (apiResult instanceof ApiResponse) {
            String config = ((ApiResponse) apiResult).getConfig();
            if (!TextUtils.isEmpty(config)) {
                StatsConfig newConfig = StatsConfig.fromJson(config);
                // The config is saved to prefs only when the parsed one differs, so an unchanged
                // config is not rewritten.
                if (!this.initConfig.equals(newConfig)) {
                    this.initConfig.copyFrom(newConfig);
                    this.prefsStore.putConfig(this.initConfig);
                }
                // The install ID is stored under appKey on every response that carries a config,
                // even when the config itself was unchanged.
                if (!TextUtils.isEmpty(this.initConfig.getInstallId())) {
                    this.dataStore.putString(this.appKey, this.initConfig.getInstallId());
                }
            }
        }
    }

    public ThreadPoolExecutor getSecondaryExecutor() {
        return secondaryExecutor;
    }

    public ThreadPoolExecutor getPrimaryExecutor() {
        return primaryExecutor;
    }

    /**
     * Returns the appKey, not a separate session value.
     */
    public String getSessionId() {
        return this.appKey;
    }

    public PrefsStore getPrefsStore() {
        return this.prefsStore;
    }

    public InitStatus getInitStatus() {
        return this.initStatus;
    }

    public ClientInfo getNetwork() {
        return this.clientInfo;
    }

    public StatsConfig getStatsConfig() {
        return this.initConfig;
    }

    public StatsClient getStatsClient() {
        return this.statsClient;
    }

    public StatsReporter getCache() {
        return this.statsReporter;
    }

    public DataStore getDataStore() {
        return this.dataStore;
    }

    /** The pool that runs a task and waits for it. */
    public ThreadPoolExecutor getExecutor() {
        return secondaryExecutor;
    }

    /** The pool a task's call() runs on. */
    public ThreadPoolExecutor getThreadPool() {
        return primaryExecutor;
    }

    /** Runs call() on the pools and hands its result to onResult on the main thread. */
    public void execute2() {
        // The secondary-pool thread blocks on get() until call() finishes on the primary pool, so
        // each running task holds one thread in each pool.
        getExecutor().execute(() -> {
            InitResult result;
            try {
                result = (InitResult) getThreadPool().submit(this).get();
            } catch (Exception e) {
                // Any failure becomes REQUEST_ERROR, including an exception from call() or a
                // result that is not an InitResult. String.valueOf turns a null message into
                // "null".
                result = InitResult.ResultCode.REQUEST_ERROR.withMessage(String.valueOf(e.getMessage()));
            }
            deliverResult(result);
        });
    }

    public void deliverResult(InitResult result) {
        // A new main-looper Handler is made for each result, and onResult runs on the main thread
        // after this method returns.
        new Handler(Looper.getMainLooper()).post(() -> onResult(result));
    }

    /** Called with the task's result on the main thread. */
    public void onResult(InitResult result) {
    }
}

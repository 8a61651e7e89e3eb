/*
 * Catches uncaught exceptions and routes crash logs, caught exceptions, events and network errors
 * into ErrorReporter, with uploads handled by LogUploader. getInstance checks an AppConfig,
 * records its hashCode in allowList, creates the shared instance on first use and queues an upload
 * task for that config. The static report methods do nothing until that instance exists. destroy
 * shuts down the executors, puts back the previous default handler if this one is still installed,
 * and clears the instance and allowList so configs can register again.
 */
package app.cell;

import android.content.Context;
import android.os.Looper;

import com.amap.api.mapcore.util.eu;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CrashHandler: 统一处理未捕获异常、日志写入与上传协调。
 */
public final class CrashHandler extends BaseCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Context given to the constructor; every log write and cached upload made through this
     * instance uses it, and getContext exposes it to the upload task.
     */
    public Context mContext;
    /**
     * Holds the application context weakly so it does not keep an activity alive; flushLogs
     * prefers it over the instance's own context.
     */
    public static WeakReference<Context> sContextRef;
    public static ExecutorService executorService;

    /**
     * Threads are named "pama#1", "pama#2" and so on, since the counter starts at 1. Their run
     * swallows any Throwable, so a failing task ends quietly instead of reaching the default
     * uncaught handler.
     */
    public static final ThreadFactory DEFAULT_THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public final Thread newThread(Runnable r) {
            return new Thread(r, "pama#" + counter.getAndIncrement()) {
                @Override
                public final void run() {
                    try {
                        super.run();
                    } catch (Throwable ignored) {}
                }
            };
        }
    };

    // 已注册的 SDK 信息的 hashCode
    public static Set<Integer> allowList = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Takes over as the default handler when none is set. It also takes over when the existing
     * handler's toString starts with the dynamiccore prefix or contains neither listed package
     * prefix. A handler whose toString contains one of those prefixes is kept, and installed stays
     * false.
     */
    public CrashHandler(Context context) {
        try {
            mContext = context;
            Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
            defaultHandler = currentHandler;
            if (defaultHandler == null) {
                Thread.setDefaultUncaughtExceptionHandler(this);
                installed = true;
            } else {
                String handlerName = defaultHandler.toString();
                // 已有的 AMap 处理器（动态内核除外）保持不变
                if (!handlerName.startsWith("com.amap.apis.utils.core.dynamiccore")
                    && (handlerName.indexOf("com.amap.api") != -1
                        || handlerName.indexOf("com.loc") != -1)) {
                    installed = false;
                } else {
                    Thread.setDefaultUncaughtExceptionHandler(this);
                    installed = true;
                }
            }
        } catch (Throwable t) {
            // A failure here leaves the object constructed, possibly not installed as the default
            // handler.
            t.printStackTrace();
        }
    }

    /**
     * 获取异常处理器
     *
     * @param context context
     * @param appInfo appInfo
     * @return CrashHandler
     */
    public static synchronized CrashHandler getInstance(Context context, AppConfig appInfo)
            throws eu {
        // Both checks throw before allowList is touched, so an invalid config is never recorded.
        if (appInfo == null) {
            throw new eu("sdk info is null");
        }
        if (appInfo.getName() == null || "".equals(appInfo.getName())) {
            throw new eu("sdk name is invalid");
        }
        try {
            // The hashCode of the AppConfig is the key, so an equal config registers only once until
            // destroy. A repeat call returns the current instance without submitting another log.
            boolean isFirst = allowList.add(appInfo.hashCode());
            if (!isFirst) {
                return (CrashHandler) instance;
            }
            // Only the first registered config can see installed as true. For example, config A
            // creates the instance, then config B resets installed to false, so B's upload task
            // skips the immediate flush, and so does every later one.
            if (instance == null) {
                instance = new CrashHandler(context);
            } else {
                instance.installed = false;
            }
            instance.submitLog(appInfo, instance.installed);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return (CrashHandler) instance;
    }

    /**
     * Passes the four values read from e, in the order c, d, e, b, as type, gsid, csid and code.
     */
    public static void reportError(AppConfig appInfo, String classname, eu e) {
        reportNetworkError(appInfo, classname, e.c(), e.d(), e.e(), e.b());
    }

    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        try {
            sContextRef = new WeakReference<>(context.getApplicationContext());
        } catch (Throwable ignored) {
        }
    }

    public static void logError(Context context, AppConfig sdkInfo, String classname, String methodname, String errorTrace) {
        // Error type 0 marks an error; logWarning writes the same record with type 1.
        ErrorReporter.writeLog(context, sdkInfo, classname, 0, methodname, errorTrace);
    }

    public static void recordEvent(AppConfig appInfo, String eventStr, String method) {
        try {
            if (instance != null) {
                instance.logInfo(appInfo, eventStr, method);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Uses the weakly held application context when it is still alive and otherwise the instance's
     * context; it does nothing if neither exists.
     */
    public static void flushLogs() {
        if (sContextRef != null && sContextRef.get() != null) {
            LogUploader.uploadCached(sContextRef.get());
            return;
        }
        if (instance != null) {
            instance.uploadCachedLogs();
        }
    }

    @Deprecated
    public static synchronized ExecutorService getExecutor() {
        try {
            if (executorService == null || executorService.isShutdown()) {
                // A single worker with a queue bounded at 256. Once the queue is full, further
                // submissions are rejected with RejectedExecutionException. A new pool is built
                // after destroy has shut the old one down.
                executorService = new ThreadPoolExecutor(1, 1,
                        0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(256),
                        DEFAULT_THREAD_FACTORY);
            }
        } catch (Throwable ignored) {
        }
        return executorService;
    }

    public static void reportNetworkError(AppConfig appInfo, String classname, String type, String gsid, String csid, String code) {
        try {
            if (instance != null) {
                // Builds a line such as "path:Foo,type:t,gsid:g,csid:c,code:1"; a null argument is
                // appended as the text "null".
                StringBuilder result = new StringBuilder();
                result.append("path:").append(classname);
                result.append(",type:").append(type);
                result.append(",gsid:").append(gsid);
                result.append(",csid:").append(csid);
                result.append(",code:").append(code);

                instance.logInfo(appInfo, result.toString(), "networkError");
            }
        } catch (Throwable ignored) {
        }
    }

    public static void logWarning(Context context, AppConfig sdkInfo, String classname, String methodname, String errorTrace) {
        ErrorReporter.writeLog(context, sdkInfo, classname, 1, methodname, errorTrace);
    }

    public static void reportException(Throwable ex, String eClass, String eName) {
        try {
            if (instance != null) {
                instance.logException(ex, 1, eClass, eName);
            }
        } catch (Throwable ignored) {
        }
    }

    public static synchronized void destroy() {
        try {
            // Both executors are stopped first, so no queued upload outlives the handler state
            // cleared below.
            if (executorService != null) {
                executorService.shutdown();
            }
            ExecutorManager.shutdown();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            if (instance != null) {
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler =
                        Thread.getDefaultUncaughtExceptionHandler();
                // Restores the previous handler only while this instance is still the default. A
                // handler installed later by other code is therefore left in place.
                if (uncaughtExceptionHandler == instance
                        && instance.defaultHandler != null) {
                    Thread.setDefaultUncaughtExceptionHandler(instance.defaultHandler);
                }
            }
            instance = null;
            // Clearing the hashCode set lets the same AppConfig register and upload again after
            // the next getInstance.
            allowList.clear();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 使用Handler来处理捕获到的异常
     *
     * @param ex     ex
     * @param eClass eClass
     * @param eName  eName
     */
    public final void handleCaughtException(Throwable ex, String eClass, String eName) {
        try {
            logException(ex, 1, eClass, eName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static synchronized CrashHandler getExistingInstance() {
        return (CrashHandler) instance;
    }

    /**
     * 获取上下文
     *
     * @param handler handler
     * @return Context
     */
    public static Context getContext(CrashHandler handler) {
        return handler.mContext;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (ex == null) {
            return;
        }

        // Crashes are written with error type 0; caught exceptions reported through logException
        // use type 1.
        logException(ex, 0, null, null);

        if (defaultHandler != null) {
            try {
                // Reinstates the previous handler before delegating, so later crashes go straight
                // to it. When there is no previous handler, the exception is only logged.
                Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            } catch (Throwable ignored) {
            }

            defaultHandler.uncaughtException(thread, ex);
        }
    }

    // 触发上传，并在需要时立即冲刷日志
    @Override
    public final void submitLog(final AppConfig appInfo, final boolean now) {
        try {
            // The upload holds the main Looper object's monitor, which serializes it with any
            // other code synchronizing on that object; the task itself still runs on the
            // executor's thread.
            Task task = new Task() {
                @Override
                public final void runTask() {
                    try {
                        synchronized (Looper.getMainLooper()) {
                            LogUploader.upload(appInfo);
                        }

                        // Flushing right away happens only when the handler was installed for the
                        // first registered config.
                        if (now) {
                            ErrorReporter.flush(CrashHandler.getContext(CrashHandler.this));
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            TaskExecutor.getInstance().addTask(task);
        } catch (RejectedExecutionException ignored) {
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void logException(Throwable ex, int errortype,
                                      String errorFileName,
                                      String errorMethodName) {
        ErrorReporter.writeException(mContext, ex, errortype, errorFileName, errorMethodName);
    }

    @Override
    public final void logInfo(AppConfig sdkInfo, String errorTrace, String methodname) {
        ErrorReporter.writeEvent(sdkInfo, mContext, methodname, errorTrace);
    }

    @Override
    public final void uploadCachedLogs() {
        LogUploader.uploadCached(mContext);
    }

}

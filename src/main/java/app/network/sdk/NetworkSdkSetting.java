/*
 * Sets up the network layer once per process. init copies caller options into shared runtime
 * state, then calls initSdk. initSdk is guarded by an atomic flag; it stores the application
 * context and then starts global config, the reflective adapter, config loading and the session
 * center, in that order. initParams holds a copy of the options only while initSdk runs, so the
 * adapter can read them.
 */
package app.network.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.util.ALog;
import anet.channel.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.amdc.ConfigLoader;
import net.config.GlobalConfig;
import app.init.NetworkInitializer;

public class NetworkSdkSetting implements Serializable {
    public static final String TAG = "anet.NetworkSdkSetting";
    /**
     * Current env, ONLINE in default
     */
    public static ENV env = ENV.ONLINE;

    /**
     * Null until the first initSdk call with a non-null context; getContext returns this field.
     */
    public static Context appContext = null;

    /**
     * Flipped to true by the first initSdk call with a non-null context and never reset here.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static HashMap<String, Object> initParams = null;

    /**
     * initialize network sdk
     *
     * @param application android Application
     * @param options init SDK params
     */
    public static void init(Application application, HashMap<String, Object> options) {
        // A null options map or a non-String value throws here; the catch only logs it, and
        // nothing after the failing line runs.
        try {
            GlobalAppRuntimeInfo.setTtid((String) options.get("ttid"));
            GlobalAppRuntimeInfo.setUtdid((String) options.get("deviceId"));

            String process = (String) options.get("process");
            if (!TextUtils.isEmpty(process)) {
                GlobalAppRuntimeInfo.setCurrentProcess(process);
            }

            // If initialization already happened, these params reach nobody; ttid, utdid and
            // process above are still overwritten.
            initParams = new HashMap<>(options);
            initSdk(application.getApplicationContext());
            // Cleared after initSdk returns so the options live only for the adapter call; initSdk
            // catches everything, so this line is reached.
            initParams = null;
        } catch (Exception e) {
            ALog.e(TAG, "Network SDK initial failed!", null, e);
        }
    }

    /**
     * Initialize SDK once
     *
     * @param context application context
     */
    public static void initSdk(Context context) {
        // Returning before the flag is set lets a later call with a real context still initialize.
        if (context == null) {
            return;
        }
        try {
            // The flag is set before any step runs, so a failure partway is not retried by later
            // calls.
            if (initialized.compareAndSet(false, true)) {
                ALog.e(TAG, "NetworkSdkSetting init", null);
                // Must be assigned before initTaobaoAdapter, which passes appContext to the
                // reflective call.
                appContext = context;
                GlobalAppRuntimeInfo.setInitTime(System.currentTimeMillis());
                GlobalAppRuntimeInfo.setContext(appContext);
                GlobalConfig.init();
                initTaobaoAdapter();
                NetworkInitializer.initialize();
                // Config loading is skipped when AwcnConfig.isTbNextLaunch() returns true.
                if (!AwcnConfig.isTbNextLaunch()) {
                    ConfigLoader.load(context);
                }
                SessionCenter.init(context);
            }
        } catch (Throwable e) {
            ALog.e(TAG, "Network SDK initial failed!", null, e);
        }
    }

    /**
     * Calls the static init(Context, HashMap) on the named class by reflection; any exception,
     * including a missing class, is only logged. Called outside init, it passes a null map.
     */
    public static void initTaobaoAdapter() {
        try {
            Utils.invokeStaticMethodThrowException("anet.channel.TaobaoNetworkAdapter", "init",
                    new Class[]{Context.class, HashMap.class}, appContext, initParams);
            ALog.i(TAG, "init taobao adapter success", null);
        } catch (Exception e) {
            ALog.i(TAG, "initTaobaoAdapter failed. maybe not taobao app", null, e);
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setTtid(String ttid) {
        GlobalAppRuntimeInfo.setTtid(ttid);
    }
}

/*
 * Base for tasks that wait for initialisation and turn its outcome into an InitResult. execute2
 * wraps the task in InitRunnable and gives it to the executor, and call runs runInit. runInit
 * saves the app key, waits on the shared InitStatus, then returns one of three results: the
 * subclass result, an error with the stored message, or a timeout. Subclasses supply the app key,
 * the wait length and the success result. Two parsers read ChannelInfo from JSON, one using short
 * keys and one using full names.
 */
package app.attribution;

import android.text.TextUtils;

import java.util.concurrent.ThreadPoolExecutor;

import app.attribution.ChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InitTask extends SdkCore {
    public InitTask(ServiceLocator serviceLocator) {
        super(serviceLocator);
    }

    // Static access to the task's thread pool
    public static ThreadPoolExecutor threadPoolOf(InitTask task) {
        return task.getThreadPool();
    }

    // Static access to the task's result handling
    public static void deliverResultOf(InitTask task, InitResult result) {
        task.deliverResult(result);
    }

    @Override
    public void execute2() {
        getExecutor().execute(new InitRunnable(this));
    }

    public ChannelInfo parseLegacyInfo(String str) throws JSONException {
        ChannelInfo channelInfo = new ChannelInfo();
        // Null or empty input yields an empty ChannelInfo rather than throwing. Non-empty
        // malformed JSON throws JSONException.
        if (TextUtils.isEmpty(str)) {
            return channelInfo;
        }
        JSONObject jSONObject = new JSONObject(str);
        if (jSONObject.has("c")) {
            channelInfo.setChannelCode(jSONObject.optString("c"));
        }
        if (jSONObject.has("d")) {
            channelInfo.setBind(jSONObject.optString("d"));
        }
        return channelInfo;
    }

    public abstract InitResult buildResult();

    public abstract int getVersion();

    public ChannelInfo parseChannelData(String str) throws JSONException {
        ChannelInfo channelInfo = new ChannelInfo();
        if (TextUtils.isEmpty(str)) {
            return channelInfo;
        }
        JSONObject jSONObject = new JSONObject(str);
        if (jSONObject.has("channelCode")) {
            channelInfo.setChannelCode(jSONObject.optString("channelCode"));
        }
        if (jSONObject.has("bind")) {
            channelInfo.setBind(jSONObject.optString("bind"));
        }
        return channelInfo;
    }

    public abstract String getAppKey();

    public void saveAppKey() {
        getDataStore().setAppKey(getAppKey());
    }

    public InitResult runInit() throws Exception {
        InitResult result;
        saveAppKey();
        // getVersion is the wait in seconds, so a value of 5 blocks for up to five seconds. The
        // app key only labels the interrupt log line.
        getInitStatus().awaitInit(getAppKey(), getVersion());
        if (getInitStatus().isFinished()) {
            if (getInitStatus().isSuccess()) {
                result = buildResult();
            } else {
                // Finished without success means the error state. The message comes from the
                // FM_init_msg preference and is empty when absent.
                result = InitResult.ResultCode.INIT_ERROR.toResult(
                        getPrefsStore().getString2("FM_init_msg"));
            }
        } else {
            // Still unfinished after the wait, either because the latch timed out or the wait was
            // interrupted.
            result = InitResult.ResultCode.REQUEST_TIMEOUT.toResult();
        }
        return result;
    }

    @Override
    public Object call() throws Exception {
        return runInit();
    }
}

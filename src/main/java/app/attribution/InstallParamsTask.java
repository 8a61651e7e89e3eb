/*
 * Extends InitTask to read the stored install data and turn it into a ChannelInfo for the caller.
 * buildResult parses the data and records success or failure. onResult then passes the ChannelInfo
 * and the code to the callback.
 */
package app.attribution;

import callback.ResultCallback;

import org.json.JSONException;

/**
 * Asks for the install params once init is done: the channel and bind of the install data the init worker stored.
 * The callback gets them with the result code; it waits for init at most the given seconds.
 */
public class InstallParamsTask extends InitTask {
    public final int waitSeconds;
    public final ResultCallback<ChannelInfo> callback;
    /**
     * Stays null until a parse succeeds.
     */
    public ChannelInfo channelInfo;

    public InstallParamsTask(ServiceLocator serviceLocator, int waitSeconds, ResultCallback<ChannelInfo> resultCallback) {
        super(serviceLocator);
        this.waitSeconds = waitSeconds;
        this.callback = resultCallback;
    }

    @Override
    public InitResult buildResult() {
        try {
            // Reads the install data kept in the preferences and passes its JSON text to
            // parseChannelData. A JSONException leaves channelInfo as it was.
            channelInfo = parseChannelData(getPrefsStore().getInstallData().toJson());
        } catch (JSONException e) {
            return InitResult.ResultCode.REQUEST_ERROR.withMessage(e.getMessage());
        }
        return InitResult.ResultCode.SUCCESS.build();
    }

    @Override
    public int getVersion() {
        return waitSeconds;
    }

    @Override
    public String getAppKey() {
        // Takes the key from the shared AppState instance, not from a constructor argument.
        return AppState.getInstance().getAppKey();
    }

    @Override
    public void onResult(InitResult initResult) {
        // The base handling runs first, then the callback. On failure the callback still runs,
        // with a nonzero code and a channelInfo that may be null.
        super.onResult(initResult);
        if (this.callback != null) {
            this.callback.onResult(channelInfo, initResult.getCode());
        }
    }
}

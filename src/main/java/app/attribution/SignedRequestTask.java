/*
 * Sends the signed user and password from Credentials as a share report once initialization has
 * succeeded, retrying once if no response comes back. The result code is then passed to an
 * optional callback on the main thread.
 */
package app.attribution;

import java.util.HashMap;

import callback.ResultCallback;

public class SignedRequestTask extends SdkCore {
    public final Credentials credentials;
    public final ResultCallback<Void> callback;

    public SignedRequestTask(ServiceLocator serviceLocator, Credentials credentials, ResultCallback<Void> resultCallback) {
        super(serviceLocator);
        this.credentials = credentials;
        this.callback = resultCallback;
    }

    @Override
    public void onResult(InitResult initResult) {
        super.onResult(initResult);
        if (this.callback != null) {
            // The callback receives no data, only the result code.
            this.callback.onResult(null, initResult.getCode());
        }
    }

    public InitResult requestWithCredentials() throws Exception {
        // No request is sent before init succeeds. An INIT_ERROR state returns the stored
        // "FM_init_msg" text, and any other state returns REQUEST_TIMEOUT.
        if (!getInitStatus().isSuccess()) {
            if (getInitStatus().getState() == InitState.INIT_ERROR) {
                return InitResult.ResultCode.INIT_ERROR.withMessage(getPrefsStore().getString2("FM_init_msg"));
            }
            return InitResult.ResultCode.REQUEST_TIMEOUT.build();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("sU", this.credentials.getSignedUser());
        hashMap.put("sP", this.credentials.getSignedPass());
        ApiResult result = getStatsClient().sendShareReport(hashMap);
        // One retry when the first attempt did not yield a response.
        if (!(result instanceof ApiResponse)) {
            result = getStatsClient().sendShareReport(hashMap);
        }
        // handleResponse ignores anything that is not an ApiResponse, so a failed retry still
        // produces a result through InitResult.of.
        handleResponse(result);
        return InitResult.of(result);
    }

    @Override
    public Object call() throws Exception {
        return requestWithCredentials();
    }
}

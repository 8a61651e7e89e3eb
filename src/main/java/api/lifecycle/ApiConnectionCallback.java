/*
 * Connection-progress callback for one API client that also carries a fixed flag saying whether
 * that API is required.
 */
package api.lifecycle;

import app.util.ServiceClient;

/**
 * Hears how connecting an API's client goes, and says whether the API is required.
 */
public abstract class ApiConnectionCallback implements ServiceClient.ConnectionProgressCallback {
    public final boolean required;

    public ApiConnectionCallback(boolean required) {
        this.required = required;
    }

    /**
     * Static reader of the flag. It throws NullPointerException when given a null callback.
     */
    public static boolean isRequired(ApiConnectionCallback callback) {
        return callback.required;
    }
}

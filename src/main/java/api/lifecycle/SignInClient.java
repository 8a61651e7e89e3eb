/*
 * Holds a connected flag and the callbacks from the latest signIn, and forwards a response to
 * those callbacks.
 */
package api.lifecycle;

import com.google.android.gms.signin.internal.zak;

import signin.BaseSignInCallbacks;

/**
 * Signs in: connect, then sign in with callbacks, which hear the response handed to
 * handleSignInResult.
 */
public class SignInClient {
    public boolean connected;
    public BaseSignInCallbacks callbacks;

    /** Connects. */
    public void connect() {
        connected = true;
    }

    /** Signs in. */
    public void signIn(BaseSignInCallbacks callbacks) {
        // Replaces any earlier callbacks, so only the latest ones receive a result.
        this.callbacks = callbacks;
    }

    public static void handleSignInResult(SignInClient client, zak response) {
        // A response that arrives before any signIn call is dropped.
        if (client.callbacks != null) {
            client.callbacks.onSignInComplete(response);
        }
    }
}

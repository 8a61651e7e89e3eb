/*
 * Subclasses receive the sign-in result as a zak when sign-in ends.
 */
package signin;

import com.google.android.gms.signin.internal.zak;

/**
 * Hears the end of a sign-in.
 */
public abstract class BaseSignInCallbacks {
    public abstract void onSignInComplete(zak response);
}

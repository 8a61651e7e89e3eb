// Stand-in for the platform-services class of this name, written from this project's callers.
package com.google.android.gms.signin.internal;

/** A sign-in response. */
public class zak {
}

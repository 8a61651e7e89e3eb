/*
 * Holds the Google account type string and an array that pairs it with two further account type
 * strings.
 */
package app.util;

import annotation.NonNull;
import app.annotations.KeepMarker;

@KeepMarker
public final class AccountConstants {
    @NonNull
    @KeepMarker
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    @NonNull
    public static final String[] GOOGLE_ACCOUNT_TYPES = { "com.google", "com.google.work", "cn.google" };
}

/*
 * Collects string constants used as an intent action and as extra keys for priority, result
 * receiver, URI, error code and network choice.
 */
package app.util;

import annotation.NonNull;
import app.annotations.KeepMarker;

@KeepMarker
public final class IntentExtras {
    @NonNull
    @KeepMarker
    public static final String LOAD_IMAGE_ACTION = "com.google.android.gms.common.images.LOAD_IMAGE";
    @NonNull
    @KeepMarker
    public static final String PRIORITY_KEY = "com.google.android.gms.extras.priority";
    @NonNull
    @KeepMarker
    public static final String RESULT_RECEIVER_KEY = "com.google.android.gms.extras.resultReceiver";
    @NonNull
    @KeepMarker
    public static final String URI_KEY = "com.google.android.gms.extras.uri";

    /**
     * Unlike the keys above, these two are short names without a package-style prefix.
     */
    @NonNull
    @KeepMarker
    public static final String GMS_ERROR_CODE_KEY = "gms_error_code";
    @NonNull
    @KeepMarker
    public static final String NETWORK_TO_USE_KEY = "networkToUse";
}

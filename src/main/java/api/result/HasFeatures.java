/*
 * Contract for objects that report the array of Feature values they make available.
 */
package api.result;

import com.google.android.gms.common.Feature;

import annotation.NonNull;

import app.annotations.KeepMarker;

public interface HasFeatures {

    @NonNull
    @KeepMarker
    Feature[] getAvailableFeatures();
}

/*
 * Turns a Status into an Exception by delegating to StatusExceptions.fromStatus, giving a reusable
 * StatusExceptionFactory implementation.
 */
package api.lifecycle;

import annotation.NonNull;

import com.google.android.gms.common.api.Status;

import app.annotations.KeepMarker;

import app.util.StatusExceptions;

@KeepMarker
public class ApiExceptionConverter implements StatusExceptionFactory {

    @Override
    @NonNull
    public final Exception createException(@NonNull Status status) {
        return StatusExceptions.fromStatus(status);
    }
}

/*
 * Base result that pairs a DataHolder with a Status, so a data-backed result can report its
 * outcome and free its holder through release.
 */
package api.lifecycle;

import annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import app.annotations.KeepMarker;

import api.result.Releasable;
import api.result.Result;

@KeepMarker
public abstract class DataHolderResult implements Result, Releasable {

    @NonNull
    @KeepMarker
    public final DataHolder dataHolder;

    @NonNull
    @KeepMarker
    public final Status status;

    @KeepMarker
    public DataHolderResult(@NonNull DataHolder dataHolder) {
        // With no status given, the status is built from dataHolder.getStatusCode().
        this(dataHolder, new Status(dataHolder.getStatusCode()));
    }

    @KeepMarker
    public DataHolderResult(@NonNull DataHolder dataHolder, @NonNull Status status) {
        // Both values are stored as given, with no null check on either.
        this.status = status;
        this.dataHolder = dataHolder;
    }

    @Override
    @NonNull
    @KeepMarker
    public Status getStatus() {
        return status;
    }

    @Override
    @KeepMarker
    public void release() {
        // When no holder is set, release does nothing instead of throwing.
        if (dataHolder != null) {
            dataHolder.close();
        }
    }
}

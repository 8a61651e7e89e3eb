// Stand-in for the platform-services module-install status update, written from this project's callers.
package com.google.android.gms.common.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import moduleinstall.ModuleInstallStatusUpdateCreator;

/** Progress of an install session: its state, the bytes so far and in all, and an error code. */
public final class ModuleInstallStatusUpdate implements Parcelable {
    public static final Parcelable.Creator<ModuleInstallStatusUpdate> CREATOR = new ModuleInstallStatusUpdateCreator();

    private final int sessionId;
    private final int installState;
    private final Long bytesDownloaded;
    private final Long totalBytesToDownload;
    private final int errorCode;

    public ModuleInstallStatusUpdate(int sessionId, int installState, Long bytesDownloaded, Long totalBytesToDownload,
            int errorCode) {
        this.sessionId = sessionId;
        this.installState = installState;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.errorCode = errorCode;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getInstallState() {
        return installState;
    }

    public Long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public Long getTotalBytesToDownload() {
        return totalBytesToDownload;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, sessionId);
        SafeParcelWriter.writeInt(out, 2, installState);
        SafeParcelWriter.writeLongObject(out, 3, bytesDownloaded, false);
        SafeParcelWriter.writeLongObject(out, 4, totalBytesToDownload, false);
        SafeParcelWriter.writeInt(out, 5, errorCode);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

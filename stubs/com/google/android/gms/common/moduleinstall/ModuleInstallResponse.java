// Stand-in for the platform-services module-install response of this name, written from this project's callers.
package com.google.android.gms.common.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import moduleinstall.ModuleInstallResponseCreator;

/** An install's session id, or that the modules were already installed (then no updates follow). */
public final class ModuleInstallResponse implements Parcelable {
    public static final Parcelable.Creator<ModuleInstallResponse> CREATOR = new ModuleInstallResponseCreator();

    private final int sessionId;
    private final boolean alreadyInstalled;

    public ModuleInstallResponse(int sessionId) {
        this(sessionId, false);
    }

    public ModuleInstallResponse(int sessionId, boolean alreadyInstalled) {
        this.sessionId = sessionId;
        this.alreadyInstalled = alreadyInstalled;
    }

    public int getSessionId() {
        return sessionId;
    }

    /** True when the modules were already installed, so no status updates will follow. */
    public boolean areModulesAlreadyInstalled() {
        return alreadyInstalled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, sessionId);
        SafeParcelWriter.writeBoolean(out, 2, alreadyInstalled);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

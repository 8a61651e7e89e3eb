// Stand-in for the platform-services module-install response of this name, written from this project's callers.
package com.google.android.gms.common.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import moduleinstall.ModuleAvailabilityResponseCreator;

/** Whether the modules are installed, and if not, whether they can be downloaded (1) or are unknown (2). */
public final class ModuleAvailabilityResponse implements Parcelable {
    public static final Parcelable.Creator<ModuleAvailabilityResponse> CREATOR = new ModuleAvailabilityResponseCreator();

    private final boolean modulesAvailable;
    private final int availabilityStatus;

    public ModuleAvailabilityResponse(boolean modulesAvailable, int availabilityStatus) {
        this.modulesAvailable = modulesAvailable;
        this.availabilityStatus = availabilityStatus;
    }

    public boolean areModulesAvailable() {
        return modulesAvailable;
    }

    public int getAvailabilityStatus() {
        return availabilityStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 1, modulesAvailable);
        SafeParcelWriter.writeInt(out, 2, availabilityStatus);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

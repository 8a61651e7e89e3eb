// Stand-in for the platform-services module-install request, written from this project's callers.
package com.google.android.gms.common.moduleinstall.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import api.result.HasFeatures;
import app.moduleinstall.ApiFeatureRequestCreator;
import moduleinstall.ModuleInstallRequest;

/** The features a module-install call is about, each name once at its highest version, sorted by name. */
public final class ApiFeatureRequest implements Parcelable {
    public static final Parcelable.Creator<ApiFeatureRequest> CREATOR = new ApiFeatureRequestCreator();

    private final List<Feature> features;
    private final boolean forIntent;
    private final String sessionId;
    private final String callingPackage;

    public ApiFeatureRequest(List<Feature> features, boolean forIntent, String sessionId, String callingPackage) {
        this.features = features == null ? Collections.emptyList() : features;
        this.forIntent = forIntent;
        this.sessionId = sessionId;
        this.callingPackage = callingPackage;
    }

    /** The request for the features of these APIs. */
    public static ApiFeatureRequest fromApis(List<HasFeatures> apis, boolean forIntent) {
        TreeMap<String, Feature> byName = new TreeMap<>();
        for (HasFeatures api : apis) {
            for (Feature feature : api.getAvailableFeatures()) {
                Feature known = byName.get(feature.getName());
                // Only the highest version of each name is kept here. The library instead gathers
                // the features into a set ordered by name and then version, so two versions of one
                // name both stay in its request.
                if (known == null || known.getVersion() < feature.getVersion()) {
                    byName.put(feature.getName(), feature);
                }
            }
        }
        return new ApiFeatureRequest(new ArrayList<>(byName.values()), forIntent, null, null);
    }

    public static ApiFeatureRequest fromModuleInstallRequest(ModuleInstallRequest request) {
        return fromApis(request.getApis(), true);
    }

    /** The features asked for. */
    public List<Feature> getApiFeatures() {
        return features;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeTypedList(out, 1, features, false);
        SafeParcelWriter.writeBoolean(out, 2, forIntent);
        SafeParcelWriter.writeString(out, 3, sessionId, false);
        SafeParcelWriter.writeString(out, 4, callingPackage, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

/*
 * Map key that pairs an ApiKey with a Feature. equals, hashCode and toString all use only these
 * two fields, so two keys built from equal parts count as the same key.
 */
package api.lifecycle;

import annotation.RecentlyNullable;

import com.google.android.gms.common.Feature;

import app.util.Objects2;

public final class FeatureKey {
    public final Feature feature;
    public final ApiKey apiKey;

    /**
     * The third argument is not stored, so it plays no part in equality or hashing.
     */
    public FeatureKey(ApiKey apiKey, Feature feature, UnusedPlaceholder2 featureDetails) {
        this.apiKey = apiKey;
        this.feature = feature;
    }

    @Override
    public final boolean equals(@RecentlyNullable Object obj) {
        if (obj != null && (obj instanceof FeatureKey)) {
            FeatureKey featureKey = (FeatureKey) obj;
            // Objects2.equal is used for both fields, so null fields compare as equal to each
            // other.
            if (Objects2.equal(this.apiKey, featureKey.apiKey) && Objects2.equal(this.feature, featureKey.feature)) {
                return true;
            }
        }
        return false;
    }

    public static Feature getFeature(FeatureKey featureKey) {
        return featureKey.feature;
    }

    public static ApiKey getApiKey(FeatureKey featureKey) {
        return featureKey.apiKey;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields equals compares, which keeps equal keys in the same hash
        // bucket.
        return Objects2.hashCode(this.apiKey, this.feature);
    }

    @Override
    public final String toString() {
        return Objects2.toStringHelper(this).add("key", this.apiKey).add("feature", this.feature).toString();
    }
}

/*
 * Holds a module install request: a non-empty list of APIs, an optional status listener and an
 * optional executor for that listener. The Builder collects APIs and the listener, and build hands
 * them to the constructor, which checks them.
 */
package moduleinstall;

import annotation.NonNull;
import annotation.Nullable;

import api.result.HasFeatures;
import api.result.Placeholder;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.util.Preconditions;

public final class ModuleInstallRequest {
    public final List apis;
    @Nullable
    public final StatusUpdateListener listener;
    @Nullable
    public final Executor executor;

    public ModuleInstallRequest(List list, StatusUpdateListener statusUpdateListener, Executor executor, boolean flag, Placeholder marker) {
        Preconditions.checkNotNull(list, "APIs must not be null.");
        // An empty list fails here, so a Builder with no addApi call cannot build.
        Preconditions.checkArgument(!list.isEmpty(), "APIs must not be empty.");
        // An executor without a listener is rejected; a listener without an executor is allowed.
        if (executor != null) {
            Preconditions.checkNotNull(statusUpdateListener, "Listener must not be null when listener executor is set.");
        }
        // Keeps the list reference it is given; when called from build, that is the Builder's own
        // list.
        this.apis = list;
        this.listener = statusUpdateListener;
        this.executor = executor;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @NonNull
    public List<HasFeatures> getApis() {
        return this.apis;
    }

    @Nullable
    public StatusUpdateListener getListener() {
        return this.listener;
    }

    @Nullable
    public Executor getExecutor() {
        return this.executor;
    }

    public static class Builder {
        @Nullable
        public StatusUpdateListener listener;
        @Nullable
        public Executor executor;
        /**
         * Filled by addApi in call order; duplicates are kept.
         */
        public final List apis = new ArrayList<>();

        @NonNull
        @CanIgnoreReturnValue
        public Builder addApi(@NonNull HasFeatures hasFeatures) {
            this.apis.add(hasFeatures);
            return this;
        }

        @NonNull
        public ModuleInstallRequest build() {
            return new ModuleInstallRequest(this.apis, this.listener, this.executor, true, null);
        }

        @CanIgnoreReturnValue
        @NonNull
        public Builder setListener(@NonNull StatusUpdateListener statusUpdateListener) {
            // Passes null, so any executor set earlier is cleared.
            return setListener(statusUpdateListener, null);
        }

        @CanIgnoreReturnValue
        @NonNull
        public Builder setListener(@NonNull StatusUpdateListener statusUpdateListener, @Nullable Executor executor) {
            // Each call replaces both values, so the last setListener call wins.
            this.listener = statusUpdateListener;
            this.executor = executor;
            return this;
        }
    }
}

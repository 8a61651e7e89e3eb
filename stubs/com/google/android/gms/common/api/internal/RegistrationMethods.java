// Stand-in for the platform-services listener registration, written from this project's callers.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

import api.lifecycle.RemoteCallback;

/** The calls that register a listener with a service and unregister it again. */
public final class RegistrationMethods {
    public final ListenerHolder<?> holder;
    public final RemoteCallback register;
    public final RemoteCallback unregister;

    private RegistrationMethods(ListenerHolder<?> holder, RemoteCallback register, RemoteCallback unregister) {
        this.holder = holder;
        this.register = register;
        this.unregister = unregister;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ListenerHolder<?> holder;
        private RemoteCallback register;
        private RemoteCallback unregister;

        public Builder withHolder(ListenerHolder<?> holder) {
            this.holder = holder;
            return this;
        }

        public Builder register(RemoteCallback register) {
            this.register = register;
            return this;
        }

        public Builder unregister(RemoteCallback unregister) {
            this.unregister = unregister;
            return this;
        }

        /** The calls need these features; this stand-in's manager checks none. */
        public Builder setFeatures(Feature... features) {
            return this;
        }

        /**
         * This and setMethodKey ignore their argument in this stub, while the library's builder
         * keeps both for the registration it builds.
         */
        public Builder setAutoResolveMissingFeatures(boolean autoResolve) {
            return this;
        }

        public Builder setMethodKey(int methodKey) {
            return this;
        }

        /**
         * Unset parts pass here, unlike the library, whose builder rejects a missing holder,
         * register call or unregister call.
         */
        public RegistrationMethods build() {
            return new RegistrationMethods(holder, register, unregister);
        }
    }
}

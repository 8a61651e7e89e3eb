// Stand-in for the platform-services class of this name, written from this project's callers.
package com.google.android.gms.common.api.internal;

/** A state of an API client's connection. */
public interface ConnectionState {
}

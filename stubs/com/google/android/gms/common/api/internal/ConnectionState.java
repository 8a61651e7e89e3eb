// Stand-in for a platform-services class, written from this project's callers.
package com.google.android.gms.common.api.internal;

/** A state of an API client's connection. */
public interface ConnectionState {
}

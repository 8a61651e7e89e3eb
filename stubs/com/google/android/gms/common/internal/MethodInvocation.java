// Stand-in for the platform-services class of this name, written from this project's callers.
package com.google.android.gms.common.internal;

/** One call of a service method, as telemetry records it. */
public class MethodInvocation {
}

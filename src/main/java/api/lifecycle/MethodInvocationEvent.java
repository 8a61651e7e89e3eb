/*
 * Immutable record of one method invocation, its result code, and two timing values, with the
 * service time held as a long and the client time as an int.
 */
package api.lifecycle;

import com.google.android.gms.common.internal.MethodInvocation;

public final class MethodInvocationEvent {
    public final MethodInvocation methodInvocation;
    public final int methodResultCode;
    public final long totalServiceTookNs;
    public final int totalClientTookNs;

    public MethodInvocationEvent(MethodInvocation methodInvocation, int methodResultCode, long totalServiceTookNs, int totalClientTookNs) {
        this.methodInvocation = methodInvocation;
        this.methodResultCode = methodResultCode;
        this.totalServiceTookNs = totalServiceTookNs;
        this.totalClientTookNs = totalClientTookNs;
    }
}

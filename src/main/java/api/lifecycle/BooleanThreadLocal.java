/*
 * Per-thread boolean flag whose value starts as Boolean.FALSE on each thread until it is set.
 */
package api.lifecycle;

public final class BooleanThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return Boolean.FALSE;
    }
}

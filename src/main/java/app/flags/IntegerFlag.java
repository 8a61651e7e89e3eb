package app.flags;

import app.util.Preconditions;

/**
 * Flag holding an Integer default; get() returns an override when one is set.
 */
public final class IntegerFlag extends GservicesValue<Integer> {

    public IntegerFlag(String name, Integer defaultValue) {
        super(name, defaultValue);
    }

    @Override public final Object loadValue(String name) {
        // No value source is available, so the null check fails.
        Preconditions.checkNotNull(null);
        Integer value = (Integer) defaultValue;
        throw null;
    }
}

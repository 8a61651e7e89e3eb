package app.flags;

import app.util.Preconditions;

/**
 * Flag holding a Long default; get() returns an override when one is set.
 */
public final class LongFlag extends GservicesValue<Long> {

    public LongFlag(String name, Long defaultValue) {
        super(name, defaultValue);
    }

    @Override public final Object loadValue(String name) {
        // No value source is available, so the null check fails.
        Preconditions.checkNotNull(null);
        Long value = (Long) defaultValue;
        throw null;
    }
}

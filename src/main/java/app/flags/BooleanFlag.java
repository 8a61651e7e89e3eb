package app.flags;

import app.util.Preconditions;

/**
 * Flag holding a Boolean default; get() returns an override when one is set.
 */
public final class BooleanFlag extends GservicesValue<Boolean> {

    public BooleanFlag(String name, Boolean defaultValue) {
        super(name, defaultValue);
    }

    @Override public final Object loadValue(String name) {
        // No value source is available, so the null check fails.
        Preconditions.checkNotNull(null);
        Boolean value = (Boolean) defaultValue;
        throw null;
    }
}

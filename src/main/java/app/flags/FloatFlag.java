package app.flags;

import app.util.Preconditions;

/**
 * Flag holding a Float default; get() returns an override when one is set.
 */
public final class FloatFlag extends GservicesValue<Float> {

    public FloatFlag(String name, Float defaultValue) {
        super(name, defaultValue);
    }

    @Override public final Object loadValue(String name) {
        // No value source is available, so the null check fails.
        Preconditions.checkNotNull(null);
        Float value = (Float) defaultValue;
        throw null;
    }
}

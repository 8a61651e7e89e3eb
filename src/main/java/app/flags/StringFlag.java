package app.flags;

import app.util.Preconditions;

/**
 * Flag holding a String default; get() returns an override when one is set.
 */
public final class StringFlag extends GservicesValue<String> {

    public StringFlag(String name, String defaultValue) {
        super(name, defaultValue);
    }

    @Override public final Object loadValue(String name) {
        // No value source is available, so the null check fails.
        Preconditions.checkNotNull(null);
        String value = (String) defaultValue;
        throw null;
    }
}

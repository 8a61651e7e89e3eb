/*
 * Holds one event as immutable fields set once in the constructor. Callers decide what may be
 * null.
 */
package app.attribution;

import java.util.Map;

/** One event: its name, an optional value and extra, and parameters (sent encoded). */
public class EventRecord {
    public final String name;
    public final Object value;
    public final Object extra;
    /**
     * May be null: StatsReporter's duration events pass null for both extra and params.
     */
    public final Map<String, String> params;

    public EventRecord(String name, Object value, Object extra, Map<String, String> params) {
        this.name = name;
        this.value = value;
        this.extra = extra;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public Object getExtra() {
        return extra;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

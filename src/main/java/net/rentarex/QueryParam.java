/*
 * Mutable key-value pair; both fields are public and may be null, and the getters return them
 * unchanged.
 */
package net.rentarex;

import app.network.api.KeyValue;

public class QueryParam implements KeyValue {
    public String key;
    public String value;

    public QueryParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}

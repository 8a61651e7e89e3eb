/*
 * Immutable header name-value pair; the name must be non-null, while the value may be null. There
 * is no equals override, so equality is by identity.
 */
package net.rentarex;

import app.network.api.Header;

public class BasicHeader implements Header {
    public final String name;
    public final String value;


    public BasicHeader(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}

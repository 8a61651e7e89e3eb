/*
 * Gives subclasses an abstract base over ServiceBroker.Stub that adds only a public no-argument
 * constructor.
 */
package app.util;

import app.annotations.KeepMarker;

@KeepMarker
public abstract class AbstractStatusCallback extends ServiceBroker.Stub {
    @KeepMarker
    public AbstractStatusCallback() {
    }
}

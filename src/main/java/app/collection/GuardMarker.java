/*
 * Declares an empty marker interface carrying the Meta annotation.
 */
package app.collection;

import annotations.Meta;

@Meta
public interface GuardMarker {
}

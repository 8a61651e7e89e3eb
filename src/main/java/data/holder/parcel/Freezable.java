/*
 * Lets an object produce a T from itself through freeze and report whether its data is valid.
 */
package data.holder.parcel;

import annotation.NonNull;

public interface Freezable<T> {
    @NonNull
    T freeze();

    boolean isDataValid();
}

/*
 * Contract for an indexed, iterable, closeable collection read element by element. get and
 * getCount give random access, getMetadata gives an extra Bundle, and close and release end its
 * use.
 */
package data.holder.parcel;

import android.os.Bundle;

import annotation.NonNull;
import annotation.Nullable;
import api.result.Releasable;
import keep.KeepName;

import java.io.Closeable;
import java.util.Iterator;

public interface DataBuffer<T> extends Iterable<T>, Releasable, Closeable {
    @Override
    void close();

    @NonNull
    T get(int i);

    int getCount();

    @Nullable
    @KeepName
    Bundle getMetadata();

    @Deprecated
    boolean isClosed();

    @Override
    @NonNull
    Iterator<T> iterator();

    @Override
    void release();

    @NonNull
    Iterator<T> singleRefIterator();
}

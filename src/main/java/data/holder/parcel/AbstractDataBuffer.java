/*
 * Base for buffers whose rows live in a DataHolder that may be null. Subclasses supply get(i) to
 * turn a row index into an element. Count, metadata, closed state and release all read or close
 * that one holder, and a null holder acts as an empty buffer that is already closed. Both
 * iterators walk indexes 0 to getCount() - 1 through get.
 */
package data.holder.parcel;

import android.os.Bundle;

import annotation.NonNull;
import annotation.Nullable;
import keep.KeepName;

import com.google.android.gms.common.data.DataHolder;

import java.util.Iterator;

public abstract class AbstractDataBuffer<T> implements DataBuffer<T> {
    @Nullable
    @KeepName
    public final DataHolder dataHolder;

    @KeepName
    public AbstractDataBuffer(@Nullable DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override
    public final void close() {
        release();
    }

    @Override
    @NonNull
    public abstract T get(int i);

    @Override
    public int getCount() {
        if (this.dataHolder == null) {
            return 0;
        }
        return this.dataHolder.getCount();
    }

    @Override
    @Nullable
    public final Bundle getMetadata() {
        if (this.dataHolder == null) {
            return null;
        }
        return this.dataHolder.getMetadata();
    }

    @Override
    @Deprecated
    public boolean isClosed() {
        // A buffer built with no holder reports closed, so it never looks open.
        return this.dataHolder == null || this.dataHolder.isClosed();
    }

    @Override
    @NonNull
    public Iterator<T> iterator() {
        return new DataBufferIterator<>(this);
    }

    @Override
    public void release() {
        // close() calls release, so overriding release also changes what close does.
        if (this.dataHolder != null) {
            this.dataHolder.close();
        }
    }

    @Override
    @NonNull
    public Iterator<T> singleRefIterator() {
        return new SingleRefDataBufferIterator<>(this);
    }
}

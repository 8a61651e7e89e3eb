/*
 * Presents a result that is also a data buffer through the DataBuffer interface. Every method
 * forwards to the object returned by ResultHolder's getResult, so reads, counting, iteration,
 * closing and release all act on that single wrapped buffer. The wrapper keeps no state of its
 * own, so isClosed always reports the buffer's state.
 */
package api.result;

import android.os.Bundle;

import java.util.Iterator;

import annotation.NonNull;
import annotation.Nullable;

import app.annotations.KeepMarker;

import data.holder.parcel.AbstractDataBuffer;
import data.holder.parcel.DataBuffer;

@KeepMarker
public class DataBufferWrapper<T, R extends AbstractDataBuffer<T> & Result>
        extends ResultHolder<R>
        implements DataBuffer<T> {

    /**
     * Sets no buffer here, so forwarded calls depend on whatever getResult returns once
     * ResultHolder has a result.
     */
    @KeepMarker
    public DataBufferWrapper() {
    }

    @KeepMarker
    public DataBufferWrapper(@NonNull R buffer) {
        super(buffer);
    }

    @Override
    public final void close() {
        // Closing goes to the wrapped buffer, so any other wrapper around the same buffer sees it
        // closed as well.
        getResult().close();
    }

    @NonNull
    @Override
    public final T get(int index) {
        return getResult().get(index);
    }

    @Override
    public final int getCount() {
        return getResult().getCount();
    }

    @Nullable
    @Override
    public final Bundle getMetadata() {
        return getResult().getMetadata();
    }

    @Override
    public final boolean isClosed() {
        return getResult().isClosed();
    }

    @NonNull
    @Override
    public final Iterator<T> iterator() {
        return getResult().iterator();
    }

    @Override
    public final void release() {
        getResult().release();
    }

    @NonNull
    @Override
    public final Iterator<T> singleRefIterator() {
        return getResult().singleRefIterator();
    }
}

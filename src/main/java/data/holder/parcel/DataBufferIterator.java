/*
 * Walks a DataBuffer forward by calling get with each next index, starting from a position before
 * the first row.
 */
package data.holder.parcel;

import java.util.Iterator;
import java.util.NoSuchElementException;

import annotation.NonNull;
import keep.KeepName;
import app.util.Preconditions;

@KeepName
public class DataBufferIterator<T> implements Iterator<T> {
    @NonNull
    public final DataBuffer dataBuffer;
    public int position;

    public DataBufferIterator(@NonNull DataBuffer dataBuffer) {
        this.dataBuffer = Preconditions.checkNotNull(dataBuffer);
        // -1 means nothing has been returned yet; next pre-increments, so its first call fetches
        // index 0.
        this.position = -1;
    }

    @Override
    public final boolean hasNext() {
        // Reads getCount on every call, so the end moves if the count changes during iteration.
        // Example: with count 3, position 1 gives 1 < 2, so one element remains; at position 2 it
        // stops.
        return this.position < this.dataBuffer.getCount() + -1;
    }

    @Override
    @NonNull
    public T next() {
        if (!hasNext()) {
            // The message reports the last position reached, for example 2 for a three-row buffer,
            // or -1 for an empty one.
            int i = this.position;
            StringBuilder sb = new StringBuilder(46);
            sb.append("Cannot advance the iterator beyond ");
            sb.append(i);
            throw new NoSuchElementException(sb.toString());
        }
        return (T) this.dataBuffer.get(++this.position);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Cannot remove elements from a DataBufferIterator");
    }
}

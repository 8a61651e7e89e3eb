/*
 * DataBufferIterator supplies position and hasNext; next() increments position before reading it,
 * and the first row is reached when position becomes 0.
 */
package data.holder.parcel;

import java.util.NoSuchElementException;

import annotation.NonNull;

/**
 * Walks the rows with one DataBufferRef: the first row's ref is moved to each later row, so an
 * element is only valid until the next call to next().
 */
public final class SingleRefDataBufferIterator<T> extends DataBufferIterator<T> {
    public T current;

    public SingleRefDataBufferIterator(@NonNull DataBuffer dataBuffer) {
        super(dataBuffer);
    }

    @Override
    @NonNull
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException("Cannot advance the iterator beyond " + position);
        }
        ++position;
        // Only the first call takes a ref from the buffer; later calls move that same object, so a
        // ref kept from row 0 shows row 2 after two more calls.
        if (position == 0) {
            current = (T) dataBuffer.get(0);
            if (!(current instanceof DataBufferRef)) {
                throw new IllegalStateException("DataBuffer reference of type " + current.getClass() + " is not movable");
            }
        } else {
            ((DataBufferRef) current).setDataPosition(position);
        }
        return current;
    }
}

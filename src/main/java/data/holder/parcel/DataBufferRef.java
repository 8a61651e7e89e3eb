/*
 * Base for a view onto one row of a DataHolder. It keeps the row index and the window index the
 * holder maps that row to, and each typed getter passes column, row and window to the holder. The
 * constructor runs setDataPosition, so both indexes are set before any getter is used. Equality
 * and hashing use the two indexes and the holder's identity.
 */
package data.holder.parcel;

import android.database.CharArrayBuffer;
import android.net.Uri;

import annotation.NonNull;
import annotation.Nullable;
import keep.KeepName;

import com.google.android.gms.common.data.DataHolder;

import app.util.Objects2;
import app.util.Preconditions;

@KeepName
public abstract class DataBufferRef {
    /**
     * Writing row directly leaves dataWindowRow stale; use setDataPosition to change both
     * together.
     */
    @KeepName
    public int row;
    @NonNull
    @KeepName
    public final DataHolder dataHolder;
    /**
     * Window index for the current row, cached by setDataPosition so getters skip the lookup.
     */
    public int dataWindowRow;

    @KeepName
    public DataBufferRef(@NonNull DataHolder holder, int position) {
        this.dataHolder = Preconditions.checkNotNull(holder);
        setDataPosition(position);
    }

    public final void setDataPosition(int position) {
        // Accepts only 0 to getCount() - 1; for 5 rows, 0 to 4 pass. An empty holder fails every
        // position, so no ref can be built on it.
        Preconditions.checkState(position >= 0 && position < this.dataHolder.getCount());
        this.row = position;
        this.dataWindowRow = this.dataHolder.getWindowIndex(this.row);
    }

    @KeepName
    @Nullable
    public Uri getUri(@NonNull String column) {
        String value = this.dataHolder.getString(column, this.row, this.dataWindowRow);
        // A null column value gives a null Uri instead of parsing null.
        if (value == null) {
            return null;
        }
        return Uri.parse(value);
    }

    @Override
    @KeepName
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof DataBufferRef)) {
            return false;
        }
        DataBufferRef dataBufferRef = (DataBufferRef) obj;
        // The holder is compared by reference, so refs on two distinct holders differ even at the
        // same row.
        return Objects2.equal(dataBufferRef.row, this.row) && Objects2.equal(dataBufferRef.dataWindowRow, this.dataWindowRow) && dataBufferRef.dataHolder == this.dataHolder;
    }

    @KeepName
    @NonNull
    public String getString(@NonNull String column) {
        return this.dataHolder.getString(column, this.row, this.dataWindowRow);
    }

    @KeepName
    public void copyToBuffer(@NonNull String column, @NonNull CharArrayBuffer charArrayBuffer) {
        this.dataHolder.copyToBuffer(column, this.row, this.dataWindowRow, charArrayBuffer);
    }

    @KeepName
    public boolean hasNull(@NonNull String column) {
        return this.dataHolder.hasNull(column, this.row, this.dataWindowRow);
    }

    @KeepName
    @NonNull
    public byte[] getBlob(@NonNull String column) {
        return this.dataHolder.getByteArray(column, this.row, this.dataWindowRow);
    }

    @KeepName
    public int getDataRow() {
        return this.row;
    }

    @KeepName
    public float getFloat(@NonNull String column) {
        return this.dataHolder.getFloat(column, this.row, this.dataWindowRow);
    }

    @KeepName
    public double getDouble(@NonNull String column) {
        return this.dataHolder.getDouble(column, this.row, this.dataWindowRow);
    }

    @KeepName
    public int getInt(@NonNull String column) {
        return this.dataHolder.getInteger(column, this.row, this.dataWindowRow);
    }

    @KeepName
    public long getLong(@NonNull String column) {
        return this.dataHolder.getLong(column, this.row, this.dataWindowRow);
    }

    @KeepName
    public boolean hasColumn(@NonNull String column) {
        // Asks about the column as a whole; the current row plays no part.
        return this.dataHolder.hasColumn(column);
    }

    @KeepName
    public boolean isNull(@NonNull String column) {
        return this.dataHolder.isNull(column, this.row, this.dataWindowRow);
    }

    @KeepName
    public boolean isOpen() {
        // Reads the holder's state at call time, so closing the holder makes every ref on it
        // report not open.
        return !this.dataHolder.isClosed();
    }

    @Override
    @KeepName
    public int hashCode() {
        // Hashes the same three values that equals compares.
        return Objects2.hashCode(this.row, this.dataWindowRow, this.dataHolder);
    }
}

// Stand-in for the platform-services DataHolder, written from this project's callers.
package com.google.android.gms.common.data;

import android.database.CharArrayBuffer;
import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.io.Closeable;

import data.holder.parcel.DataHolderCreator;

/** Rows of named columns held in one or more CursorWindows, each starting at the row after the last. */
public final class DataHolder implements Parcelable, Closeable {

    public static final Parcelable.Creator<DataHolder> CREATOR = new DataHolderCreator();

    private final int versionCode;
    private final String[] columns;
    private final CursorWindow[] windows;
    private final int statusCode;
    private final Bundle metadata;
    private Bundle columnIndexes;
    private int[] windowStartRows;
    private int rowCount;
    private boolean closed;

    public DataHolder(int versionCode, String[] columns, CursorWindow[] windows, int statusCode, Bundle metadata) {
        this.versionCode = versionCode;
        this.columns = columns;
        this.windows = windows;
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    /** Indexes the columns and the first row of each window; run once after construction. */
    public void validateContents() {
        columnIndexes = new Bundle();
        for (int i = 0; i < columns.length; i++) {
            columnIndexes.putInt(columns[i], i);
        }
        windowStartRows = new int[windows.length];
        int total = 0;
        for (int i = 0; i < windows.length; i++) {
            windowStartRows[i] = total;
            total += windows[i].getNumRows();
        }
        rowCount = total;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Bundle getMetadata() {
        return metadata;
    }

    public int getCount() {
        return rowCount;
    }

    /** The window that holds the row. */
    public int getWindowIndex(int row) {
        if (row < 0 || row >= rowCount) {
            throw new IllegalStateException("Row " + row + " out of range 0.." + rowCount);
        }
        int i = 0;
        while (i + 1 < windowStartRows.length && row >= windowStartRows[i + 1]) {
            i++;
        }
        return i;
    }

    public boolean hasColumn(String column) {
        return columnIndexes.containsKey(column);
    }

    private int check(String column, int row) {
        if (closed) {
            throw new IllegalArgumentException("Buffer is closed.");
        }
        if (!hasColumn(column)) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        if (row < 0 || row >= rowCount) {
            throw new CursorIndexOutOfBoundsException(row, rowCount);
        }
        return columnIndexes.getInt(column);
    }

    public String getString(String column, int row, int window) {
        return windows[window].getString(row, check(column, row));
    }

    public int getInteger(String column, int row, int window) {
        return windows[window].getInt(row, check(column, row));
    }

    public long getLong(String column, int row, int window) {
        return windows[window].getLong(row, check(column, row));
    }

    public float getFloat(String column, int row, int window) {
        return windows[window].getFloat(row, check(column, row));
    }

    public double getDouble(String column, int row, int window) {
        return windows[window].getDouble(row, check(column, row));
    }

    public byte[] getByteArray(String column, int row, int window) {
        return windows[window].getBlob(row, check(column, row));
    }

    public void copyToBuffer(String column, int row, int window, CharArrayBuffer buffer) {
        windows[window].copyStringToBuffer(row, check(column, row), buffer);
    }

    public boolean isNull(String column, int row, int window) {
        return windows[window].isNull(row, check(column, row));
    }

    /** True when the column is missing or the cell is null. */
    public boolean hasNull(String column, int row, int window) {
        return !hasColumn(column) || isNull(column, row, window);
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            for (CursorWindow window : windows) {
                window.close();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writing never closes this stub's windows, unlike the library, whose DataHolder closes itself
     * after writing when the flags include PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeStringArray(out, 1, columns, false);
        SafeParcelWriter.writeTypedArray(out, 2, windows, flags, false);
        SafeParcelWriter.writeInt(out, 3, statusCode);
        SafeParcelWriter.writeBundle(out, 4, metadata, false);
        SafeParcelWriter.writeInt(out, 1000, versionCode);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}

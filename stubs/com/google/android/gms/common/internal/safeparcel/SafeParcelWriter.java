// Stand-in for the platform-services SafeParcel writer, written from this project's callers.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.function.BiConsumer;

/** Writes the SafeParcel format SafeParcelReader reads; a null value is left out unless writeNull is set. */
public final class SafeParcelWriter {

    static final int OBJECT_HEADER = 0x4F45;

    private SafeParcelWriter() {
    }

    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    private static void writeNullField(Parcel parcel, int id, boolean writeNull) {
        if (writeNull) {
            parcel.writeInt(id);
        }
    }

    /** Writes a field of variable size, or the null field for a null value. */
    private static <T> void write(Parcel parcel, int id, T value, boolean writeNull, BiConsumer<Parcel, T> body) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        body.accept(parcel, value);
        finishField(parcel, start);
    }

    public static int beginObjectHeader(Parcel parcel) {
        return beginField(parcel, OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeInt(parcel, id, value ? 1 : 0);
    }

    public static void writeLongObject(Parcel parcel, int id, Long value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        parcel.writeInt(8 << 16 | id);
        parcel.writeLong(value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        write(parcel, id, value, writeNull, (p, v) -> p.writeString(v));
    }

    public static void writeStringArray(Parcel parcel, int id, String[] value, boolean writeNull) {
        write(parcel, id, value, writeNull, (p, v) -> p.writeStringArray(v));
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        write(parcel, id, value, writeNull, (p, v) -> p.writeBundle(v));
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        write(parcel, id, value, writeNull, (p, v) -> v.writeToParcel(p, flags));
    }

    /**
     * Parcel.writeTypedArray writes the int 1 before each non-null element, where the library's
     * writer writes that element's byte length instead; readers that only test that int for zero,
     * as Parcel.createTypedArray does, accept either.
     */
    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] value, int flags, boolean writeNull) {
        write(parcel, id, value, writeNull, (p, v) -> p.writeTypedArray(v, flags));
    }

    /**
     * Parcel.writeTypedList likewise writes 1 before each non-null element where the library
     * writes the element's byte length.
     */
    public static <T extends Parcelable> void writeTypedList(Parcel parcel, int id, List<T> value, boolean writeNull) {
        write(parcel, id, value, writeNull, (p, v) -> p.writeTypedList(v));
    }

    public static void writeParcel(Parcel parcel, int id, Parcel value, boolean writeNull) {
        write(parcel, id, value, writeNull, (p, v) -> p.appendFrom(v, 0, v.dataSize()));
    }
}

/*
 * Static helpers over DataBuffer that copy every element into a list and close the buffer, or test
 * the metadata for paging tokens or the buffer for rows.
 */
package data.holder.parcel;

import android.os.Bundle;

import annotation.NonNull;
import keep.KeepName;

import java.util.ArrayList;

public final class DataBufferUtils {
    @KeepName
    @NonNull
    public static final String NEXT_PAGE_TOKEN = "next_page_token";
    @KeepName
    @NonNull
    public static final String PREV_PAGE_TOKEN = "prev_page_token";

    @NonNull
    public static <T, E extends Freezable<T>> ArrayList<T> freezeToList(@NonNull DataBuffer<E> dataBuffer) {
        // Sized from getCount up front; the for-each uses the buffer's iterator, which calls get
        // for each index.
        ArrayList<T> arrayList = new ArrayList<>(dataBuffer.getCount());
        try {
            for (E item : dataBuffer) {
                arrayList.add(item.freeze());
            }
        } finally {
            // Closes the buffer even if a freeze throws, so the caller must not use it after this
            // call; only the frozen copies remain.
            dataBuffer.close();
        }
        return arrayList;
    }

    public static boolean hasNextPage(@NonNull DataBuffer<?> dataBuffer) {
        Bundle metadata = dataBuffer.getMetadata();
        // True only when metadata exists and holds a non-null string under the token key; a
        // missing Bundle or key gives false.
        return (metadata == null || metadata.getString(NEXT_PAGE_TOKEN) == null) ? false : true;
    }

    public static boolean hasPreviousPage(@NonNull DataBuffer<?> dataBuffer) {
        Bundle metadata = dataBuffer.getMetadata();
        return (metadata == null || metadata.getString(PREV_PAGE_TOKEN) == null) ? false : true;
    }

    public static boolean isNotEmpty(@NonNull DataBuffer<?> dataBuffer) {
        // Treats a null buffer as empty instead of throwing.
        return dataBuffer != null && dataBuffer.getCount() > 0;
    }
}

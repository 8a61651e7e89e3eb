/*
 * Turns a list, array or any Iterable of Freezable items into a new ArrayList of their frozen
 * values, in source order.
 */
package data.holder.parcel;

import annotation.NonNull;

import java.util.ArrayList;

public final class FreezableUtils {
    @NonNull
    public static <T, E extends Freezable<T>> ArrayList<T> freezeList(@NonNull ArrayList<E> list) {
        ArrayList<T> result = new ArrayList<>(list.size());
        int size = list.size();
        // A null element throws when freeze is called on it, and the copy is abandoned.
        for (int i = 0; i < size; i++) {
            result.add(list.get(i).freeze());
        }
        return result;
    }

    @NonNull
    public static <T, E extends Freezable<T>> ArrayList<T> freezeArray(@NonNull E[] items) {
        int length = items.length;
        ArrayList<T> result = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            result.add(items[i].freeze());
        }
        return result;
    }

    @NonNull
    public static <T, E extends Freezable<T>> ArrayList<T> freezeIterable(@NonNull Iterable<E> iterable) {
        // An Iterable gives no size, so the list grows as items are added.
        ArrayList<T> result = new ArrayList<>();
        for (E item : iterable) {
            result.add(item.freeze());
        }
        return result;
    }
}

/*
 * Callbacks for changes to a data set, either the whole set or a range given by a start position
 * and an item count, with a nested Registrar that adds and removes observers.
 */
package data.holder.parcel;

import annotation.NonNull;

public interface DataSetObserver {
    void onDataChanged();

    void onDataRangeChanged(int position, int count);

    void onDataRangeInserted(int position, int count);

    void onDataRangeMoved(int fromPosition, int toPosition, int count);

    void onDataRangeRemoved(int position, int count);

    public interface Registrar {
        void registerObserver(@NonNull DataSetObserver dataSetObserver);

        void unregisterObserver(@NonNull DataSetObserver dataSetObserver);
    }
}

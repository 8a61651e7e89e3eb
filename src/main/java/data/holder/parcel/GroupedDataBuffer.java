/*
 * Groups consecutive rows of a DataHolder by a marker column and exposes each group as one item.
 * buildIndex scans the rows once, under the object's lock, and stores the starting row of each run
 * of equal marker values in positions. getCount and get both call it first, so the index exists
 * before use. get turns an item index into a start row and a row count and hands both to the
 * subclass's getValue.
 */
package data.holder.parcel;

import com.google.android.gms.common.data.DataHolder;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.ArrayList;

import app.annotations.KeepMarker;
import annotation.RecentlyNullable;
import annotation.NonNull;
import app.util.Preconditions;

@KeepMarker
public abstract class GroupedDataBuffer<T> extends AbstractDataBuffer<T>
{
    /**
     * Set once buildIndex has filled positions; after that the index is not rebuilt for this
     * buffer.
     */
    public boolean initialized = false;
    /**
     * Start rows of each group as boxed Integers in ascending order; null until buildIndex runs.
     */
    public ArrayList positions;

    /**
     * Maps a group index to its first row. Valid indexes are 0 to positions.size() - 1, and others
     * throw IllegalArgumentException. Requires buildIndex to have run, because positions is null
     * before that.
     */
    public final int getRowStart( int position ) {
        if ( (position < 0) || (position >= this.positions.size()) ) {
            String message = "Position " + position + " is out of bounds for this buffer";
            throw new IllegalArgumentException(message);
        }
        int entry = (Integer)this.positions.get(position);
        return entry;
    }

    // Records the first row of every run of rows sharing the same marker column value.
    public final void buildIndex() {
        synchronized ( this )
        {
            if ( !this.initialized )
            {
                // A null DataHolder fails here through checkNotNull; with zero rows positions
                // stays empty and getCount returns 0.
                int rowCount = Preconditions.checkNotNull(this.dataHolder).getCount();
                this.positions = new ArrayList();

                if ( rowCount > 0 )
                {
                    this.positions.add( 0 );
                    String primaryDataMarkerColumn = getMarkerColumn();
                    int rowIndex = this.dataHolder.getWindowIndex( 0 );
                    // The first row's marker value becomes the starting comparison value and is
                    // not itself checked for null.
                    String value = this.dataHolder.getString( primaryDataMarkerColumn, 0, rowIndex );
                    for ( int i = 1; i < rowCount; ++i )
                    {
                        rowIndex = this.dataHolder.getWindowIndex( i );
                        String valueAt = this.dataHolder.getString( primaryDataMarkerColumn, i, rowIndex );

                        // A null marker on any row after the first aborts the build with a
                        // NullPointerException naming the column, row and window, and initialized
                        // stays false.
                        if ( valueAt != null )
                        {
                            // For markers A, A, B, B, B, C the loop adds rows 2 and 5, giving
                            // positions [0, 2, 5] and three groups.
                            if ( !valueAt.equals( value ) ) {
                                this.positions.add( i );
                                value = valueAt;
                            }
                        }
                        else
                        {
                            String message = "Missing value for markerColumn: " + primaryDataMarkerColumn + ", at row: " + i + ", for window: " + rowIndex;
                            throw new NullPointerException( message );
                        }
                    }

                }

                this.initialized = true;
            }

            return;
        }
    }



    @Override
    @ResultIgnorabilityUnspecified
    @NonNull
    @KeepMarker
    public final T get( int position )
    {
        buildIndex();

        int startIndex = getRowStart( position );
        int endIndex = 0;

        // Once getRowStart has returned, position is already in range, so this branch runs on
        // every successful call.
        if ( (position >= 0) && (position != this.positions.size()) )
        {
            // The last group runs to the holder's row count; every other group ends where the next
            // one starts.
            if ( position == (this.positions.size() - 1) ) {
                endIndex = Preconditions.checkNotNull(this.dataHolder).getCount();
            } else {
                endIndex = (Integer)this.positions.get( position + 1 );
            }

            // endIndex becomes the group's row count. With positions [0, 2, 5] and 6 rows,
            // position 1 gives 5 - 2 = 3 and position 2 gives 6 - 5 = 1.
            endIndex -= (Integer)this.positions.get( position );

            // A single-row group is reported with count 0 when a fallback column is defined and
            // its value in that row is null; with no fallback column it keeps count 1.
            if ( endIndex == 1 )
            {
                int baseIndex = getRowStart( position );
                int dataRow = Preconditions.checkNotNull(this.dataHolder).getWindowIndex( baseIndex );
                String columnFallback = getFallbackColumn();

                boolean hasValue = (columnFallback == null)
                        || this.dataHolder.getString( columnFallback, baseIndex, dataRow ) != null;

                if ( hasValue ) {
                    endIndex = 1;
                } else {
                    endIndex = 0;
                }
            }
        }

        // getValue receives the group's start row and the row count computed above.
        return getValue( startIndex, endIndex );
    }

    @Override
    @KeepMarker
    public int getCount()
    {
        buildIndex();
        return this.positions.size();
    }

    @KeepMarker
    public GroupedDataBuffer( @NonNull DataHolder dataHolder )
    {
        super( dataHolder );
    }

    /**
     * Returns null by default, which turns off the single-row check in get; subclasses may name a
     * column to enable it.
     */
    @RecentlyNullable
    @KeepMarker
    public String getFallbackColumn()
    {
        return null;
    }

    /**
     * Builds the item for one group from its start row and row count as computed in get.
     */
    @NonNull
    @KeepMarker
    public abstract T getValue( int position, int row );

    /**
     * Column whose value changes mark the start of a new group; buildIndex reads it as a string
     * for every row.
     */
    @NonNull
    @KeepMarker
    public abstract String getMarkerColumn();
}

/*
 * Checks the data-buffer layer over DataHolder. Rows come from a CursorWindow and are read through
 * DataBufferRef subclasses, a reusing iterator, grouping by a marker column, and the
 * DataBufferUtils page and freeze helpers. It also round-trips several Parcelable types through
 * their CREATORs to confirm that what writeToParcel emits can be read back field for field.
 */
package data.holder.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBufferTest {

    /**
     * A row view at one position. freeze joins name and group, so row 0 becomes "a:1".
     */
    static class Row extends DataBufferRef implements Freezable<String> {
        Row(DataHolder holder, int position) { super(holder, position); }
        @Override public String freeze() { return getString("name") + ":" + getInt("group"); }
        @Override public boolean isDataValid() { return true; }
    }

    /**
     * get builds a fresh Row on each call, so its rows are distinct objects, unlike those from
     * singleRefIterator.
     */
    static class Rows extends AbstractDataBuffer<Row> {
        Rows(DataHolder holder) { super(holder); }
        @Override public Row get(int i) { return new Row(dataHolder, i); }
    }

    /** Rows (name, group): (a, 1), (b, 1), (c, 2), with a next-page token. */
    private static DataHolder holder() {
        // Stores group as a long in column 1. The Row reads it back with getInt.
        CursorWindow window = new CursorWindow("rows");
        window.setNumColumns(2);
        String[][] rows = {{"a", "1"}, {"b", "1"}, {"c", "2"}};
        for (int i = 0; i < rows.length; i++) {
            window.allocRow();
            window.putString(rows[i][0], i, 0);
            window.putLong(Long.parseLong(rows[i][1]), i, 1);
        }
        Bundle metadata = new Bundle();
        metadata.putString(DataBufferUtils.NEXT_PAGE_TOKEN, "t");
        // Status code 0 and a next-page token in the metadata make hasNextPage true. No
        // previous-page key is set, so hasPreviousPage is false.
        DataHolder holder = new DataHolder(1, new String[]{"name", "group"}, new CursorWindow[]{window}, 0, metadata);
        holder.validateContents();
        return holder;
    }

    @Test
    public void readsRowsThroughBuffersRefsAndGroups() {
        Rows rows = new Rows(holder());
        assertEquals(3, rows.getCount());
        assertEquals("b", rows.get(1).getString("name"));
        assertFalse(rows.get(0).hasColumn("missing"));
        // Asking for position 3 of a three-row holder throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> rows.get(3));
        // The single-ref iterator hands back the same object each time and moves it along. After
        // two next() calls, first now reads row 1, "b".
        Iterator<Row> single = rows.singleRefIterator();
        Row first = single.next();
        assertSame(first, single.next());
        assertEquals("b", first.getString("name"));
        assertTrue(DataBufferUtils.hasNextPage(rows));
        assertFalse(DataBufferUtils.hasPreviousPage(rows));
        assertTrue(DataBufferUtils.isNotEmpty(rows));

        List<String> groups = new ArrayList<>();
        // Consecutive rows with equal group values form one entry given as start position and row
        // count. Groups 1,1,2 give "0x2" and then "2x1".
        GroupedDataBuffer<String> grouped = new GroupedDataBuffer<String>(holder()) {
            @Override public String getValue(int position, int count) { return position + "x" + count; }
            @Override public String getMarkerColumn() { return "group"; }
        };
        for (String g : grouped) {
            groups.add(g);
        }
        assertEquals(List.of("0x2", "2x1"), groups);

        // freezeToList freezes every row in order and then closes the buffer, which is why
        // isClosed is true afterwards.
        assertEquals(List.of("a:1", "b:1", "c:2"), DataBufferUtils.freezeToList(rows));
        assertTrue(rows.isClosed());
    }

    /**
     * Writes the value, rewinds to position 0 and reads it back with the given creator. Without
     * the rewind, the creator would start reading at the end of the written data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Object read = creator.createFromParcel(parcel);
        parcel.recycle();
        return (T) read;
    }

    @Test
    public void creatorsRebuildWhatTheStubsWrite() {
        Status status = new Status(1, 6, "need", null, new ConnectionResult(2));
        assertEquals(status, roundTrip(status, Status.CREATOR));
        assertEquals(new Scope(1, "email"), roundTrip(new Scope(1, "email"), Scope.CREATOR));

        // Robolectric's native runtime can't parcel a CursorWindow, so this holder has none.
        Bundle metadata = new Bundle();
        metadata.putString(DataBufferUtils.NEXT_PAGE_TOKEN, "t");
        // The status code 4 and the metadata bundle survive the round trip even though the holder
        // has no windows, and the column name list is kept too.
        DataHolder holder = roundTrip(new DataHolder(1, new String[]{"name"}, new CursorWindow[0], 4, metadata),
                DataHolder.CREATOR);
        assertEquals(0, holder.getCount());
        assertTrue(holder.hasColumn("name"));
        assertEquals(4, holder.getStatusCode());
        assertEquals("t", holder.getMetadata().getString(DataBufferUtils.NEXT_PAGE_TOKEN));

        // A teleporter written with a null descriptor reads back with a null descriptor and the
        // same type.
        BitmapTeleporter readTeleporter = roundTrip(new BitmapTeleporter(1, null, 3), BitmapTeleporter.CREATOR);
        assertEquals(3, readTeleporter.type);
        assertNull(readTeleporter.fileDescriptor);

        // One class mapping named "User" with a single field "id", wrapped with the root name
        // "User". The response parcel carries the int 42.
        ArrayList<zam> fields = new ArrayList<>(List.of(new zam(1, "id")));
        zan mappings = new zan(1, new ArrayList<>(List.of(new zal(1, "User", fields))), "User");
        Parcel data = Parcel.obtain();
        data.writeInt(42);
        SafeParcelResponse response = roundTrip(new SafeParcelResponse(1, data, mappings), SafeParcelResponse.CREATOR);
        assertEquals("User", response.mappings.rootName);
        assertEquals("id", response.mappings.entries.get(0).fields.get(0).key);
        // The data parcel comes back positioned past what was read, so it must be rewound before
        // 42 can be read.
        response.data.setDataPosition(0);
        assertEquals(42, response.data.readInt());
        // newArray gives an array of nulls, and a Status built from a code alone has no
        // resolution.
        assertArrayEquals(new Status[2], Status.CREATOR.newArray(2));
        assertNull(new Status(0).getResolution());
    }
}

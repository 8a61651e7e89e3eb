/*
 * Tracks first-seen times in a map keyed by ObservedCell, so cells are matched through its equals
 * and hashCode. update rebuilds the map from the current cells only, carrying over existing times.
 * Every method synchronizes on the collector.
 */
package app.cell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** When each cell was first seen, so a cell's age can be told. */
public final class CellStatsCollector {
    private final Map<ObservedCell, Long> firstSeen = new HashMap<>();

    public synchronized void clear() {
        firstSeen.clear();
    }

    /** Milliseconds since the cell was first seen; 0 for a cell not seen before. */
    public synchronized long getAge(ObservedCell cell) {
        Long seen = firstSeen.get(cell);
        return seen == null ? 0 : DeviceUtils.now() - seen;
    }

    /** Keeps the first-seen time of these cells and forgets the cells no longer there. */
    public synchronized void update(ArrayList<ObservedCell> cells) {
        Map<ObservedCell, Long> kept = new HashMap<>();
        long now = DeviceUtils.now();
        for (ObservedCell cell : cells) {
            Long seen = firstSeen.get(cell);
            // A new cell takes the scan time. For example, a cell first seen at 1000 and queried
            // at 4000 is 3000 ms old.
            kept.put(cell, seen == null ? now : seen);
        }
        firstSeen.clear();
        firstSeen.putAll(kept);
    }
}

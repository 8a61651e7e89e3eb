package app.cell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** When each cell was first seen, so a cell's age can be told. */
public final class CellStatsCollector {
    private final Map<CellInfo2, Long> firstSeen = new HashMap<>();

    public synchronized void clear() {
        firstSeen.clear();
    }

    /** Milliseconds since the cell was first seen; 0 for a cell not seen before. */
    public synchronized long getAge(CellInfo2 cell) {
        Long seen = firstSeen.get(cell);
        return seen == null ? 0 : DeviceUtils.now() - seen;
    }

    /** Keeps the first-seen time of these cells and forgets the cells no longer there. */
    public synchronized void update(ArrayList<CellInfo2> cells) {
        Map<CellInfo2, Long> kept = new HashMap<>();
        long now = DeviceUtils.now();
        for (CellInfo2 cell : cells) {
            Long seen = firstSeen.get(cell);
            kept.put(cell, seen == null ? now : seen);
        }
        firstSeen.clear();
        firstSeen.putAll(kept);
    }
}

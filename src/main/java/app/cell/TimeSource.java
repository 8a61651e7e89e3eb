/*
 * Both fields are volatile so that readers on other threads see them; updateCells writes the cells
 * first, then the time.
 */
package app.cell;

import java.util.List;

/** The latest cells the scan reported, and when. */
public final class TimeSource {
    public static volatile List<Cell> latestCells;
    public static volatile long updatedAt;

    public static void updateCells(List<Cell> cells) {
        latestCells = cells;
        updatedAt = DeviceUtils.now();
    }
}

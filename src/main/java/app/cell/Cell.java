/*
 * Holds the fields that every cell record shares (operator codes, signal readings, update times,
 * age and the main and newApi flags) and the copying contract the four subclasses follow. Each
 * subclass's copy() builds a new instance of its own type, calls the final copyFrom for these base
 * fields, then copies its own fields. clone() only forwards to copy().
 */
package app.cell;

/**
 * Shared cell fields. mcc and mnc are strings here, unlike the int fields in ObservedCell.
 */
public abstract class Cell {
    public String mcc;
    public String mnc;


    public int signalStrength;
    public int asuLevel;


    public long lastUpdateSystemMills;
    public long lastUpdateUtcMills;
    public int age;

    public boolean main;
    public boolean newApi;

    /**
     * Both operator codes start as empty strings rather than null.
     */
    public Cell(boolean isMainCell, boolean isNewApi) {
        this.mcc = "";
        this.mnc = "";
        this.signalStrength = 99;
        this.asuLevel = Integer.MAX_VALUE;
        this.lastUpdateSystemMills = 0;
        this.lastUpdateUtcMills = 0;
        this.age = 0;
        this.main = isMainCell;
        this.newApi = isNewApi;
    }

    /**
     * Final, so no subclass can skip a base field. It also overwrites main and newApi, replacing
     * whatever the subclass constructor was given.
     */
    public final void copyFrom(Cell cell) {
        this.mcc = cell.mcc;
        this.mnc = cell.mnc;
        this.signalStrength = cell.signalStrength;
        this.asuLevel = cell.asuLevel;
        this.lastUpdateSystemMills = cell.lastUpdateSystemMills;
        this.lastUpdateUtcMills = cell.lastUpdateUtcMills;
        this.age = cell.age;
        this.main = cell.main;
        this.newApi = cell.newApi;
    }

    public abstract Cell copy();

    /**
     * Object.clone is never called; the result is whatever the subclass's copy() builds.
     */
    @Override
    public Object clone()
            throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Subclasses print their own fields first and append this block directly after them.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AmapCell").append("{");
        sb.append("mcc=").append(this.mcc);
        sb.append(", mnc=").append(this.mnc);
        sb.append(", signalStrength=").append(this.signalStrength);
        sb.append(", asulevel=").append(this.asuLevel);
        sb.append(", lastUpdateSystemMills=").append(this.lastUpdateSystemMills);
        sb.append(", lastUpdateUtcMills=").append(this.lastUpdateUtcMills);
        sb.append(", age=").append(this.age);
        sb.append(", main=").append(this.main);
        sb.append(", newapi=").append(this.newApi);
        sb.append("}");
        return sb.toString();
    }
}

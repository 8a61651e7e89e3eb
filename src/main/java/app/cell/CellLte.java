/*
 * LTE cell record that adds lac, cid, pci, earfcn and timingAdvance to the shared fields, with
 * copy and toString extended to cover them.
 */
package app.cell;

public final class CellLte
        extends
        Cell {
    public int lac = 0;
    public int cid = 0;
    /**
     * 2147483647 equals Integer.MAX_VALUE, the same starting value that earfcn and timingAdvance
     * use.
     */
    public int pci = 2147483647;

    public int earfcn = Integer.MAX_VALUE;
    public int timingAdvance = Integer.MAX_VALUE;

    /**
     * Always sets newApi to true; the caller chooses only main.
     */
    public CellLte(boolean isMain) {
        super(isMain, true);
    }

    /**
     * The constructor forces newApi to true, but copyFrom then copies the source's newApi. A copy
     * therefore keeps that flag even if it was changed after construction.
     */
    @Override
    public final Cell copy() {
        CellLte cellLte = new CellLte(this.main);
        cellLte.copyFrom(this);
        cellLte.lac = this.lac;
        cellLte.cid = this.cid;
        cellLte.pci = this.pci;
        cellLte.earfcn = this.earfcn;
        cellLte.timingAdvance = this.timingAdvance;
        return cellLte;
    }


    @Override
    public final Object clone()
            throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AmapCellLte").append("{");
        sb.append("lac=").append(this.lac);
        sb.append(", cid=").append(this.cid);

        sb.append(", pci=").append(this.pci);

        sb.append(", earfcn=").append(this.earfcn);
        sb.append(", timingAdvance=").append(this.timingAdvance);
        sb.append("}").append(super.toString());
        return sb.toString();
    }
}

/*
 * GSM cell record that adds lac, cid, psc, arfcn, bsic and timingAdvance to the shared fields.
 * copy and toString extend the base versions to cover these six fields.
 */
package app.cell;

public final class CellGsm
        extends
        Cell {
    public int lac = 0;
    public int cid = 0;
    /**
     * psc, arfcn, bsic and timingAdvance start at Integer.MAX_VALUE while lac and cid start at 0.
     * copy() carries those starting values over unchanged if they are never set.
     */
    public int psc = Integer.MAX_VALUE;

    public int arfcn = Integer.MAX_VALUE;

    public int bsic = Integer.MAX_VALUE;
    public int timingAdvance = Integer.MAX_VALUE;

    public CellGsm(boolean main, boolean newApi) {
        super(main, newApi);
    }

    @Override
    public final Cell copy() {
        CellGsm cellGsm = new CellGsm(main, newApi);
        cellGsm.copyFrom(this);
        cellGsm.lac = this.lac;
        cellGsm.cid = this.cid;
        cellGsm.psc = this.psc;
        cellGsm.arfcn = this.arfcn;
        cellGsm.bsic = this.bsic;
        cellGsm.timingAdvance = this.timingAdvance;
        return cellGsm;
    }

    @Override
    public final Object clone()
            throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Prints the six GSM fields, then appends the base block with no separator.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AmapCellGsm").append("{");
        sb.append("lac=").append(this.lac);
        sb.append(", cid=").append(this.cid);
        sb.append(", psc=").append(this.psc);
        sb.append(", arfcn=").append(this.arfcn);
        sb.append(", bsic=").append(this.bsic);
        sb.append(", timingAdvance=").append(this.timingAdvance);
        sb.append("}").append(super.toString());
        return sb.toString();
    }
}

/*
 * WCDMA cell record that adds lac, cid, psc and uarfcn to the shared fields, with copy and
 * toString extended to cover them.
 */
package app.cell;

public final class CellWcdma
        extends
        Cell {
    public int lac = 0;
    public int cid = 0;
    /**
     * psc and uarfcn start at Integer.MAX_VALUE, while lac and cid start at 0.
     */
    public int psc = Integer.MAX_VALUE;

    public int uarfcn = Integer.MAX_VALUE;


    public CellWcdma(boolean main, boolean newApi) {
        super(main, newApi);
    }

    /**
     * Builds a new CellWcdma with the same flags, lets copyFrom fill the base fields, then copies
     * the four WCDMA fields.
     */
    @Override
    public final Cell copy() {
        CellWcdma cellWcdma = new CellWcdma(this.main, this.newApi);
        cellWcdma.copyFrom(this);
        cellWcdma.lac = this.lac;
        cellWcdma.cid = this.cid;
        cellWcdma.psc = this.psc;
        cellWcdma.uarfcn = this.uarfcn;
        return cellWcdma;
    }

    @Override
    public final Object clone()
            throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AmapCellWcdma").append("{");
        sb.append("lac=").append(this.lac);
        sb.append(", cid=").append(this.cid);

        sb.append(", psc=").append(this.psc);

        sb.append(", uarfcn=").append(this.uarfcn);
        sb.append("}").append(super.toString());
        return sb.toString();
    }
}

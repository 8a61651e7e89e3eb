/*
 * CDMA cell record that adds sid, nid, bid and an integer latitude and longitude to the shared
 * fields. copy and toString extend the base versions to cover these five fields.
 */
package app.cell;

public final class CellCdma
        extends
        Cell {
    public int sid = 0;
    public int nid = 0;
    public int bid = 0;
    public int latitude;
    public int longitude;


    public CellCdma(boolean main, boolean newApi) {
        super(main, newApi);
    }

    /**
     * The flags passed to the constructor are set again by copyFrom. The five CDMA fields are then
     * copied, giving an independent CellCdma.
     */
    @Override
    public final Cell copy() {
        CellCdma cellCdma = new CellCdma(main, newApi);
        cellCdma.copyFrom(this);
        cellCdma.sid = this.sid;
        cellCdma.nid = this.nid;
        cellCdma.bid = this.bid;
        cellCdma.latitude = this.latitude;
        cellCdma.longitude = this.longitude;
        return cellCdma;
    }

    @Override
    public final Object clone()
            throws CloneNotSupportedException {
        return copy();
    }

    /**
     * The result is the CDMA fields in braces, followed with no separator by the base block.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AmapCellCdma").append("{");
        sb.append("sid=").append(this.sid);
        sb.append(", nid=").append(this.nid);
        sb.append(", bid=").append(this.bid);
        sb.append(", latitude=").append(this.latitude);
        sb.append(", longitude=").append(this.longitude);
        sb.append("}").append(super.toString());
        return sb.toString();
    }
}

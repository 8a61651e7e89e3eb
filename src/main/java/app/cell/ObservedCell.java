/*
 * Holds one cell from a radio scan as public mutable fields, with defaults for values not read.
 * Identity depends on type. getCellKey builds a text key through toCellKey or toCdmaKey. equals
 * and hashCode use matching field sets, so cells can key hash maps such as CellStatsCollector's
 * first-seen table. The fields are mutable, so changing an identity field of a cell already in a
 * hash map leaves it stored under its old hash.
 */
package app.cell;

import java.util.Locale;

/**
 * One observed cell. Which fields count for identity depends on type: sid, nid and bid for type 2,
 * and mcc, mnc and cid (or cellKey) for the rest.
 */
public final class ObservedCell {
    public int mcc = 0;
    public int mnc = 0;
    public int lac = 0;
    public int cid = 0;
    public long cellKey = 0;
    public int psc = 0;
    public int uarfcn = 0;

    public int sid = 0;
    public int nid = 0;
    public int bid = 0;
    public int latitude = 0;
    public int longitude = 0;

    /**
     * -113 equals what DeviceUtils.asuToDbm gives for asu 0.
     */
    public int signal = -113;
    public short age = 0;
    public long lastUpdate = 0;
    public int pci = 32767;
    public int arfcn = 2147483647;
    /**
     * For type 5, timingAdvance takes part in equals and hashCode, so a cell still at this default
     * only matches others also at the default.
     */
    public int timingAdvance = Integer.MAX_VALUE;

    public int type = 0;         //类型 1:gsm 2:cdma 3:lte 4:wcdma

    //是否主网络
    public boolean registered = false;


    /**
     * isNetwork sets registered; every other field keeps its default until set.
     */
    public ObservedCell(int type, boolean isNetwork) {
        super();
        this.type = type;
        this.registered = isNetwork;
    }

    public final int getSignal() {
        return signal;
    }

    /**
     * Returns null for any type outside 1 to 5. Type 2 is keyed on sid/nid/bid. The other known
     * types share the mcc/mnc/identity form.
     */
    public final String getCellKey() {
        switch (type) {
            case 1:
                // Types 1, 3, 4 and 5 share one format; type 5 differs only in using cellKey as
                // the identity.
                return toCellKey();
            case 2:
                return toCdmaKey();
            case 3:
                return toCellKey();
            case 4:
                return toCellKey();
            case 5:
                return toCellKey();
        }
        return null;
    }

    /**
     * Type 5 keys on the long cellKey. Every other type widens the int cid.
     */
    public final long getIdentityValue() {
        if (type == 5) {
            return cellKey;
        } else {
            return cid;
        }
    }

    // lac 不参与键值，固定写 0
    public final String toCellKey() {
        // E.g. type 3, mcc 460, mnc 1, cid 12345 gives "3#460#1#0#12345".
        return type + "#" + mcc + "#" + mnc + "#0#" + getIdentityValue();
    }

    public final String toCdmaKey() {
        // E.g. sid 13824, nid 2, bid 4321 gives "2#13824#2#4321".
        return type + "#" + sid + "#" + nid + "#" + bid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof ObservedCell) {
            ObservedCell oB = (ObservedCell) obj;
            // Switches on the other object's type and then requires this.type to match, so cells
            // of different types are never equal. mcc is not compared.
            switch (oB.type) {
                case 1:
                    if (type != 1) {
                        return false;
                    }

                    // lac is compared here even though the text key always writes 0 for it, so two
                    // cells with the same key can still be unequal.
                    if (oB.lac == lac && oB.cid == cid && oB.mnc == mnc)
                        return true;
                    return false;
                case 2:
                    if (type != 2) {
                        return false;
                    }

                    if (oB.bid == bid && oB.nid == nid && oB.sid == sid)
                        return true;
                    return false;
                case 3:
                    if (type != 3) {
                        return false;
                    }

                    if (oB.lac == lac && oB.cid == cid && oB.mnc == mnc)
                        return true;
                    return false;
                case 4:
                    if (type != 4) {
                        return false;
                    }

                    if (oB.lac == lac && oB.cid == cid && oB.mnc == mnc)
                        return true;
                    return false;
                // Type 5 compares cellKey and timingAdvance instead of cid and mnc.
                case 5:
                    if (type != 5) {
                        return false;
                    }

                    if (oB.lac == lac && oB.cellKey == cellKey && oB.timingAdvance == timingAdvance)
                        return true;
                    return false;
            }
        }
        // Any type outside 1 to 5 falls through here, so such an object is not even equal to
        // itself.
        return false;
    }

    @Override
    public final int hashCode() {
        // Sums the hashes of decimal strings. int addition wraps silently on overflow.
        int i = String.valueOf(type).hashCode();
        int j;
        // The fields hashed match the fields equals compares for each type, so equal cells always
        // hash alike.
        if (type == 2) {
            j = String.valueOf(bid).hashCode() + String.valueOf(nid).hashCode();
            j += String.valueOf(sid).hashCode();
        } else if (type == 5) {
            j = String.valueOf(lac).hashCode() + String.valueOf(cellKey).hashCode();
            j += String.valueOf(timingAdvance).hashCode();
        } else {
            j = String.valueOf(lac).hashCode() + String.valueOf(cid).hashCode();
            j += String.valueOf(mnc).hashCode();
        }
        return i + j;
    }

    @Override
    public final String toString() {
        // Types other than 1 to 4, including 5, print "unknown". Locale.CHINA keeps the digit
        // formatting fixed whatever the device locale is.
        String text = "unknown";
        switch (type) {
            case 1:
                text = String.format(Locale.CHINA, "GSM lac=%d, cid=%d, mnc=%s,  sig=%d, age=%d, reg=%b",
                        lac, cid, mnc, signal, age, registered);
                break;
            case 2:
                text = String.format(Locale.CHINA, "CDMA bid=%d, nid=%d, sid=%d,  sig=%d, age=%d, reg=%b",
                        bid, nid, sid, signal, age, registered);
                break;
            case 3:
                // LTE and WCDMA add pci to the text; GSM and CDMA don't.
                text = String.format(Locale.CHINA, "LTE lac=%d, cid=%d, mnc=%s, sig=%d, age=%d, reg=%b, pci=%d",
                        lac, cid, mnc, signal, age, registered, pci);
                break;
            case 4:
                text = String.format(Locale.CHINA, "WCDMA lac=%d, cid=%d, mnc=%s,  sig=%d, age=%d, reg=%b, pci=%d",
                        lac, cid, mnc, signal, age, registered, pci);
                break;
        }
        return text;
    }
}

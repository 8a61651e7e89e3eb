/*
 * Wi-Fi scan record holding a MAC packed into a long, the ssid, rssi, frequency, timing fields and
 * a connected flag. parseMac turns separated hexadecimal MAC text into that long form. copy() and
 * clone() both return a new instance with every field duplicated.
 */
package app.cell;

public final class WifiInfo {

    public long mac;


    public String ssid;

    public int rssi = -113;

    // 频率
    public int frequency;


    public long timestamp;

    public long lastUpdateUtcMills = 0;

    public short freshness;

    // 是否已经连接
    public boolean connected = false;

    /**
     * Only connected comes from the argument. rssi and lastUpdateUtcMills keep their declared
     * starting values, and the other fields default to zero or null.
     */
    public WifiInfo(boolean connect) {
        super();
        this.connected = connect;
    }

    // 将十六进制 MAC 字符串解析为长整型，跳过 ':' 和 '|' 分隔符，须恰好 12 位十六进制数字
    public static long parseMac(String str) {
        long j = 0;
        if (str == null || str.length() == 0) {
            j = 0;
        } else {
            // Scans right to left, so the last digit is the least significant and each earlier
            // digit is shifted 4 more bits.
            int i = str.length() - 1;
            int i2 = 0;
            while (i >= 0) {
                long charAt = (long) str.charAt(i);
                long j2 = j;
                if (charAt < 48 || charAt > 57) {
                    if (charAt < 97 || charAt > 102) {
                        if (charAt < 65 || charAt > 70) {
                            if (charAt != 58 && charAt != 124) {
                                // Any character that is neither a hex digit nor a separator aborts
                                // with 0.
                                return 0;
                            }
                            i--;
                            continue;
                        } else
                            charAt -= 65;
                    } else
                        charAt -= 97;
                    j2 = j + ((charAt + 10) << i2);
                } else
                    j2 = j + ((charAt - 48) << i2);
                i2 += 4;
                i--;
                j = j2;
            }
            // i2 grows by 4 per digit, so 48 means exactly 12 digits. For example,
            // 00:00:00:00:00:1F gives 'F' as 15 at shift 0 plus '1' as 16, returning 31. By
            // contrast, 1A:2B has only 4 digits and returns 0.
            if (i2 != 48) {
                j = 0;
            }
        }
        return j;
    }


    public final WifiInfo copy() {
        WifiInfo wifiInfo = new WifiInfo(this.connected);
        wifiInfo.mac = this.mac;
        wifiInfo.ssid = this.ssid;
        wifiInfo.rssi = this.rssi;
        wifiInfo.frequency = this.frequency;
        wifiInfo.timestamp = this.timestamp;
        wifiInfo.lastUpdateUtcMills = this.lastUpdateUtcMills;
        wifiInfo.freshness = this.freshness;
        wifiInfo.connected = this.connected;
        return wifiInfo;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final String toString() {
        return "AmapWifi{" + "mac=" + mac + ", ssid='" + ssid + '\'' + ", rssi=" + rssi
                + ", frequency=" + frequency + ", timestamp=" + timestamp
                + ", lastUpdateUtcMills=" + lastUpdateUtcMills + ", freshness=" + ((int) freshness)
                + ", connected=" + connected + '}';
    }
}

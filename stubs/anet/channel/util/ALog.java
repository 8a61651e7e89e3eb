// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.util;

import android.util.Log;

/** Logs through android.util.Log as "tag [seq] message key value ...". */
public class ALog {
    private static String line(String msg, String seq, Object... kv) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) {
            sb.append('[').append(seq).append("] ");
        }
        sb.append(msg);
        for (Object o : kv) {
            sb.append(' ').append(o);
        }
        return sb.toString();
    }

    public static boolean isPrintLog(int level) {
        return level >= Log.INFO;
    }

    public static void i(String tag, String msg, String seq, Object... kv) {
        Log.i(tag, line(msg, seq, kv));
    }

    public static void w(String tag, String msg, String seq, Object... kv) {
        Log.w(tag, line(msg, seq, kv));
    }

    public static void e(String tag, String msg, String seq, Object... kv) {
        Log.e(tag, line(msg, seq, kv));
    }

    public static void e(String tag, String msg, String seq, Throwable t, Object... kv) {
        Log.e(tag, line(msg, seq, kv), t);
    }
}

// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel;

import android.content.Context;

/** The app facts the network SDK was started with. */
public class GlobalAppRuntimeInfo {
    public static volatile String ttid;
    public static volatile String utdid;
    public static volatile String currentProcess;
    public static volatile long initTime;
    public static volatile Context context;

    public static void setTtid(String value) {
        ttid = value;
    }

    public static void setUtdid(String value) {
        utdid = value;
    }

    public static void setCurrentProcess(String value) {
        currentProcess = value;
    }

    public static void setInitTime(long value) {
        initTime = value;
    }

    public static void setContext(Context value) {
        context = value;
    }
}

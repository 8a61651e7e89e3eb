// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.appmonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the statistics committed to it; this library sends them nowhere. */
public class AppMonitor {
    private static final AppMonitor INSTANCE = new AppMonitor();

    public final List<Object> committed = new CopyOnWriteArrayList<>();

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void commitStat(Object statistic) {
        committed.add(statistic);
    }
}

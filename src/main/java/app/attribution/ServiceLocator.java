/*
 * Builds and holds the SDK's shared services. The constructor starts loading the FM_config
 * preferences in the background and wraps them in a PrefsStore. It then creates the stats config,
 * request client, client info, stats reporter and data store. AppState's application context must
 * be set first, or the constructor throws NullPointerException.
 */
package app.attribution;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class ServiceLocator {

    public final StatsClient requester;

    public final PrefsStore prefsStore;

    public final StatsReporter statsReporter;
    public final ClientInfo clientInfo;

    public final InitStatus initStatus;

    public final StatsConfig statsConfig;

    public final DataStore dataStore;

    public ServiceLocator() {
        Context appContext = AppState.getInstance().getAppContext();
        initStatus = new InitStatus();
        PrefsLoader prefsLoader = new PrefsLoader();
        // preload data in background
        Future<SharedPreferences> prefsFuture = prefsLoader.load(appContext.getApplicationContext(), "FM_config", null);

        prefsStore = new PrefsStore(prefsFuture);
        // Blocks until the preferences finish loading, since getConfig waits on the future.
        statsConfig = prefsStore.getConfig();

        // this is passed before the constructor ends, so clientInfo, statsReporter and dataStore
        // are not yet set at this point.
        requester = StatsClient.getInstance(this);

        clientInfo = ClientInfo.create(appContext.getApplicationContext(), prefsStore);

        statsReporter = StatsReporter.create(appContext.getApplicationContext());
        dataStore = DataStore.create(appContext.getApplicationContext());
    }

    public StatsClient getRequester() {
        return requester;
    }

    public PrefsStore getPrefsStore() {
        return prefsStore;
    }

    public InitStatus getInitStatus() {
        return initStatus;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public StatsReporter getStatsReporter() {
        return statsReporter;
    }

    public StatsConfig getStatsConfig() {
        return statsConfig;
    }

    public DataStore getDataStore() {
        return dataStore;
    }
}

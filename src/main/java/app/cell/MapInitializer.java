/*
 * Builds an app configuration from caller-supplied user fields and keeps it with the application
 * context and debug flag. It saves that configuration through OfflineConfigStore. Later it reports
 * a city pair through MapStatistics, together with the configurations loaded back from the store.
 * showCity reads context and config, so it depends on an earlier successful init.
 */
package app.cell;

import android.content.Context;

import com.amap.api.mapcore.util.eu;

import java.util.List;

public final class MapInitializer {
    public Context context;
    public boolean isDebug = true;
    public AppConfig config;
    public OfflineConfigStore configStore = new OfflineConfigStore("4083DFD19C2EC4AE42387F9068D7EE28");
    public String apiKey = "4083DFD19C2EC4AE42387F9068D7EE28";

    public final void init(Context ctx, boolean isDebug, String userId, String registerTime, String usecode, String[] data) {
        try {
            // Any eu thrown while building or saving is swallowed. Fields assigned before the
            // failure stay set.
            AppConfig config = new AppConfig.Builder(userId, registerTime, userId).setValues(data).setCode(usecode).build();
            // A null context leaves every field unchanged and saves nothing.
            if (ctx == null)
                return;
            this.context = ctx.getApplicationContext();
            this.config = config;
            this.isDebug = isDebug;
            configStore.save(this.context, this.config);
        } catch (eu ignored) {
        }
    }

    public final void showCity(String cityX, String cityY) {
        List<AppConfig> configs = configStore.load(this.context);
        MapStatistics statistics = MapStatistics.Holder.INSTANCE;
        MapStatistics.report(this.context, cityX, cityY, configs, this.isDebug, this.config);
    }
}

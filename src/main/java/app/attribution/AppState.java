/*
 * Holds process-wide SDK settings in one shared instance: app key, channel, debug flag, install
 * snapshot, application context, callback, clipboard data and two permission flags. Some getters
 * fill their field on first read. The permission getters query the context, the install snapshot
 * is created on demand, and the debug flag defaults to true. setAppContext must run before the
 * first permission getter, because those checks go through appContext.
 */
package app.attribution;

import annotation.NonNull;

import android.content.ClipData;
import android.content.Context;

import app.config.ConfigSnapshot;

public class AppState {

    public static final AppState INSTANCE = new AppState();

    public static AppState getInstance() {
        return INSTANCE;
    }

    public String appKey;
    public Boolean debugEnabled;
    public String channel;
    public ConfigSnapshot installInfo;
    public Context appContext;
    public Runnable callback;
    public ClipData clipData;
    public Boolean phoneStatePermitted;
    public Boolean storagePermitted;

    public Boolean getStoragePermitted() {
        if(storagePermitted==null){
            // The check runs once and its result is cached. A permission granted later is not seen
            // unless the public field is reset to null.
            storagePermitted = PermissionUtils.hasStoragePermission(appContext);
        }
        return storagePermitted;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @NonNull
    public Boolean getPhoneStatePermitted() {
        if(phoneStatePermitted==null){
            // Cached like the storage flag. setPhoneStatePermitted can overwrite the cached value,
            // and null makes the next read check again.
            phoneStatePermitted = PermissionUtils.hasPhoneStatePermission(appContext);
        }
        return phoneStatePermitted;
    }

    public void setPhoneStatePermitted(Boolean phonePermitted) {
        this.phoneStatePermitted = phonePermitted;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // retained. A null argument throws NullPointerException.
        this.appContext = appContext.getApplicationContext();
    }

    @NonNull
    public ConfigSnapshot getInstallInfo() {
        if (installInfo == null) {
            installInfo = ConfigSnapshot.create();
        }
        return installInfo;
    }

    public void setInstallInfo(ConfigSnapshot installInfo) {
        this.installInfo = installInfo;
    }

    public ClipData getClipData() {
        return clipData;
    }

    public void setClipData(ClipData clipData) {
        this.clipData = clipData;
    }

    @NonNull
    public Boolean isDebugEnabled() {
        if (debugEnabled == null) {
            // An unset flag becomes true and is written back. Debug output is therefore on unless
            // setDebugEnabled(false) is called.
            debugEnabled = Boolean.TRUE;
        }
        return debugEnabled;
    }

    public void setDebugEnabled(Boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public Runnable getCallback() {
        return callback;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}

/*
 * Mutable holder for two optional ids. create starts with both null, and the setters return the
 * same object so calls can be chained. isEmpty treats null and zero-length strings alike.
 */
package app.config;

/** Ids the app supplies itself; an id it leaves empty is read from the device. */
public class ConfigSnapshot {
    public String deviceId;
    public String androidId;

    public static ConfigSnapshot create() {
        return new ConfigSnapshot();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ConfigSnapshot setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getAndroidId() {
        return androidId;
    }

    public ConfigSnapshot setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }
}

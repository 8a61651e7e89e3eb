// Stand-in for the vendor device-id service a device runs (the DeviceIdService interface); written from this project's callers.
package vendor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import deviceid.DeviceIdService;

/** Gives each caller package its own ids and the device one device id and one advertising id. */
public final class DeviceIdProvider extends DeviceIdService.Stub {
    private final String deviceId = UUID.randomUUID().toString();
    private final String oaid = UUID.randomUUID().toString();
    private final Map<String, String> packageIds = new ConcurrentHashMap<>();

    private String idFor(String kind, String packageName) {
        return packageIds.computeIfAbsent(kind + ":" + packageName, k -> UUID.randomUUID().toString());
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceIdForPackage(String packageName) {
        return idFor("device", packageName);
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    @Override
    public String getOaidForPackage(String packageName) {
        return idFor("oaid", packageName);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isSupportedForPackage(String packageName) {
        return packageName != null && !packageName.isEmpty();
    }
}

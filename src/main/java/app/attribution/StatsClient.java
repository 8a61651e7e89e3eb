/*
 * Sends attribution and statistics requests over HTTPS, attaching a shared set of device and
 * install parameters to each. Each endpoint method encodes its input (except raw event text),
 * picks the events host or the API host, and goes through send. send rebuilds the common
 * parameters and hands the URL, encoded parameters, body bytes and headers to HttpClient. Failures
 * are reported to ServerHosts.handleError before the result is returned. A process-wide instance
 * is created lazily by getInstance.
 */
package app.attribution;

import annotation.NonNull;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ConfigSnapshot;

public class StatsClient {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    public static volatile StatsClient instance;
    public Map<String, Object> commonParams;
    public final ParamEncoder encoder = new ParamEncoder();
    public final HttpClient httpTransport;
    public final ServiceLocator sdkSettings;

    /**
     * Later calls return the first instance, even if a different ServiceLocator is passed.
     */
    public static StatsClient getInstance(ServiceLocator serviceLocator) {
        if (instance == null) {
            synchronized (StatsClient.class) {
                if (instance == null) {
                    instance = new StatsClient(serviceLocator, new HttpClient());
                }
            }
        }
        return instance;
    }

    public StatsClient(ServiceLocator serviceLocator, HttpClient httpClient) {
        this.sdkSettings = serviceLocator;
        this.httpTransport = httpClient;
    }

    /**
     * Device fields are gathered once, on the first call, and cached in commonParams; the install
     * id and current time are rewritten on every call, so the same mutable map is returned each
     * time.
     */
    public final Map<String, Object> buildCommonParams() {
        ClientInfo deviceInfo = this.sdkSettings.getClientInfo();
        StatsConfig statsConfig = this.sdkSettings.getStatsConfig();
        DataStore dataStore = this.sdkSettings.getDataStore();
        ConfigSnapshot deviceIdConfig = AppState.getInstance().getInstallInfo();
        String appKey = AppState.getInstance().getAppKey();
        if (this.commonParams == null) {
            HashMap hashMap = new HashMap();
            this.commonParams = hashMap;
            // Prefers the configured device id; the IMEI from ClientInfo is used only when that id
            // is empty and debug is enabled.
            if (!ConfigSnapshot.isEmpty(deviceIdConfig.getDeviceId())) {
                this.commonParams.put("", deviceIdConfig.getDeviceId());
            } else if (AppState.getInstance().isDebugEnabled()) {
                this.commonParams.put("", deviceInfo.getImei());
            }
            if (!ConfigSnapshot.isEmpty(deviceIdConfig.getAndroidId())) {
                this.commonParams.put("andI", deviceIdConfig.getAndroidId());
            } else {
                this.commonParams.put("andI", deviceInfo.getAndroidId());
            }
            this.commonParams.put("", deviceInfo.getOsVersion());
            this.commonParams.put("", deviceInfo.getModel());
            this.commonParams.put("", deviceInfo.getBrand());
            this.commonParams.put("", String.valueOf(deviceInfo.getOsApiLevel()));
            this.commonParams.put("", "2.8.1");
        }
        // Uses the configured install id unless it is empty, and otherwise falls back to the one
        // stored for the app key.
        this.commonParams.put("", TextUtils.isEmpty(statsConfig.getInstallId()) ? dataStore.getInstallId(appKey) : statsConfig.getInstallId());
        this.commonParams.put("", String.valueOf(System.currentTimeMillis()));
        return this.commonParams;
    }

    public ApiResult sendInit(Map<String, ?> map) {
        return postRaw("/init", encodeParams(map));
    }

    public ApiResult sendWakeup(Map<String, ?> map) {
        return post("/stats/wakeup", encodeParams(map), false);
    }

    public ApiResult sendEvents(String events) {
        return post("/stats/events", events, true);
    }

    public ApiResult postDecodeWakeup(Map<String, ?> map) {
        return postRaw("/decode-wakeup-url", encodeParams(map));
    }

    public ApiResult sendShareReport(Map<String, ?> map) {
        return post("/share/report", encodeParams(map), false);
    }

    /**
     * Joins the https scheme, the host, the fixed API prefix, the current app key and the path.
     */
    public final String buildUrl(String host, String path) {
        return "https://" + host + "/api/v2_5/android/" + AppState.getInstance().getAppKey() + path;
    }

    /**
     * Serves init and decode-wakeup, which go to the events host, while post serves the other
     * endpoints on the API host.
     */
    public final ApiResult postRaw(String path, @NonNull String body) {
        ApiResult send = send(buildUrl(ServerHosts.getEventsHost(), path), body, false);
        if (!send.isSuccess()) {
            ServerHosts.handleError();
        }
        return send;
    }

    public final ApiResult post(String path, @NonNull String body, boolean plainText) {
        ApiResult send = send(buildUrl(ServerHosts.getApiHost(), path), body, plainText);
        if (!send.isSuccess()) {
            ServerHosts.handleError();
        }
        return send;
    }

    /**
     * Only sendEvents passes plainText as true, which adds a content-type header and the body's
     * byte length as content-length.
     */
    public final ApiResult send(String url, String body, boolean plainText) {
        String encodeParams = encodeParams(buildCommonParams());
        byte[] bytes = body.getBytes(EncodingConstants.CHARSET);
        HashMap<String, String> headers = new HashMap<>();
        if (plainText) {
            headers.put("content-type", "text/plain;charset=utf-8");
            headers.put("content-length", String.valueOf(bytes.length));
        }
        return this.httpTransport.post(url, encodeParams, bytes, headers);
    }

    /**
     * Builds key=value pairs joined by '&' from encoded keys and values; it skips null keys or
     * values, keys or values that encode to empty, and values that are neither String nor List.
     */
    public final String encodeParams(Map<String, ?> map) {
        if (map == null) {
            return "";
        }
        // Copying into a HashMap means the pairs come out in hash order, not in the caller's
        // order.
        HashMap<String, Object> params = new HashMap<>(map);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (!(key == null || value == null)) {
                String encodeKey = this.encoder.encodeKey(key);
                if (!TextUtils.isEmpty(encodeKey)) {
                    if (value instanceof String) {
                        String encodeValue = this.encoder.encodeValue((String) value);
                        if (!TextUtils.isEmpty(encodeValue)) {
                            sb.append(encodeKey);
                            sb.append("=");
                            sb.append(encodeValue);
                            sb.append("&");
                        }
                    } else if (value instanceof List) {
                        for (String item : (List<String>) value) {
                            String encodeValue2 = this.encoder.encodeValue(item);
                            if (!TextUtils.isEmpty(encodeValue2)) {
                                sb.append(encodeKey);
                                sb.append("=");
                                sb.append(encodeValue2);
                                sb.append("&");
                            }
                        }
                    }
                }
            }
        }
        // Drops the trailing '&'; an input with nothing usable returns an empty string.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }
}

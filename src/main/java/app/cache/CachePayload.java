/*
 * Extends HttpRequest to carry the cached bytes. It builds both of its URLs from static settings,
 * with the payload key added as a query parameter. The same bytes are sent whichever URL is used.
 */
package app.cache;

/**
 * The cached bytes to upload. Where they go is a setting the app gives (uploadUrl, and degradeUrl
 * for the degraded attempt): the library names no host.
 */
public class CachePayload extends HttpRequest {
    /**
     * Static and volatile: every payload in the process sends to the same place.
     */
    public static volatile String uploadUrl;
    public static volatile String degradeUrl;

    public final byte[] data;
    public final String payloadKey;

    public CachePayload(byte[] data, String payloadKey) {
        this.data = data;
        this.payloadKey = payloadKey;
    }

    private String withKey(String url) {
        return url == null || payloadKey == null ? url : url + (url.contains("?") ? "&" : "?") + "key=" + payloadKey;
    }

    @Override
    public String getUrl() {
        return withKey(uploadUrl);
    }

    @Override
    public String getBaseUrl() {
        // Falls back to uploadUrl when no degrade URL is set, so a degraded attempt still has a
        // target.
        return withKey(degradeUrl != null ? degradeUrl : uploadUrl);
    }

    @Override
    public byte[] getBody() {
        return data;
    }
}

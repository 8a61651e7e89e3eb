/*
 * Holds a mutable HTTP request description for the network layer: URL, method, headers,
 * parameters, config values, timeouts, charset and body. The URL is stored as a string, while the
 * java.net URL and URI forms are built from it lazily and cached until setUrl(String) clears them.
 * Headers live in one list that setHeader appends to and addHeaderItem replaces by name. Config
 * values share the queryParams map, which setCookieEnabled also writes. Getters return the stored
 * collections directly, so callers see later changes.
 */
package net.rentarex;

import android.text.TextUtils;

import anet.channel.request.BodyEntry;
import anet.channel.util.ALog;

import anetwork.channel.entity.BodyHandlerEntry;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.api.Header;
import app.network.api.HttpRequest;
import app.network.api.KeyValue;
import app.network.api.ReadableBody;

public class NetworkRequest implements HttpRequest {
    public boolean followRedirects = true;

    public List<KeyValue> params;
    public List<Header> headers;
    public Map<String, String> queryParams;

    public String method = "GET";
    @Deprecated
    public URL javaUrl;
    public String url;
    @Deprecated
    public URI uri;

    /**
     * Defaults to 2; connectTimeout and readTimeout stay 0 until set.
     */
    public int retryTimes = 2;
    public int connectTimeout;
    public int readTimeout;
    public String charset = "utf-8";
    public String trackingTag;
    public String bizId;

    /**
     * Null means no body, and hasBody reports exactly this.
     */
    public BodyEntry bodyEntry = null;

    public NetworkRequest() {
    }

    public NetworkRequest(final String url) {
        this.url = url;
    }

    @Deprecated
    public NetworkRequest(final URL url) {
        this.javaUrl = url;
        this.url = url.toString();
    }

    @Deprecated
    public NetworkRequest(final URI uri) {
        this.uri = uri;
        this.url = uri.toString();
    }

    @Override
    public String getUrlString() {
        return this.url;
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    @Override
    public String getCharset() {
        return this.charset;
    }

    /**
     * The content type is kept in trackingTag, which setContentType writes.
     */
    @Override
    public String getContentType() {
        return this.trackingTag;
    }

    @Override
    public int getRetryTimes() {
        return this.retryTimes;
    }

    @Override
    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return this.readTimeout;
    }


    @Override
    public void setHeader(final String name, final String value) {
        // we do not allow null for name or value
        if (name == null || value == null) {
            // A null name or value is dropped silently instead of throwing.
            return;
        }

        if (headers == null) {
            headers = new ArrayList<Header>();
        }

        Header header = new BasicHeader(name, value);
        // Appends even when a header with this name exists, so duplicates are possible;
        // addHeaderItem replaces instead.
        headers.add(header);

    }

    @Override
    public void setConfig(String name, String value) {
        // Null or empty names are ignored; a repeated name overwrites the previous value, and the
        // value may be null.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (queryParams == null) {
            queryParams = new HashMap<String, String>();
        }
        queryParams.put(name, value);
    }


    /**
     * Matches names case-insensitively, and returns null rather than an empty array when name is
     * null, the list is absent or nothing matches.
     */
    @Override
    public Header[] getHeadersByName(String name) {
        if (name == null) {
            return null;
        }
        ArrayList<Header> filteredHeaders = new ArrayList<Header>();
        if (headers == null) {
            return null;
        }
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i) != null && headers.get(i).getName() != null && headers.get(i).getName().equalsIgnoreCase(name)) {
                filteredHeaders.add(headers.get(i));
            }
        }
        if (filteredHeaders.size() > 0) {
            Header[] headerArray = new Header[filteredHeaders.size()];
            filteredHeaders.toArray(headerArray);
            return headerArray;
        }
        return null;
    }

    @Override
    public void setReadTimeout(final int millis) {
        this.readTimeout = millis;
    }

    @Override
    public void addHeaderItem(Header header) {
        if (header == null) {
            return;
        }
        if (headers == null) {
            headers = new ArrayList<Header>();
        }
        int idx = 0;
        // Replaces only the first header whose name matches case-insensitively; a stored header
        // with a null name never matches.
        for (int n = headers.size(); idx < n; idx++) {
            String name = headers.get(idx).getName();
            if (header.getName().equalsIgnoreCase(name)) {
                headers.set(idx, header);
                break;
            }
        }
        // append only when no header with the same name was replaced
        if (idx >= headers.size()) {
            // idx equals the size only when the loop ran to the end without a break.
            headers.add(header);
        }
    }

    @Override
    public void removeHeader(final Header header) {
        if (headers != null) {
            // List.remove uses equals, and BasicHeader keeps Object identity, so only that same
            // instance is removed, and only its first occurrence.
            headers.remove(header);
        }
    }


    @Override
    @Deprecated
    public URL getUrl() {
        // Builds and caches the URL from url on first use; a malformed string is logged and null
        // is returned, and the build is tried again on the next call.
        if (javaUrl != null) {
            return javaUrl;
        }

        if (url != null) {
            try {
                javaUrl = new URL(url);
            } catch (Exception e) {
                ALog.e("anet.RequestImpl", "url error", bizId, e, new Object[0]);
            }
        }

        return javaUrl;
    }

    @Override
    public String getConfig(String name) {
        if (queryParams == null) {
            return null;
        }
        return queryParams.get(name);
    }

    @Override
    public void setTimeout(int timeout) {
        // Writes the same field as setReadTimeout.
        this.readTimeout = timeout;
    }

    @Override
    public void setMethod(final String method) {
        this.method = method;
    }

    @Override
    public List<Header> getHeaders() {
        return this.headers;
    }

    @Override
    public List<KeyValue> getParams() {
        return params;
    }

    @Override
    public void setParams(final List<KeyValue> params) {
        this.params = params;
    }

    @Override
    @Deprecated
    public ReadableBody getBodyStream() {
        // Always null; a body set by setBodyStream is reachable only through getBodyEntry.
        return null;
    }

    @Override
    public void setBodyStream(final ReadableBody entity) {
        // Wraps the stream in a BodyHandlerEntry, replacing any earlier body entry.
        bodyEntry = new BodyHandlerEntry(entity);
    }

    @Override
    @Deprecated
    public boolean hasBody() {
        return bodyEntry != null;
    }

    @Override
    public void setConnectTimeout(final int millis) {
        this.connectTimeout = millis;
    }

    @Override
    public void setContentType(final String contentType) {
        this.trackingTag = contentType;
    }

    @Override
    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    @Override
    @Deprecated
    public URI getUri() {
        // Uses the same lazy build and cache as getUrl, with URI parsing instead.
        if (uri != null) {
            return uri;
        }

        if (url != null) {
            try {
                uri = new URI(url);
            } catch (Exception e) {
                ALog.e("anet.RequestImpl", "uri error", bizId, e, new Object[0]);
            }
        }

        return uri;
    }

    @Override
    public String getReferer() {
        // The referer is kept in bizId, which also tags the URL and URI error logs.
        return this.bizId;
    }

    @Override
    public void setReferer(final String referer) {
        this.bizId = referer;
    }

    @Override
    public void setCharset(final String charset) {
        this.charset = charset;
    }

    @Override
    @Deprecated
    public void setRetryTimes(final int times) {
        this.retryTimes = times;
    }

    @Override
    public void setUrl(final String url) {
        this.url = url;
        // Clears the cached URL and URI so getUrl and getUri rebuild them from the new string.
        this.javaUrl = null;
        this.uri = null;
    }

    @Deprecated
    public void setUrl(final URL url) {
        // Sets the string and URL forms together; the cached uri keeps its current value.
        this.javaUrl = url;
        this.url = url.toString();
    }

    @Override
    @Deprecated
    public void setUri(final URI uri) {
        // Only the URI field changes; url and javaUrl keep their values, so getUrlString still
        // returns the previous string.
        this.uri = uri;
    }

    @Override
    @Deprecated
    public void setFollowRedirects(final boolean redirects) {
        this.followRedirects = redirects;
    }

    @Override
    public boolean isRedirectEnabled() {
        return this.followRedirects;
    }

    @Override
    public void setCookieEnabled(final boolean enable) {
        // Stored as the text true or false under EnableCookie in the config map, where getConfig
        // can read it.
        this.setConfig("EnableCookie", enable ? "true" : "false");
    }

    @Override
    public void setBodyEntry(BodyEntry bodyEntry) {
        // Replaces the body directly, overriding anything setBodyStream stored.
        this.bodyEntry = bodyEntry;
    }

    @Override
    public BodyEntry getBodyEntry() {
        return bodyEntry;
    }
}

/*
 * Describes a mutable HTTP request through paired getters and setters for URL, method, headers,
 * query parameters, body, timeouts, retries, redirects, charset and referer. A RequestExecutor
 * takes this request as input. The deprecated members sit beside newer equivalents, such as
 * getUrlString for getUri and getUrl, and the BodyEntry accessors for the body stream.
 */
package app.network.api;

import anet.channel.request.BodyEntry;

import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface HttpRequest {
    void addHeaderItem(Header header);

    @Deprecated
    URI getUri();

    boolean isRedirectEnabled();

    String getContentType();

    void setRetryTimes(int retryTimes);

    @Deprecated
    void setCookieEnabled(boolean enable);

    String getMethod();

    int getReadTimeout();

    void setCharset(String charset);

    int getRetryTimes();

    Map<String, String> getQueryParams();

    void setHeader(String key, String value);

    @Deprecated
    void setUri(URI uri);

    List<Header> getHeaders();

    /**
     * Returns the matching headers as an array, since more than one header may share a name.
     */
    Header[] getHeadersByName(String name);

    void setConnectTimeout(int timeout);

    void setReadTimeout(int timeout);

    /**
     * Sets a per-request option such as EnableCookie, which RequestConfig.getConfig reads; it is
     * not sent as a header.
     */
    void setConfig(String key, String value);

    void removeHeader(Header header);

    @Deprecated
    ReadableBody getBodyStream();

    @Deprecated
    URL getUrl();

    void setParams(List<KeyValue> params);

    void setUrl(String url);

    void setMethod(String method);

    void setHeaders(List<Header> headers);

    int getConnectTimeout();

    void setFollowRedirects(boolean follow);

    @Deprecated
    boolean hasBody();

    void setContentType(String contentType);

    String getCharset();

    String getReferer();

    void setReferer(String referer);

    /**
     * Reads back an option stored by setConfig, which is kept apart from the headers.
     */
    String getConfig(String key);

    BodyEntry getBodyEntry();

    @Deprecated
    void setBodyStream(ReadableBody stream);

    void setBodyEntry(BodyEntry entry);

    List<KeyValue> getParams();

    /**
     * Deprecated single timeout, kept beside the separate connect and read timeouts above.
     */
    @Deprecated
    void setTimeout(int timeout);

    String getUrlString();
}

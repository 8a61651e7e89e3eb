// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import anet.channel.request.BodyEntry;

import java.util.Map;

/** A request as handed to the pipeline. */
public class ParcelableRequest {
    /** Sequence number. */
    public String seqNo;
    /** Business id. */
    public String bizId;
    /** URL. */
    public String url;
    /** Method. */
    public String method;
    /** Charset. */
    public String charset;
    /** Connect timeout in ms. */
    public int connectTimeout;
    /** Read timeout in ms. */
    public int readTimeout;
    /** Retry count. */
    public int retryTime;
    /** Body. */
    public BodyEntry bodyEntry;
    /** Follow redirects. */
    public boolean isRedirect;
    /** Parameters. */
    public Map<String, String> params;
    /** Headers. */
    public Map<String, String> headers;
    /** Extra properties of the request, read by key. */
    public Map<String, String> extProperties;

    public String getExtProperty(String key) {
        return extProperties != null ? extProperties.get(key) : null;
    }
}

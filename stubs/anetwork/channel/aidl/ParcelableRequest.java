// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import anet.channel.request.BodyEntry;

import java.util.Map;

/** A request as handed to the pipeline. */
public class ParcelableRequest {
    /** Sequence number. */
    public String o0OOO0o;
    /** Business id. */
    public String o0ooOoO;
    /** URL. */
    public String o00Ooo;
    /** Method. */
    public String oo000o;
    /** Charset. */
    public String o00o0O;
    /** Connect timeout in ms. */
    public int o0ooOO0;
    /** Read timeout in ms. */
    public int o0ooOOo;
    /** Retry count. */
    public int o00Oo0;
    /** Body. */
    public BodyEntry o00O0O;
    /** Follow redirects. */
    public boolean o00ooo;
    /** Parameters. */
    public Map<String, String> o00oO0O;
    /** Headers. */
    public Map<String, String> o00oO0o;
    /** Extra properties of the request, read by key. */
    public Map<String, String> extProperties;

    public String OooO00o(String key) {
        return extProperties != null ? extProperties.get(key) : null;
    }
}

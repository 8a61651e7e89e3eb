// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.util;

import java.net.MalformedURLException;
import java.net.URL;

/** A parsed http(s) URL whose scheme can be downgraded or locked. */
public class HttpUrl {
    private String scheme;
    private final String host;
    private final String rest;
    private boolean schemeLocked;

    private HttpUrl(String scheme, String host, String rest) {
        this.scheme = scheme;
        this.host = host;
        this.rest = rest;
    }

    /** The URL, or null when it isn't an http or https one. */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            URL u = new URL(url.trim());
            if (!"http".equals(u.getProtocol()) && !"https".equals(u.getProtocol()) || u.getHost().isEmpty()) {
                return null;
            }
            String authority = u.getAuthority();
            String rest = url.trim().substring(url.trim().indexOf(authority) + authority.length());
            return new HttpUrl(u.getProtocol(), u.getHost(), (u.getPort() == -1 ? "" : ":" + u.getPort()) + rest);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String host() {
        return host;
    }

    public String scheme() {
        return scheme;
    }

    /** The URL without its query and fragment. */
    public String simpleUrlString() {
        String s = toString();
        int cut = s.length();
        for (char ch : new char[]{'?', '#'}) {
            int i = s.indexOf(ch);
            if (i >= 0 && i < cut) {
                cut = i;
            }
        }
        return s.substring(0, cut);
    }

    public void downgradeSchemeAndLock() {
        scheme = "http";
        schemeLocked = true;
    }

    public void lockScheme() {
        schemeLocked = true;
    }

    public boolean isSchemeLocked() {
        return schemeLocked;
    }

    @Override
    public String toString() {
        return scheme + "://" + host + rest;
    }
}

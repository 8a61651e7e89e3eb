// Stand-in for a map SDK class, written from this project's callers.
package com.amap.api.mapcore.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A map SDK GET request: its URL comes from getURL(). */
public abstract class MapHttpRequest {
    public abstract String getURL();

    /** Would sign the query; this stand-in sends it as it is. */
    public static String signQuery(String query) {
        return query;
    }

    /** The response body; an answer other than 200, or an interrupt, is an IOException. */
    public byte[] makeHttpRequestWithInterrupted() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(getURL()).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (Thread.interrupted()) {
                        throw new IOException("interrupted");
                    }
                    out.write(buf, 0, n);
                }
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}

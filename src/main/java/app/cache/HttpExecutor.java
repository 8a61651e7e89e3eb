/*
 * Sends a request's body as a raw byte POST over HttpURLConnection and returns the whole reply as
 * bytes. Which URL is used depends on the request's degrade strategy, and the scheme comes from
 * its protocol. Failures surface as bq, with the HTTP status or 21 as the second argument.
 */
package app.cache;

import com.amap.api.col.s.bq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a request's body to its URL (the base URL when the attempt degrades) and returns the reply. */
public class HttpExecutor {

    public HttpResponse execute(HttpRequest request) throws bq {
        // Only degrading strategies use the base URL. NEVER_GRADE and the NONDEGRADE strategies
        // use getUrl.
        String url = request.degradeStrategy.degrades() ? request.getBaseUrl() : request.getUrl();
        url = url.replaceFirst("^https?:", request.protocol == HttpRequest.Protocol.HTTPS ? "https:" : "http:");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // attemptTimeout should be set before each attempt. A value of 0 makes
            // HttpURLConnection wait without limit.
            connection.setConnectTimeout(request.attemptTimeout);
            connection.setReadTimeout(request.attemptTimeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBody());
            }
            int status = connection.getResponseCode();
            // Only 200 counts as success. A 204, for example, also throws, with its status as the
            // second argument.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new bq("http status " + status, status);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
            }
            return new HttpResponse(reply.toByteArray());
        } catch (IOException e) {
            // Any I/O failure, including a timeout, is rethrown with 21 in place of a status.
            throw new bq(String.valueOf(e.getMessage()), 21);
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released even when an exception is
                // thrown.
                connection.disconnect();
            }
        }
    }
}

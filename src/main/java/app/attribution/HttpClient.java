/*
 * Sends one form-encoded POST per call and reads the whole reply as UTF-8 text. Every outcome is
 * turned into an ApiResult, so this method never throws to its caller. The connection is opened
 * and dropped inside each call, so nothing is shared between calls.
 */
package app.attribution;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Posts a body to url?query. A 2xx reply becomes an ApiResponse; anything else an ErrorResponse. */
public class HttpClient {
    /**
     * Applies to connecting and to each read separately, so a slow server can hold the call for
     * longer than 10 s in total.
     */
    private static final int TIMEOUT_MS = 10000;

    public ApiResult post(String url, String query, byte[] body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(query == null || query.isEmpty() ? url : url + "?" + query).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            // This default is set before the caller's headers, so a caller header of the same name
            // set later replaces it.
            connection.setRequestProperty("content-type", "application/x-www-form-urlencoded;charset=utf-8");
            // A null headers map throws NullPointerException, which the catch below turns into an
            // ErrorResponse.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // getResponseCode waits for the server's status line, up to the read timeout.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                // For example, a 404 gives an ErrorResponse with "HTTP 404", and the error body is
                // never read.
                return new ErrorResponse(new java.io.IOException("HTTP " + status));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
            }
            return new ApiResponse(new String(reply.toByteArray(), EncodingConstants.UTF_8));
        } catch (Exception e) {
            return new ErrorResponse(e);
        } finally {
            if (connection != null) {
                // Runs on every path, including the early error return, so each call releases its
                // connection.
                connection.disconnect();
            }
        }
    }
}

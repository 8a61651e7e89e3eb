/*
 * Holds the raw bytes of an HTTP response body, set once when the object is built.
 */
package app.cache;

public class HttpResponse {
    public final byte[] body;

    public HttpResponse(byte[] body) {
        this.body = body;
    }
}

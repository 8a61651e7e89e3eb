/*
 * Two-method interface. ApiResponse, the implementation shown, always reports success.
 */
package app.attribution;

/** The outcome of one call to the stats server. isSuccess() is false when the call failed and the next host should be tried. */
public interface ApiResult {
    boolean isSuccess();

    String getMessage();
}

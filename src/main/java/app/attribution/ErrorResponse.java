/*
 * Wraps a failed call's exception as an ApiResult that always reports failure and returns the
 * exception's message.
 */
package app.attribution;

public class ErrorResponse implements ApiResult {
    public final Exception exception;

    public ErrorResponse(Exception exc) {
        this.exception = exc;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public String getMessage() {
        return this.exception.getMessage();
    }
}

/*
 * Pairs a numeric code with a message, as the outcome of an init task. The nested ResultCode enum
 * makes results from fixed codes. of() maps a server reply onto SUCCESS or REQUEST_ERROR.
 */
package app.attribution;

/** A task's result: a code (0 on success) and a message. */
public class InitResult {
    public final int code;
    public final String message;

    public InitResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** SUCCESS for a reply the server accepted, REQUEST_ERROR with the message otherwise. */
    public static InitResult of(ApiResult result) {
        // Both checks are needed. An ErrorResponse is never a success, and an ApiResponse whose
        // getCode is not 0 counts as refused. Either way the reply's message is kept.
        if (result instanceof ApiResponse && ((ApiResponse) result).getCode() == 0) {
            return ResultCode.SUCCESS.withMessage(result.getMessage());
        }
        return ResultCode.REQUEST_ERROR.withMessage(result.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public enum ResultCode {
        /**
         * Only SUCCESS is 0. Every failure code is negative.
         */
        SUCCESS(0), REQUEST_ERROR(-1), REQUEST_TIMEOUT(-2), INIT_ERROR(-3);

        public final int code;

        ResultCode(int code) {
            this.code = code;
        }

        public InitResult withMessage(String message) {
            return new InitResult(code, message);
        }

        /**
         * Same as withMessage.
         */
        public InitResult toResult(String message) {
            return withMessage(message);
        }

        public InitResult build() {
            // Uses the constant's name as the message. For example, SUCCESS.build() gives code 0
            // with message "SUCCESS".
            return withMessage(name());
        }

        /**
         * Same as build.
         */
        public InitResult toResult() {
            return build();
        }
    }
}

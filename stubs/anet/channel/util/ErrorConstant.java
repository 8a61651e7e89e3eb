// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.util;

/** Messages of the pipeline's own error codes; other codes are HTTP statuses. */
public class ErrorConstant {
    public static final int ERROR_IO_EXCEPTION = -101;
    public static final int ERROR_PARAM_ILLEGAL = -102;
    public static final int ERROR_REQUEST_CANCEL = -204;
    public static final int ERROR_REQUEST_TIME_OUT = -202;

    public static String getErrMsg(int code) {
        switch (code) {
            case ERROR_IO_EXCEPTION:
                return "IO error";
            case ERROR_PARAM_ILLEGAL:
                return "invalid request";
            case ERROR_REQUEST_TIME_OUT:
                return "request timed out";
            case ERROR_REQUEST_CANCEL:
                return "request canceled";
            default:
                return code >= 200 && code < 300 ? "SUCCESS" : "HTTP " + code;
        }
    }
}

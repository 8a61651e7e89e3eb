/*
 * Names the module-install status codes 46000 to 46003 and turns a code into its name, deferring
 * to StatusCodes for any other code.
 */
package moduleinstall;

import annotation.NonNull;
import api.result.StatusCodes;

public final class ModuleInstallStatusCodes extends StatusCodes {
    public static final int SUCCESS = 0;
    /**
     * The codes run in sequence from 46000; a new code added here also needs its own case in
     * toStatusString, or it falls to the default.
     */
    public static final int UNKNOWN_MODULE = 46000;
    public static final int NOT_ALLOWED_MODULE = 46001;
    public static final int MODULE_NOT_FOUND = 46002;
    public static final int INSUFFICIENT_STORAGE = 46003;

    @NonNull
    public static String toStatusString(int statusCode) {
        // Only 46000 to 46003 are named here. Every other code, SUCCESS (0) included, is passed on
        // to StatusCodes.getStatusString.
        switch (statusCode) {
            case UNKNOWN_MODULE:
                return "UNKNOWN_MODULE";
            case NOT_ALLOWED_MODULE:
                return "NOT_ALLOWED_MODULE";
            case MODULE_NOT_FOUND:
                return "MODULE_NOT_FOUND";
            case INSUFFICIENT_STORAGE:
                return "INSUFFICIENT_STORAGE";
            default:
                return StatusCodes.getStatusString(statusCode);
        }
    }
}

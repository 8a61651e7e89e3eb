/*
 * Base for one queued call. Subclasses run it against a connection, fail it with an exception or a
 * status, and attach it to a pending-result registry.
 */
package api.lifecycle;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiConnection;

/** One call queued on an API's client connection. */
public abstract class ApiCall {
    /**
     * The kind of call, fixed when the call is built.
     */
    public final int type;

    public ApiCall(int type) {
        this.type = type;
    }

    public abstract void execute(ApiConnection connection) throws DeadObjectException;

    public abstract void failWithException(Exception e);

    public abstract void failWithStatus(Status status);

    public abstract void attachTo(PendingResultRegistry registry, boolean canceledOnDisconnect);
}

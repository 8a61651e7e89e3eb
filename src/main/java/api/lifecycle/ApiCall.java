package api.lifecycle;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.o00oO0o_2;

/** One call queued on an API's client connection. */
public abstract class ApiCall {
    public final int type;

    public ApiCall(int type) {
        this.type = type;
    }

    public abstract void execute(o00oO0o_2 connection) throws DeadObjectException;

    public abstract void failWithException(Exception e);

    public abstract void failWithStatus(Status status);

    public abstract void attachTo(PendingResultRegistry registry, boolean canceledOnDisconnect);
}

/*
 * Continuation that turns a false boolean task result into an ApiException with status ERROR, and
 * a true result into null.
 */
package api.lifecycle;

import annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import app.tasks.Continuation;
import app.tasks.Task;
import api.result.StatusCodes;

public final class UnregisterResultCallable implements Continuation {
    @Override
    public final Object then(@NonNull Task task) throws Exception {
        if (((Boolean) task.getResult()).booleanValue()) {
            return null;
        }
        throw new ApiException(new Status(StatusCodes.ERROR, "listener already unregistered"));
    }
}

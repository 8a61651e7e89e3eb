/*
 * Continuation that runs after a Void task succeeds. It ignores that result and reads the
 * AtomicReference instead.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import java.util.concurrent.atomic.AtomicReference;

import app.tasks.SuccessContinuation;
import app.tasks.Task;
import app.tasks.Tasks;

public final class ModuleInstallResultMapper implements SuccessContinuation {

    public final AtomicReference resultRef;

    public ModuleInstallResultMapper(AtomicReference resultRef) {
        this.resultRef = resultRef;
    }

    @Override
    public final Task then(Object result) {
        AtomicReference atomicReference = this.resultRef;
        Void voidResult = (Void) result;
        // Example: if the earlier step succeeded but nothing was stored in the reference, the
        // chained task fails with an ApiException carrying RESULT_INTERNAL_ERROR instead of
        // succeeding with null.
        return atomicReference.get() != null ? Tasks.forResult((ModuleInstallResponse) atomicReference.get()) : Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
    }
}

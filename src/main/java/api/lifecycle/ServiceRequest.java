package api.lifecycle;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OooO00o_2;

import app.tasks.TaskCompletionSource;

public final class ServiceRequest extends ServiceCall {
    public final ServiceCall.Builder builder;

    /**
     * The feature list, flag and int go to ServiceCall. Execution is left entirely to the
     * builder's executor.
     */
    public ServiceRequest(ServiceCall.Builder builder, Feature[] featureArr, boolean z, int i) {
        super(featureArr, z, i);
        this.builder = builder;
    }

    @Override
    public final void doExecute(OooO00o_2.OooO0O0_2 client, TaskCompletionSource taskCompletionSource) throws RemoteException {
        ServiceCall.Builder.getExecutor(this.builder).execute(client, taskCompletionSource);
    }
}

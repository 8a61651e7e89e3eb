package api.lifecycle;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

import app.tasks.TaskCompletionSource;

public final class ServiceRequest<A extends Api.AnyClient, ResultT> extends RemoteCall<A, ResultT> {
    public final RemoteCall.Builder<A, ResultT> builder;

    /**
     * The feature list, flag and int go to RemoteCall. Execution is left entirely to the
     * builder's executor.
     */
    public ServiceRequest(RemoteCall.Builder<A, ResultT> builder, Feature[] featureArr, boolean z, int i) {
        super(featureArr, z, i);
        this.builder = builder;
    }

    @Override
    public final void doExecute(A client, TaskCompletionSource<ResultT> taskCompletionSource) throws RemoteException {
        RemoteCall.Builder.getExecutor(this.builder).invoke(client, taskCompletionSource);
    }
}

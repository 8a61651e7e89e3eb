package api.lifecycle;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

import app.tasks.TaskCompletionSource;

public final class ServiceRequest<A extends Api.AnyClient, ResultT> extends RemoteCall<A, ResultT> {
    public final RemoteCall.Builder<A, ResultT> builder;

    /**
     * The features, the check flag and the version go to RemoteCall. Execution is left entirely to the
     * builder's executor.
     */
    public ServiceRequest(RemoteCall.Builder<A, ResultT> builder, Feature[] requiredFeatures, boolean checkFeatures, int featureVersion) {
        super(requiredFeatures, checkFeatures, featureVersion);
        this.builder = builder;
    }

    @Override
    public final void doExecute(A client, TaskCompletionSource<ResultT> taskCompletionSource) throws RemoteException {
        RemoteCall.Builder.getExecutor(this.builder).invoke(client, taskCompletionSource);
    }
}

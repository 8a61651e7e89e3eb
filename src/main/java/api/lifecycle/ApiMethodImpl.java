/*
 * Adapts an ApiCall to a task: subclasses do the remote work in doExecute, and each failure
 * reaches the shared completion source as an exception, either raw or wrapped in an ApiException
 * built from a Status.
 */
package api.lifecycle;

import annotation.NonNull;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiConnection;

import app.tasks.TaskCompletionSource;

public abstract class ApiMethodImpl extends ApiCall {
   public final TaskCompletionSource completionSource;

   public ApiMethodImpl(int type, TaskCompletionSource completionSource) {
      super(type);
      this.completionSource = completionSource;
   }

   public abstract void doExecute(ApiConnection client) throws RemoteException;

   @Override
   public final void execute(ApiConnection client) throws DeadObjectException {
      // DeadObjectException is a RemoteException subclass, so it has to be caught first; it fails
      // the task and is then rethrown so the caller still learns the connection is dead, while any
      // other remote error only fails the task.
      try {
         this.doExecute(client);
      } catch (DeadObjectException e) {
         this.failWithStatus(StatusConverter.fromRemoteException(e));
         throw e;
      } catch (RemoteException e) {
         this.failWithStatus(StatusConverter.fromRemoteException(e));
      } catch (RuntimeException e) {
         this.completionSource.trySetException(e);
      }
   }

   @Override
   public final void failWithException(@NonNull Exception e) {
      this.completionSource.trySetException(e);
   }

   @Override
   public final void failWithStatus(@NonNull Status status) {
      this.completionSource.trySetException(new ApiException(status));
   }

   /**
    * Adds nothing to the registry for this kind of call.
    */
   @Override
   public void attachTo(@NonNull PendingResultRegistry registry, boolean flag) {
   }
}

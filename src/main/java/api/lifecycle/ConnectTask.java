/*
 * Decides whether the pending API clients may connect, then connects them. It first checks Google
 * Play services availability for one group of clients; if the final result code is not SUCCESS, it
 * posts a ConnectionFailureTask and stops. Otherwise it starts the sign-in client when sign-in is
 * required. It then connects each client, posting an ApiCanceledTask for any client that needs the
 * remote service but fails its own availability check.
 */
package api.lifecycle;

import annotation.ImmediateOnly;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectingState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import concurrency.RequiresLock;

import app.util.AvailabilityChecker;
import app.util.ServiceClient;

/** Task that checks availability and then connects the pending API clients. */
public final class ConnectTask extends LockedTask {

  public final ConnectingState owner;
  public final Map pendingOps;

  public ConnectTask(ConnectingState owner, Map pendingOps) {
    super(owner, null);
    this.owner = owner;
    this.pendingOps = pendingOps;
  }

  @Override
  @ImmediateOnly
  @RequiresLock("lock")
  public final void execute() {
    // Starts at -1, not SUCCESS, so with no pending clients neither loop runs and a failure is
    // posted.
    int resultCode = -1;
    AvailabilityChecker gmsAvailability =
        new AvailabilityChecker(ConnectingState.getAvailability(this.owner));
    List waitTasks = new ArrayList<>();
    List globalTasks = new ArrayList<>();

    // Clients that require the remote service and whose callback is not required go to waitTasks; all others
    // go to globalTasks.
    for (final Api.Client client : (Set<Api.Client>)pendingOps.keySet()) {
      if (client.requiresRemoteService() &&
          !ApiConnectionCallback.isRequired((ApiConnectionCallback) pendingOps.get(client))) {
        waitTasks.add(client);
      } else {
        globalTasks.add(client);
      }
    }
    int size;
    if (waitTasks.isEmpty()) {
      // Stops at the first client that is available
      int size2 = globalTasks.size();
      // One passing client is enough; if none passes, resultCode holds the last client's code.
      for (int i2 = 0; i2 < size2; i2++) {
        Api.Client apiClient = (Api.Client) globalTasks.get(i2);
        resultCode = gmsAvailability.checkAvailability(ConnectingState.getContext(this.owner), apiClient);
        if (resultCode == ConnectionResult.SUCCESS) {
          break;
        }
      }
    } else {
      // Stops at the first client that is not available
      size = waitTasks.size();
      // Every wait client must pass; e.g. if A returns SUCCESS and B returns another code,
      // resultCode keeps B's code and the task fails.
      for (int i = 0; i < size; i++) {
        Api.Client apiClient = (Api.Client) waitTasks.get(i);
        resultCode = gmsAvailability.checkAvailability(ConnectingState.getContext(this.owner), apiClient);
        if (resultCode != ConnectionResult.SUCCESS) {
          break;
        }
      }
    }

    if (resultCode != ConnectionResult.SUCCESS) {
      final ConnectionResult allClientsError = new ConnectionResult(resultCode,  null);
      ConnectingState.getManager(owner).postTask(
              new ConnectionFailureTask(this, owner, allClientsError));
      return;
    }

    // The sign-in client is started before any API client connects.
    if (ConnectingState.isSignInRequired(owner)
        && ConnectingState.getSignInClient(owner) != null) {
      ConnectingState.getSignInClient(owner).connect();
    }

    for (final Api.Client client : (Set<Api.Client>)pendingOps.keySet()) {
      ServiceClient
          .ConnectionProgressCallback callback =
          (ServiceClient.ConnectionProgressCallback) pendingOps.get(client);
      // Availability is checked again for each client, so a failing remote client is canceled
      // while the others still connect.
      if (client.requiresRemoteService()
          && gmsAvailability.checkAvailability(ConnectingState.getContext(this.owner), client) != ConnectionResult.SUCCESS) {
        ConnectingState.getManager(owner).postTask(
                new ApiCanceledTask(this, owner, callback));
      } else {
        client.connect2(callback);
      }
    }
  }
}

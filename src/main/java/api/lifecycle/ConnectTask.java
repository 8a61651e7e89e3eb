package api.lifecycle;

import annotation.ImmediateOnly;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.o000oOoO_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import concurrency.RequiresLock;

import app.util.AvailabilityChecker;
import app.util.ServiceClient;

/** Task that checks availability and then connects the pending API clients. */
public final class ConnectTask extends LockedTask {

  public final o000oOoO_2 owner;
  public final Map pendingOps;

  public ConnectTask(o000oOoO_2 owner, Map pendingOps) {
    super(owner, null);
    this.owner = owner;
    this.pendingOps = pendingOps;
  }

  @Override
  @ImmediateOnly
  @RequiresLock("mLock")
  public final void execute() {
    // Stays -1 when the map is empty, so an empty map ends in a failure with code -1.
    int resultCode = -1;
    AvailabilityChecker gmsAvailability =
        new AvailabilityChecker(o000oOoO_2.OooOo00(this.owner));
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
    // When any waitTasks client exists, globalTasks clients are not checked in this step.
    if (waitTasks.isEmpty()) {
      // Stops at the first client that is available
      int size2 = globalTasks.size();
      for (int i2 = 0; i2 < size2; i2++) {
        Api.Client apiClient = (Api.Client) globalTasks.get(i2);
        resultCode = gmsAvailability.checkAvailability(o000oOoO_2.OooOOoo(this.owner), apiClient);
        if (resultCode == 0) {
          break;
        }
      }
    } else {
      // Stops at the first client that is not available
      size = waitTasks.size();
      for (int i = 0; i < size; i++) {
        Api.Client apiClient = (Api.Client) waitTasks.get(i);
        resultCode = gmsAvailability.checkAvailability(o000oOoO_2.OooOOoo(this.owner), apiClient);
        if (resultCode != 0) {
          break;
        }
      }
    }

    // One failing code fails the whole batch; no client is connected.
    if (resultCode != 0) {
      final ConnectionResult allClientsError = new ConnectionResult(resultCode,  null);
      o000oOoO_2.OooOo0(owner).OooOo0(
              new ConnectionFailureTask(this, owner, allClientsError));
      return;
    }

    // Called before any client's connect call below.
    if (o000oOoO_2.Oooo000(owner)
        && o000oOoO_2.OooOo(owner) != null) {
      o000oOoO_2.OooOo(owner).OooO0OO();
    }

    for (final Api.Client client : (Set<Api.Client>)pendingOps.keySet()) {
      ServiceClient
          .ConnectionProgressCallback callback =
          (ServiceClient.ConnectionProgressCallback) pendingOps.get(client);
      // ResultCode is 0 here, yet a client may still fail its own check, because in the global
      // branch one available client is enough; such a client is canceled instead of connected.
      if (client.requiresRemoteService()
          && gmsAvailability.checkAvailability(o000oOoO_2.OooOOoo(this.owner), client) != 0) {
        o000oOoO_2.OooOo0(owner).OooOo0(
                new ApiCanceledTask(this, owner, callback));
      } else {
        client.connect2(callback);
      }
    }
  }
}

/*
 * Task that copies the owner's scopes onto the manager's client. It then asks each listed API
 * client to request its service from the broker, passing those scopes and the owner's account
 * accessor.
 */
package api.lifecycle;

import annotation.ImmediateOnly;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectingState;

import java.util.ArrayList;
import java.util.List;

/**
 * Task that hands the client's current state to every API client in the list.
 */
public final class ListenerBroadcastTask extends LockedTask {

  public final ConnectingState owner;

  public final ArrayList pendingOps;

  public ListenerBroadcastTask(ConnectingState owner, ArrayList pendingOps) {
    super(owner, null);
    this.owner = owner;
    this.pendingOps = pendingOps;
  }

  @Override
  @ImmediateOnly
  public final void execute() {
    // Scopes are stored first, so every request below reads the same updated value from the
    // manager's client.
    ConnectingState.getManager(owner).client.scopes = ConnectingState.getScopes(owner);
    List list = pendingOps;
    int size = list.size();
    for (int i = 0; i < size; i++) {
      Api.Client op = (Api.Client) list.get(i);
      op.requestServiceFromBroker(
          ConnectingState.getAccountAccessor(owner),
          ConnectingState.getManager(owner).client.scopes);
    }
  }

}

package api.lifecycle;

import annotation.ImmediateOnly;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.o000oOoO_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Task that hands the client's current state to every API client in the list.
 */
public final class ListenerBroadcastTask extends LockedTask {

  public final o000oOoO_2 owner;

  public final ArrayList pendingOps;

  public ListenerBroadcastTask(o000oOoO_2 owner, ArrayList pendingOps) {
    super(owner, null);
    this.owner = owner;
    this.pendingOps = pendingOps;
  }

  @Override
  @ImmediateOnly
  public final void execute() {
    // Stored first so every op below gets the value just read back from the field.
    o000oOoO_2.OooOo0(owner).o0Oo0oo.OooOOoo = o000oOoO_2.OooOoO0(owner);
    List list = pendingOps;
    // Size is read once; ops added to the list during the loop are not visited.
    int size = list.size();
    for (int i = 0; i < size; i++) {
      Api.Client op = (Api.Client) list.get(i);
      op.requestServiceFromBroker(
          o000oOoO_2.OooOo0o(owner),
          o000oOoO_2.OooOo0(owner).o0Oo0oo.OooOOoo);
    }
  }

}

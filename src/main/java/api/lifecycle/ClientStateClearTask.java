/*
 * Task that, when run, tells the state manager of the client behind the given ClientState to leave
 * its state, passing null.
 */
package api.lifecycle;

import com.google.android.gms.common.api.internal.ClientState;
import com.google.android.gms.common.api.internal.ConnectionState;

/** Task that resets a value held in the client's state. */
public final class ClientStateClearTask extends StateTask {

  public final ClientState apiClient;

  public ClientStateClearTask(ClientState apiClient, ConnectionState state) {
    super(state);
    this.apiClient = apiClient;
  }

  @Override
  public final void execute() {
    ClientState.getClient(apiClient).stateManager.leaveState(null);
  }
}

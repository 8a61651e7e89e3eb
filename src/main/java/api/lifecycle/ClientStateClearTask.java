package api.lifecycle;

import com.google.android.gms.common.api.internal.Oooo0_2;
import com.google.android.gms.common.api.internal.o00Oo0_2;

/** Task that resets a value held in the client's state. */
public final class ClientStateClearTask extends StateTask {

  public final Oooo0_2 apiClient;

  public ClientStateClearTask(Oooo0_2 apiClient, o00Oo0_2 lifecycleFragment) {
    super(lifecycleFragment);
    this.apiClient = apiClient;
  }

  @Override
  public final void execute() {
    // The reset works by passing null, not by setting a default value.
    Oooo0_2.OooO(apiClient).o0OO00O.OooO00o(null);
  }
}

package api.lifecycle;

import com.google.android.gms.common.api.internal.o000oOoO_2;
import com.google.android.gms.common.api.internal.o00Oo0_2;
import com.google.android.gms.signin.internal.zak;

public final class SignInResponseTask extends StateTask {

  public final o000oOoO_2 client;
  public final zak response;

  /**
   * The callback argument is not stored; lifecycleFragment goes to StateTask.
   */
  public SignInResponseTask(SignInResponseCallback signInCallback, o00Oo0_2 lifecycleFragment,
      o000oOoO_2 client, zak response) {
    super(lifecycleFragment);
    this.client = client;
    this.response = response;
  }

  @Override
  public final void execute() {
    o000oOoO_2.OooOoo0(client, response);
  }
}

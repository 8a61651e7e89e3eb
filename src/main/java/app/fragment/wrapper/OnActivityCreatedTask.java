/*
 * Records an onActivityCreated call with its activity and both bundles so it can be replayed
 * later; its stage is 0.
 */
package app.fragment.wrapper;

import android.app.Activity;
import android.os.Bundle;

public final class OnActivityCreatedTask implements LifecycleTask {

	@Override
	public final int getStage() {
		return 0;
	}

	@Override
	public final void execute(LifecycleDelegate delegate) {
		// The delegate argument is not used; the call goes to whatever getDelegate(host) returns,
		// so that delegate must be set before execute runs.
		FragmentDelegate.getDelegate(host).onActivityCreated(this.activity, this.savedState, this.persistentState);
	}

	public OnActivityCreatedTask(FragmentDelegate host, Activity activity, Bundle savedState, Bundle persistentState) {
		this.host = host;
		this.activity = activity;
		this.savedState = savedState;
		this.persistentState = persistentState;
	}

	public final FragmentDelegate host;
	public final Activity activity;
	public final Bundle savedState;
	public final Bundle persistentState;
}

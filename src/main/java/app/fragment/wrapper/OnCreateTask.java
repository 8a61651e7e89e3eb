/*
 * Records an onCreate call with its saved-state bundle at stage 1; execute forwards the bundle to
 * the delegate that getDelegate returns for the host, not to its own argument.
 */
package app.fragment.wrapper;

import android.os.Bundle;

public final class OnCreateTask implements LifecycleTask {

	@Override
	public final int getStage() {
		return 1;
	}

	@Override
	public final void execute(LifecycleDelegate delegate) {
		FragmentDelegate.getDelegate(this.host).onCreate(this.savedState);
	}

	public OnCreateTask(FragmentDelegate host, Bundle savedState) {
		this.host = host;
		this.savedState = savedState;
	}

	public final FragmentDelegate host;
	public final Bundle savedState;
}

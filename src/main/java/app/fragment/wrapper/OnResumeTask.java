/*
 * Records an onResume call with no arguments at stage 5, replayed on the delegate that getDelegate
 * returns for the host.
 */
package app.fragment.wrapper;

public final class OnResumeTask implements LifecycleTask {

	@Override
	public final int getStage() {
		return 5;
	}

	@Override
	public final void execute(LifecycleDelegate delegate) {
		FragmentDelegate.getDelegate(this.host).onResume();
	}

	public OnResumeTask(FragmentDelegate host) {
		this.host = host;
	}

	public final FragmentDelegate host;
}

/*
 * Records an onStart call with no arguments at stage 4, replayed on the delegate that getDelegate
 * returns for the host.
 */
package app.fragment.wrapper;

public final class OnStartTask implements LifecycleTask {

	@Override
	public final int getStage() {
		return 4;
	}

	@Override
	public final void execute(LifecycleDelegate delegate) {
		FragmentDelegate.getDelegate(this.host).onStart();
	}

	public OnStartTask(FragmentDelegate host) {
		this.host = host;
	}

	public final FragmentDelegate host;
}

package app.fragment.wrapper;

import java.util.LinkedList;

public final class LifecycleDispatcher implements OnDelegateCreatedListener {

	@Override
	public final void dispatch(LifecycleDelegate delegate) {
		// Set the delegate first, because every task looks it up through getDelegate(host) rather
		// than using its argument.
		FragmentDelegate.setDelegate(this.host, delegate);
		// replay the queued lifecycle calls on the newly created delegate
		for (LifecycleTask task : (LinkedList<LifecycleTask>) FragmentDelegate.getListeners(this.host)) task.execute(FragmentDelegate.getDelegate(this.host));
		// Clearing after the replay keeps the queued tasks from running twice.
		FragmentDelegate.getListeners(this.host).clear();
		FragmentDelegate.clearSavedState(this.host, null);
	}

	public LifecycleDispatcher(FragmentDelegate host) {
		this.host = host;
	}

	public final FragmentDelegate host;
}

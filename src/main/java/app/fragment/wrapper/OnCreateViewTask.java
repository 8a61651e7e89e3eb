/*
 * Records an onCreateView call at stage 2, and on replay puts the delegate's new view inside a
 * FrameLayout supplied by the host.
 */
package app.fragment.wrapper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class OnCreateViewTask implements LifecycleTask {

	@Override
	public final int getStage() {
		return 2;
	}

	@Override
	public final void execute(LifecycleDelegate delegate) {
		// Emptying the container first means it holds only the delegate's view afterwards;
		// onCreateView receives parent, not container.
		this.container.removeAllViews();
		this.container.addView(FragmentDelegate.getDelegate(this.host).onCreateView(this.inflater, this.parent, this.savedState));
	}

	public OnCreateViewTask(FragmentDelegate host, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		this.host = host;
		this.container = container;
		this.inflater = inflater;
		this.parent = parent;
		this.savedState = savedState;
	}


	public final FragmentDelegate host;
	public final FrameLayout container;
	public final LayoutInflater inflater;
	public final ViewGroup parent;
	public final Bundle savedState;
}

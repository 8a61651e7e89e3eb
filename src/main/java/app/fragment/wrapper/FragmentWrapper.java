/*
 * Server half of the IFragmentWrapper binder interface: it holds one androidx Fragment and answers
 * each remote call by forwarding it to that fragment. Plain values such as ids, tags, flags and
 * argument bundles pass straight through. The view, activity and resources are boxed with
 * ObjectWrapper.wrap, related fragments are boxed with this class's own wrap, and incoming view
 * handles are opened with ObjectWrapper.unwrap. Instances come from wrap, which turns a null
 * fragment into a null wrapper.
 */
package app.fragment.wrapper;

import nullness.RecentlyNullable;
import nullness.NonNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.annotations.KeepMarker;

import app.util.Preconditions;

@KeepMarker
public final class FragmentWrapper extends IFragmentWrapper.Stub {

	@NonNull
	@Override
	public final IObjectWrapper getView() {
		return ObjectWrapper.wrap(this.fragment.getView());
	}

	@NonNull
	@Override
	public final IObjectWrapper getActivity() {
		return ObjectWrapper.wrap(this.fragment.getActivity());
	}

	@NonNull
	@Override
	public final IObjectWrapper getResources() {
		return ObjectWrapper.wrap(this.fragment.getResources());
	}

	@Override
	public final void registerForContextMenu(@NonNull IObjectWrapper view) {
		// The unwrapped object is cast to View, so a handle that boxes anything else fails here
		// with ClassCastException before the fragment is touched; the result then goes through
		// Preconditions.checkNotNull before registerForContextMenu is called.
		View unwrappedView = (View) ObjectWrapper.unwrap(view);
		Fragment fragment = this.fragment;
		Preconditions.checkNotNull(unwrappedView);
		fragment.registerForContextMenu(unwrappedView);
	}

	@Override
	public final void unregisterForContextMenu(@NonNull IObjectWrapper view) {
		// Follows the same unwrap, cast and check order as registerForContextMenu, ending in the
		// fragment's unregister call.
		View unwrappedView = (View) ObjectWrapper.unwrap(view);
		Fragment fragment = this.fragment;
		Preconditions.checkNotNull(unwrappedView);
		fragment.unregisterForContextMenu(unwrappedView);
	}

	/**
	 * The constructor stores the fragment without a null check, and every forwarding method
	 * dereferences it, so only wrap guards against null.
	 */
	public FragmentWrapper(Fragment fragment) {
		this.fragment = fragment;
	}

	@KeepMarker
	@RecentlyNullable
	public static FragmentWrapper wrap(@RecentlyNullable Fragment fragment) {
		return fragment != null ? new FragmentWrapper(fragment) : null;
	}

	@Override
	public final int getTargetRequestCode() {
		return this.fragment.getTargetRequestCode();
	}

	@RecentlyNullable
	@Override
	public final Bundle getArguments() {
		return this.fragment.getArguments();
	}

	@Override
	public final boolean isRemoving() {
		return this.fragment.isRemoving();
	}

	@Override
	public final boolean isResumed() {
		return this.fragment.isResumed();
	}

	@Override
	public final boolean isHidden() {
		return this.fragment.isHidden();
	}

	@RecentlyNullable
	@Override
	public final IFragmentWrapper getTargetFragment() {
		// A fragment with no target yields null here rather than an empty wrapper.
		return FragmentWrapper.wrap(this.fragment.getTargetFragment());
	}

	@Override
	public final boolean isInLayout() {
		return this.fragment.isInLayout();
	}

	@RecentlyNullable
	@Override
	public final String getTag() {
		return this.fragment.getTag();
	}

	@Override
	public final void setHasOptionsMenu(boolean hasMenu) {
		this.fragment.setHasOptionsMenu(hasMenu);
	}

	@Override
	public final void setMenuVisibility(boolean menuVisible) {
		this.fragment.setMenuVisibility(menuVisible);
	}

	@Override
	public final int getId() {
		return this.fragment.getId();
	}

	@Override
	public final void setRetainInstance(boolean retain) {
		this.fragment.setRetainInstance(retain);
	}

	@Override
	public final void startActivity(@NonNull Intent intent) {
		this.fragment.startActivity(intent);
	}

	@Override
	public final void startActivityForResult(@NonNull Intent intent, int request) {
		this.fragment.startActivityForResult(intent, request);
	}

	@Override
	public final boolean isDetached() {
		return this.fragment.isDetached();
	}

	@Override
	public final boolean isAdded() {
		return this.fragment.isAdded();
	}

	@RecentlyNullable
	@Override
	public final IFragmentWrapper getParentFragment() {
		return FragmentWrapper.wrap(this.fragment.getParentFragment());
	}

	@Override
	public final boolean getRetainInstance() {
		return this.fragment.getRetainInstance();
	}

	@Override
	public final void setUserVisibleHint(boolean visible) {
		this.fragment.setUserVisibleHint(visible);
	}

	@Override
	public final boolean isVisible() {
		return this.fragment.isVisible();
	}

	@Override
	public final boolean getUserVisibleHint() {
		return this.fragment.getUserVisibleHint();
	}

	/**
	 * The field is public and non-final, so it may be swapped after construction; every later call
	 * then forwards to the new fragment.
	 */
	public Fragment fragment;
}

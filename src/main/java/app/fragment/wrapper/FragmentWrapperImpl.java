/*
 * Adapts a platform android.app.Fragment to the IFragmentWrapper binder interface by forwarding
 * each call to the held fragment. Fragment results are wrapped again with wrap, other objects go
 * through ObjectWrapper.wrap, and the context-menu calls unwrap their argument back to a View, so
 * binder-side callers deal in wrapper objects rather than raw platform ones.
 */
package app.fragment.wrapper;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.annotations.KeepMarker;

import nullness.RecentlyNonNull;
import nullness.RecentlyNullable;


import app.util.Preconditions;

@KeepMarker
@SuppressLint("NewApi")
public final class FragmentWrapperImpl extends IFragmentWrapper.Stub {
  /**
   * Set by the constructor; every method dereferences it without a null check, and wrap is the
   * factory that avoids building a wrapper around null.
   */
  public Fragment fragment;

  @RecentlyNullable
  @KeepMarker
  public static FragmentWrapperImpl wrap(@RecentlyNullable Fragment fragment) {
    // Null maps to null, which lets getTargetFragment and getParentFragment pass an absent
    // fragment straight through.
    return fragment != null ? new FragmentWrapperImpl(fragment) : null;
  }

  public FragmentWrapperImpl(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final int getTargetRequestCode() {
    return this.fragment.getTargetRequestCode();
  }

  @Override
  @RecentlyNullable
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

  @Override
  @RecentlyNullable
  public final IFragmentWrapper getTargetFragment() {
    // Returns a new wrapper on each call, so two calls do not yield the same object.
    return wrap(this.fragment.getTargetFragment());
  }

  @Override
  @RecentlyNonNull
  public final IObjectWrapper getView() {
    return ObjectWrapper.wrap(this.fragment.getView());
  }

  @Override
  public final boolean isInLayout() {
    return this.fragment.isInLayout();
  }

  @Override
  @RecentlyNullable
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
  public final void startActivity(@RecentlyNonNull Intent intent) {
    this.fragment.startActivity(intent);
  }

  @Override
  public final void startActivityForResult(@RecentlyNonNull Intent intent, int requestCode) {
    // The request code is passed unchanged and the result is delivered to the platform fragment,
    // not to this wrapper.
    this.fragment.startActivityForResult(intent, requestCode);
  }

  @Override
  @RecentlyNonNull
  public final IObjectWrapper getActivity() {
    return ObjectWrapper.wrap(this.fragment.getActivity());
  }

  @Override
  @RecentlyNonNull
  public final IObjectWrapper getResources() {
    return ObjectWrapper.wrap(this.fragment.getResources());
  }

  @Override
  public final boolean isDetached() {
    return this.fragment.isDetached();
  }

  @Override
  public final boolean isAdded() {
    return this.fragment.isAdded();
  }

  @Override
  @RecentlyNullable
  public final IFragmentWrapper getParentFragment() {
    return wrap(this.fragment.getParentFragment());
  }

  @Override
  public final boolean getRetainInstance() {
    return this.fragment.getRetainInstance();
  }

  @Override
  public final void setUserVisibleHint(boolean isVisibleToUser) {
    this.fragment.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public final boolean isVisible() {
    return this.fragment.isVisible();
  }

  @Override
  public final boolean getUserVisibleHint() {
    return this.fragment.getUserVisibleHint();
  }

  @Override
  public final void registerForContextMenu(@RecentlyNonNull IObjectWrapper view) {
    // The cast means a wrapped object that is not a View fails here with a ClassCastException
    // before the null check.
    View view2 = (View) ObjectWrapper.unwrap(view);
    Fragment fragment = this.fragment;
    // The null check runs on the unwrapped view, not on the wrapper argument.
    Preconditions.checkNotNull(view2);
    fragment.registerForContextMenu(view2);
  }

  @Override
  public final void unregisterForContextMenu(@RecentlyNonNull IObjectWrapper view) {
    // Mirrors registerForContextMenu: same unwrap, cast and check before delegating.
    View view2 = (View) ObjectWrapper.unwrap(view);
    Fragment fragment = this.fragment;
    Preconditions.checkNotNull(view2);
    fragment.unregisterForContextMenu(view2);
  }
}

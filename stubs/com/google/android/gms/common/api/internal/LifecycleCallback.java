// Stand-in for the platform-services LifecycleCallback, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import api.lifecycle.LifecycleFragment;
import api.lifecycle.LifecycleFragmentImpl;
import api.lifecycle.SupportLifecycleFragment;

/** Gets an activity's lifecycle steps from the headless fragment it is registered with. */
public class LifecycleCallback {

    public final LifecycleFragment mLifecycleFragment;

    protected LifecycleCallback(LifecycleFragment fragment) {
        mLifecycleFragment = fragment;
    }

    /** The activity's lifecycle fragment, added to it when it has none. */
    public static LifecycleFragment getFragment(Activity activity) {
        if (activity instanceof FragmentActivity) {
            return SupportLifecycleFragment.getOrCreate((FragmentActivity) activity);
        }
        return LifecycleFragmentImpl.getOrCreate(activity);
    }

    public Activity getActivity() {
        return mLifecycleFragment.getLifecycleActivity();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}

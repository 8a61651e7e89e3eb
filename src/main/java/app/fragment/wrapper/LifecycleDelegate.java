/*
 * Callbacks that a deferred fragment body must implement; each OnCreateTask,
 * OnActivityCreatedTask, OnCreateViewTask, OnStartTask and OnResumeTask calls one of them on the
 * delegate looked up from its host.
 */
package app.fragment.wrapper;

import nullness.RecentlyNullable;
import nullness.NonNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.annotations.KeepMarker;

@KeepMarker
public interface LifecycleDelegate {

	@KeepMarker
	@NonNull
	View onCreateView(@NonNull LayoutInflater inflater, @RecentlyNullable ViewGroup container, @RecentlyNullable Bundle savedInstanceState);

	@KeepMarker
	void onCreate(@RecentlyNullable Bundle savedInstanceState);

	@KeepMarker
	void onResume();

	@KeepMarker
	void onActivityCreated(@NonNull Activity activity, @NonNull Bundle savedInstanceState, @RecentlyNullable Bundle persistentState);

	@KeepMarker
	void onStart();

	@KeepMarker
	void onSaveInstanceState(@NonNull Bundle outState);

	@KeepMarker
	void onPause();

	@KeepMarker
	void onStop();

	@KeepMarker
	void onDestroyView();

	@KeepMarker
	void onDestroy();

	@KeepMarker
	void onLowMemory();
}

/*
 * Defers lifecycle calls for a fragment until a LifecycleDelegate exists. Each lifecycle entry
 * point either forwards straight to delegate or, while it is null, goes through whenReady.
 * whenReady queues a LifecycleTask, merges any saved-state bundle into savedState and calls the
 * subclass's initDelegate with the shared lifecycleListener. Teardown calls made without a
 * delegate trim queued tasks from the tail by stage instead of forwarding. When no delegate is
 * available by the time a view is requested, onCreateView fills its frame with an error view built
 * from the status reported by GoogleApiAvailability.
 */
package app.fragment.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.LinkedList;

import app.annotations.KeepMarker;

import nullness.RecentlyNonNull;
import nullness.RecentlyNullable;

import availability.GoogleApiAvailability;


import util.ErrorMessages;

@KeepMarker
public abstract class FragmentDelegate<T extends LifecycleDelegate> {

    /**
     * Stays null until assigned; each lifecycle method below checks it to choose between
     * forwarding and queuing.
     */
    public LifecycleDelegate delegate;

    /**
     * Created on the first queued call in whenReady and appended in call order, so the tail holds
     * the latest tasks; removeListenersBelow trims from that tail.
     */
    public LinkedList<LifecycleTask> listeners;

    /**
     * Accumulates the bundles seen by whenReady while no delegate exists; onSaveInstanceState
     * falls back to it.
     */
    @RecentlyNullable
    public Bundle savedState;

    /**
     * One dispatcher bound to this helper, handed to initDelegate on every queued call rather than
     * a fresh one each time.
     */
    public final OnDelegateCreatedListener lifecycleListener =
            new LifecycleDispatcher(this);

    @KeepMarker
    public FragmentDelegate() {    }

    @KeepMarker
    public abstract void initDelegate(@RecentlyNonNull OnDelegateCreatedListener<T> listener);

    /**
     * Gets the wrapped delegate if present, or {@code null} if not.
     */
    
    @RecentlyNonNull
    @KeepMarker
    public T getWrappedDelegate() {
        // Unchecked cast; the stored delegate is only typed as LifecycleDelegate.
        return (T) delegate;
    }

    /**
     * Called when the delegate is empty.
     */
    @KeepMarker
    public void showErrorView(@RecentlyNonNull FrameLayout childFrame) {
        createErrorView(childFrame);
    }

    /**
     * Queues the create step until the delegate is available, keeping the given saved state.
     */
    @KeepMarker
    public void onCreate(@RecentlyNullable final Bundle savedInstanceState) {
        whenReady(savedInstanceState, new OnCreateTask(this, savedInstanceState));
    }

    @KeepMarker
    public void onInflate(
            @RecentlyNonNull final Activity activity,
            @RecentlyNonNull final Bundle attrs,
            @RecentlyNullable final Bundle savedInstanceState) {
        whenReady(
                savedInstanceState,
                new OnActivityCreatedTask(this, activity, attrs, savedInstanceState));
    }

    @ResultIgnorabilityUnspecified
    @RecentlyNonNull
    @KeepMarker
    public View onCreateView(
            @RecentlyNonNull final LayoutInflater layoutInflater,
            @RecentlyNullable final ViewGroup viewGroup,
            @RecentlyNullable final Bundle savedInstanceState) {
        // The frame is created before the delegate is known, so there is always a view to return
        // and to pass to the queued task.
        final FrameLayout childFrame = new FrameLayout(layoutInflater.getContext());

        whenReady(
                savedInstanceState,
                new OnCreateViewTask(this, childFrame, layoutInflater, viewGroup, savedInstanceState));

        // Still null here means whenReady only queued the task, even after calling initDelegate,
        // so the frame gets an error view for now.
        if (delegate == null) {
            showErrorView(childFrame);
        }

        return childFrame;
    }

    @KeepMarker
    public void onStart() {
        // Start and resume carry no state, so null is passed and savedState is left untouched.
        whenReady(null, new OnStartTask(this));
    }

    @KeepMarker
    public void onResume() {
        whenReady(null, new OnResumeTask(this));
    }

    /**
     * Without a delegate, copies the saved state kept so far into {@code outState}.
     */
    @KeepMarker
    public void onSaveInstanceState(@RecentlyNonNull final Bundle outState) {
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        } else if (savedState != null) {
            // putAll keeps other keys already in outState and overwrites matching ones.
            outState.putAll(savedState);
        }
    }

    @KeepMarker
    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        } else {
            // Without a delegate, drops trailing queued tasks whose stage is 5 or more; the stop
            // and destroy paths below use lower thresholds and so can drop more.
            removeListenersBelow(5);
        }
    }

    @KeepMarker
    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        } else {
            // Example: queued stages [1, 2, 5] lose only the 5 here; the loop stops at 2 because 2
            // < 4.
            removeListenersBelow(4);
        }
    }

    /**
     * Forwards to the delegate, or drops the queued tasks from the view stage on when there is none.
     */
    @KeepMarker
    public void onDestroyView() {
        if (delegate != null) {
            delegate.onDestroyView();
        } else {
            removeListenersBelow(2);
        }
    }

    @KeepMarker
    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        } else {
            removeListenersBelow(1);
        }
    }

    @KeepMarker
    public void onLowMemory() {
        // Unlike the other teardown calls, nothing is queued or trimmed when the delegate is
        // missing.
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    /**
     * Runs the task at once if the delegate exists; otherwise queues it, keeps the saved state and
     * asks for the delegate.
     */
    public final void whenReady(
            @RecentlyNullable final Bundle savedInstanceState, LifecycleTask listener) {
        if (delegate != null) {
            // With a delegate, the task runs at once and the bundle argument is ignored.
            listener.execute(delegate);
        } else {
            if (listeners == null) {
                listeners = new LinkedList<>();
            }

            listeners.add(listener);

            if (savedInstanceState != null) {
                if (savedState == null) {
                    // clone gives savedState its own Bundle, so later putAll merges do not write
                    // into the caller's bundle. Example: {a=1} then {a=2, b=3} leaves {a=2, b=3}.
                    savedState = (Bundle) savedInstanceState.clone();
                } else {
                    savedState.putAll(savedInstanceState);
                }
            }

            // initDelegate is invoked on every call that finds no delegate, so subclasses may see
            // it several times before one is supplied.
            initDelegate(lifecycleListener);
        }
    }

    /**
     * Drops queued tasks from the end while their stage is at or above the given one.
     */
    public final void removeListenersBelow(int stage) {
        // Stops at the first tail task below the threshold, so a lower-stage task shields any
        // higher-stage ones queued before it.
        while (!listeners.isEmpty()
                && listeners.getLast().getStage() >= stage) {
            listeners.removeLast();
        }
    }

    public static LifecycleDelegate getDelegate(FragmentDelegate helper) {
        return helper.delegate;
    }

    public static void setDelegate(FragmentDelegate helper, LifecycleDelegate delegate) {
        // Assigning here runs none of the queued tasks.
        helper.delegate = delegate;
    }

    public static LinkedList getListeners(FragmentDelegate helper) {
        return helper.listeners;
    }

    /**
     * Clears the saved state; the given bundle is not used.
     */
    public static void clearSavedState(FragmentDelegate helper, Bundle bundle) {
        helper.savedState = null;
    }

    /**
     * Creates a view with an error message and, when a resolution intent is available, a button
     * that starts it.
     */
    @KeepMarker
    public static void createErrorView(@RecentlyNonNull final FrameLayout parent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getSharedInstance();
        Context context = parent.getContext();
        // The same status code drives the message, the button text and the resolution intent, so
        // all three describe one condition.
        int errorCode = availability.isGooglePlayServicesAvailable(context);
        final String errorMessage = ErrorMessages.getErrorMessage(context, errorCode);
        final String errorActionButtonTitle = ErrorMessages.getPositiveButtonText(context, errorCode);

        LinearLayout container = new LinearLayout(parent.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(container);

        TextView errorTextView = new TextView(parent.getContext());
        errorTextView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        errorTextView.setText(errorMessage);
        container.addView(errorTextView);

        // With a null intent no button is added and only the message is shown.
        final Intent intent = availability.getErrorResolutionIntent(context, errorCode, null);

        if (intent != null) {
            Button errorActionButton = new Button(context);
            errorActionButton.setId(android.R.id.button1);
            errorActionButton.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
            errorActionButton.setText(errorActionButtonTitle);
            container.addView(errorActionButton);
            errorActionButton.setOnClickListener(
                    new ErrorButtonListener(context, intent));
        }
    }
}

/*
 * Connects a client to a remote service in two steps: it binds a service connection through a
 * ConnectionTracker, then asks a ServiceBroker for the service interface with a GetServiceRequest.
 * startConnect checks availability, then either posts a failure message or moves to a connecting
 * state, and setState builds the ConnectionSpec and binds or unbinds. Results come back as
 * messages posted to mHandler, each tagged with mCurrentRequestId, so disconnect and rebinds can
 * tell stale results apart. mLock guards the connect state, service and connection, and
 * mServiceBrokerLock guards the broker. Static helpers near the middle give other classes direct
 * access to the fields.
 */
package app.util;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.zzj;

import app.annotations.CallSuper;
import app.annotations.ImmediateOnly;
import app.annotations.NonNull;
import app.annotations.Nullable;
import app.annotations.concurrent.GuardedBy;
import app.annotations.KeepMarker;
import app.annotations.testing.VisibleForTesting;
import api.result.StatusCodes;
import availability.GoogleApiAvailabilityLight;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for clients that bind to a service and request its interface through a
 * {@link ServiceBroker}. Subclasses supply the service interface, the start action and the
 * service class name.
 *
 * @param <T> the service interface
 */
@KeepMarker
public abstract class ServiceClient<T extends IInterface> {
    public final Context mContext;
    /**
     * Every status message from this class is posted here, so the results it carries run on this
     * handler's looper. It is either supplied by the caller or built as a ClientHandler over the
     * given looper.
     */
    public final Handler mHandler;
    public final Looper mLooper;

    /**
     * Used by setState to bind and unbind the service connection, keyed by the action, package,
     * flags and service tag of mCurrentConnectionSpec.
     */
    public final ConnectionTracker mSupervisor;
    /**
     * Queried once per startConnect to decide between binding and reporting an error code.
     */
    public final GoogleApiAvailabilityLight mAvailability;

    /**
     * Sent as the client version in each GetServiceRequest.
     */
    public final int mClientVersion;

    @Nullable
    public final BaseConnectionCallbacks mConnectionCallbacks;
    @Nullable
    public final ConnectionFailedListener mConnectionFailedListener;
    /**
     * Written by reconnectWithPackage and read by getEndpointPackageName; volatile, so a read on
     * another thread sees the latest write.
     */
    @Nullable
    public volatile String mEndpointPackageName = null;
    /**
     * When non-null, getServiceTag uses it as the tag passed to the tracker; the handler-based
     * constructor leaves it null, so that tag falls back to the context's class name.
     */
    @Nullable
    public final String mActionOverride;
    /**
     * Non-null from the time setState starts a bind until setState moves to STATE_DISCONNECTED,
     * which unbinds it and clears it.
     */
    @Nullable
    @GuardedBy("mLock")
    public ServiceConnectionImpl mServiceConnection;
    /**
     * setState's checkState keeps this non-null exactly when mConnectState is STATE_CONNECTED.
     */
    @Nullable
    @GuardedBy("mLock")
    public IInterface mService;
    /**
     * Assigned through setServiceBroker and cleared by disconnect; while null,
     * requestServiceFromBroker only logs and sends nothing.
     */
    @Nullable
    @GuardedBy("mServiceBrokerLock")
    public ServiceBroker mServiceBroker;
    /**
     * Package, action, flags and lookup mode of the latest bind; setState reads it again to
     * unbind, and getRemotePackageName reads it too. Only setState assigns it.
     */
    @VisibleForTesting
    public ConnectionSpec mCurrentConnectionSpec;

    /**
     * Takes an existing handler and reads the looper from it, so messages run wherever that
     * handler runs.
     */
    @KeepMarker
    @VisibleForTesting
    public ServiceClient(@NonNull Context context, @NonNull Handler handler, @NonNull ConnectionTracker supervisor,
            @NonNull GoogleApiAvailabilityLight availability, int clientVersion,
            @Nullable BaseConnectionCallbacks connectionCallbacks,
            @Nullable ConnectionFailedListener connectionFailedListener) {
        Preconditions.checkNotNull(context, "Context must not be null");
        this.mContext = context;
        Preconditions.checkNotNull(handler, "Handler must not be null");
        this.mHandler = handler;
        mLooper = handler.getLooper();
        Preconditions.checkNotNull(supervisor, "Supervisor must not be null");
        this.mSupervisor = supervisor;
        Preconditions.checkNotNull(availability, "API availability must not be null");
        this.mAvailability = availability;
        this.mClientVersion = clientVersion;
        this.mConnectionCallbacks = connectionCallbacks;
        this.mConnectionFailedListener = connectionFailedListener;
        mActionOverride = null;
    }

    /**
     * Uses the shared ConnectionTracker and GoogleApiAvailabilityLight instances; both listeners
     * pass through requireNonNullArg before delegation.
     */
    @KeepMarker
    public ServiceClient(@NonNull Context context, @NonNull Looper looper, int clientVersion,
            @Nullable BaseConnectionCallbacks connectionCallbacks,
            @Nullable ConnectionFailedListener connectionFailedListener, @Nullable String actionOverride) {
        this(context, looper, ConnectionTracker.getInstance(context), GoogleApiAvailabilityLight.getInstance(),
                clientVersion, requireNonNullArg(connectionCallbacks), requireNonNullArg(connectionFailedListener),
                actionOverride);
    }

    /**
     * Unlike the handler-based constructor, this one builds its own ClientHandler over the given
     * looper.
     */
    @KeepMarker
    @VisibleForTesting
    public ServiceClient(@NonNull Context context, @NonNull Looper looper, @NonNull ConnectionTracker supervisor,
            @NonNull GoogleApiAvailabilityLight availability, int clientVersion,
            @Nullable BaseConnectionCallbacks connectionCallbacks,
            @Nullable ConnectionFailedListener connectionFailedListener, @Nullable String actionOverride) {
        Preconditions.checkNotNull(context, "Context must not be null");
        this.mContext = context;
        Preconditions.checkNotNull(looper, "Looper must not be null");
        this.mLooper = looper;
        Preconditions.checkNotNull(supervisor, "Supervisor must not be null");
        this.mSupervisor = supervisor;
        Preconditions.checkNotNull(availability, "API availability must not be null");
        this.mAvailability = availability;
        mHandler = new ClientHandler(this, looper);
        this.mClientVersion = clientVersion;
        this.mConnectionCallbacks = connectionCallbacks;
        this.mConnectionFailedListener = connectionFailedListener;
        this.mActionOverride = actionOverride;
    }

    // Checks a constructor argument before it is passed on to the delegated constructor.
    private static <V> V requireNonNullArg(V value) {
        Preconditions.checkNotNull(value);
        return value;
    }

    /**
     * Throws an IllegalStateException unless the client is connected.
     */
    @KeepMarker
    public final void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException(
                    "Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    /**
     * @return The Service interface.
     * @throws DeadObjectException if the client is disconnecting.
     */
    @NonNull
    @KeepMarker
    public final T getConnectedService() throws DeadObjectException {
        // The whole check runs under mLock so state and service are read together; the monitor is
        // reentrant, so checkConnected taking mLock again does not block. Testing
        // STATE_DISCONNECTING first makes a disconnecting client throw DeadObjectException, a
        // RemoteException, instead of the IllegalStateException from checkConnected.
        T service;
        synchronized (mLock) {
            if (mConnectState == STATE_DISCONNECTING) {
                throw new DeadObjectException();
            }
            checkConnected();
            service = (T) mService;
            Preconditions.checkNotNull(
                    service, "Client is connected but service is null");
        }
        return service;
    }

    @KeepMarker
    public void onPostInitComplete(
            int statusCode, @Nullable IBinder service, @Nullable Bundle extraArgs, int connectionSuccessCount) {
        // Hands the result to the handler's thread as message code 1, with connectionSuccessCount
        // as arg1 and a PostInitCallback holding the status, binder and extras.
        mHandler.sendMessage(
                mHandler.obtainMessage(
                        1,
                        connectionSuccessCount,
                        -1,
                        new PostInitCallback(this, statusCode, service, extraArgs)));
    }

    @CallSuper
    @KeepMarker
    public void setLastFailedStatus(@NonNull ConnectionResult connectionResult) {
        // Overrides must call this; dump prints lastFailedStatus only once lastFailedTime is above
        // zero.
        lastFailedStatus = connectionResult.getErrorCode();
        lastFailedTime = System.currentTimeMillis();
    }

    /** Handles callbacks that update the current connection progress. */
    public class ConnectionResultHandler implements ConnectionProgressCallback {
        @Override
        public final void onConnectionProgress(@NonNull ConnectionResult connectionResult) {
            // Only a result passing isSuccess() goes on to the broker request, with no callback
            // interface and the client's scopes. Any other result reaches the failure listener, or
            // is dropped when there is none.
            if (connectionResult.isSuccess()) {
                requestServiceFromBroker(null, getScopes());
            } else if (mConnectionFailedListener != null) {
                mConnectionFailedListener.onConnectionFailed(connectionResult);
            }
        }

        @KeepMarker
        public ConnectionResultHandler() {
        }
    }

    @KeepMarker
    public void startConnect() {
        // A zero code leads to a bind. Any other value first sets STATE_DISCONNECTED, which
        // unbinds a live connection, and then reports the code through the handler without
        // binding.
        int updater = mAvailability.getPlayServicesErrorCode(mContext, getMinApkVersion());
        if (updater != 0) {
            setState(STATE_DISCONNECTED, null);
            connectWithProgressCallback(new ConnectionResultHandler(), updater, null);
        } else {
            connect2(new ConnectionResultHandler());
        }
    }

    @KeepMarker
    @VisibleForTesting
    public void connectWithProgressCallback(@NonNull ConnectionProgressCallback progressCallback, int gmsServiceErrorcode, @Nullable PendingIntent resolutionPendingIntent) {
        Preconditions.checkNotNull(progressCallback, "Connection progress callbacks cannot be null.");
        this.mConnectionProgressCallback = progressCallback;
        // Message code 3 carries the current request id as arg1 and the error code as arg2, so a
        // disconnect that runs before it is handled makes it stale.
        mHandler.sendMessage(mHandler.obtainMessage(3, mCurrentRequestId.get(), gmsServiceErrorcode, resolutionPendingIntent));
    }

    /**
     * Stores the progress callback and starts connecting to the service.
     */
    @KeepMarker
    public void connect2(@NonNull ConnectionProgressCallback connectionProgressCallback) {
        Preconditions.checkNotNull(connectionProgressCallback, "Connection progress callbacks cannot be null.");
        mConnectionProgressCallback = connectionProgressCallback;
        // State 2, printed as REMOTE_CONNECTING by dump, makes setState build a spec for
        // getDefaultServicePackage and getStartServiceAction and bind it.
        setState(2, null);
    }

    @ImmediateOnly
    @KeepMarker
    public void requestServiceFromBroker(
    @Nullable IAccountAccessor connectionCallbackInterface, @NonNull Set<Scope> scopes) {
        // The constructor values below are placeholders; package name and extras are always
        // overwritten, and scopes are overwritten when a set is given.
        Bundle extraBundle = getExtraBundle();
        GetServiceRequest request = new GetServiceRequest(
                6,
                mClientVersion,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE,
                null,
                null,
                GetServiceRequest.EMPTY_SCOPES,
                new Bundle(),
                null,
                GetServiceRequest.EMPTY_FEATURES,
                GetServiceRequest.EMPTY_FEATURES,
                true,
                0,
                false,
                mAttributionTag);
        request.packageName = mContext.getPackageName();
        request.extras = extraBundle;
        // An empty set gives a zero-length array; a null set keeps GetServiceRequest.EMPTY_SCOPES.
        if (scopes != null) {
            request.scopes = scopes.toArray(new Scope[0]);
        }

        // With local connection enabled, an account is always sent, falling back to
        // DEFAULT_ACCOUNT_NAME of type com.google, and the accessor binder goes with it when one
        // is given. Otherwise shouldUseLocalService decides whether getAccount is sent, even when
        // it returns null. When neither holds, the account stays as constructed.
        if (isLocalConnectionEnabled()) {
            Account account = getAccount();
            if (account == null) {
                account = new Account("<<default account>>", "com.google");
            }
            request.account = account;
            if (connectionCallbackInterface != null) {
                request.accountAccessor = connectionCallbackInterface.asBinder();
            }
        } else if (shouldUseLocalService()) {
            request.account = getAccount();
        }
        // The clientFeatures field always gets the shared empty array; only requiredFeatures varies, through
        // getRequiredFeatures().
        request.clientFeatures = EMPTY_FEATURES;
        request.requiredFeatures = getRequiredFeatures();
        // shouldUseBroker also decides, in setServiceResponse, whether the response's telemetry
        // configuration is logged.
        if (shouldUseBroker()) {
            request.connectionInfo = true;
        }

        try {
            // Reading and calling the broker under its lock stops disconnect from clearing it
            // mid-call. The GmsCallback is tagged with the id current at send time, so a
            // disconnect afterward makes its reply stale.
            synchronized (mServiceBrokerLock) {
                if (mServiceBroker != null) {
                    GmsCallback gmsCallback = new GmsCallback(this, mCurrentRequestId.get());
                    mServiceBroker.getService(gmsCallback, request);
                } else {
                    Log.w(
                            "GmsClient",
                            "mServiceBroker is null, client disconnected");
                }
            }
        } catch (DeadObjectException e) {
            // DeadObjectException extends RemoteException, so it must be caught first; it becomes
            // a service-disconnected message with reason 3, the value of
            // SUSPENDED_CAUSE_DEAD_OBJECT.
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e);
            sendServiceDisconnected(3);
        } catch (SecurityException e) {
            // Rethrow security exceptions
            throw e;
        } catch (RemoteException | RuntimeException e) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e);
            // SecurityException is a RuntimeException, so the catch above rethrows it before this
            // one is reached. Any other failure is reported like a post-init result with status 8
            // and no binder.
            onPostInitComplete(8, null, null, mCurrentRequestId.get());
        }
    }

    /**
     * Invalidates pending requests, clears the listeners and the broker, and marks the client
     * disconnected.
     */
    @KeepMarker
    public void disconnect() {
        // The id is bumped before anything is cleared, so a result posted during the teardown
        // already carries a stale id.
        mCurrentRequestId.incrementAndGet();
        // Each holder is cleared and the list emptied under the list's own monitor, so no other
        // thread sees a half-cleared list through that monitor.
        synchronized (mListenerHolders) {
            final int size = mListenerHolders.size();
            for (int i = 0; i < size; i++) {
                ((ListenerHolder) mListenerHolders.get(i)).clear();
            }
            mListenerHolders.clear();
        }
        // Taking the broker lock waits out any getService call in progress; later requests find
        // null and are dropped with a log line.
        synchronized (mServiceBrokerLock) {
            mServiceBroker = null;
        }
        // STATE_DISCONNECTED makes setState unbind the current connection, if any, and clear
        // mService.
        setState(STATE_DISCONNECTED, null);
    }

    @KeepMarker
    public boolean isSecureConnection() {
        return false;
    }

    @KeepMarker
    public boolean isConnected() {
        synchronized (mLock) {
            return mConnectState == STATE_CONNECTED;
        }
    }

    @KeepMarker
    public boolean isConnecting() {
        synchronized (mLock) {
            // States 2 and 3 are the remote and local connecting states, as dump labels them.
            return mConnectState == 2 || mConnectState == 3;
        }
    }

    /**
     * Called when the service is connected; records the connection time.
     */
    @CallSuper
    @KeepMarker
    public void onServiceConnected(@NonNull T t) {
        // setState calls this while holding mLock with the new service; overrides must call super
        // and should not wait on other threads that need mLock.
        lastConnectedTime = System.currentTimeMillis();
    }

    /**
     * A constant indicating that the service is disconnected.
     */
    @KeepMarker
    public static final int STATE_DISCONNECTED = 1;

    /**
     * A constant indicating that the service is connected.
     */
    @KeepMarker
    public static final int STATE_CONNECTED = 4;

    /**
     * A constant indicating that the service is disconnecting.
     */
    @KeepMarker
    public static final int STATE_DISCONNECTING = 5;

    /**
     * Key for a pending intent.
     */
    @NonNull
    @KeepMarker
    public static final String KEY_PENDING_INTENT = "pendingIntent";

    /**
     * Account name used when a request needs an account and none is set.
     */
    @NonNull
    @KeepMarker
    public static final String DEFAULT_ACCOUNT_NAME = "<<default account>>";

    @NonNull
    @KeepMarker
    public static final String[] SUPPORTED_SERVICE_NAMES = {"service_esmobile", "service_googleme"};

    /**
     * Shared zero-length array; requests always use it as clientFeatures, and getRequiredFeatures
     * returns it by default.
     */
    public static final Feature[] EMPTY_FEATURES = new Feature[0];

    /**
     * Set by connect2 or connectWithProgressCallback before their connect step runs; each call
     * replaces the previous callback.
     */
    @NonNull
    @VisibleForTesting
    public ConnectionProgressCallback mConnectionProgressCallback;

    /**
     * Guards mConnectState, mService and mServiceConnection; setState and the state checks take
     * it.
     */
    public final Object mLock = new Object();
    /** Guards mServiceBroker. */
    public final Object mServiceBrokerLock = new Object();

    /**
     * Raw list; disconnect casts each element to ListenerHolder, so only ListenerHolder instances
     * may be added.
     */
    public final ArrayList mListenerHolders = new ArrayList<>();
    /**
     * The times below are wall-clock milliseconds; zero means the event has not happened, and dump
     * then skips its line.
     */
    public long lastSuspendedTime;
    public long lastFailedTime;
    /**
     * Current connect state of the client.
     */
    @GuardedBy("mLock")
    public int mConnectState = STATE_DISCONNECTED;

    public long lastConnectedTime;
    /**
     * The connection result from the latest connect attempt.
     */
    @Nullable
    public ConnectionResult mConnectionResult = null;

    public int lastFailedStatus;
    /**
     * Set once a connection status arrives while connecting locally.
     */
    public boolean mLocalConnectionStarted = false;

    /**
     * Numeric cause from setLastSuspendedCause; dump prints names for 1, 2 and 3 and the number
     * for other values.
     */
    public int mLastSuspendedCause;
    /**
     * Response from the service broker, carrying the available features and the telemetry
     * configuration.
     */
    @Nullable
    public volatile zzj mServiceResponse = null;
    /** Attribution tag passed with service requests. */
    @Nullable
    public volatile String mAttributionTag;

    /**
     * Identifier of the current request; incremented to invalidate pending callbacks.
     */
    @NonNull
    @VisibleForTesting
    public AtomicInteger mCurrentRequestId = new AtomicInteger(0);

    /**
     * The response is stored whether or not shouldUseBroker holds; when it does, the response must
     * be non-null, and its root telemetry configuration, or null when there is none, goes to
     * ClientTelemetry.
     */
    public static void setServiceResponse(ServiceClient client, zzj response) {
        client.mServiceResponse = response;
        if (!client.shouldUseBroker()) {
            return;
        }
        ConnectionTelemetryConfiguration telemetryConfig = response.telemetryConfiguration;
        ClientTelemetry.getInstance().log(telemetryConfig == null ? null : telemetryConfig.getRootTelemetryConfiguration());
    }

    /**
     * The state is read under mLock but the message is posted after releasing it. Example: in
     * state 3 the local-started flag is set and message 5 is posted with the current id and 16; in
     * any other state it is message 4 with the same arguments.
     */
    public static void sendConnectionStatus(ServiceClient client, int statusCode) {
        int localState;
        synchronized (client.mLock) {
            localState = client.mConnectState;
        }
        int messageId;
        if (localState == 3) {
            client.mLocalConnectionStarted = true;
            messageId = 5;
        } else {
            messageId = 4;
        }
        client.mHandler.sendMessage(
                client.mHandler.obtainMessage(
                        messageId, client.mCurrentRequestId.get(), 16));
    }

    /**
     * Returns true only if no local connection has started, both the service class name and action
     * are non-empty, and the class loads; ClassNotFoundException falls through to false.
     */
    public static boolean isClassAvailable(ServiceClient client) {
        if (!client.mLocalConnectionStarted &&
                !TextUtils.isEmpty(client.getServiceClassName()) &&
                        !TextUtils.isEmpty(client.getServiceAction())) {
            try {
                Class.forName(client.getServiceClassName());
                return true;
            } catch (ClassNotFoundException e) {
            }
        }
        return false;
    }

    /**
     * Compare-and-set under mLock; setState takes the same reentrant monitor. Example: expecting 2
     * while the state is 4 returns false and changes nothing.
     */
    public static boolean setStateIfCurrent(ServiceClient client, int expectedState, int newState, IInterface service) {
        synchronized (client.mLock) {
            if (client.mConnectState != expectedState) {
                return false;
            }
            client.setState(newState, service);
            return true;
        }
    }

    /**
     * No comparison is made, and setState always receives null here whatever service is passed, so
     * the state given must not be STATE_CONNECTED or setState's check rejects it.
     */
    public static void setStateUnchecked(ServiceClient client, int state, IInterface service) {
        client.setState(state, null);
    }

    public static boolean isLocalConnectionStarted(ServiceClient client) {
        return client.mLocalConnectionStarted;
    }

    /**
     * These static accessors read or write one field each without taking any lock.
     */
    public static ConnectionResult getConnectionResult(ServiceClient client) {
        return client.mConnectionResult;
    }

    public static BaseConnectionCallbacks getConnectionCallbacks(ServiceClient client) {
        return client.mConnectionCallbacks;
    }

    public static ConnectionFailedListener getConnectionFailedListener(ServiceClient client) {
        return client.mConnectionFailedListener;
    }

    public static Object getServiceBrokerLock(ServiceClient client) {
        return client.mServiceBrokerLock;
    }

    public static ArrayList getListenerHolders(ServiceClient client) {
        return client.mListenerHolders;
    }

    public static void setConnectionResult(ServiceClient client, ConnectionResult connectionResult) {
        client.mConnectionResult = connectionResult;
    }

    public static void setServiceBroker(ServiceClient client, ServiceBroker serviceBroker) {
        client.mServiceBroker = serviceBroker;
    }

    /**
     * Used by isClassAvailable to load the class and by dump to label the service.
     */
    @NonNull
    @KeepMarker
    public abstract String getServiceClassName();

    /**
     * A non-null action lets a state-3 bind target this app's own package; null keeps every bind
     * on the default package.
     */
    @Nullable
    @KeepMarker
    public String getServiceAction() {
        return null;
    }

    /**
     * Returns the package name of the {@link ServiceBroker}. The default implementation is to
     * return {@code "com.google.android.gms"}.
     */
    @NonNull
    @KeepMarker
    public String getDefaultServicePackage() {
        return "com.google.android.gms";
    }

    /**
     * Action used for the bind to getDefaultServicePackage.
     */
    @NonNull
    @KeepMarker
    public abstract String getStartServiceAction();

    /**
     * Only consulted when isLocalConnectionEnabled is false; true makes requests carry getAccount.
     */
    @KeepMarker
    public boolean shouldUseLocalService() {
        return false;
    }

    /**
     * Whether the minimum APK version of this client supports dynamic lookup.
     */
    @KeepMarker
    public boolean supportsDynamicLookup() {
        // Whenever this returns true, getMinApkVersion is at least 211700000, which is above
        // 17895000, so setState's minimum-version check never rejects a spec built with it.
        return getMinApkVersion() >= 211700000;
    }

    @Nullable
    @KeepMarker
    public abstract T createServiceInterface(@NonNull IBinder service);

    @NonNull
    @KeepMarker
    public Intent getSignInIntent() {
        // Subclasses that support sign-in must override this; the default always throws.
        throw new UnsupportedOperationException("Not a sign in API");
    }

    /**
     * Whether service requests carry an account, the default one if none is set.
     */
    @KeepMarker
    public boolean isLocalConnectionEnabled() {
        // When true, requestServiceFromBroker always sends an account, substituting the default
        // one for null.
        return false;
    }

    @KeepMarker
    public boolean requiresRemoteService() {
        return true;
    }

    /**
     * Sets the package name of the endpoint and disconnects.
     */
    @KeepMarker
    public void reconnectWithPackage(@NonNull String packageName) {
        // Only disconnects; a new connect must be started separately to reach the new endpoint.
        this.mEndpointPackageName = packageName;
        disconnect();
    }

    /**
     * @return the endpoint package name set by {@link #reconnectWithPackage(String)}, or null.
     */
    @Nullable
    @KeepMarker
    public String getEndpointPackageName() {
        return this.mEndpointPackageName;
    }

    /**
     * Returns the account to use for service requests, or null if none is set.
     */
    @Nullable
    @KeepMarker
    public Account getAccount() {
        return null;
    }

    @KeepMarker
    public boolean isAccountRequired() {
        return false;
    }

    /**
     * @return the features sent with each service request.
     */
    @NonNull
    @KeepMarker
    public Feature[] getRequiredFeatures() {
        return EMPTY_FEATURES;
    }

    @Nullable
    @KeepMarker
    public Bundle getExtraArgs() {
        return null;
    }

    @Nullable
    @KeepMarker
    public Executor getExecutor() {
        // Passed to bindServiceInternal; null by default.
        return null;
    }

    @NonNull
    @KeepMarker
    public final Context getContext() {
        return mContext;
    }

    @KeepMarker
    public int getClientVersion() {
        return mClientVersion;
    }

    @KeepMarker
    public boolean hasServiceResponse() {
        return mServiceResponse != null;
    }

    @NonNull
    @KeepMarker
    public final Looper getLooper() {
        return mLooper;
    }

    /**
     * @return the minimum APK version required by this client.
     */
    @KeepMarker
    public int getMinApkVersion() {
        // Read by startConnect for the availability check, by supportsDynamicLookup, and by
        // setState's dynamic-lookup check.
        return GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    }

    /**
     * The availableFeatures which can be accessed after connection completed. Return null if no
     * information provided.
     */
    @Nullable
    @KeepMarker
    public final Feature[] getAvailableFeatures() {
        // The volatile field is copied once so the null check and the read use the same response.
        zzj serviceResponse = mServiceResponse;
        if (serviceResponse == null) {
            return null;
        }
        return serviceResponse.features;
    }

    /**
     * Returns ConnectionTelemetryConfiguration that was sent by remote service to direct client-side
     * service connection telemetry collection.
     */
    @Nullable
    @KeepMarker
    public ConnectionTelemetryConfiguration getTelemetryConfiguration() {
        // Same single read of the volatile field as in getAvailableFeatures.
        zzj response = mServiceResponse;
        if (response == null) {
            return null;
        }
        return response.telemetryConfiguration;
    }

    /**
     * Returns the package name of the current connection; throws if the client is not connected.
     */
    @NonNull
    @KeepMarker
    public String getRemotePackageName() {
        // Both conditions are needed: a connected state with no spec, or a spec from a finished
        // bind while not connected, both throw.
        if (!isConnected() || mCurrentConnectionSpec == null) {
            throw new RuntimeException("Failed to connect when checking package");
        } else {
            return mCurrentConnectionSpec.getPackageName();
        }
    }

    /**
     * Whether requests are flagged and the telemetry configuration of the service response is
     * reported.
     */
    @KeepMarker
    public boolean shouldUseBroker() {
        return false;
    }

    /**
     * Returns the scopes requested by this client.
     */
    @NonNull
    @KeepMarker
    public Set<Scope> getScopes() {
        // The default empty set gives requests an empty scope array.
        return Collections.emptySet();
    }

    /**
     * Returns extra arguments sent with each service request.
     */
    @NonNull
    @KeepMarker
    public Bundle getExtraBundle() {
        // A fresh bundle each call, so changes to one request's extras do not reach the next.
        return new Bundle();
    }

    @Nullable
    @KeepMarker
    public IBinder getServiceBrokerBinder() {
        // The broker is read under its lock, so the binder belongs to the broker current at that
        // moment.
        synchronized (mServiceBrokerLock) {
            IInterface serviceBroker = mServiceBroker;
            if (serviceBroker == null) {
                return null;
            }
            return serviceBroker.asBinder();
        }
    }

    public final void sendRemoteErrorMessage(int statusCode, @Nullable Bundle extraArgs, int requestId) {
        // Message code 7 carries the request id as arg1 and a RemoteErrorCallback with the status
        // and a null binder.
        mHandler.sendMessage(mHandler.obtainMessage(7, requestId, -1, new RemoteErrorCallback(this, statusCode, null)));
    }

    // Updates the connection state and binds or unbinds the service accordingly.
    public final void setState(int newState, @Nullable IInterface service) {
        // Service must be non-null exactly when the new state is STATE_CONNECTED;
        // setState(STATE_CONNECTED, null) or setState(2, service) fails this check before anything
        // changes.
        Preconditions.checkState((newState == STATE_CONNECTED) == (service != null));
        synchronized (mLock) {
            mConnectState = newState;
            mService = service;
            // States 2 and 3 bind, STATE_CONNECTED notifies onServiceConnected, STATE_DISCONNECTED
            // unbinds; any other value, such as STATE_DISCONNECTING, only stores state and
            // service.
            if (newState != STATE_DISCONNECTED) {
                if (newState != 2 && newState != 3) {
                    if (newState == STATE_CONNECTED) {
                        Preconditions.checkNotNull(service);
                        onServiceConnected((T) service);
                    }
                } else {
                    // 连接Service
                    ServiceConnectionImpl connection = mServiceConnection;
                    // A still-live connection is unbound with the old spec, and the id is bumped
                    // so its late callbacks no longer match the new connection.
                    if (connection != null && mCurrentConnectionSpec != null) {
                        Log.e("GmsClient", "Calling connect() while still connected, missing disconnect() for " + mCurrentConnectionSpec.getAction() + " on " + mCurrentConnectionSpec.getPackageName());
                        String action = mCurrentConnectionSpec.getAction();
                        Preconditions.checkNotNull(action);
                        mSupervisor.unbindServiceWithKey(action, mCurrentConnectionSpec.getPackageName(), mCurrentConnectionSpec.getBaseFlags(), mServiceConnection, getServiceTag(), mCurrentConnectionSpec.isDynamicLookup());
                        mCurrentRequestId.incrementAndGet();
                    }
                    // The connection carries the id current after any bump above, linking its
                    // callbacks to this bind.
                    ServiceConnectionImpl serviceConnection = new ServiceConnectionImpl(this, mCurrentRequestId.get());
                    mServiceConnection = serviceConnection;
                    ConnectionSpec connectionSpec;
                    // mConnectState already holds the new state here. Example: setState(3) with a
                    // non-null getServiceAction binds that action in this app's package;
                    // setState(2), or 3 with a null action, binds getStartServiceAction in the
                    // default package.
                    if (mConnectState != 3 || getServiceAction() == null) {
                        connectionSpec = new ConnectionSpec(getDefaultServicePackage(), getStartServiceAction(), false, ConnectionTracker.getClientVersion(), supportsDynamicLookup());
                    } else {
                        connectionSpec = new ConnectionSpec(getContext().getPackageName(), getServiceAction(), true, ConnectionTracker.getClientVersion(), false);
                    }
                    mCurrentConnectionSpec = connectionSpec;
                    // A dynamic-lookup spec needs a minimum version of at least 17895000,
                    // otherwise this throws instead of binding.
                    if (connectionSpec.isDynamicLookup() && getMinApkVersion() < 17895000) {
                        throw new IllegalStateException("Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ".concat(String.valueOf(mCurrentConnectionSpec.getAction())));
                    } else {
                        String action = mCurrentConnectionSpec.getAction();
                        Preconditions.checkNotNull(action);
                        // A failed bind is reported as a remote error with status 16 for the
                        // current id; the spec and connection stay assigned.
                        if (!mSupervisor.bindServiceInternal(new ServiceLookup(action, mCurrentConnectionSpec.getPackageName(), mCurrentConnectionSpec.getBaseFlags(), mCurrentConnectionSpec.isDynamicLookup()), serviceConnection, getServiceTag(), getExecutor())) {
                            Log.w("GmsClient", "unable to connect to service: " + mCurrentConnectionSpec.getAction() + " on " + mCurrentConnectionSpec.getPackageName());
                            sendRemoteErrorMessage(16, null, mCurrentRequestId.get());
                        }
                    }
                }
            } else {
                // Clearing mServiceConnection after unbinding makes a second disconnect do nothing
                // here.
                ServiceConnectionImpl serviceConnection = this.mServiceConnection;
                if (serviceConnection != null) {
                    String action = this.mCurrentConnectionSpec.getAction();
                    Preconditions.checkNotNull(action);
                    this.mSupervisor.unbindServiceWithKey(action, this.mCurrentConnectionSpec.getPackageName(), this.mCurrentConnectionSpec.getBaseFlags(), serviceConnection, getServiceTag(), this.mCurrentConnectionSpec.isDynamicLookup());
                    this.mServiceConnection = null;
                }
            }
        }
    }

    @NonNull
    public final String getServiceTag() {
        // The tag must match between bind and unbind, so mActionOverride and the context must not
        // change between them.
        return this.mActionOverride == null ? this.mContext.getClass().getName() : this.mActionOverride;
    }

    @KeepMarker
    public void notifyCompletion(@NonNull Completion callback) {
        // Runs the callback at once on the caller's thread, not through the handler.
        callback.onCompleted();
    }

    /**
     * Posts a service-disconnected message with the given reason.
     */
    @KeepMarker
    public void sendServiceDisconnected(int reason) {
        // Message code 6 carries the current request id as arg1 and the reason as arg2.
        mHandler.sendMessage(mHandler.obtainMessage(6, mCurrentRequestId.get(), reason));
    }

    @CallSuper
    @KeepMarker
    public void setLastSuspendedCause(int cause) {
        // Overrides must call this so dump can report the cause and its time.
        this.mLastSuspendedCause = cause;
        this.lastSuspendedTime = System.currentTimeMillis();
    }

    @KeepMarker
    public void setAttributionTag(@NonNull String attributionTag) {
        this.mAttributionTag = attributionTag;
    }

    /**
     * Dump debug information to the provided writer.
     */
    @KeepMarker
    public void dump(
            @NonNull String prefix,
            @NonNull FileDescriptor fd,
            @NonNull PrintWriter writer,
            @NonNull String[] args) {
        // Each snapshot is taken under its own lock and the writing happens after both are
        // released, so dump does not block connection work while writing.
        int state;
        IInterface service;
        synchronized (mLock) {
            state = mConnectState;
            service = mService;
        }
        ServiceBroker serviceBroker;
        synchronized (mServiceBrokerLock) {
            serviceBroker = mServiceBroker;
        }
        writer.append(prefix).append("mConnectState=");
        switch (state) {
            case STATE_DISCONNECTING:
                writer.print("DISCONNECTING");
                break;
            case STATE_DISCONNECTED:
                writer.print("DISCONNECTED");
                break;
            case 2:
                writer.print("REMOTE_CONNECTING");
                break;
            case 3:
                writer.print("LOCAL_CONNECTING");
                break;
            case 4:
                writer.print("CONNECTED");
                break;
            default:
                writer.print("UNKNOWN");
                break;
        }
        writer.append(" mService=");
        if (service == null) {
            writer.append("null");
        } else {
            writer.append(getServiceClassName())
                    .append("@")
                    .append(Integer.toHexString(System.identityHashCode(service.asBinder())));
        }
        writer.append(" mServiceBroker=");
        if (serviceBroker == null) {
            writer.println("null");
        } else {
            writer.append("IGmsServiceBroker@")
                    .println(Integer.toHexString(System.identityHashCode(serviceBroker.asBinder())));
        }
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        // Each line is printed with both the raw millisecond value and the formatted date.
        if (lastConnectedTime > 0L) {
            writer.append(prefix).append("lastConnectedTime=")
                    .println(lastConnectedTime + " " + dateFormat.format(new Date(lastConnectedTime)));
        }
        if (lastSuspendedTime > 0L) {
            writer.append(prefix).append("lastSuspendedCause=");
            switch (mLastSuspendedCause) {
                case 3:
                    writer.append("CAUSE_DEAD_OBJECT_EXCEPTION");
                    break;
                case 2:
                    writer.append("CAUSE_NETWORK_LOST");
                    break;
                case 1:
                    writer.append("CAUSE_SERVICE_DISCONNECTED");
                    break;
                default:
                    writer.append(String.valueOf(mLastSuspendedCause));
                    break;
            }
            writer.append(" lastSuspendedTime=")
                    .println(lastSuspendedTime + " " + dateFormat.format(new Date(lastSuspendedTime)));
        }
        if (lastFailedTime > 0L) {
            // StatusCodes turns the stored error code into a readable name.
            writer.append(prefix)
                    .append("lastFailedStatus=").append(StatusCodes.getStatusString(lastFailedStatus));
            writer.append(" lastFailedTime=")
                    .println(lastFailedTime + " " + dateFormat.format(new Date(lastFailedTime)));
        }
    }

    /** Receives the result of a connection attempt. */
    @KeepMarker
    public interface ConnectionProgressCallback {
        @KeepMarker
        void onConnectionProgress(@NonNull ConnectionResult connectionResult);
    }

    /** Callback invoked by {@link #notifyCompletion(Completion)}. */
    @KeepMarker
    public interface Completion {
        @KeepMarker
        void onCompleted();
    }

    /**
     * Interface to handle the connection success or suspension.
     */
    @KeepMarker
    public interface BaseConnectionCallbacks {
        /**
         * Matches the reason requestServiceFromBroker sends after a DeadObjectException and the
         * cause dump prints as CAUSE_DEAD_OBJECT_EXCEPTION.
         */
        @KeepMarker
        int SUSPENDED_CAUSE_DEAD_OBJECT = 3;

        /**
         * Matches the cause dump prints as CAUSE_SERVICE_DISCONNECTED.
         */
        @KeepMarker
        int SUSPENDED_CAUSE_SERVICE_DISCONNECTED = 1;

        @KeepMarker
        void onConnected2(@Nullable Bundle bundle);

        @KeepMarker
        void onConnectionSuspended(int cause);
    }

    /**
     * Interface to listen for connection failures.
     */
    @KeepMarker
    public interface ConnectionFailedListener {
        @KeepMarker
        void onConnectionFailed(@NonNull ConnectionResult result);
    }
}

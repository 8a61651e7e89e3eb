// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import stats.RequestStats;

/** A prepared connection: status, headers, statistics and body stream. */
public interface Connection {
    /** Status message. */
    String getDesc() throws RemoteException;

    /** Response headers. */
    Map<String, List<String>> getConnHeadFields() throws RemoteException;

    void cancel() throws RemoteException;

    int getStatusCode() throws RemoteException;

    RequestStats getStatisticData() throws RemoteException;

    /** Body stream. */
    ParcelableInputStream getInputStream() throws RemoteException;

    abstract class Stub extends Binder implements Connection {
    }
}

// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import stats.RequestStats;

/** A prepared connection: status, headers, statistics and body stream. */
public interface OooO00o_2 {
    /** Status message. */
    String OooO0OO() throws RemoteException;

    /** Response headers. */
    Map<String, List<String>> Oooo0o0() throws RemoteException;

    void cancel() throws RemoteException;

    int getStatusCode() throws RemoteException;

    RequestStats OooOo0o() throws RemoteException;

    /** Body stream. */
    OooO_2 o00o00oo() throws RemoteException;

    abstract class OooO00o_3 extends Binder implements OooO00o_2 {
    }
}

/*
 * Runs when a request's deadline passes. It marks the context as timed out and, if nothing else
 * has finished the statistic, records code -202 and commits it to the monitor. It then cancels the
 * request and sends a -202 finish event to the listener.
 */
package app.request.task;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

public class RequestTimeoutTask implements Runnable {

    public final RequestTask request;

    public RequestTimeoutTask(RequestTask task) {
        request = task;
    }

    @Override
    public void run() {
        // The compare-and-set makes this body run at most once per context; if timedOut is already
        // true, nothing happens.
        if (request.context.timedOut.compareAndSet(false, true)) {
            RequestStatistic rs = request.context.request.statistic;
            // Statistic fields and the monitor commit are written only if isDone was still false.
            // Cancel and onFinish below run either way.
            if(rs.isDone.compareAndSet(false, true)){
                rs.statusCode = -202;
                rs.msg = ErrorConstant.getErrMsg(-202);
                rs.rspEnd = System.currentTimeMillis();
                ALog.e("anet.UnifiedRequestTask", "task time out", request.context.logTag, "rs", rs);
                AppMonitor.getInstance().commitStat(new ExceptionStatistic(-202, null, rs, null));
            }
            // Cancel comes before onFinish, so the listener is notified after the request has been
            // told to stop.
            request.context.cancelRequest();
            request.context.listener.onFinish(new DefaultFinishEvent(-202, null, request.context.request.getRequest()));
        }
    }

}

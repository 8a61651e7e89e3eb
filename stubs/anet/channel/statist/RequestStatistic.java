// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.statist;

import java.util.concurrent.atomic.AtomicBoolean;

/** What happened to one request. */
public class RequestStatistic {
    public final String host;
    public final String bizId;
    public String url;
    public String msg;
    public int retryTimes;
    public int statusCode;
    public long rspCbDispatch;
    public long rspEnd;
    public final AtomicBoolean isDone = new AtomicBoolean();

    public RequestStatistic(String host, String bizId) {
        this.host = host;
        this.bizId = bizId;
    }

    @Override
    public String toString() {
        return "RequestStatistic{url=" + url + ", statusCode=" + statusCode + ", retryTimes=" + retryTimes + ", msg=" + msg + "}";
    }
}

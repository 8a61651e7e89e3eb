// Stand-in for the network SDK class of this name, written from this project's callers.
package anetwork.channel.aidl;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;

import app.network.api.Callbacks;

import stats.RequestStats;

/** The end of a request: its code, message and statistic. */
public class DefaultFinishEvent implements Callbacks.ResponseMeta {
    public final int code;
    public final String desc;
    public final RequestStatistic requestStatistic;

    public DefaultFinishEvent(int code, String desc, Request request) {
        this.code = code;
        this.desc = desc;
        this.requestStatistic = request != null ? request.getRequestStatistic() : null;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return desc;
    }

    @Override
    public RequestStats getHeaders() {
        return requestStatistic != null ? new RequestStats(requestStatistic) : null;
    }
}

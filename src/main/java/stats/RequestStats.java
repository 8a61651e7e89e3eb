/*
 * Copies four fields of a RequestStatistic when constructed; the fields are final ints and
 * Strings, so later changes to the statistic do not show here.
 */
package stats;

import anet.channel.statist.RequestStatistic;

/**
 * What a finished request reports about itself.
 */
public class RequestStats {
    public final String url;
    public final int statusCode;
    public final int retryTimes;
    public final String msg;

    public RequestStats(RequestStatistic statistic) {
        url = statistic.url;
        statusCode = statistic.statusCode;
        retryTimes = statistic.retryTimes;
        msg = statistic.msg;
    }

    @Override
    public String toString() {
        // Prints every field, with null values as "null".
        return "RequestStats{url=" + url + ", statusCode=" + statusCode + ", retryTimes=" + retryTimes + ", msg=" + msg + "}";
    }
}

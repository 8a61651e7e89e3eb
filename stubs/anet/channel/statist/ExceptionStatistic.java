// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.statist;

/** A failed request, as the monitor records it. */
public class ExceptionStatistic {
    public final int code;
    public final String message;
    public final RequestStatistic statistic;
    public final Throwable error;

    public ExceptionStatistic(int code, String message, RequestStatistic statistic, Throwable error) {
        this.code = code;
        this.message = message;
        this.statistic = statistic;
        this.error = error;
    }
}

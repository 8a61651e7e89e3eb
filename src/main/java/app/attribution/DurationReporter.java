/*
 * Receives a measured duration in seconds. StatsReporter implements it by recording each value as
 * an event.
 */
package app.attribution;

public interface DurationReporter {
    void report(long seconds);
}

/*
 * Receives each tick of a timer with its count, which is 0 on the first tick after start.
 */
package timer;

public interface Result {
    void onTick(long count);
}

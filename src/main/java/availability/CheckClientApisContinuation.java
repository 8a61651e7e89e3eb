/*
 * Shared through the stateless INSTANCE; the map is never inspected, and then always returns a
 * task that is already complete with null as its result.
 */
package availability;

import java.util.Map;

import app.tasks.SuccessContinuation;
import app.tasks.Task;
import app.tasks.Tasks;

/** Turns the map of available client APIs into a finished Task of no value. */
public final class CheckClientApisContinuation implements SuccessContinuation<Map, Void> {
    public static final CheckClientApisContinuation INSTANCE = new CheckClientApisContinuation();

    @Override
    public Task<Void> then(Map result) {
        return Tasks.forResult(null);
    }
}

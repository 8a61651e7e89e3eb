/*
 * A stateless continuation shared through INSTANCE; it never looks inside the map and always
 * returns a task already completed with a null result.
 */
package availability;

import java.util.Map;

import app.tasks.SuccessContinuation;
import app.tasks.Task;
import app.tasks.Tasks;

/** Turns the map of available APIs into a finished Task of no value. */
public final class CheckApisContinuation implements SuccessContinuation<Map, Void> {
    public static final CheckApisContinuation INSTANCE = new CheckApisContinuation();

    @Override
    public Task<Void> then(Map result) {
        return Tasks.forResult(null);
    }
}

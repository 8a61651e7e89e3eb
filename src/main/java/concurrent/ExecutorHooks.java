/*
 * A holder that can't be instantiated; beforeCreate may be called at any time and in any order.
 */
package concurrent;

/** The hook run before each scheduler is built; there is nothing to do before one here. */
public final class ExecutorHooks {

    private ExecutorHooks() {
    }

    public static void beforeCreate() {
    }
}

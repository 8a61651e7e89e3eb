/*
 * Holds one shared executor created when the class loads, with threads built by a factory named
 * "GAC_Executor".
 */
package api.lifecycle;

import java.util.concurrent.ExecutorService;

import base.ExecutorProvider;
import concurrent.NamedThreadFactory;

public final class ExecutorHolder {
    /**
     * Built once during class initialisation, so every caller of getExecutor gets the same
     * instance.
     */
    public static final ExecutorService executor = ExecutorProvider.getFactory().newExecutor(2, new NamedThreadFactory("GAC_Executor"), 2);

    public static ExecutorService getExecutor() {
        return executor;
    }
}

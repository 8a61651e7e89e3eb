package app.network.api;

/**
 * Marks a listener that RequestExecutor.send accepts.
 */
public interface Result {
}

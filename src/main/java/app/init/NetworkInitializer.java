/*
 * initialize has an empty body, so calling it any number of times changes nothing.
 */
package app.init;

/**
 * Would start the pipeline's remote sessions; requests here open their own connections, so there
 * is nothing to start.
 */
public class NetworkInitializer {
    public static void initialize() {
    }
}

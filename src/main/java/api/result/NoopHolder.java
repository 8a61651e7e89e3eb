package api.result;

/**
 * Empty placeholder.
 */
public final class NoopHolder { }

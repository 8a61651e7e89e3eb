package api.lifecycle;

/**
 * Declares no members.
 */
public final class UnusedPlaceholder2 {
}

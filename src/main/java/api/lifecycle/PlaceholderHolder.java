package api.lifecycle;

/**
 * Empty class with no members, taken as a constructor parameter by PendingResultReleaser.
 */
public final class PlaceholderHolder {
}

/*
 * Empty final class with no declared members; it cannot be subclassed.
 */
package api.lifecycle;

public final class LifecycleHelper {
}

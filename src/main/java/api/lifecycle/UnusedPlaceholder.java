/*
 * Empty final class with no fields or methods.
 */
package api.lifecycle;

public final class UnusedPlaceholder {}

/*
 * Type of LockedTask's second constructor argument; callers here pass null.
 */
package api.lifecycle;

public final class EmptyMarker {}

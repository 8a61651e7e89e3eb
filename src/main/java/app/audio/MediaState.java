/*
 * Lists four media lifecycle stages, from prepare to complete.
 */
package app.audio;

public enum MediaState {
    prepare, start, pause, complete
}

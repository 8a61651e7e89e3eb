/*
 * Wraps android.util.Log with per-level gating and an optional message prefix. Each logging method
 * first asks isLoggable whether this logger's own tag is enabled at that level. It then writes
 * under the tag passed by the caller, so the gating tag and the output tag can differ. Messages
 * pass through prefixMessage, or through formatMessage for the format variants, before they are
 * logged.
 */
package app.util;

import android.util.Log;

import com.google.errorprone.annotations.FormatMethod;
import com.google.errorprone.annotations.FormatString;

import annotation.NonNull;
import annotation.Nullable;
import app.annotations.KeepMarker;

@KeepMarker
public final class TagLogger {
    @Nullable
    public final String prefix;
    public final String tag;

    @KeepMarker
    public TagLogger(@NonNull String tag) {
        // Same as the two-argument constructor with no prefix.
        this(tag, null);
    }

    @KeepMarker
    public void logInfo(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        // Checks the INFO level against this logger's tag, not against the tag argument.
        if (isLoggable(Log.INFO)) {
            Log.i(tag, prefixMessage(message), throwable);
        }
    }

    @KeepMarker
    public TagLogger(@NonNull String tag, @Nullable String prefix) {
        Preconditions.checkNotNull(tag, "log tag cannot be null");
        // 23 characters is the tag length Log.isLoggable accepts on older Android releases, and
        // this check keeps an over-long tag from ever reaching isLoggable.
        Preconditions.checkArgument(tag.length() <= 23, "tag \"%s\" is longer than the %d character maximum", tag, 23);
        this.tag = tag;
        if (prefix == null || prefix.length() <= 0) {
            this.prefix = null;
        } else {
            this.prefix = prefix;
        }
    }

    /** Levels are Log's constants. */
    @KeepMarker
    public boolean isLoggable(int level) {
        // The level is looked up for this tag through Log.isLoggable, so levels can be changed per
        // tag at runtime without code changes.
        return Log.isLoggable(this.tag, level);
    }

    @KeepMarker
    public void logInfo(@NonNull String tag, @NonNull String message) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, prefixMessage(message));
        }
    }

    @KeepMarker
    public void logVerbose(@NonNull String tag, @NonNull String message) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, prefixMessage(message));
        }
    }

    @KeepMarker
    public void logWarn(@NonNull String tag, @NonNull String message) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, prefixMessage(message));
        }
    }

    @KeepMarker
    public void logSilently(@NonNull String tag, @NonNull String message) {
    }

    @KeepMarker
    public boolean isLoggingDisabled() {
        return false;
    }

    @KeepMarker
    public void logVerbose(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, prefixMessage(message), throwable);
        }
    }

    @KeepMarker
    public void logDebug(@NonNull String tag, @NonNull String message) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, prefixMessage(message));
        }
    }

    @KeepMarker
    public void logError(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, prefixMessage(message), throwable);
        }
    }

    @KeepMarker
    public void logWarn(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, prefixMessage(message), throwable);
        }
    }

    @KeepMarker
    public void logSilentlyWithThrowable(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
    }

    @KeepMarker
    public void logDebug(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, prefixMessage(message), throwable);
        }
    }

    @KeepMarker
    public void logWtf(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        if (isLoggable(Log.ASSERT)) {
            // Gates on ASSERT, the highest level, then writes the message twice: once as an error
            // and once through Log.wtf, whose handling depends on the platform.
            Log.e(tag, prefixMessage(message), throwable);
            Log.wtf(tag, prefixMessage(message), throwable);
        }
    }

    @KeepMarker
    public void logError(@NonNull String tag, @NonNull String message) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, prefixMessage(message));
        }
    }

    @FormatMethod
    @KeepMarker
    public void logErrorFormat(@NonNull String tag, @NonNull @FormatString String message, @NonNull Object... args) {
        if (isLoggable(Log.ERROR)) {
            // Formatting happens only after the level check passes, so a disabled level costs no
            // String.format call.
            Log.e(tag, formatMessage(message, args));
        }
    }

    @FormatMethod
    @KeepMarker
    public void logWarnFormat(@NonNull String tag, @NonNull @FormatString String message, @NonNull Object... args) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, formatMessage(message, args));
        }
    }

    @FormatMethod
    public final String formatMessage(String format, Object... args) {
        // Formats first and prepends the prefix afterwards, so a percent sign in the prefix is
        // never read as a format specifier; e.g. prefix "[net] " with "%d retries" and 3 gives
        // "[net] 3 retries". String.format throws when the arguments do not fit the format.
        String message = String.format(format, args);
        if (this.prefix == null) {
            return message;
        }
        return this.prefix.concat(message);
    }

    public final String prefixMessage(String message) {
        // With prefix "[db] " and message "open" the result is "[db] open"; with no prefix the
        // message is returned unchanged.
        if (this.prefix == null) {
            return message;
        }
        return this.prefix.concat(message);
    }
}

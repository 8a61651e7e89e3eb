package app.util;

import android.util.Log;

import com.google.errorprone.annotations.FormatMethod;
import com.google.errorprone.annotations.FormatString;

import annotation.NonNull;
import annotation.Nullable;
import app.annotations.KeepMarker;

/**
 * Wraps android.util.Log. Each call is gated by isLoggable on this logger's own tag, but the
 * message is written under the tag passed to the call.
 */
@KeepMarker
public final class TagLogger {
    @Nullable
    public final String prefix;
    public final String tag;

    @KeepMarker
    public TagLogger(@NonNull String str) {
        this(str, null);
    }

    @KeepMarker
    public void logInfo(@NonNull String str, @NonNull String str2, @NonNull Throwable th) {
        if (isLoggable(4)) {
            Log.i(str, prefixMessage(str2), th);
        }
    }

    @KeepMarker
    public TagLogger(@NonNull String str, @Nullable String str2) {
        Preconditions.checkNotNull(str, "log tag cannot be null");
        // Log.isLoggable throws for tags over 23 characters on older Android releases, so too long
        // a tag fails here instead.
        Preconditions.checkArgument(str.length() <= 23, "tag \"%s\" is longer than the %d character maximum", str, 23);
        this.tag = str;
        // An empty prefix is stored as null, so messages pass through unchanged.
        if (str2 == null || str2.length() <= 0) {
            this.prefix = null;
        } else {
            this.prefix = str2;
        }
    }

    /**
     * Levels follow Log constants: 2 VERBOSE, 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR, 7 ASSERT.
     */
    @KeepMarker
    public boolean isLoggable(int i) {
        return Log.isLoggable(this.tag, i);
    }

    @KeepMarker
    public void logInfo(@NonNull String str, @NonNull String str2) {
        if (isLoggable(4)) {
            Log.i(str, prefixMessage(str2));
        }
    }

    @KeepMarker
    public void logVerbose(@NonNull String str, @NonNull String str2) {
        if (isLoggable(2)) {
            Log.v(str, prefixMessage(str2));
        }
    }

    @KeepMarker
    public void logWarn(@NonNull String str, @NonNull String str2) {
        if (isLoggable(5)) {
            Log.w(str, prefixMessage(str2));
        }
    }

    /**
     * Discards the message at every level.
     */
    @KeepMarker
    public void logSilently(@NonNull String str, @NonNull String str2) {
    }

    @KeepMarker
    public boolean isLoggingDisabled() {
        return false;
    }

    @KeepMarker
    public void logVerbose(@NonNull String str, @NonNull String str2, @NonNull Throwable th) {
        if (isLoggable(2)) {
            Log.v(str, prefixMessage(str2), th);
        }
    }

    @KeepMarker
    public void logDebug(@NonNull String str, @NonNull String str2) {
        if (isLoggable(3)) {
            Log.d(str, prefixMessage(str2));
        }
    }

    @KeepMarker
    public void logError(@NonNull String str, @NonNull String str2, @NonNull Throwable th) {
        if (isLoggable(6)) {
            Log.e(str, prefixMessage(str2), th);
        }
    }

    @KeepMarker
    public void logWarn(@NonNull String str, @NonNull String str2, @NonNull Throwable th) {
        if (isLoggable(5)) {
            Log.w(str, prefixMessage(str2), th);
        }
    }

    @KeepMarker
    public void logSilentlyWithThrowable(@NonNull String str, @NonNull String str2, @NonNull Throwable th) {
    }

    @KeepMarker
    public void logDebug(@NonNull String str, @NonNull String str2, @NonNull Throwable th) {
        if (isLoggable(3)) {
            Log.d(str, prefixMessage(str2), th);
        }
    }

    @KeepMarker
    public void logWtf(@NonNull String str, @NonNull String str2, @NonNull Throwable th) {
        // Gated on ASSERT, and writes an error entry before the wtf entry.
        if (isLoggable(7)) {
            Log.e(str, prefixMessage(str2), th);
            Log.wtf(str, prefixMessage(str2), th);
        }
    }

    @KeepMarker
    public void logError(@NonNull String str, @NonNull String str2) {
        if (isLoggable(6)) {
            Log.e(str, prefixMessage(str2));
        }
    }

    @FormatMethod
    @KeepMarker
    public void logErrorFormat(@NonNull String str, @NonNull @FormatString String str2, @NonNull Object... objArr) {
        if (isLoggable(6)) {
            Log.e(str, formatMessage(str2, objArr));
        }
    }

    @FormatMethod
    @KeepMarker
    public void logWarnFormat(@NonNull String str, @NonNull @FormatString String str2, @NonNull Object... objArr) {
        if (isLoggable(5)) {
            Log.w(str, formatMessage(str2, objArr));
        }
    }

    @FormatMethod
    public final String formatMessage(String str, Object... objArr) {
        // Formatting happens only after the level check passed; mismatched arguments make
        // String.format throw IllegalFormatException.
        String format = String.format(str, objArr);
        if (this.prefix == null) {
            return format;
        }
        // No separator is added: prefix "[Sync] " and "done" give "[Sync] done".
        return this.prefix.concat(format);
    }

    public final String prefixMessage(String str) {
        if (this.prefix == null) {
            return str;
        }
        return this.prefix.concat(str);
    }
}

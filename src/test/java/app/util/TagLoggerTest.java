/*
 * Checks that TagLogger logs only messages at or above its tag's loggable level, prefixes each
 * message and writes it under the tag passed to each call, and rejects over-long tags. Also checks
 * that UpdateThrottle.refresh allows a refresh only once at least 600 seconds have passed since
 * the last allowed one.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import app.util.refresh.UpdateThrottle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TagLoggerTest {

    @Test
    public void logsByItsTagsLevel() {
        // Quiet logs only ERROR and above and Chatty DEBUG and above, so the info message on Quiet
        // is dropped.
        ShadowLog.setLoggable("Quiet", Log.ERROR);
        ShadowLog.setLoggable("Chatty", Log.DEBUG);
        new TagLogger("Quiet", "q: ").logInfo("out", "hidden");
        new TagLogger("Quiet", "q: ").logError("out", "shown");
        new TagLogger("Chatty", "c: ").logDebug("out", "debug");
        // Messages come out with the logger's prefix, under the tag passed to each call and not
        // the logger's own tag.
        List<String> logged = ShadowLog.getLogsForTag("out").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(List.of("q: shown", "c: debug"), logged);
        // Tags longer than 23 characters, Android's log tag limit, are refused in the constructor.
        assertThrows(IllegalArgumentException.class, () -> new TagLogger("a tag longer than twenty-three"));
    }

    @Test
    public void updateThrottleRunsAtMostOncePer600Seconds() {
        // Advancing past 600 seconds first keeps the initial refresh from being throttled; a
        // second call at the same instant is refused, and one exactly 600 seconds later passes
        // again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(601));
        assertTrue(UpdateThrottle.refresh(RuntimeEnvironment.getApplication()));
        assertFalse(UpdateThrottle.refresh(RuntimeEnvironment.getApplication()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(600));
        assertTrue(UpdateThrottle.refresh(RuntimeEnvironment.getApplication()));
    }
}

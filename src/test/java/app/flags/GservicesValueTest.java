/*
 * Checks typed flag values. With no override, get throws NullPointerException in this environment
 * even though a default was given. An override is returned by get or getLegacy, and clearing it
 * brings the throwing state back.
 */
package app.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GservicesValueTest {

    @Test
    public void overridesAreReadAndAnUnsetValueThrows() {
        GservicesValue<String> name = GservicesValue.ofString("name", "d");
        GservicesValue<Long> count = GservicesValue.ofLong("count", 1L);
        assertThrows(NullPointerException.class, name::get);
        name.override("set");
        count.override(5L);
        assertEquals("set", name.get());
        assertEquals(Long.valueOf(5), count.getLegacy());
        name.clearOverride();
        assertThrows(NullPointerException.class, name::get);
        // The float and integer factories honour overrides the same way as the string and long
        // ones.
        assertEquals(Float.valueOf(2f), withOverride(GservicesValue.ofFloat("f", 1f), 2f));
        assertEquals(Integer.valueOf(3), withOverride(GservicesValue.ofInteger("i", 1), 3));
    }

    /**
     * Sets the override and reads it back through get, so each type can be checked in one line.
     */
    private static <T> T withOverride(GservicesValue<T> value, T override) {
        value.override(override);
        return value.get();
    }
}

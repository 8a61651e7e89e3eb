/*
 * Checks that NativeLoader's static entry points fail until a delegate is installed and then
 * forward every call to it. It also checks that init accepts only one delegate. Because the
 * delegate lives in a static field, the test clears it at both start and end so other tests start
 * uninitialized.
 */
package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NativeLoaderTest {

    @Test
    public void callsGoThroughTheDelegateOnceInitialized() throws Exception {
        // Clears static state left by any earlier test. Until init runs, both calls throw
        // IllegalStateException.
        NativeLoader.delegate = null;
        assertThrows(IllegalStateException.class, () -> NativeLoader.loadLibrary("a"));
        assertThrows(IllegalStateException.class, () -> NativeLoader.resolvePath("a"));
        List<String> loaded = new ArrayList<>();
        NativeDelegate delegate = new NativeDelegate() {
            @Override public String resolveLibraryPath(String name) { return "/lib/" + name + ".so"; }
            @Override public int getPriority() { return 7; }
            // Records each call as name:flags and fails for an empty name, so the log shows which
            // flags each entry point passed.
            @Override public boolean tryLoadLibrary(String name, int flags) { loaded.add(name + ":" + flags); return !name.isEmpty(); }
        };
        assertFalse(NativeLoader.isInitialized());
        NativeLoader.init(delegate);
        // loadLibrary forwards with flags 0, while tryLoadLibrary passes its own 3. Together they
        // give ["foo:0", ":3"].
        assertTrue(NativeLoader.loadLibrary("foo"));
        assertFalse(NativeLoader.tryLoadLibrary("", 3));
        assertEquals("/lib/foo.so", NativeLoader.resolvePath("foo"));
        assertEquals(7, NativeLoader.getPriority());
        assertEquals(List.of("foo:0", ":3"), loaded);
        // initIfAbsent with null does not clear the installed delegate, so the following init
        // still throws because one is already set.
        NativeLoader.initIfAbsent(null);
        assertThrows(IllegalStateException.class, () -> NativeLoader.init(delegate));
        // Resets the static field so later tests start without a delegate.
        NativeLoader.delegate = null;
    }
}

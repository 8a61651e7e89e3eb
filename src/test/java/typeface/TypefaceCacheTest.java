/*
 * Checks that TypefaceCache.registerFont gives ids by file content: two files with the same bytes
 * must share an id, a file with other bytes gets its own, and the cache then holds one entry per
 * distinct content.
 */
package typeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypefaceCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the bytes to a new file in the per-test temporary folder and returns its path; each
     * name can be used only once per test.
     */
    private String copy(String name, byte[] content) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), content);
        return f.getPath();
    }

    @Test
    public void sameContentGivesSameId() throws Exception {
        // The cache is static, so it is emptied first; otherwise entries left by other tests would
        // break the size check.
        TypefaceCache.typefaces.clear();
        String a = TypefaceCache.registerFont(copy("a.ttf", new byte[]{1, 2, 3}));
        String b = TypefaceCache.registerFont(copy("b.ttf", new byte[]{1, 2, 3}));
        String c = TypefaceCache.registerFont(copy("c.ttf", new byte[]{4}));
        assertEquals(a, b);
        assertNotEquals(a, c);
        assertEquals(2, TypefaceCache.typefaces.size());
        assertNotNull(TypefaceCache.getTypeface(a));
    }
}

/*
 * Checks that the filtering object stream reads only classes its allow rules admit, and that deny
 * rules override allows. This is tested for classes, wildcard names, regular expressions and
 * predicates. Every case writes a real object with ObjectOutputStream and reads it back through a
 * fresh filtering stream, so the rules see the class descriptors Java serialization produces.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

public class FilteringObjectInputStreamTest {

    /**
     * Serializes the object into memory and wraps the bytes in a new filtering stream with no
     * rules yet.
     */
    private static FilteringObjectInputStream in(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return new FilteringObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    public void allowedClassesReadAndOthersThrow() throws Exception {
        // Deserializing an Integer also resolves its superclass Number, so both must be allowed;
        // allowing Number alone fails.
        assertEquals(7, in(7).allowClasses(Integer.class, Number.class).readObject());
        assertThrows(InvalidClassException.class, () -> in(7).allowClasses(Number.class).readObject());
        // Integer falls under java.lang.*, yet the explicit deny still rejects it.
        assertThrows(InvalidClassException.class,
                () -> in(7).allowNames("java.lang.*").denyClasses(Integer.class).readObject());
    }

    @Test
    public void wildcardPatternAndMatcherRules() throws Exception {
        List<String> list = new ArrayList<>(List.of("x"));
        // "?" stands for exactly one character, and matching is case-sensitive, so the lower-case
        // "array*" below admits nothing.
        assertEquals(list, in(list).allowNames("java.util.Array?ist").allowNames("java.lang.*").readObject());
        assertThrows(InvalidClassException.class, () -> in(list).allowNames("java.util.array*").readObject());
        assertEquals(list, in(list).allowPattern(Pattern.compile("java\\..*")).readObject());
        // An allow-all pattern still loses to a deny pattern that matches ArrayList.
        assertThrows(InvalidClassException.class,
                () -> in(list).allowPattern(Pattern.compile(".*")).denyPattern(Pattern.compile(".*List")).readObject());
        assertEquals(list, in(list).allowMatcher(name -> name.startsWith("java.")).readObject());
        assertThrows(InvalidClassException.class,
                () -> in(list).allowNames("*").denyMatcher(name -> name.endsWith("ArrayList")).readObject());
    }
}

/*
 * Holds charset constants. UTF_8 and CHARSET are the same StandardCharsets value.
 */
package app.attribution;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class EncodingConstants {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private EncodingConstants() {
    }
}

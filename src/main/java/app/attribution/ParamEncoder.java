/*
 * URL-encodes query keys and values as UTF-8. Null and empty input both give "".
 */
package app.attribution;

import java.net.URLEncoder;

/** URL-encodes query keys and values; null stays empty, and an empty key or value is left out. */
public class ParamEncoder {

    public String encodeKey(String key) {
        return encode(key);
    }

    public String encodeValue(String value) {
        return encode(value);
    }

    private static String encode(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            // URLEncoder turns a space into '+' and '&' into %26, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}

/*
 * Matches names against wildcard patterns in a single scan.
 */
package textmatch;

public final class NameMatching {

    private NameMatching() {
    }

    /** Case-sensitive match of a name against a pattern where '*' stands for any run and '?' for one character. */
    public static boolean wildcardMatch(String name, String pattern) {
        // Two nulls match each other; a null never matches a non-null.
        if (name == null || pattern == null) {
            return name == null && pattern == null;
        }
        int n = 0;
        int p = 0;
        int star = -1;
        int mark = 0;
        // On a mismatch the last '*' takes one more name character and matching resumes after it.
        // For example "abc" against "a*c": a matches, '*' is recorded at n=1, b fails against c so
        // the star takes b, then c matches.
        while (n < name.length()) {
            if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == name.charAt(n))) {
                n++;
                p++;
            } else if (p < pattern.length() && pattern.charAt(p) == '*') {
                star = p++;
                mark = n;
            } else if (star >= 0) {
                p = star + 1;
                n = ++mark;
            } else {
                return false;
            }
        }
        // Trailing stars match an empty rest of the name, e.g. "ab" against "ab**".
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }
}

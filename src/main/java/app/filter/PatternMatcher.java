/*
 * Wraps a compiled regular expression and tests strings with Matcher.matches, so the pattern must
 * cover the whole string, not just part of it.
 */
package app.filter;

import java.util.regex.Pattern;

public final class PatternMatcher implements StringMatcher {

  public final Pattern pattern;

  public PatternMatcher(String pattern) {
    this(Pattern.compile(pattern));
  }

  public PatternMatcher(Pattern pattern) {
    if (pattern == null) throw new IllegalArgumentException("Null pattern");
    this.pattern = pattern;
  }

  @Override
  public boolean matches(String str) {
    return pattern.matcher(str).matches();
  }

}

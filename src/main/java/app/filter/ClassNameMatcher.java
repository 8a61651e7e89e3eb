/*
 * Tests a string against a stored wildcard name through NameMatching.wildcardMatch, passing the
 * tested string first and the pattern second.
 */
package app.filter;

import textmatch.NameMatching;

public final class ClassNameMatcher implements StringMatcher {

  public final String name;

  public ClassNameMatcher(String name) {
    this.name = name;
  }

  @Override
  public boolean matches(String str) {
    return NameMatching.wildcardMatch(str, name);
  }

}

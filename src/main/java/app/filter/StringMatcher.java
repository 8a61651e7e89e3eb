/*
 * Defines the one-method string test that each filter list entry implements.
 */
package app.filter;

public interface StringMatcher {
  public boolean matches(String str);
}

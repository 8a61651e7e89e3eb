/*
 * Matches a string only when it exactly equals one of the constructor values. The values are
 * copied into a HashSet, wrapped as unmodifiable, and duplicates collapse.
 */
package app.filter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SetMatcher implements StringMatcher {

  public final Set<String> values;

  public SetMatcher(String... values) {
    this.values = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(values)));
  }

  @Override
  public boolean matches(String str) {
    return values.contains(str);
  }

}

/*
 * Restricts Java deserialization by checking the name of each class descriptor passed to
 * resolveClass against deny and allow filter lists before the class is loaded. The allow and deny
 * methods append matchers built from classes (exact names), wildcard names, regular expressions or
 * custom matchers, and return this stream for chaining. checkClassName throws
 * InvalidClassException through rejectClassName for a denied or unlisted name. If the allow list
 * is empty, every checked class is refused.
 */
package app.filter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FilteringObjectInputStream extends ObjectInputStream {
  public final List<StringMatcher> allowFilters;
  public final List<StringMatcher> denyFilters;

  public FilteringObjectInputStream(InputStream inputStream) throws IOException {
    super(inputStream);
    this.allowFilters = new ArrayList<StringMatcher>();
    this.denyFilters = new ArrayList<StringMatcher>();
  }

  /**
   * Each class is matched by its exact getName() string, which is the same form
   * ObjectStreamClass.getName reports for a descriptor.
   */
  public FilteringObjectInputStream allowClasses(Class<?>... classes) {
    for (Class<?> aClass : classes) {
      allowFilters.add(new SetMatcher(aClass.getName()));
    }
    return this;
  }

  public FilteringObjectInputStream allowNames(String... names) {
    for (String name : names) {
      allowFilters.add(new ClassNameMatcher(name));
    }
    return this;
  }

  // A denied name is rejected first; otherwise the name must match at least one allow filter.
  public final void checkClassName(String name) throws InvalidClassException {
    // Deny filters win over allow filters: a match here throws at once, so the allow list is never
    // consulted for that name.
    for (StringMatcher stringMatcher : denyFilters) {
      if (stringMatcher.matches(name)) {
        rejectClassName(name);
      }
    }
    boolean allowed = false;
    for (StringMatcher stringMatcher : allowFilters) {
      if (stringMatcher.matches(name)) {
        allowed = true;
        break;
      }
    }
    if (!allowed) {
      rejectClassName(name);
    }
  }

  public FilteringObjectInputStream denyClasses(Class<?>... classes) {
    for (Class<?> aClass : classes) {
      denyFilters.add(new SetMatcher(aClass.getName()));
    }
    return this;
  }

  public FilteringObjectInputStream denyNames(String... names) {
    for (String name : names) {
      denyFilters.add(new ClassNameMatcher(name));
    }
    return this;
  }

  @Override
  public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
    String name = desc.getName();
    checkClassName(name);
    return super.resolveClass(desc);
  }

  public FilteringObjectInputStream allowPattern(Pattern pattern) {
    allowFilters.add(new PatternMatcher(pattern));
    return this;
  }

  public FilteringObjectInputStream allowMatcher(StringMatcher stringMatcher) {
    allowFilters.add(stringMatcher);
    return this;
  }

  /**
   * Public and non-final, so a subclass can override it; if an override returns instead of
   * throwing, checkClassName carries on to the next check.
   */
  public void rejectClassName(String className) throws InvalidClassException {
    throw new InvalidClassException("Class name not accepted: " + className);
  }

  public FilteringObjectInputStream denyPattern(Pattern pattern) {
    denyFilters.add(new PatternMatcher(pattern));
    return this;
  }

  public FilteringObjectInputStream denyMatcher(StringMatcher stringMatcher) {
    denyFilters.add(stringMatcher);
    return this;
  }
}

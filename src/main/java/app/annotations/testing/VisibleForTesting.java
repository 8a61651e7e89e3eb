/*
 * Documented marker annotation for fields, constructors and methods, with no members and default
 * retention.
 */
package app.annotations.testing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.CONSTRUCTOR, ElementType.METHOD}) @Documented
public @interface VisibleForTesting { }

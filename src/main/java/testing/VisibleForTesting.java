/*
 * A documented marker annotation for types, constructors, fields and methods, with no members.
 */
package testing;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.METHOD}) @Documented
public @interface VisibleForTesting { }

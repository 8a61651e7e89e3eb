/*
 * Documented marker annotation for fields, parameters and methods, with no members.
 */
package annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD}) @Documented
public @interface Nullable { }

/*
 * Documented marker annotation for fields, methods and parameters, with no members or defaults.
 */
package annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER}) @Documented
public @interface RecentlyNullable { }

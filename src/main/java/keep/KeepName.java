/*
 * A documented marker annotation for types, fields, methods and constructors, with no members.
 */
package keep;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR}) @Documented
public @interface KeepName { }

/*
 * A documented marker annotation allowed only on fields and parameters.
 */
package nullness;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER}) @Documented
public @interface MaybeNull { }

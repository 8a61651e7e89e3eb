/*
 * A documented marker annotation allowed only on methods and parameters.
 */
package nullness;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.PARAMETER}) @Documented
public @interface RecentlyNonNull { }

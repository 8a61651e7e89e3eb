/*
 * Documented field annotation whose one required element, value, is a String.
 */
package app.annotations.concurrent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD}) @Documented
public @interface GuardedBy { String value(); }

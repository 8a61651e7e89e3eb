/*
 * A constructor-only marker, kept as documentation under default retention.
 */
package gmsutil;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR}) @Documented
public @interface VisibleForTesting { }

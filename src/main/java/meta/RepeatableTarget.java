/*
 * A documented annotation for annotation types whose value lists element types.
 */
package meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE}) @Documented
public @interface RepeatableTarget { ElementType[] value(); }

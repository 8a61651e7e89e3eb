/*
 * Annotation for a type that lists extension and module names, both empty by default, kept in
 * class files but not readable at runtime.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ModuleInfo {
    String[] extensions() default {};

    String[] modules() default {};
}

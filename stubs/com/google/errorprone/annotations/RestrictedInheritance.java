// Stand-in for the error-prone annotation of this name, which the served error_prone_annotations jar lacks; written from this project's callers.
package com.google.errorprone.annotations;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE}) @Documented
public @interface RestrictedInheritance {
    String explanation();

    String link();

    String allowedOnPath();

    Class<? extends Annotation>[] allowlistAnnotations();
}

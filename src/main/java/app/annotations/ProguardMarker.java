/*
 * Documented marker annotation kept in class files but not at runtime, for types and packages,
 * with RepeatableTarget listing methods and parameters.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.RepeatableTarget;

@Target({ElementType.TYPE, ElementType.PACKAGE}) @RepeatableTarget({ElementType.METHOD, ElementType.PARAMETER}) @Documented @Retention(RetentionPolicy.CLASS)
@KeepMarker
public @interface ProguardMarker { }

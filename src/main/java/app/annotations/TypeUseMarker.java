/*
 * A subtype of NullableType that can only move to NonNullType, so a field refined to NonNullType
 * is never treated as nullable again.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;

import org.checkerframework.framework.qual.MonotonicQualifier;
import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({ElementType.TYPE_USE})
@SubtypeOf(NullableType.class)
@MonotonicQualifier(NonNullType.class)
public @interface TypeUseMarker {}

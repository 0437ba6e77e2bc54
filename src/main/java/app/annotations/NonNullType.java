package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;

import org.checkerframework.framework.qual.SubtypeOf;

/**
 * The non-null qualifier of the hierarchy NullableType tops: below TypeUseMarker, which turns monotonically into it.
 */
@Documented
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(TypeUseMarker.class)
public @interface NonNullType {}

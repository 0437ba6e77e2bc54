/*
 * Checker Framework qualifier directly below EmptyQualifier, applied by default to char and
 * Character types. It is also their upper bound, so no char type may carry a qualifier above it.
 */
package ralratix;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeKind;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.UpperBoundFor;
import org.checkerframework.framework.qual.DefaultFor;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(EmptyQualifier.class)
@DefaultFor(
    typeKinds = TypeKind.CHAR,
    types = Character.class)
@UpperBoundFor(
    typeKinds = TypeKind.CHAR,
    types = Character.class)
public @interface CharQualifier {}

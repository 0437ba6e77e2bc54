/*
 * Marks a subtype of ValueLabel that may be written only on explicit lower and upper bounds of
 * types; the checker keeps it out of the types it prints.
 */
package app.annotations;

import java.lang.annotation.ElementType;

import org.checkerframework.framework.qual.TypeUseLocation;

import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;

@java.lang.annotation.Documented
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(ValueLabel.class)
@TargetLocations(
        value = {TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@InvisibleQualifier
public @interface BoundedType {}

/*
 * The top qualifier of its hierarchy, with ValueLabel below it, and the default wherever no other
 * applies. It is also the type of the null literal and of Void lower bounds, and it is left out of
 * printed types.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;

import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.TypeUseLocation;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@InvisibleQualifier
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@QualifierForLiterals(LiteralKind.NULL)
@SubtypeOf({})
@DefaultFor(types = {Void.class}, value = TypeUseLocation.LOWER_BOUND)
@DefaultQualifierInHierarchy
public @interface NullLowerBoundType {}

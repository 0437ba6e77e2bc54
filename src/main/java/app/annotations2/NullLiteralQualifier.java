/*
 * Checker Framework top qualifier: it has no supertypes. It is the type of the null literal, the
 * default for lower bounds, and the default everywhere else in this hierarchy when nothing is
 * written.
 */
package app.annotations2;

import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.TypeUseLocation;

@QualifierForLiterals(LiteralKind.NULL)
@SubtypeOf({})
@DefaultFor(TypeUseLocation.LOWER_BOUND)
@DefaultQualifierInHierarchy
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NullLiteralQualifier {
}

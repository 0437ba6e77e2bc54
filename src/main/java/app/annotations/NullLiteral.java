package app.annotations;

import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Empty target list, so it is never written on code directly; it is referenced only as a class
 * value, as in Qualifier's SubtypeOf.
 */
@QualifierForLiterals(
        value = LiteralKind.NULL
)
@SubtypeOf(
        value = {}
)
@DefaultFor(
        types = Void.class,
        value = TypeUseLocation.LOWER_BOUND
)
@DefaultQualifierInHierarchy
@InvisibleQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface NullLiteral {
}

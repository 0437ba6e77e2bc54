package app.annotations;

import app.annotation2.LiteralKindAnnotation;
import app.annotation2.LowerBoundQualifier;
import app.annotation2.NonNullDefault;
import app.annotation2.NullableDefault;
import app.annotation2.QualifierDefault;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Empty target list, so it is never written on code directly; it is referenced only as a class
 * value, as in Qualifier's QualifierDefault.
 */
@LiteralKindAnnotation(
        value = LiteralKind.NULL
)
@QualifierDefault(
        value = {}
)
@LowerBoundQualifier(
        types = Void.class,
        value = TypeUseLocation.LOWER_BOUND
)
@NullableDefault
@NonNullDefault
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface NullLiteral {
}

package app.annotations2;

import W8.A_2;
import W8.E_2;
import W8.e_2;
import W8.h_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Linked to the null literal kind and the lower-bound location; retained at runtime on type uses
 * and type parameters.
 */
@A_2(LiteralKind.NULL)
@E_2({})
@e_2(TypeUseLocation.LOWER_BOUND)
@h_2
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NullLiteralQualifier {
}

/*
 * Type-use qualifier placed under QuantityUnitHolder, carrying a Prefix element.
 */
package units.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.checker.units.qual.Prefix;

import org.checkerframework.framework.qual.SubtypeOf;

@SubtypeOf(QuantityUnitHolder.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrefixedQuantity {
    // Defaults to Prefix.one. KiloQuantity's UnitQuantity meta-annotation refers to this type with
    // prefix kilo.
    Prefix value() default Prefix.one;
}

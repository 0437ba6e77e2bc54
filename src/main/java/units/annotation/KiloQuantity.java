package units.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.checker.units.qual.Prefix;

import org.checkerframework.framework.qual.SubtypeOf;

/**
 * The UnitQuantity meta-annotation links this to PrefixedQuantity with prefix kilo. Both declare
 * QuantityUnitHolder as their supertype.
 */
@UnitQuantity(prefix = Prefix.kilo, quantity = PrefixedQuantity.class)
@SubtypeOf(QuantityUnitHolder.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface KiloQuantity {
}

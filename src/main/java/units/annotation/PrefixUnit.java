/*
 * Type-use qualifier placed under PrefixUnitHolder in the hierarchy, carrying a units-checker
 * Prefix element.
 */
package units.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.checker.units.qual.Prefix;

import org.checkerframework.framework.qual.SubtypeOf;

@SubtypeOf(PrefixUnitHolder.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrefixUnit {
    // When omitted, the element is Prefix.one, so a bare @PrefixUnit equals
    // @PrefixUnit(Prefix.one).
    Prefix value() default Prefix.one;
}

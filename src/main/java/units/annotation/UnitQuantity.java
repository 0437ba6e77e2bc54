/*
 * Meta-annotation that pairs a quantity annotation type with a Prefix, as KiloQuantity does.
 */
package units.annotation;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.checkerframework.checker.units.qual.Prefix;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface UnitQuantity {
    /**
     * Defaults to Prefix.one. quantity has no default and must be given.
     */
    Prefix prefix() default Prefix.one;

    Class<? extends Annotation> quantity();
}

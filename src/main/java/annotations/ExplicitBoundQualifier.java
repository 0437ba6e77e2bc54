package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

import q9.E_2;
import q9.F_2;
import q9.e_2;

/**
 * Passes ClassBoundQualifier to E_2. F_2 lists the explicit lower and upper bound locations, while
 * e_2 lists only LOWER_BOUND.
 */
@Documented
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@E_2(ClassBoundQualifier.class)
@F_2({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@e_2(TypeUseLocation.LOWER_BOUND)
public @interface ExplicitBoundQualifier {
}

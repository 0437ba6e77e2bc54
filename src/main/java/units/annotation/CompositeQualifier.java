package units.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.annotation2.NonNullDefault;
import app.annotation2.NullableDefault;
import app.annotation2.QualifierDefault;

/**
 * Carries both the nullable and non-null default markers along with an empty qualifier default.
 * RUNTIME retention keeps all of them readable by reflection.
 */
@QualifierDefault({})
@NullableDefault
@NonNullDefault
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface CompositeQualifier {
}

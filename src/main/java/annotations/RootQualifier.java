package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import q9.E_2;
import q9.h_2;

/**
 * The only qualifier here that passes an empty array to E_2. The other two reach it directly or
 * through ClassBoundQualifier.
 */
@E_2({})
@h_2
@Documented
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
public @interface RootQualifier {
}

/*
 * Runtime-retained annotation carrying one Class value, readable through reflection.
 */
package units.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassValue {
    Class<?> value();
}

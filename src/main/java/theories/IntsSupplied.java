/*
 * Runtime annotation for JUnit theory parameters; @ParametersSuppliedBy sends such parameters to
 * IntsSupplier for their values.
 */
package theories;

import org.junit.experimental.theories.ParametersSuppliedBy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ParametersSuppliedBy(IntsSupplier.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface IntsSupplied {
    int[] ints();
}

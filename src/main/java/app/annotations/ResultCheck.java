package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.ConditionalPostconditionAnnotation;
import org.checkerframework.framework.qual.InheritedAnnotation;

/**
 * Conditional postcondition: the given expressions carry {@link NonNullType} when the method returns
 * {@code result}.
 */
@Documented
@InheritedAnnotation
@ConditionalPostconditionAnnotation(qualifier = NonNullType.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(ResultCheck.ResultChecks.class)
public @interface ResultCheck {
    // Expressions that are NonNullType once the method returns the value given in result.
    String[] expression();

    // The postcondition applies only when the method returns this value; the other outcome tells
    // nothing.
    boolean result();

    /**
     * A container annotation that aggregates several {@code @ResultCheck} annotations.
     */
    @Documented
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @Retention(RetentionPolicy.RUNTIME)
    @ConditionalPostconditionAnnotation(qualifier = NonNullType.class)
    @InheritedAnnotation
    @interface ResultChecks {

        // Java packs repeated ResultCheck uses on one method or constructor into this container.
        ResultCheck[] value();
    }
}

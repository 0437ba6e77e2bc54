/*
 * The expression entries name what gains the qualifier, result is the boolean return value that
 * triggers it, and map is parsed as Java expressions and copied into ValueLabel's value argument.
 * The annotation is inherited by overriding methods, and when it repeats, the copies are gathered
 * in ExpressionChecks.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.ConditionalPostconditionAnnotation;
import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.JavaExpression;
import org.checkerframework.framework.qual.QualifierArgument;

/**
 * Conditional postcondition: the given expressions carry {@link ValueLabel} when the method returns
 * {@code result}.
 */
@Documented
@InheritedAnnotation
@ConditionalPostconditionAnnotation(qualifier = ValueLabel.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(ExpressionCheck.ExpressionChecks.class)
public @interface ExpressionCheck {
    String[] expression();

    boolean result();

    @JavaExpression
    @QualifierArgument("value")
    String[] map();

    /**
     * A container annotation that aggregates several {@code @ExpressionCheck} annotations.
     */
    @Documented
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @Retention(RetentionPolicy.RUNTIME)
    @ConditionalPostconditionAnnotation(qualifier = ValueLabel.class)
    @InheritedAnnotation
    @interface ExpressionChecks {

        ExpressionCheck[] value();
    }
}

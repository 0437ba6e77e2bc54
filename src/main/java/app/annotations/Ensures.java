/*
 * Repeatable annotation for methods and constructors that pairs a list of expression strings with
 * a boolean result. Qualified ties it to Qualifier, and InheritedAnnotation makes overriding
 * methods carry it as well.
 */
package app.annotations;

import app.annotation2.Qualified;
import org.checkerframework.framework.qual.InheritedAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Qualified(
        qualifier = Qualifier.class
)
@InheritedAnnotation
@Documented
@Repeatable(Ensures.Container.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Ensures {
    String[] expression();

    boolean result();

    @Qualified(
            qualifier = Qualifier.class
    )
    @InheritedAnnotation
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    public @interface Container {
        // Holder the compiler builds when Ensures is written more than once on one method; it
        // keeps the same targets, retention and inheritance as Ensures itself.
        Ensures[] value();
    }
}

/*
 * Repeatable, inherited annotation for methods and constructors that carries a list of expression
 * strings and is tied to Qualifier through Qualified.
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

@InheritedAnnotation
@Qualified(
    qualifier = Qualifier.class
)
@Documented
@Repeatable(Requires.Container.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Requires {
    String[] value();
    
    // Package-private holder for repeated Requires uses. It repeats the inheritance, qualifier,
    // retention and targets of Requires, so the container can appear wherever several Requires are
    // written.
    @InheritedAnnotation
    @Qualified(
        qualifier = Qualifier.class
    )
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @interface Container {
        Requires[] value();
    }
}

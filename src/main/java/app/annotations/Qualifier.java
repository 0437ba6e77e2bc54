/*
 * Invisible qualifier declared a subtype of NullLiteral; its empty target list means it cannot
 * annotate code directly and is named only as a class value, as in Qualified.
 */
package app.annotations;

import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(
        value = {NullLiteral.class}
)
@InvisibleQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Qualifier {
}

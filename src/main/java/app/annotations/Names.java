/*
 * Method and constructor annotation holding a list of strings, tied to Qualifier through
 * Qualified; unlike Ensures and Requires it is neither repeatable nor inherited.
 */
package app.annotations;

import app.annotation2.Qualified;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Qualified(
    qualifier = Qualifier.class
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Names {
    String[] value();
}

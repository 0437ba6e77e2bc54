package app.typeuse;

import W8.E_2;
import W8.h_2;
import W8.q_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This takes an empty array, while the other two qualifiers each name one qualifier class.
 */
@E_2({})
@h_2
@q_2
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface UnannotatedQualifier {}

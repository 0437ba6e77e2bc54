/*
 * Checker Framework qualifier kept at run time, usable on type uses and type parameters, and
 * placed directly below LiteralQualifier in the hierarchy.
 */
package ralratix;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(LiteralQualifier.class)
public @interface TypeQualifierAnnotation {}

package ralratix;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeKind;

import org.checkerframework.framework.qual.SubtypeOf;
import qualifiers.TypeRule;
import qualifiers.TypeRules;

/**
 * Applied to char primitives and Character. It sits directly below the root EmptyQualifier.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(EmptyQualifier.class)
@TypeRules(
    typeKinds = TypeKind.CHAR,
    types = Character.class)
@TypeRule(
    typeKinds = TypeKind.CHAR,
    types = Character.class)
public @interface CharQualifier {}

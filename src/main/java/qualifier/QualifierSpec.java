package qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

/**
 * Top of the hierarchy that Qualifier (its default) sits in. Like Qualifier, it has no targets, so it is
 * named only as a class value.
 */
@Documented
@SubtypeOf({})
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface QualifierSpec {}

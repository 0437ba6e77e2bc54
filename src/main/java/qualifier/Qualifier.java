/*
 * Checker Framework qualifier placed below QualifierSpec and applied by default in its hierarchy.
 * The empty target list stops it from being written on any element, and it is hidden from printed
 * types.
 */
package qualifier;

import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@SubtypeOf({QualifierSpec.class})
@DefaultQualifierInHierarchy
@InvisibleQualifier
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface Qualifier {}

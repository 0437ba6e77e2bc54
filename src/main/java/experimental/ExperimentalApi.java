/*
 * Marks classes and functions as opt-in experimental API, so Kotlin callers that use them without
 * opting in get a warning rather than an error. The marker is kept in class files but not at run
 * time, and declares availability since Kotlin 2.0.
 */
package experimental;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS, AnnotationTarget.FUNCTION})
@Documented
@java.lang.annotation.Retention(RetentionPolicy.CLASS)
@Target({java.lang.annotation.ElementType.TYPE, ElementType.METHOD})
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "2.0")
public @interface ExperimentalApi
{
}

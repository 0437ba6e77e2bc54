/*
 * Opt-in marker that makes Kotlin warn on use without opting in, kept in class files only,
 * available since Kotlin 1.9, with no target restriction declared.
 */
package experimental;

import java.lang.annotation.Documented;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.MustBeDocumented;

@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@Documented
@java.lang.annotation.Retention(RetentionPolicy.CLASS)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "1.9")
public @interface ExperimentalApi19
{
}

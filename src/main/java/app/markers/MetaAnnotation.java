/*
 * Memberless marker annotation kept at run time, so reflection can detect it.
 */
package app.markers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.MustBeDocumented;

@Retention(RetentionPolicy.RUNTIME)
@MustBeDocumented
public @interface MetaAnnotation {
}

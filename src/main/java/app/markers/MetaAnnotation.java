package app.markers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.n_2;

/**
 * Runtime retention keeps this annotation visible to reflection on whatever it annotates.
 */
@Retention(RetentionPolicy.RUNTIME)
@n_2
public @interface MetaAnnotation {
}

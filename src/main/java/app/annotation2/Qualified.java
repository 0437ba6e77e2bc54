/*
 * Meta-annotation kept at runtime and placed on annotation types; its one element, qualifier,
 * names another annotation type that can be read back by reflection.
 */
package app.annotation2;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Qualified {

    Class<? extends Annotation> qualifier();
}

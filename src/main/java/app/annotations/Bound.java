/*
 * Type-use qualifier declared below TypeMarker in its qualifier hierarchy, allowed only on
 * receivers, parameters and return types; its int value defaults to -1 when no value is given.
 */
package app.annotations;

import org.checkerframework.framework.qual.TypeUseLocation;

@org.checkerframework.framework.qual.SubtypeOf(TypeMarker.class)
@org.checkerframework.framework.qual.TargetLocations({
    TypeUseLocation.RECEIVER, TypeUseLocation.PARAMETER, TypeUseLocation.RETURN
})
@java.lang.annotation.Documented
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE})
public @interface Bound {
    int value() default -1;
}

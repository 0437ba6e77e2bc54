/*
 * Root of its qualifier hierarchy with no supertypes; Bound is declared below it, and it may
 * annotate type uses and type parameters.
 */
package app.annotations;

@org.checkerframework.framework.qual.SubtypeOf({})
@java.lang.annotation.Documented
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.TYPE_PARAMETER})
public @interface TypeMarker {
}

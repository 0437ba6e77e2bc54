/*
 * Member-less marker for methods and constructors, kept at runtime and, like Observer, inherited
 * by overriding methods.
 */
package app.annotations;

@org.checkerframework.framework.qual.InheritedAnnotation
@java.lang.annotation.Documented
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({java.lang.annotation.ElementType.METHOD, java.lang.annotation.ElementType.CONSTRUCTOR})
public @interface Pure {
}

/*
 * Runtime annotation on classes recording coroutine debug data: version, class and method names,
 * line numbers, variable names, spilled entries, file name and indexes. Each element also carries
 * an M7.i_2 annotation giving it a one-letter name.
 */
package app.coroutines;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@v7.d_2(
        allowedTargets = {AnnotationTarget.CLASS}
)
@SinceKotlin(
        version = "1.3"
)
public @interface DebugMetadata {

    // Version defaults to 1 and every other element defaults to an empty string or empty array, so
    // the annotation can be written with no arguments.
    @M7.i_2(
            name = "v"
    )


    int version() default 1;

    @M7.i_2(
            name = "c"
    )


    String className() default "";

    @M7.i_2(
            name = "m"
    )


    String methodName() default "";

    @M7.i_2(
            name = "l"
    )


    int[] lineNumbers() default {};

    @M7.i_2(
            name = "n"
    )


    String[] variableNames() default {};

    @M7.i_2(
            name = "s"
    )


    String[] spilled() default {};

    @M7.i_2(
            name = "f"
    )


    String fileName() default "";

    @M7.i_2(
            name = "i"
    )


    int[] index() default {};
}

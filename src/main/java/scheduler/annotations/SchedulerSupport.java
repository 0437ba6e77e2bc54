package scheduler.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates what type of scheduler a particular RxJava class uses by default.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.TYPE })
public @interface SchedulerSupport {

    /**
     * No scheduler.
     */
    String NONE = "none";

    /**
     * Custom scheduler(s).
     */
    String CUSTOM = "custom";

    /**
     * The {@code computation} scheduler.
     */
    String COMPUTATION = "io.reactivex:computation";

    /**
     * The {@code io} scheduler.
     */
    String IO = "io.reactivex:io";

    /**
     * The {@code newThread} scheduler.
     */
    String NEW_THREAD = "io.reactivex:new-thread";

    /**
     * The {@code trampoline} scheduler.
     */
    String TRAMPOLINE = "io.reactivex:trampoline";

    /**
     * The {@code single} scheduler.
     */
    String SINGLE = "io.reactivex:single";

    /**
     * The scheduler type of this RxJava class.
     * @return the scheduler type
     */
    String value();
}

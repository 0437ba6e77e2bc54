package app.annotations;

import app.annotation2.NonNullDefault;
import app.annotation2.QualifierDefault;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@QualifierDefault(
        value = {NullLiteral.class}
)
@NonNullDefault
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Qualifier {
}

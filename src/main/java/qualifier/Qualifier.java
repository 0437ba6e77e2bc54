package qualifier;

import app.annotation2.NonNullDefault;
import app.annotation2.NullableDefault;
import app.annotation2.QualifierDefault;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@QualifierDefault({QualifierSpec.class})
@NullableDefault
@NonNullDefault
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface Qualifier {}

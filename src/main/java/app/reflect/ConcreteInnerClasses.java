/*
 * JUnit suite runner that runs the public member classes of the given class, leaving out abstract
 * ones.
 */
package app.reflect;

import org.junit.runners.Suite;
import org.junit.runners.model.RunnerBuilder;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ConcreteInnerClasses extends Suite {
    public ConcreteInnerClasses(Class<?> cls, RunnerBuilder reflectionContext) throws Throwable {
        super(reflectionContext, cls, filterConcreteClasses(cls.getClasses()));
    }

    /**
     * Keeps the array order; interfaces carry the abstract modifier, so they are dropped too.
     */
    public static Class<?>[] filterConcreteClasses(Class<?>[] clsArr) {
        ArrayList arrayList = new ArrayList(clsArr.length);
        for (Class<?> cls : clsArr) {
            if (!Modifier.isAbstract(cls.getModifiers())) {
                arrayList.add(cls);
            }
        }
        return (Class[]) arrayList.toArray(new Class[arrayList.size()]);
    }
}

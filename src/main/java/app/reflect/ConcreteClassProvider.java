/*
 * Gives ClassFilterBase the ClassFactory, the class itself, and the public member classes of klass
 * that are not abstract.
 */
package app.reflect;

import factories.ClassFactory;

import filters.ClassFilterBase;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ConcreteClassProvider extends ClassFilterBase {

    public ConcreteClassProvider(Class<?> klass, ClassFactory cf) throws Throwable {
        super(cf, klass, concreteClasses(klass.getClasses()));
    }

    public static Class<?>[] concreteClasses(Class<?>[] classes) {
        List<Class<?>> src = new ArrayList<>(classes.length);
        for (Class<?> klass : classes) {
            // Modifier.isAbstract is also true for interfaces, so interfaces are dropped along
            // with abstract classes; the order of the input array is kept.
            if (!Modifier.isAbstract(klass.getModifiers())) {
                src.add(klass);
            }
        }
        return src.toArray(new Class<?>[src.size()]);
    }
    
}

/*
 * Uses reflection to look up an implementation class by name and to probe for the Android main
 * Looper, so neither needs to be linked at compile time.
 */
package eventbus.android;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** 检查并加载Android组件的实现。 */
public class AndroidComponentsLoader {
    public static final String IMPL_CLASS_NAME = "org.greenrobot.eventbus.android.AndroidComponentsImpl";

    public static boolean hasImpl(){
        try {
            Class.forName(IMPL_CLASS_NAME);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs a public no-argument constructor. Any failure, including a class that is not an
     * AndroidComponents, yields null because Throwable is caught.
     */
    public static AndroidComponents loadImpl(){
        try {
            Class<?> implClass = Class.forName(IMPL_CLASS_NAME);
            Constructor<?> constructor = implClass.getConstructor();
            return (AndroidComponents) constructor.newInstance();
        } catch (Throwable ignored) { }
        return null;
    }

    /**
     * Returns false on a plain JVM where android.os.Looper is absent, and also when the main
     * Looper has not yet been prepared.
     */
    public static boolean hasMainLooper(){
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
            return getMainLooperMethod.invoke(null) != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }
}

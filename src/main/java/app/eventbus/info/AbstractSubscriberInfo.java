/*
 * Base for subscriber descriptions that turn a method name and event type into a ProViewBinding by
 * reflecting on the subscriber class. The helpers here supply defaults for thread mode, priority
 * and stickiness, and subclasses supply getSubscriberMethods.
 */
package app.eventbus.info;

import Y8.ProViewBinding;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractSubscriberInfo implements SubscriberInfo {
    public final Class subscriberClass;
    public final Class<? extends SubscriberInfo> superSubscriberInfoClass;
    /**
     * Holds the checkSuperclass constructor argument, which d returns unchanged.
     */
    public final boolean c;

    public AbstractSubscriberInfo(Class subscriberClass, Class<? extends SubscriberInfo> superSubscriberInfoClass, boolean checkSuperclass) {
        this.subscriberClass = subscriberClass;
        this.superSubscriberInfoClass = superSubscriberInfoClass;
        this.c = checkSuperclass;
    }

    @Override
    public Class getSubscriberClass() {
        return subscriberClass;
    }

    @Override
    public SubscriberInfo getSuperSubscriberInfo() {
        if(superSubscriberInfoClass == null) {
            return null;
        }
        try {
            // Calls the no-argument constructor, so the class must have an accessible one. Each
            // call creates a fresh instance, and a failure is rethrown unchecked. A null class
            // returns null instead.
            return superSubscriberInfoClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean d() {
        return c;
    }

    /**
     * Shorthand that uses ThreadMode.POSTING, priority 0 and not sticky; f does the same but takes
     * the thread mode.
     */
    public ProViewBinding e(String methodName, Class<?> eventType) {
        return createSubscriberMethod(methodName, eventType, ThreadMode.POSTING, 0, false);
    }

    public ProViewBinding f(String methodName, Class<?> eventType, ThreadMode threadMode) {
        return createSubscriberMethod(methodName, eventType, threadMode, 0, false);
    }

    public ProViewBinding createSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        try {
            // getDeclaredMethod searches only methods declared directly on subscriberClass, not
            // inherited ones, and needs a single parameter whose type is exactly eventType.
            Method method = subscriberClass.getDeclaredMethod(methodName, eventType);
            return new ProViewBinding(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            throw new EventBusException("Could not find subscriber method in " + subscriberClass +
                    ". Maybe a missing ProGuard rule?", e);
        }
    }
}

/*
 * Describes a subscriber from a fixed array of SubscriberMethodInfo entries, resolving each entry
 * to a ProViewBinding through the inherited reflection helper.
 */
package app.eventbus.info;

import Y8.ProViewBinding;

public class IndexedSubscriberInfo extends AbstractSubscriberInfo {
    public final SubscriberMethodInfo[] methodInfos;

    public IndexedSubscriberInfo(Class subscriberClass, boolean checkSuperclass, SubscriberMethodInfo[] methodInfos) {
        // The parent-info class is null, so getSuperSubscriberInfo on this type always returns
        // null.
        super(subscriberClass, null, checkSuperclass);
        this.methodInfos = methodInfos;
    }

    /**
     * Builds a new array on each call and keeps the entry order. One missing method makes the
     * whole call throw EventBusException.
     */
    @Override
    public synchronized ProViewBinding[] getSubscriberMethods() {
        int length = methodInfos.length;
        ProViewBinding[] subscriberMethods = new ProViewBinding[length];
        for (int i = 0; i < length; i++) {
            SubscriberMethodInfo info = methodInfos[i];
            subscriberMethods[i] = createSubscriberMethod(info.methodName, info.eventType, info.threadMode,
                    info.priority, info.sticky);
        }
        return subscriberMethods;
    }
}

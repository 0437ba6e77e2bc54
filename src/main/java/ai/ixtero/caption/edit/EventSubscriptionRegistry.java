/*
 * Keeps one shared set of subscriber objects. Each subscriber that is added is passed to
 * B.a_2.a().i, and each is passed to B.a_2.a().j when all are removed together. Callers get the
 * object through getInstance.
 */
package ai.ixtero.caption.edit;

import java.util.HashSet;
import java.util.Set;

public class EventSubscriptionRegistry {

    public final Set<Object> subscribers = new HashSet<>();
    public static EventSubscriptionRegistry instance;

    /**
     * The instance is created lazily. The second null check under the class lock stops a thread
     * that waited on the lock from creating a second object.
     */
    public static EventSubscriptionRegistry getInstance() {
        if (instance == null) {
            synchronized (EventSubscriptionRegistry.class) {
                if (instance == null) {
                    instance = new EventSubscriptionRegistry();
                }
            }
        }
        return instance;
    }

    public void register(Object subscriber) {
        // HashSet ignores a duplicate add, but i is still called again for that subscriber.
        subscribers.add(subscriber);
        B.a_2.a().i(subscriber);
    }

    public void unregisterAll() {
        for (Object subscriber : subscribers) {
            B.a_2.a().j(subscriber);
        }
        // The set is cleared only after the loop, because removing entries while iterating a
        // HashSet would throw ConcurrentModificationException.
        subscribers.clear();
    }
}

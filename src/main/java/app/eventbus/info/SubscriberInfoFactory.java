/*
 * Looks up the subscriber description for a given class.
 */
package app.eventbus.info;

public interface SubscriberInfoFactory {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}

/*
 * Describes one subscriber class: its type, its resolved methods and an optional parent
 * description.
 */
package app.eventbus.info;

import Y8.ProViewBinding;

public interface SubscriberInfo {

    Class<?> getSubscriberClass();

    ProViewBinding[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();

    boolean d();
}

/*
 * Singleton that records each subscriber it registers with EventPoster, so that unregisterAll can
 * unregister them all in one call.
 */
package ai.ixtero.caption.edit;

import app.events.EventPoster;

import java.util.HashSet;
import java.util.Set;

public class EventSubscriptions {
    public static EventSubscriptions INSTANCE;

    public final Set<Object> subscribers = new HashSet<>();

    public static EventSubscriptions getInstance() {
        if(INSTANCE == null) {
            synchronized(EventSubscriptions.class) {
                if(INSTANCE == null) {
                    INSTANCE = new EventSubscriptions();
                }
            }
        }
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // A duplicate subscriber is stored once in the set but is still registered with
        // EventPoster again.
        subscribers.add(subscriber);
        EventPoster.getInstance().register(subscriber);
    }

    public void unregisterAll() {
        for(Object subscriber : subscribers) {
            EventPoster.getInstance().unregister(subscriber);
        }
        // The set is cleared after the loop rather than during it, so the iteration never sees the
        // set change.
        subscribers.clear();
    }
}

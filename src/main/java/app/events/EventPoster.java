/*
 * Publishes BaseEvent objects on EventBus's process-wide default bus and registers subscribers on
 * that same bus. Each postXxxEvent builds a BaseEvent from an int type plus at most one payload,
 * set through the matching setter, then hands it to post(BaseEvent), the one place that calls
 * EventBus. postType, postTypeAndInt and the post(int, ...) overloads only forward to those
 * builders. register and unregister act on the default bus, so a subscriber added here receives
 * everything posted here, and each of those calls logs the object's toString.
 */
package app.events;

import org.greenrobot.eventbus.EventBus;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;

public class EventPoster {

    public static EventPoster instance;

    /**
     * Lazily creates the shared object. The outer null check skips the lock once the object
     * exists, and the inner check stops a second object when two threads both pass the first
     * check.
     */
    public static EventPoster getInstance() {
        if (instance == null) {
            synchronized (EventPoster.class) {
                if (instance == null) {
                    instance = new EventPoster();
                }
            }
        }
        return instance;
    }

    public void postEvent(int type) {
        BaseEvent event = new BaseEvent(type);
        post(event);
    }

    public void postIntEvent(int type, int data) {
        BaseEvent event = new BaseEvent(type);
        event.setIntData(data);
        post(event);
    }

    public void postLongEvent(int type, long data) {
        BaseEvent event = new BaseEvent(type);
        event.setLongData(data);
        post(event);
    }

    public void postStringEvent(int type, String data) {
        BaseEvent event = new BaseEvent(type);
        event.setStringData(data);
        post(event);
    }

    public void postObjectEvent(int type, Object data) {
        BaseEvent event = new BaseEvent(type);
        event.setObject(data);
        post(event);
    }

    public void postBooleanEvent(int type, boolean bool) {
        BaseEvent event = new BaseEvent(type);
        event.setBooleanData(bool);
        post(event);
    }


    // The names the editor's callers use for the posts above.

    public void postType(int type) {
        postEvent(type);
    }

    public void postTypeAndInt(int type, int data) {
        postIntEvent(type, data);
    }

    /** The time-card and editor screens post a bare event type under this name. */
    public void post(int type) {
        postEvent(type);
    }

    /** The editor's callers post a type with an int or a flag under this name. */
    public void post(int type, int data) {
        postIntEvent(type, data);
    }

    /**
     * The argument type picks the overload: post(5, true) lands here, while post(5, 1) goes to
     * post(int, int) and sets int data.
     */
    public void post(int type, boolean bool) {
        postBooleanEvent(type, bool);
    }

    public void post(BaseEvent event) {
        EventBus.getDefault().post(event);
    }

    public void register(Object obj) {
        EventBus.getDefault().register(obj);
        LogUtils.logVerbose("注册", obj.toString());
    }

    public void unregister(Object obj) {
        EventBus.getDefault().unregister(obj);
        LogUtils.logVerbose("注销", obj.toString());
    }
}

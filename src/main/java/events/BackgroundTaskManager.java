package events;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens when a background task (an export left running while the user is
 * elsewhere) starts and ends. Screens add themselves while shown and remove themselves when gone.
 */
public class BackgroundTaskManager {

    public interface Listener {
        void onBackgroundTaskStart();

        void onBackgroundTaskEnd();
    }

    private static final BackgroundTaskManager INSTANCE = new BackgroundTaskManager();

    private final List<Listener> listeners = new ArrayList<>();

    public static BackgroundTaskManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}

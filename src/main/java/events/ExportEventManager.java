package events;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens when the export is reset, paused or stopped. Screens add themselves
 * while shown and remove themselves when gone.
 */
public class ExportEventManager {

    public interface Listener {
        void onExportReset();

        void onExportPaused();

        void onExportStopped();
    }

    private static final ExportEventManager INSTANCE = new ExportEventManager();

    private final List<Listener> listeners = new ArrayList<>();

    public static ExportEventManager getInstance() {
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

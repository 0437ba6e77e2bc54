package interrupt;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

/**
 * Watches the audio focus while a player screen is registered: another app taking it for a moment
 * (a notification, a short sound) interrupts the audio, taking it for good loses it, and getting
 * it back restores it. Focus is asked for when the first listener registers and given back when the
 * last one leaves.
 */
public final class InterruptMonitor implements AudioManager.OnAudioFocusChangeListener {

    public interface Listener {
        void onAudioInterrupted();

        void onAudioLost();

        void onAudioRestored();
    }

    private static InterruptMonitor instance;

    private final List<Listener> listeners = new ArrayList<>();

    private InterruptMonitor() {
    }

    public static synchronized InterruptMonitor getInstance() {
        if (instance == null) {
            instance = new InterruptMonitor();
        }
        return instance;
    }

    private AudioManager audioManager() {
        return (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void register(Listener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1 && audioManager() != null) {
            audioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void unregister(Listener listener) {
        if (listeners.remove(listener) && listeners.isEmpty() && audioManager() != null) {
            audioManager().abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                l.onAudioLost();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                l.onAudioInterrupted();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                l.onAudioRestored();
            }
        }
    }
}

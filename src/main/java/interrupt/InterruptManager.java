package interrupt;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

/**
 * Tells registered screens when a phone call interrupts them (ringing or in a call) and when it
 * has ended. The call state is watched while at least one listener is registered; without the
 * permission to read it, no interruption is reported.
 */
public final class InterruptManager {

    public interface Listener {
        void onInterruptionStarted();

        void onInterruptionEnded();
    }

    private static InterruptManager instance;

    private final List<Listener> listeners = new ArrayList<>();
    private boolean interrupted;

    private final PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            boolean now = state != TelephonyManager.CALL_STATE_IDLE;
            if (now == interrupted) {
                return;
            }
            interrupted = now;
            for (Listener l : new ArrayList<>(listeners)) {
                if (now) {
                    l.onInterruptionStarted();
                } else {
                    l.onInterruptionEnded();
                }
            }
        }
    };

    private InterruptManager() {
    }

    public static synchronized InterruptManager getInstance() {
        if (instance == null) {
            instance = new InterruptManager();
        }
        return instance;
    }

    private void listen(int events) {
        TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        try {
            tm.listen(callStateListener, events);
        } catch (SecurityException noPermission) {
            // the call state can't be read: no interruption is reported
        }
    }

    public void register(Listener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            listen(PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void unregister(Listener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            listen(PhoneStateListener.LISTEN_NONE);
            interrupted = false;
        }
    }
}

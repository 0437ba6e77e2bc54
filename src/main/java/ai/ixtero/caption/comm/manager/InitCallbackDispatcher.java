/*
 * Passes the Mobile Ads initialization result to a caller's listener on the main thread.
 * AdManager.initMobileAds hands an instance to MobileAds.initialize. When the SDK reports
 * completion, onInitializationComplete posts dispatchInitResult to the main looper, which notifies
 * the listener and then logs each adapter's status.
 */
package ai.ixtero.caption.comm.manager;

import androidx.annotation.NonNull;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Locale;
import java.util.Map;

import ai.ixtero.caption.base.utils.LogUtils;

public class InitCallbackDispatcher implements OnInitializationCompleteListener {


    public final AdManager adManager;
    public final OnInitializationCompleteListener listener;

    public InitCallbackDispatcher(AdManager adManager, OnInitializationCompleteListener listener) {
        this.adManager = adManager;
        this.listener = listener;
    }


    /**
     * Static, so the posted lambda needs only the listener and the status. A null listener is
     * skipped, as after the consent path in AdManager, and the logging still runs.
     */
    public static void dispatchInitResult(OnInitializationCompleteListener listener, InitializationStatus initializationStatus) {

        // Notify the original listener of the initialization complete
        if (listener != null) {
            listener.onInitializationComplete(initializationStatus);
        }

        // Log initialization status for all adapters
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            // A missing status is logged with a null description and a latency of -1.
            LogUtils.logVerbose(AdManager.TAG, String.format(
                    Locale.ENGLISH,
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass,
                    (status != null ? status.getDescription() : null),
                    (status != null ? status.getLatency() : -1)));
        }
    }

    @Override
    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
        // Dispatch the init result on the main thread
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> dispatchInitResult(listener, initializationStatus));
    }
}

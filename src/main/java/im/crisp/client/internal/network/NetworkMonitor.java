/*
 * Keeps a list of listeners and, while any are registered, one system callback on the default
 * network that forwards each gain or loss to every listener. register and unregister are
 * synchronized, so the shared system callback is created and removed only once. isOnline is a
 * separate one-time check that needs no registration.
 */
package im.crisp.client.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import im.crisp.client.Crisp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the chat screen when the device goes online or offline.
 */
public final class NetworkMonitor {

    public interface Callback {
        void onNetworkAvailable();

        void onNetworkLost();
    }

    /**
     * Copy-on-write, so the system callback can iterate while listeners are added or removed on
     * other threads.
     */
    private static final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    private static ConnectivityManager.NetworkCallback systemCallback;

    private NetworkMonitor() {
    }

    public static boolean isOnline(@NonNull Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device is assumed to be online.
        if (manager == null) {
            return true;
        }
        final Network network = manager.getActiveNetwork();
        final NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
        // Offline when there is no active network or it lacks the internet capability.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static synchronized void register(@NonNull Callback callback) {
        // addIfAbsent keeps a listener from being notified twice when it is registered again.
        callbacks.addIfAbsent(callback);
        final Context context = Crisp.getContext();
        // Without a context the listener is stored, but nothing watches the network until a later
        // register finds a context.
        if (systemCallback == null && context != null) {
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                systemCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // Runs on the thread the system uses for network callbacks, not the main
                        // thread, so listeners that touch views must switch threads themselves.
                        for (Callback c : callbacks) {
                            c.onNetworkAvailable();
                        }
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        for (Callback c : callbacks) {
                            c.onNetworkLost();
                        }
                    }
                };
                manager.registerDefaultNetworkCallback(systemCallback);
            }
        }
    }

    public static synchronized void unregister(@NonNull Callback callback) {
        callbacks.remove(callback);
        final Context context = Crisp.getContext();
        // The system callback is dropped only when the last listener leaves and a context is
        // available; otherwise it stays registered.
        if (callbacks.isEmpty() && systemCallback != null && context != null) {
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                manager.unregisterNetworkCallback(systemCallback);
            }
            // Cleared so that the next register creates and registers a fresh callback.
            systemCallback = null;
        }
    }
}

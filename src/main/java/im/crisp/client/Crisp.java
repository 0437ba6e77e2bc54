package im.crisp.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.bus.SocketClient;
import im.crisp.client.internal.image.ImageCache;
import im.crisp.client.internal.image.SessionCache;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Entry point of the chat client. The app configures it once with its website id, then sets who
 * the user is and what the session should carry; these values are sent when a chat session is
 * joined (ChatActivity opens it).
 */
public final class Crisp {

    @Nullable
    private static Context context;
    @Nullable
    private static String websiteId;
    @Nullable
    private static String tokenId;

    // Values sent on the next session join
    @Nullable
    private static String userEmail;
    @Nullable
    private static String userNickname;
    @Nullable
    private static String userAvatar;
    private static final HashMap<String, String> sessionStrings = new HashMap<>();
    private static final HashMap<String, Integer> sessionInts = new HashMap<>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Crisp() {
    }

    public static void configure(@NonNull Context context, @NonNull String websiteId) {
        Crisp.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Crisp.websiteId = websiteId;
        SessionCache.initialize(Crisp.context);
        ImageCache.initialize(Crisp.context);
    }

    @Nullable
    public static Context getContext() {
        return context;
    }

    @Nullable
    public static String getWebsiteId() {
        return websiteId;
    }

    @Nullable
    public static String getTokenId() {
        return tokenId;
    }

    /**
     * Ties the session to the signed-in user (null: no user). Takes effect on the next join.
     */
    public static void setTokenID(@Nullable String tokenId) {
        Crisp.tokenId = tokenId;
    }

    public static void setUserEmail(@NonNull String email) {
        userEmail = email;
    }

    public static void setUserNickname(@Nullable String nickname) {
        userNickname = nickname;
    }

    public static void setUserAvatar(@NonNull String avatarUrl) {
        userAvatar = avatarUrl;
    }

    public static void setSessionString(@NonNull String key, @Nullable String value) {
        synchronized (sessionStrings) {
            sessionStrings.put(key, value);
        }
    }

    public static void setSessionInt(@NonNull String key, int value) {
        synchronized (sessionInts) {
            sessionInts.put(key, value);
        }
    }

    /**
     * Forgets the current session (its messages included) and the values set for it; the next
     * chat starts a new session.
     */
    public static void resetChatSession(@NonNull Context context) {
        if (Crisp.context == null) {
            configure(context, websiteId != null ? websiteId : "");
        }
        SocketClient.close();
        final SessionCache store = SessionCache.getInstance();
        if (store != null) {
            store.clearSession();
        }
        userEmail = null;
        userNickname = null;
        userAvatar = null;
        synchronized (sessionStrings) {
            sessionStrings.clear();
        }
        synchronized (sessionInts) {
            sessionInts.clear();
        }
        CrispBus.getInstance().notifyReset();
    }

    public static void runOnUiThread(@NonNull Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Called by the bus when the session is joined: the user and session values set so far are
     * sent.
     */
    public static void onSessionJoined() {
        final CrispBus bus = CrispBus.getInstance();
        if (userEmail != null) {
            bus.sendEmail(userEmail);
        }
        if (userNickname != null) {
            bus.sendNickname(userNickname);
        }
        if (userAvatar != null) {
            try {
                bus.sendUrl(new URL(userAvatar));
            } catch (MalformedURLException ignored) {
                // Not a URL: no avatar is sent
            }
        }
        final HashMap<String, String> strings;
        synchronized (sessionStrings) {
            strings = new HashMap<>(sessionStrings);
        }
        final HashMap<String, Integer> ints;
        synchronized (sessionInts) {
            ints = new HashMap<>(sessionInts);
        }
        if (!strings.isEmpty() || !ints.isEmpty()) {
            bus.sendFieldMap(null, ints, strings);
        }
    }
}

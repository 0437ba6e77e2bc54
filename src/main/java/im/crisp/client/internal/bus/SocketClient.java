/*
 * Keeps at most one SocketClient at a time in a static field, with the SocketClient.class lock
 * guarding it and the queue of waiting tasks. execute queues tasks until the socket opens. open
 * fetches the connection settings over HTTP, and connect then opens the WebSocket. onOpened marks
 * the client connected, runs the queued tasks, tells the listeners and starts the session and a
 * heartbeat. Incoming frames go through onFrame, which stores settings and session in SessionCache
 * before the listeners get each event. Failing before the socket opens fails the queued tasks;
 * losing it later shuts the client down, and the next execute builds a new one.
 */
package im.crisp.client.internal.bus;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import cn.norvofen.caption.R;
import im.crisp.client.Crisp;
import im.crisp.client.internal.event.AgentEvent;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.event.BucketUploadEvent;
import im.crisp.client.internal.event.MessageAcknowledgeEvent;
import im.crisp.client.internal.event.MessageReceivedEvent;
import im.crisp.client.internal.event.MessageSentEvent;
import im.crisp.client.internal.event.MessageUpdatedEvent;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.event.StorageSyncUpdateEvent;
import im.crisp.client.internal.event.TypingEvent;
import im.crisp.client.internal.event.UsersAvailableEvent;
import im.crisp.client.internal.exception.ConfigurationException;
import im.crisp.client.internal.exception.InvalidEmailException;
import im.crisp.client.internal.exception.ParserException;
import im.crisp.client.internal.exception.SdkException;
import im.crisp.client.internal.exception.ServerException;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.message.ConnectionConfig;
import im.crisp.client.internal.model.Event;
import im.crisp.client.internal.model.JsonModel;
import im.crisp.client.internal.model.Request;
import im.crisp.client.internal.payload.Heartbeat;
import im.crisp.client.internal.payload.SessionCreate;
import im.crisp.client.internal.util.GsonProvider;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The one connection of the chat client to its server. It reads the connection settings of the
 * website over HTTP, opens the WebSocket they name and starts the session (session:create). Each
 * frame is a JSON object {"event": name, "data": payload} in both directions. Tasks given to
 * execute run once the socket is open; they fail when it can't be opened.
 * <p>
 * The server's address is the system property "crisp.server.url", else the string resource
 * crisp_server_url.
 */
public final class SocketClient {

    private static final String TAG = "CrispSocket";
    private static final String SERVER_URL_PROPERTY = "crisp.server.url";
    /**
     * Sixty seconds; the first heartbeat also waits one full interval after the socket opens.
     */
    private static final long HEARTBEAT_INTERVAL_MS = 60 * 1000;

    /**
     * Frame event names to the classes they are parsed into; onFrame drops any name not listed
     * here.
     */
    private static final Map<String, Class<? extends Event>> EVENT_CLASSES = new HashMap<>();

    static {
        EVENT_CLASSES.put(SessionJoinedEvent.EVENT, SessionJoinedEvent.class);
        EVENT_CLASSES.put(SettingsEvent.EVENT, SettingsEvent.class);
        EVENT_CLASSES.put(MessageSentEvent.EVENT, MessageSentEvent.class);
        EVENT_CLASSES.put(MessageReceivedEvent.EVENT, MessageReceivedEvent.class);
        EVENT_CLASSES.put(MessageUpdatedEvent.EVENT, MessageUpdatedEvent.class);
        EVENT_CLASSES.put(MessageAcknowledgeEvent.EVENT, MessageAcknowledgeEvent.class);
        EVENT_CLASSES.put(TypingEvent.EVENT, TypingEvent.class);
        EVENT_CLASSES.put(UsersAvailableEvent.EVENT, UsersAvailableEvent.class);
        EVENT_CLASSES.put(AgentEvent.EVENT, AgentEvent.class);
        EVENT_CLASSES.put(ArticleSearchedEvent.EVENT, ArticleSearchedEvent.class);
        EVENT_CLASSES.put(ArticleSuggestedEvent.EVENT, ArticleSuggestedEvent.class);
        EVENT_CLASSES.put(BucketUploadEvent.EVENT, BucketUploadEvent.class);
        EVENT_CLASSES.put(StorageSyncUpdateEvent.EVENT, StorageSyncUpdateEvent.class);
    }

    public interface SocketListener {
        void onSocketConnected();

        void onSocketDisconnected();

        void onError(@NonNull Throwable throwable);

        void handleEvent(@NonNull Event event);
    }

    public interface SocketTask {
        void onReady(@NonNull SocketClient socket);

        void onFailure(@NonNull Throwable error);
    }

    /**
     * instance and waitingTasks are only touched under the SocketClient.class lock; waitingTasks
     * is static, so it is not tied to one instance.
     */
    private static SocketClient instance;
    private static final List<SocketTask> waitingTasks = new ArrayList<>();
    private static final OkHttpClient httpClient = new OkHttpClient();

    private final CopyOnWriteArrayList<SocketListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A daemon thread, so it does not keep the process alive. Once a Timer is cancelled it can no
     * longer schedule tasks, so a client whose timer was cancelled in fail or shutdown cannot be
     * reused, and a reconnect needs a new instance.
     */
    private final Timer heartbeatTimer = new Timer("crisp-heartbeat", true);
    @Nullable
    private WebSocket webSocket;
    @Nullable
    private URL baseUrl;
    /**
     * connected is set in onOpened and cleared in shutdown. closed is only ever set, in shutdown,
     * and makes the Listener ignore later callbacks.
     */
    private volatile boolean connected;
    private volatile boolean closed;

    private SocketClient() {
    }

    /**
     * Runs the task on the open socket, opening it first when needed.
     */
    public static void execute(@NonNull SocketTask task) {
        final SocketClient ready;
        synchronized (SocketClient.class) {
            // The check and the queueing share the lock with onOpened's draining of the queue. A
            // task is therefore either run now or seen by onOpened, never left behind.
            if (instance != null && instance.connected) {
                ready = instance;
            } else {
                ready = null;
                waitingTasks.add(task);
                // Only the first caller opens a client; callers that arrive while it connects just
                // join the queue.
                if (instance == null) {
                    instance = new SocketClient();
                    instance.open();
                }
            }
        }
        // onReady runs outside the lock, so the task may call back into this class without
        // deadlocking.
        if (ready != null) {
            task.onReady(ready);
        }
    }

    public static synchronized boolean isConnected() {
        return instance != null && instance.connected;
    }

    /**
     * Closes the connection; the next execute opens a new one (and joins the session again).
     */
    public static void close() {
        // instance is cleared under the lock before shutdown, so a concurrent execute creates a
        // fresh client rather than using the one being closed.
        final SocketClient current;
        synchronized (SocketClient.class) {
            current = instance;
            instance = null;
        }
        if (current != null) {
            current.shutdown(1000, "closed");
        }
    }

    /**
     * The chat server's root, ending with "/".
     */
    @NonNull
    public static String getServerUrl() {
        // The system property wins over the resource. With neither a property nor a context, url
        // is "" and becomes "/", so open then builds /crisp/config/<id>, which HttpUrl.parse
        // rejects as INVALID_WEBSITE_ID.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            final Context context = Crisp.getContext();
            url = context != null ? context.getString(R.string.crisp_server_url) : "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public void addListener(@NonNull SocketListener listener) {
        // Adding the same listener twice keeps a single entry, so it is called once per event.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(@NonNull SocketListener listener) {
        listeners.remove(listener);
        // No one listens any more: the chat screen is gone, so is the connection.
        if (listeners.isEmpty()) {
            // The instance is cleared only if it is still this one, so a newer client opened
            // meanwhile stays in place.
            synchronized (SocketClient.class) {
                if (instance == this) {
                    instance = null;
                }
            }
            shutdown(1000, "no listeners");
        }
    }

    /**
     * Sends the request as one frame. Returns false when the socket is not open.
     */
    public boolean send(@NonNull Request request) {
        // Read once into a local, since shutdown can null the field from another thread.
        final WebSocket socket = webSocket;
        final JSONObject data = request.toJsonObject();
        // Also false when the request yields no JSON payload, so nothing half-built is sent.
        if (socket == null || !connected || data == null) {
            return false;
        }
        try {
            final JSONObject frame = new JSONObject();
            frame.put("event", request.getEvent());
            frame.put("data", data);
            // OkHttp's own result is passed on; it is false when the message could not be queued.
            return socket.send(frame.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Unable to write " + request.getEvent(), e);
            return false;
        }
    }

    // Connection

    private void open() {
        final String websiteId = Crisp.getWebsiteId();
        // Without configure there is no website id, so the queued tasks fail at once and nothing
        // is fetched.
        if (websiteId == null) {
            fail(new ConfigurationException(ConfigurationException.NOT_CONFIGURED));
            return;
        }
        // The settings URL is the server root plus crisp/config/ and the website id.
        final HttpUrl configUrl = HttpUrl.parse(getServerUrl() + "crisp/config/" + websiteId);
        if (configUrl == null) {
            fail(new ConfigurationException(ConfigurationException.INVALID_WEBSITE_ID));
            return;
        }
        // Asynchronous: both callbacks run on OkHttp's threads, so fail and connect run off the
        // main thread.
        httpClient.newCall(new okhttp3.Request.Builder().url(configUrl).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull Response response) {
                // try-with-resources closes the body on every path, the early returns included.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(new ServerException(response.code()));
                        return;
                    }
                    final String text = body != null ? body.string() : "";
                    // An empty body is handled like an unparseable one: no config, which ends as
                    // EMPTY_RESPONSE.
                    final ConnectionConfig config = text.isEmpty() ? null :
                            GsonProvider.getGson().fromJson(text, ConnectionConfig.class);
                    if (config == null) {
                        fail(new ParserException(ParserException.EMPTY_RESPONSE));
                    } else if (!config.isSocketEnabled()) {
                        fail(new SdkException(SdkException.SOCKET_DISABLED));
                    } else {
                        connect(config);
                    }
                } catch (IOException | RuntimeException e) {
                    fail(new ParserException(e));
                }
            }
        });
    }

    private void connect(@NonNull ConnectionConfig config) {
        final URL socketUrl = config.getSocketUrl();
        final HttpUrl url = socketUrl != null ? HttpUrl.get(socketUrl) : null;
        if (url == null) {
            fail(new ParserException(ParserException.EMPTY_RESPONSE));
            return;
        }
        try {
            // baseUrl is later given to each SettingsEvent; if the root is not a valid URL it
            // stays null and settings keep their own.
            baseUrl = new URL(getServerUrl());
        } catch (MalformedURLException e) {
            baseUrl = null;
        }
        // A session kept from before is joined again
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store != null ? store.getSession() : null;
        // website_id is always sent. session_id is added only when SessionCache holds a session
        // with an id, so the server puts the client back in that session.
        final HttpUrl.Builder socketUrlBuilder = url.newBuilder()
                .addQueryParameter("website_id", Crisp.getWebsiteId());
        if (session != null && session.getSessionId() != null) {
            socketUrlBuilder.addQueryParameter("session_id", session.getSessionId());
        }
        // The field is set only when newWebSocket returns; Listener.onOpen also sets it, in case
        // the socket opens first.
        webSocket = httpClient.newWebSocket(
                new okhttp3.Request.Builder().url(socketUrlBuilder.build()).build(),
                new Listener());
    }

    private void fail(@NonNull Throwable error) {
        Log.e(TAG, "Unable to open the chat socket", error);
        // The timer is cancelled for good, which fits fail dropping this client from instance.
        heartbeatTimer.cancel();
        final List<SocketTask> tasks;
        synchronized (SocketClient.class) {
            if (instance == this) {
                instance = null;
            }
            // The queue is copied and cleared under the lock, and the tasks are failed outside it.
            // A task that execute queues after this goes to the next client.
            tasks = new ArrayList<>(waitingTasks);
            waitingTasks.clear();
        }
        for (SocketTask task : tasks) {
            task.onFailure(error);
        }
    }

    private void shutdown(int code, @NonNull String reason) {
        // closed is set first, so Listener callbacks arriving during or after the close are
        // ignored, including the onClosed this close causes.
        closed = true;
        heartbeatTimer.cancel();
        final boolean wasConnected = connected;
        connected = false;
        final WebSocket socket = webSocket;
        webSocket = null;
        if (socket != null) {
            socket.close(code, reason);
        }
        // Listeners hear of a disconnect only if the socket had opened; closing a client that is
        // still connecting tells them nothing.
        if (wasConnected) {
            for (SocketListener listener : listeners) {
                listener.onSocketDisconnected();
            }
        }
    }

    private void onOpened() {
        final List<SocketTask> tasks;
        synchronized (SocketClient.class) {
            // connected is set under the same lock as execute's check. From here on execute runs
            // tasks directly and no longer queues them.
            connected = true;
            tasks = new ArrayList<>(waitingTasks);
            waitingTasks.clear();
        }
        // Queued tasks and listeners run before session:create is sent, so requests they send go
        // out first on the socket.
        for (SocketTask task : tasks) {
            task.onReady(this);
        }
        for (SocketListener listener : listeners) {
            listener.onSocketConnected();
        }
        // The token id is null when setTokenID was never called or was given null.
        send(new SessionCreate(Crisp.getTokenId()));
        // After a disconnect, send returns false, so leftover heartbeats send nothing until the
        // timer is cancelled.
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                send(new Heartbeat());
            }
        }, HEARTBEAT_INTERVAL_MS, HEARTBEAT_INTERVAL_MS);
    }

    private void onFrame(@NonNull String text) {
        final String name;
        final JSONObject data;
        try {
            final JSONObject frame = new JSONObject(text);
            // A frame without "event" throws and becomes a ParserException; a missing or
            // non-object "data" just gives null.
            name = frame.getString("event");
            data = frame.optJSONObject("data");
        } catch (JSONException e) {
            dispatchError(new ParserException(e));
            return;
        }
        if ("error".equals(name)) {
            final String reason = data != null ? data.optString("reason", "") : "";
            // A reason equal to INVALID_EMAIL_FORMAT becomes an InvalidEmailException. Any other
            // reason, the empty one included, becomes a ServerException.
            dispatchError(InvalidEmailException.INVALID_EMAIL_FORMAT.equals(reason) ?
                    new InvalidEmailException(reason) :
                    new ServerException(reason));
            return;
        }
        final Class<? extends Event> eventClass = EVENT_CLASSES.get(name);
        // Unknown events and events with no data object are dropped without any error.
        if (eventClass == null || data == null) {
            return;
        }
        final Event event;
        try {
            event = JsonModel.fromJsonObject(data, eventClass);
        } catch (RuntimeException e) {
            dispatchError(new ParserException(e));
            return;
        }
        if (event == null) {
            return;
        }
        // The store holds the settings and the session before the bus handles them, since it
        // builds messages from them.
        final SessionCache store = SessionCache.getInstance();
        // Settings get the server root and the token before they are stored; with no token, the
        // token is the empty string.
        if (event instanceof SettingsEvent) {
            final SettingsEvent settings = (SettingsEvent) event;
            if (baseUrl != null) {
                settings.setBaseUrl(baseUrl);
            }
            final String tokenId = Crisp.getTokenId();
            settings.setToken(tokenId != null ? tokenId : "");
            if (store != null) {
                store.saveSettings(settings);
            }
        } else if (event instanceof SessionJoinedEvent && store != null) {
            final SessionJoinedEvent session = (SessionJoinedEvent) event;
            final SessionJoinedEvent previous = store.getSession();
            // Only a different non-null id counts as another session. With the same id, or with no
            // previous id, the stored session is simply overwritten.
            if (previous != null && previous.getSessionId() != null
                    && !previous.getSessionId().equals(session.getSessionId())) {
                // Another session: what was kept of the previous one is dropped
                store.clearSession();
            }
            store.saveSession(session);
        }
        // CopyOnWriteArrayList iterates over a snapshot, so a listener may remove itself during
        // handleEvent.
        for (SocketListener listener : listeners) {
            listener.handleEvent(event);
        }
    }

    private void dispatchError(@NonNull Throwable error) {
        for (SocketListener listener : listeners) {
            listener.onError(error);
        }
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
            // Callbacks for a client already shut down are ignored, so a socket that opens after
            // close does not mark it connected.
            if (!closed) {
                // A quick server opens the socket before newWebSocket has returned in connect
                SocketClient.this.webSocket = webSocket;
                onOpened();
            }
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
            if (!closed) {
                onFrame(text);
            }
        }

        @Override
        public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            // A clean close by the server and a network failure both go through lost, differing
            // only in the throwable.
            lost(null);
        }

        @Override
        public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
            lost(t);
        }

        /**
         * After the socket had opened, a loss drops the client and tells listeners of the
         * disconnect, and the next execute reconnects. Before it opened, the queued tasks fail
         * with the cause, or with INVALID_SESSION when the server closed without one.
         */
        private void lost(@Nullable Throwable t) {
            if (closed) {
                return;
            }
            if (connected) {
                synchronized (SocketClient.class) {
                    if (instance == SocketClient.this) {
                        instance = null;
                    }
                }
                shutdown(1000, "lost");
            } else {
                fail(t != null ? t : new ServerException(ServerException.INVALID_SESSION));
            }
        }
    }
}

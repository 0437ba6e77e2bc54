/*
 * Routes chat traffic between the socket client and the UI: incoming socket events arrive through
 * handleEvent, which updates the shared SessionCache and then fans the results out to weakly held
 * listeners through the notify methods. Most outgoing actions change the cache first and only then
 * queue a payload with SocketClient.execute. Socket-task failures are ignored everywhere except in
 * connect. Adding the first listener runs connect, which registers the bus as the socket listener,
 * and removing the last one unregisters it. While sent or edited messages wait for a server
 * acknowledgement, a timer-driven stale check runs; a server acknowledgement stops it once it
 * leaves no pending messages.
 */
package im.crisp.client.internal.bus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;

import im.crisp.client.Crisp;
import im.crisp.client.data.Company;
import im.crisp.client.data.SessionEvent;
import im.crisp.client.internal.content.ActionLink;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.exception.InitializationException;
import im.crisp.client.internal.exception.InvalidEmailException;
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
import im.crisp.client.internal.event.TypingEvent;
import im.crisp.client.internal.event.UsersAvailableEvent;
import im.crisp.client.internal.image.ImageCache;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.message.ChatState;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.WidgetSettings;
import im.crisp.client.internal.model.Request;
import im.crisp.client.internal.model.Event;
import im.crisp.client.internal.payload.AnimationList;
import im.crisp.client.internal.payload.ArticleSearch;
import im.crisp.client.internal.payload.ArticleSuggest;
import im.crisp.client.internal.payload.FileUpload;
import im.crisp.client.internal.payload.MessageCompose;
import im.crisp.client.internal.payload.MessageDeliveredAck;
import im.crisp.client.internal.payload.MessagePendingAck;
import im.crisp.client.internal.payload.MessageReadAck;
import im.crisp.client.internal.payload.MessageSend;
import im.crisp.client.internal.payload.MessageUpdate;
import im.crisp.client.internal.payload.SessionAvatar;
import im.crisp.client.internal.payload.SessionCompany;
import im.crisp.client.internal.payload.SessionData;
import im.crisp.client.internal.payload.SessionEmail;
import im.crisp.client.internal.payload.SessionEvents;
import im.crisp.client.internal.payload.SessionNickname;
import im.crisp.client.internal.payload.SessionPhone;
import im.crisp.client.internal.payload.SessionSegments;
import im.crisp.client.internal.payload.StorageSyncUpdate;
import im.crisp.client.internal.ui.AppUtils;
import im.crisp.client.internal.ui.EqualityWeakReference;
import im.crisp.client.internal.ui.Smiley;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance, obtained through getInstance, serves all callers; the instance itself is
 * the socket listener that connect registers, so socket callbacks land on the methods below.
 */
public final class CrispBus implements SocketClient.SocketListener {

    private static final String TAG = "CrispBus";

    /**
     * Created on the first getInstance call and never reset in this class, so listeners, the timer
     * and the stale-check state live for the rest of the process.
     */
    private static CrispBus instance;

    // Check stale messages every 5s, and consider them stale after 30s of waiting
    private static final int POLL_INTERVAL_MS = 5 * 1000;
    private static final int STALE_AFTER_MS = 30 * 1000;

    /**
     * Listeners are held weakly, so a listener that is never removed can still be
     * garbage-collected; collected entries are pruned by removeClearedListeners before each
     * notification. addListener and removeListener each build a fresh wrapper and depend on
     * contains and remove matching it against stored wrappers, so the wrapper's equality decides
     * both duplicate detection and removal.
     */
    private final ArrayList<EqualityWeakReference<Listener>> listeners = new ArrayList<>();

    /**
     * Shared cache of the session, the messages and their pending acknowledgements. Several
     * methods fetch SessionCache.getInstance() into a local named store that hides this field,
     * which is why some branches write this.store explicitly.
     */
    private final SessionCache store = SessionCache.getInstance();

    /**
     * A single Timer thread hosts the stale check. stopStaleCheck cancels only the task and leaves
     * the Timer alive, so a check can be scheduled on it again later.
     */
    private final Timer timer = new Timer();
    /**
     * Non-null exactly while a stale check is scheduled; startStaleCheck tests it to avoid
     * scheduling a second task, and stopStaleCheck resets it.
     */
    private TimerTask staleCheckTask;

    /**
     * Bound to the main looper, so stale-check work that fires on the Timer thread is moved onto
     * the main thread before it touches the store or calls listeners.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Callbacks raised by the notify methods; each registered listener receives each notification
     * in the order the listeners were added.
     */
    public interface Listener {
        void onConnected();
        void onMessage(@NonNull Message message);

        /**
         * Raised by requestVerification, and by sendWelcomeMessage when a picker already exists
         * and the settings require email or phone.
         */
        void onVerificationRequested(WidgetSettings.IdentityChannel channel);

        /**
         * Raised by sendActionLink just before the link is turned into a user message and sent.
         */
        void onActionLink(ActionLink actionLink);

        /**
         * Raised only by sendEvent; the bus itself sends nothing for the attachment.
         */
        void onDataEvent(@NonNull FileAttachment fileAttachment);

        void onBucketUpload(@NonNull BucketUploadEvent event);

        void onArticleSearched(@NonNull ArticleSearchedEvent event);

        void onArticleSuggested(@NonNull ArticleSuggestedEvent event);

        /**
         * Receives media:animation:listed events, which handleEvent casts to AgentEvent before
         * passing them on.
         */
        void onAgentEvent(@NonNull AgentEvent event);

        /**
         * Fired for the real join, and also whenever the stored session changes: availability,
         * email, phone, a sync-state reset, or required channels added during a send.
         */
        void onSessionJoined(@NonNull SessionJoinedEvent event);

        void onSettings(@NonNull SettingsEvent event);

        /**
         * Raised only by sendSmiley; nothing reaches the socket.
         */
        void onSmiley(Smiley smiley);

        /**
         * Receives every socket error except the invalid-format email case, which onError absorbs;
         * it also receives the InitializationException from a failed connect.
         */
        void onError(@NonNull Throwable throwable);

        /**
         * Given the fingerprints that were just marked read in the store, either from a read
         * acknowledgement or from the storage replay of a session join.
         */
        void onMessagesRead(@NonNull List<Long> fingerprints);

        /**
         * Driven only through notifyTypingChanged. Compose events handled in handleEvent use the
         * typing placeholder message instead.
         */
        void onTypingChanged(boolean isTyping);

        void onDisconnected();

        /**
         * Used whenever a message is newly inserted into the store: received messages, welcome,
         * picker and the typing placeholder.
         */
        void onMessageDelivered(@NonNull Message message);

        /**
         * Raised only through notifyReset.
         */
        void onConnecting();

        /**
         * Follows a successful acknowledgeMessage(message, true), from either a message:sent event
         * or a message:updated event for a pending fingerprint.
         */
        void onMessageAcknowledged(@NonNull Message message);

        /**
         * Raised only through notifyClosedAgain.
         */
        void onClosed();

        /**
         * Used when a placeholder is deleted from the store (the picker or the typing indicator);
         * the callback gets the copy read before the deletion.
         */
        void onMessageUpdated(@NonNull Message message);

        /**
         * Fired for user messages inserted during a join replay, and from the socket callbacks of
         * sendMessageEdit and sendMessageUpdate after the send is queued.
         */
        void onMessageSent(@NonNull Message message);

        /**
         * Only the stale check raises this, passing the message returned by
         * acknowledgeMessage(message, false).
         */
        void onMessageRead(@NonNull Message message);
    }

    @NonNull
    public static CrispBus getInstance() {
        // Lazy creation on first use; all later calls return the same object.
        if (instance == null) {
            instance = new CrispBus();
        }

        return instance;
    }

    /**
     * Asks SocketClient for a socket and registers this bus as its listener once one is ready. On
     * failure, the error passed on carries the method reference CrispBus.this::connect, so whoever
     * handles the InitializationException can run the same connection attempt again. The error
     * goes through this class's onError, which forwards it to listeners.
     */
    private void connect() {
        SocketClient.execute(new SocketClient.SocketTask() {
            @Override
            public void onReady(@NonNull SocketClient socket) {
                socket.addListener(CrispBus.this);
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                onError(new InitializationException(CrispBus.this::connect));
            }
        });
    }

    /**
     * Starts the repeating stale check unless one is already scheduled. It first runs 5s after
     * start and then every 5s; each tick is posted to the main thread, so listener callbacks from
     * it arrive there. A message whose display date is 31s old at a tick (31000 > 30000) is
     * acknowledged with false and reported through onMessageRead; exactly 30000ms is not yet
     * stale. Because of polling, a message is caught between 30s and about 35s after its display
     * date.
     */
    private void startStaleCheck() {
        if (staleCheckTask == null) {
            staleCheckTask = new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(() -> {
                        final Date now = new Date();
                        // The pending list is copied before the loop, so acknowledging entries
                        // inside the loop cannot disturb the iteration even if the store changes
                        // its own collection.
                        final ArrayList<Message> pendingMessages = new ArrayList<>(store.getPendingMessages());

                        for (Message message : pendingMessages) {
                            // Age is measured from the display date. sendMessageEdit and
                            // updateMessageContent reset that date to the current time before
                            // sending, so an edit restarts its 30s window.
                            final long delay = now.getTime() - message.getDisplayDate().getTime();
                            if (delay > STALE_AFTER_MS) {
                                // false records a failed acknowledgement. The message returned by
                                // the store, not the copy being iterated, is what listeners
                                // receive.
                                message = store.acknowledgeMessage(message, false);
                                notifyMessageRead(message);
                            }
                        }
                    });
                }
            };

            timer.schedule(staleCheckTask, POLL_INTERVAL_MS, POLL_INTERVAL_MS);
        }
    }

    /**
     * Besides cancelling, the field is cleared because a cancelled TimerTask cannot be scheduled
     * again; the next startStaleCheck then builds a fresh task.
     */
    private void stopStaleCheck() {
        if (staleCheckTask != null) {
            staleCheckTask.cancel();
            staleCheckTask = null;
        }
    }

    /**
     * Drops wrappers whose listener has been collected, using the iterator's own remove so the
     * list can shrink during the walk. Each notify method calls this first and then dereferences
     * every remaining entry.
     */
    private void removeClearedListeners() {
        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            final EqualityWeakReference<Listener> listener = iterator.next();
            if (listener.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Public hook that reports a connecting state to listeners without touching the socket.
     */
    public void notifyReset() {
        notifyConnecting();
    }

    @Override
    public void onSocketConnected() {
        notifyConnected();
    }

    /**
     * Public hook that re-sends the closed notification to the current listeners; no socket work
     * happens here.
     */
    public void notifyClosedAgain() {
        notifyClosed();
    }

    @Override
    public void onSocketDisconnected() {
        notifyDisconnected();
    }

    /**
     * Socket errors pass through here. An invalid-format email error is absorbed instead of
     * reaching listeners: the stored session's sync state is cleared and saved, listeners receive
     * the updated session, and the new session state is pushed to server storage. With no session,
     * or if the save fails, nothing else happens and listeners never see that error.
     */
    @Override
    public void onError(@NonNull Throwable throwable) {
        // Both conditions must hold: the exception type and the exact message text. An
        // InvalidEmailException with any other message goes to listeners like any other error.
        if (throwable instanceof InvalidEmailException && "email:invalid_format".equals(throwable.getMessage())) {
            final SessionCache store = SessionCache.getInstance();
            final SessionJoinedEvent session = store.getSession();

            if (session != null) {
                session.clearSyncState();

                // Listeners and the server only hear about the reset once the store has accepted
                // the save.
                if (store.saveSession(session)) {
                    notifySessionJoined(session);
                    SocketClient.execute(new SocketClient.SocketTask() {
                        @Override
                        public void onReady(@NonNull SocketClient socket) {
                            socket.send(StorageSyncUpdate.ofState(session.getSessionState()));
                        }

                        @Override
                        public void onFailure(@NonNull Throwable error) {
                            // Do nothing, silently fail
                        }
                    });
                }
            }
        } else {
            // Every other error, including the connect failure, reaches listeners through onError.
            notifyError(throwable);
        }
    }

    @Override
    public void handleEvent(@NonNull Event event) {
        handleEvent(event, false);
    }

    /**
     * Dispatches on the event type string; unknown types fall through to default and are ignored.
     * fromJoinEvent is true only for the storage-message replay inside the session:joined branch.
     * It suppresses delivered acks, pending acks and storage sync updates for replayed messages,
     * and it makes message:sent insert the message itself.
     */
    public void handleEvent(@NonNull Event event, boolean fromJoinEvent) {
        final SessionCache store = SessionCache.getInstance();

        switch (event.getType()) {
            // The available users and the current time are written into the stored session;
            // listeners get a session update only if the save succeeds. With no session the event
            // is dropped.
            case "website:users:available": {
                final UsersAvailableEvent wrappedEvent = (UsersAvailableEvent) event;
                final SessionJoinedEvent session = store.getSession();

                if (session != null) {
                    session.setUsersAvailable(wrappedEvent.getUsersAvailable());
                    session.setLastAvailable(new Date());

                    if (store.saveSession(session)) {
                        notifySessionJoined(session);
                    }
                }
                break;
            }
            // The next four cases only cast the event and pass it to listeners; no store or socket
            // work is done.
            case "helpdesk:article:suggested": {
                final ArticleSuggestedEvent wrappedEvent = (ArticleSuggestedEvent) event;
                notifyArticleSuggested(wrappedEvent);
                break;
            }
            case "helpdesk:article:searched": {
                final ArticleSearchedEvent wrappedEvent = (ArticleSearchedEvent) event;
                notifyArticleSearched(wrappedEvent);
                break;
            }
            case "bucket:url:upload:generated": {
                final BucketUploadEvent wrappedEvent = (BucketUploadEvent) event;
                notifyBucketUpload(wrappedEvent);
                break;
            }
            case "settings": {
                final SettingsEvent wrappedEvent = (SettingsEvent) event;
                notifySettings(wrappedEvent);
                break;
            }
            // Animation lists arrive typed as AgentEvent and are forwarded through onAgentEvent.
            case "media:animation:listed": {
                final AgentEvent wrappedEvent = (AgentEvent) event;
                notifyAgentEvent(wrappedEvent);
                break;
            }
            // Order matters here. The welcome is placed first, then storage messages are replayed,
            // read marks applied and synced messages merged, the picker is reconciled, and only
            // then do listeners receive onSessionJoined, with every message already in the store.
            case "session:joined": {
                Crisp.onSessionJoined();

                // -10001 is the storage id of the welcome message
                if (!store.getMessages().isEmpty() && store.hasMessage(-10001L)) {
                    final Message welcome = Message.createWelcomeMessage(AppUtils.MIN_DATE);
                    if (welcome != null && store.updateMessageAndPending(welcome, false, false)) {
                        notifyMessage(welcome);
                    }
                } else {
                    final Message welcome = Message.createWelcomeMessage(AppUtils.MIN_DATE);
                    if (welcome != null && store.insertMessage(welcome)) {
                        notifyMessageDelivered(welcome);
                    }
                }

                // Each storage message is turned into the event it would have arrived as.
                // Fingerprints already in the store become updates, user-authored messages become
                // sent events, and the rest become received events. Each one runs through
                // handleEvent with fromJoinEvent true.
                final SessionJoinedEvent wrappedEvent = (SessionJoinedEvent) event;
                final List<Message> storageMessages = wrappedEvent.getStorageMessages();
                // Fingerprints of messages already read in storage are collected and marked in one
                // store call after the replay, when all of them have been inserted. Sized to the
                // storage list, which is the most it can hold.
                final ArrayList<Long> pendingReadIds = new ArrayList<>(storageMessages.size());

                for (final Message message : storageMessages) {
                    final Event messageEvent;
                    if (store.hasMessage(message.getFingerprint())) {
                        messageEvent = MessageUpdatedEvent.fromMessage(message);
                    } else if (message.isFromUser()) {
                        messageEvent = MessageSentEvent.fromMessage(message);
                    } else {
                        messageEvent = MessageReceivedEvent.fromMessage(message);
                    }

                    handleEvent(messageEvent, true);

                    if (message.isRead()) {
                        pendingReadIds.add(message.getFingerprint());
                    }
                }

                // Listeners hear about the batch only when the store reports a change; the list is
                // handed to the store even when it is empty.
                if (store.markMessagesRead(pendingReadIds)) {
                    notifyMessagesRead(pendingReadIds);
                }

                // Synced messages are never treated as user-sent here and go through the live
                // overload. New ones therefore send delivered and pending acks and a storage sync,
                // and updates of known messages are acknowledged as pending.
                for (final Message message : wrappedEvent.getSyncedMessages()) {
                    final Event messageEvent;
                    if (store.hasMessage(message.getFingerprint())) {
                        messageEvent = MessageUpdatedEvent.fromMessage(message);
                    } else {
                        messageEvent = MessageReceivedEvent.fromMessage(message);
                    }

                    handleEvent(messageEvent);
                }

                // The picker is reconciled only when the store holds a flagged message. It is
                // refreshed or inserted when createPicker returns one, and deleted when it returns
                // null; the removed copy is then reported through onMessageUpdated.
                if (store.hasFlaggedMessage()) {
                    // -10002 is the storage id of the picker message
                    final Message pickerMessage = Message.createPicker(new Date());
                    if (pickerMessage != null) {
                        final boolean pickerMessageExists = store.hasMessage(-10002L);
                        if (pickerMessageExists && store.updateMessageAndPending(pickerMessage, false, false)) {
                            notifyMessage(pickerMessage);
                        } else if (!pickerMessageExists && store.insertMessage(pickerMessage)) {
                            notifyMessageDelivered(pickerMessage);
                        }
                    } else {
                        final Message storedPicker = store.getMessage(-10002L);
                        if (storedPicker != null && store.deleteMessage(-10002L)) {
                            notifyMessageUpdated(storedPicker);
                        }
                    }
                }

                // The event passed here is the incoming join event itself, not the session read
                // back from the store.
                notifySessionJoined(wrappedEvent);
                break;
            }
            // Marks a user message as acknowledged by the server and removes it from the wait
            // behind the stale check.
            case "message:sent": {
                final MessageSentEvent wrappedEvent = (MessageSentEvent) event;

                Message message = wrappedEvent.toMessage();

                // During a join replay the message is not yet stored, so it is inserted and then
                // read back, and later steps use the stored instance. Live sent events skip the
                // insert and go straight to acknowledgement.
                if (fromJoinEvent) {
                    final boolean messageInserted = store.insertMessage(message);
                    if (messageInserted) {
                        // Re-fetch the stored message
                        message = store.getMessage(message.getFingerprint());
                        notifyMessageSent(message);
                    }
                }

                // A null result skips both the notification and the storage sync; the stale-check
                // bookkeeping below still runs.
                final Message updateMsg = store.acknowledgeMessage(message, true);

                if (updateMsg != null) {
                    notifyMessageAcknowledged(updateMsg);

                    // Replayed messages already come from server storage, so only live
                    // acknowledgements are synced back.
                    if (!fromJoinEvent) {
                        SocketClient.execute(new SocketClient.SocketTask() {
                            @Override
                            public void onReady(@NonNull SocketClient socket) {
                                socket.send(StorageSyncUpdate.ofMessage(updateMsg));
                            }

                            @Override
                            public void onFailure(@NonNull Throwable error) {
                                // Do nothing, silently fail
                            }
                        });
                    }
                }

                if (!this.store.getPendingMessages().isEmpty()) {
                    // Previous messages are still waiting for ACK. Keep checking for stale messages.
                    break;
                }

                // Stop if no more things to wait
                stopStaleCheck();
                break;
            }
            // For a live message the order is: delivered ack to the server, insert into the store,
            // then, only if the insert succeeded, a pending ack and a storage sync. Messages for
            // which AppUtils.isSpecialId is true get no acks at all. Because the delivered ack
            // goes out before the insert, a message the store refuses is still acknowledged as
            // delivered but never reported to listeners.
            case "message:received": {
                final MessageReceivedEvent wrappedEvent = (MessageReceivedEvent) event;
                final Message message = wrappedEvent.toMessage();

                final boolean messageSpecialId = AppUtils.isSpecialId(message);
                if (!messageSpecialId && !fromJoinEvent) {
                    SocketClient.execute(new SocketClient.SocketTask() {
                        @Override
                        public void onReady(@NonNull SocketClient socket) {
                            socket.send(new MessageDeliveredAck(message));
                        }

                        @Override
                        public void onFailure(@NonNull Throwable error) {
                            // Do nothing, silently fail
                        }
                    });
                }

                if (store.insertMessage(message)) {
                    notifyMessageDelivered(message);

                    if (!messageSpecialId && !fromJoinEvent) {
                        SocketClient.execute(new SocketClient.SocketTask() {
                            @Override
                            public void onReady(@NonNull SocketClient socket) {
                                socket.send(new MessagePendingAck(message));
                            }

                            @Override
                            public void onFailure(@NonNull Throwable error) {
                                // Do nothing, silently fail
                            }
                        });
                    }

                    // The storage sync skips only replayed messages; unlike the acks, it is also
                    // sent for special ids.
                    if (!fromJoinEvent) {
                        SocketClient.execute(new SocketClient.SocketTask() {
                            @Override
                            public void onReady(@NonNull SocketClient socket) {
                                socket.send(StorageSyncUpdate.ofMessage(message));
                            }

                            @Override
                            public void onFailure(@NonNull Throwable error) {
                                // Do nothing, silently fail
                            }
                        });
                    }
                }
                break;
            }
            // Marks the given fingerprints read. When the store reports a change, listeners are
            // told and the stored copies of those messages are synced to server storage. If none
            // of the fingerprints resolve to stored messages, the list is empty and no sync is
            // sent.
            case "message:acknowledge:read:send": {
                final MessageAcknowledgeEvent wrappedEvent = (MessageAcknowledgeEvent) event;
                List<Long> fingerprints = wrappedEvent.getFingerprints();

                if (store.markMessagesRead(fingerprints)) {
                    notifyMessagesRead(fingerprints);

                    final List<Message> messages = store.getMessagesByIds(fingerprints);
                    if (!messages.isEmpty()) {
                        SocketClient.execute(new SocketClient.SocketTask() {
                            @Override
                            public void onReady(@NonNull SocketClient socket) {
                                socket.send(StorageSyncUpdate.ofMessages(messages));
                            }

                            @Override
                            public void onFailure(@NonNull Throwable error) {
                                // Do nothing, silently fail
                            }
                        });
                    }
                }
                break;
            }
            // An update either completes a message that is waiting for acknowledgement or replaces
            // the content of a stored one; which branch runs depends on whether the fingerprint is
            // pending.
            case "message:updated": {
                final MessageUpdatedEvent wrappedEvent = (MessageUpdatedEvent) event;

                final long fingerprint = wrappedEvent.getFingerprint();
                final Message message = store.getMessage(fingerprint);

                // Ignore this update if it is impossible to find a related previous message
                if (message == null) {
                    break;
                }

                // For a pending fingerprint the stored message is acknowledged with true. The
                // event's content is not applied in this branch, so the stored content stays as
                // the user last set it.
                if (store.hasPendingMessage(fingerprint)) {
                    final Message updateMsg = store.acknowledgeMessage(message, true);

                    if (updateMsg != null) {
                        if (!fromJoinEvent) {
                            SocketClient.execute(new SocketClient.SocketTask() {
                                @Override
                                public void onReady(@NonNull SocketClient socket) {
                                    socket.send(new MessagePendingAck(updateMsg));
                                    socket.send(StorageSyncUpdate.ofMessage(updateMsg));
                                }

                                @Override
                                public void onFailure(@NonNull Throwable error) {
                                    // Do nothing, silently fail
                                }
                            });
                        }
                        notifyMessageAcknowledged(updateMsg);
                    }

                    if (!this.store.getPendingMessages().isEmpty()) {
                        // Other messages are still waiting for ACK. Keep checking for stale messages.
                        break;
                    }

                    // Stop if no more things to wait
                    stopStaleCheck();
                } else {
                    // The replace branch is taken for fingerprints that are stored but not
                    // pending, such as messages received from the website.
                    final MessageContent messageContent = wrappedEvent.getContent();

                    // Only apply content of the same type as the stored message
                    if (Message.MessageType.CLASS_TO_TYPE.get(messageContent.getClass()) != message.getType()) {
                        break;
                    }

                    // Update previous message
                    message.setContent(messageContent);

                    // Live updates are acknowledged as pending and synced before listeners get
                    // onMessage; replayed updates only change the store and notify.
                    if (store.updateMessageAndPending(message, false, false)) {
                        if (!fromJoinEvent) {
                            SocketClient.execute(new SocketClient.SocketTask() {
                                @Override
                                public void onReady(@NonNull SocketClient socket) {
                                    socket.send(new MessagePendingAck(message));
                                    socket.send(StorageSyncUpdate.ofMessage(message));
                                }

                                @Override
                                public void onFailure(@NonNull Throwable error) {
                                    // Do nothing, silently fail
                                }
                            });
                        }

                        notifyMessage(message);
                    }
                }
                break;
            }
            // A START inserts the typing placeholder only once; a repeated START while it exists
            // does nothing. A STOP deletes it and passes the removed copy to onMessageUpdated. Any
            // other action is ignored.
            case "message:compose:received": {
                final TypingEvent wrappedEvent = (TypingEvent) event;
                // -10003 is the storage id of the typing message
                switch (wrappedEvent.getAction()) {
                    case START: {
                        if (!this.store.hasMessage(-10003L)) {
                            final Message typingMessage = Message.createTypingMessage();
                            final boolean messageInserted = this.store.insertMessage(typingMessage);
                            if (messageInserted) {
                                notifyMessageDelivered(typingMessage);
                            }
                        }
                        break;
                    }
                    case STOP: {
                        final Message typingMessage = this.store.getMessage(-10003L);
                        if (typingMessage != null && this.store.deleteMessage(-10003L)) {
                            notifyMessageUpdated(typingMessage);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Without a session nothing happens. If no picker is stored yet, one is created with the extra
     * true flag, inserted, announced as delivered, and the session state is pushed to storage. If
     * a picker already exists, the settings' identity channels decide instead: email wins when
     * both email and phone are required, and with neither, or with no stored settings, nothing is
     * requested.
     */
    public void sendWelcomeMessage() {
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store.getSession();

        if (session == null) {
            return;
        }

        if (!store.hasMessage(-10002L)) {
            final Message welcome = Message.createPicker(new Date(), true);
            if (welcome != null && store.insertMessage(welcome)) {
                notifyMessageDelivered(welcome);

                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(StorageSyncUpdate.ofState(session.getSessionState()));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });
            }
        } else {
            final SettingsEvent settingsEvent = store.getSettings();

            if (settingsEvent != null) {
                final AbstractCollection<WidgetSettings.IdentityChannel> requiredChannels =
                        settingsEvent.settings.getIdentityChannels();
                if (requiredChannels.contains(WidgetSettings.IdentityChannel.EMAIL)) {
                    notifyVerification(WidgetSettings.IdentityChannel.EMAIL);
                } else if (requiredChannels.contains(WidgetSettings.IdentityChannel.PHONE)) {
                    notifyVerification(WidgetSettings.IdentityChannel.PHONE);
                }
            }
        }
    }

    /**
     * A listener already present, judged by wrapper equality, is ignored and not logged. Going
     * from zero to one listener runs connect, so the first listener to attach opens the socket
     * link and later ones share it.
     */
    public void addListener(@NonNull Listener listener) {
        final EqualityWeakReference<Listener> reference;
        if (!listeners.contains(reference = new EqualityWeakReference<>(listener))) {
            listeners.add(reference);

            final int count = listeners.size();

            Log.d(TAG, "Adding listener. Number of listeners is " + count + ".");

            if (count == 1) {
                connect();
            }
        }
    }

    /**
     * When the list ends up empty, the bus unregisters itself from the socket. Removing a listener
     * that was never added still logs, and it unregisters again if the list is empty.
     */
    public void removeListener(@NonNull Listener listener) {
        final EqualityWeakReference<Listener> reference = new EqualityWeakReference<>(listener);
        listeners.remove(reference);

        Log.d(TAG, "Removing listener. Number of listeners is " + listeners.size() + ".");

        if (listeners.isEmpty()) {
            SocketClient.execute(new SocketClient.SocketTask() {
                @Override
                public void onReady(@NonNull SocketClient socket) {
                    socket.removeListener(CrispBus.this);
                }

                @Override
                public void onFailure(@NonNull Throwable error) {
                    // Do nothing, silently fail
                }
            });
        }
    }

    /**
     * Cancels pending ImageCache tasks first, then sends an AnimationList request built from the
     * text. No result is returned and a socket failure is ignored.
     */
    public void sendPing(@NonNull String text) {
        ImageCache.getInstance().cancelPendingTasks();

        final Request request = new AnimationList(text);

        SocketClient.execute(new SocketClient.SocketTask() {
            @Override
            public void onReady(@NonNull SocketClient socket) {
                socket.send(request);
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                // Do nothing, silently fail
            }
        });
    }

    /**
     * Local only: listeners get the smiley and nothing is sent.
     */
    public void sendSmiley(Smiley smiley) {
        notifySmiley(smiley);
    }

    /**
     * Local only: listeners get onMessage and the result is always true; neither the store nor the
     * socket is touched.
     */
    public boolean sendMessage(@NonNull Message message) {
        notifyMessage(message);

        return true;
    }

    /**
     * A message the user can now see: one received from the website is marked read.
     */
    public boolean canReceive(@NonNull Message message) {
        // User-authored messages are never marked read here and return false.
        if (message.isFromUser()) {
            return false;
        }
        return markMessageRead(message);
    }

    /**
     * An already-read message returns true without touching the store or the socket. Otherwise the
     * store marks its single fingerprint; on success, a read ack and a storage sync are queued
     * unless the id is special. Listeners are not notified by this method.
     */
    public boolean markMessageRead(@NonNull Message message) {
        if (message.isRead()) {
            return true;
        }

        if (SessionCache.getInstance().markMessagesRead(Collections.singletonList(message.getFingerprint()))) {
            if (!AppUtils.isSpecialId(message)) {
                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(new MessageReadAck(message));
                        socket.send(StorageSyncUpdate.ofMessage(message));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });
            }

            return true;
        }

        return false;
    }

    /**
     * Defaults to also sending the change to the server.
     */
    public boolean updateMessageContent(long fingerprint, MessageContent messageContent) {
        return updateMessageContent(fingerprint, messageContent, true);
    }

    /**
     * Replaces a stored message's content only when the new content has exactly the same class as
     * the old one; getClass equality is used, so a subclass does not match. messageContent must
     * not be null, since its class is read. Returns false for an unknown fingerprint, a class
     * mismatch or a failed store update.
     */
    public boolean updateMessageContent(long fingerprint, MessageContent messageContent, boolean shouldSend) {
        final SessionCache store = SessionCache.getInstance();
        final Message currentMessage = store.getMessage(fingerprint);

        if (currentMessage == null) {
            return false;
        }

        final Class<? extends MessageContent> contentClass = currentMessage.getContent().getClass();
        if (!contentClass.equals(messageContent.getClass())) {
            // If the restored content class is not the passed on excepted one
            // Then stop the whole operation
            return false;
        }

        // Set new content to message
        currentMessage.setContent(messageContent);

        // With shouldSend, the message is flagged as sending and its display date is reset, so the
        // stale window starts now. shouldSend is also passed as the store's last flag, the stale
        // check is started, and a MessageUpdate is queued. Without it, only the store changes.
        if (shouldSend) {
            currentMessage.setSending(true);
            currentMessage.setDisplayDate(new Date());
        }

        if (store.updateMessageAndPending(currentMessage, false, shouldSend)) {
            if (shouldSend) {
                startStaleCheck();
                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(new MessageUpdate(fingerprint, messageContent));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });
            }
            return true;
        }

        return false;
    }

    /**
     * The sending flag and the display date are set on the caller's object before the session
     * check, so they change even when false is returned. true means the store update succeeded and
     * the send was queued, not that the server received it.
     */
    public boolean sendMessageEdit(@NonNull Message message) {
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store.getSession();

        message.setSending(true);
        message.setDisplayDate(new Date());

        if (session == null || !store.updateMessage(message, false)) {
            return false;
        }

        SocketClient.execute(new SocketClient.SocketTask() {
            @Override
            public void onReady(@NonNull SocketClient socket) {
                // Automatically start a stale checker on local sendEvent
                startStaleCheck();

                socket.send(MessageSend.fromMessage(message, session.getSessionId()));

                notifyMessageSent(message);
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                // Do nothing, silently fail
            }
        });

        return true;
    }

    /**
     * Inserts a new user message and sends it; returns false without a session or when the insert
     * fails.
     */
    public boolean sendMessageUpdate(@NonNull Message message) {
        final SessionCache store = SessionCache.getInstance();

        // Read before the insert, so it reflects the store as it was before this message was
        // added: true only when no flagged message existed yet.
        final boolean shouldInsertWelcome = !store.hasFlaggedMessage();

        final SessionJoinedEvent session = store.getSession();
        if (session != null) {
            final boolean inserted = store.insertMessage(message);
            if (inserted) {
                // The stored copy is read back and used for both the send and the notification.
                final Message messageToSend = store.getMessage(message.getFingerprint());

                // Automatically start a stale checker on local sendEvent
                startStaleCheck();

                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(MessageSend.fromMessage(messageToSend, session.getSessionId()));

                        notifyMessageSent(messageToSend);

                        // Only for a send made while no flagged message existed, and only when
                        // updateRequiredChannels returns true, the session is re-announced, its
                        // state synced, and a picker inserted and reported as delivered.
                        if (!shouldInsertWelcome || !session.updateRequiredChannels()) {
                            return;
                        }

                        notifySessionJoined(session);

                        socket.send(StorageSyncUpdate.ofState(session.getSessionState()));
                        final Message pickerMessage = Message.createPicker(new Date());
                        if (pickerMessage != null && store.insertMessage(pickerMessage)) {
                            notifyMessageDelivered(pickerMessage);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Listeners see the link before it becomes a user message, and they are notified even when the
     * send then returns false.
     */
    public boolean sendActionLink(ActionLink actionLink) {
        notifyActionLink(actionLink);

        return sendMessageUpdate(Message.createUserMessage(actionLink));
    }

    /**
     * Only notifies listeners with the attachment; nothing is stored or sent.
     */
    public void sendEvent(@NonNull FileAttachment fileAttachment) {
        notifyData(fileAttachment);
    }

    /**
     * The upload is recorded in the store first, and the request is queued only if that succeeds;
     * the result reflects the store step, not delivery.
     */
    public boolean sendFileUpload(@NonNull FileUpload fileUpload) {
        final SessionCache store = SessionCache.getInstance();

        if (store.storeUpload(fileUpload)) {
            SocketClient.execute(new SocketClient.SocketTask() {
                @Override
                public void onReady(@NonNull SocketClient socket) {
                    socket.send(fileUpload);
                }

                @Override
                public void onFailure(@NonNull Throwable error) {
                    // Do nothing, silently fail
                }
            });

            return true;
        }

        return false;
    }

    /**
     * Shared shape of the session setters below: apply the value to the stored session, save, then
     * queue the matching payload. The result is false when there is no session or the save fails,
     * and in that case nothing is sent.
     */
    public boolean sendSegments(@NonNull List<String> segments) {
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store.getSession();

        if (session != null) {
            session.setSegments(segments);

            if (store.saveSession(session)) {
                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(new SessionSegments(segments));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Any of the three maps may be null. addDataProperties applies them to the session and returns
     * the JsonObject that is sent as SessionData once the save succeeds.
     */
    public boolean sendFieldMap(@Nullable HashMap<String, Boolean> boolFields,
                                @Nullable HashMap<String, Integer> integerFields,
                                @Nullable HashMap<String, String> stringFields) {
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store.getSession();

        if (session != null) {
            final JsonObject data = session.addDataProperties(boolFields, integerFields, stringFields);

            if (store.saveSession(session)) {
                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(new SessionData(data));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Events are not recorded in the session; they go straight to the socket, and there is no
     * result to report.
     */
    public void sendEvents(List<SessionEvent> events) {
        SocketClient.execute(new SocketClient.SocketTask() {
            @Override
            public void onReady(@NonNull SocketClient socket) {
                socket.send(new SessionEvents(events));
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                // Do nothing, silently fail
            }
        });
    }

    /**
     * Same setter shape as sendSegments, with the nickname and a SessionNickname payload.
     */
    public boolean sendNickname(@NonNull String nickname) {
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store.getSession();

        if (session != null) {
            session.setNickname(nickname);

            if (store.saveSession(session)) {
                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(new SessionNickname(nickname));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Besides saving the email, this removes the picker placeholder if one is stored. The picker
     * is read before the session check. The save must succeed, and the deletion too if a picker
     * existed, before listeners get the updated session and the removed picker. The email payload
     * and then the session state are sent in one socket task.
     */
    public boolean sendEmail(@NonNull String email) {
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store.getSession();
        final Message verify = store.getMessage(-10002L);

        if (session != null) {
            session.setEmail(email);

            if (store.saveSession(session) && (verify == null || store.deleteMessage(-10002L))) {
                notifySessionJoined(session);
                if (verify != null) {
                    notifyMessageUpdated(verify);
                }

                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(new SessionEmail(email));
                        socket.send(StorageSyncUpdate.ofState(session.getSessionState()));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Same flow as sendEmail, with the phone number and a SessionPhone payload; any stored picker
     * is removed in the same way.
     */
    public boolean sendPhone(@NonNull String phone) {
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store.getSession();
        final Message verify = store.getMessage(-10002L);

        if (session != null) {
            session.setPhone(phone);

            if (store.saveSession(session) && (verify == null || store.deleteMessage(-10002L))) {
                notifySessionJoined(session);
                if (verify != null) {
                    notifyMessageUpdated(verify);
                }

                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(new SessionPhone(phone));
                        socket.send(StorageSyncUpdate.ofState(session.getSessionState()));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Only notifies listeners; no store or socket work.
     */
    public void requestVerification(WidgetSettings.IdentityChannel channel) {
        notifyVerification(channel);
    }

    /**
     * Sends an ArticleSearch for any text, and also an ArticleSuggest once the text has at least
     * two characters. For example, "a" triggers only the search, while "ab" triggers both.
     */
    public void sendTyping(@NonNull String text) {
        final Request articleSearch = new ArticleSearch(text);

        SocketClient.execute(new SocketClient.SocketTask() {
            @Override
            public void onReady(@NonNull SocketClient socket) {
                socket.send(articleSearch);

                if (text.length() > 1) {
                    final Request articleSuggest = new ArticleSuggest(text);

                    socket.send(articleSuggest);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                // Do nothing, silently fail
            }
        });
    }

    /**
     * Same setter shape as sendSegments: the URL becomes the session avatar and is sent as
     * SessionAvatar.
     */
    public boolean sendUrl(@NonNull URL url) {
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store.getSession();

        if (session != null) {
            session.setAvatarUrl(url);

            if (store.saveSession(session)) {
                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(new SessionAvatar(url));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Unlike the other setters, nothing is saved through the store here, and listeners are not
     * notified.
     */
    public void sendAlert(@NonNull ChatState.ChatIntent.IdentityType alert) {
        final SessionJoinedEvent session = SessionCache.getInstance().getSession();

        if (session != null) {
            final ChatState sessionState = session.getSessionState();
            // The identity type is set on the live session state object and pushed to server storage.
            // Without a session nothing happens.
            sessionState.setIdentity(alert);

            SocketClient.execute(new SocketClient.SocketTask() {
                @Override
                public void onReady(@NonNull SocketClient socket) {
                    socket.send(StorageSyncUpdate.ofState(sessionState));
                }

                @Override
                public void onFailure(@NonNull Throwable error) {
                    // Do nothing, silently fail
                }
            });
        }
    }

    /**
     * isComposing true maps to START and false to STOP; excerpt may be null and is passed on
     * unchanged.
     */
    public void sendPresence(@Nullable String excerpt, boolean isComposing) {
        SocketClient.execute(new SocketClient.SocketTask() {
            @Override
            public void onReady(@NonNull SocketClient socket) {
                socket.send(new MessageCompose(excerpt, isComposing ? MessageCompose.ComposeAction.START : MessageCompose.ComposeAction.STOP));
            }

            @Override
            public void onFailure(@NonNull Throwable error) {
                // Do nothing, silently fail
            }
        });
    }

    /**
     * These three wrappers each build a one-entry map and pass null for the other two kinds, so
     * they return whatever sendFieldMap returns.
     */
    public boolean sendIntegerField(@NonNull String key, int value) {
        final HashMap<String, Integer> intFields = new HashMap<>(1);
        intFields.put(key, value);

        return sendFieldMap(null, intFields, null);
    }

    public boolean sendBooleanField(@NonNull String key, boolean value) {
        final HashMap<String, Boolean> boolFields = new HashMap<>(1);
        boolFields.put(key, value);

        return sendFieldMap(boolFields, null, null);
    }

    public boolean sendStringField(@NonNull String key, String value) {
        final HashMap<String, String> stringFields = new HashMap<>(1);
        stringFields.put(key, value);

        return sendFieldMap(null, null, stringFields);
    }

    /**
     * Same setter shape as sendSegments, with the company and a SessionCompany payload.
     */
    public boolean sendCompany(@NonNull Company company) {
        final SessionCache store = SessionCache.getInstance();
        final SessionJoinedEvent session = store.getSession();

        if (session != null) {
            session.setCompany(company);

            if (store.saveSession(session)) {
                SocketClient.execute(new SocketClient.SocketTask() {
                    @Override
                    public void onReady(@NonNull SocketClient socket) {
                        socket.send(new SessionCompany(company));
                    }

                    @Override
                    public void onFailure(@NonNull Throwable error) {
                        // Do nothing, silently fail
                    }
                });

                return true;
            }
        }

        return false;
    }

    // Notifications

    private void notifyConnecting() {
        // Every notify method follows this shape: prune collected listeners, then call the
        // callback on each remaining listener directly on the calling thread, in the order the
        // listeners were added.
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onConnecting();
        }
    }

    private void notifyConnected() {
        // Reached from the socket's connected callback through onSocketConnected.
        removeClearedListeners();

        for (WeakReference<Listener> listener : listeners) {
            listener.get().onConnected();
        }
    }

    private void notifyDisconnected() {
        // Reached from the socket's disconnected callback through onSocketDisconnected.
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onDisconnected();
        }
    }

    private void notifyClosed() {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onClosed();
        }
    }

    private void notifyMessage(@NonNull Message message) {
        // Used for content refreshes of messages already shown, and for sendMessage.
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onMessage(message);
        }
    }

    private void notifyMessageUpdated(@NonNull Message message) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onMessageUpdated(message);
        }
    }

    private void notifyMessageSent(@NonNull Message message) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onMessageSent(message);
        }
    }

    private void notifyMessageDelivered(@NonNull Message message) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onMessageDelivered(message);
        }
    }

    private void notifyMessageAcknowledged(@NonNull Message message) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onMessageAcknowledged(message);
        }
    }

    private void notifyMessageRead(@NonNull Message message) {
        // Only the stale check reaches this path.
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onMessageRead(message);
        }
    }

    private void notifyBucketUpload(@NonNull BucketUploadEvent event) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onBucketUpload(event);
        }
    }

    private void notifySettings(@NonNull SettingsEvent event) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onSettings(event);
        }
    }

    private void notifyAgentEvent(@NonNull AgentEvent event) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onAgentEvent(event);
        }
    }

    private void notifyArticleSearched(@NonNull ArticleSearchedEvent event) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onArticleSearched(event);
        }
    }

    private void notifyArticleSuggested(@NonNull ArticleSuggestedEvent event) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onArticleSuggested(event);
        }
    }

    private void notifyData(@NonNull FileAttachment fileAttachment) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onDataEvent(fileAttachment);
        }
    }

    private void notifyActionLink(ActionLink actionLink) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onActionLink(actionLink);
        }
    }

    private void notifyVerification(WidgetSettings.IdentityChannel channel) {
        // channel is passed through as given; requestVerification can pass any value, including
        // null.
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onVerificationRequested(channel);
        }
    }

    private void notifySessionJoined(@NonNull SessionJoinedEvent event) {
        // Called both with the incoming join event and with the session read from the store after
        // local changes.
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onSessionJoined(event);
        }
    }

    private void notifySmiley(Smiley smiley) {
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onSmiley(smiley);
        }
    }

    private void notifyError(Throwable throwable) {
        // Reached from onError for every error except the absorbed invalid-email case.
        removeClearedListeners();

        for (WeakReference<Listener> listener : listeners) {
            listener.get().onError(throwable);
        }
    }

    private void notifyTyping(boolean isTyping) {
        // Reached only through notifyTypingChanged.
        removeClearedListeners();

        for (WeakReference<Listener> listener : listeners) {
            listener.get().onTypingChanged(isTyping);
        }
    }

    private void notifyMessagesRead(List<Long> fingerprints) {
        // The list is passed on as given, so listeners see the same fingerprints that were handed
        // to the store.
        removeClearedListeners();

        final Iterator<EqualityWeakReference<Listener>> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            iterator.next().get().onMessagesRead(fingerprints);
        }
    }

    /**
     * Public entry for typing state changes; handleEvent itself never calls it.
     */
    public void notifyTypingChanged(boolean isTyping) {
        notifyTyping(isTyping);
    }
}

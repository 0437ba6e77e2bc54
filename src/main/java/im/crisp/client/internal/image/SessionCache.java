/*
 * Keeps a chat session's settings, session, operator, message list, pending queue and one upload
 * both in memory and on disk, each disk entry being one Java-serialized object in a DiskLruCache.
 * initialize builds the single instance, whose constructor loads the entries eagerly: message ids
 * first, then the messages they name, then the pending ids, which are resolved against the loaded
 * messages. messageIds and messages stay index-aligned, as do pendingMessageIds and
 * pendingMessages, and lookups by fingerprint depend on that. Writers persist a changed copy of an
 * id list first and change the in-memory id lists only after that succeeds. Public instance
 * methods are synchronized on the instance.
 */
package im.crisp.client.internal.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.Participant;
import im.crisp.client.internal.message.Sender;
import im.crisp.client.internal.payload.FileUpload;
import im.crisp.client.internal.ui.DateUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeMap;

/**
 * Cache that holds all the local session data.
 * <p>
 * - Data is stored on disk through DiskLruCache as serialized objects.
 * - SessionCache also keeps the loaded data in memory.
 * <p>
 * - SessionCache stores these entries: settings, session, operator, messages, messages_pending,
 * message_<fingerprintID> and upload_<requestID>.
 */

public final class SessionCache {

    /**
     * Upper bound in bytes for the whole disk cache, 5 * 1024 * 1024 = 5,242,880; DiskLruCache
     * evicts least recently used entries once the total goes above it.
     */
    private static final int MAX_CACHE_SIZE = 5 * 1024 * 1024;
    /**
     * Passed to DiskLruCache as the app version; a journal written under another version is not
     * accepted, so raising it starts from an empty cache.
     */
    private static final int CACHE_VERSION = 2;

    // File names
    private static final String CACHE_DIR = "/im.crisp.client/cache/data";
    /**
     * Fixed entry keys; each entry holds one serialized value at index 0 because the cache is
     * opened with one value per entry.
     */
    private static final String SETTINGS_KEY = "settings";
    private static final String SESSION_KEY = "session";
    private static final String OPERATOR_KEY = "operator";
    private static final String MESSAGES_KEY = "messages";
    private static final String PENDING_MESSAGES_KEY = "messages_pending";
    /**
     * Per-message and per-upload keys append the fingerprint or request id, so fingerprint 42 is
     * stored under message_42.
     */
    private static final String MESSAGE_KEY_PREFIX = "message_";
    private static final String UPLOAD_KEY_PREFIX = "upload_";

    /**
     * Single shared instance, assigned only by initialize.
     */
    private static SessionCache instance;

    /**
     * Lazily loaded copies of disk entries; null means either not loaded or not stored, so their
     * getters read the disk again on each call while an entry is absent.
     */
    private SettingsEvent settings;
    private SessionJoinedEvent session;
    private Participant operator;
    /**
     * Index-aligned with messageIds: messages.get(i) is the message whose fingerprint is
     * messageIds.get(i), kept in timestamp order by insertMessage.
     */
    private ArrayList<Message> messages;
    private ArrayList<Long> messageIds;
    /**
     * Index-aligned with pendingMessageIds; every removal takes the same index from both lists.
     */
    private ArrayList<Message> pendingMessages;
    private ArrayList<Long> pendingMessageIds;

    /**
     * Request id of the single stored upload; held only in memory, so a new instance starts with
     * none.
     */
    private String uploadId = null;

    /**
     * Stays null if opening the cache directory throws in the constructor.
     */
    private DiskLruCache diskCache;

    //Private constructor we used to create the object
    private SessionCache(@NonNull final Context context) {
        // The cache lives under the app's cache directory, resolved to a canonical path and
        // suffixed with CACHE_DIR.
        File file = context.getCacheDir();
        try {
            String pathFile = file.getCanonicalPath()
                    + CACHE_DIR;
            diskCache = DiskLruCache.open(new File(pathFile), CACHE_VERSION, 1, MAX_CACHE_SIZE);
            getSettings();
            getSession();
            getOperator();
            // Loads the message ids and, through them, the messages and the pending queue;
            // settings, session and operator do not depend on this order.
            getMessageIds();
            // Clear previous upload if any
            clearUpload();
        } catch (IOException e) {
            // The IOException is only printed; construction still completes and initialize stores
            // the instance.
            e.printStackTrace();
        }
    }

    /**
     * Compares the millisecond difference by its sign instead of casting it to int, which could
     * overflow; timestamps 1000 and 400 give 600, so 1.
     */
    private static int compareByDate(Message message1, Message message2) {
        long result = message1.getTimestamp().getTime() - message2.getTimestamp().getTime();
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        }
        return 0;
    }

    //This method is used to get message from the cache list based on the fingerprintid
    @Nullable
    private Message findCachedMessage(final long fingerprintID) {
        // Check the list of message ids first
        if (!hasMessage(fingerprintID)) {
            return null;
        }

        // Then, take the message at the same position
        final int index = this.messageIds.indexOf(fingerprintID);
        // Correct only while messageIds and messages share indexes; any mismatch would return
        // another message.
        return this.messages.get(index);
    }

    //Constructs Java Object and load them into memory from storage
    @Nullable
    private Message loadMessage(final long fingerprintID) {
        try {
            //Open DiskCache to read the data
            DiskLruCache.Snapshot snapshot = diskCache.get(MESSAGE_KEY_PREFIX + fingerprintID);
            // A null snapshot means no readable entry exists under this key.
            if (snapshot == null) {
                return null;
            }
            try {
                ObjectInputStream inputStream = new ObjectInputStream(snapshot.getInputStream(0));
                return (Message) inputStream.readObject();
            } finally {
                // Closing the snapshot releases its stream whether or not deserialization
                // succeeded.
                snapshot.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Read and class errors are printed and treated like a missing entry, so getMessages
            // drops that id.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return An initialised SessionCache instance.
     */
    @NonNull
    public static SessionCache getInstance() {
        // Returns whatever initialize stored, without creating an instance.
        return instance;
    }

    /**
     * @return Array of message ID's in this session.
     */
    @NonNull
    private ArrayList<Long> getMessageIds() {
        // Reads the disk only on the first call; later calls return the in-memory list.
        if (this.messageIds == null) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(MESSAGES_KEY);
                if (snapshot == null) {
                    this.messageIds = new ArrayList<>(0);
                } else {
                    try {
                        ObjectInputStream inputStream = new ObjectInputStream(snapshot.getInputStream(0));
                        // The stored list is copied into a fresh ArrayList so later inserts and
                        // removals act on a mutable list.
                        this.messageIds = new ArrayList<>((List<Long>) inputStream.readObject());
                    } finally {
                        snapshot.close();
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                // An unreadable id list starts the session with no messages instead of failing.
                this.messageIds = new ArrayList<>(0);
            }
            // messageIds is assigned before this call, which getMessages needs; pending ids load
            // after the messages because they are resolved against them.
            getMessages();
            getPendingMessageIds();
        }
        return this.messageIds;
    }

    /**
     * @return Array of pending message ID's in this session.
     */
    @NonNull
    private ArrayList<Long> getPendingMessageIds() {
        if (this.pendingMessageIds == null) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(PENDING_MESSAGES_KEY);
                if (snapshot == null) {
                    this.pendingMessageIds = new ArrayList<>(0);
                } else {
                    try {
                        ObjectInputStream inputStream = new ObjectInputStream(snapshot.getInputStream(0));
                        this.pendingMessageIds = new ArrayList<>((List<Long>) inputStream.readObject());
                    } finally {
                        snapshot.close();
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                this.pendingMessageIds = new ArrayList<>(0);
            }
            // Pending messages are looked up among the loaded messages rather than read from their
            // own files.
            getPendingMessages();
        }
        return this.pendingMessageIds;
    }

    @Nullable
    public synchronized Message getMessage(long fingerprintID) {
        // Served from memory only; a fingerprint not in messageIds returns null even if its file
        // exists.
        return findCachedMessage(fingerprintID);
    }

    // Clears the stored session along with its messages, operator and upload.
    public synchronized boolean clearSession() {
        // With no session in memory there is nothing to clear, so it reports success without
        // touching the disk.
        if (this.session == null) {
            return true;
        }
        try {
            // Steps run in this order and stop at the first failure, leaving session set so a
            // later call retries; removing SESSION_KEY returns false when that entry is absent,
            // which also reports failure.
            if (clearAllMessages()
                    && clearOperator()
                    && clearUpload()
                    && diskCache.remove(SESSION_KEY)) {
                this.session = null;
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return Participant who is currently the assigned operator of the session (if any).
     */
    //Check if there is any operator for the chat session
    @Nullable
    public synchronized Participant getOperator() {
        // Because null also means not stored, each call reads the disk again while no operator
        // exists.
        if (this.operator == null) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(OPERATOR_KEY);
                if (snapshot == null) {
                    this.operator = null;
                } else {
                    try {
                        ObjectInputStream inputStream = new ObjectInputStream(snapshot.getInputStream(0));
                        this.operator = (Participant) inputStream.readObject();
                    } finally {
                        snapshot.close();
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                operator = null;
            }
        }
        return this.operator;
    }

    //Derives list of file attachments from message list
    @NonNull
    public synchronized ArrayList<FileAttachment> getContentList() {
        // Scans a copy of the messages; each message whose hasFile is true contributes its content
        // cast to FileAttachment, in message order.
        List<Message> messages = new ArrayList<>(getMessages());
        ArrayList<FileAttachment> contentItems = new ArrayList<>(messages.size());
        for (Message message : messages) {
            if (message.hasFile()) {
                contentItems.add((FileAttachment) message.getContent());
            }
        }
        return contentItems;
    }

    /**
     * @return Messages received in this session.
     */
    //Gets the message list
    @NonNull
    public synchronized ArrayList<Message> getMessages() {
        Message cachedMessage;
        // Built once from messageIds; the iterator removes ids whose file cannot be loaded,
        // keeping both lists the same length and aligned, though that removal is not written back
        // to disk.
        if (this.messages == null) {
            this.messages = new ArrayList<>(this.messageIds.size());
            ListIterator<Long> iterator = this.messageIds.listIterator();
            while (iterator.hasNext()) {
                cachedMessage = loadMessage(iterator.next());
                if (cachedMessage != null) {
                    this.messages.add(cachedMessage);
                } else {
                    iterator.remove();
                }
            }
        }
        return this.messages;
    }

    //Get list of messages by date
    //Groups message in the same date into the same map entry
    //Return the messages grouped by the date
    @NonNull
    public synchronized TreeMap<Date, ArrayList<Message>> getMessagesByDate() {
        // Groups runs of consecutive messages on the same day, keyed by the timestamp of the first
        // message in each run; it relies on the list being sorted by time.
        TreeMap<Date, ArrayList<Message>> ret = new TreeMap<>();
        Date previousDate = null;
        Date currentDate;
        ArrayList<Message> currentMessageList = null;
        for (Message message : new ArrayList<>(getMessages())) {
            currentDate = message.getTimestamp();

            if (previousDate == null) {
                previousDate = currentDate;
                currentMessageList = new ArrayList<>(Collections.singletonList(message));
            } else if (DateUtils.isSameDay(previousDate, currentDate)) {
                currentMessageList.add(message);
            } else {
                // Save current entry
                ret.put(previousDate, currentMessageList);
                // Create new entry
                previousDate = currentDate;
                currentMessageList = new ArrayList<>(Collections.singletonList(message));
            }
        }

        // The last run is only stored after the loop; Mon 09:00, Mon 10:00, Tue 08:00 gives Mon
        // 09:00 with two messages, put inside the loop, and Tue 08:00 with one, put here. No
        // messages gives an empty map.
        if (previousDate != null && !ret.containsKey(previousDate)) {
            ret.put(previousDate, currentMessageList);
        }

        return ret;
    }

    /**
     * @return Pending messages queued to be sent.
     */
    @NonNull
    public synchronized ArrayList<Message> getPendingMessages() {
        if (this.pendingMessages == null) {
            // Built once; ids with no loaded message are dropped from the in-memory pending list
            // only.
            this.pendingMessages = new ArrayList<>(this.pendingMessageIds.size());
            ListIterator<Long> iterator = this.pendingMessageIds.listIterator();
            while (iterator.hasNext()) {
                Message cachedMessage = findCachedMessage(iterator.next());
                if (cachedMessage != null) {
                    this.pendingMessages.add(cachedMessage);
                } else {
                    iterator.remove();
                }
            }
        }
        return this.pendingMessages;
    }

    /**
     * @return Currently stored uploading request.
     */
    @Nullable
    public synchronized FileUpload loadUpload() {
        // Without a remembered request id no lookup is made, so an upload stored before this
        // instance existed is not returned.
        if (uploadId == null) {
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(UPLOAD_KEY_PREFIX + uploadId);
            if (snapshot == null) {
                // A missing or unreadable entry forgets the id, which lets storeUpload accept a
                // new request.
                uploadId = null;
                return null;
            }
            try {
                ObjectInputStream inputStream = new ObjectInputStream(snapshot.getInputStream(0));
                return (FileUpload) inputStream.readObject();
            } finally {
                snapshot.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            uploadId = null;
            return null;
        }
    }

    /**
     * @return Current session.
     */
    //This method return the current Session
    @Nullable
    public synchronized SessionJoinedEvent getSession() {
        if (this.session == null) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(SESSION_KEY);
                if (snapshot == null) {
                    this.session = null;
                } else {
                    try {
                        ObjectInputStream inputStream = new ObjectInputStream(snapshot.getInputStream(0));
                        this.session = (SessionJoinedEvent) inputStream.readObject();
                    } finally {
                        snapshot.close();
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                session = null;
            }
        }
        return this.session;
    }

    //Get settings from inside of the disk cache
    @Nullable
    public synchronized SettingsEvent getSettings() {
        if (this.settings == null) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(SETTINGS_KEY);
                if (snapshot == null) {
                    this.settings = null;
                } else {
                    try {
                        ObjectInputStream inputStream = new ObjectInputStream(snapshot.getInputStream(0));
                        this.settings = (SettingsEvent) inputStream.readObject();
                    } finally {
                        snapshot.close();
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                this.settings = null;
            }
        }
        return this.settings;
    }

    //Return true if any message is from the user
    public synchronized boolean hasFlaggedMessage() {
        // Scans a copy of the messages and returns true at the first one whose isFromUser is true;
        // it reads the field directly, so the messages must already be loaded.
        for (Message message : new ArrayList<>(this.messages)) {
            if (message.isFromUser()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initialise the session cache instance. Must be called before any other methods are called.
     */
    @NonNull
    public static SessionCache initialize(@NonNull final Context context) {
        // Creates the instance on the first call only; a later call with another context returns
        // the first instance unchanged.
        if (instance == null) {
            instance = new SessionCache(context);
        }
        return instance;
    }

    //Clear messages from the DiskCache
    private boolean clearAllMessages() {
        if (messages.isEmpty() && pendingMessages.isEmpty()) {
            return true;
        }

        // The id lists are copied first because clearMessageIds and clearPendingIds replace the
        // fields with empty lists, and the copies still name the files to delete.
        final ArrayList<Long> messageIds = new ArrayList<>(this.messageIds);
        final ArrayList<Long> pendingMessageIds = new ArrayList<>(this.pendingMessageIds);

        // Message files are deleted only after both id lists are gone from disk, and their removal
        // results are ignored; a leftover file is no longer listed and so is never loaded.
        boolean success = clearMessageIds() && clearPendingIds();
        if (success) {
            this.messages = new ArrayList<>(0);
            for (long messageId : messageIds) {
                removeMessageFile(messageId);
            }
            this.pendingMessages = new ArrayList<>(0);
            for (long messageId : pendingMessageIds) {
                removeMessageFile(messageId);
            }
        }
        return success;
    }

    //Clear pendings message from the disk cache
    private boolean clearPendingIds() {
        // An empty in-memory list skips the disk removal, which would report false for an absent
        // entry.
        if (this.pendingMessageIds.isEmpty()) {
            return true;
        }
        try {
            if (diskCache.remove(PENDING_MESSAGES_KEY)) {
                this.pendingMessageIds = new ArrayList<>(0);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //Remove message from the disk cache
    private boolean removeMessageFile(final long fingerprintID) {
        try {
            // DiskLruCache.remove returns false when no entry exists under the key.
            return diskCache.remove(MESSAGE_KEY_PREFIX + fingerprintID);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //Removes the message only from the message list
    //It does not delete the message from the disk cache
    private boolean unlistMessage(final long fingerprintID) {
        // Persists a copy without the id and leaves messageIds untouched for the caller to update.
        // The long argument boxes to Long, so remove drops by value, not by index.
        ArrayList<Long> newMessageIds = new ArrayList<>(this.messageIds);
        newMessageIds.remove(fingerprintID);
        return saveMessageIds(newMessageIds);
    }

    //Remove pending message from the message list
    private boolean unlistPendingMessage(final long fingerprintID) {
        // Same as unlistMessage for the pending list, also removing by value.
        ArrayList<Long> newMessageIds = new ArrayList<>(this.pendingMessageIds);
        newMessageIds.remove(fingerprintID);
        return savePendingIds(newMessageIds);
    }

    @Nullable
    public synchronized Message acknowledgeMessage(@NonNull Message message, boolean isUpdate) {
        final long fingerprintID = message.getFingerprint();
        final Message cachedMessage = getMessage(fingerprintID);
        //Checks if the cached Message is null or not
        if (cachedMessage == null) {
            return null;
        }
        // Mutates the cached instance rather than the argument, so callers get the object the
        // lists already hold; isUpdate false marks it delivered, true marks it undelivered and
        // unqueues it.
        cachedMessage.setSending(false);
        cachedMessage.setDelivered(!isUpdate);
        //Checks if it successfully updated the Message or not
        //Then updates the pending list
        if (updateMessage(cachedMessage, false)
                && (!isUpdate || unlistPendingMessage(fingerprintID))) {
            // The pending id is already gone from disk; the same index is removed from both
            // in-memory pending lists to keep them aligned.
            if (isUpdate) {
                final int pendingIndex = this.pendingMessageIds.indexOf(fingerprintID);
                if (pendingIndex > -1) {
                    this.pendingMessageIds.remove(pendingIndex);
                    this.pendingMessages.remove(pendingIndex);
                }
            }
            return cachedMessage;
        }
        return null;
    }

    //Remove the uploaded file from the diskCache
    //This method makes sure the id was successfully removed
    public synchronized boolean clearUpload() {
        // Only the entry for the remembered id is removed, and the id is forgotten only when that
        // removal succeeds.
        if (this.uploadId == null) {
            return true;
        }
        try {
            if (diskCache.remove(UPLOAD_KEY_PREFIX + this.uploadId)) {
                this.uploadId = null;
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //Check if the message id exist in the messageIds list
    public synchronized boolean hasMessage(long fingerprintID) {
        // The long boxes to Long, so contains compares fingerprint values.
        return this.messageIds.contains(fingerprintID);
    }

    public synchronized boolean hasPendingMessage(long fingerprintID) {
        return this.pendingMessageIds.contains(fingerprintID);
    }

    private boolean clearMessageIds() {
        if (messageIds.isEmpty()) {
            return true;
        }
        try {
            // Memory is emptied only after the disk entry is removed.
            if (diskCache.remove(MESSAGES_KEY)) {
                this.messageIds = new ArrayList<>(0);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @NonNull
    public synchronized List<Message> getMessagesByIds(@NonNull final List<Long> ids) {
        // Keeps the order of ids and skips any that are not cached, so the result can be shorter
        // than the input.
        ArrayList<Message> ret = new ArrayList<>(ids.size());
        for (Long id : ids) {
            Message cachedMessage = findCachedMessage(id);
            if (cachedMessage != null) {
                ret.add(cachedMessage);
            }
        }
        return ret;
    }

    private boolean clearOperator() {
        // Reads the field, not getOperator, so an operator that was never loaded counts as nothing
        // to remove.
        if (this.operator == null) {
            return true;
        }
        try {
            if (diskCache.remove(OPERATOR_KEY)) {
                this.operator = null;
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //Remove message file from the disk cache
    public synchronized boolean deleteMessage(final long fingerprintID) {
        // Message does not exist in the cache
        if (!hasMessage(fingerprintID)) {
            return false;
        }
        // The persisted id list changes first; the file is removed only after that succeeds, and
        // the file removal's own result is ignored.
        if (unlistMessage(fingerprintID)) {
            removeMessageFile(fingerprintID);
        } else {
            return false;
        }
        // messageIds still holds the id because unlistMessage wrote only a copy; the int index
        // removes the same position from both lists.
        final int i = this.messageIds.indexOf(fingerprintID);
        if (i > -1) {
            this.messageIds.remove(i);
            this.messages.remove(i);
        }
        final int p = this.pendingMessageIds.indexOf(fingerprintID);
        if (p > -1) {
            // The persisted pending list is rewritten without the id, its result ignored, before
            // the in-memory pending lists drop the same index.
            unlistPendingMessage(fingerprintID);
            this.pendingMessageIds.remove(p);
            this.pendingMessages.remove(p);
        }
        return true;
    }

    //Add message id to the pending ids when get called
    private boolean addPendingId(long fingerprintID) {
        // A duplicate returns false without writing, which makes updateMessageAndPending take its
        // other branch instead of queuing twice.
        final ArrayList<Long> newPendingIds = new ArrayList<>(this.pendingMessageIds);
        if (newPendingIds.contains(fingerprintID)) {
            return false;
        }
        newPendingIds.add(fingerprintID);
        return savePendingIds(newPendingIds);
    }

    //Save message as Serialize file to the disk cache
    private boolean saveMessageFile(@NonNull Message message) {
        try {
            // edit returns null while another edit on the same key is open, which is reported as
            // failure.
            DiskLruCache.Editor editor = diskCache.edit(MESSAGE_KEY_PREFIX + message.getFingerprint());
            if (editor == null) {
                return false;
            }
            // The stream is closed before commit so every serialized byte is written; a write or
            // close error aborts the edit and reaches the outer catch, returning false.
            try (ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0))) {
                outputStream.writeObject(message);
            } catch (IOException e) {
                editor.abort();
                throw e;
            }
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean insertMessageId(long fingerprintID, int index) {
        final ArrayList<Long> newMessageIds = new ArrayList<>(this.messageIds);
        // index comes from insertMessage's sorted copy and may equal the list size, which appends.
        newMessageIds.add(index, fingerprintID);
        return saveMessageIds(newMessageIds);
    }

    private boolean saveOperator(@NonNull Participant operator) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(OPERATOR_KEY);
            if (editor == null) {
                return false;
            }
            try (ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0))) {
                outputStream.writeObject(operator);
            } catch (IOException e) {
                editor.abort();
                throw e;
            }
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //Insert message to the cache
    public synchronized boolean insertMessage(@NonNull Message message) {
        final long fingerprintID = message.getFingerprint();

        // Message already in the cache, do not insert it twice!
        if (hasMessage(fingerprintID)) {
            return false;
        }
        //Updates the messages list with the new message
        final ArrayList<Message> newMessages = new ArrayList<>(this.messages);
        // The copy receives the message so sorting finds its position without changing messages
        // yet.
        newMessages.add(message);

        //Sorts the list by date
        Collections.sort(newMessages, SessionCache::compareByDate);
        // This index is where both the id and the message are inserted in their aligned lists.
        final int index = newMessages.indexOf(message);
        //Check if the sender isn't null and not anonymous
        final Sender sender = message.getUser();
        final boolean hasUser = message.hasUser();
        final boolean isAnonymous = message.isAnonymous();
        // A message with a user yields a participant from its sender, which becomes the in-memory
        // operator once the insert succeeds.
        final Participant operator = hasUser ? Participant.fromSender(sender) : null;
        Message previousMessage;
        Sender previousSender;

        boolean hasUpdatedPrevMessage = false;

        // Hide the previous message when it comes from the same sender
        if (message.getFingerprint() != -10003L) {
            // Runs for every fingerprint except -10003; that one changes no visibility and is not
            // marked loaded.
            String sessionId = sender != null ? sender.getUserId() : null;
            previousMessage = index > 0 ? newMessages.get(index - 1) : null;
            previousSender = previousMessage != null ? previousMessage.getUser() : null;
            String previousSessionId = previousSender != null ? previousSender.getUserId() : null;
            // User ids match when both are null or equal; then the previous message is hidden and
            // the new one is not marked loaded. With no previous message, as at index 0, or a
            // different sender, the new message is marked loaded.
            if (previousMessage != null
                    && (
                    //If current and previous message sender are null
                    ((sessionId == null && previousSessionId == null)
                            //If current and previous message sender are equal
                            || (sessionId != null && sessionId.equals(previousSessionId))
                            || (previousSessionId != null && previousSessionId.equals(sessionId))
                    )
            )) {
                // The hidden previous message is saved here, before the new message's own writes
                // run.
                previousMessage.setVisible(false);
                hasUpdatedPrevMessage = updateMessage(previousMessage, false);
            } else {
                message.setLoaded(true);
            }
        } else {
            previousMessage = null;
        }
        //Stores the messages as Serializable objects
        //Adds the message to the disk cache
        //If any of those steps fails, the message is not stored in the cache
        if (!saveMessageFile(message)
                || (!isAnonymous
                && hasUser
                && (operator == null
                || (!isCurrentOperator(operator)
                && !saveOperator(operator))))
                || !insertMessageId(fingerprintID, index)
                || (!hasUser && !isAnonymous && !addPendingId(fingerprintID))) {
            // Writes run in order and stop at the first failure: message file; for a non-anonymous
            // message with a user, the operator unless it is already current; the id at index; for
            // a message with neither user nor anonymity, a pending id.
            return false;
        }

        // Memory changes only after every write has succeeded, at the same index in messageIds and
        // messages.
        this.messageIds.add(index, fingerprintID);

        //Adds id to pendingList
        if (!hasUser && !isAnonymous) {
            // Messages with no user that are not anonymous join the end of the pending queue.
            this.pendingMessageIds.add(fingerprintID);
            this.pendingMessages.add(message);
        }

        this.messages.add(index, message);

        // The previous message is broadcast only when its hidden state was saved.
        if (hasUpdatedPrevMessage) {
            //Sends the updated previous message
            CrispBus.getInstance().sendMessage(previousMessage);
        }

        if (operator != null) {
            this.operator = operator;
        }

        return true;
    }

    public synchronized boolean storeUpload(@NonNull FileUpload upload) {
        // A request was already started, we only accept 1 request at a time.
        if (this.uploadId != null) {
            return false;
        }
        //Stores the uploaded file to the disk cache
        if (saveUpload(upload)) {
            //Updates/Refresh the uploadID after updating the Cache
            this.uploadId = upload.getRequestId();
            return true;
        }
        return false;
    }

    //Store the pending message ids in the disk cache
    private boolean savePendingIds(@NonNull ArrayList<Long> pendingIds) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(PENDING_MESSAGES_KEY);
            if (editor == null) {
                return false;
            }
            try (ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0))) {
                outputStream.writeObject(pendingIds);
            } catch (IOException e) {
                editor.abort();
                throw e;
            }
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //Update message in the disk cache
    public synchronized boolean updateMessage(@NonNull Message message, boolean shouldAddPendingID) {
        final long fingerprintID = message.getFingerprint();

        // The existence check runs only when shouldAddPendingID is true; otherwise the message
        // must already be listed, since its index is looked up below.
        if (shouldAddPendingID && !hasMessage(fingerprintID)) {
            return false;
        }

        if (saveMessageFile(message)) {
            int index = this.messageIds.indexOf(fingerprintID);
            // Replaces only the entry in messages; pending lists holding the previous object keep
            // it.
            this.messages.set(index, message);
            return true;
        }

        return false;
    }

    public synchronized boolean updateMessageAndPending(@NonNull Message message,
                                                        boolean shouldAddPendingID,
                                                        boolean isPending) {
        final long fingerprintID = message.getFingerprint();

        if (shouldAddPendingID && !hasMessage(fingerprintID)) {
            return false;
        }

        if (saveMessageFile(message)) {
            // When isPending and the id is newly added to the persisted queue, the message is
            // appended to the pending lists and messages is left as is; otherwise, including an id
            // already pending, it replaces the entry in messages.
            if (isPending && addPendingId(fingerprintID)) {
                this.pendingMessageIds.add(fingerprintID);
                this.pendingMessages.add(message);
            } else {
                int index = this.messageIds.indexOf(fingerprintID);
                this.messages.set(index, message);
            }
            return true;
        }

        return false;
    }

    // Mark stored messages as read
    // Returns whether all messages were successfully marked as read or not
    public synchronized boolean markMessagesRead(@NonNull List<Long> fingerprintIDs) {
        boolean success = true;
        for (Long fingerprintID : fingerprintIDs) {
            final Message message = findCachedMessage(fingerprintID);
            // Unknown ids are skipped without affecting the result.
            if (message == null) {
                continue;
            }
            final boolean isFromUser = message.isFromUser();
            message.setRead(true);
            // User messages become hidden once read; others stay visible.
            message.setHidden(isFromUser);
            if (updateMessage(message, false)) {
                if (isFromUser) {
                    // Unhide the directly preceding messages that are from the user
                    final int i = this.messageIds.indexOf(fingerprintID);
                    // Takes the earlier messages nearest first and walks back to the first one not
                    // from the user; with operator A, hidden user messages B and C, then user D
                    // read, C and B are unhidden and A stops the walk.
                    final List<Message> nearUp = new ArrayList<>(this.messages.subList(0, i));
                    Collections.reverse(nearUp);
                    final ArrayList<Message> messagesToUpdate = new ArrayList<>(0);
                    for (Message nextNearUp : nearUp) {
                        if (!nextNearUp.isFromUser()) {
                            break;
                        }
                        if (nextNearUp.isHidden()) {
                            nextNearUp.setHidden(false);
                            messagesToUpdate.add(nextNearUp);
                        }
                    }
                    // Updates are applied after the walk; each saved one is broadcast, and a
                    // failed save here does not change the result.
                    for (Message messageToUpdate : messagesToUpdate) {
                        if (updateMessage(messageToUpdate, false)) {
                            CrispBus.getInstance().sendMessage(messageToUpdate);
                        }
                    }
                }
            } else {
                success = false;
            }
        }
        return success;
    }


    /**
     * Goes through getOperator, so it may load the operator from disk, and compares using
     * Participant.equals.
     */
    private boolean isCurrentOperator(@NonNull Participant participant) {
        Participant currentOperator = getOperator();
        return currentOperator != null && currentOperator.equals(participant);
    }

    //Stores the session object to the disk cache
    public synchronized boolean saveSession(@NonNull final SessionJoinedEvent session) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(SESSION_KEY);
            if (editor == null) {
                return false;
            }
            try (ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0))) {
                outputStream.writeObject(session);
            } catch (IOException e) {
                editor.abort();
                throw e;
            }
            editor.commit();
            // The in-memory session is replaced only after the entry is committed, as settings is
            // below.
            this.session = session;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //Stores the settings object to the disk cache
    public synchronized boolean saveSettings(final SettingsEvent settings) {
        try {
            DiskLruCache.Editor editor = diskCache.edit(SETTINGS_KEY);
            if (editor == null) {
                return false;
            }
            try (ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0))) {
                outputStream.writeObject(settings);
            } catch (IOException e) {
                editor.abort();
                throw e;
            }
            editor.commit();
            this.settings = settings;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //Store uploadfile object to disk cache obeject
    private boolean saveUpload(@NonNull FileUpload upload) {
        try {
            // Keyed by request id, so writing again with the same id replaces the stored upload.
            DiskLruCache.Editor editor = diskCache.edit(UPLOAD_KEY_PREFIX + upload.getRequestId());
            if (editor == null) {
                return false;
            }
            try (ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0))) {
                outputStream.writeObject(upload);
            } catch (IOException e) {
                editor.abort();
                throw e;
            }
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //Refreshes uploadetFile using RequestID and updates the file
    public synchronized boolean setUploadUrl(@NonNull final FileUpload upload,
                                             @NonNull final URL url) {
        // Only an upload whose request id matches the stored one is changed; the loaded copy gets
        // the URL and is written back under the same key.
        final FileUpload current = loadUpload();
        if (current != null && upload.getRequestId().equals(current.getRequestId())) {
            current.setUrl(url);
            return saveUpload(current);
        }
        return false;
    }

    //Stores the message ID to the disk cache
    private boolean saveMessageIds(@NonNull ArrayList<Long> messageIds) {
        // Writes the whole list; callers pass a modified copy and update messageIds themselves
        // afterwards.
        try {
            DiskLruCache.Editor editor = diskCache.edit(MESSAGES_KEY);
            if (editor == null) {
                return false;
            }
            try (ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0))) {
                outputStream.writeObject(messageIds);
            } catch (IOException e) {
                editor.abort();
                throw e;
            }
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}

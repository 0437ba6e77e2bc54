/*
 * Shows the chat messages in a RecyclerView backed by a MessagesAdapter. The adapter is built from
 * the session cache's messages by date, and the list scrolls to its last item after each load.
 * While the fragment is started, each bus callback posts its handler to the UI thread, and the
 * handler applies the event to the current adapter. New messages are added, sent, read, delivered
 * and acknowledged states are marked or updated, and identity-channel changes update the existing
 * entry. Each posted handler checks the adapter again, because onDetach clears it.
 */
package im.crisp.client.internal.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.content.ActionLink;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.event.AgentEvent;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.event.BucketUploadEvent;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.WidgetSettings;
import im.crisp.client.internal.messages.MessagesAdapter;
import im.crisp.client.internal.ui.Smiley;

import java.util.List;

public final class MessagesFragment extends Fragment {

    /**
     * Null before onAttach and after onDetach. Every handler and scrollToBottom check for that.
     */
    private MessagesAdapter messagesAdapter;
    /**
     * Set in onCreateView and used by scrollToBottom and handleIdentityChannel to move the list.
     */
    private RecyclerView messagesList;

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The adapter is seeded from the session cache on attach and again on each start. Other
        // changes arrive through the bus handlers below.
        messagesAdapter = new MessagesAdapter(SessionCache.getInstance().getMessagesByDate());
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_messages, container, false);
        messagesList = view.findViewById(R.id.crisp_fragment_messages);
        // Until onStart replaces it, the list shows the adapter built in onAttach.
        messagesList.setAdapter(messagesAdapter);
        scrollToBottom();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter is unhooked from the list before the reference is dropped, so handlers that
        // were posted earlier find null and skip.
        messagesList.setAdapter(null);
        messagesAdapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started. Events that arrive while stopped are not applied by the
        // listener, so the list is re-seeded from the session cache here.
        CrispBus.getInstance().addListener(chatListener);
        messagesAdapter = new MessagesAdapter(SessionCache.getInstance().getMessagesByDate());
        // Setting the new adapter on the existing list replaces all rows that came from the
        // previous adapter.
        messagesList.setAdapter(messagesAdapter);
        // After each reload the list jumps to the newest entry.
        scrollToBottom();
    }

    @Override
    public void onStop() {
        super.onStop();
        CrispBus.getInstance().removeListener(chatListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // MessagesAdapter operations
    ///////////////////////////////////////////////////////////////////////////

    private void scrollToBottom() {
        // The field is read once, so the null check and the item count refer to the same adapter.
        // The target is the last index, for example position 9 for ten items.
        final MessagesAdapter adapter = messagesAdapter;
        if (adapter != null) {
            messagesList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event bus
    ///////////////////////////////////////////////////////////////////////////

    private final CrispBus.Listener chatListener = new CrispBus.Listener() {

        @Override
        public void onConnected() {}

        @Override
        public void onDisconnected() {}

        @Override
        public void onConnecting() {}

        @Override
        public void onClosed() {}

        @Override
        public void onMessageSent(@NonNull final Message message) {
            // Callbacks may arrive off the UI thread. Each one posts its handler there, and the
            // event is dropped when the fragment has no activity.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> handleMessageSent(message));
            }
        }

        @Override
        public void onMessageRead(@NonNull final Message message) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> handleMessageRead(message));
            }
        }

        @Override
        public void onMessage(@NonNull final Message message) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> handleMessage(message));
            }
        }

        @Override
        public void onMessageUpdated(@NonNull final Message message) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> handleMessageUpdated(message));
            }
        }

        @Override
        public void onMessageDelivered(@NonNull final Message message) {
            final Activity activity = getActivity();
            if (activity != null) {
                // A delivery event is applied through the adapter's editMessage via
                // handleMessageEdited.
                activity.runOnUiThread(() -> handleMessageEdited(message));
            }
        }

        @Override
        public void onMessageAcknowledged(@NonNull final Message message) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> handleMessageAcknowledged(message));
            }
        }

        @Override
        public void onVerificationRequested(final WidgetSettings.IdentityChannel channel) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> handleIdentityChannel(channel));
            }
        }

        @Override
        public void onMessagesRead(@NonNull final List<Long> messageIds) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> handleMessagesRead(messageIds));
            }
        }

        ///////////////////////////////////////////////////////////////////////
        // Event bus -- methods
        ///////////////////////////////////////////////////////////////////////

        private void handleMessageSent(final Message message) {
            // The adapter may have been cleared by onDetach between posting and running, so each
            // handler checks it again before use.
            if (messagesAdapter != null) {
                messagesAdapter.markMessageSent(message);
            }
        }

        private void handleMessageRead(final Message message) {
            if (messagesAdapter != null) {
                messagesAdapter.markMessageRead(message);
            }
        }

        private void handleMessage(final Message message) {
            if (messagesAdapter != null) {
                // Unlike the update and acknowledge handlers, this one does not scroll the list.
                messagesAdapter.addMessage(message);
            }
        }

        private void handleMessageUpdated(final Message message) {
            if (messagesAdapter != null) {
                // After the update the list jumps to its last item, and then the message is handed
                // back to the bus through canReceive.
                messagesAdapter.updateMessage(message);
                scrollToBottom();
                CrispBus.getInstance().canReceive(message);
            }
        }

        private void handleMessageEdited(final Message message) {
            if (messagesAdapter != null) {
                messagesAdapter.editMessage(message);
            }
        }

        private void handleMessageAcknowledged(final Message message) {
            if (messagesAdapter != null) {
                // Same steps as handleMessageUpdated, but without the call back to the bus.
                messagesAdapter.updateMessage(message);
                scrollToBottom();
            }
        }

        private void handleIdentityChannel(final WidgetSettings.IdentityChannel channel) {
            if (messagesAdapter != null) {
                // The position is read before the update, so the list can stay on the entry's
                // existing position. NO_POSITION means the adapter has no such entry yet, and the
                // event is dropped. For example, with the entry at position 4, it is updated and
                // the list scrolls back to 4.
                final int previousPosition = messagesAdapter.getIdentityChannelPosition();
                if (previousPosition != RecyclerView.NO_POSITION) {
                    messagesAdapter.updateIdentityChannel(channel);
                    messagesList.scrollToPosition(previousPosition);
                }
            }
        }

        private void handleMessagesRead(final List<Long> messageIds) {
            if (messagesAdapter != null) {
                // The whole list of ids is passed to the adapter in one call.
                messagesAdapter.setMessagesRead(messageIds);
            }
        }

        ///////////////////////////////////////////////////////////////////////
        // Event bus -- unused
        ///////////////////////////////////////////////////////////////////////

        @Override
        public void onDataEvent(@NonNull FileAttachment file) {}

        @Override
        public void onAgentEvent(@NonNull AgentEvent info) {}

        @Override
        public void onArticleSearched(@NonNull ArticleSearchedEvent articles) {}

        @Override
        public void onArticleSuggested(@NonNull ArticleSuggestedEvent articles) {}

        @Override
        public void onSmiley(Smiley smiley) {}

        @Override
        public void onSettings(@NonNull SettingsEvent settings) {}

        @Override
        public void onError(@NonNull Throwable throwable) {}

        @Override
        public void onTypingChanged(boolean typing) {}

        @Override
        public void onActionLink(ActionLink actionLink) {}

        @Override
        public void onSessionJoined(@NonNull SessionJoinedEvent session) {}

        @Override
        public void onBucketUpload(@NonNull BucketUploadEvent bucketUpload) {}
    };
}

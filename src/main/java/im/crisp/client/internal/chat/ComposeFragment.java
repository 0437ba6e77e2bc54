/*
 * Writes and sends the user's chat text through the CrispBus singleton. A text watcher tracks
 * whether the trimmed field is non-blank and sends a presence update only when that state flips.
 * Between onStart and onStop the fragment's listener is registered on the bus, and only its
 * onSmiley callback acts, inserting the smiley text at the cursor. send builds a message with
 * Message.createUserMessage, hands it to the bus, and clears the field only once the bus accepts
 * it.
 */
package im.crisp.client.internal.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.content.ActionLink;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.event.AgentEvent;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.event.BucketUploadEvent;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.WidgetSettings;
import im.crisp.client.internal.ui.Smiley;

import java.util.List;

/**
 * The box where the user writes: the text field, a smiley button (opens the media selection) and
 * the send button. Blank text is not sent.
 */
public final class ComposeFragment extends Fragment {

    /**
     * Assigned in onCreateView and null before that, which is why the onSmiley callback checks it.
     */
    private EditText input;
    /**
     * Last blank/non-blank state that was reported. It starts false, so the first non-blank
     * character reports true.
     */
    private boolean composing;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_compose, container, false);
        input = view.findViewById(R.id.crisp_compose_input);
        // The click ignores send's boolean result, so a refused send leaves the text in place
        // without any feedback.
        view.findViewById(R.id.crisp_compose_send).setOnClickListener(v -> send());
        // This button only calls notifyTypingChanged(true) on the bus. Text reaches the field
        // later, through onSmiley.
        view.findViewById(R.id.crisp_compose_smiley).setOnClickListener(
                v -> CrispBus.getInstance().notifyTypingChanged(true));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as not composing. Example: typing "a" flips false to
                // true and sends presence("a", true); typing on to "ab" sends nothing; deleting
                // back to "" sends presence("", false).
                final boolean nowComposing = s.toString().trim().length() > 0;
                if (nowComposing != composing) {
                    composing = nowComposing;
                    // The presence carries the untrimmed text.
                    CrispBus.getInstance().sendPresence(s.toString(), composing);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same listener instance is added here and removed in onStop, so smiley events that
        // arrive while the fragment is stopped are not received.
        CrispBus.getInstance().addListener(chatListener);
    }

    @Override
    public void onStop() {
        CrispBus.getInstance().removeListener(chatListener);
        super.onStop();
    }

    /**
     * Sends the typed text as a user message and empties the field. Returns false when nothing was
     * sent: blank text, or no session joined yet (the text then stays).
     */
    boolean send() {
        // The trimmed text is what gets sent: "  hi " is sent as "hi".
        final String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return false;
        }
        final Message message;
        try {
            message = Message.createUserMessage(new TextContent(text));
        } catch (IllegalStateException noSession) {
            // The field is left untouched, so the user can retry once a session exists.
            return false;
        }
        // When the bus refuses the message, false is returned and the field keeps its text.
        if (!CrispBus.getInstance().sendMessageUpdate(message)) {
            return false;
        }
        // Clearing the field fires afterTextChanged, which reports composing false if it was true.
        input.setText("");
        return true;
    }

    /**
     * Created with the fragment, so addListener and removeListener always receive the same object.
     */
    private final CrispBus.Listener chatListener = new CrispBus.Listener() {
        @Override
        public void onSmiley(Smiley smiley) {
            // A detached fragment has no activity, and the smiley is then dropped.
            final Activity activity = getActivity();
            if (activity != null && smiley != null) {
                // The edit is posted to the UI thread because the EditText must only be changed
                // there.
                activity.runOnUiThread(() -> {
                    if (input != null) {
                        // getSelectionStart returns -1 when the field has no cursor; that case is
                        // clamped to 0, so the text goes at the start. The insert also runs the
                        // text watcher.
                        input.getText().insert(input.getSelectionStart() < 0 ? 0 : input.getSelectionStart(),
                                smiley.toText());
                    }
                });
            }
        }

        // This and the remaining callbacks are empty and ignore their events.
        @Override
        public void onConnected() {}

        @Override
        public void onMessage(@NonNull Message message) {}

        @Override
        public void onVerificationRequested(WidgetSettings.IdentityChannel channel) {}

        @Override
        public void onActionLink(ActionLink actionLink) {}

        @Override
        public void onDataEvent(@NonNull FileAttachment fileAttachment) {}

        @Override
        public void onBucketUpload(@NonNull BucketUploadEvent event) {}

        @Override
        public void onArticleSearched(@NonNull ArticleSearchedEvent event) {}

        @Override
        public void onArticleSuggested(@NonNull ArticleSuggestedEvent event) {}

        @Override
        public void onAgentEvent(@NonNull AgentEvent event) {}

        @Override
        public void onSessionJoined(@NonNull SessionJoinedEvent event) {}

        @Override
        public void onSettings(@NonNull SettingsEvent event) {}

        @Override
        public void onError(@NonNull Throwable throwable) {}

        @Override
        public void onMessagesRead(@NonNull List<Long> fingerprints) {}

        @Override
        public void onTypingChanged(boolean isTyping) {}

        @Override
        public void onDisconnected() {}

        @Override
        public void onMessageDelivered(@NonNull Message message) {}

        @Override
        public void onConnecting() {}

        @Override
        public void onMessageAcknowledged(@NonNull Message message) {}

        @Override
        public void onClosed() {}

        @Override
        public void onMessageUpdated(@NonNull Message message) {}

        @Override
        public void onMessageSent(@NonNull Message message) {}

        @Override
        public void onMessageRead(@NonNull Message message) {}
    };
}

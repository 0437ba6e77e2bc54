package im.crisp.client.internal.messages;

import androidx.annotation.NonNull;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import cn.norvofen.caption.R;
import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.content.ReplyOption;
import im.crisp.client.internal.ui.AppUtils;
import im.crisp.client.internal.ui.PlaceholderDrawable;
import im.crisp.client.internal.ui.Smiley;
import im.crisp.client.internal.ui.ThemeUtils;

/**
 * ViewHolder for messages containing an input field.
 */
final class FieldMessageViewHolder extends MessageViewHolder {
    private final AppCompatImageView checkIcon;
    private final TextView textView;
    private final AppCompatEditText editText;
    private final AppCompatButton submitButton;
    private final LinearLayoutCompat fieldContainer;
    private final CardView card;

    /**
     * Set by bind; submit and saveValue rely on bind having run first.
     */
    private long messageId;
    private ReplyOption reply;
    private TextWatcher textWatcher;

    public FieldMessageViewHolder(@NonNull View itemView) {
        super(itemView);

        card = itemView.findViewById(R.id.crisp_message_content);
        textView = itemView.findViewById(R.id.crisp_text_message);
        fieldContainer = itemView.findViewById(R.id.crisp_field_message);
        checkIcon = itemView.findViewById(R.id.crisp_check_field_message);
        editText = itemView.findViewById(R.id.crisp_text_field_message);
        submitButton = itemView.findViewById(R.id.crisp_button_field_message);

    }

    /**
     * Submit the input value.
     *
     * @param value input to be submitted
     */
    private void submit(@NonNull String value) {
        reply.setValue(value);
        // Rebinding switches the view to the submitted style at once.
        bind(reply, messageId);
        CrispBus.getInstance().updateMessageContent(messageId, reply);
    }

    /**
     * Displays the field inside the viewholder.
     *
     * @param reply field to be displayed
     */
    public void bind(@NonNull ReplyOption reply, long messageId) {
        this.reply = reply;
        this.messageId = messageId;
        textView.setText(Smiley.getSmiledString(reply.getText()));
        editText.setHint(reply.getExplain());
        String value = reply.getValue();
        String displayText = reply.getDisplayText();
        // A submitted value wins over the draft text saved by saveValue.
        editText.setText(value != null ? value : displayText);
        // Only null counts as not submitted; an empty submitted string still locks the field.
        boolean hasNoChoice = value == null;
        applyStyle(hasNoChoice);
        setupInput(hasNoChoice);
    }

    /**
     * Set up input listeners.
     *
     * @param hasNoChoice true if field is not submitted
     */
    private void setupInput(boolean hasNoChoice) {
        // Edit text
        editText.setEnabled(hasNoChoice);
        editText.removeTextChangedListener(textWatcher);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is saved as display text so the draft survives rebinding.
                Editable text = editText.getText();
                if (text != null) {
                    saveValue(text.toString());
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
        // Passing null removes the handler once the field has been submitted.
        editText.setOnEditorActionListener(
                hasNoChoice ? this::onEditorAction : null);
        // Submit button
        submitButton.setEnabled(hasNoChoice);
        submitButton.setOnClickListener(hasNoChoice ? this::onSubmitClicked : null);
    }

    /**
     * Handles field style changes after value has been selected.
     *
     * @param hasNoChoice true if field is not submitted
     */
    private void applyStyle(boolean hasNoChoice) {
        Resources resources = context.getResources();
        ThemeUtils.ThemeColor theme = ThemeUtils.ThemeColor.getThemeColor();

        // Styles to make the card look clickable
        int regularColor = theme.getRegular();
        card.setCardBackgroundColor(regularColor);
        editText.setHintTextColor(regularColor);
        submitButton.setBackgroundDrawable(
                new PlaceholderDrawable(
                        theme.getShade700(),
                        AppUtils.dpToPx(2)));
        // Unsubmitted fields get a filled background; submitted ones get the disabled border.
        fieldContainer.setBackground(
                hasNoChoice
                        ? new PlaceholderDrawable(
                        resources.getColor(R.color.crisp_chat_messages_field_theirs_textfield_background),
                        AppUtils.dpToPx(2))
                        : ResourcesCompat.getDrawable(resources,
                        R.drawable.crisp_field_border_disabled, null));
        // Styles to show if the card is selected
        checkIcon.setVisibility(hasNoChoice ? View.GONE : View.VISIBLE);
        // Submitted values are shown bold in the bubble foreground color.
        editText.setTextColor(resources.getColor(!hasNoChoice
                ? R.color.crisp_chat_bubble_theirs_foreground
                : R.color.crisp_primarytext_regular));
        editText.setTypeface(Typeface.create(editText.getTypeface(), !hasNoChoice ? Typeface.BOLD : Typeface.NORMAL));
        submitButton.setVisibility(hasNoChoice ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles submit button click.
     *
     * @param v button
     */
    private void onSubmitClicked(View v) {
        Editable text = editText.getText();
        if (text != null) {
            submit(text.toString());
        }
    }

    /**
     * Handles editor action for the input.
     *
     * @param v view
     * @param actionId action id of pressed action
     * @param event key event of pressed action
     * @return true if event should be consumed
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits. Returning false leaves the event to the default editor
        // handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        Editable text = editText.getText();
        if (text != null) {
            submit(text.toString());
        }
        return false;
    }

    /**
     * Save field value in order to store it between bindings
     *
     * @param value The text in the {@link #editText}
     */
    private void saveValue(@NonNull String value) {
        // Saves a draft only: the value stays null, so the field remains editable.
        reply.setDisplayText(value);
        CrispBus.getInstance().updateMessageContent(messageId, reply,false);
    }
}

/*
 * Shows an audio message as a card with a play toggle, a progress bar and a time label. It also
 * serves as the callback the shared PlaybackController drives during playback. bind stores the URL
 * and duration and resets the display. Toggling the check box asks the controller to play or pause
 * that URL, and the controller's callbacks then enable, check or reset the button and move the
 * progress. setMine recolours the card for the sender side.
 */
package im.crisp.client.internal.messages;

import androidx.annotation.NonNull;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import cn.norvofen.caption.R;
import im.crisp.client.internal.content.TimedLink;
import im.crisp.client.internal.ui.TextUtils2;
import im.crisp.client.internal.ui.PlaybackController;
import im.crisp.client.internal.ui.ThemeUtils;

/**
 * ViewHolder for messages containing audio.
 */
final class AudioMessageViewHolder extends MessageViewHolder implements PlaybackController.PlaybackCallback {
    private final CardView card;
    private final LinearProgressIndicator progressIndicator;
    private final AppCompatCheckBox playButton;
    private final AppCompatTextView timeView;
    private final View cursor;
    /**
     * Set by bind; play and pause are both keyed on this URI.
     */
    private Uri audioUri;
    /**
     * Length in seconds, matching how updateTime shows it on reset and scales progress against it.
     */
    private int duration;

    public AudioMessageViewHolder(@NonNull View itemView) {
        super(itemView);

        card = itemView.findViewById(R.id.crisp_message_content);
        progressIndicator = itemView.findViewById(R.id.crisp_audio_progress);
        playButton = itemView.findViewById(R.id.crisp_audio_control);
        cursor = itemView.findViewById(R.id.crisp_audio_cursor);
        timeView = itemView.findViewById(R.id.crisp_audio_time);
        setupListeners();
    }

    /**
     * Updates time and progress indicator based on given millis.
     *
     * @param millis position to be set, use -1 to reset.
     */
    private void updateTime(long millis) {
        // Positions arrive in milliseconds, but duration is in seconds. With duration 40 and
        // millis 10000, the label shows 10 s and progress is 10000*100/40000 = 25. A zero duration
        // shows a full bar. Passing -1 shows the whole duration with an empty bar.
        long seconds = millis != -1 ? millis / 1000 : duration;
        int progress;
        if (millis != -1) {
            progress = duration > 0 ? (int) (millis * 100 / (duration * 1000)) : 100;
        } else {
            progress = 0;
        }
        timeView.setText(TextUtils2.formatDuration(seconds));
        progressIndicator.setProgress(progress, true);
    }

    /**
     * Sets up the play button listener.
     */
    private void setupListeners() {
        // setChecked also fires this listener whenever the state changes. So callbacks that check
        // or uncheck the button also send play or pause calls to the controller.
        playButton.setOnCheckedChangeListener(this::onPlayToggled);
    }

    @Override
    public void onPlaybackStarted() {
        // Returns the holder to its stopped look: unchecked button, full duration and an empty
        // bar.
        playButton.setChecked(false);
        updateTime(-1L);
    }

    @Override
    public void onBuffering() {
        // While the controller buffers, the disabled button also dims through the enabled-state
        // tint built in setMine.
        playButton.setEnabled(false);
    }

    @Override
    public void onReady() {
        playButton.setEnabled(true);
    }

    @Override
    public void onEnded() {
        playButton.setEnabled(true);
        // Re-enables the button first in case buffering disabled it, then reuses the reset path.
        onPlaybackStarted();
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
        playButton.setChecked(playing);
    }

    @Override
    public void onSeek(long millis) {
        updateTime(millis);
    }

    @Override
    public void setMine(boolean mine) {
        super.setMine(mine);

        card.setCardElevation(mine ? 4 : 0);

        Resources resources = context.getResources();
        ThemeUtils.ThemeColor theme = ThemeUtils.ThemeColor.getThemeColor();
        int backgroundColor = mine
                ? resources.getColor(R.color.crisp_chat_messages_audio_mine_background)
                : theme.getRegular();
        int foregroundColor = resources.getColor(mine
                ? R.color.crisp_chat_messages_audio_mine_foreground
                : R.color.crisp_chat_messages_audio_theirs_foreground);

        // The enabled state uses the full foreground colour. Any other state, such as disabled
        // while buffering, falls through to the same colour at 25% alpha.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{},
        };
        int[] colors = new int[]{
                foregroundColor,
                ThemeUtils.ThemeColor.addAlpha(foregroundColor, 0.25f)
        };
        ColorStateList stateList = new ColorStateList(states, colors);

        card.setCardBackgroundColor(backgroundColor);
        CompoundButtonCompat.setButtonTintList(playButton, stateList);
        cursor.setBackgroundColor(foregroundColor);
        timeView.setTextColor(foregroundColor);

        int progressColor = mine
                ? resources.getColor(R.color.crisp_secondarytext_regular)
                : theme.getShade600();
        progressIndicator.setIndicatorColor(progressColor);
    }

    /**
     * Handles toggling play/pause.
     *
     * @param buttonView checkbox
     * @param isChecked new state of checkbox
     */
    private void onPlayToggled(CompoundButton buttonView, boolean isChecked) {
        PlaybackController controller = PlaybackController.getInstance(context);
        if (isChecked) {
            controller.play(audioUri, this);
        } else {
            controller.pause(audioUri);
        }
    }

    /**
     * Displays TimedLink inside the viewholder.
     *
     * @param timedLink TimedLink to be displayed
     */
    public void bind(@NonNull TimedLink timedLink) {
        // The link's URL is turned into an Android Uri through its string form.
        audioUri = Uri.parse(timedLink.getUrl().toString());
        duration = timedLink.getDuration();
        // Re-enabled here because a recycled holder may still be disabled from earlier buffering.
        playButton.setEnabled(true);
        updateTime(-1L);
    }

}

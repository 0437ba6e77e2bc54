/*
 * A panel of three toggleable AI options (emoji, sticker, speaker), shown beside a looping video
 * preview and an animated GIF. The constructor inflates the layout, binds the child views and then
 * installs the click handlers. Each tap flips a boolean, repaints that option's background and
 * check icon, and reports the new state to the listener. updateFeatureState sets the same state
 * from outside without reporting it. The video player exists only while the view is attached to a
 * window, and updateProBadges shows or hides the badges based on ProUserManager.
 */
package ai.ixtero.caption.edit.caption.ui;

import ai.ixtero.caption.comm.manager.ProUserManager;




import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

import app.AppContextHolder;
import cn.norvofen.caption.R;

public class AiFeatureView extends RelativeLayout {

    public enum AiFeature {
        AI_EMOJI,
        AI_STICKER,
        AI_SPEAKER
    }

    public interface OnAiFeatureSelectListener {
        void onFeatureSelected(AiFeature feature, boolean selected);
    }

    /**
     * May stay null; every click handler checks it before calling, so taps still repaint when no
     * listener is set.
     */
    public OnAiFeatureSelectListener listener;

    public RelativeLayout emojiPanel;
    public RelativeLayout stickerPanel;
    public FrameLayout emojiContainer;
    public FrameLayout stickerContainer;
    public CardView speakerCard;
    public ImageView emojiIcon;
    public ImageView stickerIcon;
    public ImageView speakerIcon;
    public ImageView proBadgeEmoji;
    public ImageView proBadgeSticker;
    public ImageView freeBadge;
    public PlayerView playerView;
    public TextView gifLabel;
    public ImageView gifPreview;
    public View speakerContainer;

    /**
     * Null until the view is attached; startPreviewPlayer creates it, and onDetachedFromWindow
     * releases it and sets it back to null.
     */
    public SimpleExoPlayer player;

    /**
     * These selection flags always match what is drawn, because the click handlers and
     * updateFeatureState write each flag and its drawables together.
     */
    public boolean emojiSelected;
    public boolean stickerSelected;

    public boolean speakerSelected;

    /**
     * Resolved during field initialization, before the constructor body runs, from the app-wide
     * context rather than the view's own; it points to a fixed file name under the app's
     * files/video folder.
     */
    public String videoPath = AppContextHolder.getContext().getFilesDir().getAbsolutePath()
            + File.separator + "video" + File.separator + "recognize_ai_speaker.mp4";

    public AiFeatureView(Context context) {
        this(context, null);
    }

    public AiFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emojiSelected = false;
        stickerSelected = false;
        speakerSelected = false;
        // Inflation must come first, because bindViews looks up children that only exist after it.
        // Binding must precede initClickListeners, which dereferences the bound containers.
        LayoutInflater.from(context).inflate(R.layout.view_ai_feature, this);
        bindViews();
        initClickListeners();
    }

    public void setOnAiFeatureSelectListener(OnAiFeatureSelectListener listener) {
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    public final void bindViews() {
        emojiPanel       = findViewById(R.id.emoji_panel);
        stickerPanel = findViewById(R.id.sticker_panel);
        emojiContainer = findViewById(R.id.emoji_container);
        stickerContainer = findViewById(R.id.sticker_container);
        speakerCard = findViewById(R.id.speaker_card);
        emojiIcon = findViewById(R.id.emoji_icon);
        stickerIcon = findViewById(R.id.sticker_icon);
        speakerIcon = findViewById(R.id.speaker_icon);
        proBadgeEmoji = findViewById(R.id.pro_badge_emoji);
        proBadgeSticker = findViewById(R.id.pro_badge_sticker);
        freeBadge = findViewById(R.id.free_badge);
        playerView = findViewById(R.id.player_view);
        gifLabel = findViewById(R.id.gif_label);
        gifPreview = findViewById(R.id.gif_preview);
        speakerContainer = findViewById(R.id.speaker_container);
        // Both the label text and the Glide GIF load need a context, so they are skipped when none
        // is available.
        if (getContext() != null) {
            // The label joins a fixed "GIFs & " prefix with a localized string resource.
            gifLabel.setText("GIFs & " + getContext().getString(R.string.gif_label_suffix));
            Glide.with(getContext()).asGif().load(R.drawable.ai_feature_gif_preview).into(gifPreview);
        }
    }

    /**
     * GONE takes the panels out of layout entirely rather than just hiding them; the emoji and
     * sticker selection flags are left unchanged.
     */
    public void setEnableEmojiAndSticker(boolean enable) {
        emojiPanel.setVisibility(enable ? VISIBLE : GONE);
        stickerPanel.setVisibility(enable ? VISIBLE : GONE);
    }

    public final void initClickListeners() {

        // Example: with emojiSelected false, a tap sets it to true, applies the selected
        // background and checked icon, and reports (AI_EMOJI, true); a second tap reverses each
        // step.
        emojiContainer.setOnClickListener(v -> {
            emojiSelected = !emojiSelected;
            emojiContainer.setBackgroundResource(emojiSelected ? R.drawable.bg_ai_feature_selected : R.drawable.bg_ai_feature_unselected);
            emojiIcon.setImageResource(emojiSelected ? R.drawable.ic_ai_feature_checked : R.drawable.ic_ai_feature_unchecked);
            if (listener != null) {
                listener.onFeatureSelected(AiFeature.AI_EMOJI, emojiSelected);
            }
        });
        stickerContainer.setOnClickListener(v -> {
            stickerSelected = !stickerSelected;
            stickerContainer.setBackgroundResource(stickerSelected ? R.drawable.bg_ai_feature_selected : R.drawable.bg_ai_feature_unselected);
            stickerIcon.setImageResource(stickerSelected ? R.drawable.ic_ai_feature_checked : R.drawable.ic_ai_feature_unchecked);
            if (listener != null) {
                listener.onFeatureSelected(AiFeature.AI_STICKER, stickerSelected);
            }
        });
        speakerCard.setOnClickListener(v -> {
            speakerSelected = !speakerSelected;
            // Resource 0 clears the background when deselected instead of using an unselected
            // drawable; the click lands on speakerCard but the inner speakerContainer is the view
            // that gets painted.
            speakerContainer.setBackgroundResource(speakerSelected ? R.drawable.bg_ai_speaker_selected : 0);
            speakerIcon.setImageResource(speakerSelected ? R.drawable.ic_ai_feature_checked : R.drawable.ic_ai_feature_unchecked);
            if (listener != null) {
                listener.onFeatureSelected(AiFeature.AI_SPEAKER, speakerSelected);
            }
        });
    }

    /**
     * Builds a new player from videoPath and sets REPEAT_MODE_ONE so the single item loops. It
     * then prepares, seeks to the start and hands the player to playerView before playing.
     */
    public final void startPreviewPlayer() {
        player = new SimpleExoPlayer.Builder(getContext()).build();
        MediaItem mediaItem = MediaItem.fromUri(videoPath);
        player.setMediaItem(mediaItem);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.prepare();
        player.seekTo(0);
        playerView.setPlayer(player);
        player.play();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that is detached and reattached gets a fresh player.
        startPreviewPlayer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach with no player. Clearing the field afterward lets the
        // next attach build a new player.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The free badge and both pro badges share a single flag.
     */
    public void updateProBadges() {
        boolean  showFreeBadge = true;
        int proUserLeftFreeCnt = 0;
        if (ProUserManager.getInstance().getProUserInfo() != null) {
            proUserLeftFreeCnt = ProUserManager.getInstance().getProUserInfo().getLeftFreeCnt();
        }
        // Example: a non-pro user with null info keeps the count at 0, so all three badges show;
        // with a left-free count of 3, all three are hidden.
        if (ProUserManager.getInstance().isProUser() || proUserLeftFreeCnt > 0) {
            showFreeBadge = false;
        }
        proBadgeEmoji.setVisibility(showFreeBadge ? VISIBLE : GONE);
        proBadgeSticker.setVisibility(showFreeBadge ? VISIBLE : GONE);
        freeBadge.setVisibility(showFreeBadge ? VISIBLE : GONE);
    }

    /**
     * 更新某个 AI 特效的状态（选中/未选中）
     */
    public void updateFeatureState(AiFeature feature, boolean selected) {
        // Unlike the click handlers, this never notifies the listener. Any value other than
        // AI_EMOJI or AI_STICKER, including null, falls through to the speaker branch.
        if (feature == AiFeature.AI_EMOJI) {
            emojiSelected = selected;
            emojiContainer.setBackgroundResource(selected ?  R.drawable.bg_ai_feature_selected : R.drawable.bg_ai_feature_unselected);
            emojiIcon.setImageResource(emojiSelected ?  R.drawable.ic_ai_feature_checked : R.drawable.ic_ai_feature_unchecked);
        } else if (feature == AiFeature.AI_STICKER) {
            stickerSelected = selected;
            stickerContainer.setBackgroundResource(selected ? R.drawable.bg_ai_feature_selected : R.drawable.bg_ai_feature_unselected);
            stickerIcon.setImageResource(stickerSelected ?  R.drawable.ic_ai_feature_checked : R.drawable.ic_ai_feature_unchecked);
        } else {
            speakerSelected = selected;
            speakerContainer.setBackgroundResource(selected ? R.drawable.bg_ai_speaker_selected : 0);
            speakerIcon.setImageResource(speakerSelected ?  R.drawable.ic_ai_feature_checked : R.drawable.ic_ai_feature_unchecked);
        }
    }
}

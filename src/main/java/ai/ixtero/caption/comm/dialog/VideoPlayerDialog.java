/*
 * Bottom-anchored, full-width dialog that shows a looping video above a title, a description and
 * two buttons. Views are bound in initViews during construction, so setContent,
 * setCompleteButtonText and playVideo can be called any time after the dialog is created.
 * playVideo sizes the player view to the video's aspect ratio and starts a fresh ExoPlayer, and
 * onDetachedFromWindow releases it when the window goes away. The close button dismisses and then
 * notifies the listener, while the complete button only notifies it and leaves closing to the
 * caller.
 */
package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import ai.ixtero.caption.base.utils.ScreenUtils;
import androidx.annotation.NonNull;
import cn.norvofen.caption.R;

public class VideoPlayerDialog extends Dialog {

    public View rootView;
    public PlayerView playerView;
    public ImageView closeButton;
    public TextView titleText;
    public TextView descText;
    public TextView completeButton;

    public SimpleExoPlayer player;

    public VideoPlayerListener listener;

    public VideoPlayerDialog(@NonNull Context context) {
        this(context, 0);
    }

    public VideoPlayerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        // Gravity BOTTOM pins the screen-wide window to the bottom edge instead of centering it.
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_video_player, null);
        playerView = rootView.findViewById(R.id.video_player);
        closeButton = rootView.findViewById(R.id.btn_close);
        titleText = rootView.findViewById(R.id.title_view);
        descText = rootView.findViewById(R.id.desc);
        completeButton = rootView.findViewById(R.id.btn_complete);

        closeButton.setOnClickListener((l) -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
        completeButton.setOnClickListener((l) -> {
            if (listener != null) {
                listener.onComplete();
            }
        });

        setContentView(rootView);
        // Back presses and outside taps dismiss the dialog without calling onClose; only the close
        // button reports closing.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setCompleteButtonText(String text) {
        completeButton.setText(text);
    }

    public void setContent(String title, String desc) {
        titleText.setText(title);
        descText.setText(desc);
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void playVideo(String videoUrl, int videoWidth, int videoHeight) {

        // Fills the screen width and keeps the video's aspect ratio.
        int screenWidth = ScreenUtils.getScreenWidth();
        // The cast requires the player view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.width = screenWidth;
        // The 1.0f forces float division: a 1920x1080 video on a 1080-pixel screen gives 1080 /
        // 1920 * 1080 = 607.5, truncated to 607. videoWidth must be nonzero.
        params.height = (int)(1.0f * screenWidth / videoWidth * videoHeight);
        playerView.setLayoutParams(params);
        // Each call builds a new player; the one it replaces is released first.
        if (player != null) player.release();
        player = new SimpleExoPlayer.Builder(getContext()).build();
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        player.setMediaItem(mediaItem);
        player.prepare();
        // REPEAT_MODE_ONE restarts the same item when it ends, so the video loops until the player
        // is released.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.seekTo(0);
        playerView.setPlayer(player);
        player.play();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog's window is gone (closed, tapped outside, back, or closed with its activity),
        // so the looping player goes with it.
        if (player != null) {
            player.release();
            // Clearing the field stops a later playVideo call from releasing this player a second
            // time.
            player = null;
        }
    }

    public interface VideoPlayerListener {
        void onClose();
        void onComplete();
    }
}

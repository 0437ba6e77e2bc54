/*
 * Shows a bottom sheet that promotes a feature with either a looping video or a still image, plus
 * a title, a description, a close icon and a completion button. Callers fill it through
 * setTitleAndDesc, setCompleteText and then either playVideo or showImage. Each of those two sizes
 * its view to the full screen width at the media's aspect ratio and hides the other view. The
 * close icon dismisses and then notifies the listener. The dialog owns the ExoPlayer it creates,
 * and releases it when a new video replaces it or when the window detaches.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;

public class VideoPromoDialog extends Dialog {
    public TextView titleView;
    public TextView descView;
    public TextView completeButton;
    public ImageView closeButton;
    public PlayerView playerView;
    public ShapeableImageView previewImage;
    /**
     * Null until playVideo is called, and null again after the window detaches.
     */
    public SimpleExoPlayer player;
    public View rootView;
    public VideoPromoListener listener;

    public void setCompleteText(String text) {
        completeButton.setText(text);
    }

    /**
     * width must be positive. The view's layout params must be FrameLayout params, or the cast
     * throws.
     */
    public void showImage(int resId, int width, int height) {
        int screenWidth = ScreenUtils.getScreenWidth();

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
        lp.width = screenWidth;
        // Height keeps the image's aspect ratio at full screen width, e.g. a 750 by 1000 image on
        // a 1080 px screen gives 1080 / 750 × 1000 = 1440 px.
        lp.height = (int) (screenWidth * 1.0f / width * height);
        previewImage.setLayoutParams(lp);
        previewImage.setImageResource(resId);

        // This hides the player view but does not stop or release a player started earlier.
        playerView.setVisibility(View.GONE);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_video_promo, null);
        playerView = rootView.findViewById(R.id.pv_player);
        previewImage = rootView.findViewById(R.id.iv_preview);
        closeButton = rootView.findViewById(R.id.iv_close);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        completeButton = rootView.findViewById(R.id.tv_complete);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onClose runs.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completion does not dismiss the dialog; the listener decides.
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });

        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        // The back key and outside touches close it without calling onClose.
        setCancelable(true);
    }

    public void setTitleAndDesc(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }


    public VideoPromoDialog(@NonNull Context context) {
        this(context, 0);
    }

    public VideoPromoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ScreenUtils.getScreenWidth();
        // Full width and anchored to the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    public void setListener(VideoPromoListener listener) {
        this.listener = listener;
    }

    /**
     * videoWidth must be positive. The video is then sized, played from the start in a loop, and
     * shown in place of the preview image.
     */
    public void playVideo(String videoUrl, int videoWidth, int videoHeight) {
        int screenWidth = ScreenUtils.getScreenWidth();

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        lp.width = screenWidth;
        // For example, a 1920 by 1080 video on a 1080 px screen gives 1080 / 1920 × 1080 = 607.5,
        // which is cast to 607 px.
        lp.height = (int) (screenWidth * 1.0f / videoWidth * videoHeight);
        playerView.setLayoutParams(lp);
        // Each call builds a new player; the one it replaces is released first.
        if (player != null) player.release();
        player = new SimpleExoPlayer.Builder(getContext()).build();
        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
        player.setMediaItem(mediaItem);
        player.prepare();
        // Repeats the single item without end until the player is released.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.seekTo(0);
        // The player is attached to the view before play() so frames render as soon as playback
        // starts.
        playerView.setPlayer(player);
        player.play();

        // Hides the still image so that only the video shows.
        previewImage.setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog's window is gone (dismissed, or closed with its activity), so the looping
        // player goes with it.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public interface VideoPromoListener {
        void onClose();
        void onComplete();
    }
}

/*
 * A dismissable overlay that loops one video. setVideoPath() replaces any existing player with a
 * new SimpleExoPlayer, declares the media as WebM, sets repeat-all and starts playback at once.
 * The close button forwards to the registered OnCloseListener, and releasePlayer() hides the
 * surface and frees the player.
 */
package app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;

import cn.norvofen.caption.R;

public class VideoPlayerView extends RelativeLayout {
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public ImageView closeButton;
    public TextView loadingText;
    public OnCloseListener closeListener;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_player_view, this);
        initViews();
    }

    public final void initViews() {
        loadingText = findViewById(R.id.loading_text);
        playerView = findViewById(R.id.player_view);
        closeButton = findViewById(R.id.close_button);

        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the close tap does nothing.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        // An empty listener still makes the whole overlay clickable, so it consumes taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void releasePlayer() {
        // The surface is hidden here, and setVideoPath() never changes its visibility, so it stays
        // hidden for any later video until it is shown again.
        playerView.setVisibility(GONE);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // 设置加载文字
    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    // 设置关闭按钮的监听器
    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }

    // 设置视频 URL 并准备播放
    public void setVideoPath(String videoUrl) {
        // Builds a new player on every call, releasing any previous one first. releasePlayer()
        // acts on whichever player the field holds.
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(getContext()).build();
        playerView.setPlayer(player);

        // 媒体源
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(videoUrl)
                .setMimeType(MimeTypes.VIDEO_WEBM)
                .build();

        player.setMediaItem(mediaItem);
        // Repeat-all restarts the single item whenever it ends, so the video loops until the
        // player is released.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.play();
    }

}

/*
 * A click-absorbing loading overlay that shows a text message and loops a WebM video with
 * ExoPlayer. setVideoPath releases any previous player, builds a new one, attaches it to the
 * player view and starts endless playback. releasePlayer hides the video view and frees the
 * player.
 */
package ai.ixtero.caption.ai.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;

public class MivoViaLoadingView extends RelativeLayout {

    public TextView loadingText;
    public PlayerView videoView;

    public MivoViaLoadingView(Context context) {
        this(context, null);
    }

    public MivoViaLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_ai_video_loading, this);
        initViews();
    }

    public final void initViews() {
        loadingText = findViewById(R.id.tv_loading_text);
        videoView = findViewById(R.id.video_view);
        // Consume clicks so they don't reach the views underneath
        setOnClickListener(v -> {});
    }

    /**
     * Created only by setVideoPath; null until the first call.
     */
    public SimpleExoPlayer player;

    public void releasePlayer() {
        videoView.setVisibility(GONE);
        // releasePlayer may be called before any video was set; the null check then skips the
        // release.
        if (player != null) {
            player.release();
        }
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public void setVideoPath(String path) {
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(getContext()).build();
        videoView.setPlayer(player);
        // The MIME type is set to WebM whatever the path's extension.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(path)
                .setMimeType(MimeTypes.VIDEO_WEBM)
                .build();
        player.setMediaItem(mediaItem);
        // REPEAT_MODE_ALL restarts the single item when it ends, so the video loops until the
        // player is released.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.play();
    }
}

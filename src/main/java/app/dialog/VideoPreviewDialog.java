/*
 * Centered, non-cancelable dialog that plays two cached videos stacked one above the other, each
 * on its own looping ExoPlayer. startPlayback creates and starts both players. The dismiss
 * listener set in initViews releases them, so either close control, the button or the text, frees
 * the players.
 */
package app.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.utils.CacheFilePaths;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvofen.caption.R;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Objects;

public class VideoPreviewDialog extends Dialog {

    private View rootView;

    private PlayerView topPlayerView;
    private PlayerView bottomPlayerView;

    private TextView closeText;

    /**
     * Null until startPlayback runs and reset to null on dismissal, so the null checks in the
     * dismiss listener cover a dialog shown without playback.
     */
    SimpleExoPlayer topPlayer, bottomPlayer;

    public VideoPreviewDialog(@NonNull Context context) {
        this(context, 0);
    }

    public VideoPreviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initViews();

        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.83f);
        // The height is 70% of the display height taken from the context, while the width is 83%
        // of the screen width.
        layoutParams.height = (int) (ScreenUtils.getDisplayHeight(context) * 0.7f);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ai_dialog_video_preview, null);

        rootView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());

        topPlayerView = rootView.findViewById(R.id.player_view_top);
        bottomPlayerView = rootView.findViewById(R.id.player_view_bottom);
        closeText = rootView.findViewById(R.id.tv_close);
        closeText.setOnClickListener(v -> dismiss());

        // Releasing here ties the players' lifetime to the dialog, whichever control dismissed it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (topPlayer != null) {
                    topPlayer.release();
                    topPlayer = null;
                }
                if (bottomPlayer != null) {
                    bottomPlayer.release();
                    bottomPlayer = null;
                }
            }
        });

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(rootView);
    }

    /**
     * The path built with false plays in the top view, and the path built with true plays in the
     * bottom view. Each player is prepared, rewound to zero, set to repeat its single item and
     * started, so the two loop independently with no shared clock.
     */
    public void startPlayback() {
        String originalPath = CacheFilePaths.getBasicVideoPath(true);
        String convertedPath = CacheFilePaths.getBasicVideoPath(false);

        topPlayer = new SimpleExoPlayer.Builder(getContext()).build();
        MediaItem topMediaItem = MediaItem.fromUri(convertedPath);
        topPlayer.setMediaItem(topMediaItem);
        topPlayer.prepare();
        topPlayer.seekTo(0);
        topPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        topPlayerView.setPlayer(topPlayer);
        topPlayer.play();

        bottomPlayer = new SimpleExoPlayer.Builder(getContext()).build();
        MediaItem bottomMediaItem = MediaItem.fromUri(originalPath);
        bottomPlayer.setMediaItem(bottomMediaItem);
        bottomPlayer.prepare();
        bottomPlayer.seekTo(0);
        bottomPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        bottomPlayerView.setPlayer(bottomPlayer);
        bottomPlayer.play();
    }
}

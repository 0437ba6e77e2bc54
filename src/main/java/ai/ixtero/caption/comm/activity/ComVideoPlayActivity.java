/*
 * Shows a single routed URL full screen: a video in ExoPlayer for type 0, or an image loaded by
 * Glide for other types. RouteHelper.inject fills the url, type and video_duration fields that
 * bindData reads, and an empty URL leaves both views untouched. A nonzero duration in milliseconds
 * clips video playback to that length. The player pauses on stop, resumes on start, and is
 * released on destroy or before a new one is built.
 */
package ai.ixtero.caption.comm.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.PlayerViewBinding;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import base.BaseActivity;

import base.BaseViewModel;

import route.RouteHelper;

@Route(path = "/module_comm/ComVideoPlayActivity")
public class ComVideoPlayActivity extends BaseActivity<PlayerViewBinding, BaseViewModel> {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    public ExoPlayer player;

    @Autowired(name = "url")
    public String videoUrl;

    @Autowired(name = "type")
    public int playType;

    @Autowired(name = "video_duration")
    public long videoDuration;

    @Override
    public void initView() {
        super.initView();
        // Extras that are absent leave the defaults: a null URL, type 0 (video) and duration 0 (no
        // clipping).
        RouteHelper.inject(this);
        binding.ivBack.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void bindData() {
        super.bindData();
        // A null or empty URL returns before any visibility change or player creation.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Type 0 hides the icon and shows the player, and type 1 does the reverse. Any other value
        // leaves both visible and takes the image branch below.
        binding.ivIcon.setVisibility(playType == TYPE_VIDEO ? View.GONE : View.VISIBLE);
        binding.playerView.setVisibility(playType == TYPE_IMAGE ? View.GONE : View.VISIBLE);
        if (playType == TYPE_VIDEO) {
            // Releasing first keeps a repeated bindData from leaving an earlier player running.
            releasePlayer();
            player = new ExoPlayer.Builder(this).build();
            binding.playerView.setPlayer(player);

            MediaItem mediaItem = MediaItem.fromUri(videoUrl);

            // Zero means no limit, so the whole media item plays.
            if (videoDuration == 0) {
                player.setMediaItem(mediaItem);
            } else {
                // 创建渐进式媒体源
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this))
                        .createMediaSource(mediaItem);

                // 创建裁剪媒体源，只播放到指定时长（毫秒转微秒）
                long durationUs = videoDuration * 1000;
                // For example, a videoDuration of 15000 ms becomes 15,000,000 µs, so playback runs
                // from 0 to 15 s.
                ClippingMediaSource clippingMediaSource = new ClippingMediaSource(mediaSource, 0, durationUs);
                player.setMediaSource(clippingMediaSource);
            }
            player.prepare();
            player.setPlayWhenReady(true);
            // This fires on every transition into STATE_READY, for example again after
            // rebuffering, so onVideoReady can run more than once.
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    Player.Listener.super.onPlaybackStateChanged(state);
                    if (state == Player.STATE_READY) {
                        onVideoReady();
                    }
                }
            });
        } else {
            // Glide.with(this) ties the image request to this activity's lifecycle.
            Glide.with(this).load(videoUrl).into(binding.ivIcon);
        }
    }

    /** Releases the current player, if any, before a new one is built. */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling the field lets the null checks in onStart and onStop skip a released player.
            player = null;
        }
    }

    /** The first frame is ready: any loading indicator goes away. */
    public void onVideoReady() {
        hideLoading();
    }

    @Override
    public BaseViewModel createViewModel() {
        return new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Override
    public PlayerViewBinding createBinding() {
        return PlayerViewBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (player != null) {
            // A player exists only after a video URL was bound, so image mode does nothing here.
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Playback pauses each time the activity stops and resumes when it starts again; the player is
     * released and the field nulled when the activity is destroyed.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here frees the player's decoders and resources once the activity is gone.
        releasePlayer();
    }
}

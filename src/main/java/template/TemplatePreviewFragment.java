/*
 * Plays a template's preview video in ExoPlayer, from a local file when EffectManager has one,
 * otherwise by streaming the detail URL while a download starts. A cover image made from the first
 * frame stays visible until playback begins. Tapping the video pauses it and shows the play
 * button, and the play button resumes it. The position is saved in onPause and restored in
 * onResume, and the player is released in onDestroyView and onDestroy. When the player becomes
 * ready, the card is resized to the video's aspect ratio.
 */
package template;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.response.EffectResponse;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.fragment.BaseBindingFragment;

import app.binding.TemplateVideoItemBinding;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import app.download.DownloadCallback;

import app.AppContextHolder;

import java.io.File;

public class TemplatePreviewFragment extends BaseBindingFragment<TemplateVideoItemBinding> {

    public static final String TAG2 = "TemplatePreview";

    /**
     * Created in initView and nulled by releasePlayer, so the pause and resume handlers check it
     * for null first.
     */
    public ExoPlayer player;
    /**
     * Saved in onPause and used as the seek target in onResume.
     */
    public long playbackPosition = 0;
    public EffectResponse.EffectItem effectItem;

    @Override
    public TemplateVideoItemBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return TemplateVideoItemBinding.inflate(inflater, container, false);
    }

    /**
     * The null check lets both onDestroyView and onDestroy call this; the second call does
     * nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // 按视频宽高比缩放，完整放入父布局
    public final void adjustPlayerSize(PlayerView playerView) {
        // A zero width or height means the video size isn't known yet, and returning early also
        // avoids dividing by zero.
        int w = playerView.getPlayer().getVideoSize().width;
        int h = playerView.getPlayer().getVideoSize().height;
        if (w == 0 || h == 0) return;

        int parentW = binding.contentFrame.getMeasuredWidth();
        int parentH = binding.contentFrame.getMeasuredHeight();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.cardView.getLayoutParams();
        // Fits the card inside the parent while keeping the aspect ratio. For example, a 1920x1080
        // video (ratio 1.78) in a 1000x1000 parent (ratio 1.0) is wider, so the card becomes 1000
        // wide and 1080*1000/1920 = 562 high.
        if ((w * 1.0f / h) > (parentW * 1.0f / parentH)) {
            layoutParams.width = parentW;
            layoutParams.height = (int) (h * (parentW * 1.0f / w));
        } else {
            layoutParams.width = (int) (w * (parentH * 1.0f / h));
            layoutParams.height = parentH;
        }
        binding.cardView.setLayoutParams(layoutParams);
    }

    public final void showPlayButton() {
        binding.playButton.setVisibility(View.VISIBLE);
    }

    public final void hidePlayButtonAndRestoreCover(){
        binding.playButton.setVisibility(View.GONE);
        // The cover is hidden 200 ms later, and only while it is still visible.
        if (binding.coverImage.getVisibility() == View.VISIBLE) {
            // 略微延迟后隐藏封面图
            binding.coverImage.postDelayed(
                    this::hideCover
            , 200);
        }
    }

    public final void hideCover() {
        // Guards against a binding that is null by the time the delayed call runs.
        if(binding != null) binding.coverImage.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer(); // 释放资源
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer(); // 防泄漏
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Remembering the position lets onResume continue from the same point.
            playbackPosition = player.getCurrentPosition(); // 保存当前播放位置
            player.pause();                                 // 暂停播放器
            showPlayButton();
        }
        LogUtils.logVerbose(TAG2, "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume playbackPosition is still 0, so this seeks to the start.
        if (player != null) {
            player.seekTo(playbackPosition); // 恢复播放位置
            player.play();                   // 恢复播放
            hidePlayButtonAndRestoreCover();
        }
        LogUtils.logVerbose(TAG2, "onResume: ");
    }

    @Override
    public void initView() {
        super.initView();

        // 初始化播放器
        player = new ExoPlayer.Builder(getActivity()).build();
        // The player is built here before any other setup, because the listeners and media setup
        // below use it.
        binding.videoView.setPlayer(player);
        binding.videoView.setUseController(false); // 不用控制面板

        // 获取模板信息
        effectItem = (EffectResponse.EffectItem) getArguments().getSerializable("template_info");

        // 控制层事件
        binding.videoView.setOnTouchListener((v, event) -> {
            // Only a tap that ends while playing pauses; tapping a paused video does nothing, and
            // returning true consumes every touch event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (player.isPlaying()) {
                    player.pause();
                    showPlayButton();
                }
            }
            return true;
        });
        // The play button is the only control that resumes playback after a tap pause.
        binding.playButton.setOnClickListener(v -> {
            if (!player.isPlaying()) {
                player.play();
                hidePlayButtonAndRestoreCover();
            }
        });

        // 播放视频
        String path = EffectManager.getVideoPath(effectItem);
        // With no local file, the remote URL is streamed and a download to prepareVideoPath is
        // started.
        if (path == null) {
            // Both branches, and loadCover, read effectItem, which comes from the template_info
            // argument set in TemplatePagerAdapter.createFragment.
            player.setMediaItem(MediaItem.fromUri(effectItem.getDetailVideoUrl()));
            downloadVideo(effectItem);
        } else {
            player.setMediaItem(MediaItem.fromUri(path));
        }
        // Playback starts on its own as soon as prepare completes.
        player.setPlayWhenReady(true);
        player.prepare();

        loadCover();

        // 播放模块事件监听
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    // Loops the preview by seeking to the start and playing again when it ends.
                    case Player.STATE_ENDED: {
                        player.seekTo(0);
                        player.play();
                        break;
                    }
                    case Player.STATE_READY: {
                        // 加载完毕
                        LogUtils.logVerbose(TAG2, "onPrepared: ");
                        // Runs every time the state becomes READY, including after the loop's
                        // seek.
                        adjustPlayerSize(binding.videoView);
                        break;
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                LogUtils.logDebug(TAG2, "ExoPlayer error: " + error.getMessage());

                // 删除损坏文件
                if (path != null) {
                    // Only a local file is deleted; an error while streaming the URL is just
                    // logged, and playback is not retried.
                    File f = new File(path);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        });
    }

    public final void loadCover() {
        String path = EffectManager.getVideoPath(effectItem);
        // The cover comes from the same source the player uses. frame(0L) asks Glide for the video
        // frame at time 0, with corners rounded to 8 dp.
        if (path == null) {
            Uri uri = Uri.parse(effectItem.getDetailVideoUrl());
            Glide.with(getContext()).applyDefaultRequestOptions(new RequestOptions().frame(0L))
                    .load(uri)
                    .transform(new RoundedCorners(DensityUtils.dp2px(8)))
                    .into(binding.coverImage);
        } else {
            Glide.with(getContext()).applyDefaultRequestOptions(new RequestOptions().frame(0L))
                    .load(path)
                    .transform(new RoundedCorners(DensityUtils.dp2px(8)))
                    .into(binding.coverImage);
        }
    }

    /**
     * Saves the detail video to EffectManager.prepareVideoPath. The player in this fragment keeps
     * streaming the URL and does not switch to the file.
     */
    public final void downloadVideo(EffectResponse.EffectItem effectItem) {
        DownloadService.download(
                effectItem.getDetailVideoUrl(),
                EffectManager.prepareVideoPath(effectItem),
                new DownloadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        DownloadCallback.super.onSuccess(url);
                    }

                    @Override
                    public void onStart(String type) {


                    }

                    @Override
                    public void onFail(String errorInfo) {
                        DownloadCallback.super.onFail(errorInfo);
                    }
                }
        );
        // The download is registered before the service is started.
        DownloadService.startDownloadService(AppContextHolder.getContext());
    }
}

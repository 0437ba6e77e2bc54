/*
 * Detail screen for one explore video: it receives the item through route injection, shows its
 * story text, language, duration and ratio, and plays the remote video in an ExoPlayer sized by
 * the item's aspect label. A cover image sits over the player until playback starts and returns
 * when playback ends. The shared ended flag tells the play button whether to rewind and makes the
 * loading and playing callbacks ignore events after the end. The generate button goes through the
 * login screen first if needed, then logs analytics and routes to script generation before
 * finishing; the player is paused on pause and released on destroy.
 */
package ai.ixtero.caption.ai.film.activity;

import androidx.annotation.Nullable;

import base.BaseActivity;

import route.RouteHelper;

import app.widget.OnBackClickListener;

import cn.norvofen.caption.R;

import util.CharacterJoiner;

import analytics.Analytics;

import app.binding2.VideoScriptBinding;

import zenrelio.ZenreLioViewModel;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreBean;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_ai_film/ZenreLioDetailActivity")
public class ZenreLioVideoDetailActivity extends BaseActivity<VideoScriptBinding, ZenreLioViewModel> {
    /**
     * Read from the video_item extra when injection runs in initView; when it is null, initView
     * finishes before any player is built.
     */
    @Autowired(name = "video_item")
    public ZenreLioExploreBean videoItem;
    /**
     * Created in initPlayer and nulled in releasePlayer; the play and touch handlers call it
     * without checks, so they rely on initPlayer having run.
     */
    public ExoPlayer player;
    /**
     * Set true at STATE_ENDED and back to false on each play tap. While true, the loading and
     * playing callbacks return early and the next play tap seeks to 0 instead of showing the
     * spinner.
     */
    public boolean ended = false;
    /**
     * Passed to the login screen so onActivityResult can recognise its return and continue to the
     * script screen.
     */
    public static final int LOGIN_REQUEST_CODE = 901; // 定义请求码

    @Override
    public VideoScriptBinding createBinding() {
        return VideoScriptBinding.inflate(getLayoutInflater());
    }

    @Override
    public ZenreLioViewModel createViewModel() {
        return new ViewModelProvider(this).get(ZenreLioViewModel.class);
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Tapping the cover forwards to the play button's click handler, so both start playback
        // the same way.
        binding.ivCover.setOnClickListener(this::onPlayButtonClicked);

        binding.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before an end the spinner shows while the player buffers; after an end the
                // player sits at the last position, so it is rewound to 0.
                if (!ended) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                } else {
                    player.seekTo(0);
                }
                binding.ivPlay.setVisibility(View.GONE);
                binding.videoView.setVisibility(View.VISIBLE);
                player.play();
                ended = false;
            }
        });

        binding.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Play and pause toggle only on finger lift; returning true consumes every touch
                // event on the video view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (player.isPlaying()) {
                        player.pause();
                        binding.ivPlay.setVisibility(View.VISIBLE);
                    } else {
                        player.play();
                        binding.ivPlay.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });

        binding.tvGenerateScript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to the login screen for a result, and onActivityResult calls
                // startMakeItYours once a session exists.
                if (!UserSessionManager.getInstance().isLogin()) {
                    // 用户未登录，跳转到登录页
                    RouteHelper.navigateForResult(ZenreLioVideoDetailActivity.this, "/module_login/LoginActivity", LOGIN_REQUEST_CODE);
                } else {
                    startMakeItYours();
                }
            }
        });

        binding.llShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed state is recognised by a max of exactly 2 lines; 100 serves as the
                // expanded cap, and any other value counts as expanded.
                if (binding.tvIdea.getMaxLines() == 2) {
                    // 当前是收起状态，切换为展开
                    binding.tvIdea.setMaxLines(100);
                    binding.tvShowOrHide.setText(getString(R.string.un));
                } else {
                    // 当前是展开状态，切换为收起
                    binding.tvIdea.setMaxLines(2);
                    binding.tvShowOrHide.setText(getString(R.string.tp));
                }
                // Rotation accumulates: one tap turns the arrow 180 degrees, a second brings it to
                // 360, which looks the same as the start.
                binding.ivShowOrHide.animate()
                        .rotationBy(180) // 每次点击旋转 180 度
                        .setDuration(300)
                        .start();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Moves the toolbar content below the status bar by adding the status bar height to its
        // top padding.
        binding.toolBar.setPadding(
                binding.toolBar.getPaddingLeft(),
                binding.toolBar.getPaddingTop() + DensityUtils.getStatusBarHeight(this),
                binding.toolBar.getPaddingRight(),
                binding.toolBar.getPaddingBottom()
        );
        RouteHelper.inject(this);
        // Without an item there is nothing to show or play, and initPlayer dereferences videoItem,
        // so the screen closes first.
        if (videoItem == null) {
            finish();
            return;
        }
        if (videoItem.getZenreLioStoryAndRoleContent() != null) {
            binding.tvIdea.setStoryContent(videoItem.getZenreLioStoryAndRoleContent().getStoryContent(), videoItem.getZenreLioStoryAndRoleContent().getRoleList());
        }
        binding.tvLanguage.setText(CountryManager.getInstance().getLanguage(videoItem.getLang()).getLocalName());
        binding.tvDuration.setText(videoItem.getSelectDurationStr());
        binding.tvAspectRatio.setText(videoItem.getAspectRatioLabel());
        initPlayer();
        // Line count is only known after layout, so the toggle check is posted to run once tvIdea
        // has been measured.
        binding.tvIdea.post(() -> updateIdeaToggleVisibility());
        binding.tvShowOrHide.setText(getString(R.string.tp));
    }

    public final void initPlayer() {
        player = new ExoPlayer.Builder(this).build();
        binding.videoView.setPlayer(player);
        // Built-in controls are hidden; the play icon and the touch handler drive playback
        // instead.
        binding.videoView.setUseController(false);

        MediaItem mediaItem = MediaItem.fromUri(videoItem.getVideoRemotePath());
        player.setMediaItem(mediaItem);
        // prepare only buffers, since play() is never called here; playback waits for the play
        // button or the touch handler.
        player.prepare();

        applyAspectRatio(videoItem.getAspectRatioLabel());

        player.addListener(new Player.Listener() {
            void hideCover(){
                if (binding != null) {
                    binding.ivCover.setVisibility(View.GONE);
                }
            }
            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                // After the end, loading changes are ignored so no spinner appears over the replay
                // icon.
                if (ended) return;
                LogUtils.debug("---exoPlayer---isLoading",isLoading + "");
                if (isLoading) {
                    // While the play icon is visible the user has not started or has paused, so
                    // buffering shows no spinner.
                    if (binding.ivPlay.getVisibility() == View.VISIBLE) {
                        binding.progressBar.setVisibility(View.GONE);
                    } else {
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if(ended) return;
                LogUtils.debug("---exoPlayer---:isPlaying",isPlaying + "");
                // 视频开始播放也表示加载完成
                if (binding.ivCover.getVisibility() == View.VISIBLE) {
                    // The cover is hidden 500 ms later rather than at once, and hideCover checks
                    // binding before touching it.
                    binding.ivCover.postDelayed(this::hideCover, 500);
                }
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                LogUtils.debug("---exoPlayer---:state",state + "");
                // On end the cover and play icon come back and the video view hides; ended then
                // makes the next play tap rewind.
                if (state == Player.STATE_ENDED) {
                    binding.ivPlay.setVisibility(View.VISIBLE);
                    binding.ivCover.setVisibility(View.VISIBLE);
                    binding.videoView.setVisibility(View.GONE);
                    ended = true;
                }
            }
        });
    }

    public final void onPlayButtonClicked(View view) {
        binding.ivPlay.performClick();
    }

    /**
     * Sizes the video and cover from the ratio label. If dpToPx(273) returns 819, 9:16 gives a
     * height of 819*16/9 = 1456 px and leaves the top margin alone. For 16:9 on a 1080 px screen
     * the height is 1080*9/16 = 607 px, with a 126 dp top shift; any other label gives a square as
     * wide as the screen with a 44 dp shift.
     */
    public final void applyAspectRatio(String aspectRatio) {
        int targetWidth;
        int targetHeight;
        if ("9:16".equals(aspectRatio)) {
            // 竖屏：宽273dp → 转换为实际像素
            targetWidth = DensityUtils.dpToPx(273);
            targetHeight = targetWidth * 16 / 9; // 保持比例
        } else if ("16:9".equals(aspectRatio)) {
            // 横屏：宽100%屏幕宽度（假设设置为屏幕宽度）
            targetWidth = ScreenUtils.getScreenWidth();
            targetHeight = targetWidth * 9 / 16;
            adjustTopMargin(DensityUtils.dpToPx(126));
        } else {
            // 默认大小，可选
            targetWidth = ScreenUtils.getScreenWidth();
            targetHeight = targetWidth;
            adjustTopMargin(DensityUtils.dpToPx(44));
        }

        // The cast needs videoView's parent to be a RelativeLayout. The cover receives this same
        // params object, so both views share one size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.videoView.getLayoutParams();
        params.width = targetWidth;
        params.height = targetHeight;
        binding.videoView.setLayoutParams(params);
        binding.ivCover.setLayoutParams(params);

        // 用 Glide 加载视频首帧图作为封面
        Glide.with(this)
                .load(videoItem.getSnapshotRemotePath())
                .placeholder(R.color.r)
                .error(R.color.r)
                .centerCrop()
                .into(binding.ivCover);
    }

    /**
     * Margins come from rlVideo's own padding: left, right and bottom margins equal its padding,
     * and the top margin is top padding plus the offset. With 0 top padding and a 126 dp offset,
     * the top margin is 126 dp.
     */
    public final void adjustTopMargin(int topMarginPx) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.rlVideo.getLayoutParams();
        layoutParams.setMargins(binding.rlVideo.getPaddingLeft(), binding.rlVideo.getPaddingTop() + topMarginPx,
                binding.rlVideo.getPaddingRight(), binding.rlVideo.getPaddingBottom());
        binding.rlVideo.setLayoutParams(layoutParams);
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    @Override
    public boolean useImmersiveMode() {
        return true;
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; the session state alone decides whether to continue after
        // login.
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (UserSessionManager.getInstance().isLogin()) {
                startMakeItYours();
            }
        }
    }

    /**
     * 点击了 Make it yours 按钮，跳转到脚本生成页
     */
    public final void startMakeItYours() {
        // Both the analytics and the routing read the item, so a null item does nothing.
        if (videoItem == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("case_id", videoItem.getExploreVideoId());
        params.put("case_duration", videoItem.getSelectDurationStr());
        params.put("case_language", CountryManager.getInstance().getLanguage(videoItem.getLang()).getLocalName());
        params.put("case_ratio", videoItem.getAspectRatioLabel());
        List<String> roles = new ArrayList<>();
        // case_characters is left out when there is no story content or no role list.
        if (videoItem.getZenreLioStoryAndRoleContent() != null && videoItem.getZenreLioStoryAndRoleContent().getRoleList() != null)
            params.put("case_characters", CharacterJoiner.join(videoItem.getZenreLioStoryAndRoleContent().getRoleList()));
        Analytics.getInstance().logEventWithParams("ai_film_casesquare_click_make_it_yours", params);
        // These keys must match the extras read by ZenreLioGenerateScriptActivity's injector.
        Map<String, Object> routerParams = new HashMap<>();
        // With no story content, video_idea is not sent and the script screen keeps its field
        // default.
        if (videoItem.getZenreLioStoryAndRoleContent() != null) {
            routerParams.put("video_idea", videoItem.getZenreLioStoryAndRoleContent().getStoryContent());
        }
        routerParams.put("language_id", videoItem.getLang());
        routerParams.put("video_duration", videoItem.getSelectDuration());
        routerParams.put("video_ratio", videoItem.getAspectRatio());
        routerParams.put("video_motion", videoItem.getIsImageToVideo());
        routerParams.put("AI_FILM_ITEM", videoItem);
        RouteHelper.navigate("/module_ai_film/ZenreLioGenerateScriptActivity", routerParams);
        // Finishing after navigating means back from the script screen does not return here.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only after the base teardown has run.
        releasePlayer();
    }

    public final void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling the field lets onPause and repeated calls skip a released player.
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 根据实际显示行数设置菜单按钮可见性
     * 仅当行数大于1时显示按钮
     */
    private void updateIdeaToggleVisibility() {
        int lineCount = binding.tvIdea.getLineCount();
        Log.d("tvIdea", "正确行数: " + lineCount);
        // Zero lines (empty text) and one line both hide the show-more control.
        if (lineCount <= 1) {
            binding.llShowMore.setVisibility(View.GONE);
        } else {
            // 行数大于1，显示按钮
            binding.llShowMore.setVisibility(View.VISIBLE);
        }
    }
}

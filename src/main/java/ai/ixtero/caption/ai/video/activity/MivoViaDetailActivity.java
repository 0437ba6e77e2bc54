/*
 * Shows one explore video item that ARouter injects, putting its idea, language, duration, ratio,
 * model, motion, style and voice into text views and playing its remote video in an ExoPlayer laid
 * over a cover image. initView must inject the item before reading it, then initPlayer builds the
 * player, sizes the view from the ratio label and adds a listener that switches between cover,
 * play button, progress bar and video view. The shared ended flag tells that listener and the play
 * button whether playback reached its end. The generate button needs a login: it either routes to
 * login and resumes in onActivityResult, or logs an analytics event, routes to the script setting
 * screen and finishes. The player is paused in onPause and released in onDestroy.
 */
package ai.ixtero.caption.ai.video.activity;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ExploreVideoItem;

import analytics.Analytics;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import binding.MivoViaDetailBinding;

import java.util.HashMap;
import java.util.Map;

import app.widget.OnBackClickListener;

import cn.norvofen.caption.R;

import route.RouteHelper;

import viewmodel.AiVideoDetailViewModel;

/**
 * 视频详情
 */
@Route(path = "/module_ai_video/MivoViaDetailActivity")
public class MivoViaDetailActivity extends BaseActivity<MivoViaDetailBinding, AiVideoDetailViewModel> {

    /**
     * Request code for the login route; onActivityResult checks it to know that the result came
     * back from login.
     */
    public static final int REQUEST_LOGIN = 901;

    /**
     * Filled by RouteHelper.inject in initView from the route extra "video_item"; it is null
     * before that, and initView finishes the activity if it is still null.
     */
    @Autowired(name = "video_item")
    public ExploreVideoItem videoItem;

    /**
     * Created in initPlayer and set back to null by releasePlayer; the click and touch listeners
     * call it without checking for null.
     */
    public ExoPlayer player;

    /**
     * Set true when playback reaches STATE_ENDED and cleared when the play button starts playback
     * again; while it is true, the loading and playing callbacks return early and leave the cover,
     * play button and progress bar as they are.
     */
    public boolean ended = false;


    /**
     * Pushes the video container down by top pixels. Each margin is taken from the container's own
     * padding, so the left, right and bottom margins end up equal to its padding.
     */
    private void setVideoTopMargin(int top) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.rlVideo.getLayoutParams();
        layoutParams.setMargins(binding.rlVideo.getPaddingLeft(),
                binding.rlVideo.getPaddingTop() + top,
                binding.rlVideo.getPaddingRight(),
                binding.rlVideo.getPaddingBottom());
        binding.rlVideo.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the video view to the label. "9:16" uses a fixed 273dp width and height width*16/9, so
     * 819px gives 1456px, and it leaves the top margin unchanged. "16:9" uses the screen width and
     * integer division, so 1080px gives 607px, and it adds a 126dp top margin. Any other label,
     * null included, gives a square of screen width with a 44dp margin.
     */
    private void applyVideoRatio(String aspectRatioLabel) {

        int width;
        int height;

        if ("9:16".equals(aspectRatioLabel)) {
            width = DensityUtils.dpToPx(273);
            height = (width * 16) / 9;
        } else if ("16:9".equals(aspectRatioLabel)) {
            width = ScreenUtils.getScreenWidth();
            height = (width * 9) / 16;
            setVideoTopMargin(DensityUtils.dpToPx(126));
        } else { // any other ratio: square
            width = ScreenUtils.getScreenWidth();
            height = width;
            setVideoTopMargin(DensityUtils.dpToPx(44));
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.videoView.getLayoutParams();
        params.width = width;
        params.height = height;
        binding.videoView.setLayoutParams(params);
        // The cover gets the same params object as the video, so it has exactly the same size.
        binding.ivCover.setLayoutParams(params);


        Glide.with(this).load(videoItem.getSnapshotRemotePath())
                .placeholder(R.drawable.video_cover_placeholder)
                .error(R.drawable.video_cover_placeholder)
                .centerCrop()
                .into(binding.ivCover);
    }

    /**
     * Does nothing without an item. It builds two maps: display values (names, labels, local
     * language name) for the analytics event, and ids for the next screen's parameters. It then
     * finishes this screen, so back does not return here.
     */
    private void goToGenerate() {
        if (videoItem == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", videoItem.getExploreVideoId());
        params.put("idea_content", videoItem.getIdea());
        params.put("language_name", CountryManager.getInstance().findLanguage(videoItem.getLang()).getLocalName());
        params.put("video_duration", videoItem.getActualDuration());
        params.put("request_duration", videoItem.getSelectDurationStr());
        params.put("aspect_ratio", videoItem.getAspectRatioLabel());
        params.put("generate_model", videoItem.getModelCategoryStr());
        params.put("style_eng_name", videoItem.getStyleName());
        params.put("voice", videoItem.getVoiceName());
        Analytics.getInstance().logEventWithParams(
                "clickExploreMakeItYours",
                params
        );
        Map<String, Object> parms = new HashMap<>();
        parms.put("video_idea", videoItem.getIdea());
        parms.put("language_id", videoItem.getLang());
        parms.put("video_duration", videoItem.getSelectDuration());
        parms.put("video_ratio", videoItem.getAspectRatio());
        parms.put("style_id", videoItem.getStyleId());
        parms.put("voice_id", videoItem.getVoiceId());
        parms.put("video_motion", videoItem.getIsImageToVideo());
        // The idea-to-video flow starts on the script setting screen, which takes the idea, language and
        // duration (it has no ratio, style or voice choice).
        RouteHelper.navigateWithObjectParams("/module_ai_video/MivoViaScriptSettingActivity", parms);
        finish();
    }

    /**
     * Prepares the remote URL without starting it. Playback begins only through the play button,
     * the cover or a tap on the video.
     */
    private void initPlayer() {
        player = new ExoPlayer.Builder(this).build();
        binding.videoView.setPlayer(player);
        binding.videoView.setUseController(false); // 隐藏系统控制面板

        String url = videoItem.getVideoRemotePath();
        MediaItem mediaItem = MediaItem.fromUri(url);
        player.setMediaItem(mediaItem);

        player.prepare();

        applyVideoRatio(videoItem.getAspectRatioLabel());

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                LogUtils.d("---exoPlayer---:state", state + "");
                // When playback ends, the play button and cover come back and the video view is
                // hidden, so the next play click takes the replay path.
                if (state == Player.STATE_ENDED) {
                    // 播放结束时显示播放按钮
                    binding.ivPlay.setVisibility(View.VISIBLE);
                    binding.ivCover.setVisibility(View.VISIBLE);
                    binding.videoView.setVisibility(View.GONE);
                    ended = true;
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                if (ended) return;

                LogUtils.d("---exoPlayer---isLoading", isLoading + "");
                // The spinner shows only if the play button is hidden, that is, after the user
                // pressed play. Buffering that prepare starts before the first play leaves just
                // the play button on screen.
                if (isLoading) {
                    // 显示进度条
                    if (binding.ivPlay.getVisibility() == View.VISIBLE) {
                        binding.progressBar.setVisibility(View.GONE);
                    } else {
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 隐藏进度条
                    binding.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (ended) return;
                LogUtils.d("---exoPlayer---:isPlaying", isPlaying + "");
                // The cover is hidden 500ms after the playing state changes, not at once, so it
                // stays over the view briefly; hideCover checks binding first because the delayed
                // call runs later.
                if (binding.ivCover.getVisibility() == View.VISIBLE) {
                    binding.ivCover.postDelayed(this::hideCover, 500);
                }
                binding.progressBar.setVisibility(View.GONE);
            }

            private void hideCover() {
                if (binding != null) {
                    binding.ivCover.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Setting player to null after release makes a second call do nothing, and onPause skips
     * pausing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }


    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // A tap on the cover behaves exactly like a tap on the play button.
        binding.ivCover.setOnClickListener(this::onPlayButtonClick);

        binding.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a first play, the progress bar shows until playing starts. After the end, it
                // seeks to 0 so playback restarts from the beginning. Both paths then show the
                // video and play.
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
                // Play/pause toggles only on ACTION_UP. Returning true consumes every event of the
                // gesture, so the view keeps receiving them up to the release.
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
                // Without a login, the login screen opens for a result, and goToGenerate runs from
                // onActivityResult instead.
                if (!UserSessionManager.getInstance().isLoggedIn()) {
                    RouteHelper.navigateForResult(MivoViaDetailActivity.this, "/module_login/LoginActivity", REQUEST_LOGIN);
                    return;
                }
                goToGenerate();
            }
        });

    }

    /**
     * Calls ivPlay's click listener through performClick, so the cover and the button share one
     * play path.
     */
    public final void onPlayButtonClick(View v) {
        binding.ivPlay.performClick();
    }

    @Override
    public void initView() {
        super.initView();
        // Adds the status bar height to the toolbar's top padding, since the activity draws edge
        // to edge (see enableEdgeToEdge).
        binding.toolBar.setPadding(binding.toolBar.getPaddingLeft(), binding.toolBar.getPaddingTop() + DensityUtils.getStatusBarHeight(this), binding.toolBar.getPaddingRight(), binding.toolBar.getPaddingBottom());

        // Must run before the null check and every use of videoItem, because injection is what
        // assigns it.
        RouteHelper.inject(this);
        if (videoItem == null) {
            finish();
            return;
        }

        binding.tvIdea.setText(videoItem.getIdea());
        binding.tvLanguage.setText(CountryManager.getInstance().findLanguage(videoItem.getLang()).getLocalName());
        binding.tvDuration.setText(videoItem.getSelectDurationStr());
        binding.tvAspectRatio.setText(videoItem.getAspectRatioLabel());
        // A model category of 1 shows the general label and anything else shows best; motion 0
        // shows off and any other value shows the motion tip.
        binding.tvModel.setText(videoItem.getModelCategory() == 1 ? getString(R.string.ai_video_gen_model_general) : getString(R.string.ai_video_gen_model_best));
        binding.tvMotion.setText(videoItem.getIsImageToVideo() == 0 ? getString(R.string.common_off) : getString(R.string.ai_video_gen_video_motion_tip));
        binding.tvStyle.setText(videoItem.getStyleName());
        binding.tvVoice.setText(videoItem.getVoiceName());

        initPlayer();

    }

    @Override
    public boolean enableEdgeToEdge() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the current login state alone decides whether to go on to
        // generation.
        if (requestCode == REQUEST_LOGIN) {
            if (UserSessionManager.getInstance().isLoggedIn()) {
                goToGenerate();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is created only in initPlayer, so when initView finished early with no item
        // it is still null here and releasePlayer skips it.
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers both a player that was never created and one already released.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public MivoViaDetailBinding createBinding() {
        return MivoViaDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public AiVideoDetailViewModel createViewModel() {
        return new ViewModelProvider(this).get(AiVideoDetailViewModel.class);
    }
}

/*
 * Runs the AI-video edit screen. It looks up the local history row for `editId`, loads the stored
 * clip edit, and then polls the server order every 3 seconds until the loading view reports it
 * ready or failed. Once the order is ready, it builds captions, the player timeline and the
 * background-music label. It also opens the scene, caption/effect and music panels, and runs
 * export, which branches on pro status, order pay type, a watermark dialog and rewarded ads. Edit
 * state lives in the `CaptionEditStore` singleton: it is saved through the view model and cleared
 * in `onDestroy`.
 */
package ai.ixtero.caption.ai.video.activity;

import androidx.annotation.Nullable;

import ai.ixtero.caption.ai.video.MivoViaPingbackModel;
import ai.ixtero.caption.ai.video.view.MivoViaBackgroundMusicView;
import ai.ixtero.caption.ai.video.view.MivoViaBottomEditView;
import ai.ixtero.caption.ai.video.view.MivoViaEditVideoView;
import ai.ixtero.caption.ai.video.view.MivoViaSceneView;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.ExportProgressDialog;
import ai.ixtero.caption.comm.dialog.DismissDialog;
import ai.ixtero.caption.comm.dialog.PermissionDialog;
import ai.ixtero.caption.comm.dialog.ProTemplateDialog;
import ai.ixtero.caption.comm.dialog.GetProDialog2;
import ai.ixtero.caption.comm.dialog.GetProDialog3;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.effect.EffectAssGenerator;
import ai.ixtero.caption.comm.enums.SourceType;
import ai.ixtero.caption.comm.event.CustomEffectEvent;
import ai.ixtero.caption.comm.event.TemplateEvent;
import ai.ixtero.caption.comm.manager.AdManager;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.DialogHelper;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionUserModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SceneVideoHistoryResponse;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.widget.BackgroundMusicSelectView;
import ai.ixtero.caption.comm.widget.CustomHorizontalScrollView;
import ai.ixtero.caption.comm.widget.FloatRange;
import ai.ixtero.caption.edit.widget.ExportView;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;
import base.BaseActivity;
import caption.ui.EffectTabView;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;
import binding.MivoViaEditBinding;
import app.dialog.ContentReportDialog;
import app.dialog.RatingFeedbackDialog;
import app.events.EventPoster;
import app.net.JsonCallback;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;
import route.RouteHelper;
import app.caption.rect.CaptionRectUtils;
import app.mivovia.MivoViaViewModel;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import androidx.core.content.ContextCompat;
import com.meicam.sdk.NvsTimeline;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_ai_video/MivoViaEditActivity")
public class MivoViaEditActivity extends BaseActivity<MivoViaEditBinding, MivoViaViewModel> {

    /**
     * Duration in milliseconds shared by every panel and video translate/scale animation on this
     * screen.
     */
    public static final int PANEL_ANIMATION_DURATION = 150;
    /**
     * Height threshold for bottom panels: `showBottomPanel` moves or shrinks the video only for
     * panels taller than this. The music panel (592dp) and the caption panel (350dp) both exceed
     * it.
     */
    public static final int BOTTOM_PANEL_HEIGHT = DensityUtils.dp(177);
    /**
     * Extra upward shift applied to the video view in `adjustVideoForBottom`, on top of centring
     * it in the space left above the panel.
     */
    public static final int VIDEO_TRANSLATE_OFFSET = DensityUtils.dp(85);

    public GetProDialog3 adsDialog;
    public RatingFeedbackDialog surveyDialog;
    public ProTemplateDialog effectDialog;
    public PermissionDialog tipDialog;
    public ContentReportDialog shareDialog;
    public Dialog loadingDialog;
    public ExportProgressDialog exportProgressDialog;
    public GetProDialog2 watermarkDialog;

    public MivoViaSceneView scenePanel;

    public KeyboardHeightProvider scrollHelper;

    public Handler mainHandler;

    /**
     * Passed to `viewModel.applyRatio` when the clip edit arrives. If that call reports a change,
     * the edit is saved immediately.
     */
    @Autowired(name = "ratio_type")
    public int ratioType;
    /**
     * Key of the local history rows. It is used to read the server project id and to write the
     * order's `captionState` once generation finishes or fails.
     */
    @Autowired(name = "edit_id")
    public long editId;
    /**
     * Launch source. Empty means a first entry, which the `is_re_entry` analytics value reflects.
     * A non-empty value changes the loading UI shown while polling and the `enter_source`
     * analytics value.
     */
    @Autowired(name = "from")
    public String entrySource;
    /**
     * `orderId` comes from the clip edit info, narrowed to int. `projectId` is the history row's
     * `serverId`, or 0 when no row exists, and every order-detail poll uses it.
     */
    public int orderId;
    public long projectId;

    /**
     * Credits badge, inflated once by `updateCredits` and reused on later refreshes.
     */
    public View creditsView;
    /**
     * True until the first order-info delivery. The one-time setup in the order observer runs only
     * while it is still set.
     */
    public boolean firstLoad = true;
    /**
     * `exporting` is true from `startExport` until the compile completes or fails.
     * `exportCancelled` is set by the progress dialog's cancel action, so a later completion
     * callback is ignored.
     */
    public boolean exporting = false;
    public boolean exportCancelled = false;

    /**
     * Null until the bind in `initData` connects. Every use checks for null, because order info
     * can arrive before the connection does.
     */
    public PollOrderDetailService pollService;
    public static final String TAG = MivoViaEditActivity.class.getSimpleName();
    public static final String FROM_NOTIFICATION = "Notification";
    public static final String FROM_MAIN_ACTIVITY = "MainActivity";

    public EffectTabView captionPanel;
    /**
     * Time ranges parallel to the caption list, with the same index for the same caption.
     * `seekCaption` returns these indexes and hands them to `CaptionEditStore.getCaption`, so the
     * list must be rebuilt whenever the captions change.
     */
    public final List<FloatRange> captionTimeRanges = new ArrayList<>();
    /**
     * `effectItems` and `templateEffectItems` are cleared and refilled by the observers rather
     * than replaced, so the list objects themselves stay the same for the lifetime of the
     * activity.
     */
    public List<EffectResponse.EffectItem> effectItems = new ArrayList<>();
    public List<EffectResponse.EffectItem> templateEffectItems = new ArrayList<>();
    public AppOrderInfo orderInfo;
    /**
     * Mirrors whether the scene panel container is visible. The back key uses it to close that
     * panel before leaving the screen.
     */
    public boolean scenePanelShown = false;
    /**
     * Index of the caption currently on screen in `captionTimeRanges`, or -1 when the play
     * position is outside every caption.
     */
    public int currentCaptionIndex = -1;
    /**
     * Holds the track picked while its file is still downloading. The download-result observer
     * applies this stored value, not the one from the click.
     */
    public MivoViaMusicResponse.Music selectedMusic = null;
    /**
     * Set the first time the view model reports that pro is needed, and never cleared in this
     * class. From then on, type-28 events no longer change the preview effect.
     */
    public boolean effectLocked = false;

    public BackgroundMusicSelectView musicSelectView;

    /**
     * Last keyboard height reported by `scrollHelper`, kept so that `onScrollChanged` can detect
     * the open and close transitions.
     */
    public int scrollPosition = 0;

    /**
     * Keeps the bound polling service so order changes can be pushed to it. A disconnect leaves
     * the last reference in place.
     */
    public ServiceConnection pollServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PollOrderDetailService.PollBinder binder = (PollOrderDetailService.PollBinder) service;
            pollService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Closes whichever bottom panel is open and restores the preview. The panel slides down only
     * when its `translationY` is 0, meaning it is fully shown. At the end of the slide every child
     * is hidden, so the next `show*Panel` call makes just its own view visible. Playback is
     * allowed again before the video animates back to full size.
     */
    private void showControls() {
        binding.editVideo.setCanPlayVideo(true);
        binding.backgroundMusic.setVisibility(View.VISIBLE);
        if (binding.containerView.getTranslationY() == 0) {

            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.containerView, "translationY", new float[]{0, binding.containerView.getHeight()}).setDuration(PANEL_ANIMATION_DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    int childCount = binding.containerView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        binding.containerView.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            });
            animator.start();
        }
        animateVideoIn();
    }

    /**
     * Sends export progress to the inline export view and, when it is open, to the progress
     * dialog. The two stay in step whichever one the user is looking at.
     */
    private void updateProgress(int progress) {
        if (binding != null) {
            binding.exportView.setProgress(progress);
        }

        if (exportProgressDialog != null && exportProgressDialog.isShowing()) {
            exportProgressDialog.setProgress(progress);
        }
    }

    /**
     * Treats the tracks of audio track group index 1 as the background music, so at least two
     * groups must exist. State 0 shows the first track's original file name, and state 1 is used
     * when the group is empty.
     */
    public final void updateMusicName() {
        List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getAudioTracks().get(1).getTracks();
        if (!tracks.isEmpty()) {
            String name = tracks.get(0).getResourceOriName();
            binding.backgroundMusic.setMusicName(name);
            binding.backgroundMusic.setMusicViewState(0);
        } else {
            binding.backgroundMusic.setMusicViewState(1);
        }
    }

    /**
     * Called on every player tick with a position in the same unit as `captionTimeRanges`
     * (milliseconds from `TimeUtils.toMillis`). The loop does not stop early, so when ranges
     * overlap the last match wins. For example, with ranges 0–1500 and 1500–3000 and
     * `currentCaptionIndex` 0, a position of 1800 that falls only in the second range gives index
     * 1. That counts as a change, so the effect is regenerated and the caption is redrawn. A
     * further tick at 1900 only updates the subtitle.
     */
    public final void seekCaption(long position) {
        int captionIndex = -1;
        for (int i = 0; i < captionTimeRanges.size(); i++) {
            FloatRange floatRange = captionTimeRanges.get(i);
            if (floatRange.contains(position)) {
                captionIndex = i;
            }
        }
        // Leaving every caption only resets the index. No redraw happens here, so returning to any
        // caption, even the same one, counts as a change.
        if (captionIndex == -1) {
            if (currentCaptionIndex != -1) {
                currentCaptionIndex = -1;
            }
        } else if (captionIndex != currentCaptionIndex) {
            currentCaptionIndex = captionIndex;
            // `currentCaptionIndex` must already hold the new index, because `applyCaptionEffect`
            // reads the field rather than taking a parameter.
            applyCaptionEffect();
            CaptionItemModel captionItemModel = CaptionEditStore.getInstance().getCaption(captionIndex);
            // The index is stored before this check. A missing caption is therefore not retried on
            // later ticks in the same range, which go to the plain subtitle update instead.
            if (captionItemModel == null) {
                return;
            }
            binding.editVideo.updateCaption(captionItemModel);
            binding.editVideo.updateCaptionText(captionItemModel.getS(), captionItemModel);
            binding.editVideo.updateSubtitleAt(position);
        } else {
            binding.editVideo.updateSubtitleAt(position);
        }
    }

    /**
     * Inflates the badge and wires its click to the subscription screen only on the first call.
     * Every call rewrites the text with the user's remaining credits, and the old text stays in
     * place while the pro user info is null.
     */
    public final void updateCredits() {
        if (creditsView == null) {
            creditsView = LayoutInflater.from(this).inflate(R.layout.credits_badge, null, false);
            ((MivoViaEditBinding) binding).flProContainer.addView(creditsView);
            ((MivoViaEditBinding) binding).flProContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "ai_video_preview_page");
                }
            });
        }
        TextView proText = (TextView) creditsView.findViewById(R.id.tv_credits);
        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        if (userInfo != null) {
            proText.setText(String.valueOf(userInfo.getLeftCredits()));
        }
    }

    /**
     * Sets up listeners and helpers that need the binding. Injection runs before anything reads
     * `ratioType`, `editId` or `entrySource`, which happens later in `initData`.
     */
    @Override
    public void initView() {
        super.initView();
        RouteHelper.inject(this);
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.status_bar));
        // Resets the shared caption-rect state on entry. `onDestroy` resets it again, so nothing
        // carries over between edit sessions.
        CaptionRectUtils.reset();
        updateCredits();
        mainHandler = new Handler(Looper.getMainLooper());
        // Timeline scroll drives the player. Type 1 stops playback first, so a drag is not
        // overridden by the running position, and every scroll type then seeks by the horizontal
        // offset `l`.
        binding.videoLine.setOnScrollChangeListener(new CustomHorizontalScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(CustomHorizontalScrollView view, int l, int t, int type) {
                if (type == 1) {
                    binding.editVideo.stopPlaybackIfRunning();
                }
                binding.editVideo.seekByOffset(l, type);
            }
        });
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export proceeds directly unless the permission type is `DONT_ALLOW`. In that
                // case permissions are requested, and the explanation dialog appears only if that
                // request does not lead to export.
                if (PermissionManager.getPermissionType(MivoViaEditActivity.this) != PermissionManager.PermissionType.DONT_ALLOW) {
                    startExportFlow();
                } else {
                    requestPermission(() -> showTipDialog());
                }
            }
        });


        binding.ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.flReport.setVisibility(View.VISIBLE);
            }
        });
        binding.rlReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
                binding.flReport.setVisibility(View.GONE);
            }
        });
        // Tapping the report overlay outside its menu hides it again.
        binding.flReport.setOnClickListener(v -> hideVideoTip(v));

        // The three bottom-bar buttons open the scene, music and template panels. Each click is
        // also tracked. The left button stops playback first, because the scene panel covers the
        // preview.
        binding.bottomEditView.setOnBottomEditListener(new MivoViaBottomEditView.BottomEditListener() {
            @Override
            public void onLeftClick() {
                binding.editVideo.stopPlaybackIfRunning();

                showScenePanel();
                Analytics.getInstance().track("click_nav_edit_image");
            }

            @Override
            public void onRightClick() {
                showCaptionPanel(0);
                Analytics.getInstance().track("click_nav_templates");
            }

            @Override
            public void onCenterClick() {
                showMusicPanel();
                Analytics.getInstance().track("click_nav_music");
            }
        });

        binding.backgroundMusic.setOnHandlerListener(new MivoViaBackgroundMusicView.MusicViewListener() {
            @Override
            public void onActionClick() {
                // After the view model resets the order's tracks, the label and the player's audio
                // are both refreshed, so neither keeps showing the old track list.
                viewModel.resetOrderTracks(orderId);
                updateMusicName();
                binding.editVideo.refreshAudio();
            }

            @Override
            public void onRootClick() {
                showMusicPanel();
            }
        });

        // Created only once. The observer forwards each keyboard-height change to
        // `onScrollChanged`, and the helper is started in `initData` and released in `onDestroy`.
        if (scrollHelper == null) {
            scrollHelper = new KeyboardHeightProvider(this, binding.root);
            scrollHelper.setObserver((newScrollPos, lastScrollPos) -> onScrollChanged(newScrollPos, lastScrollPos));
        }

        // Root padding follows the system bars, IME and cutout. See `applyWindowInsets`.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, (v, insets) -> applyWindowInsets(v, insets));
    }

    /**
     * Dispatches broadcast events by numeric type. Types 93 and 150 are cast to
     * `CustomEffectEvent` and `TemplateEvent`, so posting those types with another event class
     * would throw a `ClassCastException`. Most branches end by hiding the progress indicator that
     * a type-53 event showed.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event.getType() == 8) {
            binding.editVideo.stopPlaybackIfRunning();
        } else if (event.getType() == 93) {
            applyEffect(((CustomEffectEvent) event).getLongData());
            hideProgress();
        } else if (event.getType() == 28) {
            // Once `effectLocked` is set, this event leaves the preview effect unchanged, and the
            // progress indicator is not hidden either.
            if (effectLocked) {
                return;
            }
            binding.editVideo.setEffectId(CaptionEditStore.getInstance().getEditInfo().getEffectId());
            binding.editVideo.updateSubtitleAtCurrent();
            hideProgress();
        } else if (event.getType() == 69) {
            // Only an int payload of 1 resets the preview to effect id 0. Any other payload just
            // hides progress.
            if (event.getIntData() == 1) {
                applyEffect(0);
            }
            hideProgress();
        } else if (event.getType() == 62) {
            updateCredits();
            if (scenePanel != null) {
                scenePanel.refreshCredits();
            }
        } else if (event.getType() == 53) {
            showProgress();
        } else if (event.getType() == 54) {
            hideProgress();
        } else if (event.getType() == 150) {
            // The template is copied when the event arrives, but it is written 500 ms later into
            // whatever caption info the store holds at that moment. The write is skipped if either
            // value is null.
            TemplateItem d = TemplateItem.copy(((TemplateEvent) event).getTemplateItem());
            binding.root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
                    if (d == null || captionInfo == null) {
                        return;
                    }
                    captionInfo.setTemplateItem(d);
                }
            }, 500);
        }
    }

    @Override
    public boolean useDefaultTheme() {
        return true;
    }

    /**
     * Starts the load chain and registers every observer. `loadOrderMeta` → `loadClipEdit` →
     * clip-edit observer → `loadOrderDetail` → order observer, which keeps re-polling until the
     * order settles.
     */
    @Override
    public void initData() {
        super.initData();
        // The service is unbound in `onDestroy`. `pollService` stays null until
        // `onServiceConnected` runs.
        bindService(new Intent(this, PollOrderDetailService.class), pollServiceConnection, Context.BIND_AUTO_CREATE);
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(entrySource)) {
            params.put("is_re_entry", 0);
        } else {
            params.put("is_re_entry", 1);
        }
        Analytics.getInstance().trackWithParams("show_ai_video_loading_page", params);
        // A reward ad is preloaded only for non-pro users with no free AI-video generations left,
        // which lets checkAdWatch skip the load step. Nothing is preloaded while the user info is
        // still null.
        if (!ProUserManager.getInstance().isPro() && ProUserManager.getInstance().getProUserInfo() != null && ProUserManager.getInstance().getProUserInfo().getMivoViaLeftFreeCnt() <= 0) {
            if (!AdManager.getInstance().isRewardedAdLoaded()) {
                AdManager.getInstance().loadRewardedAd("" + UserSessionManager.getInstance().getUserId(), null);
            }
        }

        loadOrderMeta();

        // Handles a resolved resource as a map. A missing id becomes -1 and missing paths become
        // empty strings. The preview and timeline are refreshed only when `updateClipItemPath`
        // reports that a clip actually changed, while the scene panel is reloaded either way.
        viewModel.getResourceMap().observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> longStringMap) {
                long clipId = longStringMap.get("id") == null ? -1 : (Long) longStringMap.get("id");
                String path = longStringMap.get("filePath") == null ? "" : (String) longStringMap.get("filePath");
                String url = longStringMap.get("remoteUrl") == null ? "" : (String) longStringMap.get("remoteUrl");
                boolean refresh = viewModel.updateClipItemPath(clipId, path, url);
                if (scenePanel != null) {
                    scenePanel.reload();
                }
                if (refresh) {
                    binding.editVideo.resumePlayback();
                    binding.videoLine.updateDuration();
                }
            }
        });
        // Any code other than -1 is treated as success and applies `selectedMusic`, so that field
        // must still hold the track whose download just finished.
        viewModel.getDownloadResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                if (code != -1) {
                    viewModel.applyAiMusic(selectedMusic, orderId);
                    binding.editVideo.refreshAudio();
                    if (musicSelectView != null) {
                        musicSelectView.setIsDownloading(false);
                    }
                    updateMusicName();
                    showControls();
                }
            }
        });

        // Arrives once the local clip edit is loaded. It stores the edit in the shared store and
        // derives `orderId`, and saves right away if the ratio had to change. A notification entry
        // shows the blocking loading dialog and lays the video out from the stored ratio. Other
        // entries show the progress indicator. Either way, the first order-detail request follows.
        viewModel.getClipEditInfo().observe(this, new Observer<ClipEditInfo>() {
            @Override
            public void onChanged(ClipEditInfo clipEditInfo) {
                CaptionEditStore.getInstance().setEditInfo(clipEditInfo);
                orderId = (int) clipEditInfo.getMivoViaOrderId();
                boolean set = viewModel.applyRatio(ratioType);
                if (set) {
                    setCompileListener(null);
                }
                if (FROM_NOTIFICATION.equals(entrySource)) {
                    showLoadingDialog();
                    binding.videoLine.updateDuration();
                    binding.editVideo.adjustViewRatio(CaptionEditStore.getInstance().getEditInfo().getVideoRatio());
                } else {
                    showProgress();
                }
                viewModel.loadOrderDetail(projectId);
            }
        });
        viewModel.getNeedPro().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                effectLocked = true;
            }
        });


        // A scene resource was chosen for a clip. The index defaults to 0 and the id to 0 when
        // missing. `Math.toIntExact` throws `ArithmeticException` if the index does not fit in an
        // int.
        viewModel.getSceneIndexMap().observe(this, new Observer<Map<String, Long>>() {
            @Override
            public void onChanged(Map<String, Long> mapIn) {
                int index = mapIn.get("index") == null ? 0 : Math.toIntExact(mapIn.get("index"));
                long id = mapIn.get("sceneId") == null ? 0 : mapIn.get("sceneId");
                viewModel.updateClipItemResource(index, id, false);
                binding.videoLine.updateDuration();
                if (scenePanel != null) {
                    scenePanel.reload();
                }
            }
        });

        // Same as the scene handler, but the final `true` marks the id as a video resource rather
        // than a scene image.
        viewModel.getVideoIndexMap().observe(this, new Observer<Map<String, Long>>() {
            @Override
            public void onChanged(Map<String, Long> mapIn) {
                int index = mapIn.get("index") == null ? 0 : Math.toIntExact(mapIn.get("index"));
                long id = mapIn.get("videoId") == null ? 0 : mapIn.get("videoId");
                viewModel.updateClipItemResource(index, id, true);
                binding.videoLine.updateDuration();
                if (scenePanel != null) {
                    scenePanel.reload();
                }
            }
        });
        // States below 20 are still generating and get queried again; 20 is done, above 20 failed
        viewModel.getSceneResponse().observe(this, new Observer<AppOrderInfo.SceneResponse>() {
            @Override
            public void onChanged(AppOrderInfo.SceneResponse response) {
                // Re-queries the same scene after 3000 ms. Each delivery schedules at most one
                // further request, so polling ends once the state reaches 20 or higher.
                if (response.getState() < 20) {
                    mainHandler.postDelayed(() -> viewModel.loadSceneDetail(response.getSceneId()), 3000L);
                } else if (response.getState() == 20) {
                    // The cache path is derived from the image URL. An existing file is used
                    // directly, and a missing one is downloaded as a scene resource.
                    String path = CacheFilePaths.getSceneImagePathByUrl(response.getImageUrl(), false);
                    if (new File(path).exists()) {
                        boolean refresh = viewModel.updateClipItemPath(response.getSceneId(), path, response.getImageUrl());
                        if (refresh) {
                            binding.editVideo.resumePlayback();
                            binding.videoLine.updateDuration();
                        }
                    } else {
                        viewModel.downloadSourceFile(MivoViaEditActivity.this, response.getSceneId(), response.getImageUrl(), SourceType.TYPE_SCENE);
                    }
                } else {
                    // A failed scene resets every clip that used this resource id and reloads the
                    // panel.
                    viewModel.resetClipItemsByResource(response.getSceneId());
                    if (scenePanel != null) {
                        scenePanel.reload();
                    }
                }
            }
        });

        viewModel.getSceneVideoInfo().observe(this, new Observer<SceneVideoHistoryResponse.SceneVideoInfo>() {
            @Override
            public void onChanged(SceneVideoHistoryResponse.SceneVideoInfo response) {
                if (response.getState() < 20) {
                    // Polling here reads `orderInfo`, so this observer must not fire before the
                    // first order info has been delivered.
                    mainHandler.postDelayed(() -> viewModel.loadSceneVideoDetail(orderInfo.getOrderId(), response.getVideoId()), 3000L);
                } else if (response.getState() == 20) {
                    String path = CacheFilePaths.getSceneVideoPathByUrl(response.getVideoUrl(), false);
                    if (new File(path).exists()) {
                        boolean refresh = viewModel.updateClipItemPath(response.getVideoId(), path, response.getVideoUrl());
                        if (refresh) {
                            binding.editVideo.resumePlayback();
                            binding.videoLine.updateDuration();
                        }
                    } else {
                        viewModel.downloadSourceFile(MivoViaEditActivity.this, response.getVideoId(), response.getVideoUrl(), SourceType.TYPE_VIDEO);
                    }
                } else {
                    viewModel.resetClipItemsByResource(response.getVideoId());
                    if (scenePanel != null) {
                        scenePanel.reload();
                    }
                }
            }
        });

        viewModel.getTemplateId().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer templateId) {
                binding.editVideo.setEffectId(templateId);
            }
        });
        // Observe order info results
        viewModel.getOrderInfo().observe(this, new Observer<AppOrderInfo>() {
            @Override
            public void onChanged(AppOrderInfo appOrderInfo) {
                // Tells the polling service which order this screen is showing. `onDestroy` resets
                // it to 0.
                if (pollService != null) {
                    pollService.setCurrentOrderId(appOrderInfo.getOrderId());
                }
                orderInfo = appOrderInfo;
                // One-time setup on the first delivery only. It ensures a default effect for the
                // order language, retries failed resources, stamps the edit time, saves the edit,
                // restores the saved loading style, and sends the entry analytics. `enter_source`
                // is omitted for unknown sources.
                if (firstLoad) {
                    firstLoad = false;
                    viewModel.ensureDefaultEffect(MivoViaEditActivity.this, appOrderInfo.getLang());
                    viewModel.retryFailedResources(appOrderInfo);
                    CaptionEditStore.getInstance().getEditInfo().setLastEditTime(System.currentTimeMillis());
                    setCompileListener(null);
                    MivoViaPingbackModel saved = viewModel.getPingbackModel((int) appOrderInfo.getOrderId());
                    if (saved != null) {
                        binding.loadingView.setStyleModel(saved.getStyle_model());
                    }
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("order_id", appOrderInfo.getOrderId());
                    if (!TextUtils.isEmpty(entrySource)) {
                        if (FROM_NOTIFICATION.equals(entrySource)) {
                            ext.put("enter_source", "system_notification");
                        } else if (FROM_MAIN_ACTIVITY.equals(entrySource)) {
                            ext.put("enter_source", "workspace");
                        }
                    }
                    Analytics.getInstance().trackWithParams("enter_ai_video_preview_page", ext);
                }
                // The loading view maps the order to a state. States 0 and 2 keep polling every
                // 3000 ms, 1 means the order is ready, and any other value is treated as failed.
                // While in state 2, a re-entry (non-empty `entrySource`) also shows the blocking
                // dialog and lays out the video.
                int state = binding.loadingView.updateOrder(appOrderInfo);
                if (state == 0) {
                    if (!FROM_NOTIFICATION.equals(entrySource)) {
                        binding.loadingView.show();
                    }
                    mainHandler.postDelayed(() -> viewModel.loadOrderDetail(projectId), 3000L);
                } else if (state == 2) {
                    mainHandler.postDelayed(() -> viewModel.loadOrderDetail(projectId), 3000L);
                    if (!TextUtils.isEmpty(entrySource)) {
                        showLoadingDialog();
                        binding.videoLine.updateDuration();
                        binding.editVideo.adjustViewRatio(CaptionEditStore.getInstance().getEditInfo().getVideoRatio());
                    }
                } else if (state == 1) {
                    // Ready branch. Editing is paused and the order is saved before
                    // `applyOrderToClip`. When that call reports a change, the default caption is
                    // applied and saved, and the first history row is marked with `captionState` 2
                    // before event 51 is posted.
                    binding.editVideo.pauseEditing();
                    binding.videoLine.showPlayIcon();
                    viewModel.refreshOrderList();
                    viewModel.saveOrderInfo(projectId, appOrderInfo);
                    LogUtils.logVerbose(TAG, "开始初始化数据");
                    boolean refresh = viewModel.applyOrderToClip(appOrderInfo);
                    if (refresh) {
                        LogUtils.logVerbose(TAG, "初始化字幕配置信息");
                        viewModel.applyDefaultCaption(MivoViaEditActivity.this, appOrderInfo);
                        setCompileListener(null);
                        LogUtils.logVerbose(TAG, "更新订单状态");
                        List<CaptionOrder> captionOrders = AppDatabase.getInstance()
                                .getHistoryDao().getById(editId);
                        if (null != captionOrders && !captionOrders.isEmpty()) {
                            CaptionOrder order = captionOrders.get(0);
                            order.captionState = 2;
                            AppDatabase.getInstance().getHistoryDao().update(order);
                            EventPoster.getInstance().post(51);
                        }
                    }
                    LogUtils.logVerbose(TAG, "处理字幕");
                    // Captions are parsed from the draft JSON cached at the order's path and then
                    // processed. `saveCaption` writes them back to the same path, so the next time
                    // this order is opened the user's saved captions are read instead of
                    // rebuilding from the order.
                    String orderJsonPath = CacheFilePaths.getOrderJsonPath(appOrderInfo.getOrderId());
                    String savedDraft = FileContentCache.getInstance().readWithCache(orderJsonPath);
                    List<CaptionItemModel> captions = CaptionHandler.parseCaptions(MivoViaEditActivity.this, appOrderInfo.getOrderId(), savedDraft, null, orderJsonPath, appOrderInfo.getLang(), appOrderInfo.getDstLang());
                    CaptionEditStore.getInstance().setCaptions(captions);
                    CaptionHandler.processCaptions(CaptionEditStore.getInstance().getEditInfo(), appOrderInfo.getLang(), -1, CaptionEditStore.getInstance().getCaptions(), true, false);
                    saveCaption();

                    // Must run after `setCaptions`, so the range indexes match the new caption
                    // list before the player starts reporting positions.
                    rebuildCaptionRanges();
                    LogUtils.logVerbose(TAG, "初始化播放器数据");
                    // The timeline is rebuilt before caption times and the effect are applied, so
                    // those go onto the new timeline.
                    binding.editVideo.rebuildTimeline();
                    binding.editVideo.reloadCaptionTimes();
                    binding.editVideo.setEffectId(CaptionEditStore.getInstance().getEditInfo().getEffectId());
                    binding.editVideo.refreshEffect();
                    LogUtils.logVerbose(TAG, "初始化视频轴数据");
                    binding.videoLine.updateTimeText();
                    binding.backgroundMusic.setVisibility(View.VISIBLE);
                    updateMusicName();
                    binding.videoLine.updateDuration();
                    updateCredits();
                    binding.loadingView.release();

                    viewModel.setOrderPingback(appOrderInfo);
                    LogUtils.logVerbose(TAG, "设置pingback");

                    // The reported duration is the edit duration divided by 1000 and truncated.
                    // For example, 15500 becomes 15.
                    viewModel.reportGenerateSuccess(orderId, (int) (CaptionEditStore.getInstance().getEditInfo().getDuration() / 1000), CaptionEditStore.getInstance().getEditInfo().getWidth(), CaptionEditStore.getInstance().getEditInfo().getHeight());
                    dismissLoading();
                } else {
                    // Failure branch. The loading view stays shown, the first history row gets
                    // `captionState` 3, and event 51 is posted. No further poll is scheduled.
                    binding.loadingView.show();
                    List<CaptionOrder> captionOrders = AppDatabase.getInstance()
                            .getHistoryDao().getById(editId);
                    if (null != captionOrders && !captionOrders.isEmpty()) {
                        CaptionOrder order = captionOrders.get(0);
                        order.captionState = 3;
                        AppDatabase.getInstance().getHistoryDao().update(order);
                        EventPoster.getInstance().post(51);
                    }
                    dismissLoading();
                }
                // Runs for every state, so the progress indicator shown by the clip-edit observer
                // is always hidden after an order delivery.
                hideProgress();
            }
        });

        viewModel.getEffectList().observe(this, new Observer<List<EffectResponse.EffectItem>>() {
            @Override
            public void onChanged(List<EffectResponse.EffectItem> effectItems) {
                MivoViaEditActivity.this.effectItems.clear();
                MivoViaEditActivity.this.effectItems.addAll(effectItems);
            }
        });
        viewModel.getExtraEffectList().observe(this, templateList -> setTemplateEffects(templateList));

        // Export callbacks. A failure reports result 1 to the export view and sends analytics
        // tagged with the current effect's package name, or null when the effect is not in
        // `effectItems`.
        binding.editVideo.setOnCompileListener(new MivoViaEditVideoView.CompileListener() {
            @Override
            public void onCompileFailed(NvsTimeline timeline, int type) {
                binding.exportView.onExportResult(1, null);
                exporting = false;
                dismissExportDialog();
                EffectResponse.EffectItem effectItem = viewModel.findEffectById(CaptionEditStore.getInstance().getEditInfo().getEffectId(), effectItems);
                String packageName = effectItem != null ? effectItem.getPackageName() : null;
                viewModel.reportExportClick(orderId, packageName, "fail_export_ai_video", 0);
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline, int type) {

            }

            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress, int type) {
                // Only type 0 compile progress reaches the export UI.
                if (type == 0) {
                    updateProgress(progress);
                }
            }

            @Override
            public void onCompileCompleted(NvsTimeline nvsTimeline, boolean isCanceled, String path, int type, boolean direct) {
                if (exportCancelled || isCanceled) {
                    // user canceled; do not treat as failure
                    return;
                }
                // Success path. The dialog closes, the export view receives result 0 with the
                // output path, the preview resumes, and the one-time survey may appear before the
                // success analytics are sent.
                dismissExportDialog();
                binding.exportView.onExportResult(0, path);
                binding.editVideo.resumePlayback();
                exporting = false;
                showSurveyDialog();

                EffectResponse.EffectItem effectItem = viewModel.findEffectById(CaptionEditStore.getInstance().getEditInfo().getEffectId(), effectItems);
                String packageName = effectItem == null ? null : effectItem.getPackageName();
                viewModel.reportExportClick(orderId, packageName, "success_export_ai_video", 0);
            }

            @Override
            public void onCompileStateChanged(int type) {

            }

        });

        binding.editVideo.setOnVideoListener(new MivoViaEditVideoView.VideoListener() {
            @Override
            public void onPositionChanged(long totalDuration, long curPlayPos) {
                binding.videoLine.setCurTime(curPlayPos / 1000);
                binding.editVideo.setPlayPos(curPlayPos / 1000);
                seekCaption(curPlayPos / 1000);
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onPlayStarted() {

            }

            @Override
            public void onTimeUpdated(long progress) {
                binding.videoLine.scrollToProgress(progress);
            }

            @Override
            public void onPrepared() {

            }
        });

        viewModel.loadEffectList();
        viewModel.loadExtraEffectList();
        // Deferred to the root view's message queue, so the keyboard helper starts only after
        // layout.
        binding.root.post(new Runnable() {

            @Override
            public void run() {
                scrollHelper.showIfAttached();
            }
        });
    }

    /**
     * Adds `visual_motion_type` only when a pingback file exists for the order and its value is
     * non-empty. The event reads `orderInfo`, so it must already be set.
     */
    public final void sendSurvey(int rate, String result) {
        String path = CacheFilePaths.getPingbackPath(orderId);
        String jsonStr = FileContentCache.getInstance().readWithCache(path);
        String model = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            MivoViaPingbackModel pingbackModel = new Gson().fromJson(jsonStr, MivoViaPingbackModel.class);
            model = pingbackModel.getGenerate_visual_motion_type();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderInfo.getOrderId());
        map.put("satisfaction_rate", rate);
        map.put("feedback", result);
        if (!TextUtils.isEmpty(model)) {
            map.put("visual_motion_type", model);
        }
        Analytics.getInstance().trackWithParams("submit_ai_video_survey", map);
    }

    /**
     * Shown at most once: the preference flag is set before the dialog appears, so a dismissed or
     * unanswered survey never returns. The dialog and its listener are created once and reused.
     */
    public final void showSurveyDialog() {
        if (PreferenceStore.getInstance().getBoolean("key_has_shown_ai_video_survey", false)) {
            return;
        }
        PreferenceStore.getInstance().putBoolean("key_has_shown_ai_video_survey", true);
        Analytics.getInstance().track("show_ai_video_survey");
        if (surveyDialog == null) {
            surveyDialog = new RatingFeedbackDialog(this);
            surveyDialog.setListener(new RatingFeedbackDialog.OnFeedbackListener() {
                @Override
                public void onSubmit(int rating, @Nullable String feedback) {
                    surveyDialog.dismiss();
                    showAutoDismissDialog();
                    // The text report goes to the view model only when the feedback is non-blank.
                    // The analytics event is sent for every submit, including null feedback.
                    if (feedback != null && !TextUtils.isEmpty(feedback.trim())) {
                        viewModel.reportScore(orderId, rating, feedback);
                    }
                    sendSurvey(rating, feedback);
                }
            });
        }
        surveyDialog.show();
    }

    /**
     * For non-pro users: if the selected effect needs payment for this order's pay type, the
     * effect preview dialog opens so another effect can be chosen. Otherwise the watermark dialog
     * is shown.
     */
    public final void checkEffectPay() {
        boolean needPay = viewModel.needPayForEffect(effectItems, orderInfo.getPayType());
        if (needPay) {
            EffectResponse.EffectItem effect = viewModel.findEffectById(CaptionEditStore.getInstance().getEditInfo().getEffectId(), effectItems);
            showWatermarkEffect(effect);
        } else {
            showWatermarkDialog();
        }
    }

    /**
     * Picks the output size from height divided by width. Below 0.9 gives landscape, above 1.1
     * gives portrait, and anything in between gives square. For example, 1280×720 gives 0.5625 and
     * 1920×1080, 720×1280 gives about 1.78 and 1080×1920, and 1000×1000 gives 1.0 and 1080×1080.
     * The cancel flag is cleared before compiling, so an earlier cancel does not stop this run.
     */
    public final void startExport() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        if (clipEditInfo == null) {
            return;
        }
        binding.editVideo.setCancelCompiling(false);
        double videoRatio = (float) (clipEditInfo.getHeight() * 1.0 / clipEditInfo.getWidth());
        if (videoRatio < 0.9) {
            binding.editVideo.compileVideo(1920, 1080);
        } else if (videoRatio > 1.1) {
            binding.editVideo.compileVideo(1080, 1920);
        } else {
            binding.editVideo.compileVideo(1080, 1080);
        }
        exporting = true;
        exportCancelled = false;
        showExportPanel();
    }

    /**
     * Regenerates the subtitle effect for the caption at `currentCaptionIndex` asynchronously.
     */
    public final void applyCaptionEffect() {
        EffectAssGenerator.getInstance().generateAssAsync(CaptionEditStore.getInstance().getCaption(currentCaptionIndex), true);
    }

    /**
     * Applies the effect to the player and, if the caption panel exists, keeps its selection in
     * step.
     */
    public final void applyEffect(long effectId) {
        binding.editVideo.applyEffectId(effectId);
        if (captionPanel != null) {
            captionPanel.setSelectedEffect(effectId);
        }
    }

    /**
     * Hides `bigContainer`, which holds the scene panel, and clears the flag the back key checks.
     */
    public final void hideCaptionPanel() {
        scenePanelShown = false;
        binding.bigContainer.setVisibility(View.GONE);
        binding.backgroundMusic.setVisibility(View.VISIBLE);
    }

    public final void dismissExportDialog() {
        if (exportProgressDialog != null && exportProgressDialog.isShowing()) {
            exportProgressDialog.dismiss();
        }
    }

    /**
     * Skips the dismiss while the activity is finishing or destroyed.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public MivoViaEditBinding createBinding() {
        return MivoViaEditBinding.inflate(getLayoutInflater());
    }

    @Override
    public MivoViaViewModel createViewModel() {
        return new ViewModelProvider(this).get(MivoViaViewModel.class);
    }

    /**
     * Keeps the display on during export. Closing the export view or cancelling the export clears
     * the flag again.
     */
    public final void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void setTemplateEffects(List<EffectResponse.EffectItem> effectList) {
        templateEffectItems.clear();
        templateEffectItems.addAll(effectList);
    }

    public final void hideVideoTip(View v) {
        binding.flReport.setVisibility(View.GONE);
    }

    /**
     * Reacts only to transitions. For example, going from 0 to 800 reports the keyboard open with
     * 800, and going from 800 to 0 reports it closed with the previous 800. A change from 800 to
     * 760 is stored without any call.
     */
    public final void onScrollChanged(int newScrollPos, int lastScrollPos) {
        if (scrollPosition > 0 && newScrollPos == 0) {
            if (scenePanel != null) {
                scenePanel.onKeyboardChanged(false, scrollPosition);
            }
        } else if (scrollPosition == 0 && newScrollPos > 0) {
            if (scenePanel != null) {
                scenePanel.onKeyboardChanged(true, newScrollPos);
            }
        }
        this.scrollPosition = newScrollPos;
    }

    /**
     * The bottom padding is the larger of the system-bar and IME insets. For example, a 48 px
     * navigation bar with a 900 px keyboard gives 900. The top padding uses only the display
     * cutout. Returning `CONSUMED` stops child views from applying these insets again.
     */
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
        Insets displayCutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());

        int bottomInset = Math.max(statusBarInsets.bottom, imeInsets.bottom);

        binding.getRoot().setPadding(
                0,
                displayCutoutInsets.top,
                0,
                bottomInset
        );

        return WindowInsetsCompat.CONSUMED;
    }


    public final void onRewardEarned(RewardItem rewardItem) {
        startExport();
    }


    /**
     * Closes the caption panel, saves the edit and posts event 76.
     */
    public final void onCaptionClick() {
        showControls();
        setCompileListener(null);
        EventPoster.getInstance().post(76);
    }

    /**
     * Reads `projectId` from the first history row for `editId`, or uses 0 when none exists. It
     * then loads the clip edit, whose observer triggers the first order poll.
     */
    public final void loadOrderMeta() {
        List<CaptionOrder> captionOrders = AppDatabase.getInstance().getHistoryDao().getById(editId);
        if (captionOrders != null && !captionOrders.isEmpty()) {
            CaptionOrder order = captionOrders.get(0);
            projectId = order.serverId;
        } else {
            projectId = 0L;
        }
        viewModel.loadClipEdit(editId);
    }

    /**
     * Animates the video back to no translation and scale 1, undoing `adjustVideoForBottom`.
     */
    public final void animateVideoIn() {
        View videoView = binding.editVideo;
        ObjectAnimator animY =
                ObjectAnimator.ofFloat(videoView, "translationY", videoView.getTranslationY(), 0)
                        .setDuration(PANEL_ANIMATION_DURATION);
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(videoView, "scaleX", videoView.getScaleX(), 1)
                        .setDuration(PANEL_ANIMATION_DURATION);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(videoView, "scaleY", videoView.getScaleY(), 1)
                        .setDuration(PANEL_ANIMATION_DURATION);
        animY.start();
        scaleX.start();
        scaleY.start();
    }

    /**
     * Requests the export permissions. Whatever runnable is passed, a grant goes straight to
     * `startExportFlow`. On API levels above 33, partial media access
     * (`READ_MEDIA_VISUAL_USER_SELECTED`) also counts as granted. Only a refusal runs the given
     * runnable. The subscription is added to `disposables`.
     */
    public final void requestPermission(Runnable permissionListener) {
        String[] permission = PermissionManager.getRequiredPermissions();
        disposables.add(new RxPermissions(this) // 权限申请
                .request(permission)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        startExportFlow();
                    } else {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(MivoViaEditActivity.this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                            startExportFlow();
                        } else {
                            permissionListener.run();
                        }

                    }

                })
        );
    }

    /**
     * Rebuilds the ranges in caption order, converting each start and end with
     * `TimeUtils.toMillis`, so index i always describes caption i.
     */
    public final void rebuildCaptionRanges() {
        captionTimeRanges.clear();
        for (CaptionItemModel captionItemModel : CaptionEditStore.getInstance().getCaptions()) {
            long bt = TimeUtils.toMillis(captionItemModel.getBt());
            long et = TimeUtils.toMillis(captionItemModel.getEt());
            captionTimeRanges.add(new FloatRange(bt, et));
        }
    }

    /**
     * Serialises the current captions with version 3 and both flags set. The JSON is written
     * asynchronously to the path the ready branch reads the draft from.
     */
    public final void saveCaption() {
        CaptionUserModel captionUserModel = new CaptionUserModel();
        captionUserModel.setOrderId(orderId);
        captionUserModel.setVersion(3);
        captionUserModel.setResults(CaptionEditStore.getInstance().getCaptions());
        captionUserModel.setHasSplitFinished(true);
        captionUserModel.setHasMappingPhrases(true);
        String json = new Gson().toJson(captionUserModel);
        String path = CacheFilePaths.getOrderJsonPath(orderId);
        FileContentCache.getInstance().writeFileAsync(path, json, null);
    }

    /**
     * The listener is passed through to the view model's save. Every caller here passes null.
     */
    public final void setCompileListener(JsonCallback<Boolean> listener) {
        viewModel.saveClipEdit(listener);
    }

    /**
     * Fits the video into the height left above a bottom panel. If the video is relatively wider
     * than that space, it is only moved up. For example, with a container height of 1100, a video
     * view height of 1400 and an offset of 255, the target is 550 − (700 + 255) = −405. Otherwise
     * it is scaled from its top-centre pivot by the container height divided by the video view
     * height, and shifted up by the offset.
     */
    public final void adjustVideoForBottom(int availableHeight) {
        MivoViaEditVideoView videoView = binding.editVideo;
        int videoHeight = videoView.getMeasuredHeight();
        View liveWindow = videoView.getLiveWindow();
        int width = liveWindow.getMeasuredWidth();
        int height = liveWindow.getMeasuredHeight();

        int containerWidth = videoView.getMeasuredWidth();
        int containerHeight = binding.root.getMeasuredHeight() - availableHeight;

        float videoRatio = width * 1f / height;
        float containerRatio = containerWidth * 1f / containerHeight;
        float targetScale = 1;
        int pivot;

        if (videoRatio >= containerRatio) {
            // When video is wider, just move it up to avoid bottom panel
            pivot = containerHeight / 2 - (videoHeight / 2 + VIDEO_TRANSLATE_OFFSET);
            ObjectAnimator animator = ObjectAnimator.ofFloat(videoView, "translationY", videoView.getTranslationY(), pivot)
                    .setDuration(PANEL_ANIMATION_DURATION);
            animator.start();
        } else {
            // When video is narrower, scale the video view with a top pivot
            targetScale = containerHeight * 1f / videoView.getMeasuredHeight();
            videoView.setPivotX(videoView.getMeasuredWidth() / 2f);
            videoView.setPivotY(0);
            ObjectAnimator animY = ObjectAnimator.ofFloat(videoView, "translationY", videoView.getTranslationY(), -VIDEO_TRANSLATE_OFFSET)
                    .setDuration(PANEL_ANIMATION_DURATION);
            animY.start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(videoView, "scaleX", videoView.getScaleX(), targetScale)
                    .setDuration(PANEL_ANIMATION_DURATION);
            scaleX.start();
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(videoView, "scaleY", videoView.getScaleY(), targetScale)
                    .setDuration(PANEL_ANIMATION_DURATION);
            scaleY.start();

        }
    }

    /**
     * Shows the loaded rewarded ad and starts export only when a reward is earned.
     */
    public final void requestExportAd() {
        AdManager.getInstance().showRewardedAd(this, rewardItem -> onRewardEarned(rewardItem));
    }

    /**
     * Playback is disabled before it is stopped, so the preview cannot restart while music is
     * being picked. The panel view is created once at 592dp. A track whose file is cached is
     * applied at once. A track that is not cached is stored in `selectedMusic` and downloaded, the
     * label state is set to 2, and the panel is marked as downloading until the download-result
     * observer finishes.
     */
    public final void showMusicPanel() {
        binding.editVideo.setCanPlayVideo(false);
        binding.editVideo.stopPlaybackIfRunning();

        if (musicSelectView == null) {
            musicSelectView = new BackgroundMusicSelectView(this);
            ViewGroup.LayoutParams panelParams = new ViewGroup.LayoutParams(DensityUtils.screenWidth(this), DensityUtils.dp(592));
            musicSelectView.setLayoutParams(panelParams);
            binding.containerView.addView(musicSelectView);
            musicSelectView.setOnHandlerListener(new BackgroundMusicSelectView.OnMusicActionListener() {
                @Override
                public void onCloseClick() {
                    showControls();
                }

                @Override
                public void onMusicUse(MivoViaMusicResponse.Music music) {
                    String path = CacheFilePaths.getMusicPath(music.getId(), false);
                    if (new File(path).exists()) {
                        viewModel.applyAiMusic(music, orderId);
                        binding.editVideo.refreshAudio();
                        updateMusicName();
                        showControls();

                    } else {
                        selectedMusic = music;
                        viewModel.downloadMusicResource(MivoViaEditActivity.this, music.getId(), music.getMusicUrl());
                        binding.backgroundMusic.setMusicViewState(2);
                        if (musicSelectView != null) {
                            musicSelectView.setIsDownloading(true);
                        }

                    }
                }
            });
        }
        musicSelectView.setCurMusicId(viewModel.getCurrentClipEditId());
        ViewGroup.LayoutParams layoutParams = binding.containerView.getLayoutParams();
        layoutParams.width = DensityUtils.screenWidth(this);
        layoutParams.height = DensityUtils.dp(592);
        binding.containerView.setLayoutParams(layoutParams);
        musicSelectView.setVisibility(View.VISIBLE);
        showBottomPanel(DensityUtils.dp(592));
    }

    /**
     * Slides the container up from 312dp only when it is currently offset. A panel that is already
     * shown just switches content. The music label is made invisible while any panel is open.
     */
    public final void showBottomPanel(int panelHeight) {
        binding.containerView.setVisibility(View.VISIBLE);
        if (binding.containerView.getTranslationY() != 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.containerView, "translationY",
                    new float[]{DensityUtils.dp(312), 0}).setDuration(PANEL_ANIMATION_DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();
        }
        binding.backgroundMusic.setVisibility(View.INVISIBLE);
        if (panelHeight > BOTTOM_PANEL_HEIGHT) {
            adjustVideoForBottom(panelHeight);
        }
    }

    /**
     * The scene panel is created and added to `bigContainer` once. Each opening passes it the
     * current order and timeline index, so `orderInfo` should already be loaded. Its regenerate
     * callbacks go to the view model.
     */
    public final void showScenePanel() {
        if (scenePanel == null) {
            scenePanel = new MivoViaSceneView(this);
            scenePanel.setOnHandlerListener(new MivoViaSceneView.OnSceneActionListener() {
                @Override
                public void onRegenerateImage(long sceneId, String hisId, String content, int index) {
                    viewModel.saveSceneVideo(orderId, sceneId, hisId, content, index);
                }

                @Override
                public void onRegenerateVideo(long sceneId, String content, String oriDesc,
                                              String desc,
                                              String errMsg, int index, int needCredit
                ) {
                    viewModel.deleteScene(sceneId, desc, index);
                    viewModel.reportRegenerateImage(orderId, needCredit, (int) sceneId, content, oriDesc, desc, errMsg);
                }

                @Override
                public void onSceneUpdated() {
                    binding.editVideo.resumePlayback();
                    binding.videoLine.updateDuration();
                }

                @Override
                public void onClose() {
                    hideCaptionPanel();
                }
            });
            binding.bigContainer.addView(scenePanel);
        }

        scenePanel.setOrder(orderInfo, binding.videoLine.getVideoIndex());
        binding.bigContainer.setVisibility(View.VISIBLE);
        scenePanelShown = true;
        binding.backgroundMusic.setVisibility(View.INVISIBLE);
    }

    /**
     * The dialog is reused. Its cancel sets `exportCancelled` before stopping the compile, so
     * `onCompileCompleted` ignores the result. The cancel also unlocks the screen timeout and
     * closes the export view.
     */
    public final void showExportProgress(int progress) {
        if (exportProgressDialog == null) {
            exportProgressDialog = new ExportProgressDialog(this);
            exportProgressDialog.setCancelListener(new ExportProgressDialog.OnExportCancelListener() {
                @Override
                public void onCancel() {
                    exportCancelled = true;
                    if (binding != null) {

                        binding.editVideo.setCancelCompiling(true);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        binding.editVideo.pauseEditing();
                        binding.exportView.setVisibility(View.GONE);
                        binding.exportView.showExportingState();
                        binding.backgroundMusic.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        exportProgressDialog.setProgress(progress);
        exportProgressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // `super` runs first, then the loading view is released if it was still visible.
        if (binding.loadingView.getVisibility() == View.VISIBLE) {
            binding.loadingView.release();
        }
    }

    @Override
    public void onDestroy() {
        // The edit is saved before `CaptionEditStore` is cleared at the end. Changing that order
        // would save an empty store.
        super.onDestroy();
        if (pollService != null) {
            pollService.setCurrentOrderId(0);
        }
        setCompileListener(null);
        if (scrollHelper != null) {
            scrollHelper.release();
        }
        if (musicSelectView != null) {
            musicSelectView.resetPlayback();
        }
        CaptionRectUtils.reset();
        unbindService(pollServiceConnection);
        CaptionEditStore.getInstance().clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the export view is visible: during export it reopens the progress
        // dialog, and otherwise it closes the view. An open scene panel is closed next. Only after
        // that does back fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.exportView.getVisibility() == View.VISIBLE) {
                if (exporting) {
                    showExportProgress(binding.exportView.getProgress());
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    binding.exportView.setVisibility(View.GONE);
                    binding.exportView.showExportingState();
                }
                return true;
            } else if (scenePanelShown) {
                hideCaptionPanel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null) {
            // Stops playback when the screen leaves the foreground.
            binding.editVideo.stopPlaybackIfRunning();
        }
    }

    /**
     * Returns early without edit info. Otherwise it keeps the screen on and shows the export view
     * with the first frame. Its close button behaves like the back key, and the action button
     * finishes the activity.
     */
    public final void showExportPanel() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        if (clipEditInfo == null) {
            return;
        }
        keepScreenOn();
        binding.backgroundMusic.setVisibility(View.INVISIBLE);
        binding.exportView.setVisibility(View.VISIBLE);
        binding.exportView.showPreview(binding.editVideo.getFirstFrameBitmap(), 0, clipEditInfo.getWidth(), clipEditInfo.getHeight());
        binding.exportView.setOnViewClickListener(new ExportView.OnViewClickListener() {
            @Override
            public void onCloseClicked() {
                if (exporting) {
                    showExportProgress(binding.exportView.getProgress());
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    binding.backgroundMusic.setVisibility(View.VISIBLE);
                    binding.exportView.setVisibility(View.GONE);
                    binding.exportView.showExportingState();
                }
            }

            @Override
            public void onActionClicked() {
                finish();
            }
        });
    }

    /**
     * Back on key release finishes the whole screen, not only the dialog. Touches outside are
     * ignored. The dialog is created once, and showing is skipped while the activity is finishing
     * or destroyed.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            loadingDialog.show();
        }
    }

    public final void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new PermissionDialog(this);
        }
        tipDialog.show();
    }

    /**
     * The dialog shows a preview of the given effect, which may be null when the current effect is
     * not in `effectItems`. Its button leads back to the effects panel.
     */
    public final void showWatermarkEffect(EffectResponse.EffectItem item) {
        if (effectDialog == null) {
            effectDialog = new ProTemplateDialog(this);
            effectDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    effectDialog.dismiss();
                    showCaptionPanel(0);
                }
            });
        }
        effectDialog.loadPreview(item);
        effectDialog.show();
    }

    /**
     * Export with watermark starts directly for orders with pay type 5 or for pro users. All other
     * users see the ads popup first.
     */
    public final void showWatermarkDialog() {
        Analytics.getInstance().track("show_ai_video_remove_watermark_popup");
        if (watermarkDialog == null) {
            watermarkDialog = new GetProDialog2(this);
            watermarkDialog.setListener(new GetProDialog2.OnGetProClickListener() {
                @Override
                public void onGetPro() {
                    Analytics.getInstance().track("click_remove_ai_video_watermark");
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "remove_ai_video_watermark");
                }

                @Override
                public void onCancel() {
                    Analytics.getInstance().track("click_export_with_ai_video_watermark");
                    if (orderInfo.getPayType() == 5 || ProUserManager.getInstance().isPro()) {
                        startExport();
                    } else {
                        showAdsPopup();
                    }
                }
            });
        }
        watermarkDialog.show();
    }

    public final void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ContentReportDialog(this);
        }
        // Resets the dialog to the current order before each showing.
        shareDialog.resetForOrder(orderId);
        shareDialog.show();

    }

    /**
     * The dialog is closed after 3000 ms unless the user has already closed it.
     */
    public final void showAutoDismissDialog() {
        final DismissDialog d = new DismissDialog(this);
        d.show();
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (d.isShowing()) {
                    d.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Returns silently when no caption info is loaded. The panel is added once, resized to 350dp
     * on every opening, and given fresh effect lists. The last argument is true for non-pro users.
     */
    public final void showCaptionPanel(int tabIndex) {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo == null) {
            return;
        }
        if (captionPanel == null) {
            captionPanel = new EffectTabView(this);
            binding.containerView.addView(captionPanel);
            captionPanel.setOnCaptionClickListener(() -> onCaptionClick());

        }

        ViewGroup.LayoutParams layoutParams = binding.containerView.getLayoutParams();
        layoutParams.width = DensityUtils.screenWidth(this);
        layoutParams.height = DensityUtils.dp(350);
        binding.containerView.setLayoutParams(layoutParams);
        captionPanel.setEffects(effectItems, templateEffectItems, !ProUserManager.getInstance().isPro());
        captionPanel.setCaptionInfo(captionInfo);
        captionPanel.setTabIndex(tabIndex);
        captionPanel.setVisibility(View.VISIBLE);

        showBottomPanel(DensityUtils.dp(350));
    }

    /**
     * The dialog is created once. Confirming goes through `checkAdWatch`, and the pro button opens
     * the subscription screen.
     */
    public final void showAdsPopup() {
        Analytics.getInstance().track("show_export_ai_video_ads_popup");
        if (adsDialog == null) {
            adsDialog = new GetProDialog3(this);
            adsDialog.setProClickListener(new GetProDialog3.OnGetProClickListener() {
                @Override
                public void onProClick() {
                    Analytics.getInstance().track("click_get_pro_for_ai_video_ads");
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "ai_video_export_ads_limit");
                }

                @Override
                public void onConfirmClick() {
                    Analytics.getInstance().track("click_watch_ads");
                    checkAdWatch();
                }
            });
        }
        adsDialog.show();
    }

    /**
     * The per-order scene-switch count is read and then reset to 0, so each export click reports
     * only the switches since the previous click. Pro users export directly, and everyone else
     * goes through `checkEffectPay`.
     */
    public final void startExportFlow() {
        EffectResponse.EffectItem effect = viewModel.findEffectById(CaptionEditStore.getInstance().getEditInfo().getEffectId(), effectItems);
        String packageName = effect == null ? null : effect.getPackageName();
        int sceneSwitchCount = PreferenceStore.getInstance().getInt("key_ai_video_scene_switch_count_" + orderInfo.getOrderId(), 0);
        PreferenceStore.getInstance().putInt("key_ai_video_scene_switch_count_" + orderInfo.getOrderId(), 0);
        viewModel.reportExportClick(orderId, packageName, "click_export_ai_video", sceneSwitchCount);
        if (ProUserManager.getInstance().isPro()) {
            startExport();
        } else {
            checkEffectPay();
        }
    }

    /**
     * A config value of 1 skips ads and exports. If ads are not allowed, a message is shown, and
     * when an advertising id exists it is also copied to the clipboard. A loaded ad is shown at
     * once. Otherwise one is loaded behind the progress indicator, and a failure shows a separate
     * message only for code 2 before logging the code.
     */
    public final void checkAdWatch() {
        if (ConfigParamsManager.getInstance().getConfigParams().getSkipAdPayValidation() == 1) {
            startExport();
        } else {
            if (!AdManager.getInstance().isAdAllowed()) {
                if (TextUtils.isEmpty(AdManager.getInstance().advertisingId)) {
                    ToastHelper.getInstance().showText("请先确认是否安装google play,如有问题请与开发人员联系");
                } else {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Creating a ClipData object
                    String text = AdManager.getInstance().advertisingId;
                    ClipData clipData = ClipData.newPlainText("Label", text);
                    // Setting the ClipData to the clipboard
                    clipboardManager.setPrimaryClip(clipData);
                    ToastHelper.getInstance().showText("无法观看广告，请直接将剪切板数据粘贴给开发人员配置");
                }
            } else {
                if (!AdManager.getInstance().isRewardedAdLoaded()) {
                    showProgress();
                    AdManager.getInstance().loadRewardedAd("" + UserSessionManager.getInstance().getUserId(), new AdManager.RewardAdCallback() {
                        @Override
                        public void onRewardLoaded() {
                            hideProgress();
                            requestExportAd();
                        }

                        @Override
                        public void onRewardFailed(int code) {
                            hideProgress();
                            if (code == 0) {
                                ToastHelper.getInstance().showText(getString(R.string.ad_failed));
                            } else if (code == 2) {
                                ToastHelper.getInstance().showText(getString(R.string.ad_unavailable));
                            } else {
                                ToastHelper.getInstance().showText(getString(R.string.ad_failed));
                            }
                            Map<String, Object> extra = new HashMap<>();
                            extra.put("zmCode", code);
                            Analytics.getInstance().trackWithParams("failWatchAd", extra);
                        }
                    });
                } else {
                    requestExportAd();
                }
            }
        }
    }

}

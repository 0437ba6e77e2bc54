package ai.ixtero.caption.edit;

import androidx.annotation.Nullable;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.ExportSubtitleDialog;
import ai.ixtero.caption.comm.dialog.InsufficientCreditsDialog;
import ai.ixtero.caption.comm.event.CaptionStyleEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.EditManager;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.UsageManager;
import ai.ixtero.caption.comm.manager.UserManager;
import ai.ixtero.caption.comm.manager.UserManager2;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.FileUtils2;
import ai.ixtero.caption.comm.utils.FileUtils3;
import ai.ixtero.caption.comm.widget.BackgroundMusicSelectView;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.font.style.event.FileSelectEvent;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.background.BackgroundPanel;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.CaptionListView;
import ai.ixtero.caption.edit.widget.CaptionToolbarView;
import ai.ixtero.caption.edit.widget.EditVideoView;
import ai.ixtero.caption.edit.widget.ExportView;
import analytics.AnalyticsManager;
import analytics.LaunchTracker;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import batchedit.BatchEditView;
import garrevo.GarrevoAddView;
import bus.AppEventBus;
import cache.EditCache;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.giphy.sdk.core.models.enums.MediaType;
import com.google.android.play.core.review.ReviewInfo;

import databinding.ActivityEditBinding;
import editevent.EditEventManager;
import editevent.EditStateManager;
import mvvm.BaseMvvmActivity;
import panel.BottomPanelView;
import prefs.PrefsManager;
import res.CommResourceIds;
import template.CaptionTemplateView;
import template.WordCardTemplateView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@BpActivityMgr.Page(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseMvvmActivity<ActivityEditBinding, EditViewModel>
        implements CaptionIdentifyFragment.Callback, EditEventManager.Listener,
        EditStateManager.Listener {

    public final String logTag = EditActivity.class.getSimpleName();
    @Autowired(name = "edit_id")
    public long editId;
    @Autowired(name = "type")
    public int editType;
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;
    public int addIndex = -1;
    public static final int MAX_TIMELINE_MS = 100000;
    public float playbackSpeed = 0.0F;
    public int currentTab = 0;
    public CaptionTemplateView bottomMenu;
    public BackgroundPanel backgroundPanel;
    public GarrevoAddView garrevoAddView;
    public CaptionToolbarView captionToolbar;
    public BottomPanelView bottomPanelView;
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;
    @Autowired(name = "caption_template_type")
    public int captionTemplateType;

    public boolean isCaptionPanelShown;
    public boolean isAdjustPanelShown;
    public boolean isEditPanelShown;
    public BackgroundMusicSelectView backgroundMusicView;
    public WordCardTemplateView bottomOverlayView;
    public ArrayList<String> sharedVideoPaths;
    public BatchEditView batchEditView;
    public CaptionListView captionListView;
    public InsufficientCreditsDialog creditsDialog;
    public List<EffectResponse.EffectItem> effectItems = new ArrayList<>();
    public List<EffectResponse.EffectItem> downloadedEffects = new ArrayList<>();
    public long firstMissingEffectId = 0L;
    public CaptionIdentifyFragment captionIdentifyFragment = null;

    public MaterialDialog loadingDialog;
    public boolean isFullScreen = false;
    public boolean isExporting = false;
    public boolean isExportPending = false;
    public boolean isBatchViewVisible = false;
    public ExportView exportView;
    public Dialog dialog;
    public Handler handler;
    public boolean isCaptionToolbarLocked = false;
    public ReviewInfo reviewInfo;
    public int currentMode = -1;
    public long clipOrderId;
    public ClipOptionDialog exportDialog;
    public ExportSubtitleDialog exportSubtitleDialog;
    public int activeEditMode = 0;
    public FileUtils2 layoutWatcher;
    public ServiceConnection serviceConnection;

    public PollOrderDetailService pollOrderService;

    /**
     * Shows a one-time drag-subtitle hint above the target caption view. The checks run in order:
     * the target must be visible, the hint must not have been shown before, and the activity must
     * still be alive.
     */
    public final void showDragSubtitleGuide(CaptionElementView target) {
        if (target.getVisibility() != View.VISIBLE) {
            LogUtils.d(logTag, "UserGuide---mainCaptionTextView hide");
            return;
        }
        if (PrefsManager.getInstance().getBoolean("key_has_shown_user_guide_drag_subtitle")) {
            LogUtils.d(logTag, "checkShowUserGuideDragSubtitles: has shown");
            return;
        }
        // A popup cannot be shown on the window of a finishing or destroyed activity, so the hint
        // is skipped in that state.
        if (this.isFinishing() || this.isDestroyed()) {
            LogUtils.d(logTag, "Activity is not valid, skipping PopupWindow.");
            return;
        }
        // The flag is written before the popup is built. If anything in the try block throws, the
        // hint still counts as shown and is never retried.
        PrefsManager.getInstance().putBoolean("key_has_shown_user_guide_drag_subtitle", true);

        try {
            View popupView = LayoutInflater.from(this).inflate(AppResourceIds.LayoutIds.popup_guide_drag_subtitle, null);
            // Measuring with UNSPECIFIED fills in the popup's natural size before it is shown. The
            // offset maths below needs that width and height.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            int[] pos = new int[2];
            target.getLocationOnScreen(pos);
            LogUtils.d(logTag,
                    String.format(Locale.ENGLISH, "target locate at %d-%d, size %dx%d",
                            pos[0], pos[1], target.getWidth(), target.getHeight())
            );
            LogUtils.d(logTag,
                    String.format(Locale.ENGLISH, "PopupWindow decor view size %dx%d",
                            popupView.getMeasuredWidth(), popupView.getMeasuredHeight())
            );
            // Centres the popup horizontally over the target. For a target at x=100 with width 200
            // and a popup 300 wide: 100 - (300 - 200) / 2 = 50.
            int popupViewOffsetX = pos[0] - (popupView.getMeasuredWidth() - target.getWidth()) / 2;
            // Places the popup above the target, overlapping it by 12dp. For a target at y=800, a
            // popup 150 high and 12dp = 36px: 800 - 150 + 36 = 686.
            int popupViewOffsetY = pos[1] - popupView.getMeasuredHeight() + DensityUtils.dp2px(12);
            popupWindow.showAtLocation(target, Gravity.NO_GRAVITY, popupViewOffsetX, popupViewOffsetY);
            // The hint dismisses itself after 3 seconds. The callback is posted on the target
            // view, so it runs on the UI thread.
            target.postDelayed(() -> dismissPopupSafely(popupWindow), 3000L);
        } catch (Exception e) {
        }
    }

    /**
     * Leaves full-screen preview and brings back the normal editing chrome.
     */
    public final void restoreEditLayout(boolean isNeedFillFullScreen) {
        final EditVideoView videoView = binding.container.videoView;
        videoView.notifyProgress();
        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        // With ConstraintLayout, a height of 0 means "match constraints", so the video view's
        // height is taken from its constraints again.
        videoParams.height = 0;
        videoView.setLayoutParams(videoParams);

        binding.titleBar.setVisibility(View.VISIBLE);
        binding.container.fullScreenControls.setVisibility(View.GONE);
        // Type 2 uses the header view with 112dp of top padding instead of the bottom toolbar with
        // 42dp.
        if (editType != 2) {
            binding.container.bottomToolbar.setVisibility(View.VISIBLE);
            binding.container.bottomToolbar.setTranslationY(0);
            binding.container.previewLayout.setPadding(0, DensityUtils.dp2px(42), 0, 0);
        } else {
            binding.headerView.setVisibility(View.VISIBLE);
            binding.container.previewLayout.setPadding(0, DensityUtils.dp2px(112), 0, 0);
        }
        binding.container.menuBar.setVisibility(View.VISIBLE);
        binding.container.timelineView.setVisibility(View.VISIBLE);
        binding.container.actionBar.setVisibility(View.VISIBLE);
        binding.container.videoView.getLargePlayBtn().setVisibility(View.GONE);
        binding.container.fullScreenProgress.setVisibility(View.GONE);

        binding.container.editToolsLayout.setVisibility(View.VISIBLE);
        binding.container.timelineView.setVisibility(View.VISIBLE);
        binding.container.functionMenu.setVisibility(View.VISIBLE);

        binding.container.exitFullScreenButton.setVisibility(View.GONE);

        // The flag must be cleared before updateFullScreenUi, or the title bar would stay in
        // full-screen style.
        isFullScreen = false;
        updateFullScreenUi();

        // Preview geometry is adjusted only after the next layout pass, once the restored sizes
        // are real. The listener removes itself, so it runs once per restore.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoView.adjustPreviewLayout();
                EditActivity.onEditLayoutRestored(EditActivity.this);
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }


    /**
     * The template panel is created and added to the panel container only on first use. Later
     * calls reuse it and just refresh its data, selected caption and tab.
     */
    public final void showCaptionTemplate(int index, CaptionItemModel item) {
        if (bottomMenu == null) {
            bottomMenu = new CaptionTemplateView(this);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            );
            params.i = 0;
            binding.container.panelContainer.addView(bottomMenu, params);

            bottomMenu.setOnCaptionClickListener(this::onTemplateCaptionClick);
            bottomMenu.setTemplateChangedListener(result -> onSubtitleStyleChanged(result));
        }
        bottomMenu.setData(
                effectItems, downloadedEffects, EditStatHelper.shouldShowPaywall(currentMode)
        );
        bottomMenu.setCaptionItemModel(item);
        bottomMenu.setTabIndex(index);
        showBottomPanel();
        isCaptionPanelShown = true;
    }

    /**
     * The selection is only pushed while the list is on screen. Negative positions are ignored.
     */
    public final void updateCaptionListSelection(int position) {
        View listView = this.captionListView;
        if (listView != null && listView.getVisibility() == View.VISIBLE && position >= 0) {
            this.captionListView.setData(position);
        }
    }

    public final void onEditPanelBackClick(View v) {
        hideEditPanel();
    }

    /**
     * Like the caption template panel, the word-card style panel is created once and reused.
     */
    public final void showCaptionStyle(CaptionStyleEvent event) {
        if (bottomOverlayView == null) {
            bottomOverlayView = new WordCardTemplateView(this);
            binding.container.panelContainer.addView(bottomOverlayView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            bottomOverlayView.setOnCaptionClickListener(this::onWordCardCaptionClick);
            bottomOverlayView.setTemplateChangedListener(result -> onTextStyleChanged(result));
        }

        bottomOverlayView.setVisibility(View.VISIBLE);

        // The event's level and index must be valid for the current word-card tracks. List.get
        // throws on an out-of-range index.
        WordCardTrackInfo wordCardTrackInfo = CaptionManager.getInstance().getEditInfo().getWordCard().getTracks()
                .get(event.getWordCardLevel());
        WordCardTrackInfo.WordCardItemInfo captionInfo = wordCardTrackInfo.getClips().get(event.getWordCardIndex());
        CaptionInfo info = captionInfo.getCaptionInfo();
        bottomOverlayView.setCaptionInfo(info, 1);

        showBottomPanel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 is forwarded over the event bus. A cancelled
        // pick is ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            FileSelectEvent event = new FileSelectEvent(113);
            event.setIntent(data);
            data.getDataString();
            AppEventBus.get().post(event);
        }
    }

    @Override
    public void onBackPressed() {
        // When no open panel consumes the back press, the draft is saved before the activity
        // finishes. onEditorExit runs after super.onBackPressed.
        if (!interceptBackPressed()) {
            saveDraft(null);
            super.onBackPressed();
            onEditorExit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchTracker.mark();
        LaunchTracker.active = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This teardown order stops work aimed at the destroyed activity. The polling service's
        // order id is zeroed, pending handler messages are dropped, and both listeners are
        // removed.
        unbindService(serviceConnection);
        PollOrderDetailService service = pollOrderService;
        if (service != null) {
            service.setOrderId(0L);
        }
        captionIdentifyFragment = null;
        handler.removeCallbacksAndMessages(null);
        EditEventManager.getInstance().removeListener(this);
        EditStateManager.getInstance().removeListener(this);
        EditResourceManager.getInstance().release();
        EditCache.clear();
        FileUtils2 watcher = layoutWatcher;
        if (watcher != null) {
            watcher.release();
        }
        // The exit event carries the current clip order id.
        Map<String, Object> map = new HashMap<>();
        map.put("orderid", clipOrderId);
        AnalyticsManager.getInstance().track("exitEditor", map);
        AppEventBus.get().postCode(115);
        GiphyManager.getInstance().release();
        EditHistory.reset();
        // Edit type 2 keeps the shared caption state. Every other type clears it on destroy.
        if (editType != 2) {
            CaptionManager.getInstance().clear();
        }
    }

    /**
     * Back closes one layer per press, and the first visible layer wins. The order is B-roll add
     * view, music panel, edit panel, adjust panel, batch view, export view, then the caption
     * toolbar. Returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View addView = garrevoAddView;
            if (addView != null && addView.getVisibility() == View.VISIBLE) {
                garrevoAddView.setVisibility(View.GONE);
                return true;
            }
            if (binding.container.musicPanel.getVisibility() == View.VISIBLE) {
                hideMusicPanel();
                BackgroundMusicSelectView musicView = this.backgroundMusicView;
                if (musicView != null) {
                    musicView.onPanelClosed();
                }
                return true;
            }
            if (isEditPanelShown) {
                hideEditPanel();
                return true;
            }
            if (isAdjustPanelShown) {
                hideAdjustPanel();
                onAdjustPanelClosed();
                return true;
            }
            if (isBatchViewVisible) {
                batchEditView.backButton.performClick();
                return true;
            }
            View exportLayout = this.exportView;
            if (exportLayout != null && exportLayout.getVisibility() == View.VISIBLE) {
                // While an export is running, back asks for confirmation and passes the current
                // progress. Otherwise the finished or idle export view is hidden and reset.
                if (isExporting) {
                    confirmCancelExport(this.exportView.getProgress());
                    LogUtils.d(logTag, "\u5bfc\u51fa\u8fc7\u7a0b\u4e2d\u70b9\u51fb\u8fd4\u56de");
                } else {
                    this.exportView.setVisibility(View.GONE);
                    this.exportView.reset();
                }
                return true;
            }
            CaptionToolbarView toolbar = this.captionToolbar;
            // A locked toolbar is not removed here. Back then falls through to the default
            // handling.
            if (toolbar != null && !isCaptionToolbarLocked) {
                binding.container.overlayContainer.removeView(toolbar);
                this.captionToolbar = null;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new extras.
        setIntent(intent);
        // -1 means the intent carried no insert position.
        addIndex = intent.getIntExtra("add_index", -1);
        sharedVideoPaths = intent.getStringArrayListExtra("INTENT_KEY_SHARE_PATHS");
        LogUtils.d(logTag, "onNewIntent: mVideoUris=" + sharedVideoPaths);
        ArrayList<String> paths = sharedVideoPaths;
        // A non-empty list of shared paths is imported. A missing or empty list reloads the
        // current project instead.
        if (paths != null && !paths.isEmpty()) {
            importSharedVideos();
        } else {
            reloadProject();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Binding may not be set up yet when onPause arrives, so it is checked first.
        if (binding != null) {
            binding.container.videoView.pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Usage data is fetched only for non-VIP users and only while it is not yet loaded.
        if (!UserManager.getInstance().isVip() && !UsageManager.getInstance().isLoaded()) {
            UsageManager.getInstance().load("" + UserManager2.getInstance().getUserId(), null);
        }
        // The quota tip is suppressed while an export is pending.
        if (!UserManager.getInstance().isVip() && !UsageManager.getInstance().isLoaded()
                && UsageManager.getInstance().shouldShowTip() && !isExportPending) {
            ToastUtils.getInstance().show(CommResourceIds.StringIds.quota_tip);
        }
        // Once the user is VIP, a credits dialog that is still showing is dismissed.
        if (UserManager.getInstance().isVip()) {
            Dialog shownDialog = creditsDialog;
            if (shownDialog != null && shownDialog.isShowing()) {
                creditsDialog.dismiss();
            }
        }
        updateFullScreenUi();
    }

    /**
     * Chooses the export path, then reports export statistics and tells the timeline that export
     * has started.
     */
    public final void checkExport() {
        int width = binding.container.videoView.getVideoSrcWidth();
        int height = binding.container.videoView.getVideoSrcHeight();
        VideoRatio ratio = binding.container.videoView.getCurrentRatio();
        LogUtils.d(logTag, String.format(Locale.ENGLISH, "checkExport: original w=%d, h=%d, ratio=" + ratio, width, height));

        // A VIP source whose shorter side is at most 720 exports directly with 30 as the third
        // argument. For example, 1280x720 gives min 720, so it exports directly, while 1920x1080
        // gives 1080, so options are shown. Non-VIP users always see the options.
        if (UserManager.getInstance().isVip() && Math.min(width, height) <= 720) {
            exportVideo(width, height, 30);
        } else {
            showExportOptions(width, height);
        }
        int captionNumber = CaptionManager.getInstance().getCaptionList().size();
        boolean manualMove = binding.container.videoView.isCaptionReady();
        int originalVideo = EditStatHelper.countClipTracks();
        int emojiNumber = EditStatHelper.countEmojiCaptions();
        int emojiStickerNumber = EditStatHelper.countStickers(MediaType.emoji.ordinal());
        int gifNumber = EditStatHelper.countStickers(MediaType.gif.ordinal());
        int stickerNumber = EditStatHelper.countStickers(MediaType.sticker.ordinal());
        // -1 means there are no captions. 0 means both the template item and the trans template
        // item sit at x == -1 and the video view's default y. 1 covers anything else, including
        // missing caption info.
        int wordCard = -1;
        if (captionNumber != 0) {
            CaptionInfo info = CaptionManager.getInstance().getCaptionInfo();
            if (info != null && info.getTemplateItem() != null && info.getTransTemplateItem() != null
                    && info.getTemplateItem().getLocationX() == -1
                    && info.getTemplateItem().getLocationY() == binding.container.videoView.getDefaultLocationY()
                    && info.getTransTemplateItem().getLocationX() == -1
                    && info.getTransTemplateItem().getLocationY() == binding.container.videoView.getDefaultLocationY()
            ) {
                wordCard = 0;
            } else {
                wordCard = 1;
            }
        }
        // Statistics are gathered and reported after the export path was chosen, so they describe
        // the state at click time.
        EditManager.onExportClick();
        EditStatHelper.reportClickExport(captionNumber, manualMove, originalVideo, wordCard, emojiNumber, emojiStickerNumber, gifNumber, stickerNumber);

        binding.container.timelineView.onExportStart();
    }

    public final boolean onPreviewTouch(View v, MotionEvent event) {
        return binding.container.videoView.onTouchEvent(event);
    }

    /**
     * Clears the manager's own B-roll list in place. Then the video track and timeline are
     * refreshed with that same, now empty, list. Nothing happens when the list is null or already
     * empty.
     */
    public final void clearGarrevoItems() {
        List<GarrevoItemInfo> garrevoInfos = CaptionManager.getInstance().getGarrevoItems();
        if (garrevoInfos != null && !garrevoInfos.isEmpty()) {
            garrevoInfos.clear();

            binding.container.videoView.reloadGarrevoTrack();
            binding.container.timelineView.setGarrevoItems(garrevoInfos);
        }
    }

    public final void updateFullScreenUi() {
        if (isFullScreen) {
            binding.titleBar.showFullScreen();
        } else {
            binding.titleBar.showNormal();
        }
    }

    public final void onEditPanelDismiss() {
        hideEditPanel();
    }

    public final void allowScreenSleep() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The background panel is built once. Each callback edits the shared background config,
     * reapplies it to the preview, and then in most cases records undo history and saves.
     */
    public final void showBackgroundPanel() {
        if (backgroundPanel == null) {
            backgroundPanel = new BackgroundPanel(this);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            );
            params.i = 0;
            binding.container.panelContainer.addView(backgroundPanel, params);
            backgroundPanel.setOnBackgroundHandlerListener(new BackgroundPanel.OnBackgroundHandlerListener() {
                @Override
                public void onClose() {
                    EditActivity.onBackgroundPanelClosed(EditActivity.this);
                }

                @Override
                public void onBlurSelected(int blurRadius) {
                    // Blur is type 0. Image, colour and name are cleared on an existing config so
                    // only the blur applies. A new config is created and attached when none
                    // exists.
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionManager.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setBackgroundType(0);
                        config.setBlurRadius(blurRadius);
                        config.setImagePath(null);
                        config.setBlurImagePath(null);
                        config.setColorString(null);
                        config.setName(null);
                    } else {
                        config = new ClipEditInfo.ClipEditBackgroundConfig();
                        config.setBackgroundType(0);
                        config.setBlurRadius(blurRadius);
                        CaptionManager.getInstance().getEditInfo().setBackgroundConfig(config);
                    }
                    binding.container.videoView.applyBackgroundConfig();
                    EditHistory.record(
                            OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                            CaptionManager.getInstance().getEditInfo()
                    );
                    EditActivity.saveEditInfo(EditActivity.this, null);
                }

                @Override
                public void onNoneSelected() {
                    // "None" is type -1 with every field reset. With no config there is nothing to
                    // reset, but the preview is still reapplied, recorded and saved.
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionManager.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setBackgroundType(-1);
                        config.setBlurRadius(0);
                        config.setColorString(null);
                        config.setImagePath(null);
                        config.setBlurImagePath(null);
                        config.setName(null);
                    }
                    binding.container.videoView.applyBackgroundConfig();
                    EditHistory.record(
                            OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                            CaptionManager.getInstance().getEditInfo()
                    );
                    EditActivity.saveEditInfo(EditActivity.this, null);
                }

                @Override
                public void onImageSelected(String coverPath, String blurCoverPath, String name, int blurRadius, int type, boolean needSave) {
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionManager.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setBackgroundType(type);
                        config.setImagePath(coverPath);
                        config.setBlurImagePath(blurCoverPath);
                        config.setColorString(null);
                        config.setName(name);
                        config.setBlurRadius(0);
                    } else {
                        config = new ClipEditInfo.ClipEditBackgroundConfig();
                        config.setBlurRadius(blurRadius);
                        config.setBackgroundType(type);
                        config.setImagePath(coverPath);
                        config.setBlurImagePath(blurCoverPath);
                        config.setName(name);
                        if (CaptionManager.getInstance().getEditInfo() != null)
                            CaptionManager.getInstance().getEditInfo().setBackgroundConfig(config);
                    }
                    if (binding != null) {
                        binding.container.videoView.applyBackgroundConfig();
                    }
                    if (needSave) {
                        // 登记操作
                        EditHistory.record(
                                OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                                CaptionManager.getInstance().getEditInfo()
                        );
                        EditActivity.saveEditInfo(EditActivity.this, null);
                    }
                }

                @Override
                public void onImportImagesChanged(String importImages, boolean save) {
                    // Only the import JSON is stored here. There is no preview refresh and no
                    // save, history is recorded only when save is true, and nothing happens
                    // without an existing config.
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionManager.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setImportImagesJson(importImages);
                        if (save) {
                            EditHistory.record(
                                    OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                                    CaptionManager.getInstance().getEditInfo()
                            );
                        }
                    }
                }

                @Override
                public void onColorSelected(String color) {
                    // Colour is type 1. Image, blur and name fields are cleared on an existing
                    // config.
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionManager.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setBackgroundType(1);
                        config.setColorString(color);
                        config.setBlurRadius(0);
                        config.setImagePath(null);
                        config.setBlurImagePath(null);
                        config.setName(null);
                    } else {
                        config = new ClipEditInfo.ClipEditBackgroundConfig();
                        config.setBackgroundType(1);
                        config.setColorString(color);
                        CaptionManager.getInstance().getEditInfo().setBackgroundConfig(config);
                    }
                    binding.container.videoView.applyBackgroundConfig();
                    EditHistory.record(
                            OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                            CaptionManager.getInstance().getEditInfo()
                    );
                    EditActivity.saveEditInfo(EditActivity.this, null);
                }
            });
        }
        backgroundPanel.refresh();
        backgroundPanel.setVisibility(View.VISIBLE);
        showBottomPanel();
    }

    // Returns the real name of the first used font whose id is above 100000.
    public final String getTemplateName() {
        CaptionInfo info = CaptionManager.getInstance().getCaptionInfo();
        // Returns an empty string when there is no caption info or no font passes the id filter.
        if (info == null) return "";
        List<FontItem> fontItemList = FileUtils3.getFonts(CaptionManager.getInstance().getEditInfo());
        for (FontItem fontItem : fontItemList) {
            if (fontItem.getId() <= 100000L) {
                continue;
            }
            return fontItem.getRealName();
        }
        return "";
    }



}

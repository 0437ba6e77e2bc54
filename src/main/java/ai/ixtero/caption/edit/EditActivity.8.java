package ai.ixtero.caption.edit;

import annotations.NonNull;
import annotations.Nullable;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.CustomFontDialog;
import ai.ixtero.caption.comm.dialog.ExportResolutionDialog;
import ai.ixtero.caption.comm.dialog.FullScreenClickDialog;
import ai.ixtero.caption.comm.dialog.InsufficientCreditsDialog;
import ai.ixtero.caption.comm.dialog.MessageDialog;
import ai.ixtero.caption.comm.dialog.ProTemplateDialog;
import ai.ixtero.caption.comm.dialog.TitledTwoButtonDialog;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.font.FontFamilyEntity;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.SoundResponse;
import ai.ixtero.caption.comm.model.response.SoundItem;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.CaptionMapUtils;
import ai.ixtero.caption.comm.utils.FileUtils2;
import ai.ixtero.caption.comm.utils.NetworkUtils;
import ai.ixtero.caption.comm.widget.BackgroundMusicSelectView;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.edit.caption.CaptionEditPanel;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.CaptionListView;
import ai.ixtero.caption.edit.widget.CaptionToolbar;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import app.analytics.AnalyticsTracker;
import batchedit.BatchEditView;
import app.binding3.EditStepBinding;
import bottommenu.BottomMenu;
import bottommenu.BottomOverlayView;
import garrevo.GarrevoView;
import captiontool.CaptionToolView;
import color.ColorValue;
import decoration.DecorationColorDialog;
import eventbus.EventBus;
import mvvm.BaseActivity;
import panel.EffectPanel;
import panel.MusicPanel;
import res.R;
import router.Router;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@BpActivityMgr.ActivityId(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<EditStepBinding, EditViewModel> implements CaptionIdentifyFragment.Listener, MusicPanel.MusicListener, EffectPanel.EffectListener {
    public final String logTag = EditActivity.class.getSimpleName();

    @Autowired(name = "edit_id")
    public long editId;
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;
    @Autowired(name = "caption_template_type")
    public int captionTemplateType;
    @Autowired(name = "type")
    public int editType;
    /**
     * Stays -1 when the route does not supply it.
     */
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;
    public ArrayList<String> captionPaths;
    /**
     * 100_000 ms is 100 seconds.
     */
    public static final int MAX_TIMELINE_MS = 100_000;
    public int addIndex = -1;

    public float playbackSpeed = 0.0F;

    public long lastPlayPosition;
    public int currentTab = 0;
    public List<EffectResponse.EffectItem> effectItems = new ArrayList<>();
    public List<EffectResponse.EffectItem> downloadedEffects = new ArrayList<>();
    public long appliedTemplateId = 0L;
    public boolean fillFullScreen2 = false;
    public boolean hasBatchSelection = false;
    public boolean isBatchViewVisible = false;
    public int batchStartIndex = -1;
    public int selectedCaptionIndex = -1;
    public int batchOffsetA = 0;
    public int batchOffsetB = 0;
    public int lastPlayState = -1;
    public BackgroundMusicSelectView backgroundMusicView;
    public CaptionListView captionListView;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public int currentMode = -1;
    public boolean captionPanelShown;
    public FileUtils2 layoutWatcher;
    public CaptionEditPanel captionEditPanel;
    public CaptionToolbar captionToolbar;
    public EmojiEditView emojiEditView;
    public ProTemplateDialog captionDialog;
    //批量编辑
    public BatchEditView batchEditFragment;
    public long durationChange;
    public int contentWidth;
    public String exportPath = "";
    public long clipOrderId;
    public CaptionToolView captionToolView;
    public GarrevoView garrevoView;

    public ServiceConnection serviceConnection;

    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;

    public int pendingTextType;

    public int currentIndex;

    public BottomMenu bottomMenu;
    public BottomOverlayView bottomOverlayView;
    public PollOrderDetailService pollOrderService;
    public DecorationColorDialog decorationColorDialog;
    public InsufficientCreditsDialog residueTimeDialogHolder;
    public boolean hasExported;
    public boolean exportPending;
    public TitledTwoButtonDialog exportAdDialog;
    public CustomFontDialog customFontDialog;
    public ClipOptionDialog clipOptionDialog;
    public ExportResolutionDialog exportResolutionDialog;
    public MessageDialog messageDialog;
    /**
     * showEmojiEditor uses a fifth of this value, which is 100 ms.
     */
    public static final int DELAY_MILLIS = 500;
    public CaptionItemModel selectedCaptionItem;
    public FullScreenClickDialog guideDialog;
    public long batchStartPosition;
    /**
     * Reset to 1 when the batch view closes. A value of 0 or below is treated as 1 when the
     * position is restored.
     */
    public float playbackRate;

    /**
     * Does nothing when the caption panel or the clip edit info is missing. The panel's views are
     * released before the action changes the clip info.
     */
    public final void applyEditSnapshot(EditHistory.SnapshotAction action, ClipEditInfoSnapShot snapShot) {
        ClipEditInfo captionInfo = CaptionManager.getInstance().getClipEditInfo();
        if (captionEditPanel != null && captionInfo != null) {
            captionEditPanel.releaseViews();
            action.invoke(captionInfo);
        }
    }

    /**
     * Quick-edit types: 0 picks media, 1 edits sample text, 2 opens the decoration color picker, 3
     * edits captions. Other values do nothing.
     */
    public final void handleQuickEditAction(int type) {
        if (type == 2) {
            showDecorationColorPicker();
            AnalyticsTracker.getInstance().logEvent("click_quick_edit_decor_btn");
        } else if (type == 0) {
            //选择素材icon
            AnalyticsTracker.getInstance().logEvent("click_quick_upload_image_btn");
            Router.navigateForResult("/module_choose/ChooseVideoActivity", "open_choose_video", 6);
        } else if (type == 1) {
            AnalyticsTracker.getInstance().logEvent("click_quick_edit_sample_text_btn");
            showCaptionEditPanel(1);
            binding.container.editVideoView.selectTarget(1);
        } else if (type == 3) {
            AnalyticsTracker.getInstance().logEvent("click_quick_edit_captions_btn");
            showCaptionEditPanel(0);
            binding.container.editVideoView.selectTarget(3);
        }
    }

    public final void showDecorationColorPicker() {
        ClipEditInfo.EffectConfig effectConfig = CaptionManager.getInstance().getEffectConfig(selectedCaptionItem);
        // Without an effect config for the selected caption there is nothing to color, so no
        // dialog is shown.
        if (effectConfig == null) {
            return;
        }
        if (decorationColorDialog == null) {
            decorationColorDialog = new DecorationColorDialog(this);
        }
        // The listener is replaced on every show. The layout is reset only when the caption
        // toolbar is absent or hidden, which is the same condition under which the layout was
        // raised by 346 dp below.
        decorationColorDialog.setOnDismissListener(dialogInterface -> {
            if (captionToolbar == null || captionToolbar.getVisibility() == View.GONE) {
                EditActivity.resetVideoLayout(EditActivity.this);
            }
        });
        decorationColorDialog.setColorChangeListener(
                new DecorationColorDialog.ColorChangeListener() {
                    @Override
                    public void onColorChanged(int color, boolean onlyRefresh) {
                        ColorValue value = new ColorValue(color);
                        String newColor = CaptionEffectUtils.normalizeColor("#" + value.toHex());
                        effectConfig.setCustomDecorationColor(newColor);
                        CaptionManager.getInstance().getClipEditInfo().setEffectConfig(effectConfig);
                        // A refresh-only change updates the preview without adding an undo step.
                        if (!onlyRefresh) {
                            EditHistory.record(OperationName.OPERATION_DECORATION_STYLE, CaptionManager.getInstance().getClipEditInfo());
                        }
                        final EventBus publisher = EventBus.getInstance();
                        publisher.post(69, 0);
                        publisher.post(127);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Any existing alpha is removed before the slider value is applied, so
                        // alpha never compounds. Progress runs 0–100 and becomes a fraction: 50
                        // gives 0.5. Nothing is recorded in history here; only onColorChanged
                        // records.
                        String newDecorColor = CaptionEffectUtils.applyAlpha(CaptionEffectUtils.removeAlpha(effectConfig.getCustomDecorationColor()), progress * 1.0F / 100);
                        effectConfig.setCustomDecorationColor(newDecorColor);
                        final EventBus publisher = EventBus.getInstance();
                        publisher.post(69, 0);
                        publisher.post(127);
                    }
                }
        );
        // Controls, alpha and color are set after show(), so each opening reflects the current
        // effect config.
        decorationColorDialog.show();
        decorationColorDialog.setControlsVisible(true, true);
        // Converts the stored alpha fraction back to slider progress: 0.5 gives 50. The int cast
        // truncates, so 0.555 gives 55.
        decorationColorDialog.setAlphaProgress((int) (100 * CaptionEffectUtils.getAlpha(effectConfig.getCustomDecorationColor())));
        decorationColorDialog.setSelectedColor(effectConfig.getCustomDecorationColor());
        if (captionToolbar == null || captionToolbar.getVisibility() == View.GONE) {
            adjustVideoLayout(DensityUtils.dp2px(346));
        }
    }


    /**
     * Loads every font family for the language. A font is downloaded only when it has no local
     * file and the network is available; when offline, the download is skipped without notice.
     */
    public final void loadFontsForLanguage(int languageId) {
        List<FontFamilyEntity> fontItemList = EffectManager.filterFontsByLanguage(EffectManager.getInstance().getFontFamilies(),
                languageId);
        for (FontFamilyEntity fontItem : fontItemList) {
            FontManager.getInstance().loadFontFamily(fontItem, this);
            FontItem fontItemLocal = FontManager.getInstance().getFontItem((int) fontItem.getId());
            if (fontItemLocal != null && TextUtils.isEmpty(fontItemLocal.getFontFileLocalPath())) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    FontManager.getInstance().downloadFont(fontItemLocal);
                }
            }
        }
    }

    public final void onAcceptSubtitles(final List<CaptionInfo> captionInfos) throws Exception {
        int position = binding.container.timelineView.getAddIndex();
        LogUtils.debug(logTag, "accept: addPosition=" + position);
        // The insert position is kept in addIndex before the clips are added at that position.
        addIndex = position;
        viewModel.addVideoClips((int) editId, captionInfos, position);

        reportImportSuccess(captionInfos);
    }

    public final void showExportAdDialog() {
        // Built once, with its listeners, and reused on later calls.
        if (exportAdDialog == null) {
            exportAdDialog = new TitledTwoButtonDialog(this);
            exportAdDialog.setTitleText(getString(R.string.export_ad_title));
            exportAdDialog.setDescribe(getString(R.string.export_ad_content));
            exportAdDialog.setButtonTexts(getString(R.string.export_ad_subscribe_button), getString(R.string.export_ad_ad_button));
            exportAdDialog.setCancelable(true);
            exportAdDialog.setCanceledOnTouchOutside(true);
            exportAdDialog.setListener(new TitledTwoButtonDialog.TwoButtonListener() {
                @Override
                public void onRightClick() {
                    AnalyticsTracker.getInstance().logEvent("getProForAdsFreeExport");
                    Router.navigateWithExtra("/module_vip/SubscribeActivity", "from", "getProForAdsFreeExport");
                }

                @Override
                public void onLeftClick() {
                    AnalyticsTracker.getInstance().logEvent("clickWatchAdToExport");
                    // A config value of 0 means a reward ad must be watched. Any other value
                    // unlocks export right away, dismisses the dialog, and starts the export.
                    if (ConfigParamsManager.getInstance().getConfigParams().getSkipAdPayValidation() == 0) {
                        EditActivity.showRewardAd(EditActivity.this);
                    } else {
                        EditActivity.setExportUnlocked(EditActivity.this, true);
                        if (EditActivity.getExportAdDialog(EditActivity.this) != null
                                && EditActivity.getExportAdDialog(EditActivity.this).isShowing()) {
                            EditActivity.getExportAdDialog(EditActivity.this).dismiss();
                        }
                        EditActivity.startExport(EditActivity.this);
                    }
                }


            });
        }
        exportAdDialog.show();
        AnalyticsTracker.getInstance().logEvent("showExportAdPopup");
    }




    @Override
    public boolean isToolbarVisible() {
        return true;
    }

    public final void notifyElementChanged(int type) {
        // The toolbar is updated only while it is visible. The edit panel is updated whenever it
        // exists.
        if (captionToolbar != null && captionToolbar.getVisibility() == View.VISIBLE) {
            captionToolbar.updateElementType(type);
        }
        if (captionEditPanel != null) {
            captionEditPanel.showElementType(type);
        }
    }

    public final void showRatingPrompt() {
        // The event is logged even when no review flow can start because the manager or the info
        // is missing.
        AnalyticsTracker.getInstance().logEvent("showSystemRatingPopup");
        LogUtils.debug(logTag, "showComment: ");
        if (reviewManager != null && reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(EditActivity.this, reviewInfo);
            flow.addOnCompleteListener(task -> onRatingFlowComplete(task));
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        final EventBus publisher = EventBus.getInstance();
        publisher.post(163);
        bindService(new Intent(EditActivity.this, PollOrderDetailService.class), serviceConnection, BIND_AUTO_CREATE);
        publisher.post(78);
        registerEvents();
        viewModel.getPayOrderInfoLiveData().observe(this, order -> onPayOrderInfoChanged(order));
        viewModel.getMusicLiveData().observe(this, new Observer<SoundItem>() {
            @Override
            public void onChanged(SoundItem music) {
                // Null values are ignored. AI music and sound effects are told apart by their
                // runtime type, and the matching preview is stopped before the item is applied.
                if (music == null) {
                    return;
                }
                if (music instanceof MivoViaMusicResponse.Music) {
                    MivoViaMusicResponse.Music m = (MivoViaMusicResponse.Music) music;
                    if (EditActivity.getMusicSelectView(EditActivity.this) != null) {
                        EditActivity.getMusicSelectView(EditActivity.this).setIsDownloading(false);
                        EditActivity.getMusicSelectView(EditActivity.this).stopPlaying();
                    }
                    // 使用音乐
                    EditActivity.applyAiMusic(EditActivity.this, m);
                } else if (music instanceof SoundResponse.SoundBean) {
                    SoundResponse.SoundBean soundItemCopy = (SoundResponse.SoundBean) music;
                    if (EditActivity.getSoundSelectView(EditActivity.this) != null) {
                        EditActivity.getSoundSelectView(EditActivity.this).setIsDownloading(false);
                        EditActivity.getSoundSelectView(EditActivity.this).stopPreview();
                    }
                    EditActivity.applySoundEffect(EditActivity.this, soundItemCopy);
                }

            }
        });
        viewModel.getPayTypeLiveData().observe(this, type -> onPayTypeChanged(type));
        viewModel.getExportFlagLiveData().observe(this, success -> onPreviewStateChanged(success));
        viewModel.getSelectedEffectsLiveData().observe(this, effectItemList -> updateSelectedEffects(effectItemList));
        viewModel.getExtraEffectListLiveData().observe(this, effectItemList -> updateDownloadedEffects(effectItemList));
        viewModel.getEffectItemLiveData().observe(this, effectItem -> downloadEffectItem(effectItem));
        viewModel.getEditInfoLiveData().observe(this, editInfo -> onEditInfoLoaded(editInfo));
        viewModel.getOrderInfoLiveData().observe(this, orderInfoResp -> onOrderInfoLoaded(orderInfoResp));
        viewModel.getTaskIdLiveData().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long orderId) {
                LogUtils.debug(EditActivity.getLogTag(EditActivity.this), "orderId onChanged: " + orderId);
                // An order id of -1 means the order could not be created. Any other value counts
                // as success.
                if (orderId == -1) {
                    ToastUtils.getInstance().show(getString(R.string.captions_ready_in_progress_toast));
                    EditActivity.onOrderFailed(EditActivity.this);
                } else {
                    EditActivity.onOrderCreated(EditActivity.this);
                }
            }
        });
        loadEditData();
        viewModel.getRedoUndoLiveData().observe(this, result -> bindRedoUndoCallbacks(result));
        // A template is applied on entry only for template type 0 with a nonzero id. Its id is
        // kept in appliedTemplateId.
        if (captionTemplateType == 0 && captionTemplateId != 0L) {
            appliedTemplateId = captionTemplateId;
            viewModel.loadEffectItem(captionTemplateId);
        }
    }
    public final void updateTimelineDuration() {
        // A range is played only while a batch selection exists and its start index is valid.
        // Otherwise the whole timeline plays.
        if (hasBatchSelection && batchStartIndex >= 0) {
            binding.container.editVideoView.playRange(batchStartIndex, batchOffsetB, batchOffsetA);
        } else {
            binding.container.editVideoView.playAll();
        }
    }

    public final void onPauseCleanup() {
        pausePlayback();
        if (captionToolbar != null && captionToolbar.getVisibility() == View.VISIBLE) {
            captionToolbar.showPanel();
        }
        final EventBus publisher = EventBus.getInstance();
        publisher.post(27);
        publisher.post(76);
        // The bottom panel is restored only if the caption panel was shown.
        if (captionPanelShown) {
            showBottomPanel();
        }
    }

    public final void showResidueTimeDialog() {
        if (this.residueTimeDialogHolder == null) {
            this.residueTimeDialogHolder = new InsufficientCreditsDialog(EditActivity.this);
            // The dialog and its confirm handler are created once and then reused. On confirm, the
            // residue-time order is flagged, the pending order is cleared, and currentIndex goes
            // back to 0 before recognition starts.
            this.residueTimeDialogHolder.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditActivity.getResidueTimeDialog(EditActivity.this).dismiss();
                    EditActivity.setUseResidueTime(EditActivity.this, true);
                    CaptionManager.getInstance().getClipEditInfo().setResidueTimeOrder(true);
                    EditActivity.setPendingOrderInfo(EditActivity.this, null);
                    currentIndex = 0;
                    EditActivity.startRecognition(EditActivity.this);
                }
            });
        }
        residueTimeDialogHolder.show();
        long usedCreditsInSeconds = binding.container.timelineView.getRecoDuration();
        long projectDurationMs = binding.container.editVideoView.getDuration() / 1000;
        // Remaining credit is the video duration divided by 1000, minus the recognized duration.
        // For example, 90000 / 1000 − 30 gives 60. Nothing here clamps the result, so it can be
        // negative.
        residueTimeDialogHolder.loadCreditInfo(projectDurationMs - usedCreditsInSeconds);
    }

    public final void hideBatchEditView() {
        LogUtils.debug("hideBatchEditView-", "hideBatchEditView");
        if (batchEditFragment != null) {
            batchEditFragment.hideEmojiEditor(false);
        }
        isBatchViewVisible = false;

        // Position and rate are captured before resetSpeed() and before playbackRate is set back
        // to 1, because the seek below needs the values from while the speed was changed.
        long positionMs = binding.container.editVideoView.getCurPlayPos();
        float speed = playbackRate;
        LogUtils.debug("curPosUnderSpeed", batchStartPosition + "   " + speed);
        binding.container.editVideoView.resetSpeed();
        binding.container.editVideoView.refreshTimeline();
        resetTimelineScale();
        playbackRate = 1;
        // A position of 0 falls back to where the batch session started instead of scaling.
        if (positionMs == 0) {
            binding.container.editVideoView.seekTo(batchStartPosition
            );
        } else {
            // The position was read under the batch playback rate, so it is scaled back to normal
            // time; for example, 4000 ms at rate 2.0 seeks to 8000 ms. A rate of 0 or below counts
            // as 1.
            long curPosUnderSpeed = (long) (positionMs * (speed <= 0 ? 1 : speed));
            binding.container.editVideoView.seekTo(curPosUnderSpeed);
        }
        pausePlayback();
        // The preview slides back to translationY 0 over 150 ms.
        ObjectAnimator spanHeight = ObjectAnimator.ofFloat(binding.container.previewLayout, "translationY", binding.container.previewLayout.getTranslationY(), 0);
        spanHeight.setDuration(150);
        spanHeight.start();

    }

    public final void showCustomFontDialog(String str) {
        if (customFontDialog == null) {
            customFontDialog = new CustomFontDialog(EditActivity.this);
            customFontDialog.setOnCloseListener(() -> onCustomFontDialogClosed());
            customFontDialog.setActionListener(view -> onCustomFontSubscribeClick(view));
            customFontDialog.setTitleText(getString(R.string.export_custom_font_title));
            customFontDialog.setActionText(getString(R.string.export_custom_font_subscribe_button));
            customFontDialog.setMessage(getString(R.string.export_custom_font_content, str));
        }


        AnalyticsTracker.getInstance().logEvent("exportCustomFontPopup");
        customFontDialog.show();
    }

    /**
     * Replaces oldItemInfo with newItemInfo in the shared B-roll list and keeps the list sorted
     * with GarrevoTimeComparator. A null old item only adds, and a null new item only removes. The
     * change is recorded as one undo step after the views refresh.
     */
    public final void updateGarrevo(GarrevoItemInfo oldItemInfo, GarrevoItemInfo newItemInfo) {
        try {
            List<GarrevoItemInfo> garrevoItems = CaptionManager.getInstance().getGarrevoItems();
            if (garrevoItems == null) {
                garrevoItems = new ArrayList<>();
                garrevoItems.add(newItemInfo);
                CaptionManager.getInstance().setGarrevoItems(garrevoItems);
            } else {
                if (oldItemInfo != null) {
                    garrevoItems.remove(oldItemInfo);
                }
                if (newItemInfo != null) {
                    garrevoItems.add(newItemInfo);
                    garrevoItems.sort(new GarrevoTimeComparator(this));
                }
            }
            binding.container.editVideoView.refreshGarrevo();
            garrevoView.refresh();
            binding.container.timelineView.setGarrevoItems(garrevoItems);
            EditHistory.record(OperationName.OPERATION_ADD_GARREVO, CaptionManager.getInstance().getClipEditInfo());
        } catch (Exception e) {

        }
    }

    public final void showCaptionEditPanel(int type) {
        // The batch view is closed first, so playback speed and position are restored before the
        // panel opens.
        if (isBatchViewVisible) {

            hideBatchEditView();

        }
        pausePlayback();
        hideSecondaryPanels();
        if (backgroundMusicView != null) {
            backgroundMusicView.stopPlaying();
        }
        // When the toolbar is already visible, only its panel is re-shown. The requested type is
        // not applied in that case.
        if (captionToolbar != null
                && captionToolbar.getVisibility() == View.VISIBLE) {
            captionToolbar.showPanel();
            return;
        }

        // The toolbar is created lazily, added once at MATCH_PARENT in both directions (-1), and
        // reused afterwards.
        if (null == captionToolbar) {
            captionToolbar = new CaptionToolbar(EditActivity.this);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -1);
            layoutParams.i = ConstraintLayout.LayoutParams.PARENT_ID;
            binding.container.toolbarContainer.addView(captionToolbar, layoutParams);
            captionToolbar.setEditCompleteListener(new CaptionToolbar.EditCompleteListener() {
                @Override
                public void update(int type) {
                    binding.container.timelineView.updateCaption(true, type);
                    binding.container.timelineView.refreshCaptions();
                }

                // Hides the panel, the toolbar and its container before selecting the caption in
                // the timeline.
                @Override
                public void onEditComplete(int type) {
                    captionToolbar.hidePanel();

                    captionToolbar.setVisibility(View.GONE);

                    binding.container.toolbarContainer.setVisibility(View.GONE);
                    binding.container.timelineView.selectCaption(type);
                }


            });
            captionToolbar.setOnCaptionSelectListener(position -> onCaptionSelected(position));
        }

        int currentSelectedTarget = binding.container.editVideoView.getCurrentSelectedTarget();
        CaptionInfo captionInfo = CaptionManager.getInstance().getSelectedCaption();

        // The selected caption's show type overrides the target reported by the video view: type 1
        // maps to target 2, and type 2 maps to target 1. Any other type keeps the video view's
        // target.
        if (captionInfo != null && captionInfo.getCaptionShowType() == 1) {
            currentSelectedTarget = 2;
        } else if (captionInfo != null && captionInfo.getCaptionShowType() == 2) {
            currentSelectedTarget = 1;
        }

        captionToolbar.setData(effectItems, downloadedEffects, viewModel.shouldShowPaywall(currentMode), this, currentSelectedTarget);
        captionToolbar.setTextType(type);
        selectedCaptionItem = CaptionManager.getInstance().getCaptionItemModel(selectedCaptionIndex);
        // The caption is bound only when both the item model and the selected caption exist.
        // Otherwise the toolbar keeps its previous caption.
        if (selectedCaptionItem != null && captionInfo != null) {
            captionToolbar.setCaption(selectedCaptionIndex, captionInfo, selectedCaptionItem, currentSelectedTarget);
        }
        captionToolbar.refreshTabs();

        captionToolbar.refreshStyles();


        binding.container.toolbarContainer.setVisibility(View.VISIBLE);
        captionToolbar.scrollToTop();
        captionToolbar.setVisibility(View.VISIBLE);
        captionToolbar.showPanel();
        layoutWatcher.startWatching();
        // Keyboard height events stay off while the toolbar is open.
        binding.container.keyboardLayout.setCanSendHeightEvent(false);
    }


    /**
     * The bottom menu, overlay and music view are removed and set to null, so they are built again
     * on next use. Any remaining children are only hidden.
     */
    public final void removeOverlayViews() {
        if (bottomMenu != null) {
            binding.container.bottomContainer.removeView(bottomMenu);
            bottomMenu = null;
        }
        if (bottomOverlayView != null) {
            binding.container.bottomContainer.removeView(bottomOverlayView);
            bottomOverlayView = null;
        }
        if (backgroundMusicView != null) {
            binding.container.bottomContainer.removeView(backgroundMusicView);
            backgroundMusicView = null;
        }
        // The count is taken after the removals above, so only the remaining children are hidden.
        int count = binding.container.bottomContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            binding.container.bottomContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public final void onRatingFlowComplete(Task task) {
        LogUtils.debug(logTag, "showComment: success");
    }


    public final void showEmojiEditor(boolean showGiphy) {
        // The panel height is 60% of contentWidth; for example, 1080 px gives 648 px.
        int panelHeight = (int) (contentWidth * 0.6);
        // The editor and its listener are created once. The view is added to the container on
        // every call.
        if (emojiEditView == null) {
            emojiEditView = new EmojiEditView(this);
            emojiEditView
                    .setEditListener(new EmojiEditView.EditListener() {
                        // Applies the new emoji position to every caption in the snapshot.
                        private void updateEmojiSnapshot(final EmojiPosition position, ClipEditInfoSnapShot snapShot) {
                            HashMap copy = snapShot.copyCaptions();
                            CaptionMapUtils.updateCaptions(copy, 1, caption -> {
                                caption.setEmojiPosition(position.value);
                                return null;
                            });
                            ClipEditInfo info = new ClipEditInfo();
                            info.setCaptions(copy);
                            snapShot.update(info, null);
                        }

                        @Override
                        public void onClose() {
                            EditActivity.hideEmojiPanel(EditActivity.this);
                            binding.container.menuView.clearSelection();
                            EditActivity.setSelectedEmoji(EditActivity.this, null);
                            final EventBus publisher = EventBus.getInstance();
                            publisher.post(76);
                        }

                        @Override
                        public void onClearEmoji() {
                            binding.container.timelineView.showEmoji(null, null);
                        }

                        @Override
                        public void onEmojiSelected(@NonNull final String emoji, @NonNull final String keywords) {
                            // Posted to the timeline view's queue, so showEmoji runs on the UI
                            // thread after the current pass.
                            binding.container.timelineView.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.container.timelineView.showEmoji(emoji, keywords);
                                }
                            });

                        }

                        @Override
                        public void onPositionChanged(@NonNull final EmojiPosition position) {
                            CaptionInfo captionInfo = CaptionManager.getInstance().getSelectedCaption();
                            if (captionInfo != null) {
                                EditHistory redoHolder = EditHistory.getInstance();
                                if (redoHolder != null) {
                                    // Every undo/redo snapshot is rewritten with the new position,
                                    // so undoing or redoing another edit does not bring back the
                                    // old emoji position.
                                    redoHolder.updateAllSnapshots(snap -> updateEmojiSnapshot(position, snap));
                                }
                                captionInfo.setEmojiPosition(position.value);

                                final EventBus publisher = EventBus.getInstance();
                                publisher.post(27);
                                publisher.post(69, 0);
                            }
                        }

                        @Override
                        public void onGiphySelected(@NonNull Media media, @Nullable String searchTerm,
                                                    @NonNull GPHContentType selectedContentType) {
                            EditActivity.onGiphyMediaSelected(EditActivity.this, media, selectedContentType);
                        }
                    });
        }

        binding.container.emojiContainer.addView(emojiEditView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                panelHeight);
        CaptionInfo captionInfo = CaptionManager.getInstance().getSelectedCaption();
        if (captionInfo != null) {
            EmojiPosition position = EmojiPosition.from(captionInfo.getEmojiPosition());
            emojiEditView.setEmojiPosition(position);
        }
        emojiEditView.setShowGiphy(showGiphy);
        if (showGiphy) {
            // The Giphy panel opens after DELAY_MILLIS / 5, which is 100 ms.
            binding.container.editVideoView.postDelayed(() -> showGiphyPanel(), DELAY_MILLIS / 5);
        }
        setPanelHeightWithAnim(panelHeight, false);
    }



}

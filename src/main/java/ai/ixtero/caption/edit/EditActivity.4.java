package ai.ixtero.caption.edit;

import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.EffectTipDialog;
import ai.ixtero.caption.comm.dialog.ExportSubtitleDialog;
import ai.ixtero.caption.comm.dialog.InsufficientCreditsDialog;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.UserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.font.FontFamilyEntity;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.HashUtils;
import ai.ixtero.caption.comm.utils.LayoutWatcher;
import ai.ixtero.caption.comm.widget.ProgressDialogs;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.CaptionToolbarView;
import ai.ixtero.caption.edit.widget.ExportView;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.analytics.AnalyticsTracker;
import app.audiotrack.AudioVoiceView;
import batchedit.BatchEditView;
import bus.EditEventBus;
import callbacks.EditCallbacks;
import callbacks.EditNotifier;
import app.binding3.EditStepBinding;
import menu.EditBottomMenu;
import mvvm.BaseActivity;
import prefs.PrefsManager;
import res.AppResources;
import sticker.StickerView;
import upload.OssUploadManager;
import app.upload.callback.OssVerifyCallback;
import wordtool.CaptionToolView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@BpActivityMgr.PageId(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<EditStepBinding, EditViewModel> implements
        CaptionIdentifyFragment.OnIdentifyListener, EditCallbacks.OnEditListener, EditNotifier.OnNotifyListener {
    /**
     * The duration in ms used for the progress-bar slide in the batch-edit panel.
     */
    public static final int ANIM_DURATION_MS = 150;
    public ClipOptionDialog exportDialog;
    public LayoutWatcher layoutWatcher;
    public EffectTipDialog effectTipDialog;
    public CaptionItemModel selectedCaptionItem;
    public PollOrderDetailService pollOrderService;
    public long batchStartPosition;
    public InsufficientCreditsDialog residueTimeDialogHolder;
    @Autowired(name = "edit_id")
    public long editId;
    public EmojiEditView emojiEditView;
    @Autowired(name = "type")
    public int editType;
    @Autowired(name = "caption_template_id")
    public long captionTemplateId; // 模板id
    public HashUtils.FileHashTask ossUploader;
    public int pendingTextType;
    @Autowired(name = "caption_template_type")
    public int captionTemplateType;
    public EditBottomMenu bottomMenu;
    public int contentWidth;
    public StickerView stickerView;
    public Handler handler;
    public AudioVoiceView audioVoiceView;
    public BatchEditView batchEditFragment;
    public CaptionToolbarView captionToolbar;
    public CaptionToolView captionToolView;
    public MaterialDialog loadingDialog;
    public SocialMediaPreviewView socialMediaPreviewView;
    public ProgressDialogs loadingView;
    public ExportSubtitleDialog exportSubtitleDialog;
    public ExportView exportView;
    public final String logTag = EditActivity.class.getSimpleName();
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;
    public int addIndex = -1;
    public int currentTab = 0;
    public List<EffectResponse.EffectItem> downloadedEffects = new ArrayList<>();
    public boolean fillFullScreen2 = false;
    public boolean canRedo = false;
    public boolean isTrackChanged = false;
    public boolean isBatchViewVisible = false;
    public int captionMode = 0;
    /**
     * 0 means no missing effect was recorded.
     */
    public long firstMissingEffectId = 0L;
    public long lastDuration = 0L;
    /**
     * 0 means no creation time, and analytics then reports -1.
     */
    public long createTimeMillis = 0L;
    public boolean hasResidueTimeOrder = false;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public int activeEditMode = 0;
    /**
     * Set when an order is created, and consumed by the first state-1 order detail.
     */
    public boolean isOrderCreated = false;
    /**
     * The current player speed. The batch-edit panel sets it, and speed-change seeks convert
     * positions with it.
     */
    public float playbackRate;

    public final void showBatchEditView(int txtPos) {
        // The panel height follows the content width; for example, 1080 * 0.77 = 831.6, which
        // becomes 831.
        final int kHeight = (int) (contentWidth * 0.77);
        // The view and its listener are built once and reused; the state below is pushed again on
        // every show.
        if (batchEditFragment == null) {
            batchEditFragment = new BatchEditView(EditActivity.this);
            batchEditFragment.setOnBatchEditHandleListener(new BatchEditView.BatchEditListener() {
                @Override
                public void onUpdateTime2(long j) {
                    ((EditStepBinding) binding).content.videoPlayer.seekTo(j * 1000L);
                    EditEventBus.getInstance().post(27);
                    EditEventBus.getInstance().post(69, 0);
                }

                @Override
                public void onSpeedChanged(float speed) {
                    // The position is taken before the new speed is stored, so it is scaled by the
                    // old rate. For example, an internal position of 4,000,000 at rate 1.5 gives
                    // 6,000,000. After the switch to 1.2 the seek target becomes 6,000,000 / 1.2 =
                    // 5,000,000.
                    long currentPos = (long) (((EditStepBinding) binding).content.videoPlayer.getCurPlayPos()
                            * EditActivity.getPlaybackRate(EditActivity.this));
                    ((EditStepBinding) binding).content.videoPlayer.pause();
                    // Float speeds are compared with a tolerance, and exactly 1x resets the player
                    // rather than setting a speed.
                    if (Math.abs(speed - 1.0f) < 0.0001f) {
                        ((EditStepBinding) binding).content.videoPlayer.resetSpeed();
                    } else {
                        ((EditStepBinding) binding).content.videoPlayer.setSpeed(speed, true);
                    }
                    // playbackRate is updated only after the player speed changes, so currentPos
                    // above still used the previous rate.
                    EditActivity.setPlaybackRate(EditActivity.this, speed);
                    EditActivity.applySpeedChange(EditActivity.this);

                    // 在慢速下，用户看到的进度是 内部进度 / speed
                    long pos = (long) (currentPos / (speed <= 0 ? 1.0f : speed));
                    ((EditStepBinding) binding).content.videoPlayer.seekTo(pos);
                }

                @Override
                public void onRedo() {
                    EditActivity.performBatchRedo(EditActivity.this);
                }

                @Override
                public void onUndo() {
                    EditActivity.performBatchUndo(EditActivity.this);
                }

                @Override
                public void onPlayStateChanged(boolean isPlaying) {
                    EditActivity.setPlayTipShowing(EditActivity.this, isPlaying);
                    if (binding != null) {
                        ((EditStepBinding) binding).content.playTipView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onResetView2(int index) {
                    ((EditStepBinding) binding).content.captionView.scrollToIndex(index);
                }

                @Override
                public void onPlaySegment(int startMs, int endMs) {
                    LogUtils.d("BatchSegment", "onPlaySegment: startMs=" + startMs +
                            ", endMs=" + endMs + ", duration=" + (endMs - startMs));
                    ((EditStepBinding) binding).content.videoPlayer.playSegment(startMs, endMs);
                }

                @Override
                public void onClose() {
                    EditActivity.closeBatchEdit(EditActivity.this);
                }
            });
        }
        // Undo follows isTrackChanged and redo follows canRedo at the moment the panel opens.
        batchEditFragment.setUndoEnable(isTrackChanged);
        batchEditFragment.setRedoEnable(canRedo);
        batchEditFragment.setViewHeight(kHeight);
        batchEditFragment.setupData("", "", txtPos);
        // layoutWatcher must already be set here.
        layoutWatcher.stop();
        isBatchViewVisible = true;
        long currentPos = ((EditStepBinding) binding).content.videoPlayer.getCurPlayPos();
        LogUtils.d("curPosUnderSpeed", currentPos + " :show:  " + playbackRate);
        // The start position is read before the speed is changed.
        batchStartPosition = currentPos;
        // 倍速档位：3 为 1.5 倍，2 为 1.2 倍，其余为 1.0 倍
        float speed = 1.0f;
        // The stored speed level defaults to 1. Any value other than 2 or 3 plays at 1.0x.
        int speedType = PrefsManager.getInstance().getInt("key_batch_edit_speed", 1);
        if (speedType == 3) {
            speed = 1.5f;
        } else if (speedType == 2) {
            speed = 1.2f;
        }
        ((EditStepBinding) binding).content.videoPlayer.pause();
        if (Math.abs(speed - 1.0f) < 0.0001f) {
            ((EditStepBinding) binding).content.videoPlayer.resetSpeed();
        } else {
            ((EditStepBinding) binding).content.videoPlayer.setSpeed(speed, true);
        }
        // playbackRate must match the player before the timeline and progress bar are rebuilt.
        playbackRate = speed;
        updateTimelineDuration();
        long totalDurationUs = ((EditStepBinding) binding).content.videoPlayer.getDuration();
        long currentPositionUs = ((EditStepBinding) binding).content.videoPlayer.getCurPlayPos();

        LogUtils.d("sbProgress_before", "max=" + ((EditStepBinding) binding).content.sbProgress.getMax()
            + ", progress=" + ((EditStepBinding) binding).content.sbProgress.getProgress()
            + ", durationUs=" + totalDurationUs + ", curPosUs=" + currentPositionUs + ", speed=" + speed);

        // 将微秒转换为毫秒（SeekBar 使用毫秒单位）
        long totalDurationMs = totalDurationUs / 1000;
        // The position is divided by the speed to give what the user sees, but the total duration
        // is not. For example, 9,000,000 us at 1.5x gives 6,000,000 us, which is 6000 ms. The max
        // is then capped at Integer.MAX_VALUE and the progress is clamped to the range 0..max.
        long currentPositionMs = (long) (currentPositionUs / (Math.abs(speed - 1.0f) < 0.0001f ? 1.0f : speed)) / 1000;

        // 设置最大值和当前值
        int max = (int) Math.min(totalDurationMs, Integer.MAX_VALUE);
        ((EditStepBinding) binding).content.sbProgress.setMax(max);
        ((EditStepBinding) binding).content.sbProgress.setProgress((int) Math.max(0, Math.min(currentPositionMs, max)));
        LogUtils.d("sbProgress_after", "max=" + ((EditStepBinding) binding).content.sbProgress.getMax()
                + ", progress=" + ((EditStepBinding) binding).content.sbProgress.getProgress());
        ((EditStepBinding) binding).content.panelContainer.addView(batchEditFragment, -1, kHeight);
        ((EditStepBinding) binding).content.panelContainer.setVisibility(View.VISIBLE);
        // The panel is animated 48dp shorter than the view that is added.
        setPanelHeightWithAnim(kHeight - DensityUtils.dp2px(48), true);
        // The progress bar slides together with the panel over ANIM_DURATION_MS.
        ObjectAnimator.ofFloat(((EditStepBinding) binding).content.sbProgress, "translationY", 0, computePanelBottomOffset(kHeight)).setDuration(ANIM_DURATION_MS).start();
    }

    public final void onRecognitionEnded() {
        List<ClipItemInfo> clipItems = CaptionManager.getInstance().getClipItems();
        // An empty list is skipped. Only a last clip whose theme role is 2 triggers the ending
        // handling.
        if (!clipItems.isEmpty() && clipItems.get(clipItems.size() - 1).getRoleInTheme() == 2) {
            handleThemeEnding();
        }
        // Users who are not VIP get the watermark once recognition ends.
        if (!UserManager.getInstance().isVip()) {
            ((EditStepBinding) binding).content.videoPlayer.showWatermark();
        }
    }

    public final void refreshPlayIcon() {
        updatePlayIconHeight();
    }

    public final void showStickerPanel() {
        // For example, 1080 * 0.6 gives 648.
        final int panelHeight = (int) (contentWidth * 0.6);
        // Without caption info the sticker panel is not shown at all.
        if (CaptionManager.getInstance().getCaptionInfo() != null) {
            if (stickerView == null) {
                stickerView = new StickerView(EditActivity.this);
                stickerView.setActionListener(() -> onPauseCleanup());
            }
            if (captionToolbar != null && captionToolbar.getVisibility() == View.VISIBLE) {
                captionToolbar.setBackground(0);
            }
            ((EditStepBinding) binding).content.panelContainer.addView(stickerView, -1, panelHeight);
            stickerView.setVisibility(View.VISIBLE);
            stickerView.setData(record -> onStickerRecord(record));
            stickerView.setPlayPos(((EditStepBinding) binding).content.videoPlayer.getCurPlayPos());
            setPanelHeightWithAnim(panelHeight, true);
            if (captionToolbar != null) {
                captionToolbar.collapse();
            }
        }
    }

    /**
     * Word updates are dropped until the tool view exists.
     */
    public final void updateWordTool(CaptionItemModel.WordItem wordItem, int playPos) {
        if (captionToolView == null) {
            return;
        }
        captionToolView.updateWord(wordItem, playPos);
    }

    /**
     * isInitOrder keeps the initial template application out of the undo history.
     */
    public final void applyCaptionTemplate(long effectId, long templateId, ClipEditInfo.EffectConfig effectConfig, CaptionItemModel captionItemModel, boolean isInitOrder) {
        CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            // The template id is stored even when no effect config is given.
            captionInfo.setCustomTemplateId(templateId);
        }
        // With a config, the effect is selected in EffectManager and applied to
        // selectedCaptionItem. Without one, only the caption view's effect id changes.
        if (effectConfig != null) {
            EffectManager.getInstance().selectEffect(effectId);
            CaptionManager.getInstance().applyEffectConfig(selectedCaptionItem, effectConfig);
        } else {
            ((EditStepBinding) binding).content.captionView.setEffectId(effectId);
        }
        ((EditStepBinding) binding).content.trackView.refresh();
        if (bottomMenu != null) {
            bottomMenu.selectEffect(effectId);
        }
        if (captionToolbar != null) {
            captionToolbar.setTemplateApplyEffect(effectId);
        }
        if (!isInitOrder) {
            EditHistory.record(OperationName.OPERATION_SUBTITLE_STYLE, CaptionManager.getInstance().getClipEditInfo(), CaptionManager.getInstance().getCaptionState());
        }
        EditEventBus.getInstance().post(117);
        EditEventBus.getInstance().post(127);
    }

    /**
     * appOrderInfo must not be null; it is read before any check.
     */
    public final void handleOrderDetail(AppOrderInfo appOrderInfo) {
        if (pollOrderService != null) {
            pollOrderService.setCurrentOrderId(appOrderInfo.getOrderId());
        }
        // captionMode is overwritten before the branches, so the zmState sent with states 2 and 3
        // is always the state of this same response.
        captionMode = appOrderInfo.getOrderState();
        if (appOrderInfo.getOrderState() == 1) {
            ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();
            ((EditStepBinding) binding).content.captionView.refreshCaptions(hasResidueTimeOrder);
            CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
            if (captionInfo != null) {
                // This flag fires only once: it is cleared at once so later polls that report
                // state 1 do not show the dialog or reapply fonts again.
                if (isOrderCreated) {
                    isOrderCreated = false;
                    boolean showOrderCreatedDialog = false;
                    if (!hasResidueTimeOrder) {
                        // Template type 1 sends template id 0.
                        long templateIdForOrder = captionTemplateType == 1 ? 0 : captionTemplateId;
                        // Template type 0 sends activeEditMode as the business type; any other
                        // type sends captionTemplateId narrowed to int.
                        int clipBusinessType = captionTemplateType == 0 ? activeEditMode : (int) captionTemplateId;
                        // A non-zero firstMissingEffectId replaces the template id sent with the
                        // order dialog; 0 means no such effect.
                        long templateIdForOrderFinal = firstMissingEffectId == 0 ? templateIdForOrder : firstMissingEffectId;
                        // The dialog is only tried when there is no residue-time order; its return
                        // value decides below whether playback starts.
                        showOrderCreatedDialog = OrderFlowManager.showOrderDialog(this, appOrderInfo.getOrderId(), "" + appOrderInfo.getOrderId(),
                                appOrderInfo.getLang(), appOrderInfo.getDstLang(), templateIdForOrderFinal, clipBusinessType,
                                captionTemplateId > 0 && captionTemplateType == 0);
                    }
                    // 模板带推荐字体时，按字幕语言应用推荐字体
                    if (clipEditInfo.getEffectId() != 0 && EffectManager.getInstance().isReady() && EffectManager.getInstance().getEffect(clipEditInfo.getEffectId()) != null
                            && EffectManager.getInstance().getEffect(clipEditInfo.getEffectId()).getFontId() != 0) {
                        EffectWholeConfig effectWholeConfig = EffectManager.getInstance().getWholeConfig();
                        if (effectWholeConfig != null) {
                            // Show type 1 styles the translation line, so the font comes from the
                            // translation language. Any other type styles the original line.
                            if (captionInfo.getCaptionShowType() == 1) {
                                List<FontFamilyEntity> fontFamilyEntities = EffectManager.getFontFamilies(effectWholeConfig, captionInfo.getTransLanguageId());
                                if (!fontFamilyEntities.isEmpty()) {
                                    long firstFontId = fontFamilyEntities.get(0).getId();
                                    // A non-zero default font for the destination language wins
                                    // over the first listed family. Both branches look it up by
                                    // dstLang.
                                    long currentFontId = getDefaultFontId(appOrderInfo.getDstLang());
                                    if (currentFontId != 0) {
                                        firstFontId = currentFontId;
                                    }
                                    captionInfo.getTransTemplateItem().getForeground().setFontId(firstFontId);
                                }
                            } else {
                                List<FontFamilyEntity> fontFamilyEntities = EffectManager.getFontFamilies(effectWholeConfig, captionInfo.getLanguageId());
                                if (!fontFamilyEntities.isEmpty()) {
                                    long firstFontId = fontFamilyEntities.get(0).getId();
                                    long currentFontId = getDefaultFontId(appOrderInfo.getDstLang());
                                    if (currentFontId != 0) {
                                        firstFontId = currentFontId;
                                    }
                                    captionInfo.getTemplateItem().getForeground().setFontId(firstFontId);
                                }
                            }
                        }
                    }

                    // The effect's font size is applied only when it is non-zero, so 0 keeps the
                    // current size.
                    if (clipEditInfo.getEffectId() != 0 && EffectManager.getInstance().isReady() && EffectManager.getInstance().getEffect(clipEditInfo.getEffectId()) != null &&
                            EffectManager.getInstance().getEffect(clipEditInfo.getEffectId()).getFontSize() != 0) {
                        int fontSize = EffectManager.getInstance().getEffect(clipEditInfo.getEffectId()).getFontSize();
                        if (captionInfo.getCaptionShowType() == 1) {
                            captionInfo.getTransTemplateItem().getForeground().setFontSize(fontSize);
                        } else {
                            captionInfo.getTemplateItem().getForeground().setFontSize(fontSize);
                        }
                    }

                    // When the dialog is shown the player is set to station 1 instead of starting
                    // playback.
                    if (showOrderCreatedDialog) {
                        ((EditStepBinding) binding).content.videoPlayer.setStation(1);
                    } else {
                        ((EditStepBinding) binding).content.videoPlayer.play();
                    }
                    // A template effect takes priority. firstMissingEffectId is applied only when
                    // the order has no destination language (-1).
                    if (captionTemplateId > 0 && captionTemplateType != 1) {
                        ((EditStepBinding) binding).content.captionView.setEffectId(captionTemplateId);
                    } else if (firstMissingEffectId > 0 && appOrderInfo.getDstLang() == -1) {
                        ((EditStepBinding) binding).content.captionView.setEffectId(firstMissingEffectId);
                    }
                    saveAndRefresh(null);
                }
            }
            // This runs on every state-1 poll, not only the first one after the order is created.
            handler.postDelayed(() -> refreshPlayIcon(), 2000);
        } else if (appOrderInfo.getOrderState() == 3) {
            Map<String, Object> params = new HashMap<>();
            params.put("zmState", captionMode);
            // A createTimeMillis of 0 means no start time is known, so -1 is reported instead of a
            // duration.
            if (createTimeMillis != 0) {
                long createDuration = System.currentTimeMillis() - createTimeMillis;
                params.put("zmDuration", createDuration);
            } else {
                params.put("zmDuration", -1);
            }
            params.put("audioDuration", appOrderInfo.getMsDuration());
            // Seconds are derived from the millisecond duration; for example, 65400 gives 65.
            params.put("bpDuration", appOrderInfo.getMsDuration() / 1000);
            params.put("bpMsDuration", appOrderInfo.getMsDuration());
            AnalyticsTracker.getInstance().logEventWithParams("dev_get_recognition_status", params);
        } else if (appOrderInfo.getOrderState() == 2) {
            Map<String, Object> params = new HashMap<>();
            params.put("zmState", captionMode);
            if (createTimeMillis != 0) {
                long createDuration = System.currentTimeMillis() - createTimeMillis;
                params.put("zmDuration", createDuration);
            } else {
                params.put("zmDuration", -1);
            }
            params.put("audioDuration", appOrderInfo.getMsDuration());
            params.put("bpDuration", appOrderInfo.getMsDuration() / 1000);
            params.put("bpMsDuration", appOrderInfo.getMsDuration());
            AnalyticsTracker.getInstance().logEventWithParams("dev_get_recognition_status", params);
            // State 2 also ends recognition and redraws the captions; state 3 only logs.
            onRecognitionEnded();
            ((EditStepBinding) binding).content.captionView.refreshCaptions(hasResidueTimeOrder);
        }
    }

    /**
     * The callback is attached to the shared manager before start, so onStart and the progress
     * updates reach this screen.
     */
    public final void uploadVideo(String filePath, boolean isSubmitOrder) {
        LogUtils.d(logTag, "视频处理成功 开始上传>>>" + filePath);
        OssUploadManager.getInstance().addTask(39, filePath);
        OssUploadManager.getInstance().setCallback(new OssVerifyCallback() {
            @Override
            public void onSuccess(OssFileVerityResponse obj) {
                EditActivity.onOssVerified(EditActivity.this, filePath, isSubmitOrder, obj);
            }

            @Override
            public void onStart() {
                EditActivity.showUploadMessage(EditActivity.this, getString(AppResources.StringRes.upload_tip));
            }

            @Override
            public void onProgress(int progress) {
                EditActivity.updateUploadProgress(EditActivity.this, progress);
            }

            @Override
            public void onCancel() {
                EditActivity.onUploadAborted(EditActivity.this);
            }

            @Override
            public void onFailure() {
                EditActivity.showUploadMessage(EditActivity.this, getString(AppResources.StringRes.upload_failed_tip));
            }
        });
        OssUploadManager.getInstance().start();
    }

    public final void postEditReady() {
        // Edit-ready handling runs 200 ms after the root view posts it.
        binding.getRoot().postDelayed(() -> onEditReady(), 200L);
    }

    /**
     * The message is shown before the snapshot is restored. The method returns null to satisfy the
     * Unit return type.
     */
    public final Unit onSnapshotRestored(Integer num, ClipEditInfoSnapShot clipEditInfoSnapShot) {
        ToastUtils.getInstance().show(num);
        restoreSnapshot(clipEditInfoSnapShot);
        return null;
    }

    /**
     * The local file is hashed before submission. A null hash aborts the upload.
     */
    public final void verifyAndSubmit(String filePath, boolean isSubmitOrder, OssFileVerityResponse response) {
        File file = new File(filePath);
        ossUploader = new HashUtils.FileHashTask(file);
        ossUploader.setCallback(new HashUtils.HashCallback() {
            @Override
            public void onResult(String md5HexString) {
                if (md5HexString != null) {
                    if (isSubmitOrder) {
                        // When response is null on the submit path, nothing is submitted.
                        if (response != null) {
                            ((EditViewModel) EditActivity.getViewModel(EditActivity.this))
                                    .submitRecoOrder(response.getOssPath(), EditActivity.getEditId(EditActivity.this), filePath, md5HexString);
                        }
                    } else {
                        // The other path dismisses the loading view first, then picks a
                        // translation or a recognition order.
                        EditActivity.dismissLoading(EditActivity.this);
                        if (EditActivity.isTranslateOrder(EditActivity.this)) {
                            EditActivity.submitTranslateOrder(EditActivity.this, response, filePath, md5HexString);
                        } else {
                            EditActivity.submitRecognitionOrder(EditActivity.this, response, filePath, md5HexString);
                        }
                    }
                } else {
                    EditActivity.onUploadAborted(EditActivity.this);
                }
            }
        });
        ossUploader.execute(new String[0]);
    }
}

package ai.ixtero.caption.edit;

import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.ExitConfirmDialog;
import ai.ixtero.caption.comm.dialog.ExportSubtitleDialog;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.UserManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.widget.ProgressDialogs;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.widget.EditVideoOperateView;
import ai.ixtero.caption.edit.widget.EditVideoView;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.view.View;

import batchedit.BatchEditView;
import callback.PlayerCallback;
import callback.TrackCallback;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.play.core.review.ReviewManager;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import app.binding3.EditStepBinding;
import event.EventDispatcher;
import java.util.ArrayList;
import mvvm.BaseActivity;
import prefs.PrefsManager;
import ratio.AspectRatioPanel;
import tools.CaptionToolView;

@BpActivityMgr.PageId(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<EditStepBinding, EditViewModel> implements CaptionIdentifyFragment.Callback, PlayerCallback.Listener, TrackCallback.Listener {
    public final String logTag = EditActivity.class.getSimpleName();
    @Autowired(name = "edit_id")
    public long editId;
    @Autowired(name = "type")
    public int editType;
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;
    public int addIndex = -1;
    public boolean isTrackChanged = false;
    public long clipOrderId;
    public ArrayList<String> captionPaths;

    public int captionShowType = 0;

    public EmojiEditView emojiEditView;
    public BatchEditView batchEditFragment;
    public CaptionToolView captionToolView;
    public Dialog dialog;
    public ClipOptionDialog exportDialog;
    public ExportSubtitleDialog exportSubtitleDialog;
    public AspectRatioPanel aspectRatioPanel;
    public MaterialDialog loadingDialog;
    public boolean isBottomPanelShown = false;
    public int lastPlayState = -1;
    public boolean isAutoScroll = false;
    public ProgressDialogs loadingView;
    public ExitConfirmDialog confirmDialog;
    public boolean hasExported;
    public int currentPanelType;
    public ReviewManager reviewManager;
    public CaptionIdentifyFragment captionIdentifyFragment = null;

    @Override
    public void initViewListeners() {
        super.initViewListeners();
        binding.editLayout.editVideoView.setOnVideoListener(new EditVideoView.PlaybackListener() {
            @Override
            public void onRangeChanged(long totalDuration, long value) {
                binding.editLayout.operateView.updateTime(totalDuration, value);
                if (!isSeekBarTracking) {
                    // While the user drags the seek bar, playback does not move the thumb, so the
                    // two updates do not fight.
                    binding.editLayout.seekBar.setProgress((int) (value / 1000f));
                }

                // The last-clip mask is shown once the playhead reaches the last clip's span. For
                // example, with a total of 30000 and a last clip of 5000, it is hidden below 25000
                // and shown from 25000 on.
                if (totalDuration - viewModel.getLastClipDurationMs() > value) {
                    binding.editLayout.editVideoView.hideLastClipMask();
                } else {
                    binding.editLayout.editVideoView.showLastClipMask();
                }
                binding.editLayout.editVideoView.setPlayPos(value / 1000L);
                if (emojiPanelVisible && emojiPanel != null) {
                    emojiPanel.setPlayPos(value);
                }

                if (emojiPanelVisible && panelDynamic != null && panelDynamic.getVisibility() == View.VISIBLE) {
                    panelDynamic.setPlayPos(value);
                }

                if (batchPanelVisible && batchEditFragment != null) {
                    batchEditFragment.setPlayPos(value);
                }

                CaptionItemModel captionItemModel = binding.editLayout.trackScrollView.getPointToCaptionItem();
                // This is a reference comparison, so the track, the effect manager and the current
                // caption are only reset when the pointed caption changes, not on every tick.
                if (captionItemModel != null && curCaptionItemModel != captionItemModel) {
                    curCaptionItemModel = captionItemModel;
                    binding.editLayout.captionTrackView.setCaptionItemModel(captionItemModel);
                    EffectManager.getInstance().setCurCaption(curCaptionItemModel);
                }
                if (textPanelShown && captionItemModel != null && captionEditPanel != null) {
                    captionEditPanel.updateCaption(captionItemModel);
                }
                if (captionStylePanelShown && captionItemModel != null && captionStylePanel != null) {
                    captionStylePanel.updateCaption(captionItemModel);
                }
                if (captionItemModel != null) {
                    binding.editLayout.editVideoView.setCurCaptionItem(captionItemModel);
                }
            }

            @Override
            public void onPlay() {
                showQuitEditDialog(false);
            }

            @Override
            public void onSeek(long progress) {
                long value;
                // The rate is compared with a tolerance because it is a float. At rate 2, progress
                // 1500 scrolls the track to 3000, while the seek bar still gets the unscaled 1500.
                if (Math.abs(playRate - 1F) > 0.0001f) {
                    value = (long) (progress * playRate);
                } else {
                    value = progress;
                }
                binding.editLayout.trackScrollView.scrollToTime(value);
                if (!isSeekBarTracking) {
                    binding.editLayout.seekBar.setProgress((int) progress);
                }
            }

            @Override
            public void onPause() {
                binding.editLayout.operateView.setPlayIconState(false, !isLoadingShow());
                // Pause posts false and stop posts true on the same event.
                EventDispatcher.getInstance().post(72, false);
                // The pause button only appears over the caption or emoji panels, or over the
                // batch panel when AI play is checked.
                if (captionPanelVisible || emojiPanelVisible || (batchPanelVisible && isAiPlayChecked)) {
                    binding.editLayout.pauseButton.setVisibility(View.VISIBLE);
                }
                binding.editLayout.playButton.setVisibility(View.GONE);
                binding.editLayout.playHintView.setVisibility(View.INVISIBLE);
                if (batchPanelVisible && batchEditFragment != null) {
                    batchEditFragment.setOnPlayChange(false);
                }
            }

            @Override
            public void onStop() {
                EventDispatcher.getInstance().post(72, true);
                binding.editLayout.pauseButton.setVisibility(View.GONE);
                // This mirrors onPause, showing the play button under the same panel conditions.
                if (captionPanelVisible || emojiPanelVisible || (batchPanelVisible && isAiPlayChecked)) {
                    binding.editLayout.playButton.setVisibility(View.VISIBLE);
                }
                binding.editLayout.operateView.setPlayIconState(true, !isLoadingShow());

                if (batchPanelVisible && batchEditFragment != null) {
                    batchEditFragment.setOnPlayChange(true);
                }
            }
        });

        // Compile types: 0 highlight video, 1 audio extraction, 2 one-key audio export
        binding.editLayout.editVideoView.setOnCompileListener(new EditVideoView.TimelineListener() {
            @Override
            public void onTimelinePrepared(NvsTimeline nvsTimeline, int value) {
                // For the highlight type, "prepared" is reported to the export view as result 1.
                // Every other type continues to onTimelineReady.
                if (value == 0) {
                    if (exportView != null) {
                        exportView.setExportResult(1, null);
                    }
                } else {
                    onTimelineReady();
                }
            }

            @Override
            public void onCompileFinish(NvsTimeline nvsTimeline, int value) {

            }

            @Override
            public void onTimelineProgress(NvsTimeline nvsTimeline, int progress, int value) {
                if (value == 0) {
                    updateExportProgress(progress);
                }
            }

            @Override
            public void onCompileSuccess(NvsTimeline nvsTimeline, boolean isCancel, String path, int value, boolean isNeedShowExport) {
                // Type 0 is the highlight video. A finished callback that arrives while another
                // compile is still running is ignored, so only the last one updates the state.
                if (value == 0) {
                    //判断还有没有在生成
                    if (isCompiling) {
                        return;
                    }

                    if (!isCancel) {
                        setCancelHLCompile();
                        if (exportView != null) {
                            exportView.setExportResult(0, path);
                        }
                        binding.editLayout.editVideoView.resetCompileState();
                        isCompileStarted = false;
                        isFinishEditHL = true;
                        isCompileError = false;

                        // The counter is stored in prefs, so it persists. It is incremented first
                        // and then read back. The 2nd successful highlight compile shows the
                        // review and, one second later, the export ad dialog. The 5th opens the
                        // market review. Other counts do nothing.
                        PrefsManager.getInstance().putInt("key_num_compile_count", PrefsManager.getInstance().getInt("key_num_compile_count", 0) + 1);
                        int compileCount = PrefsManager.getInstance().getInt("key_num_compile_count", 0);
                        if (compileCount == 2) {
                            showReview();
                            binding.rootLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showExportAdDialog();
                                }
                            }, 1000L);
                        } else if (compileCount == 5) {
                            openMarketReview();
                        }

                    }
                } else if (value == 1) { //音频提取推荐导出
                    LogUtils.d(logTag, "开始导出提取成功0001:" + System.currentTimeMillis());
                    //还需要判断视频是否有声音
                    NvsAVFileInfo avFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
                    int audioStreamCount = avFileInfo.getAudioStreamCount();
                    LogUtils.d(logTag, "音:" + audioStreamCount);
                    if (audioStreamCount == 0) {
                        showNoAudioToast();
                    } else {
                        LogUtils.d(logTag, "开始导出提取成功0002:" + System.currentTimeMillis());
                        if (isNeedUnlock()) { //需要解锁
                            // When unlocking is needed, the export starts at the unlock start time
                            // and keeps the full duration.
                            long unlockStartTime = binding.editLayout.trackScrollView.getUnlockStartTime();
                            exportSuccess(path, unlockStartTime, nvsTimeline.getDuration() / 1000, isNeedShowExport, 0);
                        } else {
                            // The timeline duration is in microseconds and the allowance is in
                            // seconds, so both end up in milliseconds. For example, 90000000 µs
                            // gives 90000 ms. With a 60 s allowance and payment needed, the result
                            // is capped at 60000.
                            long resultTime = nvsTimeline.getDuration() / 1000;
                            long canPayCaptionDurationMs = UserManager.getInstance().getUserInfo().getCanPayCaptionDuration() * 1000L;
                            if (isNeedPay() && (canPayCaptionDurationMs < resultTime)) {
                                resultTime = canPayCaptionDurationMs;
                            }
                            exportSuccess(path, 0L, resultTime, isNeedShowExport, 0);
                        }
                    }
                } else if (value == 2) {
                    // Unlike the other types, the raw timeline duration is passed here without
                    // conversion.
                    extractAudioExportSuccess(path, nvsTimeline.getDuration());
                }

            }

            @Override
            public void onCaptionTypeChanged(int i) {

            }
        });

        binding.editLayout.backButton.setOnClickListener(view -> {
            // While loading, back cancels a failed compile or asks before quitting. Otherwise the
            // state is saved and the compile callback is cleared before finishing.
            if (isLoadingShow()) {
                if (isLoadingFailed()) {
                    cancelHLCompile();
                } else {
                    showQuitEditDialog(false);
                }
            } else {
                saveEditState();
                setCompileCallback(null);
                finish();
            }
        });


        binding.editLayout.operateView.setOnEditVideoOperateListener(new EditVideoOperateView.OperateListener() {
            @Override
            public void onUndo() {
                EditActivity.this.onUndo();
            }

            @Override
            public void onPlay() {
                EditActivity.this.playOrPause();
            }

            @Override
            public void onRedo() {
                EditActivity.this.onRedo();
            }
        });

        binding.editLayout.pauseButton.setOnClickListener(this::onPauseButtonClick);

        binding.editLayout.playButton.setOnClickListener(this::onPlayButtonClick);

        binding.editLayout.trackScrollView.setOnScrollChangeListener(this::onTimelineScroll);

        binding.editLayout.captionTrackView.setOnItemClickListener((position) -> {
            scrollToIndex(position);
        });
        findViewById(R.id.panel_dismiss).setOnClickListener(this::onPanelDismissClick);
        binding.editLayout.socialMediaPreview.setOnSocialMediaChooseListener(this::onSocialMediaChosen);
    }


    public final void updateSubtitleHandle(long value) {
        ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();
        if (clipEditInfo == null) {
            return;
        }

        // Handle locking and the unlock mask only apply to free-limited clips.
        if (clipEditInfo.isFreeLimit()) {
            long unlockStartTime = binding.editLayout.trackScrollView.getUnlockStartTime();

            // A time scale of 0 falls back to the default, which keeps the division below from
            // dividing by zero.
            int timeScale = EditConstants.DEFAULT_TIME_SCALE;
            if (clipEditInfo.getTimeScale() != 0) {
                timeScale = clipEditInfo.getTimeScale();
            }
            //这里需要根据播放头的位置判断是否支持拖拽字幕 计算播放头能拖动的位置
            int moveSubtitleHandlePlayHeadPos = TimeUtils.timeToPx(unlockStartTime, (1000 / timeScale) * getResources().getDimensionPixelOffset(resource.R.dimen.dp_20));
            // An unlock start of -1 means there is no lock point. VIPs can always drag the
            // handles.
            if (unlockStartTime != -1 && value >= moveSubtitleHandlePlayHeadPos && !UserManager.getInstance().isVip()) {
                binding.editLayout.captionTrackView.setSubtitlesHandleEnable(false);
            } else {
                binding.editLayout.captionTrackView.setSubtitlesHandleEnable(true);
            }

            //计算播放头中心的位置
            int screenWidth = DensityUtils.getScreenWidth(this) / 2;
            int compensation = DensityUtils.dp2px(39);
            //计算补偿后有效宽度
            int effectiveCenterPosition = screenWidth - compensation;
            //判断中心位置位置
            if ((value + effectiveCenterPosition) <= moveSubtitleHandlePlayHeadPos && isAutoScroll) {
                binding.editLayout.trackScrollView.showUnlockMask();
            } else {
                binding.editLayout.trackScrollView.hideUnlockMask();
            }

        }
    }

    public final void setUndoEnabled(Boolean isTrack) {
        isTrackChanged = isTrack;
        // The batch panel keeps its own undo button, so it is kept in step with the main one.
        binding.editLayout.operateView.setUndoEnable(isTrack);
        if (batchEditFragment != null) {
            batchEditFragment.setUndoEnable(isTrack);
        }
    }

    public final void showBottomPanel(int panelHeight, boolean needPlayIcon) {
        isBottomPanelShown = true;
        // captionShowType holds the panel height that was last shown.
        captionShowType = panelHeight;
        // The panel slides up from its own height to 0 over 150 ms.
        ObjectAnimator.ofFloat(binding.editLayout.bottomPanel, "translationY", new float[]{panelHeight, 0.0F}).setDuration(150L).start();
        binding.editLayout.bottomPanel.setVisibility(View.VISIBLE);
        // Only panels taller than 244 dp shrink the video. Type 2 first hides both bars and adds
        // top padding.
        if (panelHeight > DensityUtils.dp2px(244)) {
            if (editType == 2) {
                binding.topBar.setVisibility(View.INVISIBLE);
                binding.bottomBar.setVisibility(View.GONE);
                binding.editLayout.videoLayout.setPadding(0, DensityUtils.dp2px(42), 0, 0);
                // Scale after layout so the new paddings are applied
                binding.topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        float scale = adjustVideoLayout(panelHeight);
                        binding.editLayout.pauseButton.setScaleX(scale);
                        binding.editLayout.pauseButton.setScaleY(scale);
                    }
                });
            } else {
                float scale = adjustVideoLayout(panelHeight);
                binding.editLayout.pauseButton.setScaleX(scale);
                binding.editLayout.pauseButton.setScaleY(scale);
            }
        }
        // Showing the pause icon also hides the play button, so only one of them is ever visible.
        if (needPlayIcon) {
            binding.editLayout.pauseButton.setVisibility(View.VISIBLE);
            binding.editLayout.playButton.setVisibility(View.GONE);
        }
    }

}

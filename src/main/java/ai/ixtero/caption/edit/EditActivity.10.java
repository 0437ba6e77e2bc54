package ai.ixtero.caption.edit;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.CustomFontDialog;
import ai.ixtero.caption.comm.dialog.ExitConfirmDialog;
import ai.ixtero.caption.comm.dialog.ExportResolutionDialog;
import ai.ixtero.caption.comm.event.CaptionHighlightEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.DialogFactory;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.UserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.response.SoundResponse;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.comm.utils.ExportUtils;
import ai.ixtero.caption.comm.utils.FileUtils2;
import ai.ixtero.caption.comm.utils.MediaPathUtils;
import ai.ixtero.caption.comm.widget.SoundFxSelectView;
import ai.ixtero.caption.edit.caption.CaptionEditPanel;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.CaptionToolbar;
import ai.ixtero.caption.edit.widget.SpeedPanelView;
import app.analytics.AnalyticsTracker;
import base.BaseActivity;
import batchedit.BatchEditView;
import garrevo.GarrevoView;
import bus.EventBus;
import app.binding3.EditStepBinding;
import handles.HandleRegistry;
import highlight.CaptionHighlightView;
import player.PlayerController;
import player.TimelineController;
import prefs.PrefsManager;
import res.AppResources;
import router.Router;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.meicam.sdk.NvsMediaFileConvertor;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * The caption editing screen, opened through the route path and acting as listener for caption
 * identification, player and timeline events.
 */
@BpActivityMgr.ActivityId(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<EditStepBinding, EditViewModel> implements CaptionIdentifyFragment.OnIdentifyListener, PlayerController.PlayerListener, TimelineController.TimelineListener {
    public ExportResolutionDialog resolutionDialog;
    public FrameLayout overlayContainer;
    public CustomFontDialog customFontDialog;
    public GarrevoView garrevoView;
    public int panelOffset;
    public boolean captionPanelShown;
    public FileUtils2 layoutWatcher;
    public CaptionItemModel selectedCaptionItem;
    public PollOrderDetailService pollOrderService;
    public boolean canRedo;
    public long clipOrderId;
    /**
     * The fields marked Autowired are filled from route extras under the names shown.
     */
    @Autowired(name = "edit_id")
    public long editId;
    @Autowired(name = "type")
    public int editType;
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;
    public int pendingTextType;
    @Autowired(name = "caption_template_type")
    public int captionTemplateType;
    public CaptionEditPanel captionEditPanel;
    public int contentWidth;
    public CaptionHighlightView captionHighlight;
    public BatchEditView batchEditView;
    public long orderId;
    public CaptionToolbar captionToolbar;
    public MaterialDialog captionMethodDialog;
    public SocialMediaPreviewView socialMediaPreviewView;
    public ClipOptionDialog exportDialog;
    public SoundFxSelectView soundFxSelectView;
    public ExitConfirmDialog confirmDialog;
    public SpeedPanelView speedPanelView;
    public final String logTag = EditActivity.class.getSimpleName();
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;
    public int addIndex = -1;
    public int currentTab = 0;
    public boolean isBatchEditing = false;
    public int selectedCaptionIndex = -1;
    public int captionMode = 0;
    public int wordCardTrackIndex = -1;
    public int wordCardClipIndex = -1;
    public long firstMissingEffectId = 0L;
    public long lastDuration = 0L;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public int activeEditMode = 0;
    public boolean isGarrevoVisible = false;
    /**
     * Time of the last completed undo or redo, shared by both for throttling.
     */
    public long lastUndoRedoTime;

    /**
     * Dispatches a toolbar action by type. Group and index pairs in HandleRegistry pick a fixed
     * handle for each action, and an unknown type does nothing.
     */
    public final void onEditItemClick(final int type) {
        if (type == EditFunction.CAPTION) {
            AnalyticsTracker.getInstance().logEvent("clickCaption");
            binding.container.timelineView.setSelectionEnabled(false);

        } else if (type == EditFunction.CAPTION_TOOLS) {
            if (CaptionManager.getInstance().isEditing()) {
                openCaptionTools();
            } else {
                binding.container.toolbarView.resetToolbar();
                binding.container.timelineView.resetHandles();
            }
        } else if (type == EditFunction.VIDEO) {
            // For edit type 2, the video button opens handle level 8 and logs no analytics event.
            if (editType == 2) {
                binding.container.timelineView.showHandleLevel(8, true);
            } else {
                AnalyticsTracker.getInstance().logEvent("clickVideo");
                binding.container.timelineView.setSelectionEnabled(true);
                binding.container.timelineView.showHandleLevel(1, true);
            }

        } else if (type == EditFunction.ASPECT_RATIO) {
            showAspectRatioPanel();
        } else if (type == EditFunction.BACKGROUND) {
            showBackgroundPanel();
        } else if (type == EditFunction.AUDIO) {
            AnalyticsTracker.getInstance().logEvent("clickAudio");
            binding.container.timelineView.openAudioHandle();
        } else if (type == EditFunction.TEXT) {
            AnalyticsTracker.getInstance().logEvent("clickText");
            binding.container.timelineView.openTextHandle();
        } else if (type == EditFunction.SOCIAL_PREVIEW) {
            binding.container.playerView.selectPage(0);
            showSocialPreview(true);
        } else if (type == EditFunction.DONE) {
            binding.container.timelineView.showHandleLevel(-1, false);
        } else if (type == EditFunction.VIDEO_SPLIT) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(1).get(0));
            AnalyticsTracker.getInstance().logEvent("clickSplit");
        } else if (type == EditFunction.VIDEO_DELETE) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(1).get(1));
        } else if (type == EditFunction.VIDEO_REPLACE) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(1).get(2));
        } else if (type == EditFunction.VIDEO_CROP) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.VIDEO_DUPLICATE) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.VIDEO_ORIGINAL_AUDIO) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.VIDEO_OPACITY) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.VIDEO_LOOP) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.NEW_AUDIO) {
            showBackgroundMusicSelect();
        } else if (type == EditFunction.AUDIO_REPLACE) {
            // For edit type 2, replacing audio opens the sound effect picker instead of the video
            // chooser.
            if (editType == 2) {
                showSoundFxSelect();
            } else {
                Router.navigate("/module_choose/ChooseVideoActivity", "open_choose_video", 3);
            }
        } else if (type == EditFunction.AUDIO_EXTRACT) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(2).get(0));
        } else if (type == EditFunction.AUDIO_VOLUME) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(2).get(1));
        } else if (type == EditFunction.AUDIO_DELETE) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(2).get(2));
        } else if (type == EditFunction.EXPORT) {
            checkExportState();
        } else if (type == EditFunction.ALIGN_SCRIPT) {
            showAlignScriptPanel();
            AnalyticsTracker.getInstance().logEvent("clickAlignScript");
        } else if (type == EditFunction.ADD_CAPTIONS) {
            // In caption mode 1, manual captions are blocked and only a toast is shown.
            if (captionMode == 1) {
                ToastUtils.getInstance().show(getString(AppResources.StringRes.stringCannotEdit));
            } else {
                binding.container.timelineView.addManualCaption();
                AnalyticsTracker.getInstance().logEvent("clickManualCaption");
            }
        } else if (type == EditFunction.ADD_TEXT) {
            AnalyticsTracker.getInstance().logEvent("clickAddText");
            binding.container.timelineView.addTextCaption();
        } else if (type == EditFunction.ADD_GARREVO) {
            AnalyticsTracker.getInstance().logEvent("clickAddBrolls");
            showGarrevoTimeline(null);
        } else if (type == EditFunction.CAPTION_TEMPLATE) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(3).get(0));
            AnalyticsTracker.getInstance().logEvent("clickEditCaptionText");
        } else if (type == EditFunction.CAPTION_REGENERATE) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(3).get(1));
            AnalyticsTracker.getInstance().logEvent("clickEditCaptionText");
        } else if (type == EditFunction.CAPTION_EFFECT) {
            AnalyticsTracker.getInstance().logEvent("clickEffectButton");
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(3).get(2));
            // The current size of the effect list is stored before the tip is hidden.
            PrefsManager.getInstance().putInt("key_click_effect", EffectManager.getInstance().getEffectList().size());
            HandleRegistry.getGroup(3).get(2).setShowTip(false);
            binding.container.toolbarView.showEffectToolbar();
        } else if (type == EditFunction.CAPTION_STYLE) {
            AnalyticsTracker.getInstance().logEvent("clickCaptionStyle");
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(3).get(3));
        } else if (type == EditFunction.CAPTION_EMOJI) {
            PrefsManager.getInstance().putBoolean("key_click_emoji", true);
            HandleRegistry.getGroup(3).get(4).setShowTip(false);
            binding.container.toolbarView.showEffectToolbar();
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(3).get(4));
            AnalyticsTracker.getInstance().logEvent("clickNavEmojis");
        } else if (type == EditFunction.CAPTION_WORD_EFFECT) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(3).get(5));
            AnalyticsTracker.getInstance().logEvent("click_nav_word_effects");

        } else if (type == EditFunction.CAPTION_SENSITIVE) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(3).get(6));

        } else if (type == EditFunction.CAPTION_APPLY_TO_ALL) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(3).get(7));

        } else if (type == EditFunction.CAPTION_DELETE) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(3).get(8));
            AnalyticsTracker.getInstance().logEvent("clickDeleteCaption");

        } else if (type == EditFunction.TEXT_REPLACE) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(4).get(0));
        } else if (type == EditFunction.TEXT_DUPLICATE) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(4).get(1));
        } else if (type == EditFunction.TEXT_CROP) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(4).get(2));
        } else if (type == EditFunction.TEXT_FORMAT) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(4).get(3));
        } else if (type == EditFunction.GARREVO_SPLIT) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(6).get(0));
        } else if (type == EditFunction.GARREVO_DELETE) {
            AnalyticsTracker.getInstance().logEvent("clickDeleteGarrevo");
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(6).get(1));
        } else if (type == EditFunction.CAPTION_FORMAT) {
            showTextStylePanel();
        } else if (type == EditFunction.WORD_EDIT) {
            binding.container.timelineView.performHandle(HandleRegistry.getDefault().get(0));
            showWordEffect();
            AnalyticsTracker.getInstance().logEvent("click_edit_word");
        } else if (type == EditFunction.WORD_FORMAT_PAINTER) {
            binding.container.timelineView.performHandle(HandleRegistry.getDefault().get(1));
        } else if (type == EditFunction.WORD_SENSITIVE) {
            binding.container.timelineView.performHandle(HandleRegistry.getDefault().get(2));
        } else if (type == EditFunction.WORD_DELETE) {
            binding.container.timelineView.performHandle(HandleRegistry.getDefault().get(3));
        } else if (type == EditFunction.EXTRA_FIRST) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(8).get(0));
        } else if (type == EditFunction.EXTRA_SECOND) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(8).get(1));
        } else if (type == EditFunction.EXTRA_THIRD) {
            binding.container.timelineView.performHandle(HandleRegistry.getGroup(8).get(2));
        }
    }

    public final void showCaptionHighlight(CaptionHighlightEvent event) {
        // The panel height is 60% of contentWidth; for example, 1080 gives 648.
        int height = (int) (contentWidth * 0.6);
        if (captionHighlight == null) {
            captionHighlight = new CaptionHighlightView(this);
            captionHighlight.setActionListener(() -> {
                dismissCaptionHighlight();
            });
        }
        binding.container.panelContainer.addView(captionHighlight, ViewGroup.LayoutParams.MATCH_PARENT, height);
        captionHighlight.setVisibility(View.VISIBLE);

        captionHighlight.setData(event.getCaptionItemModel());
        setPanelHeightWithAnim(height, true);
    }

    public final void addSoundEffect(SoundResponse.SoundBean sound) {
        if (sound == null) {
            return;
        }
        // 清除所有弹框
        closeSoundPanels();

        // 重置音效播放
        if (soundFxSelectView != null) {
            soundFxSelectView.resetPlayback();
        }

        // 添加音效到时间轴
        String audioPath = AssetUtils.getLocalPath(sound.getRemotePath(), false);
        long curPlayPos = binding.container.playerView.getCurPlayPos();
        LogUtils.debug(logTag, "提取的音频地址=>添加的位置" + curPlayPos);
        // The play position is divided by 1000 before it is passed on; for example, 2,500,000
        // becomes 2500.
        boolean b = binding.container.timelineView.addAudioTrack(audioPath, sound.getMsDuration(), curPlayPos / 1000, true, sound.getName(), 1);
        // History is recorded only when the track was actually added, so a failed add leaves no
        // undo entry.
        if (b) {
            refreshTimelineState();
            EditHistory.recordOperation(OperationName.OPERATION_ADD_AUDIO, CaptionManager.getInstance().getSnapshot());
        }
    }

    /**
     * True whenever any fragment sits in the fragment container.
     */
    public final boolean isFragmentShowing() {
        Fragment frag = getSupportFragmentManager().findFragmentById(AppResourceIds.ViewIds.fragmentContainer);
        return frag != null;
    }

    /**
     * Undo and redo share one throttle: a call within 500 ms of the last undo or redo is dropped.
     * For example, if the last one finished at 10,000 and this call comes at 10,400, the gap of
     * 400 is under 500 and nothing happens.
     */
    public final void undoOperation() {
        long currentTimeMillis = System.currentTimeMillis();


        long l = currentTimeMillis - lastUndoRedoTime;
        if (l < 500) {
            return;
        }
        EditHistory editHistory = viewModel.getRedoUndoLiveData().getValue();
        editHistory.undo(this);
        // The stamp is taken after undo returns, so the 500 ms window counts from when the
        // operation finished, not from when it started.
        lastUndoRedoTime = System.currentTimeMillis();
    }

    public final void showSocialPreview(boolean needAnimation) {

        if (socialMediaPreviewView == null) {
            socialMediaPreviewView = new SocialMediaPreviewView(this);
        }
        // The container is cleared before the add, so the reused preview view is attached only
        // once.
        binding.container.socialPreviewContainer.removeAllViews();
        binding.container.socialPreviewContainer.addView(socialMediaPreviewView, new ViewGroup.LayoutParams(-1, -1));
        prepareSocialPreview();
        socialMediaPreviewView.setVisibility(View.VISIBLE);
        socialMediaPreviewView.setOnItemClickListener(socialMedia -> {
            onSocialMediaSelected(socialMedia);
        });
        int height = DensityUtils.dpToPx(316);
        // The caption data is set only after the height animation ends, not when the panel is
        // opened.
        animatePanelHeight(height, needAnimation, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                EditActivity.getSocialPreview(EditActivity.this).setData(((EditStepBinding) EditActivity.getBottomBinding(EditActivity.this)).container.playerView.getCaptionData());
            }
        });
        // The scroll is posted so it runs after the view has been laid out. 316 matches the panel
        // height in dp.
        socialMediaPreviewView.post(() -> {
            scrollSocialPreview(316);
        });
    }

    public final void checkClipsAndShowDialog() {
        List<ClipInfo> clips = CaptionManager.getInstance().getClips();
        int totalTrackCount = 0;
        if (clips != null) {
            for (ClipInfo clip : clips) {
                totalTrackCount += clip.getTracks().size();
            }
        }

        // Tracks are counted across all clips, and a null clip list counts as zero. With no
        // tracks, caption identification opens directly with pendingTextType 0. Otherwise the user
        // picks a method first.
        if (totalTrackCount == 0) {
            pendingTextType = 0;
            openCaptionIdentify();
        } else {
            // The method dialog is built once and reused on every later call.
            if (captionMethodDialog == null) {
                captionMethodDialog = DialogFactory.createActionDialog(this, index -> {
                    onMethodSelected(index);

                });
            }

            captionMethodDialog.show();
        }
    }

    public final void redoOperation() {


        long currentTimeMillis = System.currentTimeMillis();


        // Same 500 ms window as undoOperation, on the same lastUndoRedoTime, so a redo right after
        // an undo is also ignored.
        long l = currentTimeMillis - lastUndoRedoTime;
        if (l < 500) {
            return;
        }
        EditHistory editHistory = viewModel.getRedoUndoLiveData().getValue();
        editHistory.redo(this);
        lastUndoRedoTime = System.currentTimeMillis();

    }


    public final void showSoundFxSelect() {
        // The panel takes 72% of the screen height; for example, 2400 gives 1728.
        int height = (int) (DensityUtils.getScreenHeight(this) * 0.72);
        if (soundFxSelectView == null) {
            soundFxSelectView = new SoundFxSelectView(this);
            // The listener is attached only when the view is first created, so later calls reuse
            // the same callbacks.
            soundFxSelectView.setOnHandlerListener(new SoundFxSelectView.OnHandlerListener() {
                @Override
                public void onCloseClick() {
                    EditActivity.hideBackgroundMusicView(EditActivity.this);
                    if (EditActivity.getSoundFxSelectView(EditActivity.this) != null) {
                        EditActivity.getSoundFxSelectView(EditActivity.this).resetPlayback();
                    }
                }

                @Override
                public void onSoundUse(SoundResponse.SoundBean bean) {

                    EditActivity.getSoundFxSelectView(EditActivity.this).resetPlayback();
                    String audioPath = AssetUtils.getLocalPath(bean.getRemotePath(), false);
                    String tempPath = AssetUtils.getTempPath(bean.getRemotePath(), false);
                    File file = new File(tempPath);
                    // There are three cases. A temp file means the sound is already prepared and
                    // goes straight to the timeline. A local download starts extraction and adds
                    // it. With neither, a download only starts here and nothing is added in this
                    // branch.
                    if (file.exists()) {
                        // 已经存在音频直接添加到时间轴
                        EditActivity.applySoundEffect(EditActivity.this, bean);
                    } else {
                        // 检查音效文件是否已下载
                        File audioFile = new File(audioPath);
                        if (audioFile.exists()) {
                            // 已经下载，提取音频
                            tempPath = AssetUtils.getTempPath(bean.getRemotePath(), true);
                            File file1 = new File(tempPath);
                            if (file1.exists()) {
                                file1.delete();
                            }
                            ((EditViewModel) EditActivity.getAudioViewModel(EditActivity.this)).extractAudioFromMusic(bean);
                            if (EditActivity.getSoundFxSelectView(EditActivity.this) != null) {
                                EditActivity.getSoundFxSelectView(EditActivity.this).setIsDownloading(true);
                            }
                            EditActivity.applySoundEffect(EditActivity.this, bean);
                        } else {
                            ((EditViewModel) EditActivity.getDownloadViewModel(EditActivity.this)).downloadMusicResource(EditActivity.this, bean);
                            if (EditActivity.getSoundFxSelectView(EditActivity.this) != null) {
                                EditActivity.getSoundFxSelectView(EditActivity.this).setIsDownloading(true);
                            }
                        }
                    }

                }
            });
        }


        // The container is cleared first, so the sound picker is its only child and is never added
        // twice.
        binding.container.panelContainer.removeAllViews();
        binding.container.panelContainer.addView(soundFxSelectView, -1, height);
        soundFxSelectView.setVisibility(View.VISIBLE);
        setPanelHeightWithAnim(height, false);
    }

    public final void extractOriginalAudio(final String sourceVideoPath, final long startTimeMs, final long endTimeMs, final boolean needSave, final int audioType) {
        LogUtils.debug(logTag, "原视频地址 : " + sourceVideoPath);
        // Only the exact string "wav" skips the MP3 conversion. Any other value, including null,
        // converts.
        boolean needConvertToMp3 = !"wav".equals(UserManager.getInstance().getAudioFormat());

        ExtractAudioCallback convertorCallback = new ExtractAudioCallback(this, startTimeMs, endTimeMs, needSave, audioType, needConvertToMp3);
        // Start and end are multiplied by 1000 for the converter; for example, 1500 and 4000
        // become 1,500,000 and 4,000,000.
        ExportUtils.convertMediaFile(sourceVideoPath, startTimeMs * 1000, endTimeMs * 1000, needConvertToMp3, convertorCallback);
    }

    /**
     * The chosen method is stored before identification opens, so the identify step can read it.
     */
    public final void onMethodSelected(int methodType) {
        this.pendingTextType = methodType;
        openCaptionIdentify();
    }

    public final void reportImportSuccess(List<VideoItem> videoList) {
        // A null or empty list logs no import event.
        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        long totalDurationMs = 0;
        for (VideoItem item : videoList) {
            totalDurationMs += item.getDurationMs();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("videoNum", videoList.size());
        // Both second values are truncated integer divisions of the millisecond total. For
        // example, clips of 1500 and 2800 ms give 4300 ms, reported as 4 seconds.
        params.put("videoDuration", totalDurationMs / 1000);
        params.put("bpDuration", totalDurationMs / 1000);
        params.put("bpMsDuration", totalDurationMs);

        AnalyticsTracker.getInstance().logEventWithParams("successImport", params);
    }

    public final void showSpeedPanel(int speedType) {
        int height = DensityUtils.dpToPx(202);
        // The speed panel is created and added to the bottom container only once. Later calls only
        // show it again and refresh its data.
        if (speedPanelView == null) {
            speedPanelView = new SpeedPanelView(this);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, height);
            layoutParams.l = 0;

            binding.container.bottomPanelContainer.addView(speedPanelView, layoutParams);
            speedPanelView.setOnCheckListener(new SpeedPanelView.OnCheckListener() {
                @Override
                public void onCheck(float speed, boolean applyToAll, int speedType) {
                    ((EditViewModel) EditActivity.getSpeedViewModel(EditActivity.this)).setClipSpeed(speed, applyToAll, speedType);
                    ((EditStepBinding) EditActivity.getCaptionBinding(EditActivity.this)).container.playerView.refreshPlayer();
                    ((EditStepBinding) EditActivity.getEffectBinding(EditActivity.this)).container.timelineView.refreshHandles();
                }

                @Override
                public void onClose() {
                    EditActivity.resetEditMode(EditActivity.this);

                }
            });
        }

        speedPanelView.setVisibility(View.VISIBLE);
        speedPanelView.setData(speedType);
        setBottomPanelHeight(height);
    }

    public final void convertMediaToPcm(final String sourceVideoPath, final long durationMs) {
        LogUtils.debug(logTag, "原视频地址 : " + sourceVideoPath);
        String pcmFilePath = MediaPathUtils.newAudioWavTempPath();

        NvsMediaFileConvertor mediaFileConvertor = new NvsMediaFileConvertor();
        ConvertToPcmCallback convertorCallback = new ConvertToPcmCallback(this, sourceVideoPath);
        mediaFileConvertor.setMeidaFileConvertorCallback(convertorCallback, true);
        Hashtable<String, Object> hashtable = new Hashtable<>();
        // The output is 16 kHz, single-channel PCM with the video stream dropped. It is written to
        // a new temporary wav path and covers the range from 0 to durationMs.
        hashtable.put("custom-audio-sample-rate", 16000);
        hashtable.put("convertor-no-video", true);
        hashtable.put("custom-audio-pcm-file", true);
        hashtable.put("custom-audio-channel", 1);
        mediaFileConvertor.convertMeidaFile(sourceVideoPath, pcmFilePath, false, 0, durationMs, hashtable);

    }

    public final void showCaptionPanel(String selectedKey, CaptionItemModel captionItem, int panelMode, int position, boolean isTextCaption) {
        if (captionEditPanel == null) {
            captionEditPanel = new CaptionEditPanel(this);

            binding.container.bottomPanelContainer.addView(captionEditPanel, new ViewGroup.LayoutParams(-1, -1));
            captionEditPanel.setOnCompleteClickListener(new CaptionEditPanel.CompleteClickListener() {
                @Override
                public void onConfirm() {
                    EditActivity.resetEditMode(EditActivity.this);
                    EditActivity.setResultCallback(EditActivity.this, null);
                    // Only confirming posts event 76. Dismissing runs the same reset without it.
                    EventBus.getInstance().postEvent(76);
                    EditActivity.setExporting(EditActivity.this, false);
                }

                @Override
                public void onDismiss() {
                    EditActivity.resetEditMode(EditActivity.this);
                    EditActivity.setResultCallback(EditActivity.this, null);
                    EditActivity.setExporting(EditActivity.this, false);
                }
            });
        }

        captionEditPanel.setVisibility(View.VISIBLE);
        captionEditPanel.setIsWordCard(isTextCaption);
        // An empty or null key means a regular caption. The word card indices are reset to -1 so
        // later code does not act on a stale word card.
        if (TextUtils.isEmpty(selectedKey)) {
            captionEditPanel.showCaption(0, captionItem, panelMode, position, selectedCaptionIndex);
            wordCardTrackIndex = -1;
            wordCardClipIndex = -1;
            captionEditPanel.showElementType(binding.container.playerView.getCaptionSelectElementType());
        } else {
            // key format: "<track index>_<clip index>"
            String[] parts = selectedKey.split("_");
            // The key must be two integers joined by an underscore, such as "2_5". The parsing
            // sits outside the try block, so a non-numeric part or a missing underscore throws
            // here.
            wordCardTrackIndex = Integer.parseInt(parts[0]);
            wordCardClipIndex = Integer.parseInt(parts[1]);

            // An index past the end of the word card tracks or their clips returns early. The
            // panel stays visible, but captionPanelShown is not set and the panel height is not
            // changed.
            if (CaptionManager.getInstance().getWordCardTracks().size() <= wordCardTrackIndex
                    || CaptionManager.getInstance().getWordCardTracks().get(wordCardTrackIndex).getClips().size() <= wordCardClipIndex) {
                return;
            }
            // Any failure while looking up or showing the word card caption is swallowed, and the
            // panel keeps whatever it showed before.
            try {
                CaptionInfo captionInfo = ((WordCardTrackInfo.WordCardItemInfo) CaptionManager.getInstance().getWordCardTracks().get(wordCardTrackIndex).getClips().get(wordCardClipIndex)).getCaptionInfo();
                captionEditPanel.showEditorOnly(1, captionInfo, captionItem, 1);
                captionEditPanel.showElementType(-1);
            } catch (Exception ignored) {
            }

        }
        // A text caption, or a current caption the panel does not show, gets the full bottom
        // panel. Otherwise the panel is fixed at 348 dp.
        if (isTextCaption || !captionEditPanel.isCaptionShown(CaptionManager.getInstance().getCurrentCaption())) {
            showBottomPanel();

        } else {
            setBottomPanelHeight(DensityUtils.dpToPx(348));

        }
        captionPanelShown = true;
    }

    /**
     * Does nothing unless the toolbar exists and is visible, and both the selected item and the
     * current caption are non-null.
     */
    public final void updateCaptionSelection(int target) {
        if (captionToolbar == null) {
            return;
        }
        if (captionToolbar.getVisibility() != View.VISIBLE) {
            return;
        }
        CaptionInfo currentCaption = CaptionManager.getInstance().getCurrentCaption();

        if (selectedCaptionItem == null) {
            return;
        }
        if (currentCaption == null) {
            return;
        }
        captionToolbar.updateSelection(selectedCaptionIndex, currentCaption, selectedCaptionItem, target);
    }

}

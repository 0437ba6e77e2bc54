package ai.ixtero.caption.edit;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.EffectTipDialog;
import ai.ixtero.caption.comm.dialog.InsufficientCreditsDialog;
import ai.ixtero.caption.comm.dialog.ProTemplateDialog;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.comm.event.CaptionEditDialogEvent;
import ai.ixtero.caption.comm.event.CaptionEvent;
import ai.ixtero.caption.comm.event.CaptionHighlightEvent;
import ai.ixtero.caption.comm.event.CaptionStyleEvent;
import ai.ixtero.caption.comm.event.CustomEffectEvent;
import ai.ixtero.caption.comm.event.SpeakerEvent;
import ai.ixtero.caption.comm.event.SuccessCreateOrderEvent;
import ai.ixtero.caption.comm.event.ThumbEvent;
import ai.ixtero.caption.comm.event.VideoScrollEvent;
import ai.ixtero.caption.comm.event.WordCardEvent;
import ai.ixtero.caption.comm.event.WordEditEvent;
import ai.ixtero.caption.comm.event.WordEffectTipRefreshEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.SpeakerIconManager;
import ai.ixtero.caption.comm.manager.UserManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.utils.HashUtils;
import ai.ixtero.caption.comm.widget.ProgressDialogs;
import ai.ixtero.caption.edit.caption.CaptionEditPanel;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.font.style.event.FileSelectEvent;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.CaptionListView;
import ai.ixtero.caption.edit.widget.CaptionToolbar;
import ai.ixtero.caption.edit.widget.ExportView;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.audiotrack.AudioVoiceView;
import base.BaseActivity;
import batchedit.BatchEditView;
import bus.EventBus;
import app.api.ResultCallback;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import databinding.ActivityEditBinding;
import listener.PlayerEvents;
import listener.TrackEvents;
import menu.BottomMenu;
import panel.BrollPlayerView;
import tool.EasyEditor;
import tool.TrackHelper;
import java.util.ArrayList;
import java.util.List;

@BpActivityMgr.ActivityPath(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<ActivityEditBinding, EditViewModel>
        implements CaptionIdentifyFragment.IdentifyListener, TrackEvents.Listener, PlayerEvents.Listener {

    public static final int DELAY_MILLIS = 500;
    public final String logTag = EditActivity.class.getSimpleName();
    /**
     * Computed once when the class initializes, from a 242 dp value.
     */
    public static final int DRAG_THRESHOLD_PX = DensityUtils.dp2px(242);

    @Autowired(name = "edit_id")
    public long editId;
    @Autowired(name = "type")
    public int editType;
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;

    /**
     * Stays -1 when the route supplies no value.
     */
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;

    public ArrayList<String> captionPaths;
    public boolean captionPanelShown;
    public Dialog exportDialog;
    public BottomMenu bottomMenu;
    public ProgressDialogs loadingView;
    public AudioVoiceView cutoutController;
    public int addIndex = -1;
    public ClipOptionDialog clipOptionDialog;
    public boolean isSeeking;
    public boolean isExporting;
    public CaptionToolbar captionToolbar;
    public CaptionListView captionListView;
    public TrackHelper trackHelper;
    public ExportView exportView;
    public BrollPlayerView garrevoView;
    public boolean fillFullScreen;
    public float playbackSpeed = 0.0f;
    public int currentTab = 0;

    public EffectTipDialog effectTipDialog;
    public CaptionItemModel selectedCaptionItem;
    public boolean fillFullScreen2 = false;
    public EmojiEditView emojiEditView;
    public boolean isExporting2 = false;
    public boolean isAdWatched = false;
    public boolean hasBatchSelection = false;

    public ProTemplateDialog proTemplateDialog;
    public MaterialDialog loadingDialog;
    public InsufficientCreditsDialog insufficientCreditsDialog;
    public boolean canRedo = false;
    public boolean isTrackChanged = false;

    public boolean isExportPending = false;

    public int contentWidth;
    public boolean isBatchViewVisible = false;
    public EasyEditor easyEditor;
    public HashUtils.HashTask hashTask;
    public boolean isAutoSaveEnabled = true;
    public boolean exportAdShown = false;
    public long clipOrderId;
    /**
     * Starts at -1, so the first position is stored unchanged unless it is itself -1.
     */
    public long lastCaptionId = -1L;
    public int selectedCaptionIndex = -1;
    public int batchOffsetB = 0;
    public boolean hasExported;
    public BatchEditView batchEditFragment;
    public int captionMode = 0;
    public int lastSelectedIndex = -1;
    public int lastPlayState = -1;
    public boolean isBatchEditing;
    public long firstMissingEffectId = 0L;
    public int captionShowType;
    public long lastDuration = 0L;
    public long batchStartPosition;
    public long createTimeMillis = 0L;
    public boolean hasResidueTimeOrder = false;
    public boolean isAutoScroll = false;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public int activeEditMode = 0;
    public boolean isOrderCreated = false;
    public boolean isGarrevoVisible = false;
    public CaptionEditPanel captionEditPanel;
    public List<EffectResponse.EffectItem> effectItems = new ArrayList<>();


    /**
     * Dispatches bus events by numeric type after the base class has handled them. Each type is
     * tested in its own if, not else-if. A return inside any branch ends handling of that event.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event.getType() == 8) {
            binding.container.timeline.refresh();
        }
        if (event.getType() == 97) {
            long position = event.getLongData();
            // 与上次位置相同时加 10，保证取值有变化
            if (position == lastCaptionId) {
                lastCaptionId = position + 10L;
            } else {
                lastCaptionId = position;
            }
            // The seek runs through post(), so it happens on the UI thread after work already
            // queued on the timeline view. The stored value is scaled by 1000L, which keeps the
            // product in long.
            binding.container.timeline.post(new Runnable() {
                @Override
                public void run() {
                    ((ActivityEditBinding) EditActivity.bindingOf(EditActivity.this)).container.timeline
                            .seekTo(EditActivity.getLastEditId(EditActivity.this) * 1000L);
                    EventBus.getInstance().post(27);
                    EventBus.getInstance().post(69, 0);
                }
            });
        }

        if (event.getType() == 95) {
            onDraftReady();
        }

        if (event.getType() == 96) {
            CaptionHighlightEvent captionEvent = (CaptionHighlightEvent) event;
            showCaptionHighlight(captionEvent);
        }

        if (event.getType() == 9) {
            clearAllSelection();
            // Int data 1 posts event 22 once the save completes. Any other value saves without a
            // follow-up event.
            if (event.getIntData() == 1) {
                saveAndRefresh(result -> {
                    EventBus.getInstance().post(22);
                });
            } else {
                saveAndRefresh(null);
            }
        }

        if (event.getType() == 12) {
            binding.container.timeline.clearSelection();
            saveAndRefresh(null);
        }

        if (event.getType() == 93) {
            CustomEffectEvent customEffectEvent = (CustomEffectEvent) event;
            long position = customEffectEvent.getLongData();
            // Duration arrives as int data and is widened to long.
            long duration = customEffectEvent.getIntData();
            CaptionItemModel item = customEffectEvent.getCaptionItemModel();
            ClipEditInfo.EffectConfig config = customEffectEvent.getConfig();

            CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
            if (captionInfo == null) {
                return;
            }
            // With a translation language set and show type 0, the tip dialog is shown first.
            // Every other case opens the custom-effect dialog directly.
            if (captionInfo.getTransLanguageId() != -1 && captionInfo.getCaptionShowType() == 0) {
                showEffectTipDialog(position, duration, config, item);
            } else {
                showCustomEffectDialog(position, duration, config, item, false);
            }
        }

        if (event.getType() == 10) {
            // Media edit mode is exited only when a subtitle handle is currently selected.
            if (binding.container.subtitleTrack.hasSelectedHandle()) {
                binding.container.mediaTrack.exitEditMode();
                binding.container.subtitleTrack.hideCurrentHandle();
            }
            binding.container.mediaTrack.clearCaptionSelect();
            binding.container.mediaTrack.clearAudioSelect();
            binding.container.mediaTrack.clearGarrevoSelect();

            binding.container.timeline.refresh();
            binding.container.subtitleTrack.showClipHandle(event.isBooleanData());
        }

        if (event.getType() == 11) {
            binding.container.subtitleTrack.hideOtherHandles();
        }
        if (event.getType() == 16) {
            binding.container.subtitleTrack.hideOtherHandles();
        }

        if (event.getType() == 15) {
            binding.container.mediaTrack.clearClipSelect();
            binding.container.mediaTrack.clearCaptionSelect();
            binding.container.mediaTrack.clearAudioSelect();

            binding.container.subtitleTrack.showAudioHandle();
            binding.container.timeline.refresh();
        }

        if (event.getType() == 108) {
            binding.container.subtitleTrack.refreshHandleLanguage();
            binding.container.mediaTrack.refreshTrackLanguage();
        }

        if (event.getType() == 109) {
            binding.container.subtitleTrack.hideOtherHandles();
        }

        if (event.getType() == 17) {
            refreshAfterAudio();
        }

        if (event.getType() == 14) {
            String audioPath = event.getStringData();
            LogUtils.d(logTag, "提取的音频地址=" + audioPath);
            long currentPlayPos = binding.container.timeline.getCurPlayPos();
            LogUtils.d(logTag, "提取的音频地址=>添加的位置" + currentPlayPos);
            // The play position is divided by 1000 with integer division before it is used as the
            // insert point. For example, 12,345,678 becomes 12,345. History is recorded only when
            // the track accepted the audio.
            boolean addStatus = binding.container.mediaTrack.addAudio(audioPath, event.getLongData(), currentPlayPos / 1000L, false, null, 0);
            if (addStatus) {
                refreshAfterAudio();
                EditHistory.recordOperation(
                        OperationName.OPERATION_ADD_AUDIO,
                        CaptionManager.getInstance().getEditInfo()
                );
            }
        }

        if (event.getType() == 57) {
            showSoundFxPanel(event.getStringData(), 1);
        }

        if (event.getType() == 154) {
            showSpeedPanel(event.getIntData());
        }


        if (event.getType() == 18) {
            showSoundFxPanel(event.getStringData(), 2);
        }


        if (event.getType() == 19) {
            SuccessCreateOrderEvent createEvent = (SuccessCreateOrderEvent) event;
            isOrderCreated = true;

            boolean isFreeLimited = createEvent.isFreeTimeLimit();
            boolean autoEffect = createEvent.isAiSpeaker();

            // Free-limit state is written to both the edit info and the media track. When the
            // limit is off, the track's limit state is cleared rather than refreshed.
            if (isFreeLimited) {
                CaptionManager.getInstance().getEditInfo().setFreeLimit(true);
                binding.container.mediaTrack.setFreeLimitState(createEvent.getRecoDuration());
                binding.container.mediaTrack.refreshFreeLimit();
            } else {
                CaptionManager.getInstance().getEditInfo().setFreeLimit(false);
                binding.container.mediaTrack.clearFreeLimitState();
            }

            CaptionManager.getInstance().getEditInfo().setSpeaker(autoEffect);
            CaptionManager.getInstance().getEditInfo().setResidueTimeOrder(false);

            // B-roll items are cleared before the new caption mode, show type and creation time
            // are applied. The order callbacks run last, after the media track state is set to 0.
            clearGarrevoItems();

            captionShowType = createEvent.getCaptionShowType();
            captionMode = 1;
            createTimeMillis = System.currentTimeMillis();
            binding.container.mediaTrack.setState(0);
            onOrderCreated();
            resetClipOrder();
        }

        if (event.getType() == 88) {
            loadFontsForLanguage(event.getIntData());
        }

        if (event.getType() == 2) {
            ThumbEvent thumbEvent = (ThumbEvent) event;
            String videoPath = thumbEvent.getVideoPath();
            for (ClipItemInfo clipItemInfo : CaptionManager.getInstance().getClipTrack().getTracks()) {
                if (clipItemInfo.getFilePath().equals(videoPath)) {
                    // A clip matches only when both file path and start time agree, with the event
                    // value divided by 1000 first. Only the first match gets the thumbnail. The
                    // save runs even when nothing matched.
                    if (event.getLongData() / 1000L == clipItemInfo.getClipStartTime()) {
                        clipItemInfo.setThumbPath(thumbEvent.getThumbnailCachePath());
                        break;
                    }
                }
            }
            saveAndRefresh(result -> {
                EventBus.getInstance().post(22);
            });
            // Returns right after scheduling the save, so no later type checks run for this event.
            return;
        }

        if (event.getType() == 23) {
            CaptionEvent captionEvent = (CaptionEvent) event;
            selectedCaptionIndex = captionEvent.getIndex();
            boolean isStartNode = captionEvent.getIntData() == 1;
            binding.container.timeline.updateCaptionText(
                    captionEvent.isBooleanData(),
                    captionEvent.getMainText(),
                    captionEvent.getTransText(),
                    captionEvent.getCaptionItemModel(),
                    isStartNode
            );
        }

        if (event.getType() == 27) {
            // Only FontSettingsEvent records a style snapshot. Undoing it replays the event's
            // refresh function through applyEditSnapshot. Any type-27 event still resets the
            // timeline effect when the effect id is -1.
            if (event instanceof FontSettingsEvent) {
                EditHistory.RefreshFunc snapshotFunc = ((FontSettingsEvent) event).getRefreshFunc();
                EditHistory.recordSnapshot(
                        OperationName.OPERATION_SUBTITLE_STYLE,
                        CaptionManager.getInstance().getEditInfo(),
                        srcEntity -> applyEditSnapshot(snapshotFunc, srcEntity)
                );
            }
            if (CaptionManager.getInstance().getEditInfo().getEffectId() == -1L) {
                binding.container.timeline.resetEffect();
            }

        }

        if (event.getType() == 104) {
            binding.container.timeline.refreshTimeline(true, false);
        }

        if (event.getType() == 67) {
            String cardConfig = event.getStringData();
            binding.container.timeline.setWordCardData(cardConfig);
        }

        if (event.getType() == 24) {
            // True selects the caption handle and clears clip and B-roll selection. False hides
            // handle type 3 and runs the caption-hidden callback.
            if (event.isBooleanData()) {
                binding.container.mediaTrack.clearClipSelect();
                binding.container.mediaTrack.clearGarrevoSelect();
                binding.container.subtitleTrack.hideWordCardHandle();
                binding.container.subtitleTrack.showCaptionHandle();

                binding.container.timeline.refresh();
                binding.container.mediaTrack.refreshTracks();
            } else {
                binding.container.subtitleTrack.hideHandleOfType(3);
                onCaptionHandleHidden();
            }

        }

        if (event.getType() == 82) {
            int wordLevel = event.getIntData();
            binding.container.timeline.setSelectedWordLevel(wordLevel);
            // Level 0 sets the level on the timeline but selects no edit target.
            if (wordLevel != 0) {
                selectEditTarget(wordLevel);
            }

        }

        if (event.getType() == 84) {
            binding.container.timeline.showWordCard(((WordCardEvent) event).getWordCardItemInfo());
        }

        if (event.getType() == 83) {
            WordCardTrackInfo.WordCardItemInfo wordCardItemInfo = ((WordCardEvent) event).getWordCardItemInfo();
            // A null item hides handle type 4 instead of selecting. Either way, the media track
            // receives the item, including null.
            if (wordCardItemInfo != null) {
                binding.container.subtitleTrack.hideCaptionHandle();
                binding.container.subtitleTrack.hideEffectHandle();
                binding.container.subtitleTrack.hideWordCardHandle();
                binding.container.subtitleTrack.showWordCardHandle();
                binding.container.mediaTrack.clearEmojiSelect();
                binding.container.timeline.setSelectedWordLevel(0);
            } else {
                binding.container.subtitleTrack.hideHandleOfType(4);
            }
            binding.container.mediaTrack.setSelectedWordCard(wordCardItemInfo);
        }

        if (event.getType() == 81) {
            int keyWordLevel = event.getIntData();
            // Level 0 leaves every handle and the selection untouched.
            if (keyWordLevel != 0) {
                binding.container.subtitleTrack.hideClipHandle();
                binding.container.subtitleTrack.hideCaptionHandle();
                binding.container.subtitleTrack.hideWordCardHandle();
                binding.container.subtitleTrack.hideCurrentHandle();
                binding.container.mediaTrack.setCaptionSelected(false);
                selectEditTarget(keyWordLevel);
                if (captionEditPanel != null && captionEditPanel.getVisibility() == View.VISIBLE) {
                    captionEditPanel.onEditTarget(keyWordLevel);
                }
            }

        }

        // Does nothing while the caption toolbar is visible.
        if (event.getType() == 90) {
            if (captionToolbar != null && captionToolbar.getVisibility() == View.VISIBLE) {
                return;
            }
            binding.container.subtitleTrack.hideClipHandle();
            binding.container.subtitleTrack.hideCaptionHandle();
            binding.container.subtitleTrack.hideWordCardHandle();
            binding.container.mediaTrack.setCaptionSelected(false);
            if (captionEditPanel != null && captionEditPanel.getVisibility() == View.VISIBLE) {
                captionEditPanel.onEditTarget(1);
            }
            showEmojiEditor(event.isBooleanData());
        }


        if (event.getType() == 66) {
            // True shows the emoji handle. False hides handle type 4 and the timeline editor.
            if (event.isBooleanData()) {
                binding.container.mediaTrack.clearClipSelect();
                binding.container.mediaTrack.clearGarrevoSelect();
                binding.container.subtitleTrack.showEmojiHandle();

                binding.container.timeline.refresh();
            } else {
                binding.container.subtitleTrack.hideHandleOfType(4);
                binding.container.timeline.hideEditor();
            }

        }

        if (event.getType() == 28) {
            EventBus.getInstance().post(27);
        }

        if (event.getType() == 25) {
            CaptionStyleEvent swimEvent = (CaptionStyleEvent) event;
            String builder = swimEvent.getStringData();
            boolean isAutoStart = swimEvent.isWordCard();
            int bundle = 1;
            // Word-card events keep target 1 and the index is left unchanged. Otherwise the index
            // is updated and the timeline's current target is used. Show type 1 then forces 2 and
            // show type 2 forces 1, as in type 102. Null caption info aborts before the panel
            // opens.
            if (!isAutoStart) {
                selectedCaptionIndex = swimEvent.getIndex();
                bundle = binding.container.timeline.getCurrentSelectedTarget();
                CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
                if (captionInfo == null) {
                    return;
                }
                if (captionInfo.getCaptionShowType() == 1) {
                    bundle = 2;
                } else {
                    if (captionInfo.getCaptionShowType() == 2) {
                        bundle = 1;
                    }
                }
            }

            showCaptionPanel(builder, swimEvent.getModel(), bundle, 0, isAutoStart);
        }

        if (event.getType() == 26) {
            checkUnsavedChanges(null);
        }

        if (event.getType() == 30) {
            // Passes back the word-card level and index saved by the last type-94 event, or -1 and
            // -1 after type 92.
            binding.container.timeline.selectWordCard(event.getIntData(), lastSelectedIndex, lastPlayState);
        }

        if (event.getType() == 33) {
            createCaptionFromText(event.getStringData());
        }

        if (event.getType() == 34) {
            binding.container.timeline.clearCaptionSelection();
            binding.container.subtitleTrack.refreshCaptionHandle();
            onEditSubtitleDone();
            // Edits that come from translation are not recorded as an edit-subtitle history step.
            if (!TextUtils.equals("FromTranslate", event.getStringData())) {
                EditHistory.recordCaptionOperation(
                        OperationName.OPERATION_EDIT_SUBTITLE,
                        CaptionManager.getInstance().getEditInfo(),
                        CaptionManager.getInstance().getCaptionList()
                );

            }


        }

        if (event.getType() == 35) {
            onCaptionStateChanged();
        }

        if (event.getType() == 37) {
            onSomethingChanged(event.getIntData());
        }

        if (event.getType() == 50) {
            binding.container.subtitleTrack.hideOtherHandles();
            binding.container.mediaTrack.clearClipSelect();
            binding.container.mediaTrack.clearCaptionSelect();
            binding.container.mediaTrack.clearWordCardSelect();
            // The caption-hidden callback runs only if handle type 3 was showing when the other
            // handles were hidden.
            boolean result = binding.container.subtitleTrack.isShowingHandle(3);
            LogUtils.d(logTag, "UserGuide: handle event hideHandleOther, isShowingCaptionHandle=" + result);
            if (result) {
                onCaptionHandleHidden();
            }

        }

        if (event.getType() == 53) {
            showTimeline();
        }

        if (event.getType() == 54) {
            hideTimeline();
        }

        if (event.getType() == 58) {
            binding.container.mediaTrack.applySceneTemplate();
        }

        if (event.getType() == 59) {
            long position = event.getLongData();
            int duration = event.getIntData();
            // The end is computed in long from a long position plus an int duration.
            long end = position + duration;
            binding.container.mediaTrack.deleteRange(position, end);
            EditHistory.recordCaptionOperation(
                    OperationName.OPERATION_DELETE_FOOTAGE,
                    CaptionManager.getInstance().getEditInfo(),
                    CaptionManager.getInstance().getCaptionList()
            );
        }

        if (event.getType() == 60) {
            // addIndex starts at -1, so no range is inserted and no history is recorded until it
            // has been set to zero or more.
            if (addIndex >= 0) {
                long position = event.getLongData();
                int duration = event.getIntData();
                LogUtils.d(logTag, "add video: index=" + addIndex + ", duration=" + duration);
                long end = position + duration;
                binding.container.mediaTrack.insertRange(position, end);
                EditHistory.recordCaptionOperation(
                        OperationName.OPERATION_IMPORT_FOOTAGE,
                        CaptionManager.getInstance().getEditInfo(),
                        CaptionManager.getInstance().getCaptionList()
                );
            }
        }

        if (event.getType() == 61) {
            VideoScrollEvent videoScrollEvent = (VideoScrollEvent) event;
            binding.container.mediaTrack.onVideoScroll(
                    videoScrollEvent.getDragType(),
                    videoScrollEvent.getScrollX(),
                    videoScrollEvent.getStart(),
                    videoScrollEvent.getEnd(),
                    videoScrollEvent.difference);
        }

        if (event.getType() == 62) {
            binding.container.subtitleTrack.resetHandles();
            // Enabling the subtitle handles and updating the subtitle view happen only for VIP
            // users. Resetting the handles and refreshing the segments always happen.
            if (UserManager.getInstance().isVip()) {
                binding.container.subtitleTrack.setSubtitlesHandleEnable(true);
            }
            binding.container.mediaTrack.refreshSegments();
            if (UserManager.getInstance().isVip()) {
                binding.container.timeline.updateSubtitleView();
            }
            updateFullScreenUi();
            if (clipOptionDialog != null && clipOptionDialog.isShowing()) {
                clipOptionDialog.close();
            }
        }

        if (event.getType() == 64) {
            binding.container.subtitleTrack.setHandleVisible(true);
            binding.container.mediaTrack.selectClip(-1, false);
        }

        if (event.getType() == 68) {
            binding.container.timeline.refreshFocus();
        }

        if (event.getType() == 74) {
            // The new clip is appended first, so the unsaved-changes check, history record and
            // duration update all see it. The clip track view is refreshed last.
            CaptionManager.getInstance().getClips().add(viewModel.createClipFromLocalVideo());
            checkUnsavedChanges(null);
            clearAllSelection();
            EditHistory.recordCaptionOperation(OperationName.OPERATION_IMPORT_FOOTAGE, CaptionManager.getInstance().getEditInfo(), CaptionManager.getInstance().getCaptionList());
            updateTimelineDuration();
            binding.container.mediaTrack.refreshClips();
        }

        if (event.getType() == 77) {
            hideTimeline();
            isAutoScroll = true;
            updateSubtitleHandle(binding.container.mediaTrack.getViewScrollX());
            binding.container.timeline.refreshScroll();

            // The redo/undo state is published only while no history operation is in progress.
            if (!EditHistory.isInProgress()) {
                viewModel.getRedoUndoLiveData().setValue(EditHistory.getRedoUndoState(CaptionManager.getInstance().getEditInfo(), CaptionManager.getInstance().getCaptionList()));
            }
        }

        if (event.getType() == 116) {
            binding.container.mediaTrack.refreshVideo();
        }

        if (event.getType() == 89) {
            showEmojiEditor(false);
        }

        if (event.getType() == 131) {
            binding.container.mediaTrack.cancelEffect();
            binding.container.subtitleTrack.cancelEffectHandle();
        }

        if (event.getType() == 92) {
            CaptionItemModel item = CaptionManager.getInstance().getCaptionItem(event.getIntData());
            if (item == null) {
                return;
            }
            showCaptionTemplate(-1, item);
            lastSelectedIndex = -1;
            lastPlayState = -1;
        }

        if (event.getType() == 94) {
            CaptionStyleEvent styleEvent = (CaptionStyleEvent) event;
            showCaptionStyle(styleEvent);
            // Stores the word-card level and index for a later type-30 selectWordCard call. Type
            // 92 resets both to -1.
            lastSelectedIndex = styleEvent.getWordCardLevel();
            lastPlayState = styleEvent.getWordCardIndex();
        }

        if (event.getType() == 86) {
            showResidueTimeDialog();
        }

        if (event.getType() == 87) {
            // The residue flag is copied from the edit info before clips are unlocked and the free
            // limit is refreshed.
            hasResidueTimeOrder = CaptionManager.getInstance().getEditInfo().isResidueTimeOrder();
            unlockAllClips();
            binding.container.mediaTrack.refreshFreeLimit();
            binding.container.subtitleTrack.setSubtitlesHandleEnable(true);
        }

        if (event.getType() == 98) {
            if (bottomMenu != null) {
                bottomMenu.setCurrentTime(0L);
            }
        }

        if (event.getType() == 91) {
            hideCaptionPanel();
        }

        if (event.getType() == 99) {
            if (event.getIntData() == 1) {
                activeEditMode = (int) event.getLongData();
            } else if (event.getIntData() == 2) {
                // The effect id is narrowed to int, and firstMissingEffectId keeps that narrowed
                // value. An effect that isn't ready is loaded. A ready effect is applied only if
                // it can be found, followed by an unsaved-changes check.
                int effectId = (int) event.getLongData();
                firstMissingEffectId = effectId;
                if (!EffectManager.isEffectReady(effectId)) {
                    viewModel.loadEffectItem(firstMissingEffectId);
                } else {
                    if (EffectManager.getInstance().findEffect(firstMissingEffectId) != null) {
                        CaptionEffectUtils.updateEffectConfig(this, EffectManager.getInstance().getEffect(firstMissingEffectId));
                        checkUnsavedChanges(null);
                    }
                }
            }
        }

        if (event.getType() == 101) {
            CaptionEditDialogEvent editEvent = (CaptionEditDialogEvent) event;
            selectedCaptionIndex = editEvent.getIndex();
            showCaptionEditPanel(editEvent.getTextType());
        }

        if (event.getType() == 102) {
            // Incoming int data is one-based, so 1 selects caption index 0. The target is 1 for
            // the main caption and 2 otherwise, and caption show types 1 and 2 override it the
            // same way as in type 25.
            int index = event.getIntData() - 1;
            this.selectedCaptionIndex = index;
            selectedCaptionItem = CaptionManager.getInstance().getCaptionItem(selectedCaptionIndex);
            boolean isMainCaption = event.isBooleanData();
            int selectedCount = isMainCaption ? 1 : 2;
            CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
            if (captionInfo != null && captionInfo.getCaptionShowType() == 1) {
                selectedCount = 2;
            } else {
                if (captionInfo != null && captionInfo.getCaptionShowType() == 2) {
                    selectedCount = 1;
                }
            }
            selectEditTarget(selectedCount);
        }

        if (event.getType() == 106) {
            isGarrevoVisible = event.isBooleanData();
        }

        if (event.getType() == 110) {
            if (garrevoView != null) {
                garrevoView.stop();
            }
        }

        if (event.getType() == 111) {
            int index = event.getIntData();
            List<GarrevoItemInfo> garrevoItems = CaptionManager.getInstance().getGarrevoItems();
            // A negative index or a missing list skips removal, the refresh and the history
            // record.
            if (index >= 0 && garrevoItems != null) {
                garrevoItems.remove(index);
                binding.container.timeline.refreshGarrevoItems();
                binding.container.mediaTrack.setGarrevoItems(garrevoItems);
                EditHistory.recordOperation(OperationName.OPERATION_DELETE_GARREVO, CaptionManager.getInstance().getEditInfo());
            }
        }

        if (event.getType() == 107) {
            int index = event.getIntData();
            List<GarrevoItemInfo> garrevoItems = CaptionManager.getInstance().getGarrevoItems();
            if (index >= 0 && garrevoItems != null) {
                // Opens the B-roll timeline for the item at the given position in the manager's
                // list.
                GarrevoItemInfo garrevoItem = garrevoItems.get(index);
                showGarrevoTimeline(garrevoItem);
            }
        }

        if (event.getType() == 112) {
            if (event instanceof FileSelectEvent) {
                Intent data = ((FileSelectEvent) event).getIntent();
                // A null intent starts nothing. Results come back under request code 1000.
                if (data != null) {
                    startActivityForResult(data, 1000);
                }
            }
        }

        if (event.getType() == 118) {
            if (hasBatchSelection) {
                return;
            }
            // While hasBatchSelection is set, drag events change no layout. Drags beyond the
            // threshold resize the video, and shorter ones restore the default layout.
            if (event.getIntData() > DRAG_THRESHOLD_PX) {
                adjustVideoLayout(event.getIntData());
            } else {
                resetVideoLayout();
            }
        }

        if (event.getType() == 119) {
            resetVideoLayout();
        }

        if (event.getType() == 120) {
            onCaptionTextEvent(event);
        }

        if (event.getType() == 124) {
            handleQuickEditAction(event.getIntData());
        }

        if (event.getType() == 125) {
            notifyElementChanged(event.getIntData());
        }

        if (event.getType() == 126) {
            applyCoverImage(event.getStringData(), false);
        }

        if (event.getType() == 128) {
            binding.container.timeline.setCaptionElementSelect(event.getIntData());
        }

        if (event.getType() == 129) {
            binding.container.timeline.resetCaptionElementSelect();
        }

        if (event.getType() == 133) {
            if (event instanceof WordEditEvent) {
                WordEditEvent wordEditEvent = (WordEditEvent) event;
                handleWordAction(wordEditEvent.getWordItem(),
                        wordEditEvent.getHandleType(),
                        wordEditEvent.getCurSelectIndex(),
                        wordEditEvent.getIndexInPhrases());
            }
        }

        if (event.getType() == 134) {
            if (event instanceof WordEditEvent) {
                WordEditEvent clickEvent = (WordEditEvent) event;
                updateWordSelection(clickEvent.getWordItem(), clickEvent.getCurSelectIndex());
            }
        }

        if (event.getType() == 135) {
            binding.container.mediaTrack.cancelAudioExtract();
        }

        if (event.getType() == 132) {
            WordEffectTipRefreshEvent wordEvent = (WordEffectTipRefreshEvent) event;
            binding.container.subtitleTrack.refreshWordEffectTip(wordEvent.isBreak(), wordEvent.isSuperSize(), wordEvent.isHighlight());
        }

        if (event.getType() == 139) {
            CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
            if (captionInfo == null) {
                return;
            }
            captionInfo.setLanguageId(event.getIntData());
            // The language is written to both the caption info and its template item, so the two
            // stay equal.
            captionInfo.getTemplateItem().setLanguageId(event.getIntData());
            checkUnsavedChanges(null);
        }

        if (event.getType() == 141) {
            // Speaker icons are synced from the caption manager before the speaker style is
            // initialized.
            SpeakerIconManager.getInstance().setSpeakers(CaptionManager.getInstance().getSpeakers());
            initSpeakerStyle(event.isBooleanData(), event.getStringData(), event.getIntData());
        }

        if (event.getType() == 146) {
            viewModel.updateSpeakers(((SpeakerEvent) event).getSpeakers());
            List<SpeakerItemModel> allSpeakers = CaptionManager.getInstance().getSpeakers();
            SpeakerIconManager.getInstance().setSpeakers(allSpeakers);
        }

        if (event.getType() == 148) {
            String speakerId = event.getStringData();
            viewModel.removeSpeaker(speakerId);
            List<SpeakerItemModel> allSpeakers = CaptionManager.getInstance().getSpeakers();
            // Captions of the removed speaker move to the first remaining speaker. If none remain,
            // they move to the first default speaker, which is also added so the list is not left
            // empty. If there are no defaults either, nothing is reassigned, but history is still
            // recorded.
            if (!allSpeakers.isEmpty()) {
                binding.container.mediaTrack.replaceSpeaker(speakerId, allSpeakers.get(0).getId());
            } else {
                List<SpeakerItemModel> speakers = SpeakerIconManager.getInstance().getDefaultSpeakers();
                if (!speakers.isEmpty()) {
                    SpeakerItemModel speaker = speakers.get(0);
                    binding.container.mediaTrack.replaceSpeaker(speakerId, speaker.getId());

                    CaptionManager.getInstance().getSpeakers().add(speaker);
                }
            }
            EditHistory.recordCaptionOperation(
                    OperationName.OPERATION_SUBTITLE_DELETE_SPEAKER,
                    CaptionManager.getInstance().getEditInfo(),
                    CaptionManager.getInstance().getCaptionList()
            );
        }

        if (event.getType() == 149) {
            String speakerId = event.getStringData();
            // Adds the speaker only when the view model doesn't already have it, so repeated
            // changes to the same speaker add no duplicate entries.
            if (!viewModel.hasSpeaker(speakerId)) {
                CaptionManager.getInstance().getSpeakers().add(SpeakerIconManager.getInstance().getSpeaker(speakerId));
            }
            EditHistory.recordCaptionOperation(
                    OperationName.OPERATION_SUBTITLE_CHANGE_SPEAKER,
                    CaptionManager.getInstance().getEditInfo(),
                    CaptionManager.getInstance().getCaptionList()
            );
        }
        if (event.getType() == 151) {
            int timInterval = event.getIntData();
            binding.container.timeline.setTimeInterval(timInterval);
        }
        if (event.getType() == 7) {
            binding.container.subtitleTrack.onTextClick();
        }

        if (event.getType() == 169) {
            viewModel.loadZenreLioStory(true, event.isBooleanData());
        }
        if (event.getType() == 170) {
            onVideoMarkEnd(event.getIntData());
        }
    }

}

package ai.ixtero.caption.edit;

import app.analytics.AnalyticsTracker;
import base.BaseActivity;
import batchedit.BatchEditView;
import bottom.BottomPanelView;
import garrevo.GarrevoAddView;
import garrevo.GarrevoView;
import bus.EditEventBus;
import app.api.ResultCallback;
import database.AppDatabase;
import database.DownloadRequest;
import databinding.ActivityEditBinding;
import menu.BottomMenu;
import notify.EventNotifier;
import notify.StateNotifier;
import panel.CutoutController;
import panel.LineBreakView;
import prefs.PrefsManager;
import preview.PreviewController;
import res.R;
import router.Router;
import startup.Initializer;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.StatusBarHelper;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.EffectTipDialog;
import ai.ixtero.caption.comm.dialog.ExitConfirmDialog;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.ProTemplateDialog;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.UserManager;
import ai.ixtero.caption.comm.model.GarrevoAndCaptionModel;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.utils.FileUtils2;
import ai.ixtero.caption.comm.utils.NetworkUtils;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.widget.ProgressDialogs;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.CaptionListView;
import ai.ixtero.caption.edit.widget.EditTitleBarView;
import ai.ixtero.caption.edit.widget.ExportView;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

/**
 * Editing screen opened through the route /module_edit/EditActivity. It listens to caption
 * recognition, event and state notifications.
 */
@Route(path = "/module_edit/EditActivity")
@BpActivityMgr.ActivityId(id = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<ActivityEditBinding, EditViewModel> implements
        CaptionIdentifyFragment.OnIdentifyListener, EventNotifier.Listener, StateNotifier.Listener {
    public ClipOptionDialog exportDialog;
    public GarrevoAddView garrevoAddView;
    public GarrevoView garrevoView;
    public boolean fillFullScreen;
    public FileUtils2 layoutWatcher;
    public EffectTipDialog effectTipDialog;
    public ProTemplateDialog captionDialog;
    public ReviewInfo reviewInfo;
    @Autowired(name = "edit_id")
    public long editId;
    public EmojiEditView emojiEditView;
    @Autowired(name = "type")
    public int editType;
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;
    public BottomMenu bottomMenu;
    public int contentWidth;
    public int contentWidth2;
    public BottomPanelView bottomPanelView;
    public Handler handler;
    public LineBreakView lineBreakView;
    public PreviewController previewController;
    public BatchEditView batchEditFragment;
    public CutoutController cutoutController;
    public SocialMediaPreviewView socialMediaPreviewView;
    public ProgressDialogs loadingView;
    public ExitConfirmDialog exitConfirmDialog;
    public CaptionListView captionListView;
    public ExportView exportView;
    public final String logTag = EditActivity.class.getSimpleName();
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;
    public int addIndex = -1;
    public float playbackSpeed = 0.0F;
    public int currentTab = 0;
    public boolean fillFullScreen2 = false;
    public boolean canRedo = false;
    public boolean exportAdShown = false;
    public int taskState = 0;
    public int lastPlayState = -1;
    public int lastSelectIndex = -1;
    public String exportPath = "";
    public long lastDuration = 0L;
    public long firstMissingEffectId = 0L;
    public boolean needRefresh = false;
    public boolean needReload = false;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public int currentSelectIndex = -1;
    public int currentMode = 0;
    public ServiceConnection serviceConnection;

    @Override
    public void initViews() {
        super.initViews();
        // Runs before any read of the @Autowired fields. Until injection they hold their declared
        // defaults, e.g. recoFromType stays -1.
        Router.inject(this);
        EventNotifier.getInstance().register(this);
        StateNotifier.getInstance().register(this);
        Initializer.init();

        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));

        contentWidth = ScreenUtils.getScreenWidth();
        // Screen width minus 42dp. For example, 1080 px at density 3 gives 1080 - 126 = 954. The
        // b-roll panel height is 60% of this.
        contentWidth2 = contentWidth - DensityUtils.dp2px(42);
        // Holds 60% of the screen height in pixels, for example 2400 becomes 1440. It is used
        // below as the edit panel's starting downward offset, so the panel begins pushed off the
        // lower part of the screen.
        playbackSpeed = ScreenUtils.getScreenHeight(this) * 0.6f;

        // Bound to the main looper so posted runnables, such as the seek tip hide, touch views on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());

        viewBinding.container.blueEditView.setAddCap(viewBinding.container.addCapView);


        viewBinding.titleBar.setOnToolbarHandlerListener(new EditTitleBarView.ToolbarHandler() {
            @Override
            public void onEdit() {
                if (EditActivity.getToolbarView(EditActivity.this) != null
                        && EditActivity.getToolbarView(EditActivity.this).getVisibility() == View.VISIBLE) {
                    EditActivity.getToolbarView(EditActivity.this).collapse();
                    EditActivity.getToolbarView(EditActivity.this).setVisibility(View.GONE);
                }
                ClipEditInfo info = CaptionManager.getInstance().getClipEditInfo();
                // Clips of type 2 take the generate path: size is prepared from the clip's own
                // width and height, with 30 passed as-is.
                if (null != info && info.getType() == 2) {
                    EditActivity.prepareExportSize(EditActivity.this, info.getWidth(), info.getHeight(), 30);
                    ((EditViewModel) EditActivity.getZenreLioModel(EditActivity.this)).generateVideo(false, true);
                } else {
                    String path = EditActivity.getExportPath(EditActivity.this);
                    // VIP users, or an empty saved export path, export anew. Otherwise the
                    // existing export path is opened.
                    if ((UserManager.getInstance().isVip() || TextUtils.isEmpty(path))) {
                        EditActivity.exportPlainVideo(EditActivity.this);
                    } else {
                        EditActivity.openExportPath(EditActivity.this, path);
                    }
                }
            }

            @Override
            public void onShare() {
                AnalyticsTracker.getInstance().logEvent("clickExportFileOnTop");
                // Without export options, the file is exported locally straight away instead of
                // showing the dialog.
                if (!CaptionManager.getInstance().hasExportOptions()) {
                    EditActivity.exportLocal(EditActivity.this);
                } else {
                    EditActivity.showExportDialog(EditActivity.this);
                }
            }

            @Override
            public void onBack() {
                // With unsaved changes, a pending save is saved and the screen closes; without a
                // pending save, the user is asked to confirm. With no changes, state is cleared
                // and the screen finishes at once.
                if (EditActivity.hasUnsavedChanges(EditActivity.this)) {
                    if (EditActivity.hasPendingSave(EditActivity.this)) {
                        EditActivity.saveAndExit(EditActivity.this);
                    } else {
                        EditActivity.confirmExit(EditActivity.this, false);
                    }
                } else {
                    EditActivity.clearEditState(EditActivity.this);
                    EditActivity.checkUnsavedChangesFor(EditActivity.this, null);
                    finish();
                }
            }

            @Override
            public void onSave() {
                AnalyticsTracker.getInstance().logEvent("ai_film_step5_editor_back_video");
                EditActivity.pauseTimeline(EditActivity.this);

                // Only the first stored request for this editId is marked with state 4. A null or
                // empty result skips the database write, but the in-memory state below is still
                // set to 4.
                List<DownloadRequest> checkExist = AppDatabase.getInstance().requestDao().findByEditId(editId);
                if (checkExist != null && !checkExist.isEmpty()) {
                    DownloadRequest request = checkExist.get(0);
                    request.state = 4;
                    AppDatabase.getInstance().requestDao().update(request);
                }


                CaptionManager.getInstance().getClipEditInfo().setState(4);
                // Navigation and finish happen only from onSuccess. If the check never succeeds,
                // the screen stays open.
                EditActivity.checkUnsavedChangesFor(EditActivity.this, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) throws JSONException {
                        EditActivity.resetEditState(EditActivity.this);
                        // The next screen receives this edit id, step 1 and the clip's order id.
                        Map<String, Object> params = new HashMap<>();
                        params.put("edit_id", editId);
                        params.put("step", 1);
                        params.put("order_id",
                                CaptionManager.getInstance().getClipEditInfo().getMivoViaOrderId());
                        Router.navigate("/module_ai_film/ZenreLioGenerateActivity", params);
                        finish();
                    }
                });
            }
        });

        viewBinding.container.editPanel.setTranslationY(playbackSpeed);
        viewBinding.container.editPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // remember the laid-out panel height once, then stop listening
                EditActivity.setPanelOffset(EditActivity.this,
                        ((ActivityEditBinding) EditActivity.getEditBinding(EditActivity.this)).container.editPanel.getBottom()
                        - ((ActivityEditBinding) EditActivity.getToolBinding(EditActivity.this)).container.editPanel.getTop());
                // The measured height is persisted under key_edit_height so it can be read outside
                // this layout pass.
                PrefsManager.getInstance().putInt("key_edit_height", EditActivity.getPanelOffset(EditActivity.this));
                ((ActivityEditBinding) EditActivity.getLayoutBinding(EditActivity.this)).container.editPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        viewBinding.container.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final View tipView = ((ActivityEditBinding) EditActivity.getSeekBarBinding(EditActivity.this)).container.seekTipView;
            public Runnable hideRunnable = this::hideTip;

            public final void hideTip() {
                tipView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float progressAngle = seekBar.getMax();
                LogUtils.d("onProgressChanged", progress + "");
                ((ActivityEditBinding) EditActivity.getTimelineBinding(EditActivity.this)).container.blueEditView.scrollToTime(progress);
                // Thumb offset is proportional to progress. For example, a width of 1000 px, max
                // 200 and progress 50 gives 250 px.
                float thumbWidth = (seekBar.getWidth() / progressAngle) * progress;


                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tipView.getLayoutParams();
                // Clamped to at least 5dp so the tip never sits flush against the start edge at
                // progress 0.
                params.setMarginStart(Math.max((int) thumbWidth, DensityUtils.dp2px(5)));
                tipView.setLayoutParams(params);

                // The player is moved only while a drag is in progress: the flag is set in
                // onStartTrackingTouch and cleared in onStopTrackingTouch. Progress changes made
                // from code therefore only scroll the timeline.
                if (EditActivity.isCaptionEditing(EditActivity.this)) {
                    ((ActivityEditBinding) EditActivity.getActivityBinding(EditActivity.this)).container.videoView.seekToTime(progress * 1000L);
                    if (EditActivity.isExportAdShown(EditActivity.this)) {
                        if (null != EditActivity.getVoicePanel(EditActivity.this)) {
                            EditActivity.getVoicePanel(EditActivity.this).setPlayPos((long) progress * 1000);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tipView.setVisibility(View.VISIBLE);
                EditActivity.setCaptionEditing(EditActivity.this, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // keep the tip visible for a moment after the user lets go
                EditActivity.getHandler(EditActivity.this).removeCallbacks(hideRunnable);
                // Removing any pending hide first keeps only one scheduled at a time. The tip
                // therefore hides 3000 ms after the latest release, not after an earlier one.
                EditActivity.getHandler(EditActivity.this).postDelayed(hideRunnable, 3000);
                EditActivity.setCaptionEditing(EditActivity.this, false);
            }
        });

        // Guarded so a repeated initViews does not attach a second height watcher to rootLayout.
        if (layoutWatcher == null) {
            layoutWatcher = new FileUtils2(this, viewBinding.rootLayout);
            layoutWatcher.setOnHeightChangedListener(EditActivity.this::onKeyboardHeightChanged);
        }

        viewBinding.container.blueEditView.setCaptionListUpdateListener(new CaptionListUpdateListener() {
            @Override
            public void onCaptionListChanged() {
                // Player and timeline are refreshed only once the b-roll add view exists.
                if (EditActivity.getGarrevoAddView(EditActivity.this) != null) {
                    ((ActivityEditBinding) EditActivity.getVideoBinding(EditActivity.this)).container.videoView.refreshCaptionList();
                    ((ActivityEditBinding) EditActivity.getListBinding(EditActivity.this)).container.blueEditView.reloadCaptions();
                }
            }

            @Override
            public void onCaptionItemUpdated(CaptionItemModel captionItemModel) {
                if (EditActivity.getOptionsBinding(EditActivity.this) != null) {
                    ((ActivityEditBinding) EditActivity.getPlayerViewBinding(EditActivity.this)).container.videoView.updateCaption(captionItemModel);
                    ((ActivityEditBinding) EditActivity.getScrollBinding(EditActivity.this)).container.blueEditView.notifyCaptionChanged();

                    // The line-break panel is refreshed only if it has been created.
                    if (EditActivity.getLineBreakView(EditActivity.this) != null) {
                        EditActivity.getLineBreakView(EditActivity.this).refresh();
                    }
                }
            }
        });
        initEditState();
    }

    /**
     * Checks run in priority order and the first match consumes the back press. Returning false
     * leaves the press to the caller's default handling.
     */
    public final boolean handleBackPress() {
        // A translation of 0 means the edit panel has been moved fully up from its starting
        // offset.
        if (viewBinding.container.editPanel.getTranslationY() == 0 && !exportAdShown) {
            showEditPanel();
            saveAndRefresh(null);
        } else if (fillFullScreen2) {
            restoreEditLayout(fillFullScreen);
        } else if (viewBinding.container.functionPanel.isEditPanelOpen()) {
            closeEditPanel();
        } else if (viewBinding.container.functionPanel.isCaptionPanelOpen()) {
            viewBinding.container.functionPanel.closeCaptionPanel();
            viewBinding.container.blueEditView.selectCaption(-1, false);
        } else if (viewBinding.container.functionPanel.isStylePanelOpen()) {
            viewBinding.container.functionPanel.closeStylePanel();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Keeps the field, the undo/redo bar and the batch edit view in step. The batch view is
     * updated only once it exists.
     */
    public final void updateRedoEnable(Boolean enable) {
        canRedo = enable;
        viewBinding.container.undoRedoView.setRedoEnable(enable);
        if (batchEditFragment != null) batchEditFragment.setRedoEnable(enable);
    }

    public final void showBreakPanel(CaptionItemModel.WordItem wordItem, int indexInPhrase) {
        int viewHeight = DensityUtils.dp2px(244);
        // The view and its listener are built once and reused. Each call re-adds it at full width
        // (-1) and 244dp high, then loads the new word.
        if (lineBreakView == null) {
            lineBreakView = new LineBreakView(this);
            lineBreakView.setOnBreakHandlerListener(new LineBreakView.BreakHandlerListener() {
                @Override
                public void onBreakSelected(int breakType) {
                    ((ActivityEditBinding) EditActivity.getPreviewBinding(EditActivity.this)).container.blueEditView.notifyCaptionChanged();
                    List<CaptionItemModel> models = CaptionManager.getInstance().getCaptionList();
                    // Type 1 records a line-break step and type 2 a page-break step. Any other
                    // value records nothing, yet still posts event 76 and refreshes the effect.
                    if (breakType == 1) {
                        EditHistory.record(OperationName.OPERATION_ADJUST_LINE_BREAK, models);
                    } else if (breakType == 2) {
                        EditHistory.record(OperationName.OPERATION_ADJUST_PAGE_BREAK, models);
                    }
                    EditEventBus.getInstance().post(76);
                    ((ActivityEditBinding) EditActivity.getDetailBinding(EditActivity.this)).container.videoView.refreshCaptionEffect();

                }

                @Override
                public void complete() {
                    EditActivity.hideBackgroundMusicView(EditActivity.this);

                }
            });
        }
        viewBinding.container.bottomPanelContainer.addView(lineBreakView, -1, viewHeight);
        lineBreakView.setWordItem(wordItem, indexInPhrase);
        viewBinding.container.bottomPanelContainer.setVisibility(View.VISIBLE);

        setPanelHeightWithAnim(viewHeight, false);
    }

    /**
     * Handle type 1 opens the break panel and 2 highlights the word. Other values do nothing.
     */
    public final void handleWordAction(CaptionItemModel.WordItem wordItem, int handleType, int curSelectIndex, int indexInPhrase) {
        if (handleType == 1) {
            showBreakPanel(wordItem, indexInPhrase);
        } else if (handleType == 2) {
            showWordHighlight(wordItem, curSelectIndex);
        }
    }

    /**
     * Timeline length is the largest of the total duration and every track's end. A track's end is
     * its start in total time plus its trimmed length. For example, start 4000 with clip
     * 1000..3500 ends at 6500, which beats a total of 6000.
     */
    public final void updateTimelineDuration() {
        long maxDuration = CaptionManager.getInstance().getTotalDuration();
        for (ClipInfo clipInfo : CaptionManager.getInstance().getClipList()) {
            List<ClipItemInfo> tracks = clipInfo.getTracks();
            if (tracks.isEmpty()) continue;
            for (ClipItemInfo trackInfo : tracks) {
                maxDuration = Math.max(maxDuration, trackInfo.getCurrentStartInTotalTime() + (trackInfo.getClipEndTime() - trackInfo.getClipStartTime()));
                LogUtils.d(logTag, "timeline==音频" + maxDuration);

            }
        }
        LogUtils.d(logTag, "timeline==" + maxDuration);
        // Skips the view update once the binding is gone; the computed value is then discarded.
        if (viewBinding != null) {
            // The seek bar range follows the player's duration only. The timeline gets
            // maxDuration, which is longer whenever a track runs past the video. The int cast
            // drops the fraction.
            viewBinding.container.seekBar.setMax((int) (viewBinding.container.videoView.getDuration() / 1000f));
            viewBinding.container.blueEditView.setTotalDuration(maxDuration);
        }
    }

    public final void bindRedoUndoCallbacks(EditHistory editHistory) {
        editHistory.setSnapshotListener(this::onUndoSnapshot);
        editHistory.setUndoStateListener(this::setUndoEnabled);
        editHistory.setRedoStateListener(this::updateRedoEnable);
    }

    public final void showGarrevoView(GarrevoAndCaptionModel model) {
        // Created and added to rootLayout once; later calls only show it and swap in the new data.
        if (garrevoAddView == null) {
            garrevoAddView = new GarrevoAddView(this);
            viewBinding.rootLayout.addView(garrevoAddView);
            garrevoAddView.setOnAddGarrevoResourceListener(this::updateGarrevo);
        }
        garrevoAddView.setVisibility(View.VISIBLE);
        garrevoAddView.setData(model);
        garrevoAddView.showPanel();
    }

    public final void showGarrevoTimeline(GarrevoItemInfo replace) {
        // For example, 954 * 0.6 gives a 572 px panel after truncation.
        int viewHeight = (int) (contentWidth2 * 0.6);
        if (garrevoView == null) {
            garrevoView = new GarrevoView(this);
            garrevoView.setActionListener(new GarrevoView.ActionListener() {
                @Override
                public void onActionClick() {
                    EditActivity.hideBackgroundMusicView(EditActivity.this);
                }
            });
            garrevoView.setOnGarrevoClickListener(new GarrevoView.OnGarrevoClickListener() {
                @Override
                public void onGarrevoClick(GarrevoAndCaptionModel model, int index) {
                    if (model.getGarrevoItemInfo() != null) {
                        long time = model.getGarrevoItemInfo().getBtms();
                        ((ActivityEditBinding) EditActivity.getGarrevoBinding(EditActivity.this)).container.videoView.seekToTime((time + 10) * 1000);
                    } else if (model.getCaptionItemModel() != null) {
                        long time = TimeUtils.parseToMillis(model.getCaptionItemModel().getBt());
                        ((ActivityEditBinding) EditActivity.getCaptionBinding(EditActivity.this)).container.videoView.seekToTime((time + 10) * 1000);
                    }
                }

                @Override
                public void onCaptionClick(GarrevoAndCaptionModel model, int index) {
                    EditActivity.applyGarrevoCaptionModel(EditActivity.this, model);
                    if (model.getCaptionItemModel() != null) {
                        long time = TimeUtils.parseToMillis(model.getCaptionItemModel().getBt());
                        ((ActivityEditBinding) EditActivity.getPlayerBinding(EditActivity.this)).container.videoView.seekToTime((time + 10) * 1000);
                    }
                }
            });
        }
        viewBinding.container.bottomPanelContainer.addView(garrevoView, -1, viewHeight);
        garrevoView.refreshList();

        // replace is only tested for null; its contents are never read. The model actually opened
        // is the merged caption/b-roll entry at the current play position.
        if (replace != null) {
            List<GarrevoAndCaptionModel> mergedList = CaptionHandler.mergeGarrevoAndCaption(
                    CaptionHandler.flattenCaptions(CaptionManager.getInstance().getCaptionList()),
                    CaptionManager.getInstance().getGarrevoList());
            GarrevoAndCaptionModel model = mergedList.get(garrevoView.findIndexByPlayPos(viewBinding.container.videoView.getCurPlayPos()));
            viewBinding.container.videoView.getCurPlayPos();

            showGarrevoView(model);
            if (model.getCaptionItemModel() != null) {
                long time = TimeUtils.parseToMillis(model.getCaptionItemModel().getBt());
                // Seeks 10 past the caption start before the 1000 scale, matching the click
                // handlers above.
                viewBinding.container.videoView.seekToTime((time + 10) * 1000);
            }
        } else {
            garrevoView.setPlayPos(viewBinding.container.videoView.getCurPlayPos());
        }

        setPanelHeightWithAnim(viewHeight, true);
    }

    /**
     * ReviewInfo is kept only on success. On failure, requireNonNull throws if the task carries no
     * exception.
     */
    public final void onReviewInfoResult(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
            LogUtils.d(logTag, "google 评价初始化成功: " + task.getResult().toString());
        } else {
            LogUtils.d(logTag, "google 评价初始化失败: " + Objects.requireNonNull(task.getException()).getMessage());
        }
    }

    public final void checkExportState() {
        // Task state 1 blocks export with a toast. Otherwise a network connection is required
        // before clips are checked.
        if (taskState == 1) {
            ToastUtils.getInstance().showText(getString(R.string.task_running_tip));
        } else if (NetworkUtils.isConnected(this)) {
            checkClipsAndShowDialog();
        } else {
            ToastUtils.getInstance().showRes(R.string.network_error_tip);
        }
    }

    public final void showEffectTipDialog(
            long startTime,
            long endTime,
            ClipEditInfo.EffectConfig config,
            CaptionItemModel captionItemModel) {
        // The dialog and its listener are created on the first call and reused afterwards.
        if (effectTipDialog == null) {
            effectTipDialog = new EffectTipDialog(this);
            effectTipDialog.setListener(new EffectTipDialog.CaptionTypeListener() {
                @Override
                public void onCaptionTypeSelected(EffectTipDialog.CaptionType type) {
                    EditActivity.activeEditMode(EditActivity.this);
                    CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
                    // Without caption info, only the edit mode switch takes effect.
                    if (captionInfo == null) return;

                    // ORIGINAL sets show type 2 and every other choice sets 1. Event 34 is then
                    // posted before the effect is applied.
                    if (type == EffectTipDialog.CaptionType.ORIGINAL) {
                        captionInfo.setCaptionShowType(2);
                        AnalyticsTracker.getInstance().logEvent("clickEffectWinOriginalLanguage");
                    } else {
                        captionInfo.setCaptionShowType(1);
                        AnalyticsTracker.getInstance().logEvent("clickEffectWinTranslatedLanguage");
                    }
                    EditEventBus.getInstance().post(34);
                    EditActivity.applyEffectConfig(EditActivity.this, startTime, endTime, config, captionItemModel, false);
                }
            });
        }
        effectTipDialog.show();
        AnalyticsTracker.getInstance().logEvent("showEffectLanguageSelectWin");
    }

    /**
     * Lets the timeline report a whole-list change or a single changed caption item.
     */
    public interface CaptionListUpdateListener {
        void onCaptionListChanged();

        void onCaptionItemUpdated(CaptionItemModel captionItemModel);
    }
}

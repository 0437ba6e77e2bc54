package ai.ixtero.caption.edit;

import mvvm.BaseActivity;
import db.AppDatabase;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.CustomFontDialog;
import ai.ixtero.caption.comm.dialog.ExitConfirmDialog;
import ai.ixtero.caption.comm.dialog.InsufficientCreditsDialog;
import ai.ixtero.caption.comm.dialog.ProTemplateDialog;
import ai.ixtero.caption.comm.dialog.TitledTwoButtonDialog;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.widget.BackgroundMusicSelectView;
import ai.ixtero.caption.comm.widget.ProgressDialogs;
import ai.ixtero.caption.comm.widget.SoundFxSelectView;
import ai.ixtero.caption.edit.caption.CaptionEditPanel;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.background.BackgroundPanel;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.ExportView;
import app.analytics.AnalyticsTracker;
import app.api.ResultCallback;
import app.audiotrack.AudioVoiceView;
import app.binding3.EditStepBinding;
import selector.ItemSelector;
import selector.PanelSelector;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import menu.AspectRatioPanel;
import menu.BottomMenu;
import menu.BottomOverlayView;
import batchedit.BatchEditView;
import bottompanel.BottomPanelView;
import bottompanel.StickerView;
import captiontool.CaptionToolView;
import captiontool.LineBreakView;
import captiontool.TrackHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_edit/EditActivity")
@BpActivityMgr.Registered(id = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<EditStepBinding, EditViewModel> implements CaptionIdentifyFragment.Listener, PanelSelector.PanelListener, ItemSelector.SelectListener {

    public static final int toolbarHeight = DensityUtils.dp2px(42);

    public ProgressDialogs loadingView;
    public CustomFontDialog customFontDialog;
    public Dialog dialog;
    public boolean isExporting2 = false;

    public ExportView exportView;
    @Autowired(name = "edit_id")
    public long editId;
    @Autowired(name = "type")
    public int editType;
    public long lastCaptionId = -1L;

    public AudioVoiceView cutoutController;

    public LineBreakView lineBreakView;

    public long firstMissingEffectId = 0L;
    public long lastDuration = 0L;
    public long durationChange;

    public long createTimeMillis = 0L;

    public boolean hasResidueTimeOrder = false;

    public ExitConfirmDialog exitConfirmDialog;
    public InsufficientCreditsDialog residueTimeDialogHolder;
    public BackgroundPanel backgroundPanel;
    public TitledTwoButtonDialog exportAdDialog;
    public boolean isAutoScroll = false;
    public BackgroundMusicSelectView backgroundMusicView;

    public SoundFxSelectView soundFxSelectView;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public BottomOverlayView bottomOverlayView;
    public StickerView stickerView;
    public BottomMenu bottomMenu;
    public BatchEditView batchEditFragment;
    public BottomPanelView bottomPanelView;
    public AspectRatioPanel aspectRatioPanel;
    public CaptionToolView captionToolView;
    public CaptionEditPanel captionEditPanel;
    public CaptionItemModel selectedCaptionItem;
    public boolean captionPanelShown;
    public boolean isGuideShown;
    public boolean isBatchEditing;
    public boolean fillFullScreen;
    public boolean isOrderLoaded;
    public EmojiEditView emojiEditView;
    public long clipOrderId;
    public TrackHelper trackHelper;
    public float playbackRate;

    public boolean hasExported;

    public int captionShowType;
    public int selectedIndex;

    public ProTemplateDialog captionDialog;
    public int screenWidth;
    public ClipOptionDialog exportDialog;

    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;


    private void loadEditData() {
        LogUtils.log("load data", "startLoading current time = " + System.currentTimeMillis());
        // A null or empty result for this edit leaves clipOrderId at 0; otherwise the orderId of
        // the first returned row is used. The query runs again for each check, so all three calls
        // must agree for the branch to make sense.
        if(AppDatabase.getInstance().downloadRequestDao().queryByEditId(editId) == null || AppDatabase.getInstance().downloadRequestDao().queryByEditId(editId).size() == 0) {
            clipOrderId = 0;
        }else {
            clipOrderId = AppDatabase.getInstance().downloadRequestDao().queryByEditId(editId).get(0).orderId;
        }

        LogUtils.log("load data", "get clipOrderId =  " + clipOrderId + " time = " + System.currentTimeMillis());
        // Captions that already exist on entry mean the editor opens in batch mode, and the
        // caption track takes the same flag as its initial state.
        isBatchEditing = !CaptionManager.getInstance().isCaptionEmpty();
        binding.container.captionTrackView.setHasCaptionInitial(isBatchEditing);
        LogUtils.log("load data", "get editInfo editId =  " + editId + " time = " + System.currentTimeMillis());
        viewModel.loadEditInfo(editId);

        viewModel.prepareData();
        viewModel.loadResources();
        viewModel.loadConfig();

        // Type 2 keeps its existing clip order. Every other type resets it after the view model
        // has loaded the edit info.
        if (editType != 2) {
            resetClipOrder();
        }

        Map<String, Object> m = new HashMap<>();
        m.put("orderid", clipOrderId);
        AnalyticsTracker.getInstance().logEventWithParams("enterEditor", m);

        // Effects for 1000 are fetched only when EffectManager does not already have them, so
        // re-entering the editor does not reload them.
        if (!EffectManager.isLoaded(1000)) {
            viewModel.loadEffects(1000L);
        }
    }


    /**
     * The argument is ignored. Each call pushes a history entry holding the current edit info
     * under the text-style operation.
     */
    public static void onTextStyleChanged(Void t) {
        EditHistory.record(OperationName.OPERATION_TEXT_STYLE, CaptionManager.getInstance().getEditInfo());
    }

    public static void onSubtitleStyleChanged(Void t) {
        EditHistory.record(OperationName.OPERATION_SUBTITLE_STYLE, CaptionManager.getInstance().getEditInfo());
    }

    /**
     * Only a window that is showing is dismissed, so repeated calls do nothing.
     */
    public static void dismissPopupWindow(PopupWindow popupWindow) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Puts the preview back to its resting state: translations cleared, scale back to 1, and the
     * preview height set to screenWidth so the area is square. The animations run for 150 ms.
     */
    private void animateEditorIn() {
        if (editType == 2) {
            binding.stepIndicator.setVisibility(View.VISIBLE);
        }

        binding.container.previewLayout.setTranslationY(0);
        ViewGroup.LayoutParams layoutParams = binding.container.previewLayout.getLayoutParams();
        layoutParams.height = screenWidth;
        binding.container.previewLayout.setLayoutParams(layoutParams);

        ObjectAnimator.ofFloat(binding.container.controlLayout, "translationY", binding.container.controlLayout.getTranslationY(), 0).setDuration(150).start();
        View view = binding.container.playerView;
        ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0).setDuration(150).start();
        ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 1).setDuration(150).start();
        ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1).setDuration(150).start();
    }

    private void restoreSnapshot(ClipEditInfoSnapShot snapshot) {
        // A null snapshot restores nothing and skips the final saveAndRefresh.
        if (snapshot == null) {
            return;
        }
        ClipEditInfo mEditInfo = CaptionManager.getInstance().getEditInfo();

        //caption
        HashMap<Integer, CaptionInfo> snapItems = snapshot.getCaptions();
        // Captions are replaced only when the snapshot carries them; otherwise the current ones
        // stay.
        if (snapItems != null) {
            mEditInfo.setCaptions(snapItems);
        }

        //特效模板
        if (!TextUtils.isEmpty(snapshot.getEffectConfigJson())) {
            if (!TextUtils.equals("empty", snapshot.getEffectConfigJson())) {
                // refreshFromSnapshot needs an existing config, so one is created first when the
                // edit has none.
                if (mEditInfo.getEffectConfig() == null) {
                    mEditInfo.setEffectConfig(new ClipEditInfo.EffectConfig());
                }
                mEditInfo.getEffectConfig().refreshFromSnapshot(snapshot.getEffectConfigJson());
                ClipEditInfo.EffectConfig effectConfig = mEditInfo.getEffectConfig();
                CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
                // Without current caption info the config is restored but not applied to the
                // player.
                if (captionInfo != null) {
                    applyEffect(effectConfig.getId(), captionInfo.getCustomTemplateId(), effectConfig, null, true);
                }
            } else {
                //空特效
                mEditInfo.setEffectConfig(null);
                // Timeline effect id 0 stands for no effect here.
                binding.container.timelineView.setEffectId(0);
                if (snapItems != null) {
                    mEditInfo.setCaptions(snapshot.getCaptions());
                }
            }
        }

        //关键词
        if (!TextUtils.isEmpty(snapshot.getWordCardJson())) {
            mEditInfo.getWordCard().refreshFromSnapshot(snapshot.getWordCardJson());
        }

        binding.container.playerView.restoreFromSnapshot(snapshot);
        binding.container.timelineView.updateFromSnapshot(snapshot);

        if (snapshot.getVideoRatio() != null && aspectRatioPanel != null) {
            VideoRatio ratio = snapshot.getVideoRatio();
            aspectRatioPanel.setCurrentRatio(ratio);
        }
        // Volume is synced back into the cutout controller only for snapshots that touched video
        // or audio. Video takes precedence when both are present.
        if (!TextUtils.isEmpty(snapshot.getVideoJson()) || !TextUtils.isEmpty(snapshot.getAudioJson())) {
            if (cutoutController != null) {
                int volume = cutoutController.getVoice();
                int location = cutoutController.getLocation();
                int clipIndex = cutoutController.getClipIndex();
                ClipItemWrapInfo clipItemWrapInfo = null;
                if (!TextUtils.isEmpty(snapshot.getVideoJson())) {
                    clipItemWrapInfo = mEditInfo.getVideo();
                } else if (!TextUtils.isEmpty(snapshot.getAudioJson())) {
                    clipItemWrapInfo = mEditInfo.getAudio();
                } else {
                    return;
                }
                // The controller's location and clip index may point past the restored tracks, so
                // both are bounds-checked before indexing.
                if (location < clipItemWrapInfo.getTracks().size() && clipIndex < clipItemWrapInfo.getTracks().get(location).getTracks().size()) {
                    ClipItemInfo clipItemInfo = clipItemWrapInfo.getTracks().get(location).getTracks().get(clipIndex);
                    if (clipItemInfo.getVolume() != volume) {
                        int tmpVolume = clipItemInfo.getVolume();
                        // The data string has the form volume-location-clipIndex, for example
                        // "80-0-2" for volume 80, track 0, clip 2.
                        cutoutController.setData(tmpVolume + "-" + location + "-" + clipIndex);
                    }
                }
            }
        }
        // The menu is rebuilt only when captions were restored, and the selected effect is taken
        // from the edit info after the effect restore above.
        if (bottomMenu != null && snapshot.getCaptions() != null) {
            bottomMenu.refreshData();
            bottomMenu.selectEffect(CaptionManager.getInstance().getEditInfo().getEffectId());
        }

        if (captionEditPanel != null) {
            captionEditPanel.releaseViews();
        }
        if (captionToolView != null) {
            List<CaptionItemModel> captionItems = snapshot.getCaptionItems();
            captionToolView.updateCaptions(captionItems);
        }
        if (backgroundPanel != null) {
            backgroundPanel.refresh();
        }
        // Runs last, so the save sees the fully restored edit info and panels.
        saveAndRefresh(null);
    }

    private void checkUnsavedChanges(final ResultCallback<Boolean> callback) {
        viewModel.hasUnsavedChanges(callback);
    }

    private void onBackClick(View view) {
        onBackPressedSafely();
    }

    private void onCloseClick(View view) {
        onBackPressedSafely();
    }

    private void showExportProgressDialog(int progress) {
        // The dialog and its listener are created once and reused. Each show only updates the
        // progress.
        if (customFontDialog == null) {
            customFontDialog = new CustomFontDialog(this);
            customFontDialog.setListener(new CustomFontDialog.Listener() {
                @Override
                public void onConfirm() {
                    // Confirming marks the export as cancelled before stopping it and cancelling
                    // the player's compile, then hides and resets the export view.
                    EditActivity.setExportCancelled(EditActivity.this, true);
                    EditActivity.stopExport(EditActivity.this);
                    if (binding != null) {
                        binding.container.playerView.setCancelCompiling(true);
                        binding.container.playerView.cancelCompile();
                        if (exportView != null) {
                            exportView.setVisibility(View.GONE);
                            exportView.reset();
                        }
                    }
                }
            });
        }
        customFontDialog.setProgress(progress);
        customFontDialog.show();
    }

    private void dismissLoadingDialog() {
        // Screen sleep is re-allowed even when the dialog is not showing, which undoes
        // keepScreenOn from the export paths.
        allowScreenSleep();
        if (loadingView != null && loadingView.isShowing() && !isDestroyed()) {
            loadingView.dismiss();
        }
    }

    private void dismissExportDialog() {
        // Dismissing a dialog whose activity is finishing or destroyed can throw, so those states
        // are skipped.
        if (dialog != null && dialog.isShowing() && !isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
    }

    private void showProTemplateInUsePopup(EffectResponse.EffectItem item) {
        AnalyticsTracker.getInstance().logEvent("showProTemplateInUsePopup");
        if (captionDialog == null) {
            captionDialog = new ProTemplateDialog(this);
            captionDialog.setOnUseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is reused across templates; setTemplate below refreshes its
                    // content before each show.
                    captionDialog.dismiss();
                    openCaptionTab(2, null);
                    AnalyticsTracker.getInstance().logEvent("clickUseProTemplateBox");
                }
            });
        }
        captionDialog.setTemplate(item);
        captionDialog.show();
    }

    private void showExportLoadingPopup() {
        keepScreenOn();
        if (loadingView == null) {
            loadingView = new ProgressDialogs(this);
            loadingView.setCancelListener(new ProgressDialogs.CancelListener() {
                @Override
                public boolean onProgressCancel(int progress) {
                    // Returning true consumes the cancel while an export runs and asks for
                    // confirmation instead. Returning false lets the progress dialog cancel
                    // normally.
                    if (EditActivity.isExporting(EditActivity.this)) {
                        showExportProgressDialog(progress);
                        LogUtils.log(EditActivity.getLogTag(EditActivity.this), "导出过程中点击返回");
                        return true;
                    }
                    return false;
                }
            });
        }
        // Exceptions from showing the dialog are swallowed, so the screen stays awake even when it
        // fails to appear. Progress restarts at 0 on every show.
        try {
            loadingView.show();
            loadingView.setProgress(0);
        } catch (Exception e) {
        }
    }

    private void showExportView() {
        // The export view is added to the root once and kept for later exports. Its listener is
        // replaced on every call.
        isExporting2 = true;
        keepScreenOn();
        if (exportView == null) {
            exportView = new ExportView(this);
            binding.editRoot.addView(exportView);
        }
        exportView.setVisibility(View.VISIBLE);
        int emojiCount = viewModel.countEmojiCaptions();
        exportView.bindVideo(binding.container.playerView.getFirstFrameBitmap(), emojiCount, binding.container.playerView.getVideoSrcWidth(), binding.container.playerView.getVideoSrcHeight());
        exportView.setOnViewClickListener(new ExportView.Listener() {
            @Override
            public void onBackClick() {
                // Back during an export asks for confirmation. Once the export is done, back only
                // hides and resets the view.
                if (EditActivity.isExporting(EditActivity.this)) {
                    showExportProgressDialog(exportView.getProgress());
                    LogUtils.log(EditActivity.getLogTag(EditActivity.this), "导出过程中点击返回");
                } else {
                    exportView.setVisibility(View.GONE);
                    exportView.reset();
                }
            }

            @Override
            public void onFinishClick() {
                // Finishing from the export view closes the editor.
                finish();
            }
        });

    }

    // Keeps the screen awake while a long task runs.
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

package ai.ixtero.caption.edit;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.CustomFontDialog;
import ai.ixtero.caption.comm.dialog.EffectTipDialog;
import ai.ixtero.caption.comm.dialog.ExitConfirmDialog;
import ai.ixtero.caption.comm.dialog.ExportResolutionDialog;
import ai.ixtero.caption.comm.dialog.ExportSubtitleDialog;
import ai.ixtero.caption.comm.dialog.FullScreenClickDialog;
import ai.ixtero.caption.comm.dialog.InsufficientCreditsDialog;
import ai.ixtero.caption.comm.dialog.MessageDialog;
import ai.ixtero.caption.comm.dialog.ProTemplateDialog;
import ai.ixtero.caption.comm.dialog.ReviewDialog;
import ai.ixtero.caption.comm.dialog.TextInputDialog;
import ai.ixtero.caption.comm.dialog.TitledTwoButtonDialog;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.comm.utils.FileUtils2;
import ai.ixtero.caption.comm.utils.HashUtils;
import ai.ixtero.caption.comm.widget.BackgroundMusicSelectView;
import ai.ixtero.caption.comm.widget.ProgressDialogs;
import ai.ixtero.caption.comm.widget.SoundFxSelectView;
import ai.ixtero.caption.edit.caption.CaptionEditPanel;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.background.BackgroundPanel;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.CaptionListView;
import ai.ixtero.caption.edit.widget.ExportView;
import ai.ixtero.caption.edit.widget.LineBreakView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;

import batch.BatchEditFragment;

import binding.ActivityEditBinding;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import cutout.CutoutController;

import decoration.DecorationColorDialog;

import event.EventDispatcher;

import menu.BottomMenu;
import menu.BottomOverlayView;
import menu.MenuPanel;

import overlay.BottomPanelView;
import overlay.StickerView;

import panel.PanelHelper;
import panel.PanelSwitcher;

import router.Navigator;

import timeline.TimelineController;
import timeline.TimelineScroller;
import timeline.TrackHelper;

import track.TrackEditPanel;
import track.TrackPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@BpActivityMgr.PageId(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<ActivityEditBinding, EditViewModel>
        implements CaptionIdentifyFragment.OnIdentifyListener, PanelSwitcher.Listener, PanelHelper.Listener {
    public static final int DELAY_MILLIS = 500;
    public static final int ANIM_DURATION_MS = 150;
    /**
     * 100000 ms is 100 seconds.
     */
    public static final int MAX_TIMELINE_MS = 100000;
    /**
     * These pixel sizes are computed once, when the class is first loaded.
     */
    public static final int toolbarHeight = DensityUtils.dp2px(42);
    public static final int PANEL_HEIGHT_THRESHOLD = DensityUtils.dp2px(242);
    public ExitConfirmDialog exitConfirmDialog;
    public TrackPanel trackPanel;
    public ClipOptionDialog clipOptionDialog;
    public FrameLayout overlayContainer;
    public CustomFontDialog customFontDialog;
    public TrackEditPanel trackEditPanel;
    public TextInputDialog textInputDialog;
    public int bottomInset;
    public boolean isCaptionPanelShown;
    public boolean isStyleChanged;
    public DecorationColorDialog decorationColorDialog;
    public boolean isPanelShowing;
    public boolean isFirstResume;
    public boolean isVideoPrepared;
    public FileUtils2 fileUtils;
    public MessageDialog messageDialog;
    public EffectTipDialog effectTipDialog;
    public CaptionItemModel editingCaption;
    public PollOrderDetailService pollOrderDetailService;
    public ReviewDialog reviewDialog;
    public long lastClickTime;
    public TitledTwoButtonDialog titledTwoButtonDialog;
    public boolean isExportClicked;
    public InsufficientCreditsDialog insufficientCreditsDialog;
    public long exportStartTime;
    public FullScreenClickDialog fullScreenClickDialog;
    public int exportProgress;
    public boolean isOrderCreated;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    @Autowired(name = "edit_id")
    public long editId;
    public EmojiEditView emojiEditView;
    @Autowired(name = "type")
    public int editType;
    public MenuPanel menuPanel;
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;
    public HashUtils.Listener hashListener;
    public int selectedCaptionIndex;
    @Autowired(name = "caption_template_type")
    public int captionTemplateType;
    public BottomMenu bottomMenu;
    public BottomOverlayView bottomOverlayView;
    public int videoWidth;
    public CaptionEditPanel captionEditPanel;
    public int videoHeight;
    public StickerView stickerView;
    public ArrayList<String> captionPaths;
    public BottomPanelView bottomPanelView;
    public Handler handler;
    public TimelineController timelineController;
    public CutoutController cutoutController;
    public BatchEditFragment batchEditFragment;
    public long clipOrderId;
    public LineBreakView lineBreakView;
    public TimelineScroller timelineScroller;
    public MaterialDialog materialDialog;
    public SocialMediaPreviewView socialMediaPreviewView;
    public TrackHelper trackHelper;
    public ProgressDialogs loadingView;
    public BackgroundPanel backgroundPanel;
    public Dialog currentDialog;
    public BackgroundMusicSelectView backgroundMusicView;
    public ExportResolutionDialog exportResolutionDialog;
    public SoundFxSelectView soundFxSelectView;
    public ProTemplateDialog proTemplateDialog;
    public CaptionListView captionListView;
    public ExportSubtitleDialog exportSubtitleDialog;
    public ExportView exportView;
    public final String logTag = EditActivity.class.getSimpleName();
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;
    public int currentMode = -1;
    public float panelHideOffset = 0.0F;
    public int currentTab = 0;
    public List<EffectResponse.EffectItem> effectItems = new ArrayList<>();
    public List<EffectResponse.EffectItem> downloadedEffects = new ArrayList<>();
    public boolean isFullScreenPreview = false;
    public boolean isDragging = false;
    public boolean isExporting = false;
    public boolean isAdWatched = false;
    public boolean isSubPanelShowing = false;
    public boolean hasBatchSelection = false;
    public boolean canRedo = false;
    public boolean isGarrevoVisible = false;
    public boolean isExportCanceled = false;
    public boolean isTrackChanged = false;
    public boolean isAutoSaveEnabled = true;
    public boolean hasUnsavedChanges = false;
    public long selectedEffectId = -1L;
    public int selectedTrackIndex = -1;
    public int lastTrackIndex = -1;
    public int bottomPanelHeight = 0;
    public int activeEditMode = 0;
    public int timelineScrollX = 0;
    public int dragStartIndex = -1;
    public int dragEndIndex = -1;
    public String exportPath = "";
    public long createTimeMillis = 0L;
    public long lastDuration = 0L;
    public long firstMissingEffectId = 0L;
    public boolean isGuideShown = false;
    public boolean isExportFinished = false;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public int pendingTabIndex = -1;
    public int retryCount = 0;
    public boolean isKeyboardShown = false;
    public int keyboardHeight = 0;
    public boolean resetLineBreakViewOnHide = false;
    public final int initialPadding;
    public boolean isServiceBound;
    public long lastSeekPosition;
    public ServiceConnection serviceConnection;
    public float playSpeed;

    public EditActivity() {
        initialPadding = 1000;
        isServiceBound = false;
        lastSeekPosition = -1L;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Throws ClassCastException if the service returns a binder of another type.
                PollOrderDetailService.PollBinder binder = (PollOrderDetailService.PollBinder) service;
                pollOrderDetailService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {}
        };
        // 1.0 is normal playback speed.
        playSpeed = 1.0F;
    }

    /**
     * Progress goes to each target only when it exists. The two dialogs get it only while showing,
     * and the export view only while the binding exists.
     */
    private void updateExportProgress(int progress) {
        if (viewBinding != null) {
            ExportView exportView = this.exportView;
            if (exportView != null) {
                exportView.setProgress(progress);
            }
        }
        Dialog loading = loadingView;
        if (loading != null && loading.isShowing()) {
            loadingView.setProgress(progress);
        }
        Dialog dialog = customFontDialog;
        if (dialog != null && dialog.isShowing()) {
            customFontDialog.setProgress(progress);
        }
    }

    private void showBackgroundMusicPanel() {
        // Example: a 2400 px screen gives a 1728 px panel.
        int panelHeight = (int) (DensityUtils.getScreenHeight(this) * 0.72);
        if (backgroundMusicView == null) {
            (backgroundMusicView = new BackgroundMusicSelectView(this)).setOnHandlerListener(new BackgroundMusicSelectView.OnMusicActionListener() {
                @Override
                public void onCloseClick() {
                    EditActivity.closeBackgroundMusicPanel(EditActivity.this);
                    if (EditActivity.getBackgroundMusicView(EditActivity.this) != null) {
                        EditActivity.getBackgroundMusicView(EditActivity.this).resetPlayback();
                    }
                }

                @Override
                public void onMusicUse(MivoViaMusicResponse.Music music) {
                    EditActivity.getBackgroundMusicView(EditActivity.this).resetPlayback();
                    String downloadPath = AssetUtils.getMusicDownloadPath(music.getId(), false);
                    String musicPath = AssetUtils.getMusicFilePath(music.getId(), false);
                    // The processed file is checked first, then the raw download, and only then is
                    // a new download started. Both the processing and the download branches mark
                    // the view as downloading.
                    if (new File(musicPath).exists()) {
                        EditActivity.applyBackgroundMusic(EditActivity.this, music);
                    } else if (new File(downloadPath).exists()) {
                        // Downloaded but not yet processed: drop any leftover temp file and process again
                        String tempPath = AssetUtils.getMusicFilePath(music.getId(), true);
                        File file = new File(tempPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        viewModel.processMusic(music);
                        if (EditActivity.getBackgroundMusicView(EditActivity.this) != null) {
                            EditActivity.getBackgroundMusicView(EditActivity.this).setIsDownloading(true);
                        }
                    } else {
                        viewModel.downloadMusic(EditActivity.this, music);
                        if (EditActivity.getBackgroundMusicView(EditActivity.this) != null) {
                            EditActivity.getBackgroundMusicView(EditActivity.this).setIsDownloading(true);
                        }
                    }
                }
            });
        }
        // The container holds one panel at a time. Clearing it also detaches the reused music view
        // from an earlier opening, since adding a view that still has a parent throws.
        viewBinding.container.bottomPanelContainer.removeAllViews();
        // A width of -1 is MATCH_PARENT. 0 on the next line is VISIBLE.
        viewBinding.container.bottomPanelContainer.addView(backgroundMusicView, -1, panelHeight);
        backgroundMusicView.setVisibility(0);
        showPanelContent(panelHeight, false);
    }

    private void updateLoadingDesc(String desc) {
        Dialog loading = loadingView;
        if (loading != null && loading.isShowing()) {
            loadingView.setDescription(desc);
        }
    }

    // Current time shifted by the zone and DST offsets, i.e. in UTC
    public static long getUtcTimeMillis() {
        Calendar instance = Calendar.getInstance();
        // Calendar field 14 is MILLISECOND, 15 is ZONE_OFFSET and 16 is DST_OFFSET. In a UTC+8
        // zone with no DST, the offsets add up to 28,800,000 ms, so the returned value is eight
        // hours less than the current epoch millis.
        instance.add(14, -(instance.get(15) + instance.get(16)));
        return instance.getTimeInMillis();
    }

    private void showDefaultBottomContainer() {
        showBottomContainer(DensityUtils.dp2px(308));
    }

    private void showBottomContainer(int height) {
        // The container only animates back in when it is currently moved away. A container already
        // at 0 is just re-laid out. The 150 ms matches ANIM_DURATION_MS.
        if (viewBinding.container.bigContainer.getTranslationY() != 0.0F) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.container.bigContainer, "translationY", new float[]{panelHideOffset, 0.0F})
                    .setDuration(150L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogUtils.d("layout_debug",
                            "mViewBinding.container.bigContainer = "
                            + viewBinding.container.bigContainer.getMeasuredHeight());
                }
            });
            animator.start();
        }
        // Width -1 is MATCH_PARENT. bottomToBottom 0 is PARENT_ID, which pins the container to the
        // parent's bottom. Fresh params replace any earlier constraints on every call.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, height);
        layoutParams.bottomToBottom = 0;
        viewBinding.container.bigContainer.setLayoutParams(layoutParams);
        isPanelShowing = true;
        viewBinding.container.bigContainer.setVisibility(0);
        // PANEL_HEIGHT_THRESHOLD is 242 dp, so the default 308 dp container always triggers the
        // timeline and preview shift. For 308 dp, the timeline becomes 348 dp and the preview
        // shifts by 258 - 308 = -50 dp in type 2, or by 200 - 308 = -108 dp otherwise.
        if (height > PANEL_HEIGHT_THRESHOLD) {
            if (editType == 2) {
                viewBinding.titleLayout.setVisibility(8);
                // Posted so the timeline and preview are adjusted after the title layout has been
                // hidden, not in the same frame.
                viewBinding.topLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        EditActivity.adjustTimelineHeight(EditActivity.this, height + DensityUtils.dp2px(40));
                        int translationY = DensityUtils.dp2px(258) - height;
                        setPreviewTranslationY(translationY);
                    }
                });
            } else {
                updateTimelineHeight(DensityUtils.dp2px(40) + height);
                setPreviewTranslationY(DensityUtils.dp2px(200) - height);
            }
        }
    }

    /**
     * keyboardHeight still holds the previous height until the last line of this method. Only the
     * 0-to-nonzero and nonzero-to-0 transitions post event 103. A change between two nonzero
     * heights only updates the stored value.
     */
    private void onKeyboardHeightChanged(int height, int orientation) {
        LogUtils.d(logTag, "\u9ad8\u5ea6:" + height);
        // This reads the stored height before it is updated, so the board gets the previous
        // keyboard height, not the new one.
        viewBinding.container.lineBreakBoard.setBoardHeight(keyboardHeight);
        int lastHeight = keyboardHeight;
        if (lastHeight > 0 && height == 0) {
            // Keyboard hidden
            if (resetLineBreakViewOnHide) {
                resetLineBreakViewOnHide = false;
                LineBreakView lineBreakView = this.lineBreakView;
                if (lineBreakView != null) {
                    lineBreakView.setY(0.0F);
                }
            } else {
                LineBreakView lineBreakView = this.lineBreakView;
                if (lineBreakView != null) {
                    // Moves the view down by the height the keyboard had just occupied.
                    lineBreakView.setY(lastHeight);
                }
            }
            BaseEvent event = new BaseEvent(103);
            event.setBooleanData(false);
            // On hide the event carries the last nonzero keyboard height, not 0.
            event.setIntData(keyboardHeight);
            EventDispatcher.getInstance().post(event);
        } else if (lastHeight == 0 && height > 0) {
            // Keyboard shown
            LineBreakView lineBreakView = this.lineBreakView;
            if (lineBreakView != null) {
                lineBreakView.setBackground(height);
                this.lineBreakView.setY(0.0F);
                this.lineBreakView.refresh();
            }
            BaseEvent event = new BaseEvent(103);
            event.setBooleanData(true);
            event.setIntData(height);
            EventDispatcher.getInstance().post(event);
        }
        keyboardHeight = height;
    }

    public static void consumeClick(View view) {}

    /**
     * Records a snapshot of the whole current caption list under the subtitle-style operation
     * name.
     */
    public static void recordSubtitleStyleOperation(EditHistory.Entry entry) {
        EditHistory.recordCaptionList(OperationName.OPERATION_SUBTITLE_STYLE, CaptionManager.getInstance().getCaptionList());
    }

    private void hideBottomContainer() {
        isPanelShowing = false;
        isSubPanelShowing = false;
        // The slide-out only runs from the fully shown position, so a repeated hide does not
        // restart the animation. The flags are cleared first, so callers see the panel as closed
        // right away.
        if (viewBinding.container.bigContainer.getTranslationY() == 0.0F) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.container.bigContainer, "translationY", new float[]{0.0F, panelHideOffset})
                    .setDuration(150L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // This is checked when the animation ends, so entering full-screen preview
                    // during the 150 ms still suppresses the play/time view.
                    if (!isFullScreenPreview) {
                        viewBinding.container.miniPlayTimeView.setPlayAndTimeViewShow(true);
                    }
                }
            });
            animator.start();
        }
        viewBinding.container.bottomMenuLayout.setVisibility(0);
        viewBinding.container.timelineLayout.setVisibility(0);
        restoreBottomMenu();
        setPreviewTranslationY(0);
        resetPanelState();
        if (editType == 2) {
            viewBinding.topLayout.setVisibility(0);
            viewBinding.titleLayout.setVisibility(0);
            // Type 2 restores the 112 dp top padding and the title that showBottomContainer hid
            // for tall panels.
            viewBinding.container.previewLayout.setPadding(0, DensityUtils.dp2px(112), 0, 0);
        }
    }

    public static void openSubscribeForCustomFont() {
        Navigator.open("/module_vip/SubscribeActivity", "from", "getProToExportCustomFont");
    }

    /**
     * The loading view is completed rather than dismissed. The font dialog is only dismissed.
     */
    private void dismissExportDialogs() {
        Dialog loading = loadingView;
        if (loading != null && loading.isShowing()) {
            loadingView.complete();
        }
        Dialog dialog = customFontDialog;
        if (dialog != null && dialog.isShowing()) {
            customFontDialog.dismiss();
        }
    }

    private void dismissCustomFontDialog() {
        Dialog dialog = customFontDialog;
        if (dialog != null && dialog.isShowing()) {
            customFontDialog.dismiss();
        }
    }

    /**
     * Type 0 snapshots the caption list and type 1 snapshots the template text list. Any other
     * value records nothing, and a null type throws NullPointerException on unboxing.
     */
    public static void recordEditOperation(Integer type) {
        if (type.intValue() == 0) {
            EditHistory.recordCaptionList(OperationName.OPERATION_EDIT_SUBTITLE, CaptionManager.getInstance().getCaptionList());
        } else if (type.intValue() == 1) {
            EditHistory.recordTemplateTextList(OperationName.OPERATION_EDIT_TEMPLATE_TEXT, CaptionManager.getInstance().getTemplateTextList());
        }
    }
}

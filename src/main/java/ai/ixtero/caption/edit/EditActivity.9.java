package ai.ixtero.caption.edit;

import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.dialog.ExitConfirmDialog;
import ai.ixtero.caption.comm.dialog.ExportResolutionDialog;
import ai.ixtero.caption.comm.dialog.ExportSubtitleDialog;
import ai.ixtero.caption.comm.dialog.FullScreenClickDialog;
import ai.ixtero.caption.comm.dialog.ReviewDialog;
import ai.ixtero.caption.comm.dialog.SubscribeDialog;
import ai.ixtero.caption.comm.dialog.TextInputDialog;
import ai.ixtero.caption.comm.effect.common.CaptionEffectHelper;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.DialogFactory;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.UserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.comm.widget.BackgroundMusicSelectView;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import app.analytics.AnalyticsTracker;
import bindings.LayoutBinding;
import event.EventDispatcher;
import app.binding3.EditStepBinding;
import listener.StyleEvents;
import listener.SubtitleEvents;
import mvvm.BaseActivity;
import panel.LineBreakView;
import panel.TrackEditView;
import support.EditSupport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Edit screen. It hosts the player, timeline, caption list and bottom panels, and reacts to
 * subtitle, style and effect changes by refreshing the player's captions.
 */
@BpActivityMgr.PageRoute(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<EditStepBinding, EditViewModel>
        implements CaptionIdentifyFragment.Callback,
        SubtitleEvents.Callback,
        StyleEvents.Callback {
    public final String logTag = EditActivity.class.getSimpleName();


    @Autowired(name = "type")
    public int editType;
    /**
     * 客户端来源
     */

    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;


    public long clipOrderId;
    public FullScreenClickDialog guideDialog;

    public Handler handler;
    public TextInputDialog tipDialog;

    @Autowired(name = "edit_id")
    public long editId;


    public int addIndex = -1;
    public int contentWidth;
    public float playbackSpeed = 0.0F;
    public boolean isTrackChanged;
    public int currentTab = 0;

    /**
     * 字幕id
     */
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;

    /**
     * 字幕类型
     */

    @Autowired(name = "caption_template_type")
    public int captionTemplateType;

    /**
     * 字幕显示类型，表示是否翻译
     */

    public int captionShowType;

    public MaterialDialog loadingDialog;

    public boolean isSeeking;
    public ReviewManager reviewManager;
    public boolean isCaptionPanelShown;

    public ArrayList<String> captionPaths;

    public Dialog dialog;

    public ExitConfirmDialog confirmDialog;
    public ReviewDialog reviewDialog;
    public SubscribeDialog subscribeDialog;

    public boolean fillFullScreen = false;
    public boolean isFullScreenPreview = false;
    public boolean isCaptionEditorShown;
    public boolean isFullScreenContainerShown;
    public boolean returnToFullScreen = false;
    public boolean isBottomPanelShown = false;
    public int selectedIndex = -1;

    public SocialMediaPreviewView socialMediaPreviewView;


    /**
     * 表情编辑 功能块
     */
    public EmojiEditView emojiEditView;

    public LineBreakView lineBreakView;

    public EditSupport editSupport;

    public ExportResolutionDialog confirmDialog2;

    public TrackEditView trackHelper;

    public BackgroundMusicSelectView backgroundMusicView;
    public ExportSubtitleDialog exportSubtitleDialog;
    public CaptionIdentifyFragment captionIdentifyFragment = null;

    public final void refreshPlayerViews() {

        ((EditStepBinding) binding).content.captionListView.refresh();
        ((EditStepBinding) binding).content.timelineView.refreshTracks(true);

        // The list scrolls to the selected caption only when the timeline has a caption track.
        if (((EditStepBinding) binding).content.timelineView.hasCaptionTrack()) {
            ((EditStepBinding) binding).content.captionListView.scrollToSelected();
        }
    }


    public final void showAlignScriptDialog() {
        // The dialog and its listener are built once and reused on later calls.
        if (tipDialog == null) {
            tipDialog = new TextInputDialog(this);
            tipDialog.setTextInputListener(new TextInputDialog.TextInputListener() {
                @Override
                public void onConfirm(String text) {

                    EditActivity.applyScriptText(EditActivity.this, text);

                    Map<String, Object> params = new HashMap<>();
                    // Only the script length is logged, never the text itself.
                    params.put("script_length", text.length());
                    AnalyticsTracker.getInstance().logEventWithParams("clickAlignScriptNext", params);
                    EditActivity.startCaptionIdentify(EditActivity.this);
                }
            });
        }
        tipDialog.show();
    }

    public final void showAddSubtitlesPopup() {
        if (guideDialog == null) {
            guideDialog = new FullScreenClickDialog(this);
            guideDialog.setOnAddClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().logEvent("clickAddSubtitlesFromPopup");
                    ((EditStepBinding) binding).content.timelineView.refreshTracks(true);
                    EditActivity.startCaptionIdentify(EditActivity.this);
                }
            });
        }
        guideDialog.show();
        AnalyticsTracker.getInstance().logEvent("showAddSubtitlesPopup");
    }


    /**
     * Same steps as closeCaptionPanel, and it also clears the track-changed flag.
     */
    public final void closeTrackPanel() {
        hideCaptionEditor();
        checkUnsavedChanges(null);
        EventDispatcher.getInstance().post(76);
        isTrackChanged = false;

    }


    public final void onAddCaptionClick(View btn) {
        showCaptionEdit("", CaptionManager.getInstance().getCaption(0), 1, 1, false);

        EventDispatcher.getInstance().post(114);
    }


    public final void hideAllChildren() {
        int count = ((EditStepBinding) binding).content.functionPanel.getChildCount();
        // Children are hidden, not removed, so they keep their state for the next show.
        for (int i = 0; i < count; i++) {
            ((EditStepBinding) binding).content.functionPanel.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public final void setBottomPanelOffset(int offset) {

        // The offset is given in dp and converted to pixels here.
        adjustVideoLayout(DensityUtils.dp2px(offset));
    }

    public final void resetPlayerState() {

        ((EditStepBinding) binding).content.playerView.resetPlayer(true);


    }


    public final void showExitConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new ExitConfirmDialog(this);
            confirmDialog.setOnCloseListener(new ExitConfirmDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    finish();
                }
            });
        }

        // The tips text is set again on every show.
        confirmDialog.setTips(getString(resources.R.string.edit_main_title_discard_changes_tips));
        confirmDialog.show();

    }

    public final void showBottomPanel(int heightPx, boolean needAnimation, AnimatorListenerAdapter a) {
        if (needAnimation) {
            // The panel slides from the offset held in playbackSpeed to 0 over 150 ms. The
            // caller's listener is forwarded on both paths. On the non-animated path it receives a
            // null Animator, so listeners must accept null.
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(((EditStepBinding) binding).content.functionPanel, "translationY", playbackSpeed, 0.0F).setDuration(150L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (a != null) {
                        a.onAnimationEnd(animation);
                    }
                }

            });
            animator.start();
        } else {
            ((EditStepBinding) binding).content.functionPanel.setTranslationY(0.0F);
            if (a != null) {
                a.onAnimationEnd(null);
            }
        }
        // The layout params are replaced on every call with the requested height. The panel counts
        // as shown as soon as this method returns, before any animation ends.
        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        layoutParams.l = 0;
        ((EditStepBinding) binding).content.functionPanel.setLayoutParams(layoutParams);

        isCaptionPanelShown = true;
        ((EditStepBinding) binding).content.functionPanel.setVisibility(View.VISIBLE);
    }


    public final void showEditPanel() {
        isCaptionPanelShown = false;
        // The slide-out runs only when the panel sits at rest at 0. Otherwise it is skipped, but
        // the editor still animates in.
        if (((EditStepBinding) binding).content.functionPanel.getTranslationY() == 0.0F) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(((EditStepBinding) binding).content.functionPanel, "translationY",
                    0.0F, playbackSpeed).setDuration(150L);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The play and time views come back only if full screen was not entered while
                    // the animation ran.
                    if (!EditActivity.isInFullScreen(EditActivity.this)) {
                        ((EditStepBinding) binding).content.playControlView.setPlayAndTimeViewShow(true);
                    }
                }
            });
            animator.start();
        }
        animateEditorIn();
    }

    public final void closeCaptionPanel() {
        hideCaptionEditor();
        checkUnsavedChanges(null);
        EventDispatcher.getInstance().post(76);


    }

    public final void showExportResolution(int srcWidth, int srcHeight) {
        // The listener is attached only once. setData runs on every call, so the VIP state and
        // watermark flag are current each time the dialog opens.
        if (confirmDialog2 == null) {

            confirmDialog2 = new ExportResolutionDialog(this);
            confirmDialog2.setOnResolutionSelectedListener(((width, height, outputRatio) -> {
                onResolutionSelected(width, height, outputRatio);
            }));
        }

        boolean needRemove = ((EditStepBinding) binding).content.playerView.hasWatermark();
        confirmDialog2.setData(srcWidth, srcHeight, UserManager.getInstance().isVip(), needRemove);
        confirmDialog2.show();
        // The watermark-removal event is logged only when the player has a watermark.
        if (needRemove) {
            AnalyticsTracker.getInstance().logEvent("showExportRemoveWatermarkPop");
        }

    }

    public final void onResolutionSelected(int width, int height, int outputRatio) {
        LogUtils.d(logTag, "导出分辨率:width=" + width + "  height=" + height);
        exportVideo(width, height, outputRatio);

    }

    public final void hideBottomPanel() {
        isBottomPanelShown = false;

        // The container slides from 0 to the offset held in currentTab. Its children are removed
        // only when the animation ends, not when it is cancelled.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(((EditStepBinding) binding).content.bottomPanelContainer, "translationY", 0.0F, currentTab).setDuration(150L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                ((EditStepBinding) binding).content.bottomPanelContainer.removeAllViews();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        animator.start();

        animateEditorIn();

        ((EditStepBinding) binding).content.bottomPanelContainer.setVisibility(View.GONE);
        ((EditStepBinding) binding).content.overlayContainer.setVisibility(View.GONE);
        ((EditStepBinding) binding).content.overlayMask.setVisibility(View.GONE);
        ((EditStepBinding) binding).content.overlayContainer.setTranslationY(0.0F);
        ((EditStepBinding) binding).content.overlayContainer.setScaleX(1.0F);
        ((EditStepBinding) binding).content.overlayContainer.setScaleY(1.0F);
        // Edit type 2 restores the title bar, the step view and the 112 dp top padding that
        // initEditTypeViews set up.
        if (editType == 2) {
            ((EditStepBinding) binding).titleBar.setVisibility(View.VISIBLE);
            ((EditStepBinding) binding).stepView.setVisibility(View.VISIBLE);
            ((EditStepBinding) binding).content.editContentLayout.setPadding(0, DensityUtils.dp2px(112), 0, 0);
        }
    }

    public final void exitFullScreenPreview() {
        ((EditStepBinding) binding).titleBar.setVisibility(View.VISIBLE);
        getFullScreenContainer().setVisibility(View.GONE);
        ((EditStepBinding) binding).content.playerView.getLargePlayBtn().setVisibility(View.GONE);
        isFullScreenContainerShown = false;
        // When returnToFullScreen is set, the preview goes back to full screen with its close
        // button shown instead of restoring the normal layout.
        if (!returnToFullScreen) {
            updatePreviewLayout(true);
            showBottomToolbar(false);
        } else {
            enterFullScreenPreview(false);
            animateEditorIn();
        }
    }

    public final void onSubtitleStyleConfirmed() {
        hideBottomPanel();
        // The history entry is recorded before the event is posted and the state is saved.
        EditHistory.record(OperationName.OPERATION_SUBTITLE_STYLE, CaptionManager.getInstance().getClipEditInfo());
        EventDispatcher.getInstance().post(27);
        saveAndRefresh(null);
    }

    public final void hideSocialMediaPreview() {
        View previewView = socialMediaPreviewView;
        // Returns before showEditPanel when the preview view was never created.
        if (previewView == null) {
            return;
        }
        previewView.setVisibility(View.GONE);
        showEditPanel();
    }


    public final void onSocialMediaClick(SocialMediaPreviewView.SocialMedia item) {
        showSocialMediaPreview(false, item, "preview_pannel");
    }

    @Override
    public void onStart() {
    }

    public final void enterFullScreenPreview(boolean hideCloseButton) {
        isFullScreenPreview = true;
        ((EditStepBinding) binding).content.captionListView.exitEditMode();
        ((EditStepBinding) binding).content.timelineView.clearSelection();
        ((EditStepBinding) binding).content.timelineView.stopScroll();
        // The play mode is reset only while the full-screen container is still marked as shown.
        if (isFullScreenContainerShown) {
            ((EditStepBinding) binding).content.playerView.setPlayMode(0);
        }
        if (isCaptionEditorShown) {
            hideCaptionEditor();
        }
        hideBottomPanel();
        ((EditStepBinding) binding).content.playerView.enterFullScreen();
        ViewGroup.MarginLayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) ((EditStepBinding) binding).content.playerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ((EditStepBinding) binding).content.playerView.setLayoutParams(layoutParams);
        ((EditStepBinding) binding).content.getRoot().setPadding(0, 0, 0, 0);
        ((EditStepBinding) binding).titleBar.setVisibility(View.INVISIBLE);
        if (hideCloseButton) {
            ((EditStepBinding) binding).content.fullScreenCloseButton.setVisibility(View.GONE);
        } else {
            ((EditStepBinding) binding).content.fullScreenCloseButton.setVisibility(View.VISIBLE);
        }
        ((EditStepBinding) binding).content.editToolbar.setVisibility(View.INVISIBLE);
        ((EditStepBinding) binding).content.playControlView.setVisibility(View.GONE);
        ((EditStepBinding) binding).content.overlayContainer.setVisibility(View.GONE);
        ((EditStepBinding) binding).content.captionListView.setVisibility(View.GONE);
        ((EditStepBinding) binding).content.timelineView.setVisibility(View.GONE);
        ((EditStepBinding) binding).content.operationBar.setVisibility(View.GONE);
        // Edit type 2 never shows the full-screen toolbar.
        if (editType == 2) {
            ((EditStepBinding) binding).content.fullScreenToolbar.setVisibility(View.GONE);
        } else {
            ((EditStepBinding) binding).content.fullScreenToolbar.setVisibility(View.VISIBLE);
        }
        // the player is laid out again before it can be fitted to the full screen size
        ((EditStepBinding) binding).content.playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((EditStepBinding) binding).content.playerView.refreshLayout();
                if (hideCloseButton) {
                    // With the close button hidden, the preview is shifted up by 10 dp to use the
                    // freed space.
                    EditActivity.offsetPreview(EditActivity.this, -DensityUtils.dp2px(10));
                }
                if (EditActivity.isFillScreen(EditActivity.this)) {
                    ((EditStepBinding) binding).content.playerView.fitToScreen();
                } else {
                    ((EditStepBinding) binding).content.playerView.fitToCenter();
                }
                ((EditStepBinding) binding).content.topBar.setVisibility(View.INVISIBLE);
                ((EditStepBinding) binding).content.playerView.getLargePlayBtn().setVisibility(View.VISIBLE);
                ((EditStepBinding) binding).content.playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ((EditStepBinding) binding).stepView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStop() {
    }

    public final void removeTrackEditView() {
        ((EditStepBinding) binding).content.trackEditContainer.removeView(trackHelper);
        // After the view is removed, the container slides from 0 down to its current Y over 150
        // ms.
        ObjectAnimator.ofFloat(((EditStepBinding) binding).content.trackEditContainer, "translationY",
                        0.0F, ((EditStepBinding) binding).content.trackEditContainer.getY())
                .setDuration(150L).start();
    }

    public final void showTextDialog(String msg) {
        // Showing a dialog on a finishing or destroyed activity can throw, so the dialog is
        // skipped then.
        if (!isFinishing() && !isDestroyed()) {
            dialog = DialogFactory.createTextDialog(this, msg);
            dialog.show();
        }
    }

    @Override
    public void onSubtitleChanged() {
        LayoutBinding current = binding;
        // The binding can be null here, so these callbacks do nothing until it exists.
        if (current != null) {
            ((EditStepBinding) current).content.playerView.refreshCaptions();
        }
    }

    public final void initReviewManager() {
        reviewManager = ReviewManagerFactory.create(this);

        LogUtils.d(logTag, "google 评价开始初始化");
        reviewManager.requestReviewFlow().addOnCompleteListener(task1 -> onReviewFlowRequested(task1));


    }


    public final void showSubscribeDialog() {
        if (subscribeDialog == null) {
            subscribeDialog = new SubscribeDialog(this);
        }
        subscribeDialog.show();
    }

    public final void showExportSubtitle() {
        if (exportSubtitleDialog == null) {
            exportSubtitleDialog = new ExportSubtitleDialog(this);
        }
        exportSubtitleDialog.show();
        // The options are refreshed after every show, including reuse of an existing dialog.
        exportSubtitleDialog.refreshOptions();
    }

    @Override
    public void onStyleChanged() {
        LayoutBinding current = binding;
        if (current != null) {
            ((EditStepBinding) current).content.playerView.refreshCaptions();
        }
    }

    @Override
    public EditStepBinding createBinding() {
        return EditStepBinding.inflate(getLayoutInflater());
    }

    public final void closeEditor() {

        // The review dialog is created once and reused.
        if (reviewDialog == null) {
            reviewDialog = new ReviewDialog(this);
        }
        reviewDialog.show();
        AnalyticsTracker.getInstance().logEvent("showLeaveReviewPopup");
    }

    @Override
    public void onEffectChanged() {
        LayoutBinding current = binding;
        if (current != null) {
            ((EditStepBinding) current).content.playerView.refreshCaptions();
        }
    }

    public final void initEditTypeViews() {
        ((EditStepBinding) binding).titleBar.setEditType(editType);
        // Edit type 2 shows the step view at step 5 and hides the top bar. It also sets the 112 dp
        // top padding, a 258 dp bottom margin and height, and a 194 dp toolbar height.
        if (editType == 2) {
            ((EditStepBinding) binding).stepView.setCurrentStep(5);
            ((EditStepBinding) binding).stepView.setVisibility(View.VISIBLE);
            ((EditStepBinding) binding).content.topBar.setVisibility(View.GONE);
            ((EditStepBinding) binding).content.editContentLayout.setPadding(0, DensityUtils.dp2px(112), 0, 0);
            ViewGroup.MarginLayoutParams playControlParams =
                    (ConstraintLayout.LayoutParams) ((EditStepBinding) binding).content.playControlView.getLayoutParams();
            playControlParams.bottomMargin = DensityUtils.dp2px(258);
            ((EditStepBinding) binding).content.playControlView.setLayoutParams(playControlParams);
            ViewGroup.MarginLayoutParams bottomParams =
                    (ConstraintLayout.LayoutParams) ((EditStepBinding) binding).content.bottomContainer.getLayoutParams();
            bottomParams.height = DensityUtils.dp2px(258);
            ((EditStepBinding) binding).content.bottomContainer.setLayoutParams(bottomParams);
            ViewGroup.MarginLayoutParams toolbarParams =
                    (ConstraintLayout.LayoutParams) ((EditStepBinding) binding).content.editToolbar.getLayoutParams();
            toolbarParams.height = DensityUtils.dp2px(194);
            ((EditStepBinding) binding).content.editToolbar.setLayoutParams(toolbarParams);
        } else {
            ((EditStepBinding) binding).stepView.setVisibility(View.GONE);
        }
        ((EditStepBinding) binding).content.captionListView.setEditType(editType);
    }

    public final void pausePlaybackIfNeeded() {


        // The binding is checked for null first, so this is a no-op before the binding exists.
        if (binding != null && ((EditStepBinding) binding).content.playerView.isPlaying()) {

            ((EditStepBinding) binding).content.playerView.pause();

        }
    }

    @Override
    public void finishMe(String lastSelectTranslateState) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.caption_identify_container);
        LogUtils.d(logTag, "finishMe: " + f);
        if (f != null) {
            getSupportFragmentManager().u().B(f).q();

        }
        // The field is cleared even when no fragment was found in the container.
        captionIdentifyFragment = null;
        /*将字幕的状态更改*/
        CaptionInfo captionInfo = CaptionManager.getInstance().getCurrentCaption();
        if (captionInfo != null) {
            // Maps the last translate state to a show type: "3" becomes 2, "2" becomes 1, and
            // anything else, including null, becomes 0. The constant is on the left, so a null
            // state never throws.
            if ("3".equals(lastSelectTranslateState)) {

                captionInfo.setCaptionShowType(2);
            } else if ("2".equals(lastSelectTranslateState)) {

                captionInfo.setCaptionShowType(1);
            } else {

                captionInfo.setCaptionShowType(0);
            }
        }
        ((EditStepBinding) binding).content.overlayContainer.setVisibility(View.GONE);
        ((EditStepBinding) binding).content.overlayMask.setVisibility(View.GONE);
        animateEditorIn();
    }

    public final void addBackgroundMusic(MivoViaMusicResponse.Music music) {
        // A null music returns before the bottom panel is hidden, so the UI is left as it was.
        if (music == null) {
            return;
        }
        hideBottomPanel();


        // The music view exists only after it has been created elsewhere, so its playback is reset
        // only when it is non-null.
        if (backgroundMusicView != null) {
            backgroundMusicView.resetPlayback();
        }

        String cache = AssetUtils.getMusicPath(music.getId(), false);
        long seekTimelinePosMs = ((EditStepBinding) binding).content.playerView.getCurPlayPos();
        LogUtils.d(logTag, "提取的音频地址=>添加的位置" + (seekTimelinePosMs));
        // The play position is divided by 1000 before it is passed, so 12,500 becomes 12 and the
        // remainder is dropped. The timeline refresh and the history record happen only when
        // addAudio returns true.
        if (((EditStepBinding) binding).content.timelineView.addAudio(cache, music.getMsDuration(), seekTimelinePosMs / 1000L, true, music.getMusicName(), 0)) {
            refreshTimeline();

            EditHistory.record(OperationName.OPERATION_ADD_AUDIO, CaptionManager.getInstance().getClipEditInfo());
        }

    }

    @Override
    public EditViewModel createViewModel() {
        return new ViewModelProvider(this).get(EditViewModel.class);
    }

    public final void initCaptionTemplate() {
        ClipEditInfo editInfo = CaptionManager.getInstance().getClipEditInfo();
        // Without edit info this returns before the delayed caption check is scheduled.
        if (editInfo == null) {
            return;
        }
        HashMap<Integer, CaptionInfo> captions = editInfo.getCaptions();
        if (captions == null) {
            captions = new HashMap<>();
            editInfo.setCaptions(captions);
        }
        boolean containsKey = captions.containsKey(1);
        EffectConfigItem item = null;
        CaptionInfo captionInfo;
        if (containsKey) {
            captionInfo = captions.get(1);
        } else {
            captionInfo = null;
        }
        // A caption is created at index 1 when the key is missing or maps to null, so later code
        // can rely on index 1 existing.
        if (captionInfo == null) {
            captionInfo = new CaptionInfo();
            captionInfo.setIndex(1);
            captions.put(1, captionInfo);
        }
        // The template applies only when an id is given (non-zero) and the type is not 1. A
        // captionShowType of 1 or 2 is copied onto the caption; any other value leaves the
        // caption's own show type unchanged.
        if (captionTemplateId != 0L && captionTemplateType != 1) {
            EffectWholeConfig config = EffectManager.getInstance().getEffectConfig(captionTemplateId);
            if (config != null) {
                item = config.getEffectConfigItem();
            }
            if (item != null) {
                CaptionEffectHelper.applyEffect(this, item);
                int showType = captionShowType;
                if (showType == 1) {
                    captionInfo.setCaptionShowType(1);
                } else if (showType == 2) {
                    captionInfo.setCaptionShowType(2);
                }
            }
        }
        // The handler is used without a null check, so it must be assigned before this runs. The
        // caption change check runs 1000 ms later, not in this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditActivity.checkCaptionChanges(EditActivity.this, null);
            }
        }, 1000L);
    }

    public final boolean isPanelShowing() {
        // Returns true only when all three hold: the video is longer than the user's paid caption
        // limit, the user is not VIP, and free uses remain. The limit is multiplied by 1,000,000
        // before the comparison, so a limit of 60 becomes 60,000,000. With no binding the duration
        // counts as 0, so the result is false.
        long videoDurationUs = binding != null ? ((EditStepBinding) binding).content.playerView.getDuration() : 0L;
        long videoDurationUser = UserManager.getInstance().getUserConfig().getCanPayCaptionDuration() * 1000000;
        return videoDurationUs > videoDurationUser && !UserManager.getInstance().isVip() && UserManager.getInstance().getUserConfig().getLeftFreeCnt() > 0;
    }


}

/*
 * Inflates or binds R.layout.edit_step_content and exposes its views as public final fields. bind
 * looks up each id of IDS under the root and fails fast on the first one that is absent. It passes
 * the found views to the constructor as an array whose positions follow IDS, and the constructor
 * casts each slot into every field that names it. inflate is bind plus inflation, so both paths
 * end in the same checks. Once constructed, the binding only hands out its fields.
 */
package app.binding3;

import cn.norvofen.caption.R;

import ai.ixtero.caption.comm.dialog.AddCaptionView;
import ai.ixtero.caption.edit.widget.BlueEditView;
import ai.ixtero.caption.edit.widget.EditBottomView;
import ai.ixtero.caption.edit.widget.EditVideoOperateView;
import ai.ixtero.caption.edit.widget.EditVideoView;
import ai.ixtero.caption.edit.widget.EffectListView;
import ai.ixtero.caption.edit.widget.SocialMediaChooseView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import batchedit.BatchEditView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of R.layout.edit_step_content, the edit screen's body (EditStepBinding.container).
 * The editor's code reads one view under several names (the player as videoView, playerView,
 * editVideoView ...); each name is a field here that holds the same view.
 */
public final class EditContentBinding implements ViewBinding {
    /**
     * The inflated layout's top view; getRoot returns it, and bind requires it to be a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * views[0], the view found under R.id.es_edit_video_view; this field and the six after it all
     * point at that one EditVideoView, so anything set through one of them is seen through the
     * others.
     */
    @NonNull
    public final EditVideoView editVideoView;

    @NonNull
    public final EditVideoView playerView;

    @NonNull
    public final EditVideoView videoView;

    @NonNull
    public final EditVideoView timeline;

    @NonNull
    public final EditVideoView previewView;

    @NonNull
    public final EditVideoView videoPlayer;

    @NonNull
    public final EditVideoView videoEditView;

    /**
     * views[1] (R.id.es_blue_edit_view), shared by the eight BlueEditView fields down to
     * identifyStateView.
     */
    @NonNull
    public final BlueEditView blueEditView;

    @NonNull
    public final BlueEditView effectPanel;

    @NonNull
    public final BlueEditView mediaTrack;

    @NonNull
    public final BlueEditView timelineView;

    @NonNull
    public final BlueEditView trackScrollView;

    @NonNull
    public final BlueEditView trackView;

    @NonNull
    public final BlueEditView captionView;

    @NonNull
    public final BlueEditView identifyStateView;

    /**
     * views[2] (R.id.es_edit_bottom_view), shared by the four EditBottomView fields down to
     * menuView.
     */
    @NonNull
    public final EditBottomView subtitleTrack;

    @NonNull
    public final EditBottomView captionTrackView;

    @NonNull
    public final EditBottomView toolbarView;

    @NonNull
    public final EditBottomView menuView;

    /**
     * views[3] (R.id.es_operate_view), shared by the four EditVideoOperateView fields down to
     * undoRedoView.
     */
    @NonNull
    public final EditVideoOperateView operateView;

    @NonNull
    public final EditVideoOperateView playControlView;

    @NonNull
    public final EditVideoOperateView miniPlayTimeView;

    @NonNull
    public final EditVideoOperateView undoRedoView;

    /**
     * views[4] (R.id.es_text_edit_view), shared by textEditView, keyboardLayout and
     * lineBreakBoard.
     */
    @NonNull
    public final AddCaptionView textEditView;

    @NonNull
    public final AddCaptionView keyboardLayout;

    @NonNull
    public final AddCaptionView lineBreakBoard;

    /**
     * views[5], R.id.es_social_media_preview; this field and the next two each hold a view of
     * their own.
     */
    @NonNull
    public final SocialMediaChooseView socialMediaPreview;

    @NonNull
    public final EffectListView effectListView;

    @NonNull
    public final BatchEditView captionListView;

    /**
     * views[8] (R.id.es_seek_bar) under both seekBar and sbProgress; because SeekBar keeps a
     * single change listener, a listener set through one name replaces one set through the other.
     */
    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final SeekBar sbProgress;

    /**
     * views[9] (R.id.es_big_container), shared by the three ConstraintLayout fields down to
     * panelContainer.
     */
    @NonNull
    public final ConstraintLayout bigContainer;

    @NonNull
    public final ConstraintLayout bottomPanelContainer;

    @NonNull
    public final ConstraintLayout panelContainer;

    /**
     * views[10] (R.id.es_bottom_container), shared by the four FrameLayout fields down to
     * functionPanel.
     */
    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final FrameLayout bottomPanel;

    @NonNull
    public final FrameLayout editPanel;

    @NonNull
    public final FrameLayout functionPanel;

    /**
     * views[11] (R.id.es_toolbar_container), shared by the thirteen ConstraintLayout fields from
     * here to floatingButton.
     */
    @NonNull
    public final ConstraintLayout toolbarContainer;

    @NonNull
    public final ConstraintLayout bottomToolbar;

    @NonNull
    public final ConstraintLayout editToolbar;

    @NonNull
    public final ConstraintLayout menuBar;

    @NonNull
    public final ConstraintLayout functionMenu;

    @NonNull
    public final ConstraintLayout bottomMenuLayout;

    @NonNull
    public final ConstraintLayout editToolsLayout;

    @NonNull
    public final ConstraintLayout actionBar;

    @NonNull
    public final ConstraintLayout operationBar;

    @NonNull
    public final ConstraintLayout bottomBar;

    @NonNull
    public final ConstraintLayout floatingBar;

    @NonNull
    public final ConstraintLayout floatingMenu;

    @NonNull
    public final ConstraintLayout floatingButton;

    /**
     * views[12] (R.id.es_preview_layout), shared by the six FrameLayout fields down to
     * headerLayout.
     */
    @NonNull
    public final FrameLayout previewLayout;

    @NonNull
    public final FrameLayout videoLayout;

    @NonNull
    public final FrameLayout previewArea;

    @NonNull
    public final FrameLayout editContentLayout;

    @NonNull
    public final FrameLayout controlLayout;

    @NonNull
    public final FrameLayout headerLayout;

    /**
     * views[13] (R.id.es_overlay_container), shared by the seven FrameLayout fields down to
     * identifyPanel.
     */
    @NonNull
    public final FrameLayout overlayContainer;

    @NonNull
    public final FrameLayout emojiContainer;

    @NonNull
    public final FrameLayout highlightContainer;

    @NonNull
    public final FrameLayout wordEffectContainer;

    @NonNull
    public final FrameLayout socialPreviewContainer;

    @NonNull
    public final FrameLayout trackEditContainer;

    @NonNull
    public final FrameLayout identifyPanel;

    /**
     * views[14], found under R.id.es_timeline_layout, shared by the eight FrameLayout fields from
     * here to topBar.
     */
    @NonNull
    public final FrameLayout seekTipView;

    @NonNull
    public final FrameLayout timelineLayout;

    @NonNull
    public final FrameLayout musicPanel;

    @NonNull
    public final FrameLayout generatingView;

    @NonNull
    public final FrameLayout overlayMask;

    @NonNull
    public final FrameLayout playTipView;

    @NonNull
    public final FrameLayout playHintView;

    @NonNull
    public final FrameLayout topBar;

    /**
     * views[15] (R.id.es_full_screen_controls), shared by the five FrameLayout fields down to
     * fullScreenCloseButton.
     */
    @NonNull
    public final FrameLayout fullScreenControls;

    @NonNull
    public final FrameLayout fullScreenProgress;

    @NonNull
    public final FrameLayout fullScreenToolbar;

    @NonNull
    public final FrameLayout exitFullScreenButton;

    @NonNull
    public final FrameLayout fullScreenCloseButton;

    /**
     * From here on each field has its own slot, views[16] to views[19], one view apiece.
     */
    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ImageView pauseButton;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout addCapView;

    /**
     * Expects views in IDS order with at least 20 slots. Each cast must match the view's class in
     * the layout, or construction fails with ClassCastException before the binding exists. Adding
     * a view means appending its id to IDS and reading the new index here.
     */
    public EditContentBinding(@NonNull ConstraintLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        this.editVideoView = (EditVideoView) views[0];
        this.playerView = (EditVideoView) views[0];
        this.videoView = (EditVideoView) views[0];
        this.timeline = (EditVideoView) views[0];
        this.previewView = (EditVideoView) views[0];
        this.videoPlayer = (EditVideoView) views[0];
        this.videoEditView = (EditVideoView) views[0];
        this.blueEditView = (BlueEditView) views[1];
        this.effectPanel = (BlueEditView) views[1];
        this.mediaTrack = (BlueEditView) views[1];
        this.timelineView = (BlueEditView) views[1];
        this.trackScrollView = (BlueEditView) views[1];
        this.trackView = (BlueEditView) views[1];
        this.captionView = (BlueEditView) views[1];
        this.identifyStateView = (BlueEditView) views[1];
        this.subtitleTrack = (EditBottomView) views[2];
        this.captionTrackView = (EditBottomView) views[2];
        this.toolbarView = (EditBottomView) views[2];
        this.menuView = (EditBottomView) views[2];
        this.operateView = (EditVideoOperateView) views[3];
        this.playControlView = (EditVideoOperateView) views[3];
        this.miniPlayTimeView = (EditVideoOperateView) views[3];
        this.undoRedoView = (EditVideoOperateView) views[3];
        this.textEditView = (AddCaptionView) views[4];
        this.keyboardLayout = (AddCaptionView) views[4];
        this.lineBreakBoard = (AddCaptionView) views[4];
        this.socialMediaPreview = (SocialMediaChooseView) views[5];
        this.effectListView = (EffectListView) views[6];
        this.captionListView = (BatchEditView) views[7];
        this.seekBar = (SeekBar) views[8];
        this.sbProgress = (SeekBar) views[8];
        this.bigContainer = (ConstraintLayout) views[9];
        this.bottomPanelContainer = (ConstraintLayout) views[9];
        this.panelContainer = (ConstraintLayout) views[9];
        this.bottomContainer = (FrameLayout) views[10];
        this.bottomPanel = (FrameLayout) views[10];
        this.editPanel = (FrameLayout) views[10];
        this.functionPanel = (FrameLayout) views[10];
        this.toolbarContainer = (ConstraintLayout) views[11];
        this.bottomToolbar = (ConstraintLayout) views[11];
        this.editToolbar = (ConstraintLayout) views[11];
        this.menuBar = (ConstraintLayout) views[11];
        this.functionMenu = (ConstraintLayout) views[11];
        this.bottomMenuLayout = (ConstraintLayout) views[11];
        this.editToolsLayout = (ConstraintLayout) views[11];
        this.actionBar = (ConstraintLayout) views[11];
        this.operationBar = (ConstraintLayout) views[11];
        this.bottomBar = (ConstraintLayout) views[11];
        this.floatingBar = (ConstraintLayout) views[11];
        this.floatingMenu = (ConstraintLayout) views[11];
        this.floatingButton = (ConstraintLayout) views[11];
        this.previewLayout = (FrameLayout) views[12];
        this.videoLayout = (FrameLayout) views[12];
        this.previewArea = (FrameLayout) views[12];
        this.editContentLayout = (FrameLayout) views[12];
        this.controlLayout = (FrameLayout) views[12];
        this.headerLayout = (FrameLayout) views[12];
        this.overlayContainer = (FrameLayout) views[13];
        this.emojiContainer = (FrameLayout) views[13];
        this.highlightContainer = (FrameLayout) views[13];
        this.wordEffectContainer = (FrameLayout) views[13];
        this.socialPreviewContainer = (FrameLayout) views[13];
        this.trackEditContainer = (FrameLayout) views[13];
        this.identifyPanel = (FrameLayout) views[13];
        this.seekTipView = (FrameLayout) views[14];
        this.timelineLayout = (FrameLayout) views[14];
        this.musicPanel = (FrameLayout) views[14];
        this.generatingView = (FrameLayout) views[14];
        this.overlayMask = (FrameLayout) views[14];
        this.playTipView = (FrameLayout) views[14];
        this.playHintView = (FrameLayout) views[14];
        this.topBar = (FrameLayout) views[14];
        this.fullScreenControls = (FrameLayout) views[15];
        this.fullScreenProgress = (FrameLayout) views[15];
        this.fullScreenToolbar = (FrameLayout) views[15];
        this.exitFullScreenButton = (FrameLayout) views[15];
        this.fullScreenCloseButton = (FrameLayout) views[15];
        this.playButton = (ImageView) views[16];
        this.pauseButton = (ImageView) views[17];
        this.backButton = (ImageView) views[18];
        this.addCapView = (LinearLayout) views[19];
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attaching off even when attachToParent is true, so the parent only
        // supplies layout parameters, and the root is added by hand afterwards; attachToParent
        // true therefore needs a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.edit_step_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Attached or not, the root goes through the same id checks as any other bind call.
        return bind(root);
    }

    /**
     * Position i here becomes views[i] in the constructor, so reordering this list without
     * changing the constructor moves fields onto the wrong view or into a failing cast.
     */
    private static final int[] IDS = {
            R.id.es_edit_video_view,
            R.id.es_blue_edit_view,
            R.id.es_edit_bottom_view,
            R.id.es_operate_view,
            R.id.es_text_edit_view,
            R.id.es_social_media_preview,
            R.id.es_effect_list_view,
            R.id.es_caption_list_view,
            R.id.es_seek_bar,
            R.id.es_big_container,
            R.id.es_bottom_container,
            R.id.es_toolbar_container,
            R.id.es_preview_layout,
            R.id.es_overlay_container,
            R.id.es_timeline_layout,
            R.id.es_full_screen_controls,
            R.id.es_play_button,
            R.id.es_pause_button,
            R.id.es_back_button,
            R.id.es_add_cap_view};

    @NonNull
    public static EditContentBinding bind(@NonNull View rootView) {
        // One slot per id; the loop stops at the first id with no view, so later ids are not
        // looked up.
        View[] views = new View[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            // findChildViewById searches the root's descendants, not the root itself.
            views[i] = ViewBindings.findChildViewById(rootView, IDS[i]);
            if (views[i] == null) {
                // getResourceName gives the full package:type/entry name, so a missing seek bar is
                // reported as the package name followed by ":id/es_seek_bar".
                String missingId = rootView.getResources().getResourceName(IDS[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The cast makes a root that is not a ConstraintLayout fail here, after every id has been
        // found.
        return new EditContentBinding((ConstraintLayout) rootView, views);
    }
}

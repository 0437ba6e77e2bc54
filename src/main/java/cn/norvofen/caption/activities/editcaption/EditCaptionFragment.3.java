package cn.norvofen.caption.activities.editcaption;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.ass.effect.AssEffectRenderer;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.ListenBackEditText;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.FontItem;
import cn.norvofen.caption.models.RemoteTemplatePackage;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.TemplatePackage;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.CaptionConstants;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.LanguageManager;
import cn.norvofen.caption.utils.TemplateManager;
import preview.PreviewBitmapRenderer;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Edit captions page
 */
public class EditCaptionFragment extends Fragment implements CaptionEditorContract.FontDownloadListener, CaptionActionListener {
    private LinearLayout editLayout;
    private LinearLayout styleLayout;
    private LinearLayout styleListContainer;
    private RadioButton editRadio;

    private TextView mFullTranslationButton;
    private ConstraintLayout bottomPanel2;


    private CaptionView captionView;

    private LinearLayout packageContainer;
    private GifImageView loadingGif;
    private View alignGuide;

    private ListenBackEditText captionEditText2;
    private ListenBackEditText captionEditText;
    private CaptionTextView captionText;
    private CaptionTextView captionTextView;
    private CaptionTextView bottomCaptionText;


    private TemplateItem currentTemplate;
    private List<TemplateItem> templateItems;
    private TemplatePackage currentPackage;
    private ColorListAdapter mStyleAdapter;
    private ColorListAdapter itemGridAdapter;
    private int selectedStyleIndex;

    private FontFamilyAdapter fontAdapter;
    private List<FontItem> fontItems;
    private GridView fontGrid;

    private int[] location = new int[2];
    private int[] location2 = new int[2];
    private int dragStartX;
    private int currentItemIndex;
    private int transCaptionTop;
    private int transCaptionBottom;
    private int dragMode = 0;
    private int snapThreshold = 24;


    private PlayerView playerView;

    private int effectCaptionTop;

    private CaptionConfigEntity captionConfig2, captionConfig;

    private double captionScale = -1.0;


    private List<DstLang> dstLangs;

    private boolean isEditorReady = true;

    private CaptionEditorContract.CaptionEditorPresenter presenter;

    private EffectCaptionTextView effectTextView;
    private EffectCaptionTextView effectBottomView;
    private AssEffectRenderer effectRenderer;

    private ConstraintLayout rootLayout;

    private int dragPadding;
    private int bottomMarginPx;
    private int dragStartLeft;
    private int dragStartBottomGap;
    private long alignMode;

    private int dragStartHorizontalMargin;

    /**
     * Tag attached to each template package tab.
     */
    public class PackageTag{
        private String packageId;
        private boolean enabled;
        public PackageTag(String packageId, boolean enabled){
            this.packageId = packageId;
            this.enabled = enabled;
        }

        public static String getPackageId(PackageTag tag) {
            return tag.packageId;
        }

        public static boolean isEnabled(PackageTag tag) {
            return tag.enabled;
        }

        public static boolean setEnabled(PackageTag tag, boolean enabled) {
            tag.enabled = enabled;
            return enabled;
        }
    }



    /**
     * Handles dragging of the effect caption. When captionConfig2 is shown, the top effect view
     * and captionConfig2 are moved; otherwise the bottom view and captionConfig are. Every event
     * pauses playback. The method always returns true, so it takes the whole gesture.
     */
    private boolean onCaptionDragTouch(View v, MotionEvent event) {
        presenter.setPlaying(false);
        EffectCaptionTextView draggedView = captionConfig2.isShown() ? effectTextView : effectBottomView;
        int draggedViewId = captionConfig2.isShown()
                ? R.id.ev_caption_text
                : R.id.ev_caption_text_trans;
        CaptionConfigEntity targetConfig = captionConfig2.isShown() ? captionConfig2 : captionConfig;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps the stored vertical margin in pixels. For alignMode 1, ACTION_UP measures the
            // vertical drag from this value instead of from the view's current gap.
            bottomMarginPx = (int) ( targetConfig.getMarginV() * playerView.getHeight());
            dragStartHorizontalMargin = (int) (targetConfig.getMarginH() * playerView.getVideoSurfaceView().getWidth()) + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2;
            // Raw screen coordinates are used, so later moves are deltas from this point. They are
            // unaffected by the view itself moving under the finger.
            location2[0] = (int) event.getRawX();
            location2[1] = (int) event.getRawY();
            int[] screenLocation = new int[2];
            draggedView.getLocationOnScreen(screenLocation);
            dragStartLeft = screenLocation[0];
            dragStartBottomGap = playerView.getBottom() - draggedView.getBottom();
            // Anchors the view only to the player's START and BOTTOM, so each move can set its
            // position as plain margins.
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.clear(draggedViewId, ConstraintSet.END);
            set.clear(draggedViewId, ConstraintSet.TOP);
            set.clear(draggedViewId, ConstraintSet.START);
            set.clear(draggedViewId, ConstraintSet.BOTTOM);
            set.connect(draggedViewId, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, dragStartLeft);
            set.connect(draggedViewId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, dragStartBottomGap);
            set.applyTo(rootLayout);
            draggedView.setRedBackground(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving the finger up makes the bottom gap larger, so the Y delta is subtracted.
            int newLeft = (int) event.getRawX() - location2[0] + dragStartLeft;
            int newBottom = dragStartBottomGap - (int) event.getRawY() + location2[1];
            // Keeps the view over the video surface, not the whole player. Half of dragPadding is
            // kept on each side, and the background insets let the outline reach the edge.
            // Example: player 1080 wide, surface 720, dragPadding 40, zero insets gives a minimum
            // left of 180 + 20 = 200.
            int minLeft = (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2 + dragPadding / 2 - draggedView.getBackgroundToViewLeft();
            int maxLeft = (playerView.getWidth() + playerView.getVideoSurfaceView().getWidth()) / 2 - draggedView.getWidth() - dragPadding / 2 + draggedView.getBackgroundToViewRight();
            newLeft = Math.max(newLeft, minLeft);
            newLeft = Math.min(newLeft, maxLeft);
            int playerHeight = playerView.getVideoSurfaceView().getHeight();
            // The view may go below the player bottom by its bottom background inset, so the
            // visible box can touch the edge.
            int minBottom = -1 * draggedView.getBackgroundToViewBottom();
            int maxBottom = playerHeight - draggedView.getHeight() + draggedView.getBackgroundToViewTop();
            newBottom = Math.max(newBottom, minBottom);
            newBottom = Math.min(newBottom, maxBottom);
            Rect rect = effectRenderer.getLineRect();
            // Measures the rendered text line when the renderer has one. It falls back to the view
            // width when there is no line or when alignMode is 1.
            int lineWidth = (rect == null) ? 0 : rect.right - rect.left;
            if ((lineWidth == 0) || (alignMode == 1L)) {
                lineWidth = draggedView.getWidth();
            }
            //drag snap line logic (vertical axis)
            if (Math.abs(newLeft + draggedView.getBackgroundToViewLeft() + lineWidth / 2 - playerView.getWidth() / 2) < snapThreshold) {
                alignGuide.setVisibility(View.VISIBLE);
                newLeft = (playerView.getWidth() - draggedView.getWidth()) / 2;
                // For alignMode values other than 0 and 1, the text line is centred rather than
                // the whole view.
                if( alignMode != 1L && alignMode != 0L){
                    newLeft = (playerView.getWidth() - lineWidth) / 2 - draggedView.getBackgroundToViewLeft();
                }
            } else {
                alignGuide.setVisibility(View.GONE);
            }
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.clear(draggedViewId, ConstraintSet.END);
            set.clear(draggedViewId, ConstraintSet.TOP);
            set.clear(draggedViewId, ConstraintSet.START);
            set.clear(draggedViewId, ConstraintSet.BOTTOM);
            // A negative offset is expressed from the opposite edge, so the margin passed stays
            // positive. Example: player 1080, view 300, newLeft -10 gives an END margin of 790,
            // which puts the view's left edge at -10.
            if (newLeft >= 0) {
                set.connect(draggedViewId, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, newLeft);
            } else {
                set.connect(draggedViewId, ConstraintSet.END, R.id.caption_player_view, ConstraintSet.END, playerView.getWidth() - newLeft - draggedView.getWidth());
            }
            if (newBottom >= 0) {
                set.connect(draggedViewId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, newBottom);
            } else {
                set.connect(draggedViewId, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, playerView.getHeight() - newBottom - draggedView.getHeight());
            }
            set.applyTo(rootLayout);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Horizontal margins are stored relative to the video surface, so the letterbox offset
            // is subtracted later.
            int minLeft = (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2;
            int newLeft = (int) event.getRawX() - location2[0] + dragStartLeft;
            int newBottom = dragStartBottomGap - (int) event.getRawY() + location2[1];
            // With alignMode 1 the vertical start is the stored margin, not the view's gap from
            // ACTION_DOWN.
            if(alignMode == 1L){
                newBottom = bottomMarginPx - (int) event.getRawY() + location2[1];
            }
            int minLeftPad = minLeft + dragPadding / 2 - draggedView.getBackgroundToViewLeft();
            int maxLeftPad = (playerView.getWidth() + playerView.getVideoSurfaceView().getWidth()) / 2 - draggedView.getWidth() - dragPadding / 2 + draggedView.getBackgroundToViewRight();
            newLeft = Math.max(newLeft, minLeftPad);
            newLeft = Math.min(newLeft, maxLeftPad);

            int minBottomPad = -1 * draggedView.getBackgroundToViewBottom();
            int maxHeightPad = playerView.getVideoSurfaceView().getHeight() - draggedView.getHeight() + draggedView.getBackgroundToViewTop();


            newBottom = Math.max(newBottom, minBottomPad);
            newBottom = Math.min(newBottom, maxHeightPad);
            boolean horizontalDragCenter = false;
            //drag snap line logic (vertical axis)
            int lineWidthCenter = (draggedView.getWidth() + draggedView.getBackgroundToViewLeft() - draggedView.getBackgroundToViewRight()) / 2;
            if (Math.abs(lineWidthCenter + newLeft - playerView.getWidth() / 2) < snapThreshold) {
                alignGuide.setVisibility(View.VISIBLE);
                horizontalDragCenter = true;
            } else {
                alignGuide.setVisibility(View.GONE);
            }
            // Stored margins are measured to the background box, not the view bounds.
            bottomMarginPx = newBottom + draggedView.getBackgroundToViewBottom();
            int marginLeftPx = newLeft + draggedView.getBackgroundToViewLeft();
            // The top offset is also read by onTouchEvent to decide whether the translation
            // caption drags by its top or its bottom.
            effectCaptionTop = draggedView.getTop() + draggedView.getBackgroundToViewTop() - playerView.getTop();
            dragStartLeft = marginLeftPx;
            targetConfig.setCenterHorizontal(horizontalDragCenter);
            // Example: left margin 380, letterbox offset 180, surface width 720 gives (380 - 180)
            // / 720 ≈ 0.278. The vertical ratio uses the player height, not the surface height.
            double marginHorizontalRatio = (marginLeftPx - minLeft) / (double) playerView.getVideoSurfaceView().getWidth();
            double marginVerticalFromY = bottomMarginPx / (double) playerView.getHeight();
            if( horizontalDragCenter){
                // Analytics gets -1 as the horizontal value when the caption is centred.
                AnalyticsTracker.trackCaptionPosition( -1.0d, marginVerticalFromY );
            }else {
                AnalyticsTracker.trackCaptionPosition( marginHorizontalRatio, marginVerticalFromY );
            }

            targetConfig.setEmptyConfig(false);
            targetConfig.setMarginH(marginHorizontalRatio);
            targetConfig.setMarginV(marginVerticalFromY);
            targetConfig.setMarginTop2Top((double) effectCaptionTop / playerView.getHeight());
            alignGuide.setVisibility(View.GONE);
            // The red outline stays while the edit panel is visible.
            if (!editLayout.isShown()) {
                draggedView.setRedBackground(false);
            }
            effectRenderer.updateCaptionPosition((int) alignMode, captionConfig.isShown(), targetConfig);
        }
        return true;
    }



    /**
     * Marks the tab for templatePackageId as selected and fills the grid with that package's
     * templates. Tabs whose tag is enabled are always deselected. If no tab matches, the
     * previously current package is shown.
     */
    private void showPackageTemplates(String templatePackageId, GridView templateGrid, ColorListAdapter adapter) {
        if (getContext() == null) {
            return;
        }

        for (int i = 0; i < packageContainer.getChildCount(); i++) {
            PackageTag tag = (PackageTag) packageContainer.getChildAt(i).getTag();
            if(!PackageTag.isEnabled(tag)) {
                if (PackageTag.getPackageId(tag).equals(templatePackageId)) {
                    packageContainer.getChildAt(i).setSelected(true);
                    currentPackage = (TemplatePackage) TemplateManager.getInstance().getTemplatePackages().get(PackageTag.getPackageId(tag));
                } else {
                    packageContainer.getChildAt(i).setSelected(false);
                }
            }else {
                packageContainer.getChildAt(i).setSelected(false);
            }
        }
        styleLayout.setVisibility(View.GONE);
        templateItems = currentPackage.getTemplateList();

        adapter.updateItems(templateItems);
        // Package "0" uses square items and the template spacing; other packages have no grid
        // spacing.
        adapter.setRequireSquare(currentPackage.getId().equals("0"));
        templateGrid.setAdapter(adapter);
        templateGrid.setNumColumns(currentPackage.getNumColumns());
        templateGrid.setHorizontalSpacing(
                currentPackage.getId().equals("0") ? getResources().getDimensionPixelSize(R.dimen.template_item_horizontal_spacing) : 0
        );
        templateGrid.setVerticalSpacing(
                currentPackage.getId().equals("0") ? getResources().getDimensionPixelSize(R.dimen.template_item_horizontal_spacing) : 0
        );

        updateTemplateSelection();
        updateItemSelection();
    }

    public static LinearLayout getStyleListContainer(EditCaptionFragment fragment) {
        return fragment.styleListContainer;
    }

    public static GifImageView getLoadingGif(EditCaptionFragment fragment) {
        return fragment.loadingGif;
    }

    public static int setSelectedStyleIndex(EditCaptionFragment fragment, int index) {
        fragment.selectedStyleIndex = index;
        return index;
    }

    /**
     * Sets captionScale to -1 when the player and the video surface have the same width. Otherwise
     * it is the player-to-surface width ratio. Example: 1080 / 720 = 1.5.
     */
    private void updateCaptionScale() {
        double ratio = -1.0;
        if (playerView.getWidth() != playerView.getVideoSurfaceView().getWidth()) {
            ratio = playerView.getWidth() * 1.0 / playerView.getVideoSurfaceView().getWidth();
            int captionTop = (int) (playerView.getHeight() * ratio);
            // If the scaled player height would exceed the window's decor view, the ratio is
            // limited to decor height / player height.
            if (getActivity() != null && captionTop > getActivity().getWindow().getDecorView().getHeight()) {
                ratio = getActivity().getWindow().getDecorView().getHeight() * 1.0 / playerView.getHeight();
            }
        }
        captionScale = ratio;

    }

    /**
     * Handles dragging of the translation caption. A drag-only copy (bottomCaptionText) follows
     * the finger while the real caption is hidden. Coordinates come from getX/getY of the touched
     * view, not raw screen positions.
     */
    private boolean onTouchEvent(View view, MotionEvent event) {
        TextView captionViewLocal = captionTextView;
        TextView draggedViewLocal = bottomCaptionText;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            location[0] = (int) event.getX();
            location[1] = (int) event.getY();
            int[] screenLocation = new int[2];
            captionViewLocal.getLocationOnScreen(screenLocation);
            dragStartX = screenLocation[0];
            int startBottomY = transCaptionBottom;
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.clear(R.id.tv_caption_text_trans, ConstraintSet.END);
            // The caption and its drag-only copy get identical constraints, so the copy starts
            // exactly over the caption.
            set.connect(R.id.tv_caption_text_trans, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, dragStartX);
            set.clear(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.END);
            set.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, dragStartX);
            dragMode = CaptionConstants.DRAG_MODE_BOTTOM;
            // By default the caption is anchored by its bottom. It is anchored by its top when the
            // effect caption is shown at or above this caption's top, so the two do not push each
            // other.
            if (captionConfig2.isShown()) {
                if (effectCaptionTop <= captionViewLocal.getTop() - playerView.getTop()) {
                    dragMode = CaptionConstants.DRAG_MODE_TOP;
                }
            }
            if (dragMode == CaptionConstants.DRAG_MODE_TOP) {
                set.clear(R.id.tv_caption_text_trans, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text_trans, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, captionViewLocal.getTop() - playerView.getTop());
                set.clear(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, captionViewLocal.getTop() - playerView.getTop());
            } else {
                set.clear(R.id.tv_caption_text_trans, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text_trans, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, startBottomY);
                set.clear(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, startBottomY);
            }
            set.applyTo(rootLayout);
            // The real caption is hidden and its text copied to the outlined drag copy for the
            // rest of the gesture.
            captionViewLocal.setVisibility(View.GONE);
            draggedViewLocal.setText(captionViewLocal.getText());
            draggedViewLocal.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
            draggedViewLocal.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int newX = (int) event.getX() - location[0] + dragStartX;
            int newY = transCaptionBottom - (int) event.getY() + location[1];
            int minX = (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2 + dragPadding / 2;
            int maxX = (playerView.getWidth() + playerView.getVideoSurfaceView().getWidth()) / 2 - captionViewLocal.getWidth() - dragPadding / 2;
            newX = Math.max(newX, minX);
            newX = Math.min(newX, maxX);
            newY = Math.max(newY, 0);
            // Vertical range is 0 up to surface height minus caption height.
            newY = Math.min(newY, playerView.getVideoSurfaceView().getHeight() - captionViewLocal.getHeight());
            //drag snap line logic (vertical axis)
            if (Math.abs(newX + draggedViewLocal.getWidth() / 2 - playerView.getWidth() / 2) < snapThreshold) {
                alignGuide.setVisibility(View.VISIBLE);
                newX = (playerView.getWidth() - draggedViewLocal.getWidth()) / 2;
            } else {
                alignGuide.setVisibility(View.GONE);
            }
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            // Only the drag copy moves horizontally while moving. The caption keeps the start set
            // on ACTION_DOWN until release.
            set.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, newX);
            //when dragging, caption dragged view top position
            int dragTop = transCaptionTop + ((int) event.getY() - location[1]);
            // Keeps the bottom of the dragged caption inside the player when anchored by its top.
            if (captionViewLocal.getHeight() + dragTop > playerView.getHeight()) {
                dragTop = playerView.getHeight() - captionViewLocal.getHeight();
            }
            if (dragMode == CaptionConstants.DRAG_MODE_TOP) {
                set.clear(R.id.tv_caption_text_trans, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text_trans, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, dragTop);
                set.clear(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, dragTop);
            } else {
                set.clear(R.id.tv_caption_text_trans, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text_trans, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, newY);
                set.clear(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, newY);
            }
            set.applyTo(rootLayout);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int newX = (int) event.getX() - location[0] + dragStartX;
            int newY = transCaptionBottom - (int) event.getY() + location[1];
            int minX = (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2 + dragPadding / 2;
            int maxX = (playerView.getWidth() + playerView.getVideoSurfaceView().getWidth()) / 2 - captionViewLocal.getWidth() - dragPadding / 2;
            newX = Math.max(newX, minX);
            newX = Math.min(newX, maxX);
            newY = Math.max(newY, 0);
            newY = Math.min(newY, playerView.getVideoSurfaceView().getHeight() - captionViewLocal.getHeight());
            // Repeated after the upper limit. If the caption is taller than the surface, that
            // limit is negative, and this keeps newY at 0.
            newY = Math.max(newY, 0);
            boolean horizontalDragCenter = false;
            //center line attach logic (vertical axis)
            if (Math.abs(newX + draggedViewLocal.getWidth() / 2 - playerView.getWidth() / 2) < snapThreshold) {
                alignGuide.setVisibility(View.VISIBLE);
                newX = (playerView.getWidth() - draggedViewLocal.getWidth()) / 2;
                horizontalDragCenter = true;
            } else {
                alignGuide.setVisibility(View.GONE);
            }
            // Both saved positions feed the next drag. transCaptionBottom is the start gap for the
            // next ACTION_MOVE.
            transCaptionTop = draggedViewLocal.getTop() - playerView.getTop();
            transCaptionBottom = newY;
            captionConfig.setCenterHorizontal(horizontalDragCenter);
            // The horizontal ratio is relative to the surface width after removing the letterbox
            // offset. The vertical ratio is relative to the player height.
            double marginHorizontalRatio = (newX - (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2) / (double) playerView.getVideoSurfaceView().getWidth();
            double marginVerticalFromY = newY / (double) playerView.getHeight();
            if( horizontalDragCenter){
                AnalyticsTracker.trackCaptionPosition(-1.0d, marginVerticalFromY);
            }else {
                AnalyticsTracker.trackCaptionPosition(marginHorizontalRatio, marginVerticalFromY);
            }
            captionConfig.setEmptyConfig(false);
            captionConfig.setMarginH(marginHorizontalRatio);
            captionConfig.setMarginV(marginVerticalFromY);
            captionConfig.setMarginTop2Top((double) transCaptionTop / playerView.getHeight());
            alignGuide.setVisibility(View.GONE);
            draggedViewLocal.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            draggedViewLocal.setVisibility(View.GONE);
            captionViewLocal.setVisibility(View.VISIBLE);
            layoutPrimaryCaption(hasEffectTypeTranslation());
            layoutTranslationCaption(hasEffectTypeVideo());
        }
        return true;
    }

    /**
     * Applies the caption template with the given id.
     */
    private void applyTemplate(String styleCode) {
        layoutTranslationCaption(false);
        currentTemplate = TemplateManager.getInstance().getTemplate(styleCode);
        itemGridAdapter.setSelectedItem(currentTemplate);
        updateItemSelection();
        // styleCode must be a decimal integer; Integer.parseInt throws NumberFormatException
        // otherwise.
        captionConfig.setThemeId(Integer.parseInt(styleCode));
        // If the configured font is not downloaded, the template's foreground font is used
        // instead. This happens only when its id is non-negative and a typeface for it can be
        // loaded.
        if (!FontManager.getInstance().isFontDownloaded(getContext(), captionConfig.getFontFamilyId())) {
            long requiredFontId = currentTemplate.getForeground().getFontId();
            if (requiredFontId >= 0 && FontManager.getInstance().getTypeface(getContext(), requiredFontId) != null) {
                applySecondaryFont(currentTemplate.getForeground().getFontId());
                fontAdapter.notifyDataSetChanged();
            }
        }
        // Single-line templates drop every line break from the caption text.
        if (currentTemplate.isSingleLine()) {
            captionTextView.setCaptionText(captionTextView.getText().toString().replaceAll("\n", ""));
        }
        // Style changes can alter text size and drawing, so both caption views are laid out again
        // and redrawn.
        bottomCaptionText.setCaptionStyle(currentTemplate.getId());
        bottomCaptionText.requestLayout();
        bottomCaptionText.invalidate();

        captionTextView.setCaptionStyle(currentTemplate.getId());
        captionTextView.requestLayout();
        captionTextView.invalidate();
    }

    public static boolean getEditorReady(EditCaptionFragment fragment) {
        return fragment.isEditorReady;
    }

    public static void applyRemotePackage(EditCaptionFragment fragment, RemoteTemplatePackage remotePackage) {
        fragment.refreshTemplatePackages(remotePackage);
    }


    public static TextView getTitleView(EditCaptionFragment fragment) {
        return fragment.mFullTranslationButton;
    }

    private void applyStatusText(String text) {
        // This choice is the opposite of onCaptionDragTouch: when captionConfig is shown, the
        // bottom effect view receives the bitmap.
        EffectCaptionTextView draggedView = captionConfig.isShown() ? effectBottomView : effectTextView;
        // A null text clears the bitmap.
        if (text == null) {
            draggedView.setBitmapPixels(null, 0, 0);
            return;
        }
        // Renders at the video surface size. If no pixels are returned, the bitmap is cleared.
        int[] pixels = PreviewBitmapRenderer.renderPixels(playerView.getVideoSurfaceView().getWidth(), playerView.getVideoSurfaceView().getHeight(), text, currentItemIndex);
        if (pixels != null) {
            draggedView.setBitmapPixels(pixels, PreviewBitmapRenderer.getBitmapWidth(), PreviewBitmapRenderer.getBitmapHeight());
            draggedView.setLineAndBitmapPosition( effectRenderer.getLineRect(), PreviewBitmapRenderer.getBitmapX(), PreviewBitmapRenderer.getBitmapY());
            layoutCaptionText();
        } else {
            draggedView.setBitmapPixels(null, 0, 0);
        }

    }

    private void showCaptionEditor() {
        CaptionView captionView = this.captionView;
        if (captionView == null) {
            return;
        }
        // With no caption at the current index, a new caption is added instead of opening the
        // editor.
        if (captionView.getCurrentCaptionItem(currentItemIndex) == null) {
            addCaption();
            return;
        } // Edit captions if they exist
        AnalyticsTracker.trackEditCaption();
        presenter.setPlaying(false);
        editLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the panel's layout space, so the player does not shift.
        bottomPanel2.setVisibility(View.INVISIBLE);
        if (!isEditorReady) {
            adjustPlayerLayout(editLayout);
        }
        editRadio.setChecked(true);
        if(hasEffectTypeTranslation()){
            effectTextView.setRedBackground(true);
        }else if(hasEffectTypeVideo()){
            effectBottomView.setRedBackground(true);
        }
        captionText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
        captionTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
        captionEditText2.setText(captionText.getCaptionText());
        // Places the cursor after the last character.
        captionEditText2.setSelection(captionText.getCaptionText().length());
        captionEditText2.requestFocus();
        captionEditText.setText(captionTextView.getCaptionText());
        bindInputText(captionEditText2);
        getHandler().sendEmptyMessage(2);
    }

    private void loadFontList() {
        // Only a language value above 0 loads fonts; otherwise the current font list is kept.
        if (captionConfig.getLang() > 0) {
            DstLang currentDstLang = LanguageManager.getInstance().findDstLang(captionConfig.getLang(), dstLangs);
            fontItems = FontManager.getInstance().getFontList(Application.instance, currentDstLang);

            // The adapter is created once; later calls replace its data and refresh it.
            if (fontAdapter == null) {
                fontAdapter = new FontFamilyAdapter(getActivity(), fontItems);
                fontGrid.setAdapter(fontAdapter);
            } else {
                fontAdapter.setFontFamilies(fontItems);
                fontAdapter.notifyDataSetChanged();
            }
        }
    }

}

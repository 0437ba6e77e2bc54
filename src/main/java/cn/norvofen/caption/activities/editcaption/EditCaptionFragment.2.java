package cn.norvofen.caption.activities.editcaption;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.adapters.CaptionStyleAdapter;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.DynamicLyricItem;
import cn.norvofen.caption.models.RemoteTemplatePackage;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.TemplatePackage;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.CaptionConstants;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.TextUtils2;
import cn.norvofen.caption.utils.UserSession;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.List;

public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener,
         CaptionActionListener {

    private CaptionEditPresenter.CaptionEditPresenterView presenter;
    private ConstraintLayout rootLayout;
    private ConstraintLayout bottomPanel2;
    private LinearLayout effectPanel2;
    private LinearLayout editLayout;
    private View alignGuide;
    private View overlayView;

    private EffectCaptionTextView effectTextView;
    private EffectCaptionTextView effectBottomView;
    private CaptionTextView captionText;
    private CaptionTextView dragCaptionText;

    private View rootView;
    private PlayerView playerView;

    private int selectedIndex;
    private long alignMode;

    /**
     * Last committed bottom margin in px. Every drag starts from this value.
     */
    private int bottomMarginPx = 0;
    private int dragPadding = 0;
    private int dragCaptionTop;
    private int dragStartLeft;
    private int bottomBoundary;
    // distance in px within which the dragged caption snaps to the horizontal center
    private int snapThreshold = 24;

    // whether the dragged caption is anchored to the player's top or bottom edge
    private int captionMode = 0;
    /**
     * Holds the touch-down point in view coordinates, not a screen location.
     */
    private int[] location2 = new int[2];

    private List<CaptionItem> captionItems;

    private LinearLayout captionStyleLayout;
    private LinearLayout packageContainer;
    private LinearLayout templateStatusLayout;

    private LinearLayout effectPanel;
    private LinearLayout effectPanelAlt;

    private RadioGroup fontRadioGroup;
    private GridView srcTemplateGrid;
    private GridView transTemplateGrid;
    private GridView styleGridView;

    private LinearLayout styleLayout;
    private LinearLayout colorLayout;

    private ColorListAdapter mStyleAdapter;
    private List<TemplateItem> templateItems;
    private TemplateItem checkedTemplate;
    private TemplatePackage templatePackage;
    private long latestTemplateVersion;

    private RemoteTemplateAdapter iconAdapter;
    private RemoteTemplatePackage currentTemplatePackage;
    private List<RemoteTemplatePackage> remotePackages;

    private ImageView ivPanelIcon;
    private ImageButton closeButton;

    private List<DstLang> dstLangs;
    private CaptionStyleAdapter adapter2;
    private CaptionConfigEntity captionConfig;
    private CaptionConfigEntity captionConfig2;

    private int selectedStyleIndex;

    private MusicalDanceElementAdapter musicalAdapter;
    private KaraokeAdapter colorAdapter;
    private DynamicLyricAdapter dynamicLyricAdapter;

    private FontFamilyAdapter fontAdapter;
    private FontFamilyAdapter fontAdapter2;

    private int effectIndex;

    // tag of a template package tab button
    public class PackageTag {
        /**
         * Tag attached to each package tab. It carries the package id and whether the tab can be
         * selected.
         */
        private String packageId;
        private boolean enabled;

        public PackageTag(String packageId, boolean enabled) {
            this.packageId = packageId;
            this.enabled = enabled;
        }

        public static String getPackageId2(PackageTag tag) {
            return tag.packageId;
        }

        public static boolean isEnabled(PackageTag tag) {
            return tag.enabled;
        }

        /**
         * Returns the value it was given.
         */
        public static boolean setEnabled(PackageTag tag, boolean enabled) {
            tag.enabled = enabled;
            return enabled;
        }
    }

    /**
     * Static accessors that expose the fragment's private state and methods to other classes in
     * this package.
     */
    public static ImageButton getCloseButton(EditCaptionFragment fragment) {
        return fragment.closeButton;
    }

    public static void invokeOnTemplateSelected(EditCaptionFragment fragment, String templateId) {
        fragment.onTemplateSelected(templateId);
    }

    public static RemoteTemplatePackage getCurrentTemplatePackage(EditCaptionFragment fragment) {
        return fragment.currentTemplatePackage;
    }

    public static void invokeUpdateCaptionPreview(EditCaptionFragment fragment) {
        fragment.updateCaptionPreview();
    }

    public static void invokeUpdatePlayerLayout(EditCaptionFragment fragment) {
        fragment.updatePlayerLayout();
    }

    public static void invokeApplyEffect(EditCaptionFragment fragment, int effectId, boolean enabled) {
        fragment.applyEffect(effectId, enabled);
    }

    public static View getFragmentRootView(EditCaptionFragment fragment) {
        return fragment.rootView;
    }

    public static GridView getStyleGridView(EditCaptionFragment fragment) {
        return fragment.styleGridView;
    }

    public static int setSelectedStyleIndex(EditCaptionFragment fragment, int index) {
        fragment.selectedStyleIndex = index;
        return index;
    }

    public static View getOverlayView(EditCaptionFragment fragment) {
        return fragment.overlayView;
    }

    public static LinearLayout getTemplateStatusLayout(EditCaptionFragment fragment) {
        return fragment.templateStatusLayout;
    }

    public static int getEffectIndex(EditCaptionFragment fragment) {
        return fragment.effectIndex;
    }

    /**
     * Handles the whole drag of the caption: a drag-only copy follows the finger while the real
     * caption is hidden, and the position is committed as fractions on release. Any touch pauses
     * playback, and the method always returns true so the MOVE and UP events keep arriving.
     */
    private boolean onCaptionTouch(View view, MotionEvent event) {
        presenter.setPlaying(false);

        TextView textView = captionText;
        TextView textView2 = dragCaptionText;
        // Records the touch-down point and re-anchors both caption views, so MOVE can apply
        // offsets relative to a known start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            location2[0] = (int) event.getX();
            location2[1] = (int) event.getY();

            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            int view2_top = textView.getTop() - playerView.getTop();

            dragStartLeft = location[0];
            int bottomMargin = bottomMarginPx;
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.clear(R.id.tv_caption_text, ConstraintSet.END);
            set.connect(R.id.tv_caption_text, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, dragStartLeft);
            set.connect(R.id.tv_caption_text, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin);
            set.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.END);
            set.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, dragStartLeft);
            set.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin);
            captionMode = CaptionConstants.ANCHOR_BOTTOM;
            // Only the caption controlled by captionConfig may anchor to the top, and only when it
            // sits below bottomBoundary. Every other case anchors to the bottom.
            if (captionConfig.isShown() && bottomBoundary < view2_top) {
                captionMode = CaptionConstants.ANCHOR_TOP;
            } else {
                captionMode = CaptionConstants.ANCHOR_BOTTOM;
            }

            if (captionMode == CaptionConstants.ANCHOR_TOP) {
                set.clear(R.id.tv_caption_text, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, view2_top);

                set.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, view2_top);
            } else {
                set.clear(R.id.tv_caption_text, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin);

                set.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin);
            }
            set.applyTo(rootLayout);
            // The real caption is hidden and the outlined copy is shown, so only one caption is
            // visible while dragging.
            textView.setVisibility(View.GONE);
            textView2.setText(textView.getText());
            textView2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
            textView2.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Screen y grows downward, so dragging down by dy lowers the bottom margin by dy. For
            // example, bottomMarginPx 100 and a 30 px downward move give 70.
            int marginStart = (int) event.getX() - location2[0] + dragStartLeft;
            int bottomMargin2 = bottomMarginPx - (int) event.getY() + location2[1];

            // The horizontal bounds are the video surface inside the player, offset by
            // (playerWidth - surfaceWidth) / 2 on each side, with half of dragPadding kept free.
            // For example, player 1080 and surface 720 put the left bound at 180 + dragPadding / 2
            // and the right bound at 900 - textWidth - dragPadding / 2.
            marginStart = Math.max(marginStart, (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2 + dragPadding / 2);
            marginStart = Math.min(marginStart, (playerView.getWidth() + playerView.getVideoSurfaceView().getWidth()) / 2 - textView.getWidth() - dragPadding / 2);
            bottomMargin2 = Math.max(bottomMargin2, 0);
            bottomMargin2 = Math.min(bottomMargin2, playerView.getVideoSurfaceView().getHeight() - textView.getHeight());

            // Snaps when the caption's center is within snapThreshold of the player's center. For
            // example, player 1080, text 400 and margin 330 give a center of 530, which is 10 px
            // off, so the margin becomes 340 and the guide line shows.
            if (Math.abs(textView2.getWidth() / 2 + marginStart - playerView.getWidth() / 2) < snapThreshold) {
                alignGuide.setVisibility(View.VISIBLE);
                marginStart = (playerView.getWidth() - textView2.getWidth()) / 2;
            } else {
                alignGuide.setVisibility(View.GONE);
            }

            ConstraintSet captionSet3 = new ConstraintSet();
            captionSet3.clone(rootLayout);
            captionSet3.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, marginStart);

            // A top-anchored caption moves by the same dy from its last committed top, and is
            // capped so its bottom stays inside the player.
            int bottomMargin3 = dragCaptionTop + ((int) event.getY() - location2[1]);
            if (textView.getHeight() + bottomMargin3 > playerView.getHeight()) {
                bottomMargin3 = playerView.getHeight() - textView.getHeight();
            }

            if (captionMode == CaptionConstants.ANCHOR_TOP) {
                captionSet3.clear(R.id.tv_caption_text, ConstraintSet.BOTTOM);
                captionSet3.connect(R.id.tv_caption_text, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, bottomMargin3);

                captionSet3.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.BOTTOM);
                captionSet3.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, bottomMargin3);
            } else {
                captionSet3.clear(R.id.tv_caption_text, ConstraintSet.TOP);
                captionSet3.connect(R.id.tv_caption_text, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin2);

                captionSet3.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.TOP);
                captionSet3.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin2);
            }

            captionSet3.applyTo(rootLayout);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int marginStart = (int) event.getX() - location2[0] + dragStartLeft;
            int bottomMargin4 = bottomMarginPx - (int) event.getY() + location2[1];

            marginStart = Math.max(marginStart, (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2 + dragPadding / 2);
            marginStart = Math.min(marginStart, (playerView.getWidth() + playerView.getVideoSurfaceView().getWidth()) / 2 - textView.getWidth() - dragPadding / 2);
            bottomMargin4 = Math.max(bottomMargin4, 0);
            bottomMargin4 = Math.min(bottomMargin4, playerView.getVideoSurfaceView().getHeight() - textView.getHeight());
            // Clamped again because the upper bound is negative when the caption is taller than
            // the video surface.
            bottomMargin4 = Math.max(bottomMargin4, 0);

            boolean centered = false;
            if (Math.abs(textView2.getWidth() / 2 + marginStart - playerView.getWidth() / 2) < snapThreshold) {
                alignGuide.setVisibility(View.VISIBLE);
                marginStart = (playerView.getWidth() - textView2.getWidth()) / 2;
                centered = true;
            } else {
                alignGuide.setVisibility(View.GONE);
            }

            // The released position becomes the start point of the next drag.
            bottomMarginPx = bottomMargin4;

            dragCaptionTop = dragCaptionText.getTop() - playerView.getTop();
            captionConfig2.setCenterHorizontal(centered);

            // Horizontal position is a fraction of the surface width measured from the surface
            // edge: margin 340 with offset 180 and width 720 gives 0.222. The vertical fraction is
            // taken against the full player height.
            double left = (double) (marginStart - (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2) / playerView.getVideoSurfaceView().getWidth();
            double top2 = (double) bottomMargin4 / playerView.getHeight();
            if (centered) {
                // Analytics receive -1 as the horizontal value when the caption snapped to center.
                AnalyticsTracker.onCaptionPositionChanged(-1.0d, top2);
            } else {
                AnalyticsTracker.onCaptionPositionChanged(left, top2);
            }

            captionConfig2.setEmptyConfig(false);
            captionConfig2.setMarginH(left);
            captionConfig2.setMarginV(top2);
            captionConfig2.setMarginTop2Top((double) dragCaptionTop / playerView.getHeight());
            alignGuide.setVisibility(View.GONE);
            textView2.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            textView2.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // The real caption views are laid out again from the stored config, not from the drag
            // copy.
            layoutPrimaryCaption(hasEffectTypeTranslation());
            layoutTranslationCaption(hasEffectTypeVideo());

            if (!editLayout.isShown()) {
                effectTextView.setRedBackground(false);
            }
        }

        return true;
    }

    /**
     * Applies a dynamic lyric effect. If the effect's font (id > 0) is not downloaded yet, a
     * download task is queued and the method returns without applying the effect. An id of 0 or
     * less skips the font step.
     */
    private void applyDynamicLyric(DynamicLyricItem item, boolean enabled, long id, View view) {
        if (id > 0) {
            // the font is downloaded first when it is not available yet
            if (!FontManager.getInstance().isFontDownloaded(getContext(), id)) {
                presenter.addTask(new DynamicLyricFontTask(view, item, id, false).execute(new String[0]));
                return;
            }

            // enabled picks the secondary font and refreshes fontAdapter. Otherwise the primary
            // font is set and fontAdapter2 is refreshed.
            if (enabled) {
                applySecondaryFont(id);
                fontAdapter.notifyDataSetChanged();
            } else {
                applyPrimaryFont(id);
                fontAdapter2.notifyDataSetChanged();
            }
        }

        applyEffect(item.getId(), enabled);
    }

    private void showEffectPanel() {
        if (rootView.findViewById(R.id.iv_bar_effect_tip).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.iv_bar_effect_tip).setVisibility(View.GONE);
        }

        // The effect tip counter advances only for lyric style types.
        if (isLyricStyleType(selectedIndex)) {
            UserSession.getInstance(Application.instance).updateCount("PREF_BAR_EFFECT_TIP_CNT");
        }

        effectTextView.setRedBackground(true);
        effectBottomView.setRedBackground(true);
        AnalyticsTracker.onEvent("clickCaptionEffectBtn");
        presenter.setPlaying(false);

        // INVISIBLE rather than GONE keeps the panel's space in the layout.
        bottomPanel2.setVisibility(View.INVISIBLE);
        effectPanel2.setVisibility(View.VISIBLE);

        // alignMode picks the sub-panel: 3 shows dynamic lyrics, 0 and 2 show the musical element
        // list, and 1 shows karaoke. Any other value only resizes the player.
        switch ((int) alignMode) {
            case 3:
                dynamicLyricAdapter.notifyDataSetChanged();
                effectPanel.setVisibility(View.GONE);
                effectPanelAlt.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                effectPanel2.findViewById(R.id.radio_btn_effect_musical).setSelected(false);
                effectPanel2.findViewById(R.id.radio_btn_effect_karaoke).setSelected(false);
                effectPanel2.findViewById(R.id.radio_btn_dynamic_lyric).setSelected(true);
                adjustPlayerLayout(effectPanel2);
                break;
            case 0:
            case 2:
                musicalAdapter.notifyDataSetChanged();
                effectPanel.setVisibility(View.VISIBLE);
                effectPanelAlt.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                effectPanel2.findViewById(R.id.radio_btn_effect_musical).setSelected(true);
                effectPanel2.findViewById(R.id.radio_btn_effect_karaoke).setSelected(false);
                effectPanel2.findViewById(R.id.radio_btn_dynamic_lyric).setSelected(false);

                effectPanel2.findViewById(R.id.radio_btn_musical_element).setSelected(true);
                RadioGroup radioGroup = effectPanel.findViewById(R.id.radio_group_musical_dance);
                radioGroup.clearCheck();
                RadioButton radioButton = (RadioButton) effectPanel.findViewById(R.id.radio_btn_musical_element);
                radioButton.setChecked(true);
                adjustPlayerLayout(effectPanel2);
                break;
            case 1:
                colorAdapter.notifyDataSetChanged();
                effectPanel.setVisibility(View.GONE);
                effectPanelAlt.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                effectPanel2.findViewById(R.id.radio_btn_effect_musical).setSelected(false);
                effectPanel2.findViewById(R.id.radio_btn_effect_karaoke).setSelected(true);
                effectPanel2.findViewById(R.id.radio_btn_dynamic_lyric).setSelected(false);
                adjustPlayerLayout(effectPanel2);
                break;
            default:
                adjustPlayerLayout(effectPanel2);
                break;
        }
    }

    /**
     * Runs only for lyric style types with a non-empty caption list. A single caption whose text
     * is Chinese selects the first option pair; otherwise the second pair is used.
     */
    private void clearPendingState() {
        if (isLyricStyleType(selectedIndex) && captionItems != null && captionItems.size() != 0) {
            for (CaptionItem item : captionItems) {
                if (TextUtils2.isChineseText(item.getS())) {
                    adapter2.setDstLangs(dstLangs, 1);
                    adapter2.setSelectedPosition(2);
                    return;
                }
            }

            adapter2.setDstLangs(dstLangs, 2);
            adapter2.setSelectedPosition(1);
        }
    }

    /**
     * The template id must parse as an integer. The parse runs after the checked template and the
     * adapter have already been updated.
     */
    private void applyTemplateTheme(String templateId) {
        layoutPrimaryCaption(false);
        checkedTemplate = TemplateManager.getInstance().getTemplate(templateId);
        mStyleAdapter.setCheckedTemplate(checkedTemplate);
        updateTemplateSelection();
        captionConfig2.setThemeId(Integer.parseInt(templateId));

        // The template's font is used only when the current font family is missing and the
        // template's font file exists on the device.
        if (!FontManager.getInstance().hasFontFamily(getContext(), captionConfig2.getFontFamilyId())) {
            long fontFamilyId = checkedTemplate.getForeground().getFontId();
            if (fontFamilyId >= 0 && FontManager.getInstance().getFontFile(getContext(), fontFamilyId) != null) {
                applyPrimaryFont(checkedTemplate.getForeground().getFontId());
                fontAdapter2.notifyDataSetChanged();
            }
        }

        // Single-line templates drop every line break from the caption text.
        if (checkedTemplate.isSingleLine()) {
            CaptionTextView cv = captionText;
            cv.setCaptionText(cv.getText().toString().replaceAll("\n", ""));
        }

        // The drag copy gets the same style so it matches the real caption while dragging.
        dragCaptionText.setCaptionStyle(checkedTemplate.getId());
        dragCaptionText.requestLayout();
        dragCaptionText.invalidate();

        captionText.setCaptionStyle(checkedTemplate.getId());
        captionText.requestLayout();
        captionText.invalidate();
    }

    private void showTemplatePanel() {
        AnalyticsTracker.onEvent("clickCaptionTemplateBtn");
        ivPanelIcon.setVisibility(View.GONE);
        presenter.setPlaying(false);
        styleLayout.setVisibility(View.VISIBLE);
        bottomPanel2.setVisibility(View.INVISIBLE);
        adjustPlayerLayout(styleLayout);
        // Opening the panel marks the latest template version as seen.
        UserSession.getInstance(getContext()).setSeenTemplateVersion(latestTemplateVersion);
        View topBar = rootView.findViewById(R.id.container_tmpl_panel_top_bar);
        View langSwitch = rootView.findViewById(R.id.container_tmpl_rg_src_trans);
        // with both captions shown the user switches between source and translation templates
        if (captionConfig2.isShown() && captionConfig.isShown()) {
            topBar.setVisibility(View.GONE);
            langSwitch.setVisibility(View.VISIBLE);
            fontRadioGroup.check(R.id.template_radio_src_lang);
            srcTemplateGrid.setVisibility(View.VISIBLE);
            transTemplateGrid.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            langSwitch.setVisibility(View.GONE);
            if (captionConfig2.isShown()) {
                srcTemplateGrid.setVisibility(View.VISIBLE);
                transTemplateGrid.setVisibility(View.GONE);
            }
            if (captionConfig.isShown()) {
                srcTemplateGrid.setVisibility(View.GONE);
                transTemplateGrid.setVisibility(View.VISIBLE);
            }
        }
        updateTemplateSelection();
        refreshRemoteTemplateSelection();
    }

    /**
     * Marks only the enabled tab whose id matches as selected; disabled tabs are never selected.
     * Every child's tag must be a PackageTag.
     */
    private void showRemotePackage(String remotePackageId, GridView itemGrid) {
        for (int i = 0; i < packageContainer.getChildCount(); i++) {
            PackageTag tag = (PackageTag) packageContainer.getChildAt(i).getTag();
            if (PackageTag.isEnabled(tag)) {
                if (PackageTag.getPackageId2(tag).equals(remotePackageId)) {
                    packageContainer.getChildAt(i).setSelected(true);
                } else {
                    packageContainer.getChildAt(i).setSelected(false);
                }
            } else {
                packageContainer.getChildAt(i).setSelected(false);
            }
        }

        // If no package matches, currentTemplatePackage keeps its previous value.
        for (int i = 0; i < remotePackages.size(); i++) {
            if (remotePackageId.equals(String.valueOf(remotePackages.get(i).getId()))) {
                this.currentTemplatePackage = remotePackages.get(i);
                break;
            }
        }

        captionStyleLayout.setVisibility(View.VISIBLE);
        iconAdapter.setIconUrls(currentTemplatePackage.getBpctIconUrls());
        itemGrid.setAdapter(iconAdapter);
        itemGrid.setNumColumns(currentTemplatePackage.getNumColumns());
        itemGrid.setHorizontalSpacing(0);
        itemGrid.setVerticalSpacing(0);
        // Clears every item's checked state so no check is carried over from the previously shown
        // package.
        for (int i = 0; i < currentTemplatePackage.getBpctIconUrls().size(); i++) {
            itemGrid.setItemChecked(i, false);
        }
    }

    /**
     * Places the effect caption at its stored position. The translation view is used when the
     * video effect type is active and captionConfig is shown.
     */
    private void layoutCaptionText() {
        int bottomViewId;
        EffectCaptionTextView captionView = effectTextView;
        if (hasEffectTypeVideo() && captionConfig.isShown()) {
            bottomViewId = R.id.ev_caption_text_trans;
            captionView = effectBottomView;
        } else {
            bottomViewId = R.id.ev_caption_text;
        }

        ConstraintSet captionSet = new ConstraintSet();
        captionSet.clone(rootLayout);

        // All four constraints are cleared first so only the START and TOP connections set below
        // decide the position.
        captionSet.clear(bottomViewId, ConstraintSet.TOP);
        captionSet.clear(bottomViewId, ConstraintSet.BOTTOM);
        captionSet.clear(bottomViewId, ConstraintSet.END);
        captionSet.clear(bottomViewId, ConstraintSet.START);

        // The stored left is relative to the video surface, so the letterbox offset is added. For
        // example, left 40 with player 1080 and surface 720 gives 220.
        int startMargin = captionView.getViewPositionLeft()
                + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2;

        captionSet.connect(bottomViewId, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, startMargin);
        captionSet.connect(bottomViewId, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, captionView.getViewPositionTop());

        captionSet.applyTo(rootLayout);
    }
}

package cn.norvofen.caption.activities.editcaption;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.PreviewEffectDialog;
import cn.norvofen.caption.extendview.TimeLineView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.DynamicLyricItem;
import cn.norvofen.caption.models.KaraokeItem;
import cn.norvofen.caption.models.MusicalDanceElementItem;
import cn.norvofen.caption.models.MusicalTextColorItem;
import cn.norvofen.caption.models.TemplatePackage;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.AssUtils;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.CaptionConfigManager;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.LyricBackgroundManager;
import java.util.List;

/**
 * Screen for editing captions. This part wires the three effect tabs (musical, karaoke, dynamic
 * lyric) and their item grids to the primary and source caption configs.
 */
public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {
    public static final int REQUEST_CODE = 1;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_DISMISS = 2;
    private static final int DEBOUNCE_MS = 500;

    private SeekBar seekBar;
    private View coverView;
    private View guideView;
    private ImageView previewImage;
    private GridView templateGridView;
    private View emptyView;
    private List<TemplatePackage> templateList;
    private GridView colorView;
    private CheckBox optionCheckBox;
    private CaptionEditPresenter.CaptionEditPresenterView presenter;
    private GridView karaokeGridView;
    private long captureTime;
    private GridView dynamicLyricGridView;
    private int currentPageIndex;
    private GridView fontView;
    private long timingItemId;
    private GridView effectsView;
    private Dialog loadingDialog;
    private GridView stylesView;
    private int subTypeIndex;
    private KaraokeItem2PixelAdapter karaokeAdapter;
    private WatermarkSettings watermarkSettings;
    private DynamicLyricListAdapter dynamicLyricListAdapter;
    private Dialog confirmDialog;
    private MusicalTextColorAdapter fontAdapter;
    private int timeLineStartY;
    private TimeLineView timeLineView;
    private MusicalDownColorAdapter colorAdapter;
    private CaptionView captionView;
    private MusicalDanceElementAdapter musicalAdapter;
    private List<KaraokeItem> karaokeItems;
    private CaptionHorizontalScrollView scrollView;
    private float scrollOffset;
    private TextView pointerView;
    private RadioButton sourceRadioButton;
    private CaptionTextView captionTextView;
    private RadioButton targetRadioButton;
    private LinearLayout srLayout;
    private LinearLayout leftLayout;
    private LinearLayout featureLangTypesLayout;
    private LinearLayout middleLayout;
    private LinearLayout featureLang;
    private LinearLayout bottomLayout;
    private List<MusicalDanceElementItem> musicalColorItems;
    private TextView saveHintTv;
    private RelativeLayout captionTextPanel;
    private List<MusicalTextColorItem> colors;
    private LinearLayout toolLayout;
    private List<MusicalTextColorItem> musicalColors;
    private LinearLayout srLayout_copy;
    private List<DynamicLyricItem> dynamicLyricListItems;
    private PreviewEffectDialog previewEffectDialog;
    private ImageButton playButton;
    private boolean captionHidden = false;
    /**
     * Sized for the x and y pair that View.getLocationOnScreen fills in.
     */
    private int[] locationOnScreen = new int[2];

    /**
     * Reads every panel out of srLayout_copy, so srLayout_copy must already be inflated. The grids
     * below are found in srLayout and featureLang, so those three assignments must come first.
     */
    private void setupEffectPanels() {
        // The musical, karaoke and dynamic lyric panels are all children of srLayout_copy. The tab
        // buttons further down switch between them.
        srLayout = srLayout_copy.findViewById(R.id.layout_effect_musical);
        featureLangTypesLayout = srLayout_copy.findViewById(R.id.layout_effect_karaoke);
        featureLang = srLayout_copy.findViewById(R.id.layout_dynamic_lyric);

        karaokeItems = AssUtils.getKaraokeItems();
        karaokeAdapter = new KaraokeItem2PixelAdapter(getActivity(), karaokeItems);

        karaokeGridView = (GridView) srLayout_copy.findViewById(R.id.gridview_karaoke);
        karaokeGridView.setAdapter(karaokeAdapter);
        karaokeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes the list returned by getKaraokeItems, so that list and the
                // adapter's list must have the same order.
                final KaraokeItem item2 = (KaraokeItem) getKaraokeItems(EditCaptionFragment.this).get(position);

                // An item id of 0 is the "none" entry. It only clears anything when the effect
                // type recorded through setCurrentPlayTime is 1, the karaoke type, so tapping
                // "none" while another effect is active leaves that effect alone.
                if (item2.getId() == 0) {
                    if (getCurrentPlayTime(EditCaptionFragment.this) == 1L) {
                        // After toggleEditMode, the theme id is reset to "0" if the primary config
                        // is shown; otherwise the caption font is reset to "0".
                        toggleEditMode(EditCaptionFragment.this, getSourceConfig(EditCaptionFragment.this).isShown());
                        if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                            updateThemeId(EditCaptionFragment.this, "0");
                        } else {
                            setCaptionFont(EditCaptionFragment.this, "0");
                        }
                    }
                } else {
                    // Records 1 as the active effect type before the config is changed. The "none"
                    // branch of this grid compares against this value.
                    setCurrentPlayTime(EditCaptionFragment.this, 1L);
                    // The source config takes precedence here. When it is shown, the effect goes
                    // to it and the dst text view gets the red background. Otherwise the primary
                    // config and the src text view are used.
                    if (getSourceConfig(EditCaptionFragment.this).isShown()) {
                        getSourceConfig(EditCaptionFragment.this).setEffectTypeId(1);
                        applyEffectItem(EditCaptionFragment.this, item2.getId(), true);
                        getDstEffectTextView(EditCaptionFragment.this).setRedBackground(true);
                    } else {
                        getPrimaryConfig(EditCaptionFragment.this).setEffectTypeId(1);
                        applyEffectItem(EditCaptionFragment.this, item2.getId(), false);
                        getSrcEffectTextView(EditCaptionFragment.this).setRedBackground(true);
                    }
                }

                // Update selection state
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    v.findViewById(R.id.item_background).setSelected(false);
                }
                // getChildCount counts only the rows currently laid out, so the loop above resets
                // only those highlights. The tapped row then becomes the highlighted one.
                itemView.findViewById(R.id.item_background).setSelected(true);
            }
        });

        colors = CaptionConfigManager.getInstance().getMusicalTextColors();
        fontAdapter = new MusicalTextColorAdapter(getActivity(), colors);

        fontView = (GridView) srLayout.findViewById(R.id.gridview_musical_text_color);
        fontView.setAdapter(fontAdapter);
        fontView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Color.parseColor throws IllegalArgumentException if the item's color string
                // cannot be parsed, and the tap then fails before any config is touched.
                setFontIndex(EditCaptionFragment.this,
                        Color.parseColor(((MusicalTextColorItem) getMusicalTextColors(EditCaptionFragment.this).get(position)).getColor()));
                // currentConfig starts as the primary config and is switched to the source config
                // only when the primary is hidden. Only that config is then passed to
                // updateEffect.
                CaptionConfigEntity currentConfig = getPrimaryConfig(EditCaptionFragment.this);
                // The order here is the reverse of the karaoke grid: the primary config is checked
                // first, and the source config gets the color only when the primary is hidden.
                if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                    getPrimaryConfig(EditCaptionFragment.this).setMusicalColor(
                            Color.parseColor(((MusicalTextColorItem) getMusicalTextColors(EditCaptionFragment.this).get(position)).getColor()));
                } else {
                    currentConfig = getSourceConfig(EditCaptionFragment.this);
                    getSourceConfig(EditCaptionFragment.this).setMusicalColor(
                            Color.parseColor(((MusicalTextColorItem) getMusicalTextColors(EditCaptionFragment.this).get(position)).getColor()));
                }

                // Redraws at once only when the overlay is ready or the caption is a single line.
                // Otherwise the new color is stored in the config without redrawing.
                if (isOverlayReady(EditCaptionFragment.this) || isCaptionSingleLine(EditCaptionFragment.this)) {
                    // getCurrentPlayTime is narrowed to int before it is passed to updateEffect.
                    getEffectRenderer(EditCaptionFragment.this).updateEffect((int) getCurrentPlayTime(EditCaptionFragment.this),
                            getSourceConfig(EditCaptionFragment.this).isShown(), currentConfig);
                }

                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    v.findViewById(R.id.item_color_view).setSelected(false);
                }
                view.findViewById(R.id.item_color_view).setSelected(true);
            }
        });


        musicalColors = CaptionConfigManager.getInstance().getMusicalDownColors();
        colorAdapter = new MusicalDownColorAdapter(getActivity(), musicalColors);

        stylesView = (GridView) srLayout.findViewById(R.id.gridview_musical_down_color);
        stylesView.setAdapter(colorAdapter);
        stylesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the text color grid, but it writes the down color. The items are
                // still read as MusicalTextColorItem.
                setStrokeIndex(EditCaptionFragment.this,
                        Color.parseColor(((MusicalTextColorItem) getMusicalDownColors(EditCaptionFragment.this).get(position)).getColor()));
                CaptionConfigEntity currentConfig = getPrimaryConfig(EditCaptionFragment.this);
                if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                    getPrimaryConfig(EditCaptionFragment.this).setMusicalDownColor(
                            Color.parseColor(((MusicalTextColorItem) getMusicalDownColors(EditCaptionFragment.this).get(position)).getColor()));
                } else {
                    currentConfig = getSourceConfig(EditCaptionFragment.this);
                    getSourceConfig(EditCaptionFragment.this).setMusicalDownColor(
                            Color.parseColor(((MusicalTextColorItem) getMusicalDownColors(EditCaptionFragment.this).get(position)).getColor()));
                }

                if (isOverlayReady(EditCaptionFragment.this) || isCaptionSingleLine(EditCaptionFragment.this)) {
                    getEffectRenderer(EditCaptionFragment.this).updateEffect((int) getCurrentPlayTime(EditCaptionFragment.this),
                            getSourceConfig(EditCaptionFragment.this).isShown(), currentConfig);
                }

                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    v.findViewById(R.id.item_color_view).setSelected(false);
                }
                view.findViewById(R.id.item_color_view).setSelected(true);
            }
        });


        musicalColorItems = CaptionConfigManager.getInstance().getMusicalDanceElements(Application.instance);
        musicalAdapter = new MusicalDanceElementAdapter(getActivity(), musicalColorItems);

        effectsView = (GridView) srLayout.findViewById(R.id.gridview_musical_dance_element);
        effectsView.setAdapter(musicalAdapter);

        effectsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MusicalDanceElementItem item = (MusicalDanceElementItem) getDanceElements(EditCaptionFragment.this).get(position);

                // The "none" entry clears only when the recorded effect type is 2, the dance
                // element type.
                if (item.getId() == 0) {
                    if (getCurrentPlayTime(EditCaptionFragment.this) == 2L) {
                        toggleEditMode(EditCaptionFragment.this, getSourceConfig(EditCaptionFragment.this).isShown());
                        if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                            updateThemeId(EditCaptionFragment.this, "0");
                        } else {
                            setCaptionFont(EditCaptionFragment.this, "0");
                        }
                    }
                } else {
                    // Records 2 as the active type. As in the karaoke grid, the source config is
                    // checked first.
                    setCurrentPlayTime(EditCaptionFragment.this, 2L);
                    if (getSourceConfig(EditCaptionFragment.this).isShown()) {
                        getSourceConfig(EditCaptionFragment.this).setEffectTypeId(2);
                        applyEffectItem(EditCaptionFragment.this, item.getId(), true);
                        getDstEffectTextView(EditCaptionFragment.this).setRedBackground(true);
                    } else {
                        getPrimaryConfig(EditCaptionFragment.this).setEffectTypeId(2);
                        applyEffectItem(EditCaptionFragment.this, item.getId(), false);
                        getSrcEffectTextView(EditCaptionFragment.this).setRedBackground(true);
                    }
                }

                // Update selection state
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    v.findViewById(R.id.item_background).setSelected(false);
                }
                view.findViewById(R.id.item_background).setSelected(true);
            }
        });

        previewEffectDialog = new PreviewEffectDialog();

        dynamicLyricListItems = LyricBackgroundManager.getInstance().getDynamicLyricItems(getActivity());
        dynamicLyricListAdapter = new DynamicLyricListAdapter(getActivity(), dynamicLyricListItems);

        dynamicLyricGridView = (GridView) featureLang.findViewById(R.id.gridview_dynamic_lyric);
        dynamicLyricGridView.setAdapter(dynamicLyricListAdapter);

        dynamicLyricGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final DynamicLyricItem item = (DynamicLyricItem) getDynamicLyricItems(EditCaptionFragment.this).get(position);
                // isStarted is read before the context check. If the fragment is detached, the tap
                // returns without changing anything.
                boolean isStart = DynamicLyricSupport.isStarted();
                if (getContext() == null) {
                    return;
                }
                // Checks font readiness for whichever config is shown, the primary one first. This
                // result picks which font id lookup is used below.
                boolean ready = FontManager.getInstance().isFontReady(getContext(),
                        getPrimaryConfig(EditCaptionFragment.this).isShown()
                                ? getPrimaryConfig(EditCaptionFragment.this).getFontFamilyId()
                                : getSourceConfig(EditCaptionFragment.this).getFontFamilyId());
                // This branch runs for a non-"none" item while DynamicLyricSupport has not
                // started. It does not touch the effect type or the row highlight.
                if (item.getId() != 0 && !isStart) {
                    setSelectedIndex(EditCaptionFragment.this, 0);
                    setSelectedStyleIndex(EditCaptionFragment.this, item.getId());
                    // Example: with ready true, the id comes from getAlternateFontId for the
                    // current tab index; with ready false, it comes from getFontId for that same
                    // tab index.
                    long target = ready
                            ? LyricBackgroundManager.getInstance().getAlternateFontId(getTabIndex(EditCaptionFragment.this))
                            : LyricBackgroundManager.getInstance().getFontId(getTabIndex(EditCaptionFragment.this));
                    // A target of 0 or less skips the download check and goes straight to
                    // setCaptionTiming.
                    if (target > 0 && !FontManager.getInstance().isFontDownloaded(getContext(), target)) {
                        // The font is not on the device yet: download it first
                        getPresenter(EditCaptionFragment.this).addTask(new DynamicLyricDownloadTask(view, item, target, true).execute());
                        // Returning here skips setCaptionTiming for this tap, so the timing is
                        // applied only when the font is already on the device.
                        return;
                    }
                    setCaptionTiming(EditCaptionFragment.this, getTabIndex(EditCaptionFragment.this), target);
                } else {
                    // Reached when the item is "none" or DynamicLyricSupport has already started.
                    // The "none" entry clears only when the recorded effect type is 3.
                    if (item.getId() == 0) {
                        if (getCurrentPlayTime(EditCaptionFragment.this) == 3L) {
                            toggleEditMode(EditCaptionFragment.this, getSourceConfig(EditCaptionFragment.this).isShown());
                            if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                                updateThemeId(EditCaptionFragment.this, "0");
                            } else {
                                setCaptionFont(EditCaptionFragment.this, "0");
                            }
                        }
                    } else {
                        setCurrentPlayTime(EditCaptionFragment.this, 3L);
                        // Unlike the branch above, the non-alternate id is looked up by the item's
                        // id, not the tab index.
                        long contentId = ready
                                ? LyricBackgroundManager.getInstance().getAlternateFontId(getTabIndex(EditCaptionFragment.this))
                                : LyricBackgroundManager.getInstance().getFontId(item.getId());
                        // The source config is checked first, as in the karaoke and dance element
                        // grids. The effect type becomes 3 on whichever config receives the item.
                        if (getSourceConfig(EditCaptionFragment.this).isShown()) {
                            getSourceConfig(EditCaptionFragment.this).setEffectTypeId(3);
                            bindLyricItem(EditCaptionFragment.this, item, true, contentId, view);
                            getDstEffectTextView(EditCaptionFragment.this).setRedBackground(true);
                        } else {
                            getPrimaryConfig(EditCaptionFragment.this).setEffectTypeId(3);
                            bindLyricItem(EditCaptionFragment.this, item, false, contentId, view);
                            getSrcEffectTextView(EditCaptionFragment.this).setRedBackground(true);
                        }
                    }
                    // The highlight is updated only in this branch. A tap handled by the
                    // not-started branch above keeps the previous highlight.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View v = parent.getChildAt(i);
                        v.findViewById(R.id.item_background).setSelected(false);
                    }
                    view.findViewById(R.id.item_background).setSelected(true);
                }
            }
        });
        srLayout_copy.findViewById(R.id.btn_caption_effect_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the right-hand layout before the full-screen layout is applied.
                getRightLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                EditCaptionFragment.this.applyFullScreenLayout();
            }
        });

        srLayout_copy.findViewById(R.id.radio_btn_effect_musical).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three tab handlers each leave exactly one of the translation, font and color
                // panels visible, and mark only their own button as selected. The buttons use
                // setSelected rather than a RadioGroup, so each handler has to clear the other two
                // itself. clearCheck runs before setChecked so that the element button fires a
                // check change even when it was already checked.
                getTranslationPanel(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getFontPanel(EditCaptionFragment.this).setVisibility(View.GONE);
                getColorPanel(EditCaptionFragment.this).setVisibility(View.GONE);
                getRightLayout(EditCaptionFragment.this).findViewById(R.id.radio_btn_effect_musical).setSelected(true);
                getRightLayout(EditCaptionFragment.this).findViewById(R.id.radio_btn_effect_karaoke).setSelected(false);
                getRightLayout(EditCaptionFragment.this).findViewById(R.id.radio_btn_dynamic_lyric).setSelected(false);
                ((RadioGroup) getTranslationPanel(EditCaptionFragment.this).findViewById(R.id.radio_group_musical_dance)).clearCheck();
                ((RadioButton) getTranslationPanel(EditCaptionFragment.this).findViewById(R.id.radio_btn_musical_element)).setChecked(true);
            }
        });
        srLayout_copy.findViewById(R.id.radio_btn_effect_karaoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTranslationPanel(EditCaptionFragment.this).setVisibility(View.GONE);
                getFontPanel(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getColorPanel(EditCaptionFragment.this).setVisibility(View.GONE);
                // Refreshes the grid that has just become visible so its rows match the current
                // selection.
                getLangAdapter(EditCaptionFragment.this).notifyDataSetChanged();
                getRightLayout(EditCaptionFragment.this).findViewById(R.id.radio_btn_effect_musical).setSelected(false);
                getRightLayout(EditCaptionFragment.this).findViewById(R.id.radio_btn_effect_karaoke).setSelected(true);
                getRightLayout(EditCaptionFragment.this).findViewById(R.id.radio_btn_dynamic_lyric).setSelected(false);
            }
        });

        srLayout_copy.findViewById(R.id.radio_btn_dynamic_lyric).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onDynamicLyricTabClick();
                getTranslationPanel(EditCaptionFragment.this).setVisibility(View.GONE);
                getFontPanel(EditCaptionFragment.this).setVisibility(View.GONE);
                getColorPanel(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                // As with the karaoke tab, the adapter is refreshed when its panel becomes
                // visible.
                getKaraokeAdapter(EditCaptionFragment.this).notifyDataSetChanged();
                getRightLayout(EditCaptionFragment.this).findViewById(R.id.radio_btn_effect_musical).setSelected(false);
                getRightLayout(EditCaptionFragment.this).findViewById(R.id.radio_btn_effect_karaoke).setSelected(false);
                getRightLayout(EditCaptionFragment.this).findViewById(R.id.radio_btn_dynamic_lyric).setSelected(true);
            }
        });

        ((RadioGroup) srLayout.findViewById(R.id.radio_group_musical_dance)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports -1, which matches no case, so the grids stay as they are
                // until the following setChecked call. Each case shows one grid, hides the other
                // two, and refreshes the adapter for the grid it shows.
                switch (checkedId) {
                    case R.id.radio_btn_musical_text_color: {
                        getFontGridView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                        getColorGridView(EditCaptionFragment.this).setVisibility(View.GONE);
                        getStyleGridView(EditCaptionFragment.this).setVisibility(View.GONE);
                        getFontAdapter(EditCaptionFragment.this).notifyDataSetChanged();
                        break;
                    }
                    case R.id.radio_btn_musical_element: {
                        getFontGridView(EditCaptionFragment.this).setVisibility(View.GONE);
                        getColorGridView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                        getStyleGridView(EditCaptionFragment.this).setVisibility(View.GONE);
                        getRemoteAdapter(EditCaptionFragment.this).notifyDataSetChanged();
                        break;
                    }
                    case R.id.radio_btn_musical_down_color: {
                        getStyleGridView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                        getColorGridView(EditCaptionFragment.this).setVisibility(View.GONE);
                        getFontGridView(EditCaptionFragment.this).setVisibility(View.GONE);
                        getTemplateAdapter(EditCaptionFragment.this).notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }
}

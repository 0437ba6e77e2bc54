package cn.norvofen.caption.activities.editcaption;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.adapters.CaptionStyleAdapter;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.ListenBackEditText;
import cn.norvofen.caption.extendview.TipsDialog;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.FontItem;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.CaptionConfigManager;
import cn.norvofen.caption.utils.CaptionStyleSource;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.TemplateManager;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.LinkedList;
import java.util.List;
import render.PreviewBitmapRenderer;

/**
 * Fragment for editing one caption's text, style and bilingual settings. It receives callbacks
 * from the presenter and from caption actions.
 */
public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {
    public static final int MODE_BILINGUAL = 1;
    public static final int TAB_CAPTION_STYLE = 2;
    public static final int TAB_CAPTION_BILINGUAL = 3;
    private static final String LOG_TAG = "EditCaptionFragment";
    private final static int MODE_EDIT = 1;
    private final static int LYRIC_TYPE_STATIC = 2;

    /**
     * Holds -1 until setPreviewScale stores a scale.
     */
    private double captionScale = -1;

    private RadioGroup langRadioGroup;
    private GridView fontFamilyGrid, dstLangFontGrid;
    private FontFamilyAdapter fontAdapter2;
    private SeekBar captionSizeSeekBar, dstTextSizeSeekBar;
    private List<FontItem> fontItems, fontItems2;
    private LinkedList<FontItem> recentFonts;
    private boolean captionHidden = false;
    private CheckBox alwaysShowCheckBox;
    private ImageButton backButton;
    private int currentEditIndex = -1;
    public CaptionStyleSource editSession;
    private Dialog loadingDialog3;
    private CaptionDisplayListener captionEditCallback;
    private RadioButton editRadio, radioBtnDynamicLyric;
    private RadioButton bilingualRadio;
    private ListenBackEditText captionEditText2;
    private int[] captionLocation = new int[2];
    private ImageButton clearInputButton;
    private LinearLayout editLayout;
    private LinearLayout textPanel, bilingualPanel;
    private ConstraintLayout previewLayout;
    private TextView titleView;
    private int captionAreaHeight;
    private RelativeLayout fontPanelLayout;
    private LinearLayout bottomPanel3;
    private View bottomPanel, musicalElementPanel;
    private int bottomBoundary;

    private TipsDialog vipTipsDialog;
    private PlayerView playerView;
    private long currentStartTime;
    private long mLastSeekPosition;

    private CaptionEditPresenter.Presenter presenter;
    private CaptionStyleAdapter adapter;
    private CaptionView captionView;
    private CaptionConfigEntity captionConfig;
    private CaptionConfigEntity captionConfig2;
    private GridView fontGridView;
    private GridView itemGrid;
    private ColorListAdapter mStyleAdapter;
    private ColorListAdapter itemGridAdapter;
    private int selectedIndex;
    private ListItemAdapter listItemAdapter;
    private View overlayView;
    private int keyboardHeight;
    private final int touchSlop;
    private boolean keyboardShown;
    private boolean draggingCaption;
    private int panelOffset;
    private boolean editing;
    private final CaptionHorizontalScrollView.OnScrollListener scrollListener;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private Handler uiHandler;

    /**
     * Callbacks to the host for the start, finish, save and hiding of caption editing. The host
     * also supplies the caption's bounds.
     */
    public interface CaptionDisplayListener {

        void onHide();

        void onEditFinished();

        void onEditSaved();

        Rect getCaptionBounds();

        void onEditStarted();
    }

    private void initTabs() {
        textPanel = editLayout.findViewById(R.id.layout_caption_editing_text);
        fontPanelLayout = editLayout.findViewById(R.id.layout_caption_editing_style);
        bilingualPanel = editLayout.findViewById(R.id.layout_caption_editing_bilingual);
        textPanel.setVisibility(View.VISIBLE);
        fontPanelLayout.setVisibility(View.GONE);
        bilingualPanel.setVisibility(View.GONE);
        this.editRadio = editLayout.findViewById(R.id.radio_btn_caption_text);

        this.editRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLeftToolsLayout(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getFontPanelLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getRightToolsLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getBottomPanel(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getTopPanel(EditCaptionFragment.this).setVisibility(View.GONE);
                // The caption currently shown is copied into the input field, and the cursor is
                // placed at its end.
                String inputText = getTopCaptionView(EditCaptionFragment.this).getCaptionText().toString();
                getInputEditText(EditCaptionFragment.this).setText(inputText);
                getInputEditText(EditCaptionFragment.this).setSelection(inputText.length());
                getInputEditText(EditCaptionFragment.this).requestFocus();
                updateInputText(EditCaptionFragment.this, getInputEditText(EditCaptionFragment.this));
            }
        });
        this.editRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getLeftToolsLayout(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getLeftToolsLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                }
            }
        });

        this.radioBtnDynamicLyric = editLayout.findViewById(R.id.radio_btn_caption_style);
        this.radioBtnDynamicLyric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an attached activity there is no window to take the keyboard token from,
                // so the click is ignored.
                if (getActivity() == null) {
                    return;
                }

                AnalyticsTracker.trackCaptionStyleClick();
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
                inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                getInputEditText(EditCaptionFragment.this).clearFocus();
                getLeftToolsLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getFontPanelLayout(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getRightToolsLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getBottomPanel(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getTopPanel(EditCaptionFragment.this).setVisibility(View.GONE);
            }
        });

        this.radioBtnDynamicLyric.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getFontPanelLayout(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getFontPanelLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                }
            }
        });

        this.bilingualRadio = editLayout.findViewById(R.id.radio_btn_caption_bilingual);
        this.bilingualRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                AnalyticsTracker.trackEvent("clickCaptionLanguage");
                // Before the bilingual panel opens, a caption group id of 999 resets the editing
                // state.
                if (getCaptionGroupId(EditCaptionFragment.this) == 999) {
                    resetState(EditCaptionFragment.this);
                }

                AnalyticsTracker.trackBilingualClick();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
                inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                getLeftToolsLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getFontPanelLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getRightToolsLayout(EditCaptionFragment.this).setVisibility(View.VISIBLE);

                ScrollView scrollView = getLeftLayout(EditCaptionFragment.this).findViewById(R.id.scroll_view);
                // The tools scroll view is returned to the top each time the bilingual tab opens.
                scrollView.scrollTo(0,0);
            }
        });
        this.bottomPanel = editLayout.findViewById(R.id.divider_line_1);
        this.bottomPanel.setVisibility(View.VISIBLE);
        this.musicalElementPanel = editLayout.findViewById(R.id.divider_line_2);
        this.musicalElementPanel.setVisibility(View.GONE);
        initEditText();
        setupLanguageViews();
        initFontAndSizeControls();
        initWatermarkPanel();
    }

    /**
     * Re-applies the saved style of one language to the style panels. With srcLang true it reads
     * captionConfig and fills itemGrid; otherwise it reads captionConfig2 and fills fontGridView.
     * If the font is no longer available, the config itself is rewritten to font id 0, so the
     * caller's entity changes too.
     */
    private void applyCaptionConfig(boolean srcLang) {
        CaptionConfigEntity config = captionConfig2;
        GridView grid = fontGridView;
        ColorListAdapter adapter = mStyleAdapter;
        ColorListAdapter themeAdapter = itemGridAdapter;
        if (srcLang) {
            config = captionConfig;
            grid = itemGrid;
        } else {
            // The target language uses the two adapters the other way round
            adapter = itemGridAdapter;
            themeAdapter = mStyleAdapter;
        }
        // The theme is looked up by the string form of its id. When no template matches, the
        // lookup gives null and template "0" is used in its place. Template "0" must always
        // resolve, since every fallback below dereferences it directly.
        TemplateItem template = TemplateManager.getInstance().getTemplate(String.valueOf(config.getThemeId()));
        // Effect types 1 and 2, and type 3 when supported, show template "0"'s package through the
        // effect adapter and apply the effect's own id. Type 0 and unsupported type 3 show the
        // saved theme's package through the theme adapter. Any other value takes no branch, so
        // neither the grid nor the effect is touched, but the theme and font steps below still
        // run.
        switch (config.getEffectTypeId()) {
            case 0:
                applyEffect(0, srcLang);
                if (template == null) {

                    showPackageTemplates(TemplateManager.getInstance().getTemplate("0").getPackageId(), grid, themeAdapter);
                } else {

                    showPackageTemplates(template.getPackageId(), grid, themeAdapter);
                }
                break;
            case 1:
                showPackageTemplates(TemplateManager.getInstance().getTemplate("0").getPackageId(), grid, adapter);
                applyEffect(config.getKaraokeId(), srcLang);
                break;
            case 2:
                showPackageTemplates(TemplateManager.getInstance().getTemplate("0").getPackageId(), grid, adapter);
                applyEffect(config.getMusicalId(), srcLang);
                break;
            case 3:
                // If dynamic lyrics are not supported, a type 3 config is shown as a plain type 0
                // style. The config keeps effect type 3, so the theme step below still resets it
                // to "0".
                if (DynamicLyricSupport.isSupported()) {
                    showPackageTemplates(TemplateManager.getInstance().getTemplate("0").getPackageId(), grid, adapter);
                    applyEffect(config.getDynamicLyricId(), srcLang);
                } else {
                    applyEffect( 0, srcLang);
                    if (template == null) {
                        showPackageTemplates(TemplateManager.getInstance().getTemplate("0").getPackageId(), grid, themeAdapter);
                    } else {
                        showPackageTemplates(template.getPackageId(), grid, themeAdapter);
                    }

                }
                break;
        }
        // The saved theme is re-applied only for effect type 0 with a known template; every other
        // case falls back to theme "0". Target and source go through applyTemplateTheme and
        // applyTemplate respectively.
        if (!srcLang) {
            if (config.getEffectTypeId() == 0 && template != null) {
                applyTemplateTheme(String.valueOf(config.getThemeId()));
            } else {
                applyTemplateTheme("0");
            }
        } else {
            if (config.getEffectTypeId() == 0 && template != null) {
                applyTemplate(String.valueOf(config.getThemeId()));
            } else {
                applyTemplate("0");
            }
        }


        // The target language uses applyPrimaryFont and the source uses applySecondaryFont, the
        // same pairing resetCaptionStyle uses.
        if (FontManager.getInstance().isFontAvailable(Application.instance, config.getFontFamilyId())) {
            if (!srcLang) {
                applyPrimaryFont(config.getFontFamilyId());
            } else {
                applySecondaryFont(config.getFontFamilyId());
            }
        } else if (!srcLang) {
            applyPrimaryFont(0L);
            // The fallback is written back into the config, so the stored name and id match the
            // font actually applied.
            config.setFontFamilyName("Alibaba PuHuiTi B");
            config.setFontFamilyId(0L);
        } else {
            applySecondaryFont(0L);
            config.setFontFamilyName("Alibaba PuHuiTi B");
            config.setFontFamilyId(0L);

        }

    }

    /**
     * Returns the scale it stores, so it can be used inside an expression.
     */
    public static double setPreviewScale(EditCaptionFragment instance, double scale) {
        instance.captionScale = scale;
        return scale;
    }

    public static boolean dispatchCaptionTouch(EditCaptionFragment instance, View view, MotionEvent event) {
        return instance.onCaptionTouch(view, event);
    }

    public static void refreshCaption(EditCaptionFragment instance) {
        instance.applyTopFontSize();

    }

    private void initEditText() {
        clearInputButton = editLayout.findViewById(R.id.ib_clear_input);
        clearInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInputEditText(EditCaptionFragment.this).setText("");
            }
        });
        captionEditText2 = editLayout.findViewById(R.id.et_caption);
        captionEditText2.setFocusable(true);
        captionEditText2.setKeyImeChangeListener(new ListenBackEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                // Back pressed while the input method is showing comes through here rather than
                // through the fragment; the caption config is refreshed at that point.
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    refreshCaptionConfig(EditCaptionFragment.this);
                }
            }
        });
        captionEditText2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled, so each key press is checked once, not again on
                // release.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (i) {
                        case KeyEvent.KEYCODE_ENTER:
                            // While isPlayingNow is true, Enter is consumed (returning true) and a
                            // toast is shown instead of inserting a line break. In every other
                            // case the key is passed on by returning false.
                            if (EditCaptionFragment.isPlayingNow(EditCaptionFragment.this)) {
                                Toast.makeText(EditCaptionFragment.this.getActivity(), R.string.template_not_support_multi_lines, Toast.LENGTH_LONG).show();

                                return true;
                            }
                    }
                }

                return false;
            }
        });
        captionEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (getSelectedCaptionItem(EditCaptionFragment.this) != null) {
                    getSelectedCaptionItem(EditCaptionFragment.this).setS(editable.toString());
                    // The word durations belong to the previous text, so they are cleared whenever
                    // the text is edited.
                    getSelectedCaptionItem(EditCaptionFragment.this).getWordsDuration().clear();

                }
                getTopCaptionView(EditCaptionFragment.this).setCaptionText(editable.toString());
                // The frame is re-rendered only once the overlay is ready; before that, only the
                // caption view gets the new text.
                if (isOverlayReady(EditCaptionFragment.this)) {
                    getEffectManager(EditCaptionFragment.this).refreshFrame((int) getCurrentPlayTime(EditCaptionFragment.this));
                }
                // The add button is hidden while the text is empty, so an empty caption cannot be
                // added from here.
                if (editable.toString().isEmpty()) {
                    getAddButton(EditCaptionFragment.this).setVisibility(View.GONE);
                } else {
                    getAddButton(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                }
            }
        });
        backButton = editLayout.findViewById(R.id.button_save);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackSaveClick();
                refreshCaptionViews(EditCaptionFragment.this);
            }
        });
        bottomPanel3 = editLayout.findViewById(R.id.layout_keyboard_bg);
    }

    /**
     * Restores the default style for one language: effect, theme "0", font id 0, the default
     * musical colours and lang -1. The grids and adapters are paired exactly as in the theme
     * branch of applyCaptionConfig.
     */
    private void resetCaptionStyle(boolean isSrcLang) {
        CaptionConfigEntity config = captionConfig2;
        if (isSrcLang) {
            config = captionConfig;
        }
        // For lyric style types the effect type is forced to LYRIC_TYPE_STATIC together with
        // effect 1000; otherwise effect 0 is applied and the effect type is left as it was.
        if (isLyricStyleType(selectedIndex)) {
            config.setEffectTypeId(EditCaptionFragment.LYRIC_TYPE_STATIC);
            applyEffect(1000, isSrcLang);
        } else {
            applyEffect(0, isSrcLang);
        }

        config.setThemeId(Integer.parseInt("0"));
        config.setFontFamilyName("Alibaba PuHuiTi B");
        config.setFontFamilyId(0L);
        // After a reset the source config is marked hidden and the target config shown.
        config.setShown(!isSrcLang);
        config.setMusicalColor(CaptionConfigManager.DEFAULT_MUSICAL_COLOR);
        config.setMusicalDownColor(CaptionConfigManager.DEFAULT_MUSICAL_DOWN_COLOR);
        config.setLang(-1);
        if (isSrcLang) {

            showPackageTemplates(TemplateManager.getInstance().getTemplate("0").getPackageId(), itemGrid, itemGridAdapter);
            applyTemplate("0");
            applySecondaryFont(0L);
            // Only the source reset moves the style adapter back to its first entry.
            adapter.setSelectedIndex(0);
        } else {
            showPackageTemplates(TemplateManager.getInstance().getTemplate("0").getPackageId(), fontGridView, mStyleAdapter);
            applyTemplateTheme("0");
            applyPrimaryFont(0L);

        }
    }

    public static void closeKeyboardPanel(EditCaptionFragment instance) {
        instance.showTemplatePanel();
    }

    public static CaptionConfigEntity getSourceConfig(EditCaptionFragment instance) {
        return instance.captionConfig;
    }

    public static List getFontItems(EditCaptionFragment instance) {
        return instance.fontItems2;
    }

    private void initFontAndSizeControls() {
        captionSizeSeekBar = editLayout.findViewById(R.id.seekbar_caption_text_size);
        // Progress runs from 0 to 39, which gives 40 size steps.
        captionSizeSeekBar.setMax(39);
        captionSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress step only updates the preview. The effect manager gets the new
                // config once, when the drag ends.
                setFontSizeValue(progress);
                refreshCaption(EditCaptionFragment.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getEffectManager(EditCaptionFragment.this).applyConfig((int) getCurrentPlayTime(EditCaptionFragment.this),
                        getSourceConfig(EditCaptionFragment.this).isShown(),
                        getPrimaryConfig(EditCaptionFragment.this));
            }
        });

        // The font list is loaded once here; both font grid click handlers index into lists by
        // grid position.
        fontItems2 = FontManager.getInstance().getFonts(Application.instance);
        fontAdapter2 = new FontFamilyAdapter(getActivity(), fontItems2);
        fontFamilyGrid = editLayout.findViewById(R.id.gridview_font_family);
        fontFamilyGrid.setAdapter(fontAdapter2);
        fontFamilyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes fontItems2, the same list the adapter was built from, so
                // grid positions and list entries line up.
                FontItem font = (FontItem) getFontItems(EditCaptionFragment.this).get(position);
                FontFamilyAdapter.selectPosition(getSecondaryFontAdapter(EditCaptionFragment.this), position);
                // A font with a local file path is applied at once. Without one, the font is
                // handed to the presenter and the preview renderer is released.
                if (font.getFontFileLocalPath() != null) {
                    setFontFamilyById(EditCaptionFragment.this, ((FontItem) getFontItems(EditCaptionFragment.this).get(position)).getId());
                    // Only the child views currently attached to the grid are deselected here. The
                    // chosen position is also recorded in the adapter by selectPosition.
                    for (int n = 0; n < parent.getChildCount(); n++) {
                        View v = parent.getChildAt(n);
                        View iconView = v.findViewById(R.id.item_background);
                        iconView.setSelected(false);
                    }
                    View iconView = view.findViewById(R.id.item_background);
                    iconView.setSelected(true);
                } else {
                    bindWatermarkView(EditCaptionFragment.this, view);
                    getPresenter(EditCaptionFragment.this).applyFont(font, true);
                    PreviewBitmapRenderer.release();

                }

            }
        });


        dstLangFontGrid = editLayout.findViewById(R.id.gridview_dstLang_font_family);
        langRadioGroup = editLayout.findViewById(R.id.style_radio_group_lang);
        dstTextSizeSeekBar = editLayout.findViewById(R.id.seekbar_caption_dstLang_text_size);
        dstTextSizeSeekBar.setMax(39);
        // Only one language's font grid and size row is visible at a time; the checked radio
        // button decides which.
        langRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.style_radio_src_lang:
                        getFontGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                        getStyleGridView2(EditCaptionFragment.this).setVisibility(View.GONE);
                        getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.VISIBLE);
                        getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.GONE);
                        break;
                    case R.id.style_radio_trans_lang:
                        getFontGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                        getStyleGridView2(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                        getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.GONE);
                        getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.VISIBLE);

                        break;

                }
            }
        });
        dstLangFontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FontItem font = (FontItem) getFontItems2(EditCaptionFragment.this).get(position);
                FontFamilyAdapter.selectPosition(getFontAdapter2(EditCaptionFragment.this), position);
                if (font.getFontFileLocalPath() != null) {
                    seekToTime(EditCaptionFragment.this, ((FontItem) getFontItems2(EditCaptionFragment.this).get(position)).getId());
                    for (int n = 0; n < parent.getChildCount(); n++) {
                        View v = parent.getChildAt(n);
                        ImageView iconView = (ImageView) v.findViewById(R.id.item_background);
                        if (position == n) {
                            iconView.setSelected(true);
                        } else {
                            iconView.setSelected(false);
                        }

                    }
                } else {
                    bindWatermarkView(EditCaptionFragment.this, view);
                    getPresenter(EditCaptionFragment.this).applyFont(font, false);

                }

            }
        });

        dstTextSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setFontSizeFactor(progress);
                refreshLayoutStyles(EditCaptionFragment.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getEffectManager(EditCaptionFragment.this).applyConfig((int) getCurrentPlayTime(EditCaptionFragment.this),
                        getSourceConfig(EditCaptionFragment.this).isShown(),
                        getSourceConfig(EditCaptionFragment.this));
            }
        });

        // Starts empty each time the controls are set up.
        recentFonts = new LinkedList<>();

    }

}

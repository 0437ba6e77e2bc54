package cn.norvofen.caption.activities.editcaption;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.norvofen.caption.R;
import cn.norvofen.caption.adapters.CaptionStyleAdapter;
import cn.norvofen.caption.adapters.WatermarkAdapter;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.ListenBackEditText;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.UserSession;
import java.util.List;

/**
 * Caption editing screen that receives presenter callbacks and caption actions. It keeps two
 * caption configs whose shown flags decide between bilingual, original-only and translation-only
 * display.
 */
public class EditCaptionFragment extends Fragment
        implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {

    public static final int MODE_BILINGUAL = 1;
    private static final String LOG_TAG = "EditCaptionFragment";
    private static final int LYRIC_TYPE_STATIC = 2;

    private CaptionStyleAdapter adapter;
    private int selectedIndex;
    private RadioGroup showLanguageRadioGroup;
    private ListenBackEditText captionEditText;
    private GridView styleGrid;
    private List<DstLang> dstLangs;
    private LinearLayout layoutLanguageScrollView;
    private int screenHeight;
    private CaptionConfigEntity captionConfig;
    private ColorListAdapter styleGridAdapter;
    private CaptionConfigEntity captionConfig2;
    private ImageButton closeButton;
    private GridView musicalStrokeGrid;
    private TextView fullTranslationBtn;
    private CheckBox checkBox;
    private WatermarkAdapter firstWatermarkAdapter;
    private WatermarkAdapter secondWatermarkAdapter;
    private CaptionEditPresenter.CaptionEditPresenterView presenter;
    private View rootView;
    private long mLastSeekPosition;
    private int captionIndex;
    private long videoDuration;
    private int previewWidth;
    private int previewHeight;
    private Dialog loadingDialog;
    private TemplateAdapter templateAdapter;
    private WatermarkSettings watermarkSettings;
    private Dialog exportDialog;
    private int dragCaptionPadding;
    private List<CaptionItem> captionItems;
    private EffectCaptionTextView srcEffectTextView;
    private View contentView;
    private EffectCaptionTextView dstEffectTextView;
    private CaptionTextView captionTextView;
    private LinearLayout editLayout;
    private int captionType;
    private double mPlaybackRatio = -1.0;
    private int[] location = new int[2];
    private int[] captionLocation = new int[2];
    @SuppressLint("HandlerLeak")
    private Handler handler;

    /**
     * This static accessor takes the fragment as an explicit argument; the anonymous listeners in
     * this class reach fragment state through accessors like it.
     */
    public static EffectCaptionTextView getSrcEffectTextView(EditCaptionFragment fragment) {
        return fragment.srcEffectTextView;
    }

    public static GridView getStyleGrid(EditCaptionFragment fragment) {
        return fragment.styleGrid;
    }

    /**
     * Wires up the translation input, the destination-language grid, the full-translation button
     * and the show-mode radio group. All views are looked up in editLayout, so editLayout must be
     * inflated before this runs.
     */
    private void setupLanguageViews() {
        showLanguageRadioGroup = editLayout.findViewById(R.id.rg_show_bilingual);
        captionEditText = editLayout.findViewById(R.id.et_caption_translation);
        layoutLanguageScrollView = editLayout.findViewById(R.id.layout_language_scrollview);
        closeButton = editLayout.findViewById(R.id.ib_clear_translation_input);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the edit text also runs afterTextChanged, which clears the caption item
                // text and hides the effect button.
                getDstCaptionView(EditCaptionFragment.this).setCaptionText("");
                getEditText(EditCaptionFragment.this).setText("");
            }
        });
        captionEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateInputText(EditCaptionFragment.this, getEditText(EditCaptionFragment.this));
            }
        });
        captionEditText.setKeyImeChangeListener(new ListenBackEditText.KeyImeChange() {
            public void onKeyIme(int keyCode, KeyEvent event) {
                // Only the back key from the input method triggers a caption config refresh; other
                // keys are ignored.
                if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                    refreshCaptionConfig(EditCaptionFragment.this);
                }
            }
        });
        captionEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                // The typed text is stored only when a caption item is selected, but the
                // translated caption view is updated regardless.
                if (null != getSelectedCaptionItem(EditCaptionFragment.this)) {
                    getSelectedCaptionItem(EditCaptionFragment.this).setT(s.toString());
                }
                getDstCaptionView(EditCaptionFragment.this).setCaptionText(s.toString());
                if (EditCaptionFragment.isCaptionSingleLine(EditCaptionFragment.this)) {
                    // The current play time is narrowed to int before the effects are refreshed,
                    // and this happens only for single-line captions.
                    getEffectManager(EditCaptionFragment.this).updateTime((int) getCurrentPlayTime(EditCaptionFragment.this));
                }
                // Empty text hides the effect button and returns early; any other text shows it.
                if (s.toString().isEmpty()) {
                    getEffectButton(EditCaptionFragment.this).setVisibility(View.GONE);
                    return;
                }
                getEffectButton(EditCaptionFragment.this).setVisibility(View.VISIBLE);
            }
        });
        GridView dstLangGrid = editLayout.findViewById(R.id.gridview_language_list);
        // The destination languages must be loaded before the adapter is built, because the
        // adapter is created from dstLangs.
        loadDstLangs();
        CaptionStyleAdapter captionStyleAdapter = new CaptionStyleAdapter(getActivity(), dstLangs);
        adapter = captionStyleAdapter;
        dstLangGrid.setAdapter(captionStyleAdapter);
        dstLangGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView translateItem;
                // A language is selectable only for VIP users or when it is not marked as
                // VIP-only. Other languages never change the highlighted item or the adapter's
                // selected position.
                if (DynamicLyricSupport.isVip() || !((DstLang) getDstLangs(EditCaptionFragment.this).get(position)).isVipTrans()) {
                    int i = 0;
                    // Only the children currently laid out in the grid are visited, and each one
                    // is selected only when its child index equals the clicked position.
                    while (i < parent.getChildCount()) {
                        translateItem = (TextView) parent.getChildAt(i).findViewById(R.id.tv_language);
                        if (position == i) {
                            translateItem.setSelected(true);
                        } else {
                            translateItem.setSelected(false);
                        }
                        i++;
                    }
                    getStyleAdapter(EditCaptionFragment.this).setSelectedPosition(position);
                    return;
                }
                refreshEffectGrid(EditCaptionFragment.this);
                setSelectedIndex(EditCaptionFragment.this, ((DstLang) getDstLangs(EditCaptionFragment.this).get(position)).getId());
                setSelectedStyleIndex(EditCaptionFragment.this, 0);
            }
        });
        fullTranslationBtn = editLayout.findViewById(R.id.tv_full_translation_btn);
        // The full-translation button starts out selected.
        fullTranslationBtn.setSelected(true);
        fullTranslationBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getTitleView(EditCaptionFragment.this).isSelected()) {
                    AnalyticsTracker.onEvent("clickFullTranslationBtn");
                    int dstNum = UserSession.getInstance(EditCaptionFragment.this.getActivity()).getAutoLangTranslateCount();
                    int srcNum = UserSession.getInstance(EditCaptionFragment.this.getActivity()).getSetLangTranslateCount();
                    // An automatic source language (0 or -1) is checked against the auto-language
                    // translate count, and any other language against the set-language count.
                    // While that count is below 3 the click ends here without translating: for
                    // example, lang 0 with a count of 2 only calls refreshCaptionState.
                    if (dstNum < 3 && (getSourceConfig(EditCaptionFragment.this).getLang() == 0 || getSourceConfig(EditCaptionFragment.this).getLang() == -1)) {
                        refreshCaptionState(EditCaptionFragment.this);
                        return;
                    } else if (srcNum < 3 && getSourceConfig(EditCaptionFragment.this).getLang() != 0 && getSourceConfig(EditCaptionFragment.this).getLang() != -1) {
                        refreshEffectViews(EditCaptionFragment.this);
                        return;
                    } else {
                        // The index into dstLangs is the adapter's selected position, which a
                        // language click sets only when that language is selectable.
                        int langIndex = getStyleAdapter(EditCaptionFragment.this).getSelectedPosition();
                        EditCaptionFragment.this.showPendingDialog();
                        getPresenter(EditCaptionFragment.this).translateCaptions(getCaptionItems(EditCaptionFragment.this), ((DstLang) getDstLangs(EditCaptionFragment.this).get(langIndex)).getId());
                        return;
                    }
                }
                // This is reached only when the title view is not selected, and it shows a hint to
                // choose a language.
                EditCaptionFragment.this.onTextChanged2(EditCaptionFragment.this.getResources().getString(R.string.tips_choose_language_to_translate));
            }
        });
        showLanguageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mode changes are ignored unless a source config exists and its language is
                // greater than 0.
                if (getSourceConfig(EditCaptionFragment.this) != null && getSourceConfig(EditCaptionFragment.this).getLang() > 0) {
                    switch (checkedId) {
                        case R.id.rb_show_bilingual:
                            AnalyticsTracker.onEvent("clickShowOriginalAndTranslationBtn");
                            // Bilingual mode shows both caption views and the alignment group,
                            // which defaults to the source language, and uses the font grid
                            // instead of the second style grid.
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.style_radio_group_lang).setVisibility(View.VISIBLE);
                            getAlignRadioGroup(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getAlignRadioGroup(EditCaptionFragment.this).check(R.id.style_radio_src_lang);
                            getFontGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getStyleGridView2(EditCaptionFragment.this).setVisibility(View.GONE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.VISIBLE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.GONE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.full_trans_maskLayer_2).setVisibility(View.GONE);
                            EditCaptionFragment.redrawCaptions(EditCaptionFragment.this);
                            getPrimaryConfig(EditCaptionFragment.this).setShown(true);
                            getSourceConfig(EditCaptionFragment.this).setShown(true);
                            // Both edit modes are toggled, and the call with false runs last.
                            toggleEditMode(EditCaptionFragment.this, true);
                            toggleEditMode(EditCaptionFragment.this, false);
                            resetEditState(EditCaptionFragment.this);
                            getSrcCaptionView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getDstCaptionView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            return;
                        case R.id.rb_show_original:
                            // Show original language only
                            AnalyticsTracker.onEvent("clickShowOriginalBtn");
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.style_radio_group_lang).setVisibility(View.GONE);
                            getAlignRadioGroup(EditCaptionFragment.this).check(R.id.style_radio_src_lang);
                            getAlignRadioGroup(EditCaptionFragment.this).setVisibility(View.GONE);
                            getStyleGridView2(EditCaptionFragment.this).setVisibility(View.GONE);
                            getFontGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.VISIBLE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.GONE);
                            getPrimaryConfig(EditCaptionFragment.this).setShown(true);
                            getSourceConfig(EditCaptionFragment.this).setShown(false);
                            toggleEditMode(EditCaptionFragment.this, true);
                            // In original mode, the font and stroke indices are taken from the
                            // primary config's musical colors.
                            setFontIndex(EditCaptionFragment.this, getPrimaryConfig(EditCaptionFragment.this).getMusicalColor());
                            setStrokeIndex(EditCaptionFragment.this, getPrimaryConfig(EditCaptionFragment.this).getMusicalDownColor());
                            // The second mask layer is shown only while the first one is hidden,
                            // so at most one of them becomes visible here.
                            if (getRootLayout(EditCaptionFragment.this).findViewById(R.id.full_trans_maskLayer).getVisibility() != View.VISIBLE) {
                                getRootLayout(EditCaptionFragment.this).findViewById(R.id.full_trans_maskLayer_2).setVisibility(View.VISIBLE);
                            }
                            // A non-zero effect type hides the plain source caption view; only
                            // effect type 0 keeps it visible.
                            if (getPrimaryConfig(EditCaptionFragment.this).getEffectTypeId() == 0) {
                                getSrcCaptionView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            } else {
                                getSrcCaptionView(EditCaptionFragment.this).setVisibility(View.GONE);
                            }
                            getDstEffectTextView(EditCaptionFragment.this).setVisibility(View.GONE);
                            getDstCaptionView(EditCaptionFragment.this).setVisibility(View.GONE);
                            // Theme ids are looked up as strings. When no template matches, the
                            // style grid keeps its current contents.
                            TemplateItem originalTemplate = TemplateManager.getInstance().getTemplateById(String.valueOf(getPrimaryConfig(EditCaptionFragment.this).getThemeId()));
                            if (originalTemplate != null) {
                                applyTemplatePackage(EditCaptionFragment.this, originalTemplate.getPackageId(), getStyleGrid(EditCaptionFragment.this), getStyleAdapter2(EditCaptionFragment.this));
                                return;
                            }
                            return;
                        case R.id.rb_show_translation:
                            // Show translation only
                            AnalyticsTracker.onEvent("clickShowTranslationBtn");
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.style_radio_group_lang).setVisibility(View.GONE);
                            getAlignRadioGroup(EditCaptionFragment.this).check(R.id.style_radio_trans_lang);
                            getAlignRadioGroup(EditCaptionFragment.this).setVisibility(View.GONE);
                            getStyleGridView2(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getFontGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.GONE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.VISIBLE);
                            getPrimaryConfig(EditCaptionFragment.this).setShown(false);
                            getSourceConfig(EditCaptionFragment.this).setShown(true);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.full_trans_maskLayer_2).setVisibility(View.GONE);
                            toggleEditMode(EditCaptionFragment.this, false);
                            // In translation mode, the indices come from the source config
                            // instead.
                            setFontIndex(EditCaptionFragment.this, getSourceConfig(EditCaptionFragment.this).getMusicalColor());
                            setStrokeIndex(EditCaptionFragment.this, getSourceConfig(EditCaptionFragment.this).getMusicalDownColor());
                            // The same effect-type rule as original mode applies, but to the
                            // translated caption view.
                            if (getSourceConfig(EditCaptionFragment.this).getEffectTypeId() == 0) {
                                getDstCaptionView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            } else {
                                getDstCaptionView(EditCaptionFragment.this).setVisibility(View.GONE);
                            }
                            getSrcCaptionView(EditCaptionFragment.this).setVisibility(View.GONE);
                            TemplateItem translatedTemplate = TemplateManager.getInstance().getTemplateById(String.valueOf(getSourceConfig(EditCaptionFragment.this).getThemeId()));
                            if (translatedTemplate != null) {
                                // Translation mode applies its template to the item grid with the
                                // destination-language adapter, not to the style grid used in
                                // original mode.
                                applyTemplatePackage(EditCaptionFragment.this, translatedTemplate.getPackageId(), getItemGrid(EditCaptionFragment.this), getDstLangGridAdapter(EditCaptionFragment.this));
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }

    /**
     * Checks the show-mode radio button that matches which of the two caption configs are shown.
     */
    private void updateShowModeSelection() {
        // Both shown maps to bilingual, only captionConfig2 to original, and only captionConfig to
        // translation. When neither is shown, the current radio selection is left as it is.
        if (captionConfig2.isShown() && captionConfig.isShown()) {
            showLanguageRadioGroup.check(R.id.rb_show_bilingual);
            // Grid selections are cleared only when switching to bilingual.
            clearGridSelections();
        } else if (captionConfig2.isShown() && !captionConfig.isShown()) {
            showLanguageRadioGroup.check(R.id.rb_show_original);
        } else if (!captionConfig2.isShown() && captionConfig.isShown()) {
            showLanguageRadioGroup.check(R.id.rb_show_translation);
        }
    }

    public static double getPlaybackRatio(EditCaptionFragment fragment) {
        return fragment.mPlaybackRatio;
    }

    public static EffectCaptionTextView getDstEffectTextView(EditCaptionFragment fragment) {
        return fragment.dstEffectTextView;
    }

    public static ColorListAdapter getStyleAdapter2(EditCaptionFragment fragment) {
        return fragment.styleGridAdapter;
    }

}

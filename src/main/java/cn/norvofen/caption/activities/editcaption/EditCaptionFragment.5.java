package cn.norvofen.caption.activities.editcaption;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.adapters.CaptionStyleAdapter;
import cn.norvofen.caption.adapters.WatermarkAdapter;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.PreviewEffectDialog;
import cn.norvofen.caption.extendview.WatermarkView;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.FontItem;
import cn.norvofen.caption.models.MusicalTextColorItem;
import cn.norvofen.caption.models.RemoteTemplatePackage;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.TemplatePackage;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.UserSession;

import com.androidnetworking.widget.ANImageView;
import com.bumptech.glide.Glide;
import java.util.LinkedList;
import java.util.List;

public class EditCaptionFragment extends Fragment implements EditCaptionContract.CaptionEditPresenterListener, CaptionActionListener {

    private CaptionStyleAdapter adapter;
    private ImageView ivPanelIcon;
    private CaptionTextView captionTextView;
    private GridView fontGridView;
    private List<DstLang> dstLangs;
    private TemplateItem currentTemplate;
    private List<TemplatePackage> templatePackages;
    private int captionMarginBottom;
    private List<TemplateItem> templateItems;
    private int bottomBoundary;
    private TemplatePackage currentPackage;
    private TemplateItem checkedTemplate;
    private ColorListAdapter mStyleAdapter;
    private LinearLayout packageContainer;
    private ColorListAdapter itemGridAdapter;
    private GridView itemGrid;
    private List<RemoteTemplatePackage> remotePackages;
    private RelativeLayout captionEditLayout;
    private GridView listGrid;
    private WatermarkView watermarkView;
    private FontFamilyAdapter fontAdapter2;
    private GridView elementGridView;
    private List<FontItem> fontItems2;
    private GridView normalWatermarkGrid;
    private RadioGroup langRadioGroup;
    private WatermarkAdapter effectAdapter;
    private ConstraintLayout bottomPanel2;
    private CountDownTimer countDownTimer;
    private WatermarkAdapter vipWatermarkAdapter;
    private LinkedList<FontItem> recentFonts;
    private EditCaptionContract.CaptionEditPresenterView presenter;
    private ImageButton clearInputButton;
    private GridView colorGrid;
    private View captionInfoView;
    private int selectedIndex;
    private long duration;
    private CaptionItem editingCaption;
    private Dialog loadingDialog2;
    private boolean startReturn;
    private Dialog exportDialog2;
    private int currentItemIndex;
    private MusicalTextColorAdapter alignAdapter;
    private int captionIndex;
    private MusicalTextColorSecondaryAdapter colorAdapter2;
    private List<CaptionItem> captionItems;
    private int effectIndex;
    private int colorIndex;
    private int musicalDownColor;
    private EffectCaptionTextView effectTextView;
    private View rootView;
    private EffectCaptionTextView effectBottomView;
    private CaptionTextView captionText;
    private CaptionTextView dragCaptionText;
    private LinearLayout editLayout;
    private ImageView fullScreenIcon;
    private List<MusicalTextColorItem> musicalColors;
    private SeekBar progressSeekBar;
    private LinearLayout styleLayout;
    private List<MusicalTextColorItem> colorItems2;
    private LinearLayout effectPanel2;
    private LinearLayout effectSwapPanel;
    private PreviewEffectDialog previewEffectDialog;
    private int currentEditIndex = -1;
    private int pendingItemIndex = -1;

    public static void updateStyleIndex(EditCaptionFragment f, int index) {
        f.applyStyleIndex(index);
    }

    public static Dialog getProgressDialog(EditCaptionFragment f) {
        return f.exportDialog2;
    }

    public static int getFontIndex(EditCaptionFragment f) {
        return f.colorIndex;
    }

    /**
     * Hides at most one editing panel: the first visible one in the order caption edit, style,
     * effect, text edit. Its view id is stored in currentEditIndex; if none was visible it stays
     * -1. Panels become INVISIBLE, not GONE, so they keep their layout space.
     */
    private void hideAllPanels() {
        // The reset comes before the context check, so a detached fragment still ends with
        // currentEditIndex at -1 and all views untouched.
        currentEditIndex = -1;
        if (getContext() == null) return;
        if (captionEditLayout.getVisibility() == View.VISIBLE) {
            currentEditIndex = captionEditLayout.getId();
            captionEditLayout.setVisibility(View.INVISIBLE);
            // The watermark highlight is cleared only while its item is not hidden.
            if (!watermarkView.getWaterItem().isHide()) {
                watermarkView.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            }
        } else if (styleLayout.getVisibility() == View.VISIBLE) {
            currentEditIndex = styleLayout.getId();
            styleLayout.setVisibility(View.INVISIBLE);
        } else if (effectPanel2.getVisibility() == View.VISIBLE) {
            currentEditIndex = effectPanel2.getId();
            effectPanel2.setVisibility(View.INVISIBLE);
        } else if (editLayout.getVisibility() == View.VISIBLE) {
            currentEditIndex = editLayout.getId();
            editLayout.setVisibility(View.INVISIBLE);
            captionText.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            captionTextView.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        }
        // These steps run whichever panel was hidden, even when none was: full-screen layout, no
        // red highlight on either effect view, bottom panel gone, play button shown.
        applyFullScreenLayout();
        effectBottomView.setRedBackground(false);
        effectTextView.setRedBackground(false);
        bottomPanel2.setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_full_player_play).setVisibility(View.VISIBLE);
        fullScreenIcon.setVisibility(View.GONE);
    }

    private void clearWatermarkSelection() {
        // GridView reports only the item views it currently holds, so only those icons are
        // deselected; items without a view are left as they are.
        for (int i = 0; i < elementGridView.getChildCount(); i++) {
            ((ImageView) elementGridView.getChildAt(i).findViewById(R.id.watermark_icon)).setSelected(false);
        }
        for (int i = 0; i < normalWatermarkGrid.getChildCount(); i++) {
            ((ImageView) normalWatermarkGrid.getChildAt(i).findViewById(R.id.watermark_icon)).setSelected(false);
        }
    }

    public static void refreshEditState(EditCaptionFragment e) {
        e.applyEffectConfig();
    }

    public static CaptionStyleAdapter getStyleAdapter(EditCaptionFragment f) {
        return f.adapter;
    }

    public static int setFontIndex(EditCaptionFragment f, int x) {
        f.colorIndex = x;
        return x;
    }

    private void hideKeyboard() {
        // Needs an attached activity. The decor view's token stands for the whole window, so the
        // keyboard closes whichever field had focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    public static PreviewEffectDialog getEffectDialog(EditCaptionFragment f) {
        return f.previewEffectDialog;
    }

    public static List getCaptionItems(EditCaptionFragment f) {
        return f.captionItems;
    }

    public static int getStrokeIndex(EditCaptionFragment f) {
        return f.musicalDownColor;
    }

    private void setupBottomBar() {
        // The batch-edit tip needs all three: selectedIndex 1, duration over 120000, and a stored
        // tip count below 1.
        if (selectedIndex == 1 && duration > 120000 && UserSession.getInstance(Application.instance).getLong("PREF_BAR_BATCH_EDIT_TIP_CNT") < 1) {
            rootView.findViewById(R.id.iv_bar_batch_edit_tip).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.iv_bar_batch_edit_tip).setVisibility(View.GONE);
        }
        // On a long, "<= 0" is the same test as "< 1" above; each tip shows only while its own
        // stored count is zero or negative.
        if (isLyricStyleType(selectedIndex) && UserSession.getInstance(Application.instance).getLong("PREF_BAR_EFFECT_TIP_CNT") <= 0) {
            rootView.findViewById(R.id.iv_bar_effect_tip).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.iv_bar_effect_tip).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.layout_bar_video_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickVideoEditBtn");
                resetPreview(EditCaptionFragment.this);
            }
        });

        rootView.findViewById(R.id.layout_bar_batch_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetEditorState(EditCaptionFragment.this);
            }
        });

        rootView.findViewById(R.id.layout_bar_add_caption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCaptionPanels(EditCaptionFragment.this);
            }
        });

        // Returns false so the event still reaches the click listener; the touch listener only
        // adds the press animation on ACTION_DOWN.
        rootView.findViewById(R.id.layout_bar_add_caption).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    getRootView(EditCaptionFragment.this).findViewById(R.id.iv_bar_add_caption).startAnimation(AnimationUtils.loadAnimation(Application.instance, R.anim.anim_bar_add_caption));
                }
                return false;
            }
        });

        rootView.findViewById(R.id.layout_bar_edit_caption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout(EditCaptionFragment.this);
            }
        });

        rootView.findViewById(R.id.layout_bar_edit_caption).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    getRootView(EditCaptionFragment.this).findViewById(R.id.iv_bar_edit_caption).startAnimation(AnimationUtils.loadAnimation(Application.instance, R.anim.anim_bar_add_caption));
                }
                return false;
            }
        });

        initTemplateViews();
        ivPanelIcon = (ImageView) rootView.findViewById(R.id.iv_bar_tmpl_tip);
        rootView.findViewById(R.id.layout_bar_tmpl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboardPanel(EditCaptionFragment.this);
            }
        });

        setupEffectPanels();

        // When the bilingual option is checked, ACTION_UP is consumed (returns true), so
        // refreshCaptionGrid runs and the click listener below never fires. In every other case
        // the click goes on to refreshCaptionStyles.
        rootView.findViewById(R.id.layout_bar_effect).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && EditCaptionFragment.getOrientationGroup(EditCaptionFragment.this).getCheckedRadioButtonId() == R.id.rb_show_bilingual) {
                    refreshCaptionGrid(EditCaptionFragment.this);
                    return true;
                }
                return false;
            }
        });
        rootView.findViewById(R.id.layout_bar_effect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCaptionStyles(EditCaptionFragment.this);
            }
        });
    }

    private void updateTemplateSelection() {
        // Checks every item equal to checkedTemplate and unchecks the rest. While the effect type
        // is translation, nothing stays checked.
        for (int i = 0; i < templateItems.size(); i++) {
            if (templateItems.get(i).equals(checkedTemplate)) {
                fontGridView.setItemChecked(i, !hasEffectTypeTranslation());
            } else {
                fontGridView.setItemChecked(i, false);
            }
        }
    }

    public static int getStylePosition(EditCaptionFragment f) {
        return f.currentItemIndex;
    }

    /**
     * The static setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static List setCaptionItems(EditCaptionFragment f, List items) {
        f.captionItems = items;
        return items;
    }

    public static int setStrokeIndex(EditCaptionFragment f, int x) {
        f.musicalDownColor = x;
        return x;
    }

    // Loads package "0" into both template grids.
    private void selectDefaultTemplatePackages() {
        showTemplatePackage("0", fontGridView, mStyleAdapter);
        showTemplatePackage("0", itemGrid, itemGridAdapter);
    }

    private void updateItemTemplateSelection() {
        // With no items loaded, the item grid's check state is left unchanged.
        if (itemGridAdapter.getItems() != null) {
            List<TemplateItem> list = itemGridAdapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(currentTemplate)) {
                    // Same rule as the style grid, but against currentTemplate and the item-level
                    // translation test.
                    itemGrid.setItemChecked(i, !hasItemEffectTypeTranslation());
                } else {
                    itemGrid.setItemChecked(i, false);
                }
            }
        }
    }

    public static CaptionItem setEditingCaption(EditCaptionFragment f, CaptionItem item) {
        f.editingCaption = item;
        return item;
    }

    public static boolean setStartReturn(EditCaptionFragment f, boolean value) {
        f.startReturn = value;
        return value;
    }

    public static List getDstLangs(EditCaptionFragment f) {
        return f.dstLangs;
    }

    public static GridView getItemGrid(EditCaptionFragment f) {
        return f.itemGrid;
    }

    /**
     * Each package view in packageContainer carries one of these as its tag; the click handlers
     * and the refresh loop cast every child's tag to this type.
     */
    public static class PackageTag {

        private String packageId;
        // true while the package is only available remotely
        private boolean enabled;

        public PackageTag(String packageId, boolean enabled) {
            this.packageId = packageId;
            this.enabled = enabled;
        }

        public static String getPackageId2(PackageTag e) {
            return e.packageId;
        }

        public static boolean isEnabled(PackageTag e) {
            return e.enabled;
        }

        public static boolean setEnabled2(PackageTag e, boolean a2) {
            e.enabled = a2;
            return a2;
        }
    }

    /**
     * With a target package, only the matching entry is updated in place. With null, the whole
     * package row is rebuilt from the local and remote lists.
     */
    private void refreshTemplatePackages(RemoteTemplatePackage targetPackage) {
        templatePackages = TemplateManager.getInstance().getTemplatePackages();
        if (targetPackage != null) {
            for (int i = 0, total = packageContainer.getChildCount(); i < total; i++) {
                PackageTag tag = (PackageTag) packageContainer.getChildAt(i).getTag();
                // Tag ids are strings, so the numeric remote id is turned into text to compare.
                // Remote tags are built with String.valueOf, which gives the same text.
                if (PackageTag.getPackageId2(tag).equals("" + targetPackage.getId())) {
                    // The entry stays in its position but is now marked as not remote. Its
                    // listener is replaced so a click applies the package instead of loading it.
                    PackageTag.setEnabled2(tag, false);
                    packageContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The id is read from the clicked view's tag at click time, not
                            // captured when the listener is set.
                            PackageTag tag = (PackageTag) view.getTag();
                            // Choice of grid and adapter: the item grid with its adapter while the
                            // source config view is shown, otherwise the style grid with the
                            // destination-language adapter.
                            if (getSourceConfig(EditCaptionFragment.this).isShown()) {
                                applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId2(tag), getItemGrid(EditCaptionFragment.this), getStyleAdapter2(EditCaptionFragment.this));
                            } else {
                                applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId2(tag), getStyleGrid(EditCaptionFragment.this), getDstLangGridAdapter(EditCaptionFragment.this));
                            }
                        }
                    });
                }
            }
        } else {
            // Clears every child, including remote entries, so the row always matches the current
            // lists.
            packageContainer.removeAllViewsInLayout();
            for (int i = 0; i < templatePackages.size(); i++) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_template_package, packageContainer, false);
                // Local entries are tagged with enabled false; only remote entries start with
                // true.
                layout.setTag(new PackageTag(templatePackages.get(i).getId(), false));
                layout.setSelected(false);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PackageTag tag = (PackageTag) view.getTag();
                        if (getSourceConfig(EditCaptionFragment.this).isShown()) {
                            applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId2(tag), getItemGrid(EditCaptionFragment.this), getStyleAdapter2(EditCaptionFragment.this));
                        } else {
                            applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId2(tag), getStyleGrid(EditCaptionFragment.this), getDstLangGridAdapter(EditCaptionFragment.this));
                        }
                    }
                });
                // Icons load through Glide from each package's icon path; the view is added
                // whether or not the image has loaded yet.
                Glide.with(layout).w().load(templatePackages.get(i).getIconPath()).into((ImageView) layout.findViewById(R.id.iv_template_package_icon));
                packageContainer.addView(layout);
            }

            // Remote packages not yet available locally go after the first local package
            for (int i = 0, j = 1; remotePackages != null && i < remotePackages.size(); i++) {
                RemoteTemplatePackage package1 = remotePackages.get(i);
                // Remote packages already present locally are skipped, so no package appears
                // twice.
                if (!TemplateManager.getInstance().hasLocalPackage(String.valueOf(package1.getId()))) {
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_remote_template_package, packageContainer, false);
                    layout.setTag(new PackageTag(String.valueOf(remotePackages.get(i).getId()), true));
                    layout.setSelected(false);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PackageTag tag = (PackageTag) view.getTag();
                            if (getSourceConfig(EditCaptionFragment.this).isShown()) {
                                // Remote entries load the theme grid for the chosen grid rather
                                // than applying the package directly.
                                loadThemeGrid(EditCaptionFragment.this, PackageTag.getPackageId2(tag), getItemGrid(EditCaptionFragment.this));
                            } else {
                                loadThemeGrid(EditCaptionFragment.this, PackageTag.getPackageId2(tag), getStyleGrid(EditCaptionFragment.this));
                            }
                        }
                    });
                    ANImageView imageView = layout.findViewById(R.id.iv_template_package_icon);
                    imageView.setImageUrl(remotePackages.get(i).getIconUrl());
                    packageContainer.addView(layout, j++);
                }
            }
        }
    }

}

package cn.norvofen.caption.activities.editcaption;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.VipActivity;
import cn.norvofen.caption.ass.effect.AssEffectRenderer;
import cn.norvofen.caption.adapters.WatermarkAdapter;
import cn.norvofen.caption.extendview.CaptionOverlayView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.TipsDialog;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.FontFamilyEntity;
import cn.norvofen.caption.models.FontItem;
import cn.norvofen.caption.models.KaraokeItem;
import cn.norvofen.caption.models.MusicalTextColorItem;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.WatermarkItem;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import cn.norvofen.caption.utils.WatermarkManager;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.CaptionStyleSource;

import com.androidnetworking.widget.ANImageView;
import java.util.List;

/**
 * Caption editing screen: keeps two parallel caption styles, one driving mCaptionTextView with
 * mCurrentTemplate and mCaptionConfig, the other driving mCaptionText with mTemplate2 and
 * mCaptionConfig2, plus the watermark and VIP prompt panels.
 */
public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {

    private View mBottomPanel;
    private View mTopPanel;
    private Dialog progressDialog;
    private CaptionTextView mCaptionTextView;
    private CaptionTextView mBottomCaptionText;
    private TemplateItem mCurrentTemplate;
    private int mTemplateIndex;
    private int mFontIndex;
    private CaptionConfigEntity mCaptionConfig;
    private TemplateItem mTemplate2;
    private FontFamilyAdapter mFontAdapter;
    private CaptionConfigEntity mCaptionConfig2;
    private List<FontItem> mFontItems;
    private AssEffectRenderer mAssEffectRenderer;
    private RelativeLayout mWatermarkPanel;
    private GridView mTemplateGridView;
    private EditText mTextInputEdit;
    private CheckBox mAlwaysShowWatermark;
    private FontFamilyAdapter mFontAdapter2;
    private GridView mVipWatermarkGrid;
    private List<FontItem> mFontItems2;
    private GridView mWatermarkGrid;
    private WatermarkAdapter vipWatermarkAdapter;
    private WatermarkAdapter effectAdapter;
    private CaptionEditPresenter.Presenter presenter;
    private long mWorksId;
    private CaptionItem mCurrentCaption;
    private int mCurrentPosition;
    private long mCaptionId;
    private Dialog mWaitingDialog;
    private CaptionOverlayView mDragIndicatorView;
    private Dialog mProgressDialog2;
    private Dialog mRecognizingDialog;
    private Dialog mProgressDialog;
    private int mCaptionTop;
    private KaraokeAdapter mKaraokeAdapter;
    private int mSelectedIndex;
    private CaptionView mCaptionView;
    private TextColorAdapter mTextColorAdapter;
    private List<KaraokeItem> mKaraokeItems;
    public CaptionStyleSource mCaptionStyleSource;
    private long mWidthHeightMode;
    private int mDragStartBottomGap;
    private long mAlignMode;
    private int mColorIndex;
    private TextView mTitleView;
    private TipsDialog mVipTipsDialog;
    private CaptionTextView mCaptionText;
    private CaptionTextView mBottomSourceCaptionText;
    private LinearLayout mLeftToolsLayout;
    private LinearLayout mRightToolsLayout;
    private RelativeLayout mFontPanelLayout;
    private List<MusicalTextColorItem> mColorItems;
    private boolean mUseHigherPriority = false;
    /**
     * -1 means no edit index is set.
     */
    private int mCurrentEditIndex = -1;
    private int[] mPosition = new int[2];
    private final int mLayoutMode;
    private boolean mWatermarkEnabled;
    private boolean mShowDialog;
    private int mMovedBottomGap;

    public class TemplatePackageTag {

        private String packageId;
        private boolean enabled;

        public TemplatePackageTag(String packageId, boolean enabled) {
            this.packageId = packageId;
            this.enabled = enabled;
        }

        public static String getPackageId(TemplatePackageTag tag) {
            return tag.packageId;
        }

        public static boolean isEnabled(TemplatePackageTag tag) {
            return tag.enabled;
        }

        /**
         * Returns the value just stored, not the previous one.
         */
        public static boolean setEnabled(TemplatePackageTag tag, boolean enabled) {
            tag.enabled = enabled;
            return enabled;
        }
    }

    public class TemplateIconAdapter extends BaseAdapter {

        private Context context;

        private List<String> urls;

        public TemplateIconAdapter(Context context) {
            this.context = context;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;

            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // Inflated against the grid without attaching, so the grid's layout params apply
                // and the adapter returns the view itself.
                view = layoutInflater.inflate(R.layout.item_remote_template_item,
                        getTemplateGridView(EditCaptionFragment.this), false);
            }
            ANImageView imageView = view.findViewById(R.id.item_icon);
            imageView.setImageUrl(urls.get(position));

            // Clears any tag a recycled cell carried from earlier use.
            view.setTag(null);

            return view;
        }
    }

    private void refreshCaptionTexts() {
        if (mCurrentCaption != null) {
            setEditBarVisibility(false, true);
            // Single-line templates get every newline stripped, so "a\nb" shows as "ab"; the S
            // text uses mTemplate2 and the T text below uses mCurrentTemplate.
            if (mTemplate2.isSingleLine()) {
                mCaptionText.setCaptionText(mCurrentCaption.getS().replaceAll("\n", ""));
            } else {
                mCaptionText.setCaptionText(mCurrentCaption.getS());
            }

            if (mCaptionConfig2.isShown()) {
                mCaptionText.requestLayout();
            }

            if (mCurrentTemplate.isSingleLine()) {
                mCaptionTextView.setCaptionText(mCurrentCaption.getT().replaceAll("\n", ""));
            } else {
                mCaptionTextView.setCaptionText(mCurrentCaption.getT());
            }

            if (mCaptionConfig.isShown()) {
                mCaptionTextView.setCaptionText(mCurrentCaption.getT());
                mCaptionTextView.requestLayout();
            }

        } else {
            setEditBarVisibility(true, false);
            mCaptionText.setCaptionText("");
            mCaptionTextView.setCaptionText("");
        }
        // Runs whether or not a caption is selected, so the status text follows every refresh.
        if (hasEffectTypeVideo() || hasEffectTypeTranslation()) {
            applyStatusText(mAssEffectRenderer.getStatusText());
        }
    }

    public static CaptionOverlayView getOverlayView(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mDragIndicatorView;
    }

    public static void refreshSettings(EditCaptionFragment editCaptionFragment) {
        editCaptionFragment.updateLayoutForVideoSize();
    }

    public static TipsDialog getVipTipsDialog(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mVipTipsDialog;
    }

    public static FontFamilyAdapter getSecondaryFontAdapter(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mFontAdapter2;
    }

    private void initWatermarkPanel() {

        mWatermarkGrid = mWatermarkPanel.findViewById(R.id.gridview_normal_watermark);
        mVipWatermarkGrid = mWatermarkPanel.findViewById(R.id.gridview_vip_watermark);
        mTextInputEdit = mWatermarkPanel.findViewById(R.id.et_watermark_content);
        mAlwaysShowWatermark = mWatermarkPanel.findViewById(R.id.cb_always_show_watermark);

        final List<WatermarkItem> watermarks = WatermarkManager.getInstance().getNormalWatermarks();
        final List<WatermarkItem> vipWatermarkItems = WatermarkManager.getInstance().getVipWatermarks();

        effectAdapter = new WatermarkAdapter(getActivity(), watermarks);
        mWatermarkGrid.setAdapter(effectAdapter);
        setGridHeight(mWatermarkGrid);

        vipWatermarkAdapter = new WatermarkAdapter(getActivity(), vipWatermarkItems);
        mVipWatermarkGrid.setAdapter(vipWatermarkAdapter);
        setGridHeight(mVipWatermarkGrid);

        // The flag is written only when watermark settings exist; with no settings the checkbox
        // toggles visually and nothing is stored or tracked.
        mAlwaysShowWatermark.setOnCheckedChangeListener((compoundButton, isOn) -> {
            if (getWatermarkSettings(EditCaptionFragment.this) != null) {
                getWatermarkSettings(EditCaptionFragment.this).setAlwaysShowWatermark(isOn);
                if (isOn) {
                    AnalyticsTracker.onEvent("checkShowWatermarkThroughout");
                } else {
                    AnalyticsTracker.onEvent("checkShowWatermarkThroughoutCancel");
                }
            }
        });

        // The click position i indexes the same list the adapter was built from, so both must keep
        // the same order.
        mWatermarkGrid.setOnItemClickListener((adapterView, view, i, l) -> {
            WatermarkItem item = watermarks.get(i);
            refreshPreview(EditCaptionFragment.this);
            view.findViewById(R.id.watermark_icon).setSelected(true);
            getStyleAdapter3(EditCaptionFragment.this).setSelectedPosition(i);
            showWatermarkItem(EditCaptionFragment.this, item);
            getWatermarkSettings(EditCaptionFragment.this).setWatermarkId(item.getId());
            setBusyState(EditCaptionFragment.this, item.isEditable());
        });


        mVipWatermarkGrid.setOnItemClickListener((adapterView, view, i, l) -> {

            // The VIP click reads resources through the activity, so it bails out once the
            // fragment is detached.
            if (getActivity() == null) {
                return;
            }

            WatermarkItem item = vipWatermarkItems.get(i);

            if (!DynamicLyricSupport.isVip()) {

                // The clicked view, position and row id are stored before the prompt is shown; the
                // prompt's buttons only log and dismiss, so nothing is selected for a non-VIP
                // user.
                EditCaptionFragment.setOverlayView(EditCaptionFragment.this, view);
                EditCaptionFragment.setSelectedLangIndex(EditCaptionFragment.this, i);
                EditCaptionFragment.setPendingSeekTime(EditCaptionFragment.this, l);
                AnalyticsTracker.onEvent("showBuyVipFromWatermark");

                // One specific watermark id gets its own prompt text; every other VIP watermark
                // shares the generic one.
                if (item.getId() == 200001) {
                    EditCaptionFragment.getVipTipsDialog(EditCaptionFragment.this)
                            .setContent(getActivity().getResources().getText(R.string.text_open_vip_non_watermark));
                    EditCaptionFragment.getVipTipsDialog(EditCaptionFragment.this).show();
                } else {
                    EditCaptionFragment.getVipTipsDialog(EditCaptionFragment.this)
                            .setContent(getActivity().getResources().getText(R.string.text_open_vip_belong_watermark));
                    EditCaptionFragment.getVipTipsDialog(EditCaptionFragment.this).show();
                }

            } else {
                refreshPreview(EditCaptionFragment.this);
                boolean fontExists = FontManager.getInstance().isFontDownloaded(getActivity(), item.getForeground().getFontId());
                // A downloaded font shows the watermark at once; otherwise a spinner is shown on
                // the cell and the presenter downloads the font, with this item marked as the one
                // downloading.
                if (fontExists) {
                    view.findViewById(R.id.watermark_icon).setSelected(true);
                    showWatermarkItem(EditCaptionFragment.this, item);
                } else {
                    view.findViewById(R.id.font_download_loading).setVisibility(View.VISIBLE);
                    FontItem fontItem = FontManager.getInstance().getFontItem(getActivity(), item.getForeground().getFontId());
                    getFontAdapter3(EditCaptionFragment.this).setDownloadingItem(item);
                    getPresenter(EditCaptionFragment.this).downloadWatermarkFont(item, fontItem);
                }
                // Selection and watermark id are recorded before any font download completes, so
                // they already point at the new item while the download runs.
                getFontAdapter3(EditCaptionFragment.this).setSelectedPosition(i);
                getWatermarkSettings(EditCaptionFragment.this).setWatermarkId(item.getId());
                setBusyState(EditCaptionFragment.this, item.isEditable());
            }
        });

        mWatermarkPanel.findViewById(R.id.iv_save_edit_video).setOnClickListener(view -> onActionCodeReceived(2));

        mTextInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getWatermarkView(EditCaptionFragment.this).setText(charSequence.toString());
                getSecondWatermarkView(EditCaptionFragment.this).setText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                getWatermarkView(EditCaptionFragment.this).setText(editable.toString());
                getSecondWatermarkView(EditCaptionFragment.this).setText(editable.toString());

                // The clear button is visible exactly when the field is non-empty.
                if (editable.length() == 0) {
                    getOverlayLayout(EditCaptionFragment.this).findViewById(R.id.ib_clear_input).setVisibility(View.GONE);
                } else {
                    getOverlayLayout(EditCaptionFragment.this).findViewById(R.id.ib_clear_input).setVisibility(View.VISIBLE);
                }

                // Content is stored only when watermark settings exist.
                if (getWatermarkSettings(EditCaptionFragment.this) != null) {
                    getWatermarkSettings(EditCaptionFragment.this).setContent(editable.toString());
                }
            }
        });

        // Setting the text to "" also fires the watcher, which hides the button and stores empty
        // content when settings exist.
        mWatermarkPanel.findViewById(R.id.ib_clear_input).setOnClickListener(view -> {
            getTranslationEditText(EditCaptionFragment.this).setText("");
            getOverlayLayout(EditCaptionFragment.this).findViewById(R.id.ib_clear_input).setVisibility(View.GONE);
        });

    }

    public static void applyEditingState(EditCaptionFragment editCaptionFragment, boolean editing) {
        editCaptionFragment.setEditing(editing);
    }

    public static LinearLayout getLeftToolsLayout(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mLeftToolsLayout;
    }

    public static void setFontFamilyById(EditCaptionFragment editCaptionFragment, long fontFamilyId) {
        editCaptionFragment.applyPrimaryFont(fontFamilyId);
    }

	private void showLoadingDialog2() {
        if (getActivity() == null) {
            return;
        }

        // Only builds the dialog, it does not show it; not cancelable by touch or back, so it
        // closes only when code dismisses it.
        mProgressDialog = new Dialog(getActivity());
        mProgressDialog.setContentView(R.layout.dialog_loading_with_tips);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    private void applyPrimaryFont(final long fontId) {
        // ends at the list size when no font matches
        int position;
        // Linear search that stops at the first matching id; when nothing matches, position equals
        // mFontItems2.size(), and that out-of-list value is what the adapter receives.
        for (position = 0; position < mFontItems2.size() && mFontItems2.get(position).getId() != fontId; position++) {
        }

        FontFamilyAdapter.selectPosition(mFontAdapter2, position);

        mCaptionConfig2.setFontFamilyId(fontId);
        FontFamilyEntity fontEntity = FontManager.getInstance().getFontFamily(getContext(), fontId);
        if (fontEntity != null) {
            mCaptionConfig2.setFontFamilyName(fontEntity.getName());
        }

        // Id 0 always gets the fixed default family name, even if FontManager returned an entity
        // for it.
        if (fontId == 0) {
            mCaptionConfig2.setFontFamilyName("Alibaba PuHuiTi B");
        }

        mCaptionText.setFontFamily(fontId);
        mBottomSourceCaptionText.setFontFamily(fontId);

        // The renderer receives the secondary config only while the primary config is hidden, so a
        // visible primary style is not overwritten by this call.
        if (!mCaptionConfig.isShown()) {
            mAssEffectRenderer.updateCaptionStyle((int) mAlignMode, mCaptionConfig.isShown(), mCaptionConfig2);
        }
    }

    public static boolean isSaving(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mUseHigherPriority;
    }

    public static RelativeLayout getFontPanelLayout(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mFontPanelLayout;
    }

    public static void bindWatermarkView(EditCaptionFragment editCaptionFragment, View view) {
        editCaptionFragment.showFontDownloadLoading(view);
    }

    private void showNetworkUnstainableDialog() {
        if (getActivity() == null) {
            return;
        }

        mProgressDialog2 = new Dialog(getActivity());
        mProgressDialog2.setContentView(R.layout.dialog_network_unstainable);
        mProgressDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mProgressDialog2.setCanceledOnTouchOutside(false);
        mProgressDialog2.setCancelable(false);
        mProgressDialog2.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // The activity is finished before the dialog is dismissed; the null check above
                // skips both once the fragment is detached.
                getActivity().finish();
                getSecondaryDialog(EditCaptionFragment.this).dismiss();
            }
        });
    }

    private void applySecondaryFont(final long fontId) {

        if (null == mFontItems) {
            return;
        }

        // ends at the list size when no font matches
        int position = 0;
        // With zero or one font the search is skipped and position stays 0; otherwise a missing id
        // leaves position at mFontItems.size().
        if (mFontItems.size() > 1) {
            for (; position < mFontItems.size() && mFontItems.get(position).getId() != fontId; position++) {
            }
        }

        // The adapter must be refreshed explicitly here, unlike applyPrimaryFont, so the grid
        // redraws the new selection.
        FontFamilyAdapter.selectPosition(mFontAdapter, position);
        mFontAdapter.notifyDataSetChanged();

        mCaptionConfig.setFontFamilyId(fontId);

        FontFamilyEntity fontEntity = FontManager.getInstance().getFontFamily(Application.instance, fontId);
        if (fontEntity != null) {
            mCaptionConfig.setFontFamilyName(fontEntity.getName());
        }

        if (fontId == 0) {
            mCaptionConfig.setFontFamilyName("Alibaba PuHuiTi B");
        }

        mCaptionTextView.setFontFamily(fontId);
        mBottomCaptionText.setFontFamily(fontId);

        // Mirror of applyPrimaryFont: the primary config reaches the renderer only while it is
        // shown.
        if (mCaptionConfig.isShown()) {
            mAssEffectRenderer.updateCaptionStyle((int) mAlignMode, mCaptionConfig.isShown(), mCaptionConfig);

        }
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setSaving(EditCaptionFragment editCaptionFragment, boolean useHigherPriority) {
        editCaptionFragment.mUseHigherPriority = useHigherPriority;
        return useHigherPriority;
    }

    public static LinearLayout getRightToolsLayout(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mRightToolsLayout;
    }

    /**
     * Returns mFontItems, not mFontItems2, despite the name.
     */
    public static List getFontItems2(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mFontItems;
    }

    private void initVipTipsDialog() {
        mVipTipsDialog = new TipsDialog(getActivity(), R.layout.dialog_warm_tips_with_cancel);
        mVipTipsDialog.setLeftText(R.string.cancel);
        mVipTipsDialog.setRightText(R.string.label_open_vip);
        mVipTipsDialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is chosen by comparing the dialog's current content with string
                // resources, so content set before show must be exactly one of these strings; any
                // other content logs nothing.
                if (getString(R.string.label_language_need_vip).equals(getVipTipsDialog(EditCaptionFragment.this).getContent())) {
                    AnalyticsTracker.onEvent("clickVipFromTranslationPage");
                } else if (getString(R.string.text_open_vip_non_watermark).equals(getVipTipsDialog(EditCaptionFragment.this).getContent())
                        || getString(R.string.text_open_vip_belong_watermark).equals(getVipTipsDialog(EditCaptionFragment.this).getContent())) {
                    AnalyticsTracker.onEvent("clickVipFromWatermark");
                }
                // The VIP screen is started first, then the prompt is dismissed.
                startActivity(new Intent(getActivity(), VipActivity.class));
                getVipTipsDialog(EditCaptionFragment.this).dismiss();
            }
        });
        // Left button and close icon log the same events and only dismiss.
        mVipTipsDialog.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getString(R.string.label_language_need_vip).equals(getVipTipsDialog(EditCaptionFragment.this).getContent())) {
                    AnalyticsTracker.onEvent("clickCloseFromTranslationPage");
                } else if (getString(R.string.text_open_vip_non_watermark).equals(getVipTipsDialog(EditCaptionFragment.this).getContent())
                        || getString(R.string.text_open_vip_belong_watermark).equals(getVipTipsDialog(EditCaptionFragment.this).getContent())) {
                    AnalyticsTracker.onEvent("clickCloseFromWatermark");
                }
                getVipTipsDialog(EditCaptionFragment.this).dismiss();
            }
        });
        mVipTipsDialog.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getString(R.string.label_language_need_vip).equals(getVipTipsDialog(EditCaptionFragment.this).getContent())) {
                    AnalyticsTracker.onEvent("clickCloseFromTranslationPage");
                } else if (getString(R.string.text_open_vip_non_watermark).equals(getVipTipsDialog(EditCaptionFragment.this).getContent())
                        || getString(R.string.text_open_vip_belong_watermark).equals(getVipTipsDialog(EditCaptionFragment.this).getContent())) {
                    AnalyticsTracker.onEvent("clickCloseFromWatermark");
                }
                getVipTipsDialog(EditCaptionFragment.this).dismiss();
            }
        });
    }

    public static void resetEditorState(EditCaptionFragment editCaptionFragment) {
        editCaptionFragment.openBatchEdit();
    }

    public static void handleItemSelection(EditCaptionFragment editCaptionFragment, View view, boolean saving, long addFrameDuration) {
        editCaptionFragment.animateCaptionPanel(view, saving, addFrameDuration);
    }

    public static View getBottomPanel(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mBottomPanel;
    }

    public static int getCurrentPosition(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mCurrentPosition;
    }

    private void showRecognizingDialog() {
        if (getActivity() == null) {
            return;
        }

        // Same pattern as the network dialog: only the button closes it, and it finishes the
        // activity.
        mRecognizingDialog = new Dialog(getActivity());
        mRecognizingDialog.setContentView(R.layout.dialog_server_recognizing);
        mRecognizingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mRecognizingDialog.setCanceledOnTouchOutside(false);
        mRecognizingDialog.setCancelable(false);
        mRecognizingDialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
                getProgressDialog(EditCaptionFragment.this).dismiss();
            }
        });
    }

    public static List getColorItems(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mColorItems;
    }

    public static int getCurrentEditIndex(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mCurrentEditIndex;
    }

    public static View getTopPanel(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mTopPanel;
    }

    /**
     * Returns mFontAdapter; the mFontAdapter2 accessor is getSecondaryFontAdapter.
     */
    public static FontFamilyAdapter getFontAdapter2(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.mFontAdapter;
    }

    /**
     * Reuses the loading layout with translating text; like the other builders it does not show
     * the dialog.
     */
    private void showTranslatingDialog() {
        progressDialog = new Dialog(getActivity());
        progressDialog.setContentView(R.layout.dialog_loading_with_tips);
        TextView tips = progressDialog.findViewById(R.id.tv_progress_action);
        tips.setText(R.string.text_caption_translating);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }
}

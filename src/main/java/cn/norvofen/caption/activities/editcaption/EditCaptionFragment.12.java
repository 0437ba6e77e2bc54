package cn.norvofen.caption.activities.editcaption;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.VipActivity;
import cn.norvofen.caption.adapters.CaptionStyleAdapter;
import cn.norvofen.caption.adapters.WatermarkAdapter;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.PreviewEffectDialog;
import cn.norvofen.caption.extendview.TimeLineView;
import cn.norvofen.caption.extendview.TipsDialog;
import cn.norvofen.caption.extendview.WatermarkView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.DynamicLyricItem;
import cn.norvofen.caption.models.MusicalTextColorItem;
import cn.norvofen.caption.models.WatermarkItem;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.ViewAnimationUtils;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import cn.norvofen.caption.utils.CaptionActionListener;

import com.androidnetworking.widget.ANImageView;
import com.google.android.exoplayer2.ui.PlayerView;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {

    private static final String LOG_TAG = "EditCaptionFragment";

    private static final int MODE_EDIT = 1;

    private static final int LYRIC_TYPE_STATIC = 2;

    private static final int DEBOUNCE_MS = 500;

    private CaptionStyleAdapter adapter;
    private int captionAreaHeight;
    private RadioGroup bilingualGroup;
    private Handler backgroundHandler;
    private CaptionTextView captionTextView;
    private List<DstLang> dstLangs;
    private int selectedSrcLang;
    private int fontStyleIndex;
    private CaptionConfigEntity captionConfig;
    private CaptionConfigEntity captionConfig2;
    private ColorListAdapter itemGridAdapter;
    private GridView itemGrid;
    private RelativeLayout captionEditLayout;
    private GridView templateGrid;
    private WatermarkView watermarkView;
    private WatermarkView dragWatermarkView;
    private EditText watermarkEditText;
    private TextView mFullTranslationButton;
    private CheckBox alwaysShowCheckBox;
    private ConstraintLayout rootLayout;
    private WatermarkAdapter vipWatermarkAdapter;
    private WatermarkAdapter watermarkAdapter;
    private CaptionEditPresenter.CaptionEditPresenterView presenter;
    private View overlayView;
    private long worksId;
    private CaptionItem currentCaption;
    private long pendingSeekTime;
    private long duration;
    private int dragStartX;
    private Dialog promotionDialog;
    private int dragStartY;
    private KaraokeAdapter colorAdapter;
    private WatermarkSettings watermarkSettings;
    private Dialog loadingDialog;
    private int currentItemIndex;
    private Dialog progressDialog;
    private int horizontalMargin;
    private int videoWidth;
    private int videoHeight;
    private TimeLineView timeLineView;
    private List<CaptionItem> captionItems;
    private RelativeLayout captionParentLayout;
    private CaptionHorizontalScrollView horizontalScrollView;
    private long currentPlayTime;
    private PlayerView playerView;
    private TipsDialog vipTipsDialog;
    private LinearLayout colorPanel;
    private PopupWindow popupWindow;
    private LinearLayout editLayout;
    private LinearLayout fontPanel;
    private int dragPadding;
    private LinearLayout translationPanel;
    private RelativeLayout bottomLayout;
    private List<MusicalTextColorItem> colorItems;
    private LinearLayout styleLayout;
    private List<MusicalTextColorItem> musicalColors;
    private LinearLayout effectLayout;
    private List<DynamicLyricItem> dynamicLyricItems;
    private LinearLayout captionPanel;
    private PreviewEffectDialog previewEffectDialog;
    private ImageButton actionButton;
    private int selectedColorIndex;
    private double captionScale = -1.0;
    private boolean captionHidden = false;
    private int[] location = new int[2];
    private int pendingIndex = -1;
    private int[] locationBuffer = new int[2];
    private boolean dirty = false;
    private int selectedLangIndex = -1;
    private int[] captionLocation = new int[2];
    private boolean hasShiftedEditLayout;
    private boolean hasShiftedWatermark;
    private int shiftOffset;
    @SuppressLint("HandlerLeak")
    private Handler mHandler;
    private Handler uiHandler;

    /**
     * Holds a package id with an enabled flag. It is read and written only through the static
     * helpers.
     */
    public class PackageTag {

        private String packageId;
        private boolean enabled;

        public PackageTag(String p, boolean e) {
            packageId = p;
            enabled = e;
        }

        public static String getPackageId2(PackageTag assTag) {
            return assTag.packageId;
        }

        public static boolean isEnabled(PackageTag assTag) {
            return assTag.enabled;
        }

        public static boolean setEnabled2(PackageTag assTag, boolean b) {
            return assTag.enabled = b;
        }
    }

    /**
     * Grid adapter that shows template icons loaded from URLs.
     */
    public class RemoteTemplateAdapter extends BaseAdapter {

        private List<String> urls;

        private Context context;

        public RemoteTemplateAdapter(Context context) {
            this.context = context;
        }

        /**
         * Must be called before the grid asks for the count, because getCount reads the list
         * directly.
         */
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
            if (convertView == null) {
                // The grid is passed as the parent only for layout params. attachToRoot is false
                // because the adapter returns the view itself.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_remote_template_item,
                        getStyleGrid(EditCaptionFragment.this), false);
            }
            ((ANImageView) convertView.findViewById(R.id.item_icon)).setImageUrl(urls.get(position));
            // Recycled views get their tag cleared, so no earlier value travels with them.
            convertView.setTag(null);
            return convertView;
        }
    }

    public static void hideKeyboard(EditCaptionFragment fragment) {
        fragment.hideKeyboard();
    }

    public static void setBusyState(EditCaptionFragment editCaptionFragment, boolean z2) {
        editCaptionFragment.setInputEnabled(z2);
    }

    private void scrollTimeLine(int scroll, float progress) {
        // Rounds up so a non-zero progress always scrolls at least 1 px. For example, a 1000 px
        // span at progress 0.3333 scrolls to 334.
        int target = (int) Math.ceil(scroll * progress);
        horizontalScrollView.scrollTo(target, 0);
    }

    private void applyWatermarkItem(WatermarkItem item) {
        // The white outline is only drawn while the edit layout is open and the item is not
        // hidden. Outside editing, the background is left as it is.
        if (captionEditLayout.getVisibility() == View.VISIBLE) {
            if (item.isHide()) {
                watermarkView.setBackground(null);
                dragWatermarkView.setBackground(null);
            } else {
                watermarkView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
                dragWatermarkView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
            }
        }
        // The display view and the drag-only view get the same style and font, so dragging shows
        // exactly what is rendered.
        watermarkView.setWatermarkStyle(item);
        watermarkView.setFontFamily(item.getForeground().getFontId());
        dragWatermarkView.setWatermarkStyle(item);
        dragWatermarkView.setFontFamily(item.getForeground().getFontId());
        watermarkView.requestLayout();
        watermarkView.invalidate();
        dragWatermarkView.requestLayout();
        dragWatermarkView.invalidate();

        // Keep the watermark inside the player and, if needed, move the player above the overlay
        watermarkView.post(new Runnable() {
            @Override
            public void run() {
                int[] playerLocation = new int[2];
                getPlayerView(EditCaptionFragment.this).getLocationInWindow(playerLocation);
                int[] watermarkLocation = new int[2];
                getWatermarkView(EditCaptionFragment.this).getLocationOnScreen(watermarkLocation);

                // This is the pixel gap between the player's bottom edge and the watermark's
                // bottom edge. The player is measured in window coordinates and the watermark in
                // screen coordinates.
                int distance = (playerLocation[1] + getPlayerView(EditCaptionFragment.this).getHeight()) - (watermarkLocation[1]) - getWatermarkView(EditCaptionFragment.this).getHeight();

                int dp = (int) (getWatermarkSettings(EditCaptionFragment.this).getMarginV() * getPlayerView(EditCaptionFragment.this).getHeight());

                // Re-pins the watermark when its height plus its stored vertical margin (a
                // fraction of player height, converted to px on the line above) would run past the
                // player, or when the measured gap is exactly 12 px.
                if (getWatermarkView(EditCaptionFragment.this).getHeight() + dp > getPlayerView(EditCaptionFragment.this).getHeight() || distance == 12) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(getCaptionLayout(EditCaptionFragment.this));
                    // In ConstraintSet, 3 is TOP and 4 is BOTTOM. Both sides are cleared first so
                    // the old vertical anchors cannot fight the new ones.
                    constraintSet.clear(R.id.tv_watermark_view, 3);
                    constraintSet.clear(R.id.tv_watermark_view, 4);
                    // The visible watermark is pinned to the player's bottom, while the drag-only
                    // copy is pinned to the player's top, each with a 12 px margin.
                    constraintSet.connect(R.id.tv_watermark_view, 4, R.id.caption_player_view, 4, 12);
                    constraintSet.clear(R.id.tv_watermark_for_drag_only, 3);
                    constraintSet.clear(R.id.tv_watermark_for_drag_only, 4);
                    constraintSet.connect(R.id.tv_watermark_for_drag_only, 3, R.id.caption_player_view, 3, 12);
                    constraintSet.applyTo(getCaptionLayout(EditCaptionFragment.this));

                    // The expression reduces to (playerHeight - watermarkHeight) / playerHeight,
                    // so the stored vertical margin becomes the watermark's top as a fraction of
                    // player height. For example, a 1000 px player and a 100 px watermark give
                    // 0.9.
                    double ratio = (double) (getPlayerView(EditCaptionFragment.this).getHeight() - 12 - getWatermarkView(EditCaptionFragment.this).getHeight() + 12) / getPlayerView(EditCaptionFragment.this).getHeight();
                    getWatermarkSettings(EditCaptionFragment.this).setMarginV(ratio);
                }

                if (getWatermarkView(EditCaptionFragment.this).getVisibility() == View.VISIBLE && getOverlayLayout(EditCaptionFragment.this).getVisibility() == View.VISIBLE) {
                    int[] overlayLocation = new int[2];
                    getOverlayLayout(EditCaptionFragment.this).getLocationInWindow(overlayLocation);
                    // This is true when the watermark's bottom is lower than the overlay's top, so
                    // the overlay would cover it. The player content is then anchored above the
                    // edit container, 12 px up.
                    if (watermarkLocation[1] + getWatermarkView(EditCaptionFragment.this).getHeight() > overlayLocation[1]) {
                        ConstraintSet constraintSet2 = new ConstraintSet();
                        constraintSet2.clone(getPlayerContentLayout(EditCaptionFragment.this));
                        constraintSet2.clear(R.id.layout_player_view_content, 4);
                        constraintSet2.connect(R.id.layout_player_view_content, 4, R.id.container_layout_edit_video, 3, 12);
                        constraintSet2.applyTo(getPlayerContentLayout(EditCaptionFragment.this));

                        ConstraintSet constraintSet3 = new ConstraintSet();
                        constraintSet3.clone(getCaptionLayout(EditCaptionFragment.this));
                        // Drops the player's top anchor and the guide line's top anchor so the
                        // player can follow the new bottom constraint set just above.
                        constraintSet3.clear(R.id.caption_player_view, 3);
                        constraintSet3.clear(R.id.horizontal_guide_line, 3);
                        constraintSet3.applyTo(getCaptionLayout(EditCaptionFragment.this));
                    }
                }
            }
        });
    }

    public static LinearLayout getColorPanel(EditCaptionFragment fragment) {
        return fragment.colorPanel;
    }

    public static RadioGroup getOrientationGroup(EditCaptionFragment fragment) {
        return fragment.bilingualGroup;
    }

    public static boolean isOverlayReady(EditCaptionFragment fragment) {
        return fragment.hasEffectTypeTranslation();
    }

    public static WatermarkAdapter getFontAdapter3(EditCaptionFragment fragment) {
        return fragment.vipWatermarkAdapter;
    }

    private void seekTimeLine(float progress) {
        if (timeLineView == null) {
            return;
        }
        // The scrollable span excludes the margin on both sides. For example, a 1200 px timeline
        // with 60 px margins gives 1080.
        int scroll = timeLineView.getTimeLineWidth() - horizontalMargin * 2;
        presenter.onScrollStart();
        presenter.onScroll(progress);
        // The scroll is posted so it runs after the presenter has handled the seek.
        horizontalScrollView.post(() -> scrollTimeLine(scroll, progress));
    }

    private void exportVideo() {
        // The resolution dialog only appears when the shorter side exceeds 720. Smaller videos
        // export straight away at their own size.
        int minDimension = Math.min(videoHeight, videoWidth);
        if (minDimension > 720) {
            ExportDialog exportDialog = new ExportDialog(getActivity());
            exportDialog.setContentView(R.layout.dialog_export_video);
            exportDialog.showResolutions(videoWidth, videoHeight);
            AnalyticsTracker.trackExportDialog();
            exportDialog.show();
        } else {
            startExportVideo(20, videoWidth, videoHeight);
        }
    }

    public static LinearLayout getFontPanel(EditCaptionFragment fragment) {
        return fragment.fontPanel;
    }

    public static void loadThemeGrid(EditCaptionFragment fragment, String themePackage, GridView grid) {
        fragment.showRemotePackage(themePackage, grid);
    }

    public static CaptionItem getSelectedCaptionItem(EditCaptionFragment fragment) {
        return fragment.currentCaption;
    }

    public static View setOverlayView(EditCaptionFragment fragment, View view) {
        fragment.overlayView = view;
        return view;
    }

    /**
     * Clears the field after dismissing it. A second call without a new popup would find it null.
     */
    private void dismissPopup(View anchor) {
        popupWindow.dismiss();
        popupWindow = null;
    }

    private void showCorrectSourceDialog() {
        if (getActivity() == null) {
            return;
        }
        AnalyticsTracker.trackEvent("showCorrectSrcTextDialog");
        TipsDialog tipsDialog = new TipsDialog(getActivity(), R.layout.dialog_warm_tips_with_cancel);
        tipsDialog.setCancelable(false);
        tipsDialog.setContent(R.string.text_translate_after_correct);
        tipsDialog.setLeftText(R.string.label_edit_original_text);
        tipsDialog.setRightText(R.string.label_continue_translate);
        tipsDialog.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickCloseCorrectSrcTextDialog");
                tipsDialog.dismiss();
            }
        });
        tipsDialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickContinueTranslateBtn");
                // The selected position is used directly as an index into dstLangs, so a valid
                // selection must exist when this button is shown.
                int selectedIndex = getStyleAdapter(EditCaptionFragment.this).getSelectedPosition();
                showPendingDialog();
                getPresenter(EditCaptionFragment.this).translateSelected(getCaptionItems(EditCaptionFragment.this), ((DstLang) getDstLangs(EditCaptionFragment.this).get(selectedIndex)).getId());
                tipsDialog.dismiss();
            }
        });
        tipsDialog.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickEditTheOriginalBtn");
                if (getContext() == null) {
                    return;
                }
                // Editing the source text hides the translation root, removes the red highlight
                // from both caption views, and hides the source caption config.
                getRootLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                applyFullScreenLayout();
                getTopCaptionView(EditCaptionFragment.this).setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
                getLeftCaptionView(EditCaptionFragment.this).setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
                getSrcEffectTextView(EditCaptionFragment.this).setRedBackground(false);
                getDstEffectTextView(EditCaptionFragment.this).setRedBackground(false);
                getSourceConfig(EditCaptionFragment.this).setShown(false);
                tipsDialog.dismiss();
            }
        });
        UserSession.getInstance(getActivity()).syncUserInfo();
        tipsDialog.show();
    }

    public static LinearLayout getTranslationPanel(EditCaptionFragment fragment) {
        return fragment.translationPanel;
    }

    public static int getSeekOffset(EditCaptionFragment fragment) {
        return fragment.pendingIndex;
    }

    public static boolean isPlayingNow(EditCaptionFragment fragment) {
        return fragment.isSingleLineTemplate();
    }

    public static void resetPreview(EditCaptionFragment fragment) {
        fragment.showVideoEditWindow();
    }

    /**
     * Applies the value before dismissing the popup. The field is cleared afterwards, so this is
     * only valid while a popup is showing.
     */
    private void onPopupValueSelected(float value, View anchor) {
        AnalyticsTracker.trackPopupValueSelected();
        onSeekChanged(value);
        popupWindow.dismiss();
        popupWindow = null;
    }

    private void setCaptionTimingValue(int index, long microseconds) {
        // The preview dialog is initialised once, using the current video surface size. Later
        // calls reuse it and only refresh the subtitle and the chosen item.
        if (!previewEffectDialog.hasData()) {
            previewEffectDialog.init(getContext(), presenter.getVideoSource().getUri(), playerView.getVideoSurfaceView().getWidth(), playerView.getVideoSurfaceView().getHeight());
        }
        previewEffectDialog.updatePreviewAssSub(captionConfig2, captionConfig, dragPadding, index, microseconds);
        previewEffectDialog.choosePreviewItem(getContext(), captionItems, captionConfig.isShown());
        previewEffectDialog.show();
    }

    public static void hideCaptionPanels(EditCaptionFragment fragment) {
        fragment.addCaption();
    }

    public static int setSeekOffset(EditCaptionFragment fragment, int val) {
        fragment.pendingIndex = val;
        return val;
    }

    public static long getCurrentPlayTime(EditCaptionFragment fragment) {
        return fragment.currentPlayTime;
    }

    public static int setSelectedLangIndex(EditCaptionFragment fragment, int val) {
        fragment.selectedLangIndex = val;
        return val;
    }

    /**
     * Reads the whole asset as UTF-8 text, sizing the buffer from available(). Returns null on any
     * exception, so callers must handle null.
     */
    private String readAssetText(String path) {
        try {
            InputStream inputStream = getActivity().getAssets().open(path);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showBuyVipForLanguage() {
        AnalyticsTracker.trackEvent("showBuyVipFromTranslationPage");
        vipTipsDialog.setContent(R.string.label_language_need_vip);
        vipTipsDialog.show();
    }

    public static KaraokeAdapter getLangAdapter(EditCaptionFragment fragment) {
        return fragment.colorAdapter;
    }

    public static int[] getPlayerLocation(EditCaptionFragment fragment) {
        return fragment.locationBuffer;
    }

    public static long setCurrentPlayTime(EditCaptionFragment fragment, long val) {
        fragment.currentPlayTime = val;
        return val;
    }

    public static long setPendingSeekTime(EditCaptionFragment fragment, long val) {
        fragment.pendingSeekTime = val;
        return val;
    }

    private void showBilingualUnsupportedTips() {
        if (getActivity() == null) {
            return;
        }
        TipsDialog tipsDialog = new TipsDialog(getActivity(), R.layout.dialog_tips_i_ikow);
        tipsDialog.setContent(R.string.text_effect_non_support_bilingual);
        tipsDialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsDialog.dismiss();
            }
        });
        tipsDialog.setCancelable(true);
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.show();
    }

    // Moves the edit layout up by the keyboard height, and the root layout too if the watermark would be covered
    public void onKeyboardShown(float keyboardHeight) {
        // Each flag lets its shift run only while the flag is false. Later keyboard events do not
        // translate the view again.
        if (!hasShiftedEditLayout) {
            // Moves the edit layout up by the full keyboard height so it stays above the keyboard.
            ViewAnimationUtils.animateTranslation(captionEditLayout, 0.0F, -keyboardHeight, 1.0F, 1.0F, false);
            hasShiftedEditLayout = true;
        }
        if (!hasShiftedWatermark) {
            int[] watermarkLocation = new int[2];
            watermarkView.getLocationOnScreen(watermarkLocation);
            int[] editLocation = new int[2];
            captionEditLayout.getLocationInWindow(editLocation);
            int watermarkBottom = watermarkLocation[1] + watermarkView.getHeight();
            int editTop = editLocation[1];
            int offset = shiftOffset;
            // Shifts the root up by shiftOffset when the watermark's bottom would reach within
            // shiftOffset px of the edit layout's top.
            if (watermarkBottom > editTop - offset) {
                ViewAnimationUtils.animateTranslation(rootLayout, 0.0F, -offset, 1.0F, 1.0F, false);
                hasShiftedWatermark = true;
            }
        }
    }

    public void checkExportWatermark() {
        if (getActivity() == null) {
            return;
        }
        // VIP users, and any watermark whose id is not 0, export without the tips dialog.
        if (DynamicLyricSupport.isVip() || watermarkView.getWaterItem().getId() != 0L) {
            exportVideo();
            return;
        }
        // Without VIP and with watermark id 0, the user chooses between exporting anyway, opening
        // the VIP page, or closing.
        AnalyticsTracker.trackEvent("showExportMarkTips");
        TipsDialog tipsDialog = new TipsDialog(getActivity(), R.layout.dialog_warm_tips_with_cancel);
        tipsDialog.setContent(R.string.text_vip_support_non_belong_watermark);
        tipsDialog.setLeftText(R.string.label_continue_to_export);
        tipsDialog.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickContinueExportMarkTips");
                reloadCaption(EditCaptionFragment.this);
                tipsDialog.dismiss();
            }
        });
        tipsDialog.setRightText(R.string.label_open_vip);
        tipsDialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickBuyVipExportMarkTips");
                startActivity(new Intent(getActivity(), VipActivity.class));
                tipsDialog.dismiss();
            }
        });
        tipsDialog.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickCloseExportMarkTips");
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    @Override
    public void setPromotionText(String text) {
        ((TextView) promotionDialog.findViewById(R.id.tv_promotion_text)).setText(text);
    }

    @Override
    public void onCaptionLanguageLoaded(int srcLang, int dstLang, int fontIndex) {
        loadDstLangs();
        captionConfig2.setLang(srcLang);
        selectedSrcLang = srcLang;
        adapter.setLanguages(dstLangs, srcLang);
        // Languages above 2 (except 999) need VIP
        if (srcLang > 2 && srcLang != 999 && !DynamicLyricSupport.isVip()) {
            mFullTranslationButton.setSelected(false);
            // A position of -1 clears the selection, so no target language stays selected for a
            // language that needs VIP.
            adapter.setSelectedPosition(-1);
        } else if (srcLang == 1) {
            adapter.setDisabledPosition(2);
        }
        loadFontsForLanguage(srcLang, fontIndex);
        // The target language is applied only while captionConfig has none (-1), so a language
        // already chosen is never overwritten.
        if (dstLang > 0 && captionConfig.getLang() == -1) {
            captionConfig.setLang(dstLang);
            captionConfig.setShown(true);
            onFontReady();
            showPackageTemplates("0", itemGrid, itemGridAdapter);
            applyTemplate(String.valueOf(captionConfig.getThemeId()));
        }
    }

    /**
     * Returns true only when no panel consumed the back press. The checks run from the innermost
     * state outwards, and only the first match is closed.
     */
    public boolean handleBackPress() {
        if (captionHidden) {
            setEditing(false);
            return false;
        } else if (editLayout.getVisibility() == View.VISIBLE) {
            refreshCaptionLayout();
            return false;
        } else if (captionEditLayout.getVisibility() == View.VISIBLE) {
            handleWatermarkAction(3);
            return false;
        } else {
            // Watermark settings are saved before any style or effect panel is closed, and also on
            // the final exit.
            presenter.saveWatermarkSettings(watermarkSettings);
            if (styleLayout.getVisibility() == View.VISIBLE) {
                styleLayout.setVisibility(View.GONE);
                applyFullScreenLayout();
                return false;
            } else if (effectLayout.getVisibility() == View.VISIBLE) {
                effectLayout.setVisibility(View.GONE);
                applyFullScreenLayout();
                return false;
            }
            // The value is stored only when a Works row exists for worksId. A missing row is
            // skipped silently.
            Works works = DBManager.getInstance().queryWorksById(worksId);
            if (works != null) {
                works.setLastEditTime(currentItemIndex);
                DBManager.getInstance().updateWork(works);
            }
            return true;
        }
    }
}

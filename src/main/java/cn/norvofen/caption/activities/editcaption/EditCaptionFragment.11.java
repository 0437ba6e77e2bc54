package cn.norvofen.caption.activities.editcaption;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.VipActivity;
import cn.norvofen.caption.adapters.WatermarkAdapter;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.CaptionOverlayView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.ListenBackEditText;
import cn.norvofen.caption.extendview.TimeLineView;
import cn.norvofen.caption.extendview.TipsDialog;
import cn.norvofen.caption.extendview.WatermarkView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.DynamicLyricItem;
import cn.norvofen.caption.models.MusicalDanceElementItem;
import cn.norvofen.caption.models.MusicalTextColorItem;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.WatermarkItem;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.CaptionConstants;
import cn.norvofen.caption.utils.WatermarkManager;

import com.androidnetworking.widget.ANImageView;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.List;

/**
 * Fragment for editing captions and watermarks over a video preview. The static methods take the
 * fragment as an argument and read or write its private fields, so code outside this class can
 * reach that state through a single instance.
 */
public class EditCaptionFragment extends Fragment
        implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {

    /**
     * Delay before MSG_HIDE_WATERMARK_TIP is sent to the handler: 5 seconds after the tips dialog
     * is dismissed, and only while a popup window exists.
     */
    private static final long WATERMARK_VIP_HINT_MS = 5000L;
    private static final int MSG_HIDE_WATERMARK_TIP = 2;

    /**
     * The full translation button stays masked for 10 seconds, ticking once per second.
     */
    private static final long FULL_TRANSLATION_COUNTDOWN_MS = 10 * 1000L;

    /**
     * Compared against the argument of isLyricStyleType, while STYLE_ALT_3 is compared against
     * selectedIndex.
     */
    private static final int STYLE_LYRIC = 2;
    private static final int STYLE_ALT_3 = 6;

    private int captionAreaHeight;
    private CaptionTextView captionTextView;
    private LinearLayout karaokePanel2;
    private int captionGroupId;
    private CaptionConfigEntity captionConfig;
    private TemplateItem checkedTemplate;
    private CaptionConfigEntity captionConfig2;
    private RelativeLayout captionEditLayout;
    private GridView templateGridView;
    private WatermarkView watermarkView;
    private WatermarkView dragWatermarkView;
    private EditText captionEditText;
    private ConstraintLayout rootLayout;
    private CountDownTimer countDownTimer;
    private WatermarkAdapter effectAdapter;
    private ListenBackEditText captionEditText2;
    private CaptionEditPresenter.Presenter presenter;
    private long worksId;
    private int selectedIndex;
    private long duration;
    private int dragStartX2;
    private Dialog loadingDialog2;
    private CaptionOverlayView captionOverlayView;
    private int dragStartY;
    private WatermarkSettings watermarkSettings;
    private ConstraintLayout previewLayout;
    private Dialog loadingDialog3;
    private int captionIndex;
    private TimeLineView timeLineView;
    private int videoHeight;
    private RelativeLayout captionParentLayout;
    private long currentStartTime;
    private PlayerView captionPlayerView;
    private float fontSizeValue;
    private int captionLines;
    private RadioButton bilingualRadio;
    private EffectCaptionTextView effectTextView;
    private View rootView;
    private RadioButton editRadio;
    private EffectCaptionTextView effectBottomView;
    private TipsDialog watermarkTipDialog;
    private CaptionTextView captionText;
    private RadioButton advanceEditRadio;
    private LinearLayout effectPanel;
    private PopupWindow popupWindow;
    private LinearLayout editLayout;
    private LinearLayout effectPanelAlt;
    private CaptionDisplayListener captionEditCallback;
    private LinearLayout captionPanel;
    private LinearLayout textPanel;
    private LinearLayout watermarkPanel;
    private List<MusicalDanceElementItem> danceElementItems;
    private List<MusicalTextColorItem> musicalColors;
    private LinearLayout effectPanel2;
    private List<DynamicLyricItem> dynamicLyricItems;
    private boolean captionHidden = false;
    /**
     * -1 means no caption row has been picked yet; setSelectedPosition overwrites it.
     */
    private int currentEditIndex = -1;
    private int captionMode = 0;
    private int[] screenLocation = new int[2];
    private boolean isSaving = false;
    private boolean recognizeDone;
    private final CaptionHorizontalScrollView.OnScrollListener scrollListener;

    public interface CaptionDisplayListener {
        void onDismiss();

        Rect getCaptionBounds();

        void onHide();

        void onEditSaved();

        void onEditFinished();
    }

    /**
     * Shows one remote image per URL. setUrls must run before the grid asks for a count, because
     * getCount reads urls directly.
     */
    public class RemoteTemplateAdapter extends BaseAdapter {

        private List<String> urls;

        private Context context;

        public RemoteTemplateAdapter(Context context) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. Only a missing one is inflated, and it is not
            // attached to the parent here.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_remote_template_item, getStyleGrid(EditCaptionFragment.this), false);
            }
            ANImageView image = convertView.findViewById(R.id.item_icon);
            image.setImageUrl(urls.get(position));
            // The tag is cleared on every bind, so a recycled row never carries a tag from an
            // earlier use.
            convertView.setTag(null);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Sizes the grid to its rows so it can sit inside an outer scroller without scrolling itself.
     * Rows are count / 4 using integer division, and one item per row is measured. With 10 items,
     * 2 rows are measured and one vertical spacing is added.
     */
    private void setGridHeight(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) return;
        int totalHeight = 0;
        int rows = listAdapter.getCount() / 4;
        for (int i = 0; i < rows; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each item reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + (gridView.getVerticalSpacing() * (listAdapter.getCount() / 4 - 1));
        gridView.setLayoutParams(params);
        // Returning true for ACTION_MOVE consumes drags, so the grid never scrolls. Taps and other
        // events still reach the grid.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                return MotionEvent.ACTION_MOVE == action;
            }
        });
    }

    public static List getTextColorItems(EditCaptionFragment fragment) {
        return fragment.musicalColors;
    }

    /**
     * Returns the position it was given so the caller can use the assignment as a value.
     */
    public static int setSelectedPosition(EditCaptionFragment fragment, int position) {
        fragment.currentEditIndex = position;
        return position;
    }

    public static ListenBackEditText getInputEditText(EditCaptionFragment fragment) {
        return fragment.captionEditText2;
    }

    public static void seekToTime(EditCaptionFragment fragment, long time) {
        fragment.applySecondaryFont(time);
    }

    /**
     * Builds a new dialog on each call and stores it in loadingDialog2. The free option starts
     * selected, and the two option layouts act as a pair where exactly one is selected.
     */
    private void showExportDialog() {
        if (getActivity() == null) {
            return;
        }
        loadingDialog2 = new Dialog(getActivity());
        loadingDialog2.setContentView(R.layout.dialog_export_free_or_vip);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        loadingDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog2.setCanceledOnTouchOutside(true);
        loadingDialog2.setCancelable(true);

        final LinearLayout freeExportLayout = loadingDialog2.findViewById(R.id.layout_free_export);
        freeExportLayout.setSelected(true);
        final LinearLayout vipExportLayout = loadingDialog2.findViewById(R.id.layout_vip_export);
        vipExportLayout.setSelected(false);

        freeExportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeExportLayout.setSelected(true);
                vipExportLayout.setSelected(false);
            }
        });
        vipExportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeExportLayout.setSelected(false);
                vipExportLayout.setSelected(true);
            }
        });

        ImageView ivClose = loadingDialog2.findViewById(R.id.btn_close_window);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExportDialog(EditCaptionFragment.this).dismiss();
            }
        });

        TextView btnNextStep = loadingDialog2.findViewById(R.id.btn_next_step);
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free export dismisses the dialog and reloads captions. VIP export logs the
                // click, dismisses the dialog, then opens VipActivity with "export_video" as the
                // source page.
                if (freeExportLayout.isSelected()) {
                    getExportDialog(EditCaptionFragment.this).dismiss();
                    reloadCaption(EditCaptionFragment.this);
                } else if (vipExportLayout.isSelected()) {
                    // 选中了专享特权
                    AnalyticsTracker.trackExportClick();
                    getExportDialog(EditCaptionFragment.this).dismiss();
                    // The fragment may be detached by the time the button is pressed, so the
                    // activity is checked before starting the intent.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("extra_source_page", "export_video");
                    intent.setClass(getActivity(), VipActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Switches the caption input between editable and locked, changing background, text and hint
     * colours with it. When enabled, the clear button appears only if there is text. When
     * disabled, the clear button is always hidden.
     */
    private void setInputEnabled(boolean enabled) {
        if (enabled) {
            // 允许输入
            captionEditText.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_rectangle_dark_grey_corner_3dp));
            captionEditText.setTextColor(Color.WHITE);
            captionEditText.setHintTextColor(getResources().getColor(R.color.colorTextHint));
            captionEditText.setEnabled(true);
            if (captionEditText.getText().length() > 0) {
                captionEditLayout.findViewById(R.id.ib_clear_input).setVisibility(View.VISIBLE);
            }
        } else {
            // 不允许输入
            captionEditText.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_rectangle_watermark_edit_disable));
            captionEditText.setTextColor(getActivity().getResources().getColor(R.color.colorDarkTextHint));
            captionEditText.setEnabled(false);
            captionEditText.setHintTextColor(getResources().getColor(R.color.colorDarkTextHint));
            captionEditLayout.findViewById(R.id.ib_clear_input).setVisibility(View.GONE);
        }
    }

    public static CaptionOverlayView setCaptionOverlayView(EditCaptionFragment fragment, CaptionOverlayView overlayView) {
        fragment.captionOverlayView = overlayView;
        return overlayView;
    }

    public static void applyTextPair(EditCaptionFragment fragment, String timeStamp, String engoff) {
        fragment.applyStringPair(timeStamp, engoff);
    }

    public static void updateInputText(EditCaptionFragment fragment, EditText editText) {
        fragment.bindInputText(editText);
    }

    public static void refreshCaptionList(EditCaptionFragment fragment) {
        fragment.refreshTimeline();
    }

    /**
     * True only when the second config exists and has a non-zero effect type id.
     */
    private boolean hasEffectTypeTranslation() {
        return captionConfig2 != null && captionConfig2.getEffectTypeId() != 0;
    }

    /**
     * When captionIndex exceeds videoHeight, the player content is pinned 12 above the container
     * and the caption view's top constraints are dropped. Otherwise an anchor view is picked, and
     * the first matching branch wins. The edit-video container always anchors on the watermark.
     */
    private void adjustPlayerLayout(final ViewGroup container) {
        if (captionIndex > videoHeight) {
            ConstraintSet playerSet = new ConstraintSet();
            playerSet.clone(previewLayout);
            playerSet.clear(R.id.layout_player_view_content, ConstraintSet.BOTTOM);
            playerSet.clear(R.id.iv_show_full_screen, ConstraintSet.BOTTOM);
            playerSet.connect(R.id.layout_player_view_content, ConstraintSet.BOTTOM, container.getId(), ConstraintSet.TOP, 12);
            playerSet.connect(R.id.iv_show_full_screen, ConstraintSet.BOTTOM, R.id.layout_player_view_content, ConstraintSet.BOTTOM, 12);
            playerSet.applyTo(previewLayout);
            ConstraintSet captionSet = new ConstraintSet();
            captionSet.clone(rootLayout);
            captionSet.clear(R.id.caption_player_view, ConstraintSet.TOP);
            captionSet.clear(R.id.horizontal_guide_line, ConstraintSet.TOP);
            captionSet.applyTo(rootLayout);
        } else {
            View targetView = null;
            if (container.getId() == R.id.container_layout_edit_video) {
                targetView = watermarkView;
            } else if (captionConfig.isShown() && hasEffectTypeVideo()) {
                targetView = effectBottomView;
            } else if (captionConfig2.isShown() && hasEffectTypeTranslation()) {
                targetView = effectTextView;
            } else if (captionConfig.isShown() && captionConfig.isShown()) {
                if (captionMode == CaptionConstants.CAPTION_MODE_TEXT) {
                    targetView = captionText;
                } else {
                    targetView = captionTextView;
                }
            } else if (captionConfig2.isShown()) {
                targetView = captionText;
            } else if (captionConfig.isShown()) {
                targetView = captionTextView;
            }
            // When captionHidden is set, an invisible anchor still counts, so the layout is
            // computed as if the caption were showing.
            if (targetView != null && (targetView.getVisibility() == View.VISIBLE || captionHidden)
                    && container.getVisibility() == View.VISIBLE) {
                final View anchor = targetView;
                // Posted so the check runs after the next layout pass. Before that, heights and
                // window positions can still be zero or stale.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] locationInWindow = new int[2];
                        int panelHeight = anchor.getHeight();
                        int[] anchorLocation = new int[2];
                        anchor.getLocationInWindow(anchorLocation);
                        container.getLocationInWindow(locationInWindow);
                        // Moves the player only if the anchor's bottom passes the container's top
                        // in window coordinates. Example: an anchor at y 900 with height 120 ends
                        // at 1020, which is below a container at 1000, so the player is moved.
                        if (anchorLocation[1] + panelHeight > locationInWindow[1]) {
                            ConstraintSet playerSet = new ConstraintSet();
                            playerSet.clone(getPlayerContentLayout(EditCaptionFragment.this));
                            playerSet.clear(R.id.layout_player_view_content, ConstraintSet.BOTTOM);
                            playerSet.connect(R.id.layout_player_view_content, ConstraintSet.BOTTOM, container.getId(), ConstraintSet.TOP, 12);
                            playerSet.applyTo(getPlayerContentLayout(EditCaptionFragment.this));
                            ConstraintSet captionSet = new ConstraintSet();
                            captionSet.clone(getCaptionLayout(EditCaptionFragment.this));
                            captionSet.clear(R.id.caption_player_view, ConstraintSet.TOP);
                            captionSet.clear(R.id.horizontal_guide_line, ConstraintSet.TOP);
                            captionSet.applyTo(getCaptionLayout(EditCaptionFragment.this));
                        }
                    }
                });
            }
            // Applied right away, before the posted check runs, so the full-screen button sits 12
            // above the container in either case.
            ConstraintSet fullSet = new ConstraintSet();
            fullSet.clone(previewLayout);
            fullSet.clear(R.id.layout_player_view_content, ConstraintSet.BOTTOM);
            fullSet.connect(R.id.iv_show_full_screen, ConstraintSet.BOTTOM, container.getId(), ConstraintSet.TOP, 12);
            fullSet.applyTo(previewLayout);
        }
    }

    public static List getDanceElementItems(EditCaptionFragment fragment) {
        return fragment.danceElementItems;
    }

    public static int getCaptionLineCount(EditCaptionFragment fragment) {
        return fragment.captionAreaHeight;
    }

    public static int getCaptionGroupId(EditCaptionFragment fragment) {
        return fragment.captionGroupId;
    }

    public static WatermarkSettings getWatermarkSettings(EditCaptionFragment fragment) {
        return fragment.watermarkSettings;
    }

    private boolean hasEffectTypeVideo() {
        return captionConfig != null && captionConfig.getEffectTypeId() != 0;
    }

    public static List getLyricItems(EditCaptionFragment fragment) {
        return fragment.dynamicLyricItems;
    }

    public static void resetState(EditCaptionFragment fragment) {
        fragment.clearPendingState();
    }

    public static boolean handleTouch2(EditCaptionFragment fragment, View view, MotionEvent event) {
        return fragment.onTouchEvent(view, event);
    }

    public static void refreshCaptionLayout(EditCaptionFragment fragment) {
        fragment.valueChange();
    }

    /**
     * 是否是单行模式
     *
     * @return true 当前模版是单行模版
     */
    private boolean isSingleLineTemplate() {
        // Single line only when currentStartTime is 0 and a checked template reports single line.
        // With no template checked, this is false.
        return currentStartTime == 0 && checkedTemplate != null && checkedTemplate.isSingleLine();
    }

    /**
     * Each call replaces countDownTimer with a new one. The mask stays visible until onFinish, so
     * the button cannot be used during the countdown.
     */
    private void startFullTranslationCountdown() {
        final TextView fullTranslationBtn = editLayout.findViewById(R.id.tv_full_translation_btn);
        final TextView tranFixBtn = editLayout.findViewById(R.id.tv_tran_tip);
        final View maskLayer = editLayout.findViewById(R.id.full_trans_maskLayer);
        tranFixBtn.setText(R.string.label_tips_translate_after_seconds);
        maskLayer.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(FULL_TRANSLATION_COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time. At 9,500 ms left the label reads
                // "9s".
                fullTranslationBtn.setText("全文翻译 (" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                maskLayer.setVisibility(View.GONE);
                fullTranslationBtn.setText(R.string.label_full_text_translation);
                tranFixBtn.setText(R.string.label_tips_translate_after_correct);
            }
        };
        countDownTimer.start();
    }

    public static void setCaptionTiming(EditCaptionFragment fragment, int startTime, long endTime) {
        fragment.setCaptionTimingValue(startTime, endTime);
    }

    public static PopupWindow getPopupWindow(EditCaptionFragment fragment) {
        return fragment.popupWindow;
    }

    public static void refreshPreview(EditCaptionFragment fragment) {
        fragment.clearWatermarkSelection();
    }

    public static WatermarkAdapter getStyleAdapter3(EditCaptionFragment fragment) {
        return fragment.effectAdapter;
    }

    private boolean isLyricStyleType(int finalStartTime) {
        return finalStartTime == STYLE_LYRIC || selectedIndex == STYLE_ALT_3;
    }

    /**
     * The add bar and the edit bar are toggled independently, so both or neither can be visible.
     */
    private void setEditBarVisibility(boolean b, boolean hasData) {
        rootView.findViewById(R.id.layout_bar_add_caption).setVisibility(b ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.layout_bar_edit_caption).setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    public static void bindLyricItem(EditCaptionFragment fragment, DynamicLyricItem item, boolean visible,
                                     long startTime, View panel) {
        fragment.applyDynamicLyric(item, visible, startTime, panel);
    }

    public static PopupWindow setPopupWindow(EditCaptionFragment fragment, PopupWindow window) {
        fragment.popupWindow = window;
        return window;
    }

    public static LinearLayout getLeftLayout(EditCaptionFragment fragment) {
        return fragment.karaokePanel2;
    }

    public static void showWatermarkItem(EditCaptionFragment fragment, WatermarkItem item) {
        fragment.applyWatermarkItem(item);
    }

    /**
     * loadingDialog3 must already exist, because it is read without a null check.
     */
    private void dismissTipsDialog() {
        if (loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
        if (popupWindow != null) {
            getHandler().sendEmptyMessageDelayed(MSG_HIDE_WATERMARK_TIP, WATERMARK_VIP_HINT_MS);
        }
    }

    /**
     * An orderId above 0 means a saved position exists, which is restored from stored ratios.
     * Otherwise the watermark gets a default spot, and the ratios for that spot are written back.
     * The player must already be laid out, because widths and heights feed the ratios.
     */
    private void applyWatermarkSettings(WatermarkSettings settings) {
        if (settings.getOrderId() > 0) {
            // Stored margins are fractions of the player height and the video surface width,
            // shifted back by 12. Example: marginV 0.1 and height 800 give 68. marginH 0.05,
            // surface width 1000 and player width 1080 give 50 + 40 - 12 = 78.
            dragStartY = (int) (settings.getMarginV() * captionPlayerView.getHeight()) - 12;
            dragStartX2 = (int) (settings.getMarginH() * captionPlayerView.getVideoSurfaceView().getWidth()
                    + (captionPlayerView.getWidth() - captionPlayerView.getVideoSurfaceView().getWidth()) / 2 - 12.0);
            WatermarkManager.getInstance().selectWatermark(settings.getWatermarkId());
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            // The shown watermark and the drag-only copy get identical constraints so they stay on
            // top of each other.
            set.clear(R.id.tv_watermark_view, ConstraintSet.BOTTOM);
            set.clear(R.id.tv_watermark_view, ConstraintSet.TOP);
            set.connect(R.id.tv_watermark_view, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, dragStartY);
            set.clear(R.id.tv_watermark_for_drag_only, ConstraintSet.BOTTOM);
            set.clear(R.id.tv_watermark_for_drag_only, ConstraintSet.TOP);
            set.connect(R.id.tv_watermark_for_drag_only, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, dragStartY);
            set.clear(R.id.tv_watermark_view, ConstraintSet.START);
            set.connect(R.id.tv_watermark_view, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, dragStartX2);
            set.clear(R.id.tv_watermark_for_drag_only, ConstraintSet.START);
            set.connect(R.id.tv_watermark_for_drag_only, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, dragStartX2);
            set.applyTo(rootLayout);
        } else {
            // Half the letterbox gap plus 12. Example: player width 1080 and surface width 1000
            // give 52.
            int leftMargin = (captionPlayerView.getWidth() - captionPlayerView.getVideoSurfaceView().getWidth()) / 2 + 12;
            // The top offset of a watermark pinned 12 above the bottom, with a further 12
            // subtracted. Example: height 800 and watermark height 40 give 736.
            int bottomMargin = captionPlayerView.getHeight() - 12 - watermarkView.getHeight() - 12;

            int yOffset = 12;
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.clear(R.id.tv_watermark_view, ConstraintSet.START);
            set.connect(R.id.tv_watermark_view, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, leftMargin);
            set.clear(R.id.tv_watermark_for_drag_only, ConstraintSet.START);
            set.connect(R.id.tv_watermark_for_drag_only, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, leftMargin);
            set.clear(R.id.tv_watermark_for_drag_only, ConstraintSet.BOTTOM);
            set.clear(R.id.tv_watermark_view, ConstraintSet.BOTTOM);
            set.clear(R.id.tv_watermark_for_drag_only, ConstraintSet.TOP);
            set.clear(R.id.tv_watermark_view, ConstraintSet.TOP);
            // Past videoHeight the default spot is the bottom of the player. Otherwise it is 12
            // below the top.
            if(captionIndex > videoHeight){
                set.connect(R.id.tv_watermark_view, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, 12);
                set.connect(R.id.tv_watermark_for_drag_only, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, 12);
                yOffset = bottomMargin;
            }else {
                set.connect(R.id.tv_watermark_view, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, 12);
                set.connect(R.id.tv_watermark_for_drag_only, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, 12);
            }
            // Ratios are stored against the surface width and player height. Example: 24 / 1000
            // gives 0.024.
            double xRatio = (double) 24 / captionPlayerView.getVideoSurfaceView().getWidth();
            double yRatio = (double) yOffset / captionPlayerView.getHeight();

            watermarkSettings.setMarginH(xRatio);
            watermarkSettings.setMarginV(yRatio);
            // Setting orderId to worksId makes a later call take the saved-position branch
            // whenever worksId is above 0.
            watermarkSettings.setOrderId(worksId);
            set.applyTo(rootLayout);
            // The default watermark locks the input and shows the stock custom-content text in
            // both views.
            setInputEnabled(false);
            watermarkView.setText(R.string.text_my_custom_content);
            dragWatermarkView.setText(R.string.text_my_custom_content);
        }
    }

    public static LinearLayout getRightLayout(EditCaptionFragment fragment) {
        return fragment.effectPanel2;
    }

    public static void applyTitle(EditCaptionFragment fragment, String state) {
        fragment.applyStatusText(state);
    }
}

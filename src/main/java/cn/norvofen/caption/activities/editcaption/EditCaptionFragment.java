package cn.norvofen.caption.activities.editcaption;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.batchedit.BatchEditActivity;
import cn.norvofen.caption.activities.editcaption.ColorListAdapter;
import cn.norvofen.caption.adapters.DstLangAdapter;
import cn.norvofen.caption.ass.effect.AssEffectRenderer;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.CaptionOverlayView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.ListenBackEditText;
import cn.norvofen.caption.extendview.PreviewEffectDialog;
import cn.norvofen.caption.extendview.TimeLineView;
import cn.norvofen.caption.extendview.TipsDialog;
import cn.norvofen.caption.extendview.WatermarkView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.DynamicLyricItem;
import cn.norvofen.caption.models.FontItem;
import cn.norvofen.caption.models.KaraokeItem;
import cn.norvofen.caption.models.MusicalDanceElementItem;
import cn.norvofen.caption.models.MusicalTextColorItem;
import cn.norvofen.caption.models.RemoteTemplatePackage;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.TemplatePackage;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.CaptionStyleSource;
import cn.norvofen.caption.utils.DensityUtils;
import cn.norvofen.caption.utils.KaraokeUtils;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.UserSession;

import com.androidnetworking.widget.ANImageView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {

    /**
     * Receives full-screen and edit-session changes. Callers in this class check it for null
     * before use.
     */
    public interface CaptionDisplayListener {
        void onFullScreenExit();

        Rect getVisibleRect();

        void onFullScreenEnter();

        void onEditStart();

        void onEditEnd();
    }

    /**
     * setUrls must be called before the adapter is attached, because getCount reads the list
     * directly.
     */
    public class RemoteTemplateAdapter extends BaseAdapter {

        private Context context;
        private List<String> urls;

        public RemoteTemplateAdapter(Context c) {
            this.context = c;
        }

        public void setUrls(List<String> list) {
            this.urls = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return urls.size();
        }

        public Object getItem(int index) {
            return urls.get(index);
        }

        public long getItemId(int index) {
            return index;
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Inflated against the style grid to get its layout params, but not attached to
                // it. Recycled views are reused as they are.
                view = LayoutInflater.from(context).inflate(R.layout.item_remote_template_item,
                        EditCaptionFragment.getStyleGrid(EditCaptionFragment.this), false);
            }
            ANImageView imageView = view.findViewById(R.id.item_icon);
            imageView.setImageUrl(urls.get(position));
            // Clears any tag a recycled view may still hold.
            view.setTag(null);
            return view;
        }
    }

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    private static final String TAG = "EditCaptionFragment";
    private static final int MODE_BILINGUAL = 1;
    private static final int LYRIC_TYPE_STATIC = 2;
    private static final int DEBOUNCE_MS = 500;
    private SeekBar dstTextSizeSeekBar;
    private DstLangAdapter dstLangAdapter;
    private int selectedCaptionIndex;
    private View styleTabView;
    private RadioGroup dstLangGroup;
    private View fontTabView;
    private ListenBackEditText dstCaptionEditText;
    private Handler handler;
    private ImageView closePanelIcon;
    private Dialog translateDialog;
    private CaptionTextView dstCaptionText;
    private GridView templateGrid;
    // 翻译列表
    private List<DstLang> dstLangs;
    private CaptionTextView dstCaptionTextAlt;
    private View templateLayout;
    private LinearLayout dstLangLayout;
    private TemplateItem selectedTemplate;
    private List<TemplatePackage> templatePackages;
    private int srcLanguage;
    private int captionWidth;
    private List<TemplateItem> templateItems;
    private int dstLanguage;
    private int captionHeight;
    private TemplatePackage currentPackage;
    private View dstLangPanel;
    private CaptionConfigEntity dstCaptionConfig;
    private TemplateItem checkedTemplate;
    private FontFamilyAdapter fontAdapter;
    private TemplateItemAdapter templateItemAdapter;
    private CaptionConfigEntity srcCaptionConfig;
    // 字体列表
    private List<FontItem> fontItems;
    private LinearLayout templatePackageContainer;
    private ImageButton addCaptionButton;
    private RadioGroup templateTypeGroup;
    private TemplateItemAdapter templateAdapter;
    private long lastClickTime;
    private GridView fontGrid;
    private RemoteTemplatePackage currentRemotePackage;
    private SeekBar captionSizeSeekBar;
    private List<RemoteTemplatePackage> remotePackages;
    private AssEffectRenderer effectRenderer;
    private float captionTextSize;
    private RemoteTemplateAdapter remoteTemplateAdapter;
    private RelativeLayout watermarkContainer;
    private GridView colorGrid;
    private LinearLayout remoteTemplateLayout;
    private WatermarkView watermarkView;
    private int scrollOffset;
    private LinearLayout karaokeLayout;
    private WatermarkView previewWatermarkView;
    private GifImageView loadingGif;
    private EditText watermarkEditText;
    private TextView pointerTimeText;
    private GridView dstFontGrid;
    private CheckBox watermarkCheckBox;
    private FontFamilyAdapter dstFontAdapter;
    private GridView watermarkGrid;
    private List<FontItem> dstFontItems;
    private GridView watermarkStyleGrid;
    private ConstraintLayout editRootLayout;
    private RadioGroup effectTypeGroup;
    private ColorListAdapter watermarkAdapter;
    private ConstraintLayout bottomControlLayout;
    private CountDownTimer countDownTimer;
    private ColorListAdapter watermarkStyleAdapter;
    private ListenBackEditText captionEditText;
    // 最近使用过的字体
    private LinkedList<FontItem> recentFonts;
    private CaptionEditPresenter.CaptionEditPresenterView presenter;
    private ImageButton clearInputButton;
    private GridView karaokeGrid;
    private View watermarkPanel;
    private long worksId;
    private CaptionItem editingCaptionItem;
    private GridView musicalElementGrid;
    private long watermarkDuration;
    private int enterType;
    private TextView captionCountText;
    private GridView musicalColorGrid;
    private long videoDuration;
    private CaptionItem selectedCaptionItem;
    private GridView musicalSecondColorGrid;
    private int watermarkWidth;
    private Dialog loadingDialog;
    private CaptionOverlayView overlayView;
    private GridView dynamicLyricGrid;
    private int watermarkHeight;
    private Dialog exportDialog;
    private boolean isDragging;
    private KaraokeAdapter karaokeAdapter;
    private WatermarkSettings watermarkSettings;
    private Dialog progressDialog;
    private int currentTime;
    private MusicalDanceElementAdapter musicalElementAdapter;
    private ConstraintLayout previewLayout;
    private Dialog vipDialog;
    private int videoWidth;
    private MusicalTextColorAdapter musicalColorAdapter;
    private int watermarkX;
    private TimeLineView timeLineView;
    private int videoHeight;
    private MusicalTextColorSecondaryAdapter musicalSecondColorAdapter;
    private int watermarkY;
    private CaptionView captionView;
    private int displayWidth;
    private DynamicLyricAdapter dynamicLyricAdapter;
    private List<CaptionItem> captionItems;
    private int displayHeight;
    private List<KaraokeItem> karaokeItems;
    public CaptionStyleSource editSession;
    private RelativeLayout videoLayout;
    private int captionTop;
    private long selectedEffectId;
    private CaptionHorizontalScrollView horizontalScrollView;
    private int captionBottom;
    private long currentEffectItemId;
    private PlayerView playerView;
    private int effectPosition;
    private TextView currentTimeText;
    private float touchDownY;
    private int effectColorIndex;
    private TextView totalTimeText;
    private RadioButton styleRadio;
    private EffectCaptionTextView srcEffectText;
    private View toolbarView;
    private ImageView playButton;
    private RadioButton fontRadio;
    private EffectCaptionTextView dstEffectText;
    private TipsDialog vipTipsDialog;
    private CaptionTextView srcCaptionText;
    private RadioButton effectRadio;
    private LinearLayout karaokePanel;
    private PopupWindow popupWindow;
    private CaptionTextView srcCaptionTextAlt;
    private LinearLayout captionEditLayout;
    private LinearLayout musicalElementPanel;
    private CaptionDisplayListener captionDisplayListener;
    private int playerState;
    private LinearLayout stylePanel;
    private LinearLayout dynamicLyricPanel;
    private ImageView fullScreenIcon;
    private LinearLayout fontPanel;
    private List<MusicalDanceElementItem> musicalElements;
    private TextView progressText;
    private RelativeLayout effectPanel;
    private List<MusicalTextColorItem> musicalColors;
    private SeekBar progressSeekBar;
    private LinearLayout editPanel;
    private List<MusicalTextColorItem> musicalSecondColors;
    private LinearLayout bottomPanel;
    private List<DynamicLyricItem> dynamicLyrics;
    private LinearLayout keyboardSpacer;
    private PreviewEffectDialog previewEffectDialog;
    private ImageButton backButton;
    private int effectTypeIndex;
    /**
     * -1 means no ratio has been stored yet.
     */
    private double playbackRatio = -1.0;
    private boolean isFullScreen = false;
    /**
     * -1 means no caption is being edited.
     */
    private int editingIndex = -1;
    private int[] timelineLocation = new int[2];
    private int touchStartX = 0;
    private int touchStartY = 0;
    private int[] captionLocation = new int[2];
    private int textSizeDp = 24;
    private boolean adjustForKeyboard = true;
    private int lastSelectedPosition = -1;
    private int[] watermarkLocation = new int[2];
    private boolean watermarkMoved = false;
    private int selectedWatermarkIndex = -1;
    private int[] previewLocation = new int[2];
    private final int minFontSize;
    private boolean translateStarted;
    private boolean templateChanged;
    private int keyboardHeight;
    private boolean keyboardShown;
    private final CaptionHorizontalScrollView.OnScrollListener scrollListener;
    /**
     * The lint suppression covers only the keyboard handler. Both handlers use the looper of the
     * thread that constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler keyboardLayoutHandler;
    private Handler tipsLayoutHandler;

    public EditCaptionFragment() {
        minFontSize = 12;
        translateStarted = false;
        templateChanged = false;
        keyboardHeight = 0;
        keyboardShown = false;
        scrollListener = new CaptionHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(CaptionHorizontalScrollView view, int left, int top, int oldLeft, int oldTop) {
                // Every horizontal scroll passes the new left offset to setMode. The end of a
                // scroll is ignored.
                EditCaptionFragment.setMode(EditCaptionFragment.this, left);
            }

            @Override
            public void onEndScroll(CaptionHorizontalScrollView view) {}
        };
        keyboardLayoutHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int[] location = new int[2];
                EditCaptionFragment.getRootLayout(EditCaptionFragment.this).getLocationOnScreen(location);
                EditCaptionFragment fragment = EditCaptionFragment.this;
                // First step: the vertical distance on screen from the root layout's top to the
                // player's top.
                EditCaptionFragment.setSeekOffset(fragment, EditCaptionFragment.getPlayerLocation(fragment)[1] - location[1]);
                EditCaptionFragment fragment1 = EditCaptionFragment.this;
                // Then the status bar height is taken off and message.what is added as an extra
                // shift. For example, player at 400, root at 100, status bar 60 and what 0 give an
                // offset of 240.
                EditCaptionFragment.setSeekOffset(fragment1,
                        EditCaptionFragment.getSeekOffset(fragment1)
                                - DensityUtils.getStatusBarHeight(EditCaptionFragment.this.getActivity()) + message.what);
                ViewGroup.LayoutParams layoutParams = EditCaptionFragment.getKeyboardSpacer(EditCaptionFragment.this).getLayoutParams();
                // The spacer gets the offset plus message.arg1 as its height, which pushes the
                // editing controls up by that amount.
                layoutParams.height = EditCaptionFragment.getSeekOffset(EditCaptionFragment.this) + message.arg1;
                EditCaptionFragment.getKeyboardSpacer(EditCaptionFragment.this).setLayoutParams(layoutParams);
                // 48 is SOFT_INPUT_ADJUST_NOTHING. Once the spacer has made room, the window must
                // not also resize or pan for the keyboard.
                EditCaptionFragment.this.getActivity().getWindow().setSoftInputMode(48);
                EditCaptionFragment fragment2 = EditCaptionFragment.this;
                EditCaptionFragment.invokeAdjustPlayerLayout(fragment2, EditCaptionFragment.getRootLayout(fragment2));
                View view = EditCaptionFragment.getRootView(EditCaptionFragment.this)
                        .findViewById(R.id.layout_caption_style_lang);
                ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                // The style and language panel gets the spacer's height plus the current height of
                // the caption input row. getHeight returns 0 if that row has not been laid out
                // yet.
                layoutParams1.height = EditCaptionFragment.getSeekOffset(EditCaptionFragment.this) + message.arg1
                        + EditCaptionFragment.getRootView(EditCaptionFragment.this)
                        .findViewById(R.id.layout_et_caption).getHeight();
                view.setLayoutParams(layoutParams1);
                super.handleMessage(message);
            }
        };
        tipsLayoutHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                ViewGroup.LayoutParams layoutParams = EditCaptionFragment.getLeftLayout(EditCaptionFragment.this).getLayoutParams();
                ViewGroup.LayoutParams layoutParams1 = EditCaptionFragment.getRootLayout(EditCaptionFragment.this)
                        .findViewById(R.id.layout_tips).getLayoutParams();
                // This reads the offset stored by the keyboard handler, so it only gives a
                // meaningful height after that handler has run. The tips row height is subtracted
                // from it.
                layoutParams.height = EditCaptionFragment.getSeekOffset(EditCaptionFragment.this) - layoutParams1.height;
                EditCaptionFragment.getLeftLayout(EditCaptionFragment.this).setLayoutParams(layoutParams);
                super.handleMessage(message);
            }
        };
    }

    public static MusicalDanceElementAdapter getMusicalElementAdapter(EditCaptionFragment fragment) {
        return fragment.musicalElementAdapter;
    }

    public static Handler getKeyboardLayoutHandler(EditCaptionFragment fragment) {
        return fragment.keyboardLayoutHandler;
    }

    public static AssEffectRenderer getEffectRenderer(EditCaptionFragment fragment) {
        return fragment.effectRenderer;
    }

    public static WatermarkView getWatermarkView(EditCaptionFragment fragment) {
        return fragment.watermarkView;
    }

    public static GridView getMusicalColorGrid(EditCaptionFragment fragment) {
        return fragment.musicalColorGrid;
    }

    public static Handler getTipsLayoutHandler(EditCaptionFragment fragment) {
        return fragment.tipsLayoutHandler;
    }

    public static ImageButton getClearInputButton(EditCaptionFragment fragment) {
        return fragment.clearInputButton;
    }

    public static WatermarkView getPreviewWatermarkView(EditCaptionFragment fragment) {
        return fragment.previewWatermarkView;
    }

    /**
     * Creates the fragment without an argument bundle.
     */
    public static EditCaptionFragment newInstance() {
        return new EditCaptionFragment();
    }

    /**
     * Pauses playback and hides the player view in both modes. True enters full screen and hides
     * every panel. False restores the bottom controls and the full-screen icon. Either way the
     * listener is told, if one is set.
     */
    private void hidePlayer(boolean fullScreen) {
        presenter.setPlayWhenReady(false);
        if (fullScreen) {
            isFullScreen = true;
            updateCaptionScale();
            CaptionDisplayListener listener = captionDisplayListener;
            if (listener != null) {
                listener.onFullScreenEnter();
            }
            hideAllPanels();
        } else {
            // 4 hides the bar but keeps its space while a caption with index above 0 is being
            // edited. Index 0 and the unset value -1 both show it.
            bottomControlLayout.setVisibility(editingIndex > 0 ? 4 : 0);
            fullScreenIcon.setVisibility(0);
            CaptionDisplayListener listener = captionDisplayListener;
            if (listener != null) {
                listener.onFullScreenExit();
            }
        }
        // playbackRatio starts at -1, so the overlays are hidden only once a positive ratio has
        // been stored.
        if (playbackRatio > 0.0) {
            watermarkView.setVisibility(8);
            srcEffectText.setVisibility(8);
            dstEffectText.setVisibility(8);
            srcCaptionText.setVisibility(8);
            dstCaptionText.setVisibility(8);
        }
        previewLayout.requestLayout();
        playerView.setVisibility(8);
    }

    public static GridView getMusicalSecondColorGrid(EditCaptionFragment fragment) {
        return fragment.musicalSecondColorGrid;
    }

    public static LinearLayout getKeyboardSpacer(EditCaptionFragment fragment) {
        return fragment.keyboardSpacer;
    }

    public static void invokeRefreshCaptionLayout(EditCaptionFragment fragment) {
        fragment.refreshCaptionLayout();
    }

    public static RelativeLayout getWatermarkContainer(EditCaptionFragment fragment) {
        return fragment.watermarkContainer;
    }

    /**
     * If a caption already covers the cursor time, this opens the editor for it. Otherwise it
     * inserts a new empty caption there. Nothing happens without a caption view or without a works
     * record for worksId.
     */
    private void addCaptionAtCursor() {
        CaptionView view = captionView;
        if (view == null) {
            return;
        }
        if (view.getCurrentCaptionItem(currentTime) != null) {
            showCaptionEditor();
        } else {
            Works works = DBManager.getInstance().queryWorksById(worksId);
            if (works == null) {
                return;
            }
            AnalyticsTracker.trackAddCaption();
            presenter.setPlayWhenReady(false);
            captionEditLayout.setVisibility(0);
            bottomControlLayout.setVisibility(4);
            // With keyboard adjustment off, the player layout is recomputed here. Otherwise the
            // soft input mode is set to 0 and the layout is left to the keyboard handler.
            if (!adjustForKeyboard) {
                adjustPlayerLayout(captionEditLayout);
            } else {
                getActivity().getWindow().setSoftInputMode(0);
            }
            if (getContext() == null) {
                return;
            }
            // Effect text views mark the caption being edited with a red background. Plain caption
            // views get a white 1dp outline instead.
            if (srcCaptionConfig.isShown() && hasEffectTypeTranslation()) {
                srcEffectText.setRedBackground(true);
            } else {
                srcCaptionText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
                srcCaptionTextAlt.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
            }
            captionEditText.setText("");
            captionEditText.setSelection(0);
            captionEditText.requestFocus();
            if (dstCaptionConfig.isShown() && hasEffectTypeVideo()) {
                dstEffectText.setRedBackground(true);
            } else {
                dstCaptionText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
                dstCaptionTextAlt.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
            }
            dstCaptionEditText.setText("");
            int recoType = works.getRecoType();
            // Default length of a new caption in milliseconds. It is 5000 only when the
            // recognition type is 2, 3 or 6. Type 1, type 5 and every other value give 3000.
            int duration = recoType == 1 || recoType != 2 && recoType != 3 && (recoType == 5 || recoType != 6) ? 3000 : 5000;
            // The new item starts at the cursor and runs to its right for that duration. It
            // becomes the item that the editor text and the effect renderer work on.
            editingCaptionItem = captionView.addNewCaptionItemToCursorRight(currentTime, duration);
            captionView.invalidate();
            effectRenderer.setCaptionItem(editingCaptionItem);
            showSoftInput(captionEditText);
            getHandler().sendEmptyMessage(2);
        }
    }

    private void showSoftInput(final EditText text) {
        final int softInputMode;
        // 0x400 is the fullscreen system UI flag
        if (adjustForKeyboard && getActivity() != null && getActivity().getWindow() != null
                && (getActivity().getWindow().getDecorView().getSystemUiVisibility() & 0x400) != 0) {
            getActivity().getWindow().setSoftInputMode(32);
            softInputMode = 16;
        } else {
            softInputMode = 0;
        }
        // Even with zero delay, the runnable waits for a later pass of the message queue, so the
        // current focus change is handled before showSoftInput runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) text.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(text, 0);
                }
                // A mode of 0 means no switch was planned, so the window keeps the mode set above.
                if (softInputMode != 0 && getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().setSoftInputMode(softInputMode);
                }
            }
        }, 0L);
    }

    public static GridView getDynamicLyricGrid(EditCaptionFragment fragment) {
        return fragment.dynamicLyricGrid;
    }

    public static void invokeAdjustPlayerLayout(EditCaptionFragment fragment, ViewGroup group) {
        fragment.adjustPlayerLayout(group);
    }

    public static boolean invokeWatermarkDrag(EditCaptionFragment fragment, View view, MotionEvent event) {
        return fragment.onWatermarkDrag(view, event);
    }

    public static EditText getWatermarkEditText(EditCaptionFragment fragment) {
        return fragment.watermarkEditText;
    }

    private void showCoverAllTextDialog() {
        if (getActivity() == null) {
            return;
        }
        AnalyticsTracker.trackEvent("showCoverAllText");
        final TipsDialog tipsDialog = new TipsDialog(getActivity(), R.layout.dialog_warm_tips_with_cancel);
        tipsDialog.setContent(R.string.text_translate_full_again);
        // The target language is captured when the dialog opens, so changing the selection
        // afterwards does not change what this translation uses.
        int position = dstLangAdapter.getSelectedPosition();
        final DstLang dstLang = dstLangs.get(position);
        tipsDialog.setLeftText(R.string.label_tran_again_no);
        tipsDialog.setRightText(R.string.label_tran_again_yes);
        tipsDialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickYesForCover");
                EditCaptionFragment.this.showPendingDialog();
                EditCaptionFragment.getPresenter(EditCaptionFragment.this)
                        .translateAll(EditCaptionFragment.getCaptionItems(EditCaptionFragment.this), dstLang.getId());
                tipsDialog.dismiss();
            }
        });
        tipsDialog.setLeftOnClickListener(new View.OnClickListener() {
            // Cancel and the close icon report the same event name.
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickCloseForCover");
                tipsDialog.dismiss();
            }
        });
        tipsDialog.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("clickCloseForCover");
                tipsDialog.dismiss();
            }
        });
        // The tip is recorded as shown before the user answers, whichever button closes the
        // dialog.
        UserSession.getInstance(getActivity()).markCoverTipShown();
        tipsDialog.show();
    }

    public static DynamicLyricAdapter getDynamicLyricAdapter(EditCaptionFragment fragment) {
        return fragment.dynamicLyricAdapter;
    }

    public static long getSelectedEffectId(EditCaptionFragment fragment) {
        return fragment.selectedEffectId;
    }

    public static ListenBackEditText getDstCaptionEditText(EditCaptionFragment fragment) {
        return fragment.dstCaptionEditText;
    }

    public static List getKaraokeItems(EditCaptionFragment fragment) {
        return fragment.karaokeItems;
    }

    private void openBatchEdit() {
        if (getActivity() == null) {
            return;
        }
        View batchTip = toolbarView.findViewById(R.id.iv_bar_batch_edit_tip);
        if (batchTip.getVisibility() == View.VISIBLE) {
            toolbarView.findViewById(R.id.iv_bar_batch_edit_tip).setVisibility(View.GONE);
        }
        // The stored tip counter is cleared only when the screen was entered with type 1.
        if (enterType == 1) {
            UserSession.getInstance(Application.instance).remove("PREF_BAR_BATCH_EDIT_TIP_CNT");
        }
        AnalyticsTracker.trackBatchEditOpen();
        Intent intent = new Intent();
        intent.setClass(getActivity(), BatchEditActivity.class);
        // The whole caption list goes to the batch editor as Gson JSON. The result comes back to
        // the activity under request code 1.
        intent.putExtra("captionListStr", new Gson().toJson(this.captionItems));
        intent.putExtra("BatchEditingExtraOrderId", this.worksId);
        intent.putExtra("isSingleLine", this.isSingleLineTemplate());
        // The extra named isSingleLanguage carries the value of the translation config's getLang.
        intent.putExtra("isSingleLanguage", this.dstCaptionConfig.getLang());
        intent.putExtra("captionSrcLanguage", this.srcLanguage);
        intent.putExtra("currentTime", this.currentTime);
        intent.putExtra("video_file", this.presenter.getVideoFile());
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Resets both configs to theme "0", each only when its theme is not already "0". The source
     * goes through applyTemplateTheme and the translation through applyTemplate.
     */
    private void showPackageDialog() {
        String t = TemplateManager.getInstance().getTheme(String.valueOf(srcCaptionConfig.getThemeId()));
        String t2 = TemplateManager.getInstance().getTheme(String.valueOf(dstCaptionConfig.getThemeId()));
        if (!t.equals("0")) {
            applyTemplateTheme("0");
        }
        if (!t2.equals("0")) {
            applyTemplate("0");
        }
    }

    public static MusicalTextColorAdapter getMusicalColorAdapter(EditCaptionFragment fragment) {
        return fragment.musicalColorAdapter;
    }

    public static GridView getKaraokeGrid(EditCaptionFragment fragment) {
        return fragment.karaokeGrid;
    }

    public static boolean invokeHasEffectTypeVideo(EditCaptionFragment fragment) {
        return fragment.hasEffectTypeVideo();
    }

    public static void invokeApplyTemplateTheme(EditCaptionFragment fragment, String themeId) {
        fragment.applyTemplateTheme(themeId);
    }

    /**
     * effectId 0 clears the effect, and only when an effect item is current. Any other id is
     * stored on the source or translation config according to its effect type: 1 karaoke, 2
     * musical, 3 dynamic lyric. Other types store nothing but are still re-rendered.
     */
    private void selectEffect(int effectId, boolean isDst) {
        selectedEffectId = effectId;
        CaptionConfigEntity entity = srcCaptionConfig;
        if (isDst) {
            entity = dstCaptionConfig;
        }
        if (effectId == 0) {
            if (currentEffectItemId == 0L) {
                return;
            }
            resetEffectState(isDst);
        } else {
            int effectTypeId = entity.getEffectTypeId();
            if (effectTypeId != 1) {
                if (effectTypeId != 2) {
                    if (effectTypeId == 3) {
                        entity.setDynamicLyricId(effectId);
                    }
                } else {
                    entity.setMusicalId(effectId);
                }
            } else {
                // Karaoke also copies its two colours into the config. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                KaraokeItem item = KaraokeUtils.getKaraokeItem(effectId);
                int colorTop = Color.parseColor(item.getColorTop());
                int colorBottom = Color.parseColor(item.getColorBottom());
                entity.setColorTop(colorTop);
                entity.setColorBottom(colorBottom);
                entity.setKaraokeId(effectId);
            }
            // While a preview runs, only the preview is refreshed for the current item. The id is
            // narrowed to int for that call.
            if (effectRenderer.isPreviewing()) {
                effectRenderer.updatePreview((int) currentEffectItemId, dstCaptionConfig.isShown(), entity);
            } else {
                applyEffectConfig();
            }
            // Only the side whose config changed is laid out again.
            if (isDst) {
                layoutTranslationCaption(true);
            } else {
                layoutPrimaryCaption(true);
            }
        }
    }

    public static MusicalTextColorSecondaryAdapter getMusicalSecondColorAdapter(EditCaptionFragment fragment) {
        return fragment.musicalSecondColorAdapter;
    }

    public static LinkedList getRecentFonts(EditCaptionFragment fragment) {
        return fragment.recentFonts;
    }
}

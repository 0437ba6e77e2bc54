package cn.norvofen.caption.activities.editcaption;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.BasePresenter;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.VipActivity;
import cn.norvofen.caption.activities.batchedit.BatchEditActivity;
import cn.norvofen.caption.activities.song.SongLyricActivity;
import cn.norvofen.caption.activities.song.SongSearchActivity;
import ai.ixtero.caption.edit.caption.TemplateWebViewActivity;
import cn.norvofen.caption.adapters.CaptionStyleAdapter;
import cn.norvofen.caption.adapters.WatermarkAdapter;
import cn.norvofen.caption.ass.effect.AssEffectRenderer;
import cn.norvofen.caption.ass.effect.EffectCallback;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.event.VipSuccessEvent;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.CaptionOverlayView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.ListenBackEditText;
import cn.norvofen.caption.extendview.MusicalTextColorView;
import cn.norvofen.caption.extendview.PreviewEffectDialog;
import cn.norvofen.caption.extendview.TimeLineView;
import cn.norvofen.caption.extendview.TipsDialog;
import cn.norvofen.caption.extendview.WatermarkView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.DynamicLyricItem;
import ai.ixtero.caption.comm.model.font.FontFamilyEntity;
import ai.ixtero.caption.comm.model.font.FontItem;
import cn.norvofen.caption.models.KaraokeItem;
import cn.norvofen.caption.models.MusicalDanceElementItem;
import cn.norvofen.caption.models.MusicalTextColorItem;
import ai.ixtero.caption.comm.model.response.TemplateRecItem;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.TemplatePackage;
import cn.norvofen.caption.models.WatermarkItem;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.AssUtils;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.CaptionConfigManager;
import cn.norvofen.caption.utils.CaptionConstants;
import cn.norvofen.caption.utils.CaptionStyleSource;
import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.utils.DisplayUtils;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import cn.norvofen.caption.utils.FileUtils2;
import cn.norvofen.caption.utils.FileUtils3;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.KaraokeUtils;
import cn.norvofen.caption.utils.LanguageManager;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.LyricBackgroundManager;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.TextUtils2;
import cn.norvofen.caption.utils.TimeFormatter;
import cn.norvofen.caption.utils.UrlConfig;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.UserUtils;
import cn.norvofen.caption.utils.ViewAnimationUtils;
import cn.norvofen.caption.utils.ViewAnimator;
import cn.norvofen.caption.utils.WatermarkManager;

import com.androidnetworking.widget.ANImageView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import exporter.ExportPaths;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import preview.PreviewBitmapRenderer;

/**
 * Edit captions page
 *
 * Hosts the player with primary and translation caption overlays. Each caption has a display view,
 * a drag-only twin and an effect view, and the twins always receive identical horizontal and
 * vertical constraints.
 *
 * Screen for editing captions. This part wires the three effect tabs (musical, karaoke, dynamic
 * lyric) and their item grids to the primary and source caption configs.
 *
 * Caption editing screen that receives presenter callbacks and caption actions. It keeps two
 * caption configs whose shown flags decide between bilingual, original-only and translation-only
 * display.
 *
 * Fragment for editing one caption's text, style and bilingual settings. It receives callbacks
 * from the presenter and from caption actions.
 *
 * Caption editing screen: keeps two parallel caption styles, one driving mCaptionTextView with
 * mCurrentTemplate and mCaptionConfig, the other driving mCaptionText with mTemplate2 and
 * mCaptionConfig2, plus the watermark and VIP prompt panels.
 *
 * Fragment for editing captions and watermarks over a video preview. The static methods take the
 * fragment as an argument and read or write its private fields, so code outside this class can
 * reach that state through a single instance.
 *
 * Caption editing screen. The presenter calls back into it through the contract listener methods,
 * and the font, template and watermark actions arrive through CaptionActionListener.
 */
public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {

    /**
     * Callbacks from the caption editor to its host. getCaptionBounds also sets the size of the
     * full-screen cancel area.
     */
    public static interface CaptionDisplayListener {
        void onEditFinished();

        Rect getCaptionBounds();

        void onEditSaved();

        void onHide();

        void showToolbar();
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

        public void setIconUrls(List<String> list) {
            setUrls(list);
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

    public static final int MODE_BILINGUAL = 1;

    private static final int LYRIC_TYPE_STATIC = 2;

    private static final int DEBOUNCE_MS = 500;
    private SeekBar dstTextSizeSeekBar;
    private int selectedCaptionIndex;
    private View styleTabView;
    private RadioGroup dstLangGroup;
    private View fontTabView;
    private ListenBackEditText dstCaptionEditText;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private ImageView closePanelIcon;
    private Dialog translateDialog;
    private CaptionTextView dstCaptionText;
    private GridView templateGrid;
    // 翻译列表
    private List<DstLang> dstLangs;
    private CaptionTextView dstCaptionTextAlt;
    private LinearLayout templateLayout;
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
    private CaptionConfigEntity srcCaptionConfig;
    // 字体列表
    private List<FontItem> fontItems;
    private LinearLayout templatePackageContainer;
    private ImageButton addCaptionButton;
    private RadioGroup templateTypeGroup;
    private long lastClickTime;
    private GridView fontGrid;
    private TemplateRecItem currentRemotePackage;
    private SeekBar captionSizeSeekBar;
    private List<TemplateRecItem> remotePackages;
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
    private WatermarkAdapter watermarkAdapter;
    private ConstraintLayout bottomControlLayout;
    private CountDownTimer countDownTimer;
    private ColorListAdapter watermarkStyleAdapter;
    private ListenBackEditText captionEditText;
    // 最近使用过的字体
    private LinkedList<FontItem> recentFonts;

    private CaptionEditPresenter.CaptionEditPresenterView presenter;
    private ImageButton clearInputButton;
    private GridView karaokeGrid;
    private RelativeLayout watermarkPanel;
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
    private View overlayView2;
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
    /** 播放器与字幕所在布局 */
    private ConstraintLayout videoLayout;
    private int captionTop;
    private long selectedEffectId;
    private CaptionHorizontalScrollView horizontalScrollView;
    private int captionBottom;
    private long currentEffectItemId;
    /** 播放器控件 */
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
    private RelativeLayout captionEditLayout;
    private LinearLayout musicalElementPanel;
    private CaptionDisplayListener captionDisplayListener;
    private int playerState;
    private LinearLayout stylePanel;
    private LinearLayout dynamicLyricPanel;
    private ImageView fullScreenIcon;
    private LinearLayout fontPanel;
    private List<MusicalDanceElementItem> musicalElements;
    private TextView progressText;

    private LinearLayout effectPanel;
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
    /** 界面元素根布局 */
    private ConstraintLayout rootLayout;
    private ConstraintLayout bottomPanel2;
    private LinearLayout effectPanel2;
    private LinearLayout editLayout;
    private View alignGuide;

    private EffectCaptionTextView effectTextView;
    private EffectCaptionTextView effectBottomView;
    private CaptionTextView captionText;

    private CaptionTextView dragCaptionText;

    private View rootView;

    private int selectedIndex;
    /** Effect type of the shown config */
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
    private int[] touchDownPoint = new int[2];

    private LinearLayout captionStyleLayout;

    private LinearLayout packageContainer;
    private LinearLayout templateStatusLayout;
    private LinearLayout effectPanelAlt;

    private RadioGroup fontRadioGroup;
    private GridView srcTemplateGrid;
    private GridView transTemplateGrid;

    private GridView styleGridView;

    private LinearLayout styleLayout;
    private LinearLayout colorLayout;

    private ColorListAdapter mStyleAdapter;
    private TemplatePackage templatePackage;
    private long latestTemplateVersion;

    private RemoteTemplateAdapter iconAdapter;
    private TemplateRecItem currentTemplatePackage;

    private ImageView ivPanelIcon;
    private ImageButton closeButton;
    private CaptionStyleAdapter adapter2;
    /** 第一语言字幕样式配置 */
    private CaptionConfigEntity captionConfig;
    private CaptionConfigEntity captionConfig2;

    private int selectedStyleIndex;

    private MusicalDanceElementAdapter musicalAdapter;
    private KaraokeAdapter colorAdapter;
    private FontFamilyAdapter fontAdapter2;

    private int effectIndex;
    private LinearLayout styleListContainer;
    private RadioButton editRadio;

    private TextView mFullTranslationButton;

    private ListenBackEditText captionEditText2;

    private CaptionTextView captionTextView;
    private CaptionTextView bottomCaptionText;


    private TemplateItem currentTemplate;
    private ColorListAdapter itemGridAdapter;

    private int[] transTouchDownPoint = new int[2];
    private int dragStartX;
    private int currentItemIndex;
    private int transCaptionTop;
    private int transCaptionBottom;

    private int dragMode = 0;

    private int effectCaptionTop;

    private double captionScale = -1.0;

    private boolean isEditorReady = true;
    private int dragStartBottomGap;

    private int dragStartHorizontalMargin;
    /** 消息：更新缩放 */
    public static final int MSG_UPDATE_SCALE = 1;
    /** 消息：关闭弹窗 */
    private static final int MSG_DISMISS_POPUP = 2;
    /** 第二语言字幕 */
    private CaptionTextView transCaptionTextView;
    /**
     * Pixel margins for the translation caption, derived from its config fractions, or written
     * back into the config when the config is empty.
     */
    private int transMarginTop;
    private int transMarginBottom;
    /** 第二语言字幕样式配置 */
    private CaptionConfigEntity transCaptionConfig;
    private GridView gridView;
    private LinearLayout toolLayout;
    private LinearLayout effectLayout;
    private WatermarkView dragWatermarkView;
    private CheckBox alwaysShowCheckBox;
    private GridView fontGridView;
    private CaptionItem currentCaptionItem;
    private int selectedEffect;
    private int renderMode;
    private int marginTop;
    private int marginBottom;
    private RelativeLayout captionParentLayout;
    private CaptionHorizontalScrollView scrollView;
    private TextView timeTextView;
    private TextView titleTextView;
    private EffectCaptionTextView effectCaptionTextView;
    private EffectCaptionTextView transEffectCaptionTextView;
    private CaptionTextView secondCaptionTextView;
    private int captionStyle;
    private LinearLayout editTextLayout;
    private LinearLayout fontLayout;
    private ImageView fullScreenButton;
    private List<MusicalDanceElementItem> danceElementItems;
    /**
     * Only affects the effect caption views.
     */
    private boolean captionHidden = false;
    /** 待恢复选中状态的容器 id，-1 表示无 */
    private int selectedContainerId = -1;

    private CaptionStyleAdapter adapter;
    private int captionMarginBottom;
    private GridView itemGrid;
    private GridView listGrid;
    private GridView elementGridView;
    private List<FontItem> fontItems2;
    private GridView normalWatermarkGrid;

    private RadioGroup langRadioGroup;
    private WatermarkAdapter effectAdapter;
    private WatermarkAdapter vipWatermarkAdapter;
    private View captionInfoView;
    private long duration;
    private CaptionItem editingCaption;

    private Dialog loadingDialog2;
    private boolean startReturn;

    private Dialog exportDialog2;
    private MusicalTextColorAdapter alignAdapter;

    private int captionIndex;
    private MusicalTextColorSecondaryAdapter colorAdapter2;
    private int musicalColor;
    private int musicalDownColor;
    private List<MusicalTextColorItem> colorItems2;
    private LinearLayout effectSwapPanel;
    /**
     * -1 means no caption row has been picked yet; setSelectedPosition overwrites it.
     */
    private int currentEditIndex = -1;
    private int pendingItemIndex = -1;
    public static final int REQUEST_CODE = 1;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_DISMISS = 2;

    private SeekBar seekBar;
    private View coverView;
    private View guideView;
    private ImageView previewImage;
    private GridView templateGridView;
    private View emptyView;
    private List<TemplatePackage> templateList;
    private GridView colorView;
    private CheckBox optionCheckBox;
    private GridView karaokeGridView;
    private long captureTime;
    private GridView dynamicLyricGridView;
    private int currentPageIndex;
    private GridView fontView;
    private long timingItemId;
    private GridView effectsView;
    private GridView stylesView;
    private int subTypeIndex;
    private DynamicLyricAdapter dynamicLyricListAdapter;

    private Dialog confirmDialog;
    private int timeLineStartY;
    private TextView pointerView;
    private RadioButton sourceRadioButton;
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
    private LinearLayout srLayout_copy;
    private List<DynamicLyricItem> dynamicLyricListItems;
    /**
     * Sized for the x and y pair that View.getLocationOnScreen fills in.
     */
    private int[] locationOnScreen = new int[2];
    private int dragOffset = 0;
    private CaptionItem captionItem;
    private CaptionItem currentCaption;
    private View dynamicPanel;

    private CaptionDisplayListener captionEditCallback;
    private boolean isSaving = false;

    private MusicalTextColorAdapter musicalTextColorAdapter;
    private MusicalDanceElementAdapter musicalDanceAdapter;
    private GridView langGrid;
    private GridView effectGrid;
    private GridView musicalTextColorGrid;
    private GridView musicalDanceGrid;
    private TextView hintText;
    private CheckBox subtitlesTranslateSwitch;
    private long currentPosition;
    private int horizontalMargin;
    private int videoTopPadding;
    private int videoBottomPadding;
    private long lastSeekTime;
    private int editContainerId;
    private TextView pointerTimeLabel;

    private static final String LOG_TAG = "EditCaptionFragment";
    private RadioGroup showLanguageRadioGroup;
    private GridView styleGrid;
    private LinearLayout layoutLanguageScrollView;
    private int screenHeight;
    private ColorListAdapter styleGridAdapter;
    private GridView musicalStrokeGrid;
    private TextView fullTranslationBtn;
    private CheckBox checkBox;
    private WatermarkAdapter firstWatermarkAdapter;
    private WatermarkAdapter secondWatermarkAdapter;
    private long mLastSeekPosition;
    private int previewWidth;
    private int previewHeight;
    private int dragCaptionPadding;
    private EffectCaptionTextView srcEffectTextView;
    private View contentView;
    private EffectCaptionTextView dstEffectTextView;
    private int captionType;
    private double mPlaybackRatio = -1.0;
    public static final int TAB_CAPTION_STYLE = 2;
    public static final int TAB_CAPTION_BILINGUAL = 3;

    private static final int MODE_EDIT = 1;
    private GridView fontFamilyGrid, dstLangFontGrid;

    private Dialog loadingDialog3;
    private RadioButton radioBtnDynamicLyric;
    private RadioButton bilingualRadio;
    private LinearLayout bilingualPanel;
    private TextView titleView;

    private int captionAreaHeight;
    private RelativeLayout fontPanelLayout;
    private LinearLayout keyboardBackground;
    /**
     * can be karaoke id, musical id or lyric id
     */
    private long currentStartTime;
    private int touchSlop;
    private boolean draggingCaption;
    private int panelOffset;
    private boolean editing;
    private Handler uiHandler;

    private View mBottomPanel;
    private View mTopPanel;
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
    private int mLayoutMode;
    private boolean mWatermarkEnabled;
    private boolean mShowDialog;
    private int mMovedBottomGap;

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
    private LinearLayout karaokePanel2;
    private int captionGroupId;
    private int watermarkDragStartX;
    private CaptionOverlayView captionOverlayView;
    private int dragStartY;
    private PlayerView captionPlayerView;
    private float fontSizeValue;
    private int captionLines;
    private TipsDialog watermarkTipDialog;
    private RadioButton advanceEditRadio;
    private LinearLayout captionPanel;

    private LinearLayout textPanel;
    private List<DynamicLyricItem> dynamicLyricItems;
    private int[] screenLocation = new int[2];
    private boolean recognizeDone;
    private RadioGroup bilingualGroup;
    private Handler backgroundHandler;
    private int selectedSrcLang;
    private int fontStyleIndex;
    private long pendingSeekTime;
    private Dialog promotionDialog;
    private long currentPlayTime;
    private LinearLayout colorPanel;
    private LinearLayout translationPanel;
    private List<MusicalTextColorItem> colorItems;
    private ImageButton actionButton;
    private int selectedColorIndex;
    private int seekOffset = -1;
    private int[] locationBuffer = new int[2];
    private boolean dirty = false;
    private int selectedLangIndex = -1;
    private boolean hasShiftedEditLayout;
    private boolean hasShiftedWatermark;
    private int shiftOffset;
    @SuppressLint("HandlerLeak")
    private Handler mHandler;

    private ImageView bt_panelIcon;
    private CaptionTextView bottomCaptionTextView;
    private int pendingLanguage;
    private long lastTemplateId;
    private TemplateRecItem selectedPackage;
    private LinearLayout leftPadding;
    private LinearLayout rightPadding;
    private GridView element_grid;
    private ConstraintLayout previewOutLayout;
    private TextView lyricResetText;
    private CaptionOverlayView caption_canvas_view;
    private DynamicLyricAdapter dAp;
    private int previousItemIndex;
    private int watermarkStyleIndex;
    private EffectCaptionTextView bottomEffectCaptionTextView;
    private int activeGroupIndex = 0;
    private RadioGroup bilingualRadioGroup;
    private View lastSelectedView;
    private CaptionTextView translationCaptionText;
    private CaptionTextView translationDragCaptionText;
    private View clickedButton;
    private int recoType;
    private View horizontalGuideLine;
    private FontFamilyAdapter fontFamilyAdapter;
    private SeekBar fontSizeSeekBar;
    private AssEffectRenderer assEffectRenderer;
    private RelativeLayout editVideoLayout;
    private EditText watermarkContentEdit;
    private CheckBox alwaysShowWatermarkCheckBox;
    private ConstraintLayout playerContentLayout;
    private int handlerWidth;
    private int captionLeft;
    private int captionRight;
    private RelativeLayout timeLineContentLayout;
    private CaptionHorizontalScrollView timeLineScrollView;
    private float bottomFontSize;
    private EffectCaptionTextView effectTranslationTextView;

    private int selectedTabIndex;
    private boolean editVideoLayoutMoved;
    private boolean playerContentMoved;
    private boolean isVipUser;
    private int backgroundCenterY;
    private boolean isExporting;
    private long currentEndTime;

    private View effectPanelView;

    private long currentWorksId;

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
                // Then the status bar height is taken off and message.what is added as an extra
                // shift. For example, player at 400, root at 100, status bar 60 and what 0 give an
                // offset of 240.
                EditCaptionFragment.setSeekOffset(fragment,
                        EditCaptionFragment.getSeekOffset(fragment)
                                - DensityUtils.getStatusBarHeight(EditCaptionFragment.this.getActivity()) + message.what);
                ViewGroup.LayoutParams layoutParams = EditCaptionFragment.getKeyboardSpacer(EditCaptionFragment.this).getLayoutParams();
                // The spacer gets the offset plus message.arg1 as its height, which pushes the
                // editing controls up by that amount.
                layoutParams.height = EditCaptionFragment.getSeekOffset(EditCaptionFragment.this) + message.arg1;
                EditCaptionFragment.getKeyboardSpacer(EditCaptionFragment.this).setLayoutParams(layoutParams);
                // Once the spacer has made room, the window must
                // not also resize or pan for the keyboard.
                EditCaptionFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                EditCaptionFragment.invokeAdjustPlayerLayout(fragment, EditCaptionFragment.getRootLayout(fragment));
                View view = EditCaptionFragment.getRootView(EditCaptionFragment.this)
                        .findViewById(R.id.layout_caption_style_lang);
                ViewGroup.LayoutParams panelLayoutParams = view.getLayoutParams();
                // The style and language panel gets the spacer's height plus the current height of
                // the caption input row. getHeight returns 0 if that row has not been laid out
                // yet.
                panelLayoutParams.height = EditCaptionFragment.getSeekOffset(EditCaptionFragment.this) + message.arg1
                        + EditCaptionFragment.getRootView(EditCaptionFragment.this)
                        .findViewById(R.id.layout_et_caption).getHeight();
                view.setLayoutParams(panelLayoutParams);
                super.handleMessage(message);
            }
        };
        tipsLayoutHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                ViewGroup.LayoutParams layoutParams = EditCaptionFragment.getLeftLayout(EditCaptionFragment.this).getLayoutParams();
                ViewGroup.LayoutParams tipsLayoutParams = EditCaptionFragment.getRootLayout(EditCaptionFragment.this)
                        .findViewById(R.id.layout_tips).getLayoutParams();
                // This reads the offset stored by the keyboard handler, so it only gives a
                // meaningful height after that handler has run. The tips row height is subtracted
                // from it.
                layoutParams.height = EditCaptionFragment.getSeekOffset(EditCaptionFragment.this) - tipsLayoutParams.height;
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
                listener.onEditFinished();
            }
            hideAllPanels();
        } else {
            // 4 hides the bar but keeps its space while a caption with index above 0 is being
            // edited. Index 0 and the unset value -1 both show it.
            bottomControlLayout.setVisibility(editingIndex > 0 ? 4 : 0);
            fullScreenIcon.setVisibility(View.VISIBLE);
            CaptionDisplayListener listener = captionDisplayListener;
            if (listener != null) {
                listener.showToolbar();
            }
        }
        // playbackRatio starts at -1, so the overlays are hidden only once a positive ratio has
        // been stored.
        if (playbackRatio > 0.0) {
            watermarkView.setVisibility(View.GONE);
            srcEffectText.setVisibility(View.GONE);
            dstEffectText.setVisibility(View.GONE);
            srcCaptionText.setVisibility(View.GONE);
            dstCaptionText.setVisibility(View.GONE);
        }
        previewLayout.requestLayout();
        playerView.setVisibility(View.GONE);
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
            captionEditLayout.setVisibility(View.VISIBLE);
            bottomControlLayout.setVisibility(View.INVISIBLE);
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
            getHandler().sendEmptyMessage(MSG_DISMISS_POPUP);
        }
    }

    private void showSoftInput(final EditText text) {
        final int softInputMode;
        if (adjustForKeyboard && getActivity() != null && getActivity().getWindow() != null
                && (getActivity().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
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
        int position = adapter.getSelectedPosition();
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
    private void resetThemesToDefault() {
        String srcTheme = TemplateManager.getInstance().getTheme(String.valueOf(srcCaptionConfig.getThemeId()));
        String dstTheme = TemplateManager.getInstance().getTheme(String.valueOf(dstCaptionConfig.getThemeId()));
        if (!srcTheme.equals("0")) {
            applyTemplateTheme("0");
        }
        if (!dstTheme.equals("0")) {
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

    /**
     * A package id paired with an on/off flag, read and written through static helpers.
     */
    public static class PackageTag {
        private String packageId;
        private boolean enabled;

        public PackageTag(String packageId, boolean enabled) {
            this.packageId = packageId;
            this.enabled = enabled;
        }

        public static String getPackageId(PackageTag tag) {
            return tag.packageId;
        }

        public static boolean isEnabled(PackageTag tag) {
            return tag.enabled;
        }

        /**
         * Returns the value just stored, so a call can set the flag and test it in one expression.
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

    public static TemplateRecItem getCurrentTemplatePackage(EditCaptionFragment fragment) {
        return fragment.currentTemplatePackage;
    }

    public static void invokeUpdateCaptionPreview(EditCaptionFragment fragment) {
        fragment.updateCaptionPreview();
    }

    public static void invokeUpdatePlayerLayout(EditCaptionFragment fragment) {
        fragment.updatePlayerLayout();
    }

    public static GridView getStyleGridView(EditCaptionFragment fragment) {
        return fragment.styleGridView;
    }

    public static int setSelectedStyleIndex(EditCaptionFragment fragment, int index) {
        fragment.selectedStyleIndex = index;
        return index;
    }

    public static CaptionOverlayView getOverlayView(EditCaptionFragment editCaptionFragment) {
        return editCaptionFragment.captionOverlayView;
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

        TextView captionView = captionText;
        TextView dragCaptionView = dragCaptionText;
        // Records the touch-down point and re-anchors both caption views, so MOVE can apply
        // offsets relative to a known start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownPoint[0] = (int) event.getX();
            touchDownPoint[1] = (int) event.getY();

            int[] location = new int[2];
            captionView.getLocationOnScreen(location);
            int captionTop = captionView.getTop() - playerView.getTop();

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
            if (captionConfig.isShown() && bottomBoundary < captionTop) {
                captionMode = CaptionConstants.ANCHOR_TOP;
            } else {
                captionMode = CaptionConstants.ANCHOR_BOTTOM;
            }

            if (captionMode == CaptionConstants.ANCHOR_TOP) {
                set.clear(R.id.tv_caption_text, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, captionTop);

                set.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, captionTop);
            } else {
                set.clear(R.id.tv_caption_text, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin);

                set.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin);
            }
            set.applyTo(rootLayout);
            // The real caption is hidden and the outlined copy is shown, so only one caption is
            // visible while dragging.
            captionView.setVisibility(View.GONE);
            dragCaptionView.setText(captionView.getText());
            dragCaptionView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_storke_1dp));
            dragCaptionView.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Screen y grows downward, so dragging down by dy lowers the bottom margin by dy. For
            // example, bottomMarginPx 100 and a 30 px downward move give 70.
            int marginStart = (int) event.getX() - touchDownPoint[0] + dragStartLeft;
            int bottomMargin = bottomMarginPx - (int) event.getY() + touchDownPoint[1];

            // The horizontal bounds are the video surface inside the player, offset by
            // (playerWidth - surfaceWidth) / 2 on each side, with half of dragPadding kept free.
            // For example, player 1080 and surface 720 put the left bound at 180 + dragPadding / 2
            // and the right bound at 900 - textWidth - dragPadding / 2.
            marginStart = Math.max(marginStart, (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2 + dragPadding / 2);
            marginStart = Math.min(marginStart, (playerView.getWidth() + playerView.getVideoSurfaceView().getWidth()) / 2 - captionView.getWidth() - dragPadding / 2);
            bottomMargin = Math.max(bottomMargin, 0);
            bottomMargin = Math.min(bottomMargin, playerView.getVideoSurfaceView().getHeight() - captionView.getHeight());

            // Snaps when the caption's center is within snapThreshold of the player's center. For
            // example, player 1080, text 400 and margin 330 give a center of 530, which is 10 px
            // off, so the margin becomes 340 and the guide line shows.
            if (Math.abs(dragCaptionView.getWidth() / 2 + marginStart - playerView.getWidth() / 2) < snapThreshold) {
                alignGuide.setVisibility(View.VISIBLE);
                marginStart = (playerView.getWidth() - dragCaptionView.getWidth()) / 2;
            } else {
                alignGuide.setVisibility(View.GONE);
            }

            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, marginStart);

            // A top-anchored caption moves by the same dy from its last committed top, and is
            // capped so its bottom stays inside the player.
            int topMargin = dragCaptionTop + ((int) event.getY() - touchDownPoint[1]);
            if (captionView.getHeight() + topMargin > playerView.getHeight()) {
                topMargin = playerView.getHeight() - captionView.getHeight();
            }

            if (captionMode == CaptionConstants.ANCHOR_TOP) {
                set.clear(R.id.tv_caption_text, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, topMargin);

                set.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.BOTTOM);
                set.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, topMargin);
            } else {
                set.clear(R.id.tv_caption_text, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin);

                set.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.TOP);
                set.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottomMargin);
            }

            set.applyTo(rootLayout);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int marginStart = (int) event.getX() - touchDownPoint[0] + dragStartLeft;
            int bottomMargin = bottomMarginPx - (int) event.getY() + touchDownPoint[1];

            marginStart = Math.max(marginStart, (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2 + dragPadding / 2);
            marginStart = Math.min(marginStart, (playerView.getWidth() + playerView.getVideoSurfaceView().getWidth()) / 2 - captionView.getWidth() - dragPadding / 2);
            bottomMargin = Math.max(bottomMargin, 0);
            bottomMargin = Math.min(bottomMargin, playerView.getVideoSurfaceView().getHeight() - captionView.getHeight());
            // Clamped again because the upper bound is negative when the caption is taller than
            // the video surface.
            bottomMargin = Math.max(bottomMargin, 0);

            boolean centered = false;
            if (Math.abs(dragCaptionView.getWidth() / 2 + marginStart - playerView.getWidth() / 2) < snapThreshold) {
                alignGuide.setVisibility(View.VISIBLE);
                marginStart = (playerView.getWidth() - dragCaptionView.getWidth()) / 2;
                centered = true;
            } else {
                alignGuide.setVisibility(View.GONE);
            }

            // The released position becomes the start point of the next drag.
            bottomMarginPx = bottomMargin;

            dragCaptionTop = dragCaptionText.getTop() - playerView.getTop();
            captionConfig2.setCenterHorizontal(centered);

            // Horizontal position is a fraction of the surface width measured from the surface
            // edge: margin 340 with offset 180 and width 720 gives 0.222. The vertical fraction is
            // taken against the full player height.
            double left = (double) (marginStart - (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2) / playerView.getVideoSurfaceView().getWidth();
            double top = (double) bottomMargin / playerView.getHeight();
            if (centered) {
                // Analytics receive -1 as the horizontal value when the caption snapped to center.
                AnalyticsTracker.onCaptionPositionChanged(-1.0d, top);
            } else {
                AnalyticsTracker.onCaptionPositionChanged(left, top);
            }

            captionConfig2.setEmptyConfig(false);
            captionConfig2.setMarginH(left);
            captionConfig2.setMarginV(top);
            captionConfig2.setMarginTop2Top((double) dragCaptionTop / playerView.getHeight());
            alignGuide.setVisibility(View.GONE);
            dragCaptionView.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
            dragCaptionView.setVisibility(View.GONE);
            captionView.setVisibility(View.VISIBLE);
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
                karaokeAdapter.notifyDataSetChanged();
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
                if (PackageTag.getPackageId(tag).equals(remotePackageId)) {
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
            touchDownPoint[0] = (int) event.getRawX();
            touchDownPoint[1] = (int) event.getRawY();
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
            int newLeft = (int) event.getRawX() - touchDownPoint[0] + dragStartLeft;
            int newBottom = dragStartBottomGap - (int) event.getRawY() + touchDownPoint[1];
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
            int newLeft = (int) event.getRawX() - touchDownPoint[0] + dragStartLeft;
            int newBottom = dragStartBottomGap - (int) event.getRawY() + touchDownPoint[1];
            // With alignMode 1 the vertical start is the stored margin, not the view's gap from
            // ACTION_DOWN.
            if(alignMode == 1L){
                newBottom = bottomMarginPx - (int) event.getRawY() + touchDownPoint[1];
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
                    currentPackage = TemplateManager.getInstance().getTemplatePackages().get(PackageTag.getPackageId(tag));
                } else {
                    packageContainer.getChildAt(i).setSelected(false);
                }
            }else {
                packageContainer.getChildAt(i).setSelected(false);
            }
        }
        captionStyleLayout.setVisibility(View.GONE);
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
        updateItemTemplateSelection();
    }

    public static LinearLayout getStyleListContainer(EditCaptionFragment fragment) {
        return fragment.styleListContainer;
    }

    public static GifImageView getLoadingGif(EditCaptionFragment fragment) {
        return fragment.loadingGif;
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
            transTouchDownPoint[0] = (int) event.getX();
            transTouchDownPoint[1] = (int) event.getY();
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
            int newX = (int) event.getX() - transTouchDownPoint[0] + dragStartX;
            int newY = transCaptionBottom - (int) event.getY() + transTouchDownPoint[1];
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
            int dragTop = transCaptionTop + ((int) event.getY() - transTouchDownPoint[1]);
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
            int newX = (int) event.getX() - transTouchDownPoint[0] + dragStartX;
            int newY = transCaptionBottom - (int) event.getY() + transTouchDownPoint[1];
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
        updateItemTemplateSelection();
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

    public static void applyRemotePackage(EditCaptionFragment fragment, TemplateRecItem remotePackage) {
        fragment.refreshTemplatePackages(remotePackage);
    }


    public static TextView getFullTranslationButton(EditCaptionFragment fragment) {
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
            addCaptionAtCursor();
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
        getHandler().sendEmptyMessage(MSG_DISMISS_POPUP);
    }

    private void loadFontList() {
        // Only a language value above 0 loads fonts; otherwise the current font list is kept.
        if (captionConfig.getLang() > 0) {
            DstLang currentDstLang = LanguageManager.getInstance().findDstLang(captionConfig.getLang(), dstLangs);
            fontItems = FontManager.getInstance().getFontList(Application.instance, currentDstLang);

            // The adapter is created once; later calls replace its data and refresh it.
            if (fontAdapter == null) {
                fontAdapter = new FontFamilyAdapter(getActivity(), fontItems);
                mFontAdapter = fontAdapter;
                fontGrid.setAdapter(fontAdapter);
            } else {
                fontAdapter.setFontFamilies(fontItems);
                fontAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示第一语言字幕，非效果模式时按配置重新布局
     *
     * @param showEffect 是否显示效果字幕
     */
    private void layoutPrimaryCaption(boolean showEffect) {
        // If the config is not shown, both primary views are hidden regardless of mode.
        boolean shown = captionConfig.isShown();
        int visibility = 8;
        if (shown) {
            // Visibility uses View.VISIBLE (0) and View.GONE (8). captionHidden only suppresses
            // the effect view. The plain caption view still shows whenever showEffect is false.
            effectCaptionTextView.setVisibility(showEffect && !captionHidden ? 0 : 8);
            captionTextView.setVisibility(!showEffect ? 0 : visibility);
        } else {
            effectCaptionTextView.setVisibility(View.GONE);
            captionTextView.setVisibility(View.GONE);
        }
        // In effect mode, only visibility changes. The constraint layout is left as it was.
        if (showEffect) {
            return;
        }
        // Constraints are cloned from the current layout, so connections not touched here are
        // kept.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(videoLayout);
        if (!captionConfig.isEmptyConfig()) {
            // Pixel margins come from fractions of the video surface height, not the player
            // height. For example, a marginV of 0.1 on a 1080 px surface gives marginBottom = 108.
            marginBottom = (int) (captionConfig.getMarginV() * playerView.getVideoSurfaceView().getHeight());
            marginTop = (int) (captionConfig.getMarginTop2Top() * playerView.getVideoSurfaceView().getHeight());
            if (captionConfig.isCenterHorizontal()) {
                constraintSet.connect(R.id.tv_caption_text, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, 0);
                constraintSet.connect(R.id.tv_caption_text, ConstraintSet.END, R.id.caption_player_view, ConstraintSet.END, 0);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.START,
                        R.id.caption_player_view, ConstraintSet.START, 0);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.END,
                        R.id.caption_player_view, ConstraintSet.END, 0);
            } else {
                // The end constraint is cleared so the view anchors only at start plus the margin.
                // If both sides stayed connected, ConstraintLayout would center it between them.
                constraintSet.clear(R.id.tv_caption_text, ConstraintSet.END);
                // The start margin is the configured fraction of the surface width plus half the
                // letterbox gap. For example, with a 1080 px player, an 810 px surface and marginH
                // 0.05: 40 + 135 = 175 px.
                constraintSet.connect(R.id.tv_caption_text, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START,
                        (int) (captionConfig.getMarginH() * playerView.getVideoSurfaceView().getWidth())
                        + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2);
                constraintSet.clear(R.id.tv_caption_text_for_drag_only, ConstraintSet.END);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.START,
                        R.id.caption_player_view, ConstraintSet.START,
                        (int) (captionConfig.getMarginH() * playerView.getVideoSurfaceView().getWidth())
                        + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2);
            }
        } else {
            // With an empty config, the fractions are filled back from the current pixel margins,
            // divided by the player height, once the player is laid out (before, its height is 0).
            if (playerView.getHeight() > 0) {
                captionConfig.setMarginV((double) marginBottom / playerView.getHeight());
                captionConfig.setMarginTop2Top((double) marginTop / playerView.getHeight());
            }
            captionConfig.setCenterHorizontal(true);
            constraintSet.connect(R.id.tv_caption_text, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, 0);
            constraintSet.connect(R.id.tv_caption_text, ConstraintSet.END, R.id.caption_player_view, ConstraintSet.END, 0);
            constraintSet.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.START,
                    R.id.caption_player_view, ConstraintSet.START, 0);
            constraintSet.connect(R.id.tv_caption_text_for_drag_only, ConstraintSet.END,
                    R.id.caption_player_view, ConstraintSet.END, 0);
        }
        // The drag-only view receives the same vertical anchoring as the display view.
        applyPrimaryVerticalConstraints(constraintSet, R.id.tv_caption_text, R.id.tv_caption_text_for_drag_only, marginTop,
                marginBottom);
        constraintSet.applyTo(videoLayout);
    }

    /**
     * Static accessors expose private state to the anonymous callbacks and to other classes in
     * this package.
     */
    public static CaptionHorizontalScrollView.OnScrollListener getScrollListener(EditCaptionFragment fragment) {
        return fragment.scrollListener;
    }

    public static void requestSelectionUpdate(EditCaptionFragment fragment, int first, int second, int third) {
        fragment.updateSelection(first, second, third);
    }

    public static GridView getGridView(EditCaptionFragment fragment) {
        return fragment.gridView;
    }

    /**
     * 配置效果字幕渲染器
     */
    private void initEffectRenderer() {
        CaptionConfigEntity entity = captionConfig;
        // The translation config drives the renderer whenever the translation is shown. The
        // primary config is used only otherwise.
        CaptionConfigEntity shownEntity = transCaptionConfig.isShown() ? transCaptionConfig : entity;
        AssEffectRenderer.Builder builder = new AssEffectRenderer.Builder();
        // Surface dimensions are passed only when the stored video size is nonzero. Otherwise 0 is
        // passed.
        builder.setCaptionConfig(shownEntity).setCaptionItems(captionItems).setRenderMode(renderMode).setDuration((int) videoDuration).setCaptionStyle(captionStyle).setVideoHeight(videoHeight != 0 ? playerView.getVideoSurfaceView().getHeight() : 0)
                .setVideoWidth(videoWidth != 0 ? playerView.getVideoSurfaceView().getWidth() : 0).setTranslationShown(transCaptionConfig.isShown()).setOnReadyCallback(new EffectCallback() {
            @Override
            public void onComplete() {
                // Callbacks may arrive after the fragment is detached, so a null activity ends the
                // callback. Views are only touched on the UI thread.
                if (EditCaptionFragment.this.getActivity() == null) {
                    return;
                }
                EditCaptionFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditCaptionFragment.getPresenter(EditCaptionFragment.this).updateState(1);
                        EditCaptionFragment.setEffectDescription(EditCaptionFragment.this, EditCaptionFragment.getEffectRenderer(EditCaptionFragment.this).getEffectDescription());
                        // At play time 0, neither effect view is made visible here. When both are
                        // shown, only the primary effect view is turned on.
                        if (EditCaptionFragment.getCurrentPlayTime(EditCaptionFragment.this) != 0L) {
                            if (EditCaptionFragment.getTargetConfig(EditCaptionFragment.this).isShown()) {
                                EditCaptionFragment.getEffectCaptionTextView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            } else if (EditCaptionFragment.getTransCaptionConfig(EditCaptionFragment.this).isShown()) {
                                EditCaptionFragment.getTransEffectCaptionTextView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }).setOnUpdateCallback(new EffectCallback() {
            // Update callbacks only refresh the effect description. They leave state and
            // visibility unchanged.
            @Override
            public void onComplete() {
                if (EditCaptionFragment.this.getActivity() == null) {
                    return;
                }
                EditCaptionFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditCaptionFragment.setEffectDescription(EditCaptionFragment.this, EditCaptionFragment.getEffectRenderer(EditCaptionFragment.this).getEffectDescription());
                    }
                });
            }
        });
        effectRenderer.configure(builder);
        // Runs after the renderer has been configured with the builder.
        PreviewBitmapRenderer.render();
    }

    /**
     * 显示第二语言字幕，非效果模式时按配置重新布局
     *
     * @param showEffect 是否显示效果字幕
     */
    private void layoutTranslationCaption(boolean showEffect) {
        // Same visibility rules as the primary caption, using the translation config.
        boolean shown = transCaptionConfig.isShown();
        int visibility = 8;
        if (shown) {
            transEffectCaptionTextView.setVisibility(showEffect && !captionHidden ? 0 : 8);
            transCaptionTextView.setVisibility(!showEffect ? 0 : visibility);
        } else {
            transEffectCaptionTextView.setVisibility(View.GONE);
            transCaptionTextView.setVisibility(View.GONE);
        }
        if (showEffect) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(videoLayout);
        if (!transCaptionConfig.isEmptyConfig()) {
            // Derived from the surface height. For example, a marginTop2Top of 0.2 on a 1080 px
            // surface gives 216.
            transMarginTop = (int) (transCaptionConfig.getMarginTop2Top() * playerView.getVideoSurfaceView().getHeight());
            transMarginBottom = (int) (transCaptionConfig.getMarginV() * playerView.getVideoSurfaceView().getHeight());
            if (transCaptionConfig.isCenterHorizontal()) {
                constraintSet.connect(R.id.tv_caption_text_trans, ConstraintSet.START, R.id.caption_player_view,
                        ConstraintSet.START, 0);
                constraintSet.connect(R.id.tv_caption_text_trans, ConstraintSet.END, R.id.caption_player_view,
                        ConstraintSet.END, 0);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.START,
                        R.id.caption_player_view, ConstraintSet.START, 0);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.END,
                        R.id.caption_player_view, ConstraintSet.END, 0);
            } else {
                // End is cleared so only the start margin positions the translation views.
                constraintSet.clear(R.id.tv_caption_text_trans, ConstraintSet.END);
                constraintSet.connect(R.id.tv_caption_text_trans, ConstraintSet.START, R.id.caption_player_view,
                        ConstraintSet.START,
                        (int) (transCaptionConfig.getMarginH() * playerView.getVideoSurfaceView().getWidth())
                        + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2);
                constraintSet.clear(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.END);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.START,
                        R.id.caption_player_view, ConstraintSet.START,
                        (int) (transCaptionConfig.getMarginH() * playerView.getVideoSurfaceView().getWidth())
                        + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2);
            }
        } else {
            // Fractions are taken from pixel margins over the player height, once it is laid out.
            if (playerView.getHeight() > 0) {
                transCaptionConfig.setMarginV((double) transMarginBottom / playerView.getHeight());
                transCaptionConfig.setMarginTop2Top((double) transMarginTop / playerView.getHeight());
            }
            transCaptionConfig.setCenterHorizontal(true);
            constraintSet.connect(R.id.tv_caption_text_trans, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START,
                    0);
            constraintSet.connect(R.id.tv_caption_text_trans, ConstraintSet.END, R.id.caption_player_view, ConstraintSet.END,
                    0);
            constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.START,
                    R.id.caption_player_view, ConstraintSet.START, 0);
            constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, ConstraintSet.END,
                    R.id.caption_player_view, ConstraintSet.END, 0);
        }
        applyTranslationVerticalConstraints(constraintSet, R.id.tv_caption_text_trans,
                R.id.tv_caption_text_for_drag_only_trans, transMarginTop, transMarginBottom);
        constraintSet.applyTo(videoLayout);
    }

    public static CaptionItem getCurrentCaptionItem(EditCaptionFragment fragment) {
        return fragment.currentCaptionItem;
    }

    public static CaptionHorizontalScrollView getScrollView(EditCaptionFragment fragment) {
        return fragment.scrollView;
    }

    public static Dialog getExportDialog(EditCaptionFragment fragment) {
        return fragment.exportDialog;
    }

    public static void requestCloseEditPanels(EditCaptionFragment fragment) {
        fragment.closeEditPanels();
    }

    @SuppressLint("HandlerLeak")
    private Handler obtainHandler() {
        Handler current = handler;
        if (current != null) {
            return current;
        }
        // Created once and reused. The no-argument Handler binds to the looper of the thread that
        // first calls this method.
        return handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message message) {
                int what = message.what;
                // Any other value than MSG_UPDATE_SCALE and MSG_DISMISS_POPUP is ignored.
                if (what != MSG_UPDATE_SCALE) {
                    // The popup reference is cleared after dismissal so a second dismiss message
                    // does nothing.
                    if (what == MSG_DISMISS_POPUP && EditCaptionFragment.getPopupWindow(EditCaptionFragment.this) != null) {
                        EditCaptionFragment.getPopupWindow(EditCaptionFragment.this).dismiss();
                        EditCaptionFragment.setPopupWindow(EditCaptionFragment.this, null);
                    }
                } else {
                    EditCaptionFragment.updateScale(EditCaptionFragment.this);
                    // A scale above 1 is applied and then replaced by its reciprocal, so 1.25
                    // becomes 0.8. The scaling flag is cleared only on the branch where the scale
                    // is at most 1.
                    if (EditCaptionFragment.getScale(EditCaptionFragment.this) > 1.0) {
                        EditCaptionFragment.layoutCaptionText(EditCaptionFragment.this);
                        EditCaptionFragment.setScale(EditCaptionFragment.this, 1.0 / EditCaptionFragment.getScale(EditCaptionFragment.this));
                    } else {
                        EditCaptionFragment.layoutCaptionText(EditCaptionFragment.this);
                        EditCaptionFragment.setScaling(EditCaptionFragment.this, false);
                    }
                }
            }
        };
    }

    /**
     * 恢复之前选中容器的显示与高亮状态
     */
    private void restoreSelectedContainer() {
        // A value of -1 means nothing to restore. A context is required to load the border
        // drawables.
        if (selectedContainerId > 0 && getContext() != null) {
            // The id is expected to resolve to a ViewGroup inside rootLayout.
            ViewGroup group = (ViewGroup) rootLayout.findViewById(selectedContainerId);
            group.setVisibility(View.VISIBLE);
            selectContainer(group);
            switch (selectedContainerId) {
                case R.id.container_layout_edit_caption:
                    captionTextView.setBackground(ContextCompat.getDrawable(getContext(),
                            R.drawable.shape_rectangle_white_storke_1dp));
                    transCaptionTextView.setBackground(ContextCompat.getDrawable(getContext(),
                            R.drawable.shape_rectangle_white_storke_1dp));
                    // Focus and keyboard are only requested while the text edit row is visible.
                    if (editTextLayout.getVisibility() == View.VISIBLE) {
                        Editable text = captionEditText.getText();
                        // The cursor is placed at the end of the text, or at 0 when there is no
                        // text.
                        if (text == null) {
                            captionEditText.setSelection(0);
                        } else {
                            captionEditText.setSelection(text.length());
                        }
                        captionEditText.requestFocus();
                        showSoftInput(captionEditText);
                    }
                case R.id.container_layout_caption_effect:
                    effectCaptionTextView.setRedBackground(true);
                    transEffectCaptionTextView.setRedBackground(true);
                    break;
                case R.id.container_layout_edit_video:
                    // A hidden watermark gets no selection border.
                    if (!watermarkView.getWaterItem().isHide()) {
                        watermarkView.setBackground(ContextCompat.getDrawable(getContext(),
                                R.drawable.shape_rectangle_white_storke_1dp));
                    }
                    break;
                default:
                    break;
            }
            // Reset so the restore runs only once per saved selection.
            selectedContainerId = -1;
        }
    }

    public static CaptionView getCaptionView(EditCaptionFragment fragment) {
        return fragment.captionView;
    }

    public static void requestRefreshPreview(EditCaptionFragment fragment) {
        fragment.refreshPreview();
    }

    /**
     * 第一语言字幕的纵向约束：两种字幕都显示且其位置靠上时贴顶部，否则贴底部
     */
    private void applyPrimaryVerticalConstraints(ConstraintSet constraintSet, int textId, int dragTextId, int top, int bottom) {
        // When both captions are shown, the primary caption is bottom-anchored if its top fraction
        // is less than or equal to the translation's. Otherwise it is top-anchored. Together with
        // the translation rule, this means exactly one caption is anchored to each edge.
        if (captionConfig.isShown() && transCaptionConfig.isShown()) {
            if (captionConfig.getMarginTop2Top() <= transCaptionConfig.getMarginTop2Top()) {
                // Side constants are ConstraintSet TOP (3) and BOTTOM (4). The opposite side is
                // cleared so the view is not centered between top and bottom.
                constraintSet.clear(textId, ConstraintSet.TOP);
                constraintSet.clear(dragTextId, ConstraintSet.TOP);
                constraintSet.connect(textId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottom);
                constraintSet.connect(dragTextId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottom);
            } else {
                constraintSet.clear(textId, ConstraintSet.BOTTOM);
                constraintSet.clear(dragTextId, ConstraintSet.BOTTOM);
                constraintSet.connect(textId, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, top);
                constraintSet.connect(dragTextId, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, top);
            }
        } else {
            constraintSet.clear(textId, ConstraintSet.TOP);
            constraintSet.clear(dragTextId, ConstraintSet.TOP);
            constraintSet.connect(textId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottom);
            constraintSet.connect(dragTextId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottom);
        }
    }

    public static CaptionView setCaptionView(EditCaptionFragment fragment, CaptionView view) {
        fragment.captionView = view;
        return view;
    }

    public static CaptionEditPresenter.CaptionEditPresenterView getPresenter(EditCaptionFragment fragment) {
        return fragment.presenter;
    }

    public static void requestToggleCaptionMode(EditCaptionFragment fragment, boolean enabled) {
        fragment.toggleCaptionMode(enabled);
    }

    /**
     * 第二语言字幕的纵向约束，与第一语言字幕的位置相对
     */
    private void applyTranslationVerticalConstraints(ConstraintSet constraintSet, int textId, int dragTextId, int top, int bottom) {
        if (captionConfig.isShown() && transCaptionConfig.isShown()) {
            // A strict less-than mirrors the primary's less-than-or-equal. On a tie, the primary
            // is bottom-anchored and the translation top-anchored, so the two never share an edge.
            if (transCaptionConfig.getMarginTop2Top() < captionConfig.getMarginTop2Top()) {
                constraintSet.clear(textId, ConstraintSet.TOP);
                constraintSet.clear(dragTextId, ConstraintSet.TOP);
                constraintSet.connect(textId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottom);
                constraintSet.connect(dragTextId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottom);
            } else {
                constraintSet.clear(textId, ConstraintSet.BOTTOM);
                constraintSet.clear(dragTextId, ConstraintSet.BOTTOM);
                constraintSet.connect(textId, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, top);
                constraintSet.connect(dragTextId, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, top);
            }
        } else {
            constraintSet.clear(textId, ConstraintSet.TOP);
            constraintSet.clear(dragTextId, ConstraintSet.TOP);
            constraintSet.connect(textId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottom);
            constraintSet.connect(dragTextId, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, bottom);
        }
    }

    public static Dialog getLoadingDialog(EditCaptionFragment fragment) {
        return fragment.loadingDialog;
    }

    public static void requestUpdatePanels(EditCaptionFragment fragment) {
        fragment.updatePanels();
    }

    /**
     * 读取视频宽高，读取失败时均置为 1
     */
    private void initVideoSize() {
        // Expects an array whose first two entries are width and height.
        int[] size = DisplayUtils.getVideoSize(presenter.getVideoPath());
        int width = videoWidth = size[0];
        int height = videoHeight = size[1];
        // If either dimension reads as 0, both become 1. A 0x720 result therefore yields 1x1, not
        // 1x720.
        if (width == 0 || height == 0) {
            videoWidth = 1;
            videoHeight = 1;
        }
    }

    public static void updateStyleIndex(EditCaptionFragment f, int index) {
        f.applyStyleIndex(index);
    }

    public static Dialog getProgressDialog(EditCaptionFragment f) {
        return f.exportDialog2;
    }

    public static int getMusicalColor(EditCaptionFragment f) {
        return f.musicalColor;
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

    public static void applyEffectConfig(EditCaptionFragment e) {
        e.applyEffectConfig();
    }

    public static CaptionStyleAdapter getStyleAdapter(EditCaptionFragment f) {
        return f.adapter;
    }

    public static int setMusicalColor(EditCaptionFragment f, int color) {
        f.musicalColor = color;
        return color;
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

    public static int getMusicalDownColor(EditCaptionFragment f) {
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
                showVideoEditWindow(EditCaptionFragment.this);
            }
        });

        rootView.findViewById(R.id.layout_bar_batch_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBatchEdit(EditCaptionFragment.this);
            }
        });

        rootView.findViewById(R.id.layout_bar_add_caption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCaption(EditCaptionFragment.this);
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
                showCaptionEditor(EditCaptionFragment.this);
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

        ivPanelIcon = (ImageView) rootView.findViewById(R.id.iv_bar_tmpl_tip);
        rootView.findViewById(R.id.layout_bar_tmpl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTemplatePanel(EditCaptionFragment.this);
            }
        });

        setupEffectPanels();

        // When the bilingual option is checked, ACTION_UP is consumed (returns true), so
        // showBilingualUnsupportedTips runs and the click listener below never fires. In every other case
        // the click goes on to showEffectPanel.
        rootView.findViewById(R.id.layout_bar_effect).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && EditCaptionFragment.getBilingualGroup(EditCaptionFragment.this).getCheckedRadioButtonId() == R.id.rb_show_bilingual) {
                    showBilingualUnsupportedTips(EditCaptionFragment.this);
                    return true;
                }
                return false;
            }
        });
        rootView.findViewById(R.id.layout_bar_effect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEffectPanel(EditCaptionFragment.this);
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

    public static int setMusicalDownColor(EditCaptionFragment f, int color) {
        f.musicalDownColor = color;
        return color;
    }

    // Loads package "0" into both template grids.
    private void selectDefaultTemplatePackages() {
        showPackageTemplates("0", fontGridView, mStyleAdapter);
        showPackageTemplates("0", itemGrid, itemGridAdapter);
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
     * With a target package, only the matching entry is updated in place. With null, the whole
     * package row is rebuilt from the local and remote lists.
     */
    private void refreshTemplatePackages(TemplateRecItem targetPackage) {
        templatePackages = TemplateManager.getInstance().getPackages();
        if (targetPackage != null) {
            for (int i = 0, total = packageContainer.getChildCount(); i < total; i++) {
                PackageTag tag = (PackageTag) packageContainer.getChildAt(i).getTag();
                // Tag ids are strings, so the numeric remote id is turned into text to compare.
                // Remote tags are built with String.valueOf, which gives the same text.
                if (PackageTag.getPackageId(tag).equals("" + targetPackage.getId())) {
                    // The entry stays in its position but is now marked as not remote. Its
                    // listener is replaced so a click applies the package instead of loading it.
                    PackageTag.setEnabled(tag, false);
                    packageContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The id is read from the clicked view's tag at click time, not
                            // captured when the listener is set.
                            PackageTag tag = (PackageTag) view.getTag();
                            // Choice of grid and adapter: the item grid with its adapter while the
                            // target config view is shown, otherwise the style grid with the
                            // destination-language adapter.
                            if (getTargetConfig(EditCaptionFragment.this).isShown()) {
                                applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId(tag), getItemGrid(EditCaptionFragment.this), getStyleGridAdapter(EditCaptionFragment.this));
                            } else {
                                applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId(tag), getStyleGrid(EditCaptionFragment.this), getDstLangGridAdapter(EditCaptionFragment.this));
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
                        if (getTargetConfig(EditCaptionFragment.this).isShown()) {
                            applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId(tag), getItemGrid(EditCaptionFragment.this), getStyleGridAdapter(EditCaptionFragment.this));
                        } else {
                            applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId(tag), getStyleGrid(EditCaptionFragment.this), getDstLangGridAdapter(EditCaptionFragment.this));
                        }
                    }
                });
                // Icons load through Glide from each package's icon path; the view is added
                // whether or not the image has loaded yet.
                Glide.with(layout).load(templatePackages.get(i).getIconPath()).into((ImageView) layout.findViewById(R.id.iv_template_package_icon));
                packageContainer.addView(layout);
            }

            // Remote packages not yet available locally go after the first local package
            for (int i = 0, j = 1; remotePackages != null && i < remotePackages.size(); i++) {
                TemplateRecItem remotePackage = remotePackages.get(i);
                // Remote packages already present locally are skipped, so no package appears
                // twice.
                if (!TemplateManager.getInstance().hasLocalPackage(String.valueOf(remotePackage.getId()))) {
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_remote_template_package, packageContainer, false);
                    layout.setTag(new PackageTag(String.valueOf(remotePackages.get(i).getId()), true));
                    layout.setSelected(false);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PackageTag tag = (PackageTag) view.getTag();
                            if (getTargetConfig(EditCaptionFragment.this).isShown()) {
                                // Remote entries load the theme grid for the chosen grid rather
                                // than applying the package directly.
                                loadThemeGrid(EditCaptionFragment.this, PackageTag.getPackageId(tag), getItemGrid(EditCaptionFragment.this));
                            } else {
                                loadThemeGrid(EditCaptionFragment.this, PackageTag.getPackageId(tag), getStyleGrid(EditCaptionFragment.this));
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
        karaokeAdapter = new KaraokeAdapter(getActivity(), karaokeItems);

        karaokeGridView = (GridView) srLayout_copy.findViewById(R.id.gridview_karaoke);
        karaokeGridView.setAdapter(karaokeAdapter);
        karaokeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes the list returned by getKaraokeItems, so that list and the
                // adapter's list must have the same order.
                final KaraokeItem item = (KaraokeItem) getKaraokeItems(EditCaptionFragment.this).get(position);

                // An item id of 0 is the "none" entry. It only clears anything when the effect
                // type recorded through setCurrentPlayTime is 1, the karaoke type, so tapping
                // "none" while another effect is active leaves that effect alone.
                if (item.getId() == 0) {
                    if (getCurrentPlayTime(EditCaptionFragment.this) == 1L) {
                        // After resetEffectState, the theme id is reset to "0" if the primary config
                        // is shown; otherwise the caption font is reset to "0".
                        resetEffectState(EditCaptionFragment.this, getTargetConfig(EditCaptionFragment.this).isShown());
                        if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                            updateThemeId(EditCaptionFragment.this, "0");
                        } else {
                            applyTemplate(EditCaptionFragment.this, "0");
                        }
                    }
                } else {
                    // Records 1 as the active effect type before the config is changed. The "none"
                    // branch of this grid compares against this value.
                    setCurrentPlayTime(EditCaptionFragment.this, 1L);
                    // The target config takes precedence here. When it is shown, the effect goes
                    // to it and the dst text view gets the red background. Otherwise the primary
                    // config and the src text view are used.
                    if (getTargetConfig(EditCaptionFragment.this).isShown()) {
                        getTargetConfig(EditCaptionFragment.this).setEffectTypeId(1);
                        applyEffectItem(EditCaptionFragment.this, item.getId(), true);
                        getDstEffectTextView(EditCaptionFragment.this).setRedBackground(true);
                    } else {
                        getPrimaryConfig(EditCaptionFragment.this).setEffectTypeId(1);
                        applyEffectItem(EditCaptionFragment.this, item.getId(), false);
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
        musicalTextColorAdapter = new MusicalTextColorAdapter(getActivity(), colors);

        fontView = (GridView) srLayout.findViewById(R.id.gridview_musical_text_color);
        fontView.setAdapter(musicalTextColorAdapter);
        fontView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Color.parseColor throws IllegalArgumentException if the item's color string
                // cannot be parsed, and the tap then fails before any config is touched.
                setMusicalColor(EditCaptionFragment.this,
                        Color.parseColor(getMusicalTextColors(EditCaptionFragment.this).get(position).getColor()));
                // currentConfig starts as the primary config and is switched to the target config
                // only when the primary is hidden. Only that config is then passed to
                // updateEffect.
                CaptionConfigEntity currentConfig = getPrimaryConfig(EditCaptionFragment.this);
                // The order here is the reverse of the karaoke grid: the primary config is checked
                // first, and the target config gets the color only when the primary is hidden.
                if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                    getPrimaryConfig(EditCaptionFragment.this).setMusicalColor(
                            Color.parseColor(getMusicalTextColors(EditCaptionFragment.this).get(position).getColor()));
                } else {
                    currentConfig = getTargetConfig(EditCaptionFragment.this);
                    getTargetConfig(EditCaptionFragment.this).setMusicalColor(
                            Color.parseColor(getMusicalTextColors(EditCaptionFragment.this).get(position).getColor()));
                }

                // Redraws at once only when the overlay is ready or the caption is a single line.
                // Otherwise the new color is stored in the config without redrawing.
                if (invokeHasEffectTypeTranslation(EditCaptionFragment.this) || isCaptionSingleLine(EditCaptionFragment.this)) {
                    // getCurrentPlayTime is narrowed to int before it is passed to updateEffect.
                    getEffectRenderer(EditCaptionFragment.this).updateEffect((int) getCurrentPlayTime(EditCaptionFragment.this),
                            getTargetConfig(EditCaptionFragment.this).isShown(), currentConfig);
                }

                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    v.findViewById(R.id.item_color_view).setSelected(false);
                }
                view.findViewById(R.id.item_color_view).setSelected(true);
            }
        });


        musicalColors = CaptionConfigManager.getInstance().getMusicalDownColors();
        musicalSecondColorAdapter = new MusicalTextColorSecondaryAdapter(getActivity(), musicalColors);

        styleGridView = stylesView = (GridView) srLayout.findViewById(R.id.gridview_musical_down_color);
        stylesView.setAdapter(musicalSecondColorAdapter);
        stylesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the text color grid, but it writes the down color. The items are
                // still read as MusicalTextColorItem.
                setMusicalDownColor(EditCaptionFragment.this,
                        Color.parseColor(getMusicalDownColors(EditCaptionFragment.this).get(position).getColor()));
                CaptionConfigEntity currentConfig = getPrimaryConfig(EditCaptionFragment.this);
                if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                    getPrimaryConfig(EditCaptionFragment.this).setMusicalDownColor(
                            Color.parseColor(getMusicalDownColors(EditCaptionFragment.this).get(position).getColor()));
                } else {
                    currentConfig = getTargetConfig(EditCaptionFragment.this);
                    getTargetConfig(EditCaptionFragment.this).setMusicalDownColor(
                            Color.parseColor(getMusicalDownColors(EditCaptionFragment.this).get(position).getColor()));
                }

                if (invokeHasEffectTypeTranslation(EditCaptionFragment.this) || isCaptionSingleLine(EditCaptionFragment.this)) {
                    getEffectRenderer(EditCaptionFragment.this).updateEffect((int) getCurrentPlayTime(EditCaptionFragment.this),
                            getTargetConfig(EditCaptionFragment.this).isShown(), currentConfig);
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
                final MusicalDanceElementItem item = getDanceElements(EditCaptionFragment.this).get(position);

                // The "none" entry clears only when the recorded effect type is 2, the dance
                // element type.
                if (item.getId() == 0) {
                    if (getCurrentPlayTime(EditCaptionFragment.this) == 2L) {
                        resetEffectState(EditCaptionFragment.this, getTargetConfig(EditCaptionFragment.this).isShown());
                        if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                            updateThemeId(EditCaptionFragment.this, "0");
                        } else {
                            applyTemplate(EditCaptionFragment.this, "0");
                        }
                    }
                } else {
                    // Records 2 as the active type. As in the karaoke grid, the target config is
                    // checked first.
                    setCurrentPlayTime(EditCaptionFragment.this, 2L);
                    if (getTargetConfig(EditCaptionFragment.this).isShown()) {
                        getTargetConfig(EditCaptionFragment.this).setEffectTypeId(2);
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
        dynamicLyricListAdapter = new DynamicLyricAdapter(getActivity(), dynamicLyricListItems);

        dynamicLyricGridView = (GridView) featureLang.findViewById(R.id.gridview_dynamic_lyric);
        dynamicLyricGridView.setAdapter(dynamicLyricListAdapter);

        dynamicLyricGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final DynamicLyricItem item = getDynamicLyricItems(EditCaptionFragment.this).get(position);
                // isStarted is read before the context check. If the fragment is detached, the tap
                // returns without changing anything.
                boolean isStart = DynamicLyricSupport.isVip();
                if (getContext() == null) {
                    return;
                }
                // Checks font readiness for whichever config is shown, the primary one first. This
                // result picks which font id lookup is used below.
                boolean ready = FontManager.getInstance().isFontReady(getContext(),
                        getPrimaryConfig(EditCaptionFragment.this).isShown()
                                ? getPrimaryConfig(EditCaptionFragment.this).getFontFamilyId()
                                : getTargetConfig(EditCaptionFragment.this).getFontFamilyId());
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
                        getPresenter(EditCaptionFragment.this).addTask(new DynamicLyricFontTask(view, item, target, true).execute());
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
                            resetEffectState(EditCaptionFragment.this, getTargetConfig(EditCaptionFragment.this).isShown());
                            if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                                updateThemeId(EditCaptionFragment.this, "0");
                            } else {
                                applyTemplate(EditCaptionFragment.this, "0");
                            }
                        }
                    } else {
                        setCurrentPlayTime(EditCaptionFragment.this, 3L);
                        // Unlike the branch above, the non-alternate id is looked up by the item's
                        // id, not the tab index.
                        long contentId = ready
                                ? LyricBackgroundManager.getInstance().getAlternateFontId(getTabIndex(EditCaptionFragment.this))
                                : LyricBackgroundManager.getInstance().getFontId(item.getId());
                        // The target config is checked first, as in the karaoke and dance element
                        // grids. The effect type becomes 3 on whichever config receives the item.
                        if (getTargetConfig(EditCaptionFragment.this).isShown()) {
                            getTargetConfig(EditCaptionFragment.this).setEffectTypeId(3);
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
                getKaraokeAdapter(EditCaptionFragment.this).notifyDataSetChanged();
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
                getDynamicLyricListAdapter(EditCaptionFragment.this).notifyDataSetChanged();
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
                        getMusicalTextColorGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                        getMusicalDanceElementGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                        getStyleGridView(EditCaptionFragment.this).setVisibility(View.GONE);
                        getMusicalTextColorAdapter(EditCaptionFragment.this).notifyDataSetChanged();
                        break;
                    }
                    case R.id.radio_btn_musical_element: {
                        getMusicalTextColorGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                        getMusicalDanceElementGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                        getStyleGridView(EditCaptionFragment.this).setVisibility(View.GONE);
                        getMusicalAdapter(EditCaptionFragment.this).notifyDataSetChanged();
                        break;
                    }
                    case R.id.radio_btn_musical_down_color: {
                        getStyleGridView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                        getMusicalDanceElementGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                        getMusicalTextColorGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                        getMusicalSecondColorAdapter(EditCaptionFragment.this).notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Leaves text editing. It hides the keyboard, clears the highlight backgrounds, hides the edit
     * panel and checks the edit tab. It then writes the text fields back, lays out again and
     * refreshes the captions, and finally reselects the current caption.
     */
    private void refreshCaptionLayout() {
        hideKeyboard();
        captionText.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        dragCaptionText.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        effectTextView.setRedBackground(false);
        effectBottomView.setRedBackground(false);

        captionTextView.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        bottomCaptionText.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        editLayout.setVisibility(View.GONE);
        editRadio.setChecked(true);
        // The second edit text is passed first and the first edit text second.
        applyStringPair(captionEditText2.getText().toString(), captionEditText.getText().toString());
        applyFullScreenLayout();
        refreshCaptions();

        // Reselection comes after the refresh, so the left and right walls are measured from the
        // refreshed captions. bringToFront keeps the overlay above the caption views.
        if (currentCaption != null) {
            captionItem = currentCaption;
            Rect leftRightWalls = captionView.getCaptionItemLeftRightWalls(currentCaption);
            overlayView.setSelectedCaptionItem(currentCaption, leftRightWalls.left, leftRightWalls.right, currentItemIndex);
            overlayView.bringToFront();
            overlayView.requestLayout();
        }
    }

    public static PlayerView getPlayerView(EditCaptionFragment fragment) {
        return fragment.playerView;
    }

    public static LinearLayout getEditLayout(EditCaptionFragment fragment) {
        return fragment.editLayout;
    }

    public static ColorListAdapter getDstLangGridAdapter(EditCaptionFragment fragment) {
        return fragment.itemGridAdapter;
    }

    private void initTemplateViews() {
        templatePackages = TemplateManager.getInstance().getPackages();
        packageContainer = styleLayout.findViewById(R.id.layout_template_package_list);
        fontRadioGroup = styleLayout.findViewById(R.id.template_radio_group_lang);
        iconAdapter = new RemoteTemplateAdapter(getContext());
        srcTemplateGrid = fontGridView = styleGrid = styleLayout.findViewById(R.id.gridview_theme_list);
        mStyleAdapter = styleGridAdapter = new ColorListAdapter(getActivity(), fontGridView);
        fontGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Cells with a null tag carry no template id and are ignored. The tag is cast to
                // String, so set tags must be template ids.
                if (view.getTag() != null) {
                    applyEffectItem(EditCaptionFragment.this, 0, getTargetConfig(EditCaptionFragment.this).isShown());

                    TemplateItem item = TemplateManager.getInstance().getTemplate((String) view.getTag());
                    // A font id below 0 means the template needs no font, so it is applied at
                    // once. Otherwise the font is checked: if it is downloaded, the template is
                    // applied. If it is not downloaded and not downloading, the template's font id
                    // is swapped for the default of the source language and the template is
                    // applied. If it is downloading, a FontDownloadTask is queued instead.
                    if (item.getForeground().getFontId() < 0) {
                        updateThemeId(EditCaptionFragment.this, (String) view.getTag());
                    } else {
                        if (!FontManager.getInstance().isFontDownloaded(getContext(), item.getForeground().getFontId())) {
                            if (!FontManager.getInstance().isFontDownloading(getContext(), item.getForeground().getFontId())) {
                                // Font unavailable: fall back to the default font for the caption language
                                List<DstLang> langs = LanguageManager.getInstance().getDstLangs();
                                long fontId = FontManager.getInstance().getFontIdForLang(getTargetConfig(EditCaptionFragment.this).getLang(), langs);
                                item.getForeground().setFontId(fontId);
                                updateThemeId(EditCaptionFragment.this, (String) view.getTag());
                            } else {
                                getPresenter(EditCaptionFragment.this).addTask(new FontDownloadTask(view, item).execute());
                            }
                        } else {
                            updateThemeId(EditCaptionFragment.this, (String) view.getTag());
                        }
                    }

                }
            }
        });

        transTemplateGrid = itemGrid = styleLayout.findViewById(R.id.gridview_dstLang_theme_list);
        itemGridAdapter = new ColorListAdapter(getActivity(), itemGrid);
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (view.getTag() != null) {
                    applyEffectItem(EditCaptionFragment.this, 0, getTargetConfig(EditCaptionFragment.this).isShown());

                    TemplateItem item = TemplateManager.getInstance().getTemplate((String) view.getTag());
                    // Same font rule as the source grid, except the fallback font comes from the
                    // target language.
                    if (item.getForeground().getFontId() < 0) {
                        applyTemplate(EditCaptionFragment.this, (String) view.getTag());
                    } else {
                        if (!FontManager.getInstance().isFontDownloaded(getContext(), item.getForeground().getFontId())) {
                            if (!FontManager.getInstance().isFontDownloading(getContext(), item.getForeground().getFontId())) {
                                List<DstLang> langs = LanguageManager.getInstance().getDstLangs();
                                long fontId = FontManager.getInstance().getFontIdForLang(getTargetConfig(EditCaptionFragment.this).getLang(), langs);
                                item.getForeground().setFontId(fontId);
                                updateThemeId(EditCaptionFragment.this, (String) view.getTag());
                            } else {
                                getPresenter(EditCaptionFragment.this).addTask(new FontDownloadTask(view, item).execute());
                            }
                        } else {
                            applyTemplate(EditCaptionFragment.this, (String) view.getTag());
                        }
                    }

                }
            }
        });

        for (int i = 0; i < templatePackages.size(); i++) {
            RelativeLayout templatePackageView = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_template_package, packageContainer, false);
            // Each package view carries its id in a PackageTag, starting unselected. The click
            // handler casts the tag back, so it must stay a PackageTag.
            templatePackageView.setTag(new PackageTag(templatePackages.get(i).getId(), false));
            templatePackageView.setSelected(false);
            templatePackageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageTag packageTag = (PackageTag) v.getTag();

                    // Templates go to whichever grid is active: the source grid while the source
                    // config is shown, or else the translation grid. The download button below
                    // uses the same rule.
                    if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                        applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId(packageTag),
                                getStyleGrid(EditCaptionFragment.this), getStyleGridAdapter(EditCaptionFragment.this));
                    } else {
                        applyTemplatePackage(EditCaptionFragment.this, PackageTag.getPackageId(packageTag),
                                getItemGrid(EditCaptionFragment.this), getDstLangGridAdapter(EditCaptionFragment.this));
                    }
                }
            });
            Glide.with(templatePackageView)
                    .load(templatePackages.get(i).getIconPath())
                    .into((ImageView) templatePackageView.findViewById(R.id.iv_template_package_icon));
            packageContainer.addView(templatePackageView);
        }

        // Starting state: the download button is hidden, the icon is shown and the loading
        // animation is hidden.
        captionStyleLayout = styleLayout.findViewById(R.id.btn_download_template);
        captionStyleLayout.setVisibility(View.GONE);
        styleLayout.findViewById(R.id.icon_download_template).setVisibility(View.VISIBLE);
        loadingGif = styleLayout.findViewById(R.id.loading_download_template);
        loadingGif.setVisibility(View.GONE);
        captionStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                    getPresenter(EditCaptionFragment.this).addTask(new TemplateDownloadTask(getCurrentTemplatePackage(EditCaptionFragment.this),
                            getStyleGrid(EditCaptionFragment.this), getStyleGridAdapter(EditCaptionFragment.this)).execute());
                } else {
                    getPresenter(EditCaptionFragment.this).addTask(new TemplateDownloadTask(getCurrentTemplatePackage(EditCaptionFragment.this),
                            getItemGrid(EditCaptionFragment.this), getDstLangGridAdapter(EditCaptionFragment.this)).execute());
                }

            }
        });

        dynamicPanel = styleLayout.findViewById(R.id.iv_tmpl_repo);
        dynamicPanel.setEnabled(true);
        dynamicPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns when the fragment has no activity, since the intent and the launch both
                // need it.
                if (getActivity() == null) {
                    return;
                }

                AnalyticsTracker.trackEvent("clickMoreTemplateBtn");

                // Disabled before the web page is launched, so a second tap cannot open it twice.
                // The result comes back to the activity under request code 4, because the activity
                // starts it.
                getDynamicPanel(EditCaptionFragment.this).setEnabled(false);
                Intent intent = new Intent();
                intent.setClass(getActivity(), TemplateWebViewActivity.class);
                intent.putExtra("URL", UrlConfig.getTemplateUrl());
                getActivity().startActivityForResult(intent, 4);
            }
        });

        styleLayout.findViewById(R.id.btn_caption_tmpl_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    getStyleListContainer(EditCaptionFragment.this).setVisibility(View.GONE);
                    applyFullScreenLayout();
            }
        });
        styleLayout.findViewById(R.id.btn_caption_tmpl_save_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStyleListContainer(EditCaptionFragment.this).setVisibility(View.GONE);
                applyFullScreenLayout();
            }
        });

        fontRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs switch between the source and translation grids only when a target config
                // exists with a language above 0. Otherwise the grids keep their current
                // visibility.
                if (getTargetConfig(EditCaptionFragment.this) != null && getTargetConfig(EditCaptionFragment.this).getLang() > 0) {
                    switch (checkedId) {
                        case R.id.template_radio_src_lang:
                            getStyleGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getItemGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                            break;
                        case R.id.template_radio_trans_lang:
                            getStyleGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                            getItemGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }

    private void refreshCaptions() {
        // The list is handed to the presenter before refresh, so the refresh draws the current
        // items.
        presenter.setCaptionItems(captionItems);
        presenter.refresh();
    }

    public static void refreshCaptions(EditCaptionFragment fragment) {
        fragment.refreshCaptions();
    }

    public static CaptionTextView getCaptionText(EditCaptionFragment fragment) {
        return fragment.captionText;
    }

    public static long getVideoDuration(EditCaptionFragment fragment) {
        return fragment.videoDuration;
    }

    /**
     * Without a context, dstLangs is left as it was. Otherwise it becomes a new list holding the
     * manager's languages, so adding to or removing from it does not touch the manager's list.
     */
    private void loadDstLangs() {
        if (getContext() == null) {
            return;
        }
        dstLangs = new ArrayList<>();
        dstLangs.addAll(LanguageManager.getInstance().getDstLangs());
    }

    public static int getVideoTopPadding(EditCaptionFragment fragment) {
        return fragment.videoTopPadding;
    }

    public static CaptionTextView getCaptionTextView(EditCaptionFragment fragment) {
        return fragment.captionTextView;
    }

    public static void applyTemplatePackage(EditCaptionFragment fragment, String packageId, GridView gridView,
            ColorListAdapter adapter) {
        fragment.showPackageTemplates(packageId, gridView, adapter);
    }

    /**
     * Wires the full-screen controls: enter, exit and cancel, play and pause, and the seek bar. It
     * expects duration to be positive, because the seek fraction divides by it.
     */
    private void initFullScreenControls(long duration) {
        fullScreenIcon = rootView.findViewById(R.id.iv_show_full_screen);
        fullScreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackFullScreenEnter();
                applyEditingState(EditCaptionFragment.this, true);
            }
        });

        final View controlView = rootView.findViewById(R.id.layout_full_control_view);
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // Only while the player is hidden (full-screen mode)
                if (getPlayerView(EditCaptionFragment.this) != null
                        && getPlayerView(EditCaptionFragment.this).getVisibility() == View.GONE) {
                    if (isSaving(EditCaptionFragment.this)) {
                        // Runs only while the player is hidden, and then only when isSaving(...)
                        // is true. The flag passes whether the new bottom edge is at or above the
                        // old one.
                        applyItemSelection(EditCaptionFragment.this, controlView, bottom <= oldBottom,
                                duration);
                    }
                }
            }
        });
        final View cancelView = controlView.findViewById(R.id.iv_full_cancel);
        // The cancel hit area is sized and placed to match the caption bounds from the callback.
        // Without a callback it keeps its layout params from XML. The cast needs the parent to be
        // a RelativeLayout.
        if (captionEditCallback != null) {
            Rect areaRect = captionEditCallback.getCaptionBounds();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelView.getLayoutParams();
            params.width = areaRect.right - areaRect.left;
            params.height = areaRect.bottom - areaRect.top;
            params.leftMargin = areaRect.left;
            params.topMargin = areaRect.top;
            cancelView.setLayoutParams(params);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyEditingState(EditCaptionFragment.this, false);
            }
        });

        final View exitView = controlView.findViewById(R.id.iv_cancel_full_screen);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackFullScreenExit();
                applyEditingState(EditCaptionFragment.this, false);
            }
        });

        // A visible play icon means paused. Starting playback hides it and clears the selection.
        final ImageView playView = controlView.findViewById(R.id.iv_full_player_play);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackPlayClick();
                getPresenter(EditCaptionFragment.this).setPlaying(true);
                playView.setVisibility(View.GONE);
                // Same rule as for a seek: pending edits are written back and redrawn before
                // playback starts, and then the selection is cleared.
                if (getCurrentEditIndex(EditCaptionFragment.this) == R.id.container_layout_edit_caption) {
                    applyTextPair(EditCaptionFragment.this, getInputEditText(EditCaptionFragment.this).getText().toString(),
                            getTranslationEditText(EditCaptionFragment.this).getText().toString());
                    refreshCaptions(EditCaptionFragment.this);
                }
                setSelectedPosition(EditCaptionFragment.this, -1);
            }
        });

        controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the control area only pauses, and only while playing (the play icon is
                // hidden). A tap while paused does nothing, because resuming needs the play icon.
                if (playView.getVisibility() == View.GONE) {
                    AnalyticsTracker.trackPauseClick();
                    playView.setVisibility(View.VISIBLE);
                    getPresenter(EditCaptionFragment.this).setPlaying(false);
                }
            }
        });

        pointerTimeLabel = controlView.findViewById(R.id.tv_full_current_time);
        pointerTimeLabel.setText(TimeFormatter.format(0L));

        final TextView fullTimeText = rootView.findViewById(R.id.tv_full_all_time);
        // The formatter is given duration divided by 1000. For example, 90000 becomes 90.
        fullTimeText.setText(TimeFormatter.format(duration / 1000L));

        progressSeekBar = rootView.findViewById(R.id.seekbar_full_time);
        // The bar's maximum is the duration itself, so progress values are in the same unit as
        // duration. The cast to int only holds while duration fits in an int.
        progressSeekBar.setMax((int) duration);
        progressSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int pos, boolean isUser) {
                // Only drags by the user seek. Progress set from code is ignored here, so it
                // cannot start another seek.
                if (isUser) {
                    // If the caption edit container is active, the two text fields are written
                    // back and the captions are redrawn before the position moves. Without this,
                    // typed text would not reach the captions. The -1 afterwards clears the
                    // selection.
                    if (getCurrentEditIndex(EditCaptionFragment.this) == R.id.container_layout_edit_caption) {
                        applyTextPair(EditCaptionFragment.this, getInputEditText(EditCaptionFragment.this).getText().toString(),
                                getTranslationEditText(EditCaptionFragment.this).getText().toString());
                        refreshCaptions(EditCaptionFragment.this);
                    }
                    setSelectedPosition(EditCaptionFragment.this, -1);
                    playView.setVisibility(View.VISIBLE);
                    // Playback pauses and the play icon is shown before the seek, so the player
                    // stays paused at the new position.
                    getPresenter(EditCaptionFragment.this).pause();
                    getPresenter(EditCaptionFragment.this)
                            .seekTo(pos * 1.0f / duration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancel and exit stop taking clicks while the thumb is dragged, so a finger
                // sliding over them cannot leave full screen by mistake. They take clicks again
                // when tracking stops.
                cancelView.setClickable(false);
                exitView.setClickable(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                cancelView.setClickable(true);
                exitView.setClickable(true);
            }
        });
    }

    private void seekToPosition(int pos) {
        int pointerPosition = timeLineView.getWidth() - horizontalMargin * 2;
        // Clamps the tap to the usable track width (the timeline minus a margin on each side) and
        // turns it into a fraction. With a 1000 px timeline and a 20 px margin the track is 960
        // px, so pos 480 seeks to 0.5 and pos 1200 is held at 1.0.
        float fraction = (float) Math.min(pos, pointerPosition) / pointerPosition;
        presenter.seekTo(fraction);
        captionItem = null;
        // Seeking drops the selection: no item, zero walls and index -1.
        overlayView.setSelectedCaptionItem(null, 0, 0, -1);
        overlayView.bringToFront();
        overlayView.requestLayout();
        timeLineView.makeShowedThumbsAvailable(currentItemIndex);
    }

    public static int getVideoBottomPadding(EditCaptionFragment fragment) {
        return fragment.videoBottomPadding;
    }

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
                getTranslationEditText(EditCaptionFragment.this).setText("");
            }
        });
        captionEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateInputText(EditCaptionFragment.this, getTranslationEditText(EditCaptionFragment.this));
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
                    getEffectRenderer(EditCaptionFragment.this).updateTime((int) getCurrentPlayTime(EditCaptionFragment.this));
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
                if (getFullTranslationButton(EditCaptionFragment.this).isSelected()) {
                    AnalyticsTracker.onEvent("clickFullTranslationBtn");
                    int dstNum = UserSession.getInstance(EditCaptionFragment.this.getActivity()).getAutoLangTranslateCount();
                    int srcNum = UserSession.getInstance(EditCaptionFragment.this.getActivity()).getSetLangTranslateCount();
                    // An automatic source language (0 or -1) is checked against the auto-language
                    // translate count, and any other language against the set-language count.
                    // While that count is below 3 the click ends here without translating: for
                    // example, lang 0 with a count of 2 only calls showCorrectSourceDialog.
                    if (dstNum < 3 && (getTargetConfig(EditCaptionFragment.this).getLang() == 0 || getTargetConfig(EditCaptionFragment.this).getLang() == -1)) {
                        showCorrectSourceDialog(EditCaptionFragment.this);
                        return;
                    } else if (srcNum < 3 && getTargetConfig(EditCaptionFragment.this).getLang() != 0 && getTargetConfig(EditCaptionFragment.this).getLang() != -1) {
                        showCoverAllTextDialog(EditCaptionFragment.this);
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
                // This is reached only when the full translation button is not selected, and it shows a hint to
                // choose a language.
                EditCaptionFragment.this.showToast(EditCaptionFragment.this.getResources().getString(R.string.tips_choose_language_to_translate));
            }
        });
        showLanguageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Mode changes are ignored unless a target config exists and its language is
                // greater than 0.
                if (getTargetConfig(EditCaptionFragment.this) != null && getTargetConfig(EditCaptionFragment.this).getLang() > 0) {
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
                            getDstLangFontGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.VISIBLE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.GONE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.full_trans_maskLayer_2).setVisibility(View.GONE);
                            EditCaptionFragment.redrawCaptions(EditCaptionFragment.this);
                            getPrimaryConfig(EditCaptionFragment.this).setShown(true);
                            getTargetConfig(EditCaptionFragment.this).setShown(true);
                            // Both edit modes are toggled, and the call with false runs last.
                            resetEffectState(EditCaptionFragment.this, true);
                            resetEffectState(EditCaptionFragment.this, false);
                            invokeUpdateCaptionPreview(EditCaptionFragment.this);
                            getCaptionText(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getDstCaptionView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            return;
                        case R.id.rb_show_original:
                            // Show original language only
                            AnalyticsTracker.onEvent("clickShowOriginalBtn");
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.style_radio_group_lang).setVisibility(View.GONE);
                            getAlignRadioGroup(EditCaptionFragment.this).check(R.id.style_radio_src_lang);
                            getAlignRadioGroup(EditCaptionFragment.this).setVisibility(View.GONE);
                            getDstLangFontGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                            getFontGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.VISIBLE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.GONE);
                            getPrimaryConfig(EditCaptionFragment.this).setShown(true);
                            getTargetConfig(EditCaptionFragment.this).setShown(false);
                            resetEffectState(EditCaptionFragment.this, true);
                            // In original mode, the font and stroke indices are taken from the
                            // primary config's musical colors.
                            setMusicalColor(EditCaptionFragment.this, getPrimaryConfig(EditCaptionFragment.this).getMusicalColor());
                            setMusicalDownColor(EditCaptionFragment.this, getPrimaryConfig(EditCaptionFragment.this).getMusicalDownColor());
                            // The second mask layer is shown only while the first one is hidden,
                            // so at most one of them becomes visible here.
                            if (getRootLayout(EditCaptionFragment.this).findViewById(R.id.full_trans_maskLayer).getVisibility() != View.VISIBLE) {
                                getRootLayout(EditCaptionFragment.this).findViewById(R.id.full_trans_maskLayer_2).setVisibility(View.VISIBLE);
                            }
                            // A non-zero effect type hides the plain source caption view; only
                            // effect type 0 keeps it visible.
                            if (getPrimaryConfig(EditCaptionFragment.this).getEffectTypeId() == 0) {
                                getCaptionText(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            } else {
                                getCaptionText(EditCaptionFragment.this).setVisibility(View.GONE);
                            }
                            getDstEffectTextView(EditCaptionFragment.this).setVisibility(View.GONE);
                            getDstCaptionView(EditCaptionFragment.this).setVisibility(View.GONE);
                            // Theme ids are looked up as strings. When no template matches, the
                            // style grid keeps its current contents.
                            TemplateItem originalTemplate = TemplateManager.getInstance().getTemplateById(String.valueOf(getPrimaryConfig(EditCaptionFragment.this).getThemeId()));
                            if (originalTemplate != null) {
                                applyTemplatePackage(EditCaptionFragment.this, originalTemplate.getPackageId(), getStyleGrid(EditCaptionFragment.this), getStyleGridAdapter(EditCaptionFragment.this));
                                return;
                            }
                            return;
                        case R.id.rb_show_translation:
                            // Show translation only
                            AnalyticsTracker.onEvent("clickShowTranslationBtn");
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.style_radio_group_lang).setVisibility(View.GONE);
                            getAlignRadioGroup(EditCaptionFragment.this).check(R.id.style_radio_trans_lang);
                            getAlignRadioGroup(EditCaptionFragment.this).setVisibility(View.GONE);
                            getDstLangFontGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getFontGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.GONE);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.VISIBLE);
                            getPrimaryConfig(EditCaptionFragment.this).setShown(false);
                            getTargetConfig(EditCaptionFragment.this).setShown(true);
                            getRootLayout(EditCaptionFragment.this).findViewById(R.id.full_trans_maskLayer_2).setVisibility(View.GONE);
                            resetEffectState(EditCaptionFragment.this, false);
                            // In translation mode, the indices come from the source config
                            // instead.
                            setMusicalColor(EditCaptionFragment.this, getTargetConfig(EditCaptionFragment.this).getMusicalColor());
                            setMusicalDownColor(EditCaptionFragment.this, getTargetConfig(EditCaptionFragment.this).getMusicalDownColor());
                            // The same effect-type rule as original mode applies, but to the
                            // translated caption view.
                            if (getTargetConfig(EditCaptionFragment.this).getEffectTypeId() == 0) {
                                getDstCaptionView(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            } else {
                                getDstCaptionView(EditCaptionFragment.this).setVisibility(View.GONE);
                            }
                            getCaptionText(EditCaptionFragment.this).setVisibility(View.GONE);
                            TemplateItem translatedTemplate = TemplateManager.getInstance().getTemplateById(String.valueOf(getTargetConfig(EditCaptionFragment.this).getThemeId()));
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

    public static ColorListAdapter getStyleGridAdapter(EditCaptionFragment fragment) {
        return fragment.styleGridAdapter;
    }

    private void initTabs() {
        mLeftToolsLayout = textPanel = editLayout.findViewById(R.id.layout_caption_editing_text);
        mFontPanelLayout = fontPanelLayout = editLayout.findViewById(R.id.layout_caption_editing_style);
        mRightToolsLayout = bilingualPanel = editLayout.findViewById(R.id.layout_caption_editing_bilingual);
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
                String inputText = getCaptionText(EditCaptionFragment.this).getCaptionText().toString();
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
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                getLeftToolsLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getFontPanelLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getRightToolsLayout(EditCaptionFragment.this).setVisibility(View.VISIBLE);

                ScrollView scrollView = getLeftLayout(EditCaptionFragment.this).findViewById(R.id.scroll_view);
                // The tools scroll view is returned to the top each time the bilingual tab opens.
                scrollView.scrollTo(0,0);
            }
        });
        mBottomPanel = this.bottomPanel = editLayout.findViewById(R.id.divider_line_1);
        this.bottomPanel.setVisibility(View.VISIBLE);
        mTopPanel = this.musicalElementPanel = editLayout.findViewById(R.id.divider_line_2);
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
                if (DynamicLyricSupport.isVip()) {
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
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled, so each key press is checked once, not again on
                // release.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // While isCaptionSingleLine is true, Enter is consumed (returning true) and a
                            // toast is shown instead of inserting a line break. In every other
                            // case the key is passed on by returning false.
                            if (EditCaptionFragment.isCaptionSingleLine(EditCaptionFragment.this)) {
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
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (getSelectedCaptionItem(EditCaptionFragment.this) != null) {
                    getSelectedCaptionItem(EditCaptionFragment.this).setS(editable.toString());
                    // The word durations belong to the previous text, so they are cleared whenever
                    // the text is edited.
                    getSelectedCaptionItem(EditCaptionFragment.this).getWordsDuration().clear();

                }
                getCaptionText(EditCaptionFragment.this).setCaptionText(editable.toString());
                // The frame is re-rendered only once the overlay is ready; before that, only the
                // caption view gets the new text.
                if (invokeHasEffectTypeTranslation(EditCaptionFragment.this)) {
                    getEffectRenderer(EditCaptionFragment.this).refreshFrame((int) getCurrentPlayTime(EditCaptionFragment.this));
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
        keyboardBackground = editLayout.findViewById(R.id.layout_keyboard_bg);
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

    public static void showTemplatePanel(EditCaptionFragment instance) {
        instance.showTemplatePanel();
    }

    public static CaptionConfigEntity getTargetConfig(EditCaptionFragment instance) {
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
                getEffectRenderer(EditCaptionFragment.this).applyConfig((int) getCurrentPlayTime(EditCaptionFragment.this),
                        getTargetConfig(EditCaptionFragment.this).isShown(),
                        getPrimaryConfig(EditCaptionFragment.this));
            }
        });

        // The font list is loaded once here; both font grid click handlers index into lists by
        // grid position.
        fontItems2 = FontManager.getInstance().getFonts(Application.instance);
        fontAdapter2 = new FontFamilyAdapter(getActivity(), fontItems2);
        mFontAdapter2 = fontAdapter2;
        mFontItems2 = fontItems2;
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
                    showFontDownloadLoading(EditCaptionFragment.this, view);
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
                        getDstLangFontGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                        getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.VISIBLE);
                        getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.GONE);
                        break;
                    case R.id.style_radio_trans_lang:
                        getFontGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                        getDstLangFontGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                        getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_srcLang_text_size).setVisibility(View.GONE);
                        getRootLayout(EditCaptionFragment.this).findViewById(R.id.layout_dstLang_text_size).setVisibility(View.VISIBLE);

                        break;

                }
            }
        });
        dstLangFontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FontItem font = (FontItem) getDstLangFontItems(EditCaptionFragment.this).get(position);
                FontFamilyAdapter.selectPosition(getDstLangFontAdapter(EditCaptionFragment.this), position);
                if (font.getFontFileLocalPath() != null) {
                    applySecondaryFont(EditCaptionFragment.this, ((FontItem) getDstLangFontItems(EditCaptionFragment.this).get(position)).getId());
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
                    showFontDownloadLoading(EditCaptionFragment.this, view);
                    getPresenter(EditCaptionFragment.this).applyFont(font, false);

                }

            }
        });

        dstTextSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBottomFontSize(progress);
                redrawCaptions(EditCaptionFragment.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getEffectRenderer(EditCaptionFragment.this).applyConfig((int) getCurrentPlayTime(EditCaptionFragment.this),
                        getTargetConfig(EditCaptionFragment.this).isShown(),
                        getTargetConfig(EditCaptionFragment.this));
            }
        });

        // Starts empty each time the controls are set up.
        recentFonts = new LinkedList<>();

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

    public static void updateLayoutForVideoSize(EditCaptionFragment editCaptionFragment) {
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
        normalWatermarkGrid = element_grid = mWatermarkGrid;
        elementGridView = mVipWatermarkGrid;
        watermarkContentEdit = mTextInputEdit;
        alwaysShowWatermarkCheckBox = mAlwaysShowWatermark;

        final List<WatermarkItem> watermarks = WatermarkManager.getInstance().getNormalWatermarks();
        final List<WatermarkItem> vipWatermarkItems = WatermarkManager.getInstance().getVipWatermarks();

        watermarkAdapter = effectAdapter = new WatermarkAdapter(getActivity(), watermarks);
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

        // The click position indexes the same list the adapter was built from, so both must keep
        // the same order.
        mWatermarkGrid.setOnItemClickListener((parent, view, position, id) -> {
            WatermarkItem item = watermarks.get(position);
            clearWatermarkSelection(EditCaptionFragment.this);
            view.findViewById(R.id.watermark_icon).setSelected(true);
            getEffectAdapter(EditCaptionFragment.this).setSelectedPosition(position);
            showWatermarkItem(EditCaptionFragment.this, item);
            getWatermarkSettings(EditCaptionFragment.this).setWatermarkId(item.getId());
            setInputEnabled(EditCaptionFragment.this, item.isEditable());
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
                clearWatermarkSelection(EditCaptionFragment.this);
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
                    getVipWatermarkAdapter(EditCaptionFragment.this).setDownloadingItem(item);
                    getPresenter(EditCaptionFragment.this).downloadWatermarkFont(item, fontItem);
                }
                // Selection and watermark id are recorded before any font download completes, so
                // they already point at the new item while the download runs.
                getVipWatermarkAdapter(EditCaptionFragment.this).setSelectedPosition(i);
                getWatermarkSettings(EditCaptionFragment.this).setWatermarkId(item.getId());
                setInputEnabled(EditCaptionFragment.this, item.isEditable());
            }
        });

        mWatermarkPanel.findViewById(R.id.iv_save_edit_video).setOnClickListener(view -> handleWatermarkAction(2));

        mTextInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getWatermarkView(EditCaptionFragment.this).setText(s.toString());
                getSecondWatermarkView(EditCaptionFragment.this).setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                getWatermarkView(EditCaptionFragment.this).setText(editable.toString());
                getSecondWatermarkView(EditCaptionFragment.this).setText(editable.toString());

                // The clear button is visible exactly when the field is non-empty.
                if (editable.length() == 0) {
                    getEditLayout(EditCaptionFragment.this).findViewById(R.id.ib_clear_input).setVisibility(View.GONE);
                } else {
                    getEditLayout(EditCaptionFragment.this).findViewById(R.id.ib_clear_input).setVisibility(View.VISIBLE);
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
            getEditLayout(EditCaptionFragment.this).findViewById(R.id.ib_clear_input).setVisibility(View.GONE);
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

	private void initLoadingDialog() {
        if (getActivity() == null) {
            return;
        }

        // Only builds the dialog, it does not show it; not cancelable by touch or back, so it
        // closes only when code dismisses it. It is the loading (and pending) dialog the
        // translation shows until onDialogDismissed, and the save dialog onResumeEditing closes.
        loadingDialog = exportDialog = loadingDialog3 = mProgressDialog = new Dialog(getActivity());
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

    public static void showFontDownloadLoading(EditCaptionFragment editCaptionFragment, View view) {
        editCaptionFragment.showFontDownloadLoading(view);
    }

    private void initNetworkUnstainableDialog() {
        if (getActivity() == null) {
            return;
        }

        exportDialog2 = mProgressDialog2 = new Dialog(getActivity());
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
     * Returns mFontItems, not mFontItems2.
     */
    public static List getDstLangFontItems(EditCaptionFragment editCaptionFragment) {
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

    public static void openBatchEdit(EditCaptionFragment editCaptionFragment) {
        editCaptionFragment.openBatchEdit();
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
    public static FontFamilyAdapter getDstLangFontAdapter(EditCaptionFragment editCaptionFragment) {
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

    public static void applySecondaryFont(EditCaptionFragment fragment, long fontId) {
        fragment.applySecondaryFont(fontId);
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
                    startExportVideo(EditCaptionFragment.this);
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
        fragment.overlayView = overlayView;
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
                            captionSet.clone(getPlayerContentLayout(EditCaptionFragment.this));
                            captionSet.clear(R.id.caption_player_view, ConstraintSet.TOP);
                            captionSet.clear(R.id.horizontal_guide_line, ConstraintSet.TOP);
                            captionSet.applyTo(getPlayerContentLayout(EditCaptionFragment.this));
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

    public static int getCaptionAreaHeight(EditCaptionFragment fragment) {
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

    public static void clearWatermarkSelection(EditCaptionFragment fragment) {
        fragment.clearWatermarkSelection();
    }

    public static WatermarkAdapter getEffectAdapter(EditCaptionFragment fragment) {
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
     * loadingDialog3 is the loading dialog onCreateView builds (initLoadingDialog).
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
            watermarkDragStartX = (int) (settings.getMarginH() * captionPlayerView.getVideoSurfaceView().getWidth()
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
            set.connect(R.id.tv_watermark_view, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, watermarkDragStartX);
            set.clear(R.id.tv_watermark_for_drag_only, ConstraintSet.START);
            set.connect(R.id.tv_watermark_for_drag_only, ConstraintSet.START, R.id.caption_player_view, ConstraintSet.START, watermarkDragStartX);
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

    public static void hideKeyboard(EditCaptionFragment fragment) {
        fragment.hideKeyboard();
    }

    public static void setInputEnabled(EditCaptionFragment editCaptionFragment, boolean enabled) {
        editCaptionFragment.setInputEnabled(enabled);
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
                    constraintSet.clone(getPlayerContentLayout(EditCaptionFragment.this));
                    // In ConstraintSet, 3 is TOP and 4 is BOTTOM. Both sides are cleared first so
                    // the old vertical anchors cannot fight the new ones.
                    constraintSet.clear(R.id.tv_watermark_view, ConstraintSet.TOP);
                    constraintSet.clear(R.id.tv_watermark_view, ConstraintSet.BOTTOM);
                    // The visible watermark is pinned to the player's bottom, while the drag-only
                    // copy is pinned to the player's top, each with a 12 px margin.
                    constraintSet.connect(R.id.tv_watermark_view, ConstraintSet.BOTTOM, R.id.caption_player_view, ConstraintSet.BOTTOM, 12);
                    constraintSet.clear(R.id.tv_watermark_for_drag_only, ConstraintSet.TOP);
                    constraintSet.clear(R.id.tv_watermark_for_drag_only, ConstraintSet.BOTTOM);
                    constraintSet.connect(R.id.tv_watermark_for_drag_only, ConstraintSet.TOP, R.id.caption_player_view, ConstraintSet.TOP, 12);
                    constraintSet.applyTo(getPlayerContentLayout(EditCaptionFragment.this));

                    // The expression reduces to (playerHeight - watermarkHeight) / playerHeight,
                    // so the stored vertical margin becomes the watermark's top as a fraction of
                    // player height. For example, a 1000 px player and a 100 px watermark give
                    // 0.9.
                    double ratio = (double) (getPlayerView(EditCaptionFragment.this).getHeight() - 12 - getWatermarkView(EditCaptionFragment.this).getHeight() + 12) / getPlayerView(EditCaptionFragment.this).getHeight();
                    getWatermarkSettings(EditCaptionFragment.this).setMarginV(ratio);
                }

                if (getWatermarkView(EditCaptionFragment.this).getVisibility() == View.VISIBLE && getEditLayout(EditCaptionFragment.this).getVisibility() == View.VISIBLE) {
                    int[] overlayLocation = new int[2];
                    getEditLayout(EditCaptionFragment.this).getLocationInWindow(overlayLocation);
                    // This is true when the watermark's bottom is lower than the overlay's top, so
                    // the overlay would cover it. The player content is then anchored above the
                    // edit container, 12 px up.
                    if (watermarkLocation[1] + getWatermarkView(EditCaptionFragment.this).getHeight() > overlayLocation[1]) {
                        ConstraintSet constraintSet2 = new ConstraintSet();
                        constraintSet2.clone(getPlayerContentLayout(EditCaptionFragment.this));
                        constraintSet2.clear(R.id.layout_player_view_content, ConstraintSet.BOTTOM);
                        constraintSet2.connect(R.id.layout_player_view_content, ConstraintSet.BOTTOM, R.id.container_layout_edit_video, ConstraintSet.TOP, 12);
                        constraintSet2.applyTo(getPlayerContentLayout(EditCaptionFragment.this));

                        ConstraintSet constraintSet3 = new ConstraintSet();
                        constraintSet3.clone(getPlayerContentLayout(EditCaptionFragment.this));
                        // Drops the player's top anchor and the guide line's top anchor so the
                        // player can follow the new bottom constraint set just above.
                        constraintSet3.clear(R.id.caption_player_view, ConstraintSet.TOP);
                        constraintSet3.clear(R.id.horizontal_guide_line, ConstraintSet.TOP);
                        constraintSet3.applyTo(getPlayerContentLayout(EditCaptionFragment.this));
                    }
                }
            }
        });
    }

    public static LinearLayout getColorPanel(EditCaptionFragment fragment) {
        return fragment.colorPanel;
    }

    public static RadioGroup getBilingualGroup(EditCaptionFragment fragment) {
        return fragment.bilingualGroup;
    }

    public static boolean invokeHasEffectTypeTranslation(EditCaptionFragment fragment) {
        return fragment.hasEffectTypeTranslation();
    }

    public static WatermarkAdapter getVipWatermarkAdapter(EditCaptionFragment fragment) {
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
        fragment.overlayView2 = view;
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
                getCaptionText(EditCaptionFragment.this).setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
                getCaptionText(EditCaptionFragment.this).setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
                getSrcEffectTextView(EditCaptionFragment.this).setRedBackground(false);
                getDstEffectTextView(EditCaptionFragment.this).setRedBackground(false);
                getTargetConfig(EditCaptionFragment.this).setShown(false);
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
        return fragment.seekOffset;
    }

    public static void showVideoEditWindow(EditCaptionFragment fragment) {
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

    public static void addCaption(EditCaptionFragment fragment) {
        fragment.addCaption();
    }

    public static int setSeekOffset(EditCaptionFragment fragment, int val) {
        fragment.seekOffset = val;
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

    public static KaraokeAdapter getKaraokeAdapter(EditCaptionFragment fragment) {
        return fragment.karaokeAdapter;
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
                startExportVideo(EditCaptionFragment.this);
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

    @Override
    public void applyConfigs(CaptionConfigEntity appliedSettings, CaptionConfigEntity draftSettings) {

        captionConfig2 = appliedSettings;
        captionConfig = draftSettings;
        transCaptionConfig = draftSettings;
        mCaptionConfig = draftSettings;
        dstCaptionConfig = draftSettings;
        mCaptionConfig2 = appliedSettings;
        srcCaptionConfig = appliedSettings;

        captionText.setFontFamily(appliedSettings.getFontFamilyId());
        captionTextView.setFontFamily(captionConfig2.getFontFamilyId());

        if (captionConfig2.isEmptyConfig()) {
            resetCaptionStyle(false);
        } else {
            applyCaptionConfig(false);
        }

        bottomCaptionText.setFontFamily(captionConfig.getFontFamilyId());
        bottomCaptionTextView.setFontFamily(captionConfig.getFontFamilyId());

        loadFontList();
        applyLanguageFont();

        //captionConfig is current selected config entity
        if (captionConfig.isEmptyConfig()) {
            resetCaptionStyle(true);
        } else {
            applyCaptionConfig(true);
            adapter.setSelectedIndex(captionConfig.getLang());
        }

        // Effect fields are read from the applied config when it is shown, otherwise from the
        // draft.
        CaptionConfigEntity targetConfig = captionConfig;

        if (captionConfig2.isShown()) {
            targetConfig = captionConfig2;
            TemplateItem cTemp = TemplateManager.getInstance().getTemplateItem(String.valueOf(targetConfig.getThemeId()));
            // The package's templates are opened only for a plain template, which is effect type
            // 0, that resolves to a known item.
            if (cTemp != null && targetConfig.getEffectTypeId() == 0) {
                showPackageTemplates(cTemp.getPackageId(), fontGridView, mStyleAdapter);
            }
        }

        // For effect types other than 1 to 3, currentStartTime keeps its previous value while
        // alignMode is still overwritten.
        switch (targetConfig.getEffectTypeId()) {
            case 1:
                currentStartTime = targetConfig.getKaraokeId();
                break;
            case 2:
                currentStartTime = targetConfig.getMusicalId();
                break;
            case 3:
                currentStartTime = targetConfig.getDynamicLyricId();
                break;

            default:
                break;
        }
        alignMode = targetConfig.getEffectTypeId();
        this.musicalColor = targetConfig.getMusicalColor();
        this.musicalDownColor = targetConfig.getMusicalDownColor();
    }

    @Override
    public void updateProgress(int position) {
        // The index is stored before the null checks, so the renderer and text refresh get it even
        // when no seek bar or caption view exists yet.
        currentItemIndex = position;
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(currentItemIndex);
        }

        if (captionView != null) {
            // Without a caption view, currentCaption keeps whatever item it last held.
            currentCaption = captionView.getCurrentCaptionItem(currentItemIndex);
        }
        effectRenderer.setPosition(currentItemIndex);
        mCurrentCaption = currentCaption;
        refreshCaptionTexts();
    }

    /**
     * Non-VIP users get the VIP dialog, VIP users go on to export.
     */
    public void showVipOrPrompt() {
        if (!DynamicLyricSupport.isVip()) {
            loadingDialog2.show();
        } else {
            exportVideo();
        }
    }

    @Override
    public void showTimeText(int time) {
        // Milliseconds are cut to whole seconds, so 61500 formats as 61 seconds.
        currentTimeText.setText(TimeFormatter.format(time / 1000));
    }

    @Override
    public void addTimeLine(Uri uri, int videoDuration) {
        // The check repeats inside the posted runnable, because the fragment can detach between
        // posting and running.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EditCaptionFragment.this.getActivity() == null) {
                    return;
                }
                EditCaptionFragment.setTimeLineView(EditCaptionFragment.this,
                        new TimeLineView(EditCaptionFragment.this.getActivity(), uri, videoDuration));
                // Each side is padded by half the screen width less the margin, so both ends of
                // the timeline can scroll to the screen centre. For example, 1080 px wide with a
                // 40 px margin gives 500 px per side.
                int width = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
                EditCaptionFragment.getTimeLineContentLayout(EditCaptionFragment.this)
                        .setPadding(width - EditCaptionFragment.getHorizontalMargin(EditCaptionFragment.this), 0,
                        width - EditCaptionFragment.getHorizontalMargin(EditCaptionFragment.this), 0);
                EditCaptionFragment.getTimeLineContentLayout(EditCaptionFragment.this)
                        .addView(EditCaptionFragment.getTimeLineView(EditCaptionFragment.this));
                EditCaptionFragment.getHorizontalScrollView(EditCaptionFragment.this)
                        .setOnScrollListener(EditCaptionFragment.getScrollListener(EditCaptionFragment.this));
                EditCaptionFragment.getHorizontalScrollView(EditCaptionFragment.this).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves the scroll view to handle the drag. The presenter
                        // is only told that a drag is happening.
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            EditCaptionFragment.getPresenter(EditCaptionFragment.this).onTimeLineDragged();
                        }
                        return false;
                    }
                });

                // The caption view is raised so the newly added timeline does not cover it.
                if (EditCaptionFragment.getCaptionView(EditCaptionFragment.this) != null) {
                    EditCaptionFragment.getCaptionView(EditCaptionFragment.this).bringToFront();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipSuccess(VipSuccessEvent event) {
        // Nothing is replayed while a save is running or if VIP status is not confirmed.
        if (!isSaving && DynamicLyricSupport.isVip()) {
            // 0 means no language was waiting for VIP.
            if (pendingLanguage != 0) {
                adapter.setSelectedIndex(pendingLanguage);
            }

            // A non-zero index is a dynamic lyric style picked before upgrading. It becomes effect
            // type 3 on whichever config is shown, applied first.
            if (selectedStyleIndex != 0) {
                alignMode = 3L;
                currentStartTime = selectedStyleIndex;
                dynamicLyricListAdapter.notifyDataSetChanged();
                if (captionConfig2.isShown()) {
                    captionConfig2.setEffectTypeId((int) alignMode);
                } else {
                    captionConfig.setEffectTypeId((int) alignMode);
                }

                long fontFamilyId = captionConfig2.getFontFamilyId();
                // The draft's font is used when the draft is shown, otherwise the applied config's
                // font. An undownloaded font selects the fallback background resource.
                long fontId = captionConfig.isShown() ? captionConfig.getFontFamilyId() : fontFamilyId;

                long licId;
                if (!FontManager.getInstance().isFontDownloaded(getContext(), fontId)) {
                    licId = LyricBackgroundManager.getInstance().getFallbackResourceId(selectedStyleIndex);
                } else {
                    licId = LyricBackgroundManager.getInstance().getResourceId(selectedStyleIndex);
                }

                int index = LyricBackgroundManager.getInstance().indexOf(selectedStyleIndex);
                applyDynamicLyric(LyricBackgroundManager.getInstance().getDynamicLyricItems(getContext()).get(index),
                        captionConfig.isShown(), licId, null);
            }

            mFullTranslationButton.setSelected(true);
            // Watermark id 0 means none is chosen. It is replaced with 200001, and the first cell
            // of element_grid is marked as selected in both adapters and in its icon.
            if (watermarkSettings.getWatermarkId() == 0L) {
                watermarkSettings.setWatermarkId(200001L);
                applyWatermarkItem(WatermarkManager.getInstance().getWatermarkItem(200001L));
                clearWatermarkSelection();
                vipWatermarkAdapter.setSelectedPosition(-1);
                watermarkAdapter.setSelectedPosition(0);
                ImageView checkIcon = element_grid.getChildAt(0).findViewById(R.id.watermark_icon);
                checkIcon.setSelected(true);
            }

            // -1 means no deferred item click. The click is replayed once, then cleared.
            if (pendingItemIndex != -1) {
                element_grid.performItemClick(captionInfoView, pendingItemIndex, mLastSeekPosition);
                pendingItemIndex = -1;
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is only shown while attached to an activity.
        if (getActivity() == null) {
            return;
        }
        exportDialog.show();
    }

    @Override
    public void showPendingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public View getFullPlayerView() {
        // Returns null until the root view exists.
        if (rootView != null) {
            return rootView;
        }
        return null;
    }

    @Override
    public void setPlayingState(boolean isPlaying) {
        playButton.setImageResource(isPlaying? R.drawable.pink_zanting: R.drawable.pink_bofang);
        // The full-player play icon is toggled only while captions are hidden. It is gone during
        // playback and visible when paused.
        if (captionHidden) {
            rootView.findViewById(R.id.iv_full_player_play).setVisibility(isPlaying? View.GONE: View.VISIBLE);
        }
    }

    public int fontSizeToProgress(float fontSize) {
        return FontManager.getInstance().sizeToProgress(fontSize);
    }

    @Override
    public void setTemplatePackages(long latestTemplateVersion, List<TemplateRecItem> rtpList) {
        this.latestTemplateVersion = latestTemplateVersion;
        remotePackages = rtpList;
        // New icons are inserted from child index 1 upward, after the first child of
        // packageContainer, keeping the list order.
        int ddCount = 1;
        int i;
        String firstId = null;
        for (i = 0; i < remotePackages.size(); ++i) {
            TemplateRecItem packageItem = remotePackages.get(i);
            // Only packages not already known to TemplateManager get an icon. firstId is the first
            // such package.
            if (!TemplateManager.getInstance().hasPackage(String.valueOf(packageItem.getId()))) {
                RelativeLayout iconFrame = (RelativeLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_remote_template_package, packageContainer, false);
                PackageTag tag = new PackageTag(String.valueOf(remotePackages.get(i).getId()), true);
                iconFrame.setTag(tag);
                iconFrame.setSelected(false);
                iconFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PackageTag tTag = (PackageTag) v.getTag();

                        // A click loads into itemGrid when the source config is shown, otherwise
                        // into styleGrid.
                        if (EditCaptionFragment.getTargetConfig(EditCaptionFragment.this).isShown()) {
                            EditCaptionFragment.loadThemeGrid(EditCaptionFragment.this, PackageTag.getPackageId(tTag),
                                    EditCaptionFragment.getItemGrid(EditCaptionFragment.this));
                        } else {
                            EditCaptionFragment.loadThemeGrid(EditCaptionFragment.this, PackageTag.getPackageId(tTag),
                                    EditCaptionFragment.getStyleGrid(EditCaptionFragment.this));
                        }
                    }
                });
                ANImageView iconImage = iconFrame.findViewById(R.id.iv_template_package_icon);
                iconImage.setImageUrl(remotePackages.get(i).getIconUrl());
                packageContainer.addView(iconFrame, ddCount);
                ++ddCount;
                if (firstId == null) {
                    firstId = PackageTag.getPackageId(tag);
                }
            }
        }

        // The badge shows only if at least one new icon was added and the stored package version
        // is older than latestTemplateVersion.
        if (ddCount > 1 && UserSession.getInstance(getContext()).getTemplatePackageVersion() < latestTemplateVersion) {
            ivPanelIcon.setVisibility(View.VISIBLE);
            if (firstId != null) {
                // When both configs are shown, no grid is opened automatically.
                if (captionConfig.isShown() && captionConfig2.isShown()) {
                    return;
                }
                if (captionConfig.isShown()) {
                    showRemotePackage(firstId, itemGrid);
                } else {
                    showRemotePackage(firstId, fontGridView);
                }
            }
        }
    }

    @Override
    public void loadWorksInfo(long worksId) {
        this.worksId = worksId;
        Works works = DBManager.getInstance().queryWorksById(this.worksId);
        this.selectedIndex = this.recoType = works.getRecoType();
        // Works duration is in seconds and kept here in milliseconds, so 90 becomes 90000.
        this.duration = works.getDuration() * 1000L;
    }

    public void applyFullScreenLayout() {
        previewOutLayout.setVisibility(View.VISIBLE);
        hideKeyboard();

        ConstraintSet cSet;
        cSet = new ConstraintSet();
        cSet.clone(previewLayout);

        // Bottoms are cleared before reconnecting, so each view ends up with a single bottom
        // anchor at the timeline's top.
        cSet.clear(R.id.layout_player_view_content, ConstraintSet.BOTTOM);
        cSet.clear(R.id.iv_show_full_screen, ConstraintSet.BOTTOM);

        cSet.connect(R.id.layout_player_view_content, ConstraintSet.BOTTOM,
                R.id.layout_timeline_caption, ConstraintSet.TOP);
        cSet.connect(R.id.iv_show_full_screen, ConstraintSet.BOTTOM,
                R.id.layout_timeline_caption, ConstraintSet.TOP);

        cSet.applyTo(previewLayout);

        ConstraintSet rootSet = new ConstraintSet();
        rootSet.clone(rootLayout);

        // Player and guide line are pinned to the parent's top with no margin.
        rootSet.connect(R.id.caption_player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        rootSet.connect(R.id.horizontal_guide_line, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

        rootSet.applyTo(rootLayout);

        effectCaptionTextView.setRedBackground(false);
        bottomEffectCaptionTextView.setRedBackground(false);
    }

    @Override
    public void showSaveDialog() {
        loadingDialog3.show();
    }

    @Override
    public void onResumeEditing() {
        if (getActivity() == null) {
            return;
        }
        // The tips dialog is dismissed on the UI thread, because this callback may arrive off it.
        getActivity().runOnUiThread(() -> dismissTipsDialog());

        if (watermarkSettings != null) {
            applyWatermarkSettings(watermarkSettings);
        }
        // The watermark is made visible again only if it has an item that is not marked hidden.
        if (watermarkView.getWaterItem() != null && !watermarkView.getWaterItem().isHide()) {
            watermarkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateResearchHint() {
        Works works = DBManager.getInstance().queryWorksById(this.worksId);
        if (works == null) {
            return;
        }
        // The hint is hidden unless the reco type is a lyric style and the work is paid (pay type
        // not 0).
        if (!isLyricStyleType(works.getRecoType()) || works.getPayType() == 0) {
            lyricResetText.setVisibility(View.GONE);
        } else {
            if (works.getRecoType() == 6) {
                lyricResetText.setText(getString(R.string.text_alt_song_wrong_to_search));
            } else {
                // A temp file next to the SRT JSON path switches the label from research to
                // resetting the lyric begin time.
                File bc = new File(works.getSrtJsonLocalPath() + ".tmp");
                if (bc.exists()) {
                    lyricResetText.setText(getString(R.string.label_reset_lyric_begin_time));
                } else {
                    lyricResetText.setText(getString(R.string.label_research_lyric));
                }
            }
            lyricResetText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLayoutChanged(int width, int height) {
        // Runs only while the watermark panel is open.
        if (watermarkPanel.getVisibility() == View.VISIBLE) {
            // Values of 200 or less slide the containers back by the last stored offset.
            if (width <= 200) {
                slideContainers(fontStyleIndex);
            } else {
                // fontStyleIndex holds a pixel offset here: width minus the heights of the style
                // title and the list. For example, 800 - 60 - 240 gives 500.
                fontStyleIndex = width - watermarkPanel.findViewById(R.id.tv_watermark_style).getHeight() - watermarkPanel.findViewById(R.id.layout_watermark_list).getHeight();
                if (fontStyleIndex > 0) {
                    // Posted so the shift runs after the edit text's pending layout.
                    watermarkEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            EditCaptionFragment.this.shiftPanelsUp(EditCaptionFragment.getFontStyleIndex(EditCaptionFragment.this));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showRetryDialog() {
        if (getActivity() == null) {
            return;
        }
        exportDialog2.show();
    }

    public void handleWatermarkAction(int action) {
        // Actions 1, 2 and 3 log save, tick and back with the watermark id. Any other value logs
        // nothing, but the panel still closes.
        switch (action) {
            case 1:
                AnalyticsTracker.trackEvent("clickSaveForVideoEdit watermarkId=" + watermarkSettings.getWatermarkId());
                break;

            case 2:
                AnalyticsTracker.trackEvent("clickTickForVideoEdit watermarkId=" + watermarkSettings.getWatermarkId());
                break;

            case 3:
                AnalyticsTracker.trackEvent("clickBackForVideoEdit watermarkId=" + watermarkSettings.getWatermarkId());
                break;

            default:break;
        }

        dragWatermarkView.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        // The settings reach the presenter before the panel is hidden and the layout restored.
        presenter.updateWatermarkSettings(watermarkSettings);
        watermarkPanel.setVisibility(View.GONE);
        previewOutLayout.setVisibility(View.VISIBLE);
        hideKeyboard();
        watermarkView.setBackground(null);
        dragWatermarkView.setBackground(null);
        slideContainers(fontStyleIndex);
        applyFullScreenLayout();

        // Adjust-resize is restored 350 ms later, after the keyboard has gone, and only if the
        // editor is ready and a window exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (EditCaptionFragment.getEditorReady(EditCaptionFragment.this) && getActivity() != null
                        && getActivity().getWindow() != null) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }, 350L);
    }

    @Override
    public void onDialogDismissed(boolean showWatermakTips) {
        // All of this runs only if the pending dialog was actually showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if (showWatermakTips) {
                // Only the first two items are checked. A source text equal to either watermark
                // placeholder has its translation cleared.
                if (captionItems != null) {
                    int size = captionItems.size();
                    if (size > 0) {
                        String content = captionItems.get(0).getS();
                        if (content != null && (content.equals(getString(R.string.lyric_order_text_watermark_1))
                                || content.equals(getString(R.string.lyric_order_text_watermark_2)))) {
                            captionItems.get(0).setT("");
                        }
                    }

                    if (size > 1) {
                        String content = captionItems.get(1).getS();
                        if (content != null && (content.equals(getString(R.string.lyric_order_text_watermark_1))
                                || content.equals(getString(R.string.lyric_order_text_watermark_2)))) {
                            captionItems.get(1).setT("");
                        }
                    }
                }

                // A missing current item is logged and looked up again from the caption view
                // before the edit fields are refilled.
                if (currentCaption == null && captionView != null) {
                    Logger.error("EditCaptionFragment", "error ,mEditingCaptionItem == null");
                    currentCaption = captionView.getCurrentCaptionItem(currentItemIndex);
                }

                if (currentCaption != null) {
                    captionEditText.setText(currentCaption.getT());
                    bottomCaptionTextView.setCaptionText(currentCaption.getT());
                }
            }
            // The countdown starts whenever the dialog was dismissed here, whether or not tips
            // were requested.
            startFullTranslationCountdown();
        }
    }

    @Override
    public void onTemplateSelected(String packageId) {
        refreshTemplatePackages(null);
        // With the draft shown, templates go to itemGrid with mStyleAdapter, otherwise to
        // fontGridView with itemGridAdapter.
        if (captionConfig.isShown()) {
            showPackageTemplates(packageId, itemGrid, mStyleAdapter);
        } else {
            showPackageTemplates(packageId, fontGridView, itemGridAdapter);
        }
    }

    @Override
    public void onFontFavoriteChanged(FontItem fontItem, boolean favorite) {
        // A favourited font reloads the list with argument 4 and leaves recentFonts. An
        // unfavourited one is appended to the end.
        if (favorite) {
            presenter.reloadFonts(4);
            recentFonts.remove(fontItem);
        } else {
            recentFonts.add(fontItem);
        }

    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindPlayer(SimpleExoPlayer player) {
        this.playerView.setPlayer(player);
        // The player's own controller is off. Playback is driven by this fragment's buttons and
        // seek bar.
        this.playerView.setUseController(false);
        this.playerView.getVideoSurfaceView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On a relayout with unchanged bounds, settings refresh only for a non-zero
                // height, group 0, scroll offset 0 and a playback ratio of 0 or less. Changed
                // bounds need only the ratio condition.
                if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                    if (bottom - top != 0 && getActiveGroupIndex(EditCaptionFragment.this) == 0 && getScrollOffset(EditCaptionFragment.this) == 0 && getPlaybackRatio(EditCaptionFragment.this) <= 0.0) {
                        updateLayoutForVideoSize(EditCaptionFragment.this);
                    }
                } else {
                    if (getPlaybackRatio(EditCaptionFragment.this) <= 0.0) {
                        updateLayoutForVideoSize(EditCaptionFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onFontDownloadChanged(FontItem fontItem, boolean downloaded) {
        // Fonts without a local file path are not applied. The adapters are refreshed either way.
        if (fontItem.getFontFileLocalPath() != null) {
            if (downloaded) {
                applyPrimaryFont(fontItem.getId());
            } else {
                applySecondaryFont(fontItem.getId());
            }
        }
        fontAdapter2.notifyDataSetChanged();
        // The second font adapter is refreshed only when a language is set (greater than 0).
        if (captionConfig.getLang() > 0) {
            fontAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSeekChanged(float seekPos) {
        if (getActivity() == null) {
            return;
        }
        // While the save dialog is showing, the timeline seek waits 100 ms. Otherwise it is posted
        // with no delay.
        int delayMills = 0;
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            delayMills = 100;
        }
        getHandler().postDelayed(()-> seekTimeLine(seekPos), delayMills);
    }

    public void setEditorListener(CaptionDisplayListener listener) {
        captionEditCallback = listener;
        captionDisplayListener = listener;
    }

    @Override
    public boolean isActive() {
        // Active means attached to an activity, as reported by isAdded.
        return isAdded();
    }

    /**
     * Integer division drops the milliseconds before formatting, so 59999 ms shows as 59 s. Both
     * pointer labels always show the same text.
     */
    @Override
    public void showPointerTime(int positionMs) {
        String time = TimeFormatter.format(positionMs / 1000);
        pointerTimeLabel.setText(time);
        pointerTimeText.setText(time);
    }

    @Override
    public void showCaptionItems(List<CaptionItem> captionItems, int startMs, int currentMs) {
        // Results can arrive after the fragment is detached. With no activity there is no UI
        // thread to post to, so the update is dropped.
        if (getActivity() == null) {
            return;
        }
        // The caption views are built on the UI thread. The pointer update below runs on the
        // calling thread and is not queued behind it.
        getActivity().runOnUiThread(new CaptionViewSetupRunnable(this, captionItems, currentMs, startMs));
        updatePointerPosition(currentMs);
    }

    @Override
    public void showQuickEditPopup(long timestamp, float trimPosition) {
        // The popup is only shown while the fragment has a context and its activity is not
        // finishing. A popup cannot be attached to a window that is going away.
        if (getContext() != null && !getActivity().isFinishing()) {
            popupWindow = new PopupWindow(getContext());
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_quick_edit, null);
            popupView.findViewById(R.id.iv_cancel).setOnClickListener((v) -> {
                dismissPopup(v);
            });
            TextView lastEditTime = popupView.findViewById(R.id.tv_last_edit_time);
            // The timestamp is in milliseconds and is cut to whole seconds for display.
            lastEditTime.setText(getString(R.string.pop_last_edit_time) + TimeFormatter.format(timestamp / 1000L));
            popupView.findViewById(R.id.tv_jump).setOnClickListener((v) -> {
                onPopupValueSelected(trimPosition, v);
            });
            popupWindow.setContentView(popupView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int[] location = new int[2];
            bottomPanel2.getLocationInWindow(location);
            // The popup's top edge sits a fixed dimension above the panel's top in window
            // coordinates. With Gravity.TOP the y value is measured from the top of the window.
            float popupY = location[1] - getResources().getDimension(R.dimen.popup_quick_jump_yoff);
            popupWindow.showAtLocation(bottomPanel2, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) popupY);
        }
    }

    @Override
    public void showWatermarkSettings(WatermarkSettings settings) {
        watermarkSettings = settings;
        String content = getResources().getString(R.string.text_my_custom_content);
        // A null value means nothing is stored yet. In that case defaults are built and written
        // back into watermarkSettings.
        WatermarkSettings current = watermarkSettings;
        if (current != null) {
            alwaysShowWatermarkCheckBox.setChecked(current.getAlwaysShowWatermark());
            watermarkContentEdit.setText(settings.getContent());
            WatermarkItem item = WatermarkManager.getInstance().getWatermarkItem(settings.getWatermarkId());
            if (item.isVip()) {
                // indexOf returns -1 when the stored item is not in the list. That -1 is passed on
                // to the adapter unchanged.
                int index = vipWatermarkAdapter.getItems().indexOf(item);
                vipWatermarkAdapter.setSelectedPosition(index);
            } else {
                int index = watermarkAdapter.getItems().indexOf(item);
                watermarkAdapter.setSelectedPosition(index);
            }
            // A non-editable watermark locks the content field. Nothing in this method unlocks it
            // again.
            if (!item.isEditable()) {
                setWatermarkEditable(false);
            }
            applyWatermark(item);
            watermarkView.setText(settings.getContent());
            dragWatermarkView.setText(settings.getContent());
        } else {
            // The default depends on VIP status read now, not on the isVipUser value cached when
            // the view was created. VIP users get id 200001 and the first VIP item; other users
            // get id 0 and the first regular item.
            WatermarkSettings newSettings = watermarkSettings = new WatermarkSettings();
            alwaysShowWatermarkCheckBox.setChecked(newSettings.getAlwaysShowWatermark());
            if (UserUtils.isVipUser()) {
                watermarkSettings.setWatermarkId(200001L);
                applyWatermark(watermarkAdapter.getItems().get(1));
                applyWatermark(vipWatermarkAdapter.getItems().get(0));
                vipWatermarkAdapter.setSelectedPosition(0);
            } else {
                watermarkSettings.setWatermarkId(0L);
                applyWatermark(watermarkAdapter.getItems().get(0));
                watermarkAdapter.setSelectedPosition(0);
            }
            watermarkSettings.setContent(content);
            watermarkContentEdit.setText(content);
        }
        // The watermark view is hidden on both paths, whatever the settings say.
        watermarkView.setVisibility(View.GONE);
    }

    /**
     * Seek bar progress is converted to a size through FontManager, so this field and the bar
     * share one scale.
     */
    public void setBottomFontSize(int progress) {
        bottomFontSize = FontManager.getInstance().getFontSizeByProgress(progress);
    }

    @Override
    public void showBilingualCaption() {
        captionConfig.setShown(true);
        refreshCaptionConfig();
        // Only the first font in the list is checked. If it is already on disk, the downloaded
        // path runs at once; otherwise the presenter fetches it first.
        FontItem item = fontItems.get(0);
        if (item.getFontFileLocalPath() != null) {
            onFontDownloaded(true);
            updateBilingualLayout();
        } else {
            presenter.downloadFont(item, false);
        }
    }

    public void setFontSizeValue(int progress) {
        fontSizeValue = FontManager.getInstance().getFontSizeByProgress(progress);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // This registration is balanced by the unregister in onDestroy, not onDestroyView.
        // Recreating the view without destroying the fragment would register twice.
        EventBus.getDefault().register(this);
        // The window resizes for the soft keyboard so the edit fields stay visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        isVipUser = UserUtils.isVipUser();
        rootView = inflater.inflate(R.layout.fragment_edit_caption, group, false);
        toolbarView = rootView;
        // The handle width is read before the timeline is built. scrollTimeLineTo subtracts it
        // twice from the timeline width.
        handlerWidth = getActivity().getResources()
                .getDimensionPixelOffset(R.dimen.caption_time_adjust_handler_width);
        // These init calls run before the fields below are looked up, so they must not depend on
        // those fields.
        initCaptionEditViews();
        initTemplateViews();
        initEffectViews();
        initWatermarkViews();
        initVideoEditViews();
        initFontViews();
        initLoadingDialog();
        initNetworkUnstainableDialog();
        playerContentLayout = (ConstraintLayout) rootView.findViewById(R.id.layout_player_view_content);
        timeLineContentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_time_line_content);
        timeLineContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping empty timeline space clears the selection. The overlay gets a null item
                // and index -1.
                EditCaptionFragment.setEditingCaption(EditCaptionFragment.this, null);
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).setSelectedCaptionItem(null, 0, 0, -1);
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).bringToFront();
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).requestLayout();
            }
        });
        timeLineScrollView = horizontalScrollView = (CaptionHorizontalScrollView) rootView.findViewById(R.id.sv_time_line);
        playerView = (PlayerView) rootView.findViewById(R.id.caption_player_view);
        totalTimeText = (TextView) rootView.findViewById(R.id.tv_total_time);
        pointerTimeLabel = (TextView) rootView.findViewById(R.id.tv_pointer_time);
        playButton = (ImageView) rootView.findViewById(R.id.iv_caption_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling playback also clears the caption selection, in the same way as tapping
                // the timeline.
                EditCaptionFragment.getPresenter(EditCaptionFragment.this).togglePlay();
                EditCaptionFragment.setEditingCaption(EditCaptionFragment.this, null);
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).setSelectedCaptionItem(null, 0, 0, -1);
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).bringToFront();
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).requestLayout();
            }
        });
        horizontalGuideLine = rootView.findViewById(R.id.horizontal_guide_line);
        horizontalGuideLine.setVisibility(View.GONE);
        bottomPanel2 = (ConstraintLayout) rootView.findViewById(R.id.layout_timeline_caption);
        editLayout = (LinearLayout) rootView.findViewById(R.id.container_layout_edit_caption);
        dragCaptionText = (CaptionTextView) rootView.findViewById(R.id.tv_caption_text_for_drag_only);
        captionText = (CaptionTextView) rootView.findViewById(R.id.tv_caption_text);
        translationDragCaptionText = (CaptionTextView) rootView.findViewById(R.id.tv_caption_text_for_drag_only_trans);
        translationCaptionText = (CaptionTextView) rootView.findViewById(R.id.tv_caption_text_trans);
        effectTextView = (EffectCaptionTextView) rootView.findViewById(R.id.ev_caption_text);
        effectTranslationTextView = (EffectCaptionTextView) rootView.findViewById(R.id.ev_caption_text_trans);
        templateLayout = (LinearLayout) rootView.findViewById(R.id.container_layout_caption_tmpl);
        effectLayout = (LinearLayout) rootView.findViewById(R.id.container_layout_caption_effect);
        editVideoLayout = (RelativeLayout) rootView.findViewById(R.id.container_layout_edit_video);
        watermarkView = (WatermarkView) rootView.findViewById(R.id.tv_watermark_view);
        dragWatermarkView = (WatermarkView) rootView.findViewById(R.id.tv_watermark_for_drag_only);
        // The drag copy of the watermark is marked so it acts only as a drag shadow.
        dragWatermarkView.setForDrag(true);
        rootLayout = (ConstraintLayout) rootView.findViewById(R.id.layout_parent);
        captionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onCaptionTouch(EditCaptionFragment.this, view, event);
            }
        });
        translationCaptionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onTranslationCaptionTouch(EditCaptionFragment.this, view, event);
            }
        });
        watermarkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onWatermarkTouch(EditCaptionFragment.this, view, event);
            }
        });
        effectTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onEffectCaptionTouch(EditCaptionFragment.this, view, event);
            }
        });
        // The translation effect view shares the touch handler of the main effect view.
        effectTranslationTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onEffectCaptionTouch(EditCaptionFragment.this, view, event);
            }
        });
        lyricResetText = (TextView) rootView.findViewById(R.id.text_link_reset_lyric_begin_time);
        // If the work is not found, the reset link keeps the visibility set in the layout.
        Works works = DBManager.getInstance().queryWorksById(worksId);
        if (works != null) {
            // The link appears only for lyric-style works whose pay type is not 0. Type 6 offers a
            // song search. Otherwise a ".tmp" file next to the subtitle JSON decides between
            // resetting the start time and searching again.
            if (isLyricStyleType(works.getRecoType()) && works.getPayType() != 0) {
                if (works.getRecoType() == 6) {
                    lyricResetText.setText(getString(R.string.text_alt_song_wrong_to_search));
                } else if (new File(works.getSrtJsonLocalPath() + ".tmp").exists()) {
                    lyricResetText.setText(getString(R.string.label_reset_lyric_begin_time));
                } else {
                    lyricResetText.setText(getString(R.string.label_research_lyric));
                }
                lyricResetText.setVisibility(View.VISIBLE);
            } else {
                lyricResetText.setVisibility(View.GONE);
            }
        }
        lyricResetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EditCaptionFragment.this.getActivity() == null) {
                    return;
                }
                Intent intent = new Intent();
                // The work is queried again at click time. The saved ".tmp" file decides the
                // target, just as it chose the label.
                File file = new File(DBManager.getInstance()
                        .queryWorksById(EditCaptionFragment.getWorksId(EditCaptionFragment.this)).getSrtJsonLocalPath() + ".tmp");
                int type = EditCaptionFragment.getRecoType(EditCaptionFragment.this);
                // The recoType field holds the stored work's type (loadWorksInfo), as the label read it.
                if (type != 6 && file.exists()) {
                    AnalyticsTracker.onResetLyricBeginTimeClick();
                    intent.setClass(EditCaptionFragment.this.getActivity(), SongLyricActivity.class);
                    intent.putExtra("extra_order_id", EditCaptionFragment.getWorksId(EditCaptionFragment.this));
                    intent.putExtra("extra_start_from_tmp_file", true);
                    intent.putExtra("extra_start_from_auto_reco",
                            DBManager.getInstance().queryWorksById(EditCaptionFragment.getWorksId(EditCaptionFragment.this))
                            .getPayType() != 0);
                } else {
                    if (EditCaptionFragment.getRecoType(EditCaptionFragment.this) == 6) {
                        AnalyticsTracker.onWrongSongSearchClick();
                    }
                    intent.setClass(EditCaptionFragment.this.getActivity(), SongSearchActivity.class);
                    intent.putExtra("extra_order_id", EditCaptionFragment.getWorksId(EditCaptionFragment.this));
                    intent.putExtra("extra_from_auto_reco", false);
                }
                intent.putExtra("extra_from_caption_edit_activity", true);
                // The request is started from the activity with code 6, so the result goes to the
                // activity and not to this fragment.
                EditCaptionFragment.this.getActivity().startActivityForResult(intent, 6);
            }
        });
        initViewListeners();
        loadData();
        // The renderer is created after loadData. Anything loadData triggers synchronously must
        // not use it.
        assEffectRenderer = new AssEffectRenderer();
        effectRenderer = assEffectRenderer;
        mAssEffectRenderer = assEffectRenderer;
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        PreviewBitmapRenderer.release();
        // Passing null removes every pending callback and message, so no queued work touches views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        backgroundHandler.removeCallbacksAndMessages(null);
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        CaptionStyleSource session = editSession;
        if (session != null) {
            session.release();
        }
        CaptionEditPresenter.CaptionEditPresenterView currentPresenter = presenter;
        if (currentPresenter != null) {
            currentPresenter.release();
        }
        AssEffectRenderer renderer = assEffectRenderer;
        if (renderer != null) {
            renderer.release();
        }
        PreviewEffectDialog dialog = previewEffectDialog;
        if (dialog != null) {
            dialog.release();
        }
        Handler handler = uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LyricBackgroundManager.getInstance().release();
        // The dialog reference is dropped so the fragment no longer holds the dialog.
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BasePresenter basePresenter = presenter;
        if (basePresenter != null) {
            basePresenter.start();
        }
        // Whichever button was last clicked is enabled again on every resume.
        View view = clickedButton;
        if (view != null) {
            view.setEnabled(true);
        }
        CaptionStyleSource session = editSession;
        if (session != null) {
            // The session listener is attached on resume and detached in onStop. Session callbacks
            // therefore reach this fragment only while it is visible.
            session.setListener(this);
        }
        // Previews must resume playback on the way in and stop it in onStop, mirroring each other.
        previewEffectDialog.stopOrRecoverPlayer(false);
    }

    @Override
    public void onStop() {
        CaptionStyleSource session = editSession;
        if (session != null) {
            session.setListener(null);
        }
        previewEffectDialog.stopOrRecoverPlayer(true);
        super.onStop();
    }

    @Override
    public void setPresenter(@NonNull CaptionEditPresenter.CaptionEditPresenterView presenter) {
        // A null presenter fails here with a NullPointerException instead of later, at first use.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onWatermarkDownloaded(WatermarkItem item, boolean success) {
        // The adapter is refreshed on failure too, so the item stops showing its download state.
        vipWatermarkAdapter.notifyDataSetChanged();
        vipWatermarkAdapter.updateItem(item);
        if (success) {
            applyWatermark(item);
        } else {
            Toast.makeText(getActivity(), R.string.failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void scrollTimeLineTo(float ratio) {
        // The scrollable span leaves out a handle on each side. With a width of 1200, a handle of
        // 40 and a ratio of 0.25, the scroll lands at ceil(1120 × 0.25) = 280.
        int width = timeLineView.getWidth() - handlerWidth * 2;
        timeLineScrollView.smoothScrollTo((int) Math.ceil(width * ratio), 0);
    }

    @Override
    public void updateBilingualLayout() {
        // A language value above 0 turns on bilingual mode. Anything else hides every translation
        // control and marks the config as not shown.
        if (captionConfig.getLang() > 0) {
            boolean fontAvailable = FontManager.getInstance().isFontFamilyAvailable(Application.instance, captionConfig.getFontFamilyId());
            DstLang lang = LanguageManager.getInstance().getDstLang(captionConfig.getLang(), dstLangs);
            boolean langSupported = FontManager.getInstance().supportsLanguage(captionConfig.getFontFamilyId(), lang);
            // The chosen font is kept only if it is available and supports the target language.
            // Otherwise the language's default font is used.
            if (fontAvailable && langSupported) {
                applyFontFamily(captionConfig.getFontFamilyId());
            } else {
                long defaultFontFamilyId = FontManager.getInstance().getDefaultFontFamilyId(captionConfig.getLang(), dstLangs);
                applyFontFamily(defaultFontFamilyId);
                FontManager.getInstance().isFontFamilyAvailable(Application.instance, captionConfig.getFontFamilyId());
                // A default id of 0 means the built-in font, whose name is set directly here. Any
                // other id is loaded and its name and id come from the loaded entity.
                if (defaultFontFamilyId == 0L) {
                    applyFontFamily(0L);
                    captionConfig.setFontFamilyName("Alibaba PuHuiTi B");
                    captionConfig.setFontFamilyId(0L);
                } else {
                    FontManager.getInstance().loadFontFamily(Application.instance, defaultFontFamilyId);
                    FontFamilyEntity entity = FontManager.getInstance().getFontFamily(Application.instance, defaultFontFamilyId);
                    captionConfig.setFontFamilyName(entity.getName());
                    captionConfig.setFontFamilyId(entity.getId());
                    applyFontFamily(captionConfig.getFontFamilyId());
                }
            }
            // The background handler is told to refresh before the preview is redrawn.
            backgroundHandler.sendEmptyMessage(0);
            updateCaptionPreview();
            // The seek bar is moved back to the size stored in the config after the font changes.
            fontSizeSeekBar.setProgress(fontSizeToProgress(captionConfig.getFontSize()));
            editLayout.findViewById(R.id.et_caption_translation_layout).setVisibility(View.VISIBLE);
            editLayout.findViewById(R.id.ib_clear_translation_input).setVisibility(View.VISIBLE);
            bilingualRadioGroup.setVisibility(View.VISIBLE);
            editLayout.findViewById(R.id.tv_bilingual_caption).setVisibility(View.VISIBLE);
        } else {
            captionConfig.setShown(false);
            langRadioGroup.setVisibility(View.GONE);
            fontGridView.setVisibility(View.VISIBLE);
            editLayout.findViewById(R.id.layout_srcLang_text_size).setVisibility(View.VISIBLE);
            editLayout.findViewById(R.id.layout_dstLang_text_size).setVisibility(View.GONE);
            editLayout.findViewById(R.id.et_caption_translation_layout).setVisibility(View.GONE);
            editLayout.findViewById(R.id.ib_clear_translation_input).setVisibility(View.GONE);
            bilingualRadioGroup.setVisibility(View.GONE);
            editLayout.findViewById(R.id.tv_bilingual_caption).setVisibility(View.GONE);
        }
    }

    public void resetEditPanels(float offset) {
        // Each panel slides back by -offset only if it was moved. The flag is cleared so a second
        // call does nothing.
        if (editVideoLayoutMoved) {
            ViewAnimator.translate(editVideoLayout, -offset, 0.0F, 1.0F, 1.0F, false);
            editVideoLayoutMoved = false;
        }
        if (playerContentMoved) {
            ViewAnimator.translate(playerContentLayout, -offset, 0.0F, 1.0F, 1.0F, false);
            playerContentMoved = false;
        }
    }

    // Prepares a remote template package in the background and applies it to the caption on success.
    public class TemplateDownloadTask extends AsyncTask<String, String, Boolean> {
        private TemplateRecItem templatePackage;
        private GridView gridView;
        private ColorListAdapter templateAdapter;

        public TemplateDownloadTask(TemplateRecItem templatePackage, GridView gridView, ColorListAdapter templateAdapter) {
            this.templatePackage = templatePackage;
            this.gridView = gridView;
            this.templateAdapter = templateAdapter;
        }


        @Override
        public Boolean doInBackground(String... params) {
            // A null or missing file, or a false FileUtils3.b check, reports failure.
            File templateFile = FileUtils3.downloadPackage(templatePackage);
            if (templateFile != null && templateFile.exists()) {
                if (FileUtils3.unpackPackage(templateFile.getAbsolutePath())) {
                    TemplateManager.getInstance().loadTemplates();
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            // On success the toolbar is also hidden. On failure only the panel returns, and a
            // toast is shown.
            if (aBoolean) {
                applyRemotePackage(EditCaptionFragment.this, templatePackage);
                applyTemplatePackage(EditCaptionFragment.this, String.valueOf(templatePackage.getId()), gridView, templateAdapter);
                getToolbarLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getLyricPanel(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getLoadingGif(EditCaptionFragment.this).setVisibility(View.GONE);
            } else {
                getLyricPanel(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getLoadingGif(EditCaptionFragment.this).setVisibility(View.GONE);
                Toast.makeText(getContext(), getString(R.string.tips_template_download_failed), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            // The lyric panel is hidden behind the loading image while the package is prepared;
            // both branches of onPostExecute show it again.
            getLyricPanel(EditCaptionFragment.this).setVisibility(View.GONE);
            getLoadingGif(EditCaptionFragment.this).setVisibility(View.VISIBLE);
        }
    }

    // Downloads the font of a template item and then applies the template to the caption.
    public class FontDownloadTask extends AsyncTask<String, String, File> {
        private View itemView;
        private long fontId;
        private FontItem fontItem;
        private TemplateItem templateItem;

        public FontDownloadTask(View itemView, TemplateItem templateItem) {
            this.itemView = itemView;
            this.templateItem = templateItem;
            // The font is resolved on the calling thread, and fontId is taken from the resolved
            // item rather than from the template.
            this.fontItem = FontManager.getInstance().getFontItem(getContext(), templateItem.getForeground().getFontId());
            this.fontId = fontItem.getId();
        }

        @Override
        public File doInBackground(String... params) {
            File file = null;
            HttpURLConnection conn = null;
            File download;
            try {
                // A font file already on disk is returned without a network call.
                if (fontItem.getFontFileLocalPath() != null) {
                    download = new File(fontItem.getFontFileLocalPath());
                    if (download.exists()) {
                        return download;
                    }
                }
                URL url = new URL(fontItem.getFontFileUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                download = FontManager.getInstance().saveFont(Application.instance, inputStream, fontItem);
                return download;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return file;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            // The download can outlive the fragment; once detached, the row and caption are left
            // untouched.
            if (getActivity() == null) {
                return;
            }
            // Icon and spinner are restored before the result is checked, so the row leaves its
            // loading state on both success and failure.
            itemView.findViewById(R.id.item_icon).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.item_download_loading_font).setVisibility(View.GONE);
            FontFamilyEntity fontFamilyEntity = FontManager.getInstance().getFontFamily(Application.instance, fontId);
            String md5 = fontFamilyEntity.getMd5();
            String f = FileUtils2.getFileMd5(file);
            if (f.equals(md5) || fontId == 0 && fontId != fontFamilyEntity.getId()) {
                fontItem.setFontFileLocalPath(file.getAbsolutePath());
                // The template goes through updateThemeId while the primary config panel is
                // visible, and through applyTemplate otherwise.
                if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                    updateThemeId(EditCaptionFragment.this, templateItem.getId());
                } else {
                    applyTemplate(EditCaptionFragment.this, templateItem.getId());
                }
            } else {
                // md5 校验失败删除字体文件
                if (file != null) {
                    file.delete();
                }
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            itemView.findViewById(R.id.item_icon).setVisibility(View.GONE);
            itemView.findViewById(R.id.item_download_loading_font).setVisibility(View.VISIBLE);
        }
    }

    // Downloads the font of a dynamic lyric style and then applies the style to the caption.
    public class DynamicLyricFontTask extends AsyncTask<String, String, File> {
        private long fontId;
        private FontItem fontItem;
        private boolean applyNow;
        private DynamicLyricItem lyricItem;
        private View itemView;

        public DynamicLyricFontTask(View itemView, DynamicLyricItem lyricItem, long fontId, boolean applyNow) {
            this.itemView = itemView;
            this.lyricItem = lyricItem;
            this.fontItem = FontManager.getInstance().getFontItem(getContext(), fontId);
            this.fontId = fontItem.getId();
            this.applyNow = applyNow;
        }

        @Override
        public File doInBackground(String... params) {
            File file = null;
            HttpURLConnection conn = null;
            File download;
            try {
                // When isFontDownloading reports true, nothing is downloaded and null is returned.
                if (FontManager.getInstance().isFontDownloading(getContext(), fontId)) {
                    return null;
                }
                URL url = new URL(fontItem.getFontFileUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                download = FontManager.getInstance().saveFont(Application.instance, inputStream, fontItem);
                return download;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return file;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            // The task can finish after the fragment is detached; in that case no view or caption
            // state is touched.
            if (getActivity() == null) {
                return;
            }

            if (itemView != null) {
                GifImageView dynamicGif = (GifImageView) itemView.findViewById(R.id.giv_dynamic_lyric);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dynamicGif.getLayoutParams();
                params.gravity = Gravity.CENTER;
                params.height = (int) DensityUtils.dp2pxF(59.5f);
                params.width = (int) DensityUtils.dp2pxF(93.5f);
                dynamicGif.setLayoutParams(params);
                dynamicGif.setBackground(LyricBackgroundManager.getInstance().getBackground(lyricItem));
            }
            FontFamilyEntity fontFamilyEntity = FontManager.getInstance().getFontFamily(Application.instance, fontId);
            String md5 = fontFamilyEntity.getMd5();
            String f = FileUtils2.getFileMd5(file);
            if (f.equals(md5) || fontId == 0 && fontId != fontFamilyEntity.getId()) {
                fontItem.setFontFileLocalPath(file.getAbsolutePath());
                // With applyNow, the timing is applied with the verified font. A failed check
                // below passes -1L instead of a font id.
                if (applyNow) {
                    setCaptionTiming(EditCaptionFragment.this, lyricItem.getId(), fontId);
                } else if (getCurrentPlayTime(EditCaptionFragment.this) == 3) {
                    bindLyricItem(EditCaptionFragment.this, lyricItem, getTargetConfig(EditCaptionFragment.this).isShown(), fontId, null);
                }
            } else {
                // md5 校验失败删除字体文件
                if (file != null) {
                    file.delete();
                }
                if (applyNow) {
                    setCaptionTiming(EditCaptionFragment.this, lyricItem.getId(), -1L);
                } else {
                    boolean shown = getTargetConfig(EditCaptionFragment.this).isShown();
                    applyEffectItem(EditCaptionFragment.this, lyricItem.getId(), shown);
                }
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (itemView != null) {
                GifImageView dynamicGif = (GifImageView) itemView.findViewById(R.id.giv_dynamic_lyric);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dynamicGif.getLayoutParams();
                params.gravity = Gravity.CENTER;
                // Shrinks the preview to its loading size; onPostExecute restores 93.5 by 59.5
                // whatever the outcome.
                params.height = DensityUtils.dp2px(20);
                params.width = (int) DensityUtils.dp2pxF(35f);
                dynamicGif.setLayoutParams(params);
                dynamicGif.setBackground(LyricBackgroundManager.getInstance().getLoadingBackground(getContext()));
            }
        }
    }

    // Lists the dynamic lyric styles and marks the selected one.
    public class DynamicLyricAdapter extends BaseAdapter {
        private List<DynamicLyricItem> items;
        private Context context;

        public DynamicLyricAdapter(Context context, List<DynamicLyricItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the grid with attachToRoot false, so the row gets grid layout
                // params but is not added to the grid here.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_lyric, getEffectGrid(EditCaptionFragment.this), false);
            }
            // The duration takes part in picking the selected row only when getCurrentPlayTime
            // returns 3; otherwise 0 is passed.
            long duration = getVideoDuration(EditCaptionFragment.this);
            if (getCurrentPlayTime(EditCaptionFragment.this) != 3) {
                duration = 0;
            }
            ImageView vipTipIv = (ImageView) convertView.findViewById(R.id.iv_vip_corner);
            TextView dynamicLyricTv = (TextView) convertView.findViewById(R.id.tv_dynamic_lyric);
            View background = convertView.findViewById(R.id.item_background);
            GifImageView dynamicGif = (GifImageView) convertView.findViewById(R.id.giv_dynamic_lyric);
            // Row 0 is a text-only entry with no preview image and no VIP corner.
            if (position == 0) {
                dynamicLyricTv.setVisibility(View.VISIBLE);
                vipTipIv.setVisibility(View.GONE);
                dynamicGif.setVisibility(View.GONE);
            } else {
                dynamicGif.setVisibility(View.VISIBLE);
                // The background is left alone while the item has the DensityUtils.dp2px(20) height
                // that DynamicLyricFontTask sets before downloading, so a rebind does not
                // overwrite the loading image.
                if (dynamicGif.getHeight() != DensityUtils.dp2px(20)) {
                    dynamicGif.setBackground(LyricBackgroundManager.getInstance().getBackground(items.get(position)));
                }
                dynamicLyricTv.setVisibility(View.GONE);
                vipTipIv.setVisibility(View.VISIBLE);
            }
            // The selected row is the position LyricBackgroundManager.indexOf returns for the
            // duration above.
            if (position == LyricBackgroundManager.getInstance().indexOf(duration)) {
                background.setSelected(true);
            } else {
                background.setSelected(false);
            }

            // The tag holds the style id boxed as an Integer. getItemId only returns the position,
            // so the style id has to be read from the tag.
            convertView.setTag(Integer.valueOf(items.get(position).getId()));

            return convertView;
        }
    }

    // This class renders the export resolution dialog and its selection callbacks.
    public class ExportDialog extends Dialog {
        private TextView bestQualityText;
        private TextView superHighQualityText;
        private TextView bestSizeText;
        private LinearLayout standardQualityLayout;
        private LinearLayout bestSizeLayout;
        private RelativeLayout superHighQualityLayout;

        private int bestWidth;
        private int bestHeight;

        private int standardWidth;
        private int standardHeight;

        private int superWidth;
        private int superHeight;

        private int selectedWidth;
        private int selectedHeight;

        /**
         * The default, 20, is the code the standard row sets; the three rows set 30, 20 or 10.
         */
        private int quality = 20;
        private TextView exportButton;
        private ImageView closeButton;

        /**
         * The window background is transparent, so only the layout's own shape is drawn. The
         * dialog can be closed by back or by touching outside.
         */
        public ExportDialog(Context context) {
            super(context);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }

        @Override
        public void setContentView(int layoutResID) {
            // Views are looked up right after inflating, so this must run before showResolutions,
            // or its text fields are still null.
            super.setContentView(layoutResID);
            bestQualityText = (TextView) findViewById(R.id.tv_resolution_best_quality);
            bestSizeText = (TextView) findViewById(R.id.tv_resolution_best_size);
            superHighQualityText = (TextView) findViewById(R.id.tv_resolution_super_high_quality);

            exportButton = (TextView) findViewById(R.id.btn_export_video);
            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches close the dialog and start the export with the same arguments;
                    // only the analytics event differs.
                    if (getSuperHighQualityLayout(ExportDialog.this).isSelected()) {
                        cancel();
                        AnalyticsTracker.trackEvent("OriginalQualityExport");
                        startExportVideo(getFragment(), getQuality(ExportDialog.this), getSelectedWidth(ExportDialog.this), getSelectedHeight(ExportDialog.this));
                    } else {
                        cancel();
                        AnalyticsTracker.trackEvent("exportQuality" + getQuality(ExportDialog.this));
                        startExportVideo(getFragment(), getQuality(ExportDialog.this), getSelectedWidth(ExportDialog.this), getSelectedHeight(ExportDialog.this));
                    }
                }
            });

            closeButton = (ImageView) findViewById(R.id.btn_close_window);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            standardQualityLayout = (LinearLayout) findViewById(R.id.layout_standard_video_quality);

            bestSizeLayout = (LinearLayout) findViewById(R.id.layout_best_video_size);

            superHighQualityLayout = (RelativeLayout) findViewById(R.id.layout_super_high_quality);
            superHighQualityLayout.setSelected(false);
            // Super high exports at the source size with quality 30. Each row handler selects
            // itself and deselects the other two.
            superHighQualityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSuperHighQualityLayout(ExportDialog.this).setSelected(true);
                    getBestSizeLayoutOfStandard(ExportDialog.this).setSelected(false);
                    getBestSizeLayout(ExportDialog.this).setSelected(false);
                    setSelectedHeight(ExportDialog.this, getSuperHeight(ExportDialog.this));
                    setSelectedWidth(ExportDialog.this, getSuperWidth(ExportDialog.this));
                    setQuality(ExportDialog.this, 30);
                    updateButtonText(getQuality(ExportDialog.this));
                }
            });
            // This row is named for standard quality but exports at the best (1080) size with
            // quality 20. The bestSizeLayout row below exports at the 720 size with quality 10.
            standardQualityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBestSizeLayoutOfStandard(ExportDialog.this).setSelected(true);
                    getBestSizeLayout(ExportDialog.this).setSelected(false);
                    getSuperHighQualityLayout(ExportDialog.this).setSelected(false);
                    setSelectedWidth(ExportDialog.this, getBestWidth(ExportDialog.this));
                    setSelectedHeight(ExportDialog.this, getBestHeight(ExportDialog.this));
                    setQuality(ExportDialog.this, 20);
                    updateButtonText(getQuality(ExportDialog.this));
                }
            });
            bestSizeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSuperHighQualityLayout(ExportDialog.this).setSelected(false);
                    getBestSizeLayout(ExportDialog.this).setSelected(true);
                    getBestSizeLayoutOfStandard(ExportDialog.this).setSelected(false);
                    setSelectedWidth(ExportDialog.this, getStandardWidth(ExportDialog.this));
                    setSelectedHeight(ExportDialog.this, getStandardHeight(ExportDialog.this));
                    setQuality(ExportDialog.this, 10);
                    updateButtonText(getQuality(ExportDialog.this));
                }
            });
            if (!DynamicLyricSupport.isVip()) {
                ImageView tipIv = (ImageView) superHighQualityLayout.findViewById(R.id.iv_super_high_tips);
                tipIv.setImageResource(R.drawable.vip_corner);
            }
        }

        public void updateButtonText(int quality) {
            if (quality == 30) {
                DynamicLyricSupport.isVip();
            }
            exportButton.setText(R.string.label_export_btn);
        }

        public void showResolutions(int width, int height) {
            calculateResolutions(width, height);
            bestQualityText.setText(String.format(getResources().getString(R.string.label_export_resolution), bestWidth, bestHeight));
            bestSizeText.setText(String.format(getResources().getString(R.string.label_export_resolution), standardWidth, standardHeight));
            superHighQualityText.setText(String.format(getResources().getString(R.string.label_export_resolution), superWidth, superHeight));
            // A best size of 0 means the source is too small for it, so that row is hidden and the
            // standard-size row is preselected.
            if (bestHeight == 0 || bestWidth == 0) {
                selectedHeight = standardHeight;
                selectedWidth = standardWidth;
                standardQualityLayout.setVisibility(View.GONE);
                bestSizeLayout.setSelected(true);
            } else {
                selectedWidth = bestWidth;
                selectedHeight = bestHeight;
                standardQualityLayout.setSelected(true);
            }
            selectedWidth = superWidth;
            selectedHeight = superHeight;
            superHighQualityLayout.setSelected(true);
            standardQualityLayout.setSelected(false);
            bestSizeLayout.setSelected(false);
        }

        /**
         * Derives three export sizes from the source size, keeping the aspect ratio. The short
         * side picks the axis: landscape fixes the height, while portrait and square fix the
         * width. Standard is always 720 on the short side, even when the source is smaller. Best
         * is 1080 and is set only when the short side exceeds 1080; otherwise it stays 0. Super is
         * the source size itself.
         */
        private void calculateResolutions(int width, int height) {
            bestWidth = 0;
            bestHeight = 0;

            standardWidth = 0;
            standardHeight = 0;

            // Both sides must be positive. A zero side does not throw in float division but yields
            // a meaningless size.
            if (width > height) {
                standardHeight = 720;
                // Float math, then truncation. For example, 1366x768 gives 720 / 768 * 1366 =
                // 1280.625, stored as 1280; 1920x1080 gives 1280x720.
                standardWidth = (int) (standardHeight * 1.0f / height * width);
                // The check is strictly greater, so a 1920x1080 source gets no best size, while
                // 3840x2160 gets 1920x1080.
                if (height > 1080) {
                    bestHeight = 1080;
                    bestWidth = (int) (bestHeight * 1.0f / height * width);
                }
            } else {
                standardWidth = 720;
                // Portrait example: 1080x1920 gives 720 / 1080 * 1920 = 1280, so the standard size
                // is 720x1280.
                standardHeight = (int) (standardWidth * 1.0f / width * height);
                if (width > 1080) {
                    bestWidth = 1080;
                    bestHeight = (int) (bestWidth * 1.0f / width * height);
                }
            }
            superWidth = width;
            superHeight = height;
        }

        public RelativeLayout getSuperHighQualityLayout(ExportDialog dialog) {
            return dialog.superHighQualityLayout;
        }

        public int getQuality(ExportDialog dialog) {
            return dialog.quality;
        }

        public int setQuality(ExportDialog dialog, int quality) {
            return dialog.quality = quality;
        }

        public int getSelectedWidth(ExportDialog dialog) {
            return dialog.selectedWidth;
        }

        public int setSelectedWidth(ExportDialog dialog, int selectedWidth) {
            return dialog.selectedWidth = selectedWidth;
        }

        public int getSelectedHeight(ExportDialog dialog) {
            return dialog.selectedHeight;
        }

        public int setSelectedHeight(ExportDialog dialog, int selectedHeight) {
            return dialog.selectedHeight = selectedHeight;
        }

        public LinearLayout getBestSizeLayoutOfStandard(ExportDialog dialog) {
            return dialog.standardQualityLayout;
        }

        public LinearLayout getBestSizeLayout(ExportDialog dialog) {
            return dialog.bestSizeLayout;
        }

        public int getSuperHeight(ExportDialog dialog) {
            return dialog.superHeight;
        }

        public int getSuperWidth(ExportDialog dialog) {
            return dialog.superWidth;
        }

        public int getBestWidth(ExportDialog dialog) {
            return dialog.bestWidth;
        }

        public int getBestHeight(ExportDialog dialog) {
            return dialog.bestHeight;
        }

        public int getStandardWidth(ExportDialog dialog) {
            return dialog.standardWidth;
        }

        public int getStandardHeight(ExportDialog dialog) {
            return dialog.standardHeight;
        }

        EditCaptionFragment getFragment() {
            return EditCaptionFragment.this;
        }
    }

    public class MusicalTextColorAdapter extends BaseAdapter {
        private List<MusicalTextColorItem> colors;
        private Context context;

        public MusicalTextColorAdapter(Context context, List<MusicalTextColorItem> colors) {
            this.colors = colors;
            this.context = context;
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int position) {
            return colors.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each branch below sets state both ways. A recycled row must
            // never keep a selection or visibility left over from another position.
            if(convertView==null){
                // The grid is passed as parent with attachToRoot false so the row gets the grid's
                // layout params without being added to it.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_effect_musical_text_color,getMusicalTextColorGrid(EditCaptionFragment.this), false);
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every item must carry a valid color string.
            int color = Color.parseColor(colors.get(position).getColor());

            MusicalTextColorView colorView = convertView.findViewById(R.id.item_color_view);
            colorView.setTextColor(color);
            convertView.setTag(colors.get(position).getId());
            // Selection compares the full parsed ARGB int, alpha included, with the stroke value.
            // A color string that differs only in spelling but parses to the same int still
            // matches.
            if (getMusicalDownColor(EditCaptionFragment.this) == color) {
                colorView.setSelected(true);
            } else {
                colorView.setSelected(false);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, not item ids, so they change when the list is replaced.
            return position;
        }
    }

    public class MusicalTextColorSecondaryAdapter extends BaseAdapter {
        private List<MusicalTextColorItem> colors;
        private Context context;

        public MusicalTextColorSecondaryAdapter(Context context, List<MusicalTextColorItem> colors) {
            this.colors = colors;
            this.context = context;
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int position) {
            return colors.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_effect_musical_text_color,getMusicalTextColorGrid(EditCaptionFragment.this), false);
            }
            int color = Color.parseColor(colors.get(position).getColor());

            MusicalTextColorView colorView = convertView.findViewById(R.id.item_color_view);
            colorView.setTextColor(color);
            convertView.setTag(colors.get(position).getId());
            // This grid compares against the font value instead of the stroke value. It is
            // otherwise identical to the stroke-color adapter.
            if (getMusicalColor(EditCaptionFragment.this) == color) {
                colorView.setSelected(true);
            } else {
                colorView.setSelected(false);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class MusicalDanceElementAdapter extends BaseAdapter {
        private List<MusicalDanceElementItem> elements;
        private Context context;

        public MusicalDanceElementAdapter(Context context, List<MusicalDanceElementItem> elements) {
            this.elements = elements;
            this.context = context;
        }

        @Override
        public int getCount() {
            return elements.size();
        }

        @Override
        public Object getItem(int position) {
            return elements.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_effect_musical_element, getMusicalDanceElementGrid(EditCaptionFragment.this), false);
            }
            long duration = getVideoDuration(EditCaptionFragment.this);
            // The index passed to the config lookup stays the works duration only while the
            // play-time value is 2. Otherwise it becomes 0. The int cast below truncates the long
            // value.
            if (getCurrentPlayTime(EditCaptionFragment.this) != 2L) {
                duration = 0L;
            }
            ImageView imageView = convertView.findViewById(R.id.item_icon);
            TextView textView = convertView.findViewById(R.id.item_text);
            ImageView bgMask = convertView.findViewById(R.id.item_background);
            // Position 0 is a text-only entry with no icon load. The icon is hidden instead of
            // cleared, so a recycled row does not show a stale image.
            if (position == 0) {
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                Glide.with(convertView).load(elements.get(position).getIconPath()).into(imageView);
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
            // The selected mask is set on both branches because recycled rows may arrive already
            // selected.
            if (position == CaptionConfigManager.getInstance().getDanceElementPosition((int) duration)) {
                bgMask.setSelected(true);
            } else {
                bgMask.setSelected(false);
            }
            convertView.setTag(position);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * The template list is null until setTemplates is called, so it must be set before the grid
     * asks for a count.
     */
    public class ColorListAdapter extends BaseAdapter {

        private List<TemplateItem> templates;
        private boolean highlighted;
        private TemplateItem selectedTemplate;
        private Context context;
        private GridView gridView;

        public ColorListAdapter(Context context, GridView gridView) {
            this.context = context;
            this.gridView = gridView;
        }

        public GridView getGridView() {
            return gridView;
        }

        public TemplateItem getSelectedTemplate() {
            return selectedTemplate;
        }

        public List<TemplateItem> getTemplates() {
            return templates;
        }

        /**
         * No notifyDataSetChanged is called here. The new background takes effect only on the next
         * bind.
         */
        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        public void setSelectedTemplate(TemplateItem selectedTemplate) {
            this.selectedTemplate = selectedTemplate;
        }

        public void setTemplates(List<TemplateItem> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        public List<TemplateItem> getItems() {
            return templates;
        }

        public void updateItems(List<TemplateItem> items) {
            setTemplates(items);
        }

        public void setSelectedItem(TemplateItem item) {
            setSelectedTemplate(item);
            notifyDataSetChanged();
        }

        public void setCheckedTemplate(TemplateItem item) {
            setSelectedItem(item);
        }

        /** Square cells: each row as high as the grid's column width. */
        public void setRequireSquare(boolean requireSquare) {
            setHighlighted(requireSquare);
        }

        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public Object getItem(int position) {
            return templates.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_template_item, getStyleGrid(EditCaptionFragment.this), false);
            }
            ImageView imageView = convertView.findViewById(R.id.item_icon);
            GifImageView gifImageView = convertView.findViewById(R.id.item_download_loading_font);

            // The background selector depends on the adapter-wide highlighted flag, so all rows
            // switch together.
            if (highlighted) {
                imageView.setBackground(getResources().getDrawable(R.drawable.selector_button_style_font));
            } else {
                imageView.setBackground(getResources().getDrawable(R.drawable.selector_bg_template_item));
            }
            Glide.with(convertView).load(templates.get(position).getIconPath()).into(imageView);
            convertView.setTag(templates.get(position).getId());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class FontFamilyAdapter extends BaseAdapter {
        private int selectedPosition;
        private Context context;
        private List<FontItem> fonts;

        public FontFamilyAdapter(Context context, List<FontItem> lstFonts) {
            this.context = context;
            this.fonts = lstFonts;
        }

        /**
         * selectedPosition starts at 0, so the default-font entry at position 0 shows as selected
         * until another position is chosen.
         */
        public static void selectPosition(FontFamilyAdapter mStyleAdapter, int position) {
            mStyleAdapter.setSelectedPosition(position);
        }

        private void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        /**
         * This assigns the list without notifying the grid. The caller must refresh it for the
         * change to appear.
         */
        public void setFontFamilies(List<FontItem> fonts) {
            setFonts(fonts);
        }

        public void setFonts(List<FontItem> fonts) {
            this.fonts = fonts;
        }

        @Override
        public int getCount() {
            return fonts.size();
        }

        @Override
        public Object getItem(int position) {
            return fonts.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FontItem fontItem = fonts.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_font_family, parent, false);
            }
            convertView.setTag(fontItem.getId());

            ImageView imageView = convertView.findViewById(R.id.item_background);
            imageView.setVisibility(View.VISIBLE);
            if (position == 0) {
                imageView.setImageResource(R.drawable.icon_default_font);
            } else {
                Glide.with(convertView).load(fontItem.getIconPath()).into(imageView);
            }
            imageView.setSelected(position == selectedPosition);

            ImageView downloadIcon = convertView.findViewById(R.id.font_download_icon);
            // A null local path means the font file is not on the device, so the download icon is
            // shown.
            if (fontItem.getFontFileLocalPath() != null) {
                downloadIcon.setVisibility(View.INVISIBLE);
            } else {
                downloadIcon.setVisibility(View.VISIBLE);
            }

            ImageView downloadLoadingView = convertView.findViewById(R.id.font_download_loading);
            // Items in the linked list are shown as loading. This check runs after the
            // download-icon step so that loading overrides it and hides the icon.
            if (getRecentFonts(EditCaptionFragment.this).contains(fontItem)) {
                downloadLoadingView.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.INVISIBLE);
            } else {
                downloadLoadingView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class KaraokeAdapter extends BaseAdapter {

        private Context context;
        private List<KaraokeItem> karaokeItems;

        public KaraokeAdapter(Context context, List<KaraokeItem> karaokeItems) {
            this.context = context;
            this.karaokeItems = karaokeItems;
        }

        @Override
        public int getCount() {
            return karaokeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return karaokeItems.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            long duration = getVideoDuration(EditCaptionFragment.this);
            if (getCurrentPlayTime(EditCaptionFragment.this) != 1L) {
                duration = 0L;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_karaoke, getKaraokeGridView(EditCaptionFragment.this), false); //use karaoke grid as parent layout for correct spec size
            }
            KaraokeItem karaokeItem = karaokeItems.get(position);
            convertView.setTag(karaokeItem.getId());
            ImageView background = convertView.findViewById(R.id.item_background);
            // The long index is compared with the int position. When the play-time value is not 1,
            // it is forced to 0, so only the first "none" entry can show as selected.
            background.setSelected(position == duration);
            TextView leftLabel = convertView.findViewById(R.id.tv_karaoke_eg_left);
            TextView rightLabel = convertView.findViewById(R.id.tv_karaoke_eg_right);
            // Position 0 is the "none" entry. The right label is cleared and both colors reset to
            // white because a recycled row may still hold another item's text and colors.
            if (position == 0) {
                leftLabel.setText(R.string.label_karaoke_none);
                rightLabel.setText("");
                leftLabel.setTextColor(Color.WHITE);
                rightLabel.setTextColor(Color.WHITE);
            } else {
                leftLabel.setText(R.string.label_karaoke_eg_left);
                rightLabel.setText(R.string.label_karaoke_eg_right);
                // Top and bottom colors are parsed on every bind, and an unparseable string
                // throws.
                int colorTop = Color.parseColor(karaokeItem.getColorTop());
                int colorBottom = Color.parseColor(karaokeItem.getColorBottom());
                leftLabel.setTextColor(colorTop);
                rightLabel.setTextColor(colorBottom);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    // ---- Members the merged pieces call and none of them held (static accessors in the style of
    // the ones above, and the instance methods behind them). ----

    public static void applyEffectItem(EditCaptionFragment fragment, int effectId, boolean isDst) {
        fragment.selectEffect(effectId, isDst);
    }

    public static void applyItemSelection(EditCaptionFragment fragment, View view, boolean show, long duration) {
        fragment.animateCaptionPanel(view, show, duration);
    }

    public static void layoutCaptionText(EditCaptionFragment fragment) {
        fragment.layoutCaptionText();
    }

    public static int getActiveGroupIndex(EditCaptionFragment fragment) {
        return fragment.activeGroupIndex;
    }

    public static View getAddButton(EditCaptionFragment fragment) {
        return fragment.rootView.findViewById(R.id.layout_bar_add_caption);
    }

    public static RadioGroup getAlignRadioGroup(EditCaptionFragment fragment) {
        return fragment.rootView.findViewById(R.id.style_radio_group_lang);
    }

    public static RelativeLayout getTimeLineContentLayout(EditCaptionFragment fragment) {
        return fragment.timeLineContentLayout;
    }

    public static GridView getMusicalDanceElementGrid(EditCaptionFragment fragment) {
        return fragment.effectsView;
    }

    public static List<MusicalDanceElementItem> getDanceElements(EditCaptionFragment fragment) {
        return fragment.musicalColorItems;
    }

    public static CaptionTextView getDstCaptionView(EditCaptionFragment fragment) {
        return fragment.translationCaptionText;
    }

    public static List<DynamicLyricItem> getDynamicLyricItems(EditCaptionFragment fragment) {
        return fragment.dynamicLyricListItems;
    }

    public static View getDynamicPanel(EditCaptionFragment fragment) {
        return fragment.dynamicPanel;
    }

    public static ListenBackEditText getTranslationEditText(EditCaptionFragment fragment) {
        return fragment.captionEditText;
    }

    public static View getEffectButton(EditCaptionFragment fragment) {
        return fragment.rootView.findViewById(R.id.layout_bar_effect);
    }

    public static EffectCaptionTextView getEffectCaptionTextView(EditCaptionFragment fragment) {
        return fragment.effectTextView;
    }

    public static GridView getEffectGrid(EditCaptionFragment fragment) {
        return fragment.dynamicLyricGridView;
    }

    public static MusicalTextColorAdapter getMusicalTextColorAdapter(EditCaptionFragment fragment) {
        return fragment.musicalTextColorAdapter;
    }

    public static View getFontGrid(EditCaptionFragment fragment) {
        return fragment.rootView.findViewById(R.id.gridview_font_family);
    }

    public static GridView getMusicalTextColorGrid(EditCaptionFragment fragment) {
        return fragment.fontView;
    }

    public static int getFontStyleIndex(EditCaptionFragment fragment) {
        return fragment.fontStyleIndex;
    }

    public static int getHorizontalMargin(EditCaptionFragment fragment) {
        return fragment.horizontalMargin;
    }

    public static CaptionHorizontalScrollView getHorizontalScrollView(EditCaptionFragment fragment) {
        return fragment.timeLineScrollView;
    }

    public static DynamicLyricAdapter getDynamicLyricListAdapter(EditCaptionFragment fragment) {
        return fragment.dynamicLyricListAdapter;
    }

    public static GridView getKaraokeGridView(EditCaptionFragment fragment) {
        return fragment.karaokeGridView;
    }

    public static LinkedList<FontItem> getRecentFonts(EditCaptionFragment fragment) {
        return fragment.recentFonts;
    }

    public static View getLyricPanel(EditCaptionFragment fragment) {
        return fragment.rootView.findViewById(R.id.icon_download_template);
    }

    public static List<MusicalTextColorItem> getMusicalDownColors(EditCaptionFragment fragment) {
        return fragment.musicalColors;
    }

    public static List<MusicalTextColorItem> getMusicalTextColors(EditCaptionFragment fragment) {
        return fragment.colors;
    }

    public static ConstraintLayout getPlayerContentLayout(EditCaptionFragment fragment) {
        return fragment.playerContentLayout;
    }

    public static CaptionConfigEntity getPrimaryConfig(EditCaptionFragment fragment) {
        return fragment.captionConfig2;
    }

    public static int getRecoType(EditCaptionFragment fragment) {
        return fragment.recoType;
    }

    public static MusicalDanceElementAdapter getMusicalAdapter(EditCaptionFragment fragment) {
        return fragment.musicalAdapter;
    }

    public static ConstraintLayout getRootLayout(EditCaptionFragment fragment) {
        return fragment.rootLayout;
    }

    public static View getRootView(EditCaptionFragment fragment) {
        return fragment.rootView;
    }

    public static double getScale(EditCaptionFragment fragment) {
        return fragment.captionScale;
    }

    public static int getScrollOffset(EditCaptionFragment fragment) {
        return fragment.scrollOffset;
    }

    public static WatermarkView getSecondWatermarkView(EditCaptionFragment fragment) {
        return fragment.dragWatermarkView;
    }

    public static Dialog getSecondaryDialog(EditCaptionFragment fragment) {
        return fragment.mProgressDialog2;
    }

    public static View getDstLangFontGrid(EditCaptionFragment fragment) {
        return fragment.rootView.findViewById(R.id.gridview_dstLang_font_family);
    }

    public static int getTabIndex(EditCaptionFragment fragment) {
        return fragment.selectedTabIndex;
    }

    public static TimeLineView getTimeLineView(EditCaptionFragment fragment) {
        return fragment.timeLineView;
    }

    public static View getToolbarLayout(EditCaptionFragment fragment) {
        return fragment.rootView.findViewById(R.id.loading_download_template);
    }

    public static CaptionConfigEntity getTransCaptionConfig(EditCaptionFragment fragment) {
        return fragment.transCaptionConfig;
    }

    public static EffectCaptionTextView getTransEffectCaptionTextView(EditCaptionFragment fragment) {
        return fragment.effectTranslationTextView;
    }

    public static long getWorksId(EditCaptionFragment fragment) {
        return fragment.worksId;
    }

    public static boolean isCaptionSingleLine(EditCaptionFragment fragment) {
        return fragment.isSingleLineTemplate();
    }

    public static boolean onCaptionTouch(EditCaptionFragment fragment, View view, MotionEvent event) {
        return fragment.onCaptionTouch(view, event);
    }

    public static boolean onEffectCaptionTouch(EditCaptionFragment fragment, View view, MotionEvent event) {
        return fragment.onCaptionDragTouch(view, event);
    }

    public static boolean onTranslationCaptionTouch(EditCaptionFragment fragment, View view, MotionEvent event) {
        return fragment.onTouchEvent(view, event);
    }

    public static boolean onWatermarkTouch(EditCaptionFragment fragment, View view, MotionEvent event) {
        return fragment.onWatermarkDrag(view, event);
    }

    public static void redrawCaptions(EditCaptionFragment fragment) {
        fragment.refreshCaptionTexts();
    }

    public static void refreshCaptionConfig(EditCaptionFragment fragment) {
        fragment.refreshCaptionConfig();
    }

    /** The effect bar while both languages show: effects take one language, so the tip is shown. */
    public static void showBilingualUnsupportedTips(EditCaptionFragment fragment) {
        fragment.showBilingualUnsupportedTips();
    }

    /** Full translation asked for with no target language set yet: the source is checked first. */
    public static void showCorrectSourceDialog(EditCaptionFragment fragment) {
        fragment.showCorrectSourceDialog();
    }

    public static void showEffectPanel(EditCaptionFragment fragment) {
        fragment.showEffectPanel();
    }

    public static void refreshCaptionViews(EditCaptionFragment fragment) {
        fragment.refreshCaptionViews();
    }

    public static void refreshEffectGrid(EditCaptionFragment fragment) {
        fragment.fullTranslationBtn.setSelected(true);
    }

    /** Full translation asked for again over a translation already made. */
    public static void showCoverAllTextDialog(EditCaptionFragment fragment) {
        fragment.showCoverAllTextDialog();
    }

    public static void showCaptionEditor(EditCaptionFragment fragment) {
        fragment.showCaptionEditor();
    }

    public static void startExportVideo(EditCaptionFragment fragment) {
        fragment.startExportVideo(20, fragment.videoWidth, fragment.videoHeight);
    }

    public static void applyTemplate(EditCaptionFragment fragment, String templateId) {
        fragment.applyTemplate(templateId);
    }

    public static void setEffectDescription(EditCaptionFragment fragment, String text) {
        fragment.applyStatusText(text);
    }

    public static void setMode(EditCaptionFragment fragment, int scrollX) {
        fragment.scrollOffset = scrollX;
    }

    public static void setScaling(EditCaptionFragment fragment, boolean scaling) {
        fragment.draggingCaption = scaling;
    }

    public static void setSelectedIndex(EditCaptionFragment fragment, int index) {
        fragment.selectedIndex = index;
    }

    public static void setTimeLineView(EditCaptionFragment fragment, TimeLineView view) {
        fragment.timeLineView = view;
    }

    public static void resetEffectState(EditCaptionFragment fragment, boolean isDst) {
        fragment.resetEffectState(isDst);
    }

    public static void startExportVideo(EditCaptionFragment fragment, int quality, int width, int height) {
        fragment.startExportVideo(quality, width, height);
    }

    public static void updateScale(EditCaptionFragment fragment) {
        fragment.updateCaptionScale();
    }

    public static void updateThemeId(EditCaptionFragment fragment, String templateId) {
        fragment.applyTemplateTheme(templateId);
    }

    public static void setSoftInputAdjust(EditCaptionFragment fragment, boolean adjust) {
        fragment.adjustForKeyboard = adjust;
    }

    public static CaptionItem getCaptionItem(EditCaptionFragment fragment) {
        return fragment.editingCaption;
    }

    public static void setDirty(EditCaptionFragment fragment, boolean dirty) {
        fragment.dirty = dirty;
    }

    /** A caption's times changed: the time labels show the play position again. */
    public static void updateTimeDisplay(EditCaptionFragment fragment) {
        fragment.updatePointerPosition(fragment.currentItemIndex);
    }

    public static void setScale(EditCaptionFragment fragment, double scale) {
        fragment.captionScale = scale;
    }

    private void applyEffect(int effectId, boolean isDst) {
        selectEffect(effectId, isDst);
    }

    private void addCaption() {
        addCaptionAtCursor();
    }

    private Handler getHandler() {
        return obtainHandler();
    }

    private void refreshPreview() {
        initEffectRenderer();
    }

    /** Lays out every view; the panels find their own views. */
    private void initCaptionEditViews() {
        editLayout = rootView.findViewById(R.id.container_layout_edit_caption);
        captionEditLayout = rootView.findViewById(R.id.container_layout_edit_video);
        keyboardSpacer = rootView.findViewById(R.id.layout_keyboard_bg);
        karaokePanel2 = leftLayout = rootView.findViewById(R.id.layout_language_scrollview);
        dstTextSizeSeekBar = rootView.findViewById(R.id.seekbar_caption_dstLang_text_size);
        fontSizeSeekBar = rootView.findViewById(R.id.seekbar_caption_text_size);
        captionTextView = rootView.findViewById(R.id.tv_caption_text_for_drag_only);
        bottomCaptionText = rootView.findViewById(R.id.tv_caption_text_trans);
        bottomCaptionTextView = rootView.findViewById(R.id.tv_caption_text_for_drag_only_trans);
        captionText = rootView.findViewById(R.id.tv_caption_text);
        translationCaptionText = rootView.findViewById(R.id.tv_caption_text_trans);
        mWatermarkPanel = rootView.findViewById(R.id.container_layout_edit_video);
        watermarkPanel = mWatermarkPanel;
        styleLayout = rootView.findViewById(R.id.container_layout_caption_tmpl);
        srLayout_copy = rootView.findViewById(R.id.container_layout_caption_effect);
        watermarkView = rootView.findViewById(R.id.tv_watermark_view);
        dragWatermarkView = rootView.findViewById(R.id.tv_watermark_for_drag_only);
        playerView = captionPlayerView = rootView.findViewById(R.id.caption_player_view);
        rootLayout = rootView.findViewById(R.id.layout_parent);
        playerContentLayout = rootView.findViewById(R.id.layout_player_view_content);
        recentFonts = new LinkedList<>();
        fontItems = new ArrayList<>();
        dstLangs = new ArrayList<>();
        // The pieces reach the same views under several names.
        effectCaptionTextView = rootView.findViewById(R.id.ev_caption_text);
        srcEffectText = effectCaptionTextView;
        srcEffectTextView = effectCaptionTextView;
        transEffectCaptionTextView = rootView.findViewById(R.id.ev_caption_text_trans);
        dstEffectText = transEffectCaptionTextView;
        dstEffectTextView = transEffectCaptionTextView;
        effectBottomView = transEffectCaptionTextView;
        bottomEffectCaptionTextView = transEffectCaptionTextView;
        mCaptionText = captionText;
        srcCaptionText = captionText;
        mBottomSourceCaptionText = captionTextView;
        srcCaptionTextAlt = captionTextView;
        mCaptionTextView = translationCaptionText;
        transCaptionTextView = translationCaptionText;
        dstCaptionText = translationCaptionText;
        secondCaptionTextView = translationCaptionText;
        mBottomCaptionText = bottomCaptionTextView;
        dstCaptionTextAlt = bottomCaptionTextView;
        currentTimeText = rootView.findViewById(R.id.tv_full_current_time);
        pointerTimeText = rootView.findViewById(R.id.tv_pointer_time);
        mCurrentTemplate = TemplateManager.getInstance().getTemplate("0");
        mTemplate2 = mCurrentTemplate;
        mFontItems = fontItems;
        mFontItems2 = fontItems;
        initTabs();
        mFullTranslationButton = fullTranslationBtn;
    }

    private void initEffectViews() {
        effectPanel2 = srLayout_copy;
        effectPanel = translationPanel = srLayout_copy.findViewById(R.id.layout_effect_musical);
        effectPanelAlt = fontPanel = srLayout_copy.findViewById(R.id.layout_effect_karaoke);
        colorLayout = colorPanel = srLayout_copy.findViewById(R.id.layout_dynamic_lyric);
        dynamicPanel = rootView.findViewById(R.id.layout_bar_tmpl);
    }

    private void initWatermarkViews() {
        initVipTipsDialog();
    }

    private void initVideoEditViews() {
        previewLayout = (ConstraintLayout) rootView;
        videoLayout = previewOutLayout = rootView.findViewById(R.id.layout_player_view_content);
        bottomControlLayout = rootView.findViewById(R.id.layout_timeline_caption);
        horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.caption_time_adjust_handler_width);
    }

    private void initFontViews() {
        fontGrid = rootView.findViewById(R.id.gridview_dstLang_font_family);
        fontAdapter = new FontFamilyAdapter(getActivity(), fontItems);
        mFontAdapter = fontAdapter;
        fontGrid.setAdapter(fontAdapter);
        templateGrid = rootView.findViewById(R.id.gridview_dstLang_theme_list);
        itemGrid = rootView.findViewById(R.id.gridview_dstLang_theme_list);
        itemGridAdapter = new ColorListAdapter(getActivity(), itemGrid);
        mHandler = obtainHandler();
        uiHandler = mHandler;
        backgroundHandler = new Handler();
    }

    private void initViewListeners() {
        setupBottomBar();
        initFullScreenControls(videoDuration);
    }

    /** Reads the work this screen edits; the presenter loads its captions and configs. */
    private void loadData() {
        Works works = DBManager.getInstance().queryWorksById(worksId);
        if (works != null) {
            recoType = works.getRecoType();
            videoDuration = works.getDuration() != null ? works.getDuration() * 1000L : 0L;
            duration = videoDuration;
        }
        initVideoSize();
    }

    private void animateCaptionPanel(View view, boolean show, long duration) {
        view.animate().translationY(show ? 0f : view.getHeight()).setDuration(duration).start();
    }

    /** The shown config's effect changed: the preview is written again. */
    private void applyEffectConfig() {
        initEffectRenderer();
        CaptionConfigEntity config = captionConfig.isShown() ? captionConfig : captionConfig2;
        effectRenderer.updateEffect(config.getEffectTypeId(), captionConfig.isShown(), config);
    }

    private void applyFontFamily(long fontId) {
        applySecondaryFont(fontId);
    }

    private void applyLanguageFont() {
        captionText.setFontFamily(captionConfig2.getFontFamilyId());
        translationCaptionText.setFontFamily(captionConfig.getFontFamilyId());
    }

    /** Writes the edited source and translation text into the caption being edited. */
    private void applyStringPair(String text, String translation) {
        CaptionItem item = editingCaption != null ? editingCaption : currentCaption;
        if (item != null) {
            item.setS(text);
            item.setT(translation);
        }
        captionText.setCaptionText(text);
        translationCaptionText.setCaptionText(translation);
    }

    private void applyStyleIndex(int index) {
        selectedStyleIndex = index;
    }

    private void applyTopFontSize() {
        captionConfig2.setFontSize(fontSizeValue);
        refreshCaptionTexts();
    }

    private void applyWatermark(WatermarkItem item) {
        applyWatermarkItem(item);
    }

    private void bindInputText(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    private void clearGridSelections() {
        itemGrid.clearChoices();
        fontGridView.clearChoices();
    }

    private void closeEditPanels() {
        hideAllPanels();
    }

    private boolean hasItemEffectTypeTranslation() {
        return currentTemplate != null && captionConfig.getEffectTypeId() != 0;
    }

    /** The fonts offered for a language: its font list, with the font at fontIndex applied. */
    private void loadFontsForLanguage(int lang, int fontIndex) {
        DstLang dstLang = LanguageManager.getInstance().findDstLang(lang, dstLangs);
        fontItems = FontManager.getInstance().getFontList(Application.instance, dstLang);
        if (fontAdapter != null) {
            fontAdapter.setFontFamilies(fontItems);
        }
        if (fontIndex >= 0 && fontIndex < fontItems.size()) {
            captionText.setFontFamily(fontItems.get(fontIndex).getId());
        }
    }

    private void onFontDownloaded(boolean translation) {
        if (fontItems.isEmpty()) {
            return;
        }
        if (translation) {
            applySecondaryFont(fontItems.get(0).getId());
        } else {
            applyPrimaryFont(fontItems.get(0).getId());
        }
    }

    private void onFontReady() {
        translationCaptionText.setFontFamily(captionConfig.getFontFamilyId());
    }

    /** Moves the watermark with the finger; its place is kept as fractions of the player. */
    private boolean onWatermarkDrag(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) event.getRawX();
                touchStartY = (int) event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(event.getRawX() - touchStartX);
                view.setTranslationY(event.getRawY() - touchStartY);
                watermarkMoved = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (watermarkSettings != null && playerView.getWidth() > 0 && playerView.getHeight() > 0) {
                    watermarkSettings.setMarginH((view.getX() - playerView.getX()) / playerView.getWidth());
                    watermarkSettings.setMarginV((view.getY() - playerView.getY()) / playerView.getHeight());
                }
                return true;
            default:
                return false;
        }
    }

    private void refreshCaptionConfig() {
        updateShowModeSelection();
        refreshCaptionTexts();
    }

    private void refreshCaptionViews() {
        refreshCaptionTexts();
    }

    private void refreshRemoteTemplateSelection() {
        iconAdapter.notifyDataSetChanged();
    }

    private void refreshTimeline() {
        refreshCaptions();
    }

    /** Takes the effect off the source (isDst false) or translation config. */
    private void resetEffectState(boolean isDst) {
        CaptionConfigEntity config = isDst ? captionConfig : captionConfig2;
        config.setEffectTypeId(0);
        currentEffectItemId = 0L;
        (isDst ? effectTranslationTextView : effectTextView).setVisibility(View.GONE);
        effectRenderer.updateEffect(0, isDst, config);
    }

    /** Marks the bar button of the shown panel. */
    private void selectContainer(ViewGroup group) {
        int id = group.getId();
        rootView.findViewById(R.id.layout_bar_edit_caption).setSelected(id == R.id.container_layout_edit_caption);
        rootView.findViewById(R.id.layout_bar_tmpl).setSelected(id == R.id.container_layout_caption_tmpl);
        rootView.findViewById(R.id.layout_bar_effect).setSelected(id == R.id.container_layout_caption_effect);
        rootView.findViewById(R.id.layout_bar_video_edit).setSelected(id == R.id.container_layout_edit_video);
    }

    private void setEditing(boolean fullScreen) {
        hidePlayer(fullScreen);
    }

    private void setWatermarkEditable(boolean editable) {
        mTextInputEdit.setEnabled(editable);
    }

    private void showFontDownloadLoading(View view) {
        view.findViewById(R.id.font_download_loading).setVisibility(View.VISIBLE);
    }

    /** The watermark panel: the other panels close. */
    private void showVideoEditWindow() {
        hideAllPanels();
        selectedContainerId = R.id.container_layout_edit_video;
        editVideoLayout.setVisibility(View.VISIBLE);
        selectContainer(editVideoLayout);
    }

    private void slideContainers(int offset) {
        resetEditPanels(offset);
    }

    private void shiftPanelsUp(int offset) {
        resetEditPanels(-offset);
    }

    /**
     * Saves the work and starts the export with the captions' configs: the effect of each
     * language is burned in when its config has one.
     */
    private void startExportVideo(int quality, int width, int height) {
        if (presenter instanceof CaptionEditPresenter) {
            ((CaptionEditPresenter) presenter).autoSave();
        }
        // the export lays the work's stored watermark over the video
        if (watermarkSettings != null) {
            presenter.saveWatermarkSettings(watermarkSettings);
        }
        Intent intent = new Intent(getActivity(), cn.norvofen.caption.activities.ExportVideoActivity.class);
        intent.putExtra("orderId", worksId);
        intent.putExtra(cn.norvofen.caption.activities.ExportVideoActivity.KEY_TARGET_VIDEO_QUALITY, quality);
        intent.putExtra(cn.norvofen.caption.activities.ExportVideoActivity.KEY_TARGET_VIDEO_WIDTH, width);
        intent.putExtra(cn.norvofen.caption.activities.ExportVideoActivity.KEY_TARGET_VIDEO_HEIGHT, height);
        intent.putExtra(cn.norvofen.caption.activities.ExportVideoActivity.KEY_EFFECT_ENABLED,
                captionConfig2.isShown() && captionConfig2.getEffectTypeId() != 0);
        intent.putExtra(cn.norvofen.caption.activities.ExportVideoActivity.KEY_EFFECT_ENABLED_TRANS,
                captionConfig.isShown() && captionConfig.getEffectTypeId() != 0);
        // the burned-in effect's look: the config whose effect is exported, its size at the export's width
        CaptionConfigEntity effect = captionConfig2.isShown() && captionConfig2.getEffectTypeId() != 0 ? captionConfig2 : captionConfig;
        cn.norvofen.caption.models.AssEffectSettings settings = new cn.norvofen.caption.models.AssEffectSettings();
        settings.centerHorizontal = effect.isCenterHorizontal();
        settings.marginV = effect.getMarginV();
        settings.marginH = effect.getMarginH();
        settings.fontFamilyName = effect.getFontFamilyName();
        settings.fontId = effect.getFontFamilyId();
        settings.fontSize = effect.getFontSizeOnVideoWidth() > 0 ? effect.getFontSize() * width / effect.getFontSizeOnVideoWidth() : effect.getFontSize();
        settings.colorTop = effect.getColorTop();
        settings.colorBottom = effect.getColorBottom();
        settings.musicalColor = effect.getMusicalColor();
        settings.musicalDownColor = effect.getMusicalDownColor();
        settings.musicalId = effect.getMusicalId();
        intent.putExtra(cn.norvofen.caption.activities.ExportVideoActivity.KEY_ASS_EFFECT_SETTINGS, settings);
        startActivity(intent);
    }

    private void toggleCaptionMode(boolean shown) {
        captionHidden = !shown;
        layoutCaptionText();
    }

    private void updateCaptionPreview() {
        refreshCaptionTexts();
    }

    /** Fits the player to the video's size. */
    private void updateLayoutForVideoSize() {
        initVideoSize();
        adjustPlayerLayout(playerContentLayout);
    }

    private void updatePanels() {
        restoreSelectedContainer();
    }

    private void updatePlayerLayout() {
        adjustPlayerLayout(playerContentLayout);
    }

    private void updatePointerPosition(int positionMs) {
        currentTime = positionMs;
        pointerTimeLabel.setText(TimeFormatter.format(positionMs / 1000));
    }

    private void updateSelection(int styleIndex, int fontIndex, int colorIndex) {
        selectedStyleIndex = styleIndex;
        fontStyleIndex = fontIndex;
        selectedColorIndex = colorIndex;
        updateTemplateSelection();
    }

    private void valueChange() {
        refreshCaptionLayout();
    }
}

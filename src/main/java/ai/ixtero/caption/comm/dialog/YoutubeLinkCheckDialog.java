/*
 * Shows a bottom-anchored dialog where the user enters a YouTube link, checks it with the server,
 * previews the video and downloads it into a new editable clip project. A check starts from the
 * keyboard search action or the check button. It goes through matchYoutubeLink and LinkManager,
 * and through the WebViewDialog token step when LinkManager asks for it, then reaches
 * requestVideoInfoWithToken. That call stores videoInfo, sorts the formats and selects the first
 * one. A download then has to pass login, the concurrent-download limit and a server order call.
 * It writes the clip JSON and hands the URL to M3u8Downloader for HLS formats or to
 * DownloadService for all others. M3U8 errors move to the next format through tryNextFormat, and
 * an M3U8 success may fetch and merge a separate audio stream before the editor opens.
 */
package ai.ixtero.caption.comm.dialog;

import org.greenrobot.eventbus.Subscribe;
import ai.ixtero.caption.comm.utils.VideoConverter;
import android.net.Uri;
import app.m3u8.DownloadListener;
import app.m3u8.M3u8Listener;
import app.events.EventPoster;
import media.MediaScanner;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;

import analytics.Analytics;
import app.api.ResultCallback;
import app.caption.api.CaptionApiRepository;
import app.m3u8.M3u8Downloader;
import app.AppContextHolder;
import app.events.EventPoster;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;
import route.RouteHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.transition.Transition;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.LinkManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.YoutubeVideoInfo;
import ai.ixtero.caption.comm.model.response.OutstationVideoInfoResponse;
import ai.ixtero.caption.comm.utils.MediaFilePaths;
import ai.ixtero.caption.comm.utils.YoutubeFormatSelector;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * All check and download state lives in public fields so the nested static listener classes at the
 * end can read and change it through their dialog reference. An instance registers with
 * EventPoster while it is being built and unregisters when its window is detached.
 */
public class YoutubeLinkCheckDialog extends BaseNameDialog {
    /**
     * Log tag for most log calls in this class; the M3U8 listener classes log under their own
     * literal tag instead.
     */
    public static final String TAG = "E0";

    public static final String DIALOG_TAG = "YouTubeLinkCheckDialog";
    /**
     * Inserted into the title string resource by initViews.
     */
    public static final String PLATFORM_NAME = "YouTube";

    /**
     * Assigned only in the success callback of requestVideoInfoWithToken, from the trimmed input.
     * Failure analytics logged before any success therefore carry the empty default or the text of
     * the last successful check.
     */
    public String rawText = ""; // 用户输入的文字
    /**
     * Holds the whole regex match returned by matchYoutubeLink, including any scheme and host, not
     * just the video id. It becomes null when nothing matched, because the matcher result starts
     * as null.
     */
    public String youtubeLink = ""; // 从文字匹配到的链接
    public ImageView cancelButton;
    public TextView titleText;
    public EditText linkInput;
    public ImageView checkButton;
    public ImageView clearButton;
    public TextView errorText;
    public CardView resultCard;
    public ImageView blurImage;
    public ImageView actionButton;
    public ImageView coverImage;
    public ProgressBar progressBar;
    public TextView downloadButton;
    public CardView progressCard;
    public TextView resultView;
    public View separatorView;
    public TextView backgroundButton;
    public TextView durationText;
    public TextView videoNameText;
    public TextView progressText;
    public View rootView;

    public ClipboardManager clipboardManager;
    public CaptionApiRepository apiClient;
    /**
     * Created once by showRetryDialog and reused on later shows, so its listener reads
     * clipboardText rather than a captured value.
     */
    public ColoredTwoButtonDialog promptDialog;
    /**
     * Replaced with a new WebViewDialog on every openTokenDialog call.
     */
    public WebViewDialog tokenDialog;

    /**
     * Server response for the checked link. Its download URL and extension are overwritten with
     * the selected format's values, so the download code reads the chosen format through this
     * object.
     */
    public OutstationVideoInfoResponse videoInfo;
    /**
     * Element of formats at formatIndex; tryNextFormat replaces it when an attempt fails.
     */
    public YoutubeVideoInfo selectedFormat; // 当前选择的格式
    /**
     * Candidates after YoutubeFormatSelector filters and sorts them. A new check starts at index 0
     * and each failed M3U8 attempt moves one step forward.
     */
    public List<YoutubeVideoInfo> formats; // 格式列表
    /**
     * Chosen from the unfiltered format list. It is downloaded only when the selected video format
     * reports that it has no audio.
     */
    public YoutubeVideoInfo audioFormat; // 选中的独立音频流

    /**
     * True from the start of either download method until success, final failure or cancel. It
     * makes the download button ignore clicks, decides whether the cancel button tears the
     * download down, and gates the progress text in progressHandler.
     */
    public boolean downloading = false;
    /**
     * Absolute target file of the current download. Both start methods set it, and
     * M3u8DownloadListener.onStart may replace it with the path the downloader reports.
     */
    public String downloadPath = "";
    /**
     * Project built by buildClipEditInfo for the current order. Its first item in the first track
     * holds the download path and the state that countPendingDownloads and the list read.
     */
    public ClipEditInfo clipEditInfo;
    /**
     * JSON file for the project, computed from the local order row in requestDownloadOrder. Every
     * later write of clipEditInfo goes to this path through FileContentCache.
     */
    public String clipInfoPath;

    public ColoredTwoButtonDialog limitDialog;

    /**
     * Supplied from outside through setClipInfoList. While it is null or empty,
     * countPendingDownloads reports 0 and the limit never blocks.
     */
    public List<ClipEditInfo> clipEditInfos;
    /**
     * Last percentage reported by the M3U8 progress callback; the background button logs it.
     */
    public int progress = 0;

    /**
     * Progress card height seen by the previous layout pass, so the card is moved only when its
     * height changes.
     */
    public int lastHeight = 0;
    /**
     * Extensions the download button accepts. Any other extension in videoInfo opens the limit
     * dialog in its format case.
     */
    public Set<String> supportedExtensions = new HashSet<>(Arrays.asList(
                "mp4", "mkv", "webm", "3gp"
    ));
    /**
     * Created on the first HLS download and reused by later attempts, so cancelDownloadAndDelete
     * can stop whichever attempt is current.
     */
    public M3u8Downloader downloadTask;
    /**
     * Set when either download method starts; the time and speed analytics measure from here.
     */
    public long startTime;
    /**
     * Refreshed by each M3U8 progress callback and by the background button when the file exists.
     */
    public long endTime;
    /**
     * Set on M3U8 success and again in finishDownload for the time-taken analytics.
     */
    public long lastTime;
    public String downloadFileName;

    /**
     * Index into formats of the format now in use. It is reset to 0 by each successful check and
     * incremented by tryNextFormat.
     */
    public int formatIndex = 0; // 当前尝试的格式索引
    /**
     * This class only sets it to true, in tryNextFormat, just before the next order request.
     */
    public boolean retrying = false; // 是否正在重试
    /**
     * Volatile, so a write made on one thread is seen by download callbacks running on another.
     * The two start methods clear it, and cancelDownloadAndDelete sets it before stopping the
     * downloader so that callbacks arriving afterwards do not retry.
     */
    public volatile boolean cancelled = false; // 是否已取消，防止回调继续执行
    /**
     * Path of the video file the M3U8 download reported on success, stored before any audio merge.
     */
    public String pendingLink = "";
    /**
     * Stored in a field because the prompt dialog and its listener are created only once. Each
     * show must paste the text read at that moment, not the text from the first show.
     */
    private String clipboardText = "";
    /**
     * Shared across retries. M3U8 onError puts the failure details here and onDownloadFailed logs
     * it. This class never clears it, so keys from earlier attempts stay until overwritten.
     */
    public Map<String, Object> eventParams = new HashMap<>();

    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (isShowing() && downloading) {
                        if (progress != 100) {
                            if (resultView.getVisibility() != View.VISIBLE) {
                                if (progress == 100) {
                                    progressText.setText(getContext().getString(R.string.download_complete));
                                } else {
                                    progressText.setText(getContext().getString(R.string.downloading) + progress + "%");
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Delegates with theme 0, which leaves the choice of theme to the Dialog base constructor.
     */
    public YoutubeLinkCheckDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Views must be inflated by initViews before the window setup, bindListeners and the layout
     * listener touch them. The window gets a transparent background, full width and bottom
     * gravity, so the layout's own card shapes form the visible sheet.
     */
    public YoutubeLinkCheckDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Registered here and unregistered in onDetachedFromWindow. onEvent receives posted events
        // only between those two calls.
        EventPoster.getInstance().register(this);
        initViews(context);
        // One repository instance serves both the video-info request and the order request of this
        // dialog.
        apiClient = new CaptionApiRepository();
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // 设置对话框宽度并底部显示
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);

        bindListeners();

        // Centres the progress card vertically over the result card whenever its height changes.
        // For example, a result card at y 100 with height 600 and a progress card of height 200
        // give translationY 100 + (600 - 200) / 2 = 300, using integer division.
        progressCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (lastHeight != progressCard.getHeight()) {
                    progressCard.setTranslationY(
                            resultCard.getY() + (resultCard.getHeight() - progressCard.getHeight()) / 2
                    );
                    lastHeight = progressCard.getHeight();
                }
            }
        });

        // Each time the dialog is shown, any non-empty clipboard text is offered for pasting. The
        // text is not checked to be a link before the prompt appears.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 读取剪切板当前的文本
                String text = readClipboardText();

                if (text != null) {
                    showRetryDialog(text);
                }
            }
        });
    }

    /**
     * Inflates without a parent and makes the dialog ignore back presses and outside touches.
     * Closing therefore goes through the cancel button, the background button, finishDownload or
     * any other code that calls dismiss.
     */
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_youtube_link_check, null);
        cancelButton = rootView.findViewById(R.id.iv_cancel);
        titleText = rootView.findViewById(R.id.tv_title);
        titleText.setText(context.getString(R.string.add_link_title, PLATFORM_NAME));

        linkInput = rootView.findViewById(R.id.et_link);
        linkInput.setHint("https://");
        // Focus is requested here, and the keyboard is shown later by the delayed task in
        // bindListeners.
        linkInput.requestFocus();

        checkButton = rootView.findViewById(R.id.iv_check);
        clearButton = rootView.findViewById(R.id.iv_clear);
        errorText = rootView.findViewById(R.id.tv_error);
        resultCard = rootView.findViewById(R.id.cv_result);
        blurImage = rootView.findViewById(R.id.iv_blur);
        actionButton = rootView.findViewById(R.id.iv_action);
        coverImage = rootView.findViewById(R.id.iv_cover);
        progressBar = rootView.findViewById(R.id.progress_bar);
        downloadButton = rootView.findViewById(R.id.tv_download);
        progressCard = rootView.findViewById(R.id.cv_progress);
        progressText = rootView.findViewById(R.id.tv_progress);
        resultView = rootView.findViewById(R.id.tv_result);
        separatorView = rootView.findViewById(R.id.view_separator);
        backgroundButton = rootView.findViewById(R.id.tv_background);
        durationText = rootView.findViewById(R.id.tv_duration);
        videoNameText = rootView.findViewById(R.id.tv_video_name);

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Wires every control. The search action and the check button run nearly the same check. They
     * differ in one analytics value and in one extra event that only the button logs.
     */
    private void bindListeners() {
        // When a download with a clip is running, the download, order row and files are removed
        // first, and a cancel result with zmState 2 is logged. The dialog is dismissed in every
        // case.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloading && clipEditInfo != null) {
                    cancelDownloadAndDelete();
                    Map<String, Object> eventParams = new HashMap();
                    eventParams.put("zmState", 2);
                    eventParams.put("youtubeLink", youtubeLink + "");
                    // 选中格式的详细信息
                    eventParams.put("selected_video_width", -1);
                    eventParams.put("selected_video_height", -1);
                    if (selectedFormat != null) {
                        // HLS formats are reported as "m3u8" whatever extension the format itself
                        // carries.
                        String videoExt = YoutubeFormatSelector.isHls(selectedFormat) ? "m3u8" : selectedFormat.getExt();
                        eventParams.put("selected_video_format_ext", videoExt);
                        eventParams.put("selected_video_contains_audio", selectedFormat.isContainsAudio());
                    }
                    // An empty string is logged when no separate audio stream was selected.
                    eventParams.put("selected_audio_format_ext", audioFormat != null ? audioFormat.getExt() : "");

                    Analytics.getInstance().logEventWithParams("dev_ytb_download_result", eventParams);
                }
                dismiss();
            }
        });

        // 添加实时响应输入的监听
        linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // 根据是否有文本来显示/隐藏验证和取消按钮
                if (s != null && s.toString().length() > 0) {
                    checkButton.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    checkButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                }
                // TextUtils 判断字符串是否为空
                if (!TextUtils.isEmpty(s.toString())) {
                    // 剪切板文字
                    String text = readClipboardText();
                    if (text != null) {
                        boolean isSameClipboardContent = text.equals(s.toString());
                    }
                }
            }
        });

        // 添加搜索按钮事件
        linkInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String inputText = linkInput.getText().toString().trim();
                    // 新键盘回车清空上一次搜索的结果
                    errorText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    videoNameText.setText("");
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("rawText", inputText);
                    // A null result, meaning no match, is treated as empty by TextUtils.isEmpty
                    // below and leads to the live-link test.
                    youtubeLink = matchYoutubeLink(inputText);
                    LogUtils.info("checkLink", "getYoutubeLinkFromText "  + youtubeLink);
                    if (!TextUtils.isEmpty(youtubeLink)) {
                        eventParams.put("youtubeLink", youtubeLink);
                    }
                    Analytics.getInstance().logEventWithParams("clickCheckYouTubeLink", eventParams);
                    if (!TextUtils.isEmpty(youtubeLink)) {
                        LinkManager linkManager = LinkManager.INSTANCE;
                        // A link for which LinkManager.isLinkAlive is true is not sent to the
                        // server. The result card is hidden, the buttons are enabled, a failure
                        // toast shows and the result is logged as "last verification failed".
                        if (linkManager.isLinkAlive(youtubeLink)) {
                            linkManager.recordLink(youtubeLink);
                            // 设置结果卡片不可见
                            resultCard.setVisibility(View.GONE);
                            // 按钮重新可点击
                            checkButton.setEnabled(true);
                            clearButton.setEnabled(true);
                            // 显示错误
                            ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));
                            Map<String, Object> resultParams = new HashMap<>();
                            resultParams.put("zmState", 1);
                            resultParams.put("errMessage", "last verification failed");
                            resultParams.put("youtubeLink", rawText);
                            resultParams.put("link_source", 0);
                            Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", resultParams);
                        } else {
                            // Both token dialog callbacks end in requestVideoInfoWithToken:
                            // success passes the token it received and failure passes null.
                            if (linkManager.needShowHumanVerify()) {
                                openTokenDialog();
                            } else {
                                requestVideoInfoWithToken(null);
                            }
                        }

                    } else {
                        // The live pattern is tried only after the video pattern failed. Any
                        // youtu.be link that fits the live pattern would already have matched the
                        // video pattern, so this branch effectively catches youtube.com/live/
                        // links.
                        String matchLiveLink = matchLiveLink(inputText);
                        if (matchLiveLink != null) {
                            // 设置结果卡片不可见
                            resultCard.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.GONE);
                            // 按钮重新可点击
                            checkButton.setEnabled(true);
                            clearButton.setEnabled(true);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("* " + getContext().getString(R.string.live_link_unsupported));
                            Map<String, Object> resultParams = new HashMap<>();
                            resultParams.put("zmState", 1);
                            resultParams.put("errMessage", "链接是live链接");
                            resultParams.put("youtubeLink", rawText);
                            resultParams.put("link_source", 0);
                            Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", resultParams);
                        } else {
                            // Neither pattern matched, so the input is reported as not being a
                            // YouTube link.
                            LogUtils.info(TAG, "YouTube链接本地校验失败");
                            // 设置结果卡片不可见
                            resultCard.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.GONE);
                            // 按钮重新可点击
                            checkButton.setEnabled(true);
                            clearButton.setEnabled(true);
                            // 显示错误
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("* " + getContext().getString(R.string.not_youtube_link));
                            Map<String, Object> resultParams = new HashMap<>();
                            resultParams.put("zmState", 1);
                            resultParams.put("errMessage", "链接不是youtube链接");
                            resultParams.put("youtubeLink", rawText);
                            resultParams.put("link_source", 0);
                            Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", resultParams);
                        }

                    }

                    return true;
                }
                return false;
            }
        });

        // 设置验证按钮点击事件
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取用户输入的文本
                String inputText = linkInput.getText().toString().trim();
                // 隐藏结果区域
                errorText.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                videoNameText.setText("");
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("rawText", inputText);
                youtubeLink = matchYoutubeLink(inputText);
                LogUtils.info("checkLink", "getYoutubeLinkFromText "  + youtubeLink);
                if (!TextUtils.isEmpty(youtubeLink)) {
                    eventParams.put("youtubeLink", youtubeLink);
                }
                Analytics.getInstance().logEventWithParams("clickCheckYouTubeLink", eventParams);
                if (!TextUtils.isEmpty(youtubeLink)) {
                    LinkManager linkManager = LinkManager.INSTANCE;
                    if (linkManager.isLinkAlive(youtubeLink)) {
                        linkManager.recordLink(youtubeLink);
                        // 设置结果卡片不可见
                        resultCard.setVisibility(View.GONE);
                        // 按钮重新可点击
                        checkButton.setEnabled(true);
                        clearButton.setEnabled(true);
                        // 显示错误
                        ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));
                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errMessage", "last verification failed");
                        resultParams.put("youtubeLink", rawText);
                        resultParams.put("link_source", 0);
                        Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", resultParams);
                    } else {
                        if (linkManager.needShowHumanVerify()) {
                            openTokenDialog();
                        } else {
                            requestVideoInfoWithToken(null);
                        }
                    }

                } else {
                    String matchLiveLink = matchLiveLink(inputText);
                    if (matchLiveLink != null) {
                        // 设置结果卡片不可见
                        resultCard.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        // 按钮重新可点击
                        checkButton.setEnabled(true);
                        clearButton.setEnabled(true);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("* " + getContext().getString(R.string.live_link_unsupported));
                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errMessage", "链接是live链接");
                        resultParams.put("youtubeLink", rawText);
                        resultParams.put("link_source", 2);
                        Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", resultParams);
                    } else {
                        LogUtils.info(TAG, "YouTube链接本地校验失败");
                        // 设置结果卡片不可见
                        resultCard.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        // 按钮重新可点击
                        checkButton.setEnabled(true);
                        clearButton.setEnabled(true);
                        // 显示错误
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("* " + getContext().getString(R.string.not_youtube_link));
                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errMessage", "链接不是youtube链接");
                        resultParams.put("youtubeLink", rawText);
                        resultParams.put("link_source", 0);
                        Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", resultParams);

                        // 记录链接校验失败
                        Map<String, Object> confirmParams = new HashMap<>();
                        confirmParams.put("rawText", rawText);
                        confirmParams.put("is_valid_url", 0);
                        confirmParams.put("youtubeLink", TextUtils.isEmpty(youtubeLink) ? "" : youtubeLink);
                        confirmParams.put("videoWidth", -1);
                        confirmParams.put("videoHeight", -1);
                        confirmParams.put("videoDuration", -1);
                        confirmParams.put("format_count", -1);
                        Analytics.getInstance().logEventWithParams("dev_ytb_confirm_link", confirmParams);
                    }
                }
            }
        });

        // 取消按钮事件
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkInput.setText("");
                linkInput.clearFocus();
                errorText.setVisibility(View.GONE);
            }
        });

        // 下载按钮事件
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloading) {
                    return;
                }
                Map<String, Object> eventParams = new HashMap<>();
                if (videoInfo != null) {
                    eventParams.put("youtubeDownloadUrl", videoInfo.getDownloadUrl());
                    eventParams.put("videoWidth", videoInfo.getVideoWidth());
                    eventParams.put("videoHeight", videoInfo.getVideoHeight());
                    eventParams.put("videoDuration", videoInfo.getDuration());
                    eventParams.put("videoName", videoInfo.getVideoName());
                }
                Analytics.getInstance().logEventWithParams("clickUploadYouTubeVideo", eventParams);
                Map<String, Object> limitParams = new HashMap<>();
                // Case 1 of showLimitDialog puts the rejected extension into its title.
                if (!supportedExtensions.contains(videoInfo.getDownloadExt())) {
                    // 视频格式不支持本地保存
                    limitParams.put("exceptionType", "视频格式不支持本地保存");
                    limitParams.put("videoFormat", videoInfo.getDownloadExt());
                    limitParams.put("videoDuration", videoInfo.getDuration());
                    Analytics.getInstance().logEventWithParams("showVideoTypeNotSupportSaveDialog", limitParams);
                    showLimitDialog(1);
                    return;
                }
                // Duration is in seconds, since buildClipEditInfo multiplies it by 1000 to get
                // milliseconds. 18000 seconds is 5 hours, which matches the "5" that case 2 of
                // showLimitDialog shows.
                if (videoInfo.getDuration() > 18000L) {
                    // 视频时长超出限制（>5小时）
                    limitParams.put("exceptionType", "视频时长超出限制");
                    limitParams.put("videoFormat", videoInfo.getDownloadExt());
                    limitParams.put("videoDuration", videoInfo.getDuration());
                    Analytics.getInstance().logEventWithParams("showVideoTypeNotSupportSaveDialog", limitParams);
                    showLimitDialog(2);
                    return;
                }
                Map<String, Object> downLoadeventParams = new HashMap<>();
                downLoadeventParams.put("youtubeLink", TextUtils.isEmpty(youtubeLink) ? "" : youtubeLink);
                Analytics.getInstance().logEventWithParams("dev_ytb_download_start", downLoadeventParams);
                // A logged-out user is sent to the login screen. onEvent retries
                // startDownloadIfAllowed when an event of type 1 arrives and the user is then
                // logged in.
                if (UserSessionManager.getInstance().isLogin()) {
                    startDownloadIfAllowed();
                } else {
                    RouteHelper.navigate("/module_login/LoginActivity");
                }
            }
        });

        // 后台运行事件
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventPoster.getInstance().postEvent(105);
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("videoDuration", videoInfo.getDuration());
                eventParams.put("download_progress",  progress + "%");
                // Reads the path that the start methods stored in the first item of the first
                // track.
                File file = new File(clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).getDownloadPath());
                // endTime is refreshed only when the file exists. Otherwise the logged time uses
                // the value the last progress callback stored.
                if (file.isFile() && file.exists()) {
                    long fileSize = file.length();
                    eventParams.put("ixtero_file_size_byte", fileSize);
                    endTime = System.currentTimeMillis();
                    double timeTakenSeconds = (endTime - startTime) / 1000.0;  // 单位：秒
                    // 计算下载速度（KB/s）
                    double downloadSpeedKBps = (fileSize / 1024.0) / timeTakenSeconds;  // 单位：KB/s
                    eventParams.put("ixtero_file_download_speed_kbs",(int) downloadSpeedKBps);
                }
                eventParams.put("ixtero_time_taken_ms",endTime - startTime);
                Analytics.getInstance().logEventWithParams("clickContinueInBackgroundBtn", eventParams);
            }
        });

        // 弹出键盘
        linkInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 200);
    }

    /**
     * 限制同时只能下载n个视频
     * */
    private void startDownloadIfAllowed() {
        if (countPendingDownloads() >= ConfigParamsManager.getInstance().getConfigParams().getAppDownloadAsyncCnt()) {
            ToastUtils.getInstance().show(getContext().getString(R.string.download_limit_reached));
            Analytics.getInstance().logEvent("showDownloadVideoLimitToast");
        } else {
            requestDownloadOrder();
        }
    }

    /**
     * 提示是否把剪切板中的文本填入输入框
     */
    private void showRetryDialog(String text) {
        clipboardText = text;
        if (promptDialog == null) {
            promptDialog = new ColoredTwoButtonDialog(getContext(), R.style.dialog_theme);
            promptDialog.setListener(new ColoredTwoButtonDialog.ColoredButtonListener() {
                @Override
                public void onLeftClick() {
                    promptDialog.dismiss();
                    linkInput.requestFocus();
                    linkInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftKeyboard();
                        }
                    }, 50);
                }

                @Override
                public void onRightClick() {
                    // 将文本填充到输入框
                    linkInput.setText(clipboardText);
                    // 设置光标到文本末尾
                    linkInput.setSelection(linkInput.getText().length());
                    // 关闭对话框
                    promptDialog.dismiss();
                    // 让输入框获得焦点，模拟与用户点击输入框的效果
                    linkInput.requestFocus();
                    // 延迟显示键盘，确保UI已更新
                    linkInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftKeyboard();
                        }
                    }, 50);
                }
            });
            promptDialog.setCancelable(false);
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setTitleText(getContext().getString(R.string.clipboard_link_title));
            promptDialog.setDescribe(getContext().getString(R.string.clipboard_link_describe));
            promptDialog.setButtonTexts(getContext().getString(R.string.clipboard_link_ignore),
                    getContext().getString(R.string.clipboard_link_paste));
        }
        promptDialog.show();
    }

    /**
     * The token dialog's success or failure decides only whether requestVideoInfoWithToken
     * receives a token.
     */
    private void openTokenDialog() {
        tokenDialog = new WebViewDialog(getContext());
        tokenDialog.setListener(new WebViewDialog.WebViewListener() {
            @Override
            public void onSuccess(String str) {
                requestVideoInfoWithToken(str);
            }

            @Override
            public void onFailure() {
                requestVideoInfoWithToken(null);
            }
        });
        tokenDialog.show();
    }

    /**
     * 弹出并显示软键盘
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 不使用强制模式
        imm.showSoftInput(linkInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘
     */
    void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(linkInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The dialog is built once. The argument picks the title: 1 shows the unsupported format, 2
     * shows the 5-hour limit, and any other value keeps the previous title. The left button clears
     * the input and result so another link can be entered, and the right button only closes the
     * dialog and restores the buttons.
     */
    public final void showLimitDialog(int times) {
        if (limitDialog == null) {
            limitDialog = new ColoredTwoButtonDialog(getContext(), R.style.dialog_theme);
            limitDialog.setListener(new ColoredTwoButtonDialog.ColoredButtonListener() {
                @Override
                public void onLeftClick() {
                    limitDialog.dismiss();
                    // 清空内容，隐藏下载按钮视频名称等，清空输入框
                    linkInput.setText("");
                    resultCard.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.GONE);
                    checkButton.setEnabled(true);
                    clearButton.setEnabled(true);
                    linkInput.requestFocus();
                    linkInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftKeyboard();
                        }
                    }, 50);
                }

                @Override
                public void onRightClick() {
                    limitDialog.dismiss();
                    checkButton.setEnabled(true);
                    clearButton.setEnabled(true);
                    linkInput.requestFocus();
                    linkInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftKeyboard();
                        }
                    }, 50);
                }
            });
            limitDialog.setCancelable(false);
            limitDialog.setCanceledOnTouchOutside(false);
            limitDialog.setDescribe("");
            limitDialog.setButtonTexts(getContext().getString(R.string.change_link),
                    getContext().getString(R.string.cancel));
            limitDialog.setButtonColors(getContext().getColor(R.color.limit_left_button),
                    getContext().getColor(R.color.limit_right_button));
        }
        if (times == 1) {
            limitDialog.setTitleText(getContext().getString(R.string.format_unsupported, videoInfo.getDownloadExt()));
        } else if (times == 2) {
            limitDialog.setTitleText(getContext().getString(R.string.duration_exceeded, "5"));
        }
        limitDialog.show();
    }

    /**
     * Blurs a copy of the bitmap with RenderScript's intrinsic Gaussian blur and destroys the
     * RenderScript context each time. The intrinsic accepts radii above 0 up to 25, so the
     * caller's 25.0f is the strongest blur, and the U8_4 element expects 8-bit four-channel
     * pixels.
     */
    private Bitmap blurBitmap(Bitmap src, float radius) {
        Bitmap dst = Bitmap.createBitmap(src);
        RenderScript renderScript = RenderScript.create(getContext());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, src);
        Allocation output = Allocation.createFromBitmap(renderScript, dst);
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(dst);
        renderScript.destroy();
        return dst;
    }

    /**
     * 请求下载订单
     * */
    private void requestDownloadOrder() {
        // The server order id is stored in a new local CaptionOrder row. That row's generated
        // id becomes the clip id and feeds the JSON path. HLS formats go to the M3U8 downloader
        // and all others go to DownloadService.
        apiClient.createClipOrder(new ResultCallback<Long>() {

            // A failed order only shows a toast; the download state set by earlier steps is left
            // as it is.
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastUtils.getInstance().show(getContext().getString(R.string.create_order_failed));
            }

            // The row id returned by the insert is copied into request.id before the JSON path is
            // derived from it. The same id then becomes the clip id that countPendingDownloads,
            // the cancel code and the editor route use.
            @Override
            public void onSuccess(Long data) throws JSONException {

                CaptionOrder request = new CaptionOrder();
                request.userId = UserSessionManager.getInstance().getUserId();
                request.serverId = data;

                long id = AppDatabase.getInstance().getHistoryDao().insert(request);
                LogUtils.info(TAG, String.valueOf(id));
                request.id = id;
                clipInfoPath = MediaFilePaths.videoWorksJsonPath(request);
                // Short-circuits when the path is null, so buildClipEditInfo never runs without a
                // path and the order ends with a toast.
                if (clipInfoPath == null || !buildClipEditInfo(id)) {
                    ToastUtils.getInstance().show(getContext().getString(R.string.create_order_failed));
                } else {
                    LogUtils.info(TAG, "创建剪辑订单成功");
                    // Event 6 is also posted after finish, final failure and cancel, whenever the
                    // project list changes.
                    EventPoster.getInstance().postEvent(6);
                    // 如果选中的是 HLS 流，使用 M3U8 下载器
                    if (selectedFormat != null && YoutubeFormatSelector.isHls(selectedFormat)) {
                        LogUtils.info(TAG, "使用 M3U8 下载器");
                        startM3u8DownloadImpl();
                    } else {
                        LogUtils.info(TAG, "使用普通下载器");
                        startNormalDownloadImpl();
                    }
                }
            }
        });
    }

    /**
     * 生成剪辑订单数据
     */
    private boolean buildClipEditInfo(long id) {
        clipEditInfo = new ClipEditInfo();
        clipEditInfo.setVersion(1);
        clipEditInfo.setId(id);
        clipEditInfo.setCreateTime(System.currentTimeMillis());
        ClipInfo total = new ClipInfo();
        total.setVoice(1);

        List<ClipItemInfo> tracks = new ArrayList<>();

        clipEditInfo.setWidth(videoInfo.getVideoWidth());
        clipEditInfo.setHeight(videoInfo.getVideoHeight());
        long totalDuration = videoInfo.getDuration() * 1000L;

        ClipItemInfo item1 = new ClipItemInfo();
        item1.setDuration(videoInfo.getDuration() * 1000L);
        item1.setThumbPath(videoInfo.getThumbnailUrl());
        item1.setClipStartTime(0);
        item1.setClipEndTime(videoInfo.getDuration() * 1000L);
        item1.setClipDuration(videoInfo.getDuration() * 1000L);
        item1.setBtInClip(0);
        item1.setBtInFile(0);
        // Source 3 and state -1 are the markers countPendingDownloads uses to recognise an
        // unfinished download from this dialog.
        item1.setResourceSource(3);
        item1.setResourceLink(rawText);
        item1.setSourceVideoUrl(videoInfo.getSourceVideoUrl());
        item1.setDownloadUrl(videoInfo.getDownloadUrl());
        item1.setClipUrl(youtubeLink);
        // Still the previous value or the empty default here; the start methods overwrite it with
        // the real target.
        item1.setDownloadPath(downloadPath);
        item1.setDownloadExt(videoInfo.getDownloadExt());
        item1.setResourceOriName(videoInfo.getVideoName());
        item1.setVideoState(-1);
        tracks.add(item1);

        // The tail clip's length comes from its file metadata in milliseconds. A missing duration
        // makes Integer.parseInt throw, and that exception is not caught in this method.
        if (!ProUserManager.getInstance().isVip()) {
            // 非会员，追加广告视频
            String advertisementTempPath = LanguageResources.getTailVideoPath();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(advertisementTempPath);
            int duration = Integer.parseInt(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Failures while releasing the retriever are ignored, because the duration has already
            // been read.
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
            tracks.add(buildClipItemInfo(advertisementTempPath, duration));
            // 总时长累加
            totalDuration += duration;
        }

        total.setTracks(tracks);
        total.setDuration(totalDuration);
        ClipItemWrapInfo video = new ClipItemWrapInfo();
        List<ClipInfo> videoTracks = new ArrayList<>();
        videoTracks.add(total);
        video.setTracks(videoTracks);
        clipEditInfo.setVideo(video);
        // The video name is passed through sanitizeFileName before it becomes the project name.
        clipEditInfo.setProjectName(sanitizeFileName(videoInfo.getVideoName()));
        clipEditInfo.setDuration(totalDuration);

        // 帧率
        if (totalDuration < 180000) {
            clipEditInfo.setTimeScale(2000);
        } else {
            clipEditInfo.setTimeScale(2000);
        }

        // 剪辑订单对象转json字符串
        String clipInfoJson = new Gson().toJson(clipEditInfo);

        // The file is written only when both path and JSON are present; otherwise the method
        // reports failure to requestDownloadOrder.
        if (!TextUtils.isEmpty(clipInfoPath) && clipInfoJson != null) {
            // 写入缓存
            FileContentCache.getInstance().writeIfChanged(clipInfoPath, clipInfoJson);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds the appended tail item: it plays from 0 for its full duration in milliseconds, is
     * marked with role 2 and carries a local file path instead of download fields.
     */
    private ClipItemInfo buildClipItemInfo(String advertisementTempPath, long duration) {
        ClipItemInfo item = new ClipItemInfo();
        item.setFilePath(advertisementTempPath);
        item.setDuration(duration);
        item.setClipStartTime(0);
        item.setClipEndTime(duration);
        item.setClipDuration(duration);
        item.setBtInClip(0);
        item.setBtInFile(0);
        item.setRoleInTheme(2);
        return item;
    }

    /**
     * Returns null when there is no clip or its text is empty, so the show listener skips the
     * paste prompt.
     */
    private String readClipboardText() {
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            CharSequence text = clipboardManager.getText();
            if (!TextUtils.isEmpty(text)) {
                return text.toString();// 获取剪切板文本内容
            }
        }

        return null;
    }

    /**
     * 统计当前剪辑订单列表中，正在下载且为 YOUTUBE 来源的任务数量
     * */
    private int countPendingDownloads() {
        int downloadCnt = 0;
        if (clipEditInfos == null || clipEditInfos.isEmpty()) {
            return 0;
        }
        for (ClipEditInfo clipInfo: clipEditInfos) {
            // Projects without any track are skipped. For the rest, the first ClipInfo is assumed
            // to contain at least one item.
            if (clipInfo.getVideo().getTracks() == null || clipInfo.getVideo().getTracks().isEmpty()){
                continue;
            }
            if (clipInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1
                    && clipInfo.getVideo().getTracks().get(0).getTracks().get(0).getResourceSource() == 3) {
                ++downloadCnt;
            }
        }
        return downloadCnt;
    }

    /**
     * 请求视频信息
     */
    private void requestVideoInfoWithToken(String token) {
        showCheckingState();
        apiClient.getOutstationVideoInfo(youtubeLink, 3, token, new ResultCallback<OutstationVideoInfoResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);

                // 请求失败
                resultCard.setVisibility(View.GONE);
                checkButton.setEnabled(true);
                clearButton.setEnabled(true);
                ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));

                // 埋点
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("zmState", 1);
                eventParams.put("errMessage", message);
                eventParams.put("youtubeLink", rawText);
                eventParams.put("link_source", 1);
                Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", eventParams);
                // Recording the failure makes a later check of the same link stop at
                // LinkManager.isLinkAlive without calling the server.
                LinkManager.INSTANCE.recordLink(youtubeLink);
                // 埋点
                Map<String, Object> confirmParams = new HashMap<>();
                confirmParams.put("rawText", rawText);
                confirmParams.put("is_valid_url", 1);
                confirmParams.put("youtubeLink", TextUtils.isEmpty(youtubeLink) ? "" : youtubeLink);
                confirmParams.put("errMsg", message);
                confirmParams.put("videoWidth", -1);
                confirmParams.put("videoHeight", -1);
                confirmParams.put("videoDuration", -1);
                confirmParams.put("format_count", -1);
                Analytics.getInstance().logEventWithParams("dev_ytb_confirm_link", confirmParams);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);

                // 请求失败
                resultCard.setVisibility(View.GONE);
                checkButton.setEnabled(true);
                clearButton.setEnabled(true);
                ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));

                // 埋点
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("zmState", 1);
                eventParams.put("errMessage", message);
                eventParams.put("youtubeLink", rawText);
                eventParams.put("link_source", 1);
                Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", eventParams);
                // Appending "" turns a null link into the text "null". This request runs only
                // after a non-empty match, so youtubeLink is set here.
                LinkManager.INSTANCE.recordLink(youtubeLink + "");

                Map<String, Object> confirmParams = new HashMap<>();
                confirmParams.put("rawText", rawText);
                confirmParams.put("is_valid_url", 1);
                confirmParams.put("youtubeLink", TextUtils.isEmpty(youtubeLink) ? "" : youtubeLink);
                confirmParams.put("errMsg", message);
                confirmParams.put("errCode", code);
                confirmParams.put("videoWidth", -1);
                confirmParams.put("videoHeight", -1);
                confirmParams.put("videoDuration", -1);
                confirmParams.put("format_count", -1);
                Analytics.getInstance().logEventWithParams("dev_ytb_confirm_link", confirmParams);
            }

            @Override
            public void onSuccess(OutstationVideoInfoResponse data) throws JSONException {
                if (data != null) {
                    videoInfo = data;
                    // rawText is captured at response time from the input. Text edited during the
                    // request is therefore what the logs and the project record.
                    rawText = linkInput.getText().toString().trim();
                    // 记录校验链接成功
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("rawText", rawText);
                    eventParams.put("youtubeLink", TextUtils.isEmpty(youtubeLink) ? "" : youtubeLink);
                    eventParams.put("is_valid_url", 1);
                    eventParams.put("errMsg", data.getErrMsg());
                    eventParams.put("errCode", data.getErrCode());
                    eventParams.put("format_count", videoInfo.getAllFormats() == null ? -1 : videoInfo.getAllFormats().size());
                    eventParams.put("videoWidth", videoInfo.getVideoWidth());
                    eventParams.put("videoHeight", videoInfo.getVideoHeight());
                    eventParams.put("videoDuration", videoInfo.getDuration());

                    Analytics.getInstance().logEventWithParams("dev_ytb_confirm_link", eventParams);

                    // 过滤并排序格式
                    formats = YoutubeFormatSelector.filterAndSortFormats(data.getAllFormats());
                    // 选中独立音频流
                    audioFormat = YoutubeFormatSelector.selectAudioFormat(data.getAllFormats());

                    // An empty candidate list ends the check like a failure but does not call
                    // recordLink, so a later check of the same link reaches the server again.
                    if (formats == null || formats.isEmpty()) {
                        LogUtils.warn(TAG, "没有可用的视频格式");
                        // 显示错误
                        ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));
                        resultCard.setVisibility(View.GONE);
                        checkButton.setEnabled(true);
                        clearButton.setEnabled(true);
                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errMessage", "没有可用的视频格式");
                        resultParams.put("youtubeLink", rawText);
                        resultParams.put("link_source", 1);
                        Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", resultParams);
                        return;
                    }

                    // 选择排序后的第一个格式
                    formatIndex = 0;
                    selectedFormat = formats.get(formatIndex);

                    // 将选中格式信息同步到 videoInfo（用于后续下载）
                    videoInfo.setDownloadUrl(selectedFormat.getUrl());
                    videoInfo.setDownloadExt(selectedFormat.getExt());

                    LogUtils.info(TAG, String.format("选择格式: %dp %s, 音频:%b",
                            selectedFormat.getHeight(), selectedFormat.getExt(), selectedFormat.isContainsAudio()));

                    LogUtils.info(TAG, "获取YouTube视频信息成功 " +
                            "videoName = " + data.getVideoName() + ", " + "时长-" + data.getDuration());

                    // 按视频宽高比设置预览图宽度
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
                    if (data.getVideoWidth() > data.getVideoHeight()) {
                        layoutParams.width = (int) (1.0f * DensityUtils.dpToPx(176) * (1.0f * data.getVideoWidth() / data.getVideoHeight()));
                    } else {
                        layoutParams.width = (int) (1.0f * DensityUtils.dpToPx(176) * (1.0f * data.getVideoHeight() / data.getVideoWidth()));
                    }
                    coverImage.setLayoutParams(layoutParams);

                    // 埋点
                    Map<String, Object> resultParams = new HashMap<>();
                    resultParams.put("zmState", 0);
                    resultParams.put("youtubeLink", rawText);
                    resultParams.put("videoWidth", data.getVideoWidth());
                    resultParams.put("videoHeight", data.getVideoHeight());
                    resultParams.put("videoDuration", data.getDuration());
                    resultParams.put("videoName", data.getVideoName());
                    resultParams.put("link_source", 1);
                    Analytics.getInstance().logEventWithParams("checkYouTubeLinkResult", resultParams);

                    // 使用 Glide 加载图片
                    Glide.with(getContext())
                            .asBitmap()
                            .load(data.getThumbnailUrl())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    LogUtils.info(TAG, "图片加载成功");
                                    coverImage.setImageBitmap(resource);
                                    actionButton.setVisibility(View.VISIBLE);
                                    blurImage.setImageBitmap(blurBitmap(resource, 25.0f));
                                    progressBar.setVisibility(View.GONE);
                                    checkButton.setEnabled(true);
                                    clearButton.setEnabled(true);
                                    downloadButton.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    LogUtils.info(TAG, "图片加载失败");
                                    // 显示错误
                                    resultCard.setVisibility(View.GONE);
                                    errorText.setVisibility(View.VISIBLE);
                                    checkButton.setEnabled(true);
                                    clearButton.setEnabled(true);
                                    ToastUtils.getInstance().show(getContext().getString(R.string.cover_load_failed));
                                }
                            });
                    // Name and duration are filled at once, without waiting for the image.
                    videoNameText.setText(data.getVideoName());
                    // When the formatted text starts with "00:", those three characters are
                    // dropped, so "00:03:25" becomes "03:25".
                    String durationStr = DateUtils.formatDuration(data.getDuration());
                    if (durationStr.startsWith("00:")) {
                        durationStr = durationStr.substring(3);
                    }
                    durationText.setText(durationStr);
                } else {
                    // A success without video info ends the check like a failure.
                    resultCard.setVisibility(View.GONE);
                    checkButton.setEnabled(true);
                    clearButton.setEnabled(true);
                    ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));
                }
            }
        });
    }

    /**
     * Shows the loading card with its spinner and clears the old images. It disables the check and
     * clear buttons until a callback of the request enables them again.
     */
    public final void showCheckingState() {

        LogUtils.info(TAG, "YouTube链接本地校验成功");

        resultCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
        blurImage.setImageDrawable(null);
        coverImage.setImageDrawable(null);
        checkButton.setEnabled(false);
        clearButton.setEnabled(false);
    }

    /**
     * 尝试下载下一个格式
     */
    public final void tryNextFormat() {
        // 检查是否已取消
        if (cancelled) {
            LogUtils.info(TAG, "下载已取消，停止重试下一个格式");
            return;
        }

        if (formats == null || formats.isEmpty()) {
            onDownloadFailed();
            return;
        }

        formatIndex++;

        if (formatIndex >= formats.size()) {
            // 所有格式都失败
            LogUtils.warn(TAG, "所有格式都下载失败");
            onDownloadFailed();
            return;
        }

        LogUtils.info(TAG, String.format("尝试下一个格式 [%d/%d]", formatIndex + 1, formats.size()));

        // 清理之前的下载记录
        if (clipEditInfo != null) {
            // The previous attempt's local order row is deleted because requestDownloadOrder
            // inserts a new row, with a new id and JSON path, for the next attempt.
            CaptionOrder deleteRequest = new CaptionOrder();
            deleteRequest.id = clipEditInfo.getId();
            AppDatabase.getInstance().getHistoryDao().delete(deleteRequest);
        }

        // 选择下一个格式
        selectedFormat = formats.get(formatIndex);
        videoInfo.setDownloadUrl(selectedFormat.getUrl());
        videoInfo.setDownloadExt(selectedFormat.getExt());

        // 重新调用下载订单接口
        LogUtils.info(TAG, String.format("选择新格式: %dp %s, 音频:%b",
                selectedFormat.getHeight(), selectedFormat.getExt(), selectedFormat.isContainsAudio()));

        retrying = true;
        requestDownloadOrder();
    }

    /**
     * 下载最终失败
     */
    public final void onDownloadFailed() {
        progressCard.setVisibility(View.GONE);
        checkButton.setEnabled(true);
        clearButton.setEnabled(true);
        downloadButton.setEnabled(true);
        downloading = false;
        ToastUtils.getInstance().show(getContext().getString(R.string.download_failed));
        Analytics.getInstance().logEventWithParams("dev_ytb_download_result", eventParams);
        Map<String, Object> completeParams = new HashMap<>();
        completeParams.put("zmState", 1);
        completeParams.put("errorCode", -1);
        completeParams.put("message", "所有格式下载失败");
        if (videoInfo != null) {
            completeParams.put("youtubeLink", rawText);
            completeParams.put("videoWidth", videoInfo.getVideoWidth());
            completeParams.put("videoHeight", videoInfo.getVideoHeight());
            completeParams.put("videoName", videoInfo.getVideoName());
            completeParams.put("videoDuration", videoInfo.getDuration());
            // formatIndex + 1 is logged as the number of formats tried.
            completeParams.put("totalFormatsTried", formatIndex + 1);
        }
        Analytics.getInstance().logEventWithParams("completeDownloadVideo", completeParams);
        if (clipEditInfo != null && !TextUtils.isEmpty(clipInfoPath)) {
            ClipItemInfo clipItemInfo = clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0);
            clipItemInfo.setVideoState(-2);
            // 剪辑订单数据写入缓存
            String clipInfoJson = new Gson().toJson(clipEditInfo);
            FileContentCache.getInstance().writeIfChanged(clipInfoPath, clipInfoJson);

            // 弹窗仍在显示时删除订单
            if (isShowing()) {
                CaptionOrder downloadRequest = new CaptionOrder();
                downloadRequest.id = clipEditInfo.getId();
                AppDatabase.getInstance().getHistoryDao().delete(downloadRequest);
            }
        }
        EventPoster.getInstance().postEvent(6);
    }

    /**
     * Must be called before a download is started for the concurrent-download limit to count
     * anything.
     */
    public void setClipInfoList(List<ClipEditInfo> clipInfoList) {
        clipEditInfos = clipInfoList;
    }

    /**
     * 取消下载并删除订单
     */
    public final void cancelDownloadAndDelete() {
        LogUtils.info(TAG, "取消下载并删除订单: " + clipEditInfo.getId());

        // 设置取消标志，防止异步回调继续执行
        cancelled = true;

        // 取消 M3U8 下载
        if (downloadTask != null) {
            downloadTask.cancel();
        }

        // 设置取消下载标志
        PreferenceStore.getInstance().putBoolean("key_is_cancel_download", true);
        PreferenceStore.getInstance().putLong("key_cancel_download_id", clipEditInfo.getId());

        // 删除数据库记录
        CaptionOrder deleteRequest = new CaptionOrder();
        deleteRequest.id = clipEditInfo.getId();
        AppDatabase.getInstance().getHistoryDao().delete(deleteRequest);

        // 刷新工作视频列表
        EventPoster.getInstance().postEvent(6);

        // 删除未完成的临时文件
        if (!TextUtils.isEmpty(downloadPath)) {
            File downloadFile = new File(downloadPath);
            if (downloadFile.exists()) {
                downloadFile.delete();
                LogUtils.info(TAG, "已删除临时文件: " + downloadPath);
            }
        }

        // 删除剪辑信息文件
        if (!TextUtils.isEmpty(clipInfoPath)) {
            File clipInfoFile = new File(clipInfoPath);
            if (clipInfoFile.exists()) {
                clipInfoFile.delete();
                LogUtils.info(TAG, "已删除剪辑信息文件: " + clipInfoPath);
            }
        }

        // 清理状态
        downloading = false;
        progressCard.setVisibility(View.GONE);
        checkButton.setEnabled(true);
        clearButton.setEnabled(true);
        downloadButton.setEnabled(true);

        LogUtils.info(TAG, "下载已取消，订单已删除");
    }

    /**
     * Pairs with the registration in the constructor so a dismissed dialog stops receiving events.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    /**
     * An event of type 1 retries startDownloadIfAllowed, but only when the user is logged in at
     * that moment.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            case 1:
                if (UserSessionManager.getInstance().isLogin()) {
                    startDownloadIfAllowed();
                }
                break;
        }
    }
    /**
    * 使用 M3U8 下载器下载 HLS 流
    */
    public final void startM3u8DownloadImpl() {
        if (downloadTask == null)
            downloadTask = new M3u8Downloader();

        cancelled = false;
        downloading = true;

        // 显示进度条
        progressCard.setVisibility(View.VISIBLE);
        progressText.setText(getContext().getString(R.string.downloading) + "0%");
        checkButton.setEnabled(false);
        clearButton.setEnabled(false);
        downloadButton.setEnabled(false);

        startTime = System.currentTimeMillis();

        // 下载到私有目录
        File privateDownloadDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (privateDownloadDir != null) {
            if (privateDownloadDir.exists() || privateDownloadDir.mkdirs()) {

                // 使用原始文件后缀
                downloadFileName = "youtube_video_" + extractVideoId(videoInfo.getSourceVideoUrl(), "?si=") + "." + videoInfo.getDownloadExt();

                File destFile = new File(privateDownloadDir, downloadFileName);
                LogUtils.info("YouTubeLinkCheckDialog", "下载到私有目录: " + destFile.getAbsolutePath());

                downloadPath = destFile.getAbsolutePath();
                LogUtils.info("YouTubeLinkCheckDialog", "start download from service");
                // The project on disk points at the target file before any bytes arrive, so a
                // dismissed dialog still leaves a usable path.
                clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setDownloadPath(destFile.getAbsolutePath());
                // 剪辑订单对象转json字符串
                String clipInfoJson = new Gson().toJson(clipEditInfo);
                FileContentCache.getInstance().writeIfChanged(clipInfoPath, clipInfoJson);

                // 使用 M3U8 下载器
                downloadTask.download(videoInfo.getDownloadUrl(), destFile.getAbsolutePath(), new M3u8DownloadListener(this));
            }
        }
    }

    /**
     * 普通下载（用于 MP4 等直接格式）
     */
    public final void startNormalDownloadImpl() {
        cancelled = false;
        downloading = true;

        // 显示进度条
        progressCard.setVisibility(View.VISIBLE);
        progressText.setText(getContext().getString(R.string.downloading) + "0%");
        checkButton.setEnabled(false);
        clearButton.setEnabled(false);
        downloadButton.setEnabled(false);

        startTime = System.currentTimeMillis();

        // 下载到私有目录
        File privateDownloadDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (privateDownloadDir != null) {
            if (privateDownloadDir.exists() || privateDownloadDir.mkdirs()) {

                // 使用原始文件后缀
                downloadFileName = "youtube_video_" + extractVideoId(videoInfo.getSourceVideoUrl(), "?si=") + "." + videoInfo.getDownloadExt();

                File destFile = new File(privateDownloadDir, downloadFileName);
                LogUtils.info(TAG, "下载到私有目录: " + destFile.getAbsolutePath());

                downloadPath = destFile.getAbsolutePath();
                LogUtils.info(TAG, "start download from service");
                clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setDownloadPath(destFile.getAbsolutePath());
                // 剪辑订单对象转json字符串
                String clipInfoJson = new Gson().toJson(clipEditInfo);
                FileContentCache.getInstance().writeIfChanged(clipInfoPath, clipInfoJson);

                DownloadService.download(videoInfo.getDownloadUrl(), destFile.getAbsolutePath(), new ServiceDownloadCallback(this), true, true, clipEditInfo.getId());
                DownloadService.startDownloadService(AppContextHolder.getContext());

                // The configured value is in seconds; for example 30 posts message 0 after 30000
                // ms.
                progressHandler.sendEmptyMessageDelayed(0, ConfigParamsManager.getInstance().getConfigParams().getAppDownloadOvertimeFoldDuration() * 1000);
            }
        }
    }

    public String extractVideoId(String url, String flag) {
        // 查找标识符的位置
        int startIndex = url.indexOf(flag);
        if (startIndex != -1) {
            // 获取该标识符后的部分
            String videoId = url.substring(startIndex + (flag.length()));
            return videoId;
        } else {
            // 未找到标识符时截取最后10个字符
            return url.length() > 10 ? url.substring(url.length() - 10) : url;
        }
    }

    /**
     *
     * 链接匹配方案
     */
    public String matchYoutubeLink(String rawText) {
        String videoLink = null;
        // 匹配 YouTube 视频链接（支持短链和普通链接）
        String youtubePattern = "(?:http(?:s)?:\\/\\/)?(?:www\\.)?(?:youtu\\.be\\/|youtube\\.com\\/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user|shorts)\\/))([^\\?&\"'<> #]+)";
        Pattern pattern = Pattern.compile(youtubePattern);
        Matcher matcher = pattern.matcher(rawText);
        if (matcher.find()) {
            videoLink = matcher.group();
        }
        return videoLink;
    }

    /**
     * Matches youtube.com/ followed by an optional "live" and a slash, so "see
     * youtube.com/live/abc?x=1" yields "youtube.com/live/abc". Returns null when nothing matches.
     */
    public String matchLiveLink(String rawText) {
        String liveLink = null;
        // 匹配 YouTube 直播链接
        String youtubePattern = "(?:http(?:s)?:\\/\\/)?(?:www\\.)?(?:youtu\\.be\\/|youtube\\.com\\/(?:(?:live)?\\/))([^\\?&\"'<> #]+)";
        Pattern pattern = Pattern.compile(youtubePattern);
        Matcher matcher = pattern.matcher(rawText);
        if (matcher.find()) {
            liveLink = matcher.group();
        }
        return liveLink;
    }

    /**
     * Receives M3U8 downloader events and drives the rest of the download through the dialog's
     * public fields. Errors lead to tryNextFormat. Success leads to routeDownloadedVideo, then to
     * the optional audio download and merge, and finally to finishDownload.
     */
    public static class M3u8DownloadListener implements M3u8Listener {
        public final YoutubeLinkCheckDialog dialog;

        public M3u8DownloadListener(YoutubeLinkCheckDialog youtubeLinkCheckDialog) {
            this.dialog = youtubeLinkCheckDialog;
        }

        /**
         * Only the interface default runs. Cancel cleanup happens in cancelDownloadAndDelete, not
         * here.
         */
        @Override
        public void onCancel() {
            M3u8Listener.super.onCancel();
        }

        /**
         * Marks the download as stopped and, unless the user cancelled, fills the shared
         * eventParams with the failure and the selected formats before moving to the next format.
         */
        @Override
        public void onError(String error) {
            M3u8Listener.super.onError(error);
            this.dialog.hideSoftKeyboard();
            this.dialog.downloading = false;
            // Integer division by 1000 truncates, so 12,900 ms is logged as 12.
            long lInMillis = (System.currentTimeMillis() - this.dialog.startTime) / 1000;
            LogUtils.e("YouTubeLinkCheckDialog", ">>> M3U8下载失败: " + error);
            LogUtils.e("YouTubeLinkCheckDialog", "失败前耗时: " + lInMillis + " 秒");
        
            // 检查是否已取消，如果已取消则不重试
            if (this.dialog.cancelled) {
                LogUtils.i("YouTubeLinkCheckDialog", "下载已取消，不重试下一个格式");
                return;
            }
        
            // 下载失败时，尝试下一个格式
            this.dialog.eventParams.put("zmState", 1);
            this.dialog.eventParams.put("errMsg", error);
            this.dialog.eventParams.put("youtubeLink", "" + this.dialog.youtubeLink);
            this.dialog.eventParams.put("selected_video_width", -1);
            this.dialog.eventParams.put("selected_video_height", -1);
            if (this.dialog.selectedFormat != null) {
                boolean isHls = YoutubeFormatSelector.isHls(this.dialog.selectedFormat);
                String formatExt = "m3u8";
                if (!isHls) {
                    formatExt = this.dialog.selectedFormat.getExt();
                }
                this.dialog.eventParams.put("selected_video_format_ext", formatExt);
                this.dialog.eventParams.put("selected_video_contains_audio", this.dialog.selectedFormat.isContainsAudio());
            }
            this.dialog.eventParams.put("selected_audio_format_ext", this.dialog.audioFormat != null ? this.dialog.audioFormat.getExt() : "");
        
            // 尝试下一个格式
            this.dialog.tryNextFormat();
        }

        @Override
        public void onProgress(int progress, double speedMBps) {
            M3u8Listener.super.onProgress(progress, speedMBps);
            LogUtils.i("YouTubeLinkCheckDialog", String.format("download from service progress = %d%%, 速度: %.2f MB/s", Integer.valueOf(progress), Double.valueOf(speedMBps)));
            if (progress == 100) {
                this.dialog.progressText.setText(this.dialog.getContext().getString(R.string.downloadComplete));
            } else {
                this.dialog.progressText.setText(this.dialog.getContext().getString(R.string.progressPrefix) + progress + "%");
            }
            this.dialog.endTime = System.currentTimeMillis();
            this.dialog.progress = progress;
        }

        @Override
        public void onStart(String path) {
            M3u8Listener.super.onStart(path);
            this.dialog.downloadPath = path;
            if (this.dialog.clipEditInfo != null && !TextUtils.isEmpty(this.dialog.clipInfoPath)) {
                this.dialog.clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setDownloadPath(this.dialog.downloadPath);
                String json = new Gson().toJson(this.dialog.clipEditInfo);
                FileContentCache.getInstance().writeIfChanged(this.dialog.clipInfoPath, json);
                LogUtils.i("YouTubeLinkCheckDialog", "更新下载路径:" + this.dialog.downloadPath);
            }
            LogUtils.i("YouTubeLinkCheckDialog", "开始下载视频");
        }

        @Override
        public void onSuccess(String str) {
            M3u8Listener.super.onSuccess(str);
            long jCurrentTimeMillis = (System.currentTimeMillis() - this.dialog.startTime) / 1000;
            LogUtils.i("YouTubeLinkCheckDialog", ">>> M3U8下载成功！");
            LogUtils.i("YouTubeLinkCheckDialog", "文件路径: " + str);
            LogUtils.i("YouTubeLinkCheckDialog", "总耗时: " + jCurrentTimeMillis + " 秒");
            this.dialog.hideSoftKeyboard();
            this.dialog.downloading = false;
            this.dialog.lastTime = System.currentTimeMillis();
            LogUtils.i("YouTubeLinkCheckDialog", "download from service finish. path = " + str);
            if (!new File(str).exists()) {
                return;
            }
            // 保存下载的文件路径
            this.dialog.pendingLink = str;
            // 检查是否需要下载音频
            routeDownloadedVideo(str);
        }

        // 视频下载完成后，视频不含音频且有可用音频格式时先下载音频，否则直接完成
        public final void routeDownloadedVideo(String videoPath) {
            // 检查选择的视频格式是否包含音频
            if (this.dialog.selectedFormat != null && 
                !this.dialog.selectedFormat.isContainsAudio()) {
                // 视频不包含音频，需要单独下载音频并合并
                if (this.dialog.audioFormat != null) {
                    downloadAudio(videoPath);
                } else {
                    // 没有可用的音频格式，直接使用视频
                    finishDownload(videoPath);
                }
            } else {
                // 视频已包含音频或没有选择视频格式，直接完成下载
                finishDownload(videoPath);
            }
        }

        // 下载音频
        public final void downloadAudio(final String videoPath) {
            LogUtils.i("YouTubeLinkCheckDialog", "开始下载音频");
            this.dialog.progressText.setText(this.dialog.getContext().getString(R.string.progressPrefix) + "下载音频...");
            String audioPath = videoPath.substring(0, videoPath.lastIndexOf('.')) + "_audio.m4a";
            DownloadService.download(this.dialog.audioFormat.getUrl(), audioPath, new AudioDownloadCallback(this, videoPath), false, true, this.dialog.clipEditInfo.getId());
            DownloadService.startDownloadService(AppContextHolder.getContext());
        }

        // 音频处理结束后以给定路径完成下载
        public static void continueWithPath(M3u8DownloadListener m3u8DownloadListener, String str) {
            m3u8DownloadListener.finishDownload(str);
        }

        // 完成下载
        public final void finishDownload(String path) {
            LogUtils.i("YouTubeLinkCheckDialog", "M3U8 视频下载完成: " + path);
        
            // 获取视频分辨率
            Uri uriFromFile = Uri.fromFile(new File(path));
            android.media.MediaMetadataRetriever mediaMetadataRetriever = new android.media.MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this.dialog.getContext(), uriFromFile);
            // A size the decoder does not report reads as 0 and keeps the server's size below.
            String widthText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int videoWidth = widthText != null ? Integer.parseInt(widthText) : 0;
            int videoHeight = heightText != null ? Integer.parseInt(heightText) : 0;
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignore) {
            }
        
            // completeParams feeds completeDownloadVideo and resultParams feeds dev_ytb_download_result.
            // Both always carry zmState 0, but the other fields are added only when video info is present.
            Map<String, Object> completeParams = new HashMap<>();
            Map<String, Object> resultParams = new HashMap<>();
            completeParams.put("zmState", 0);
            resultParams.put("zmState", 0);
            if (this.dialog.videoInfo != null) {
                completeParams.put("youtubeLink", this.dialog.rawText);
                completeParams.put("videoWidth", Integer.valueOf(videoWidth));
                completeParams.put("videoHeight", Integer.valueOf(videoHeight));
                completeParams.put("videoDownloadUrl", this.dialog.videoInfo.getDownloadUrl());
                completeParams.put("videoName", this.dialog.videoInfo.getVideoName());
                completeParams.put("videoDuration", this.dialog.videoInfo.getDuration());
                if (this.dialog.clipEditInfo != null) {
                    completeParams.put("download_state", Integer.valueOf(this.dialog.clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).isDiscontinue() ? 1 : 0));
                } else {
                    completeParams.put("download_state", 0);
                }
                File file = new File(path);
                completeParams.put("ixtero_file_size_byte", Long.valueOf(file.length()));
                this.dialog.lastTime = System.currentTimeMillis();
                completeParams.put("ixtero_time_taken_ms", Long.valueOf(this.dialog.lastTime - this.dialog.startTime));
                // Speed is KB per second of wall time since startTime. For example, 10,485,760
                // bytes over 20,000 ms give 10240 / 20 = 512.
                completeParams.put("ixtero_file_download_speed_kbs", Integer.valueOf((int) ((file.length() / 1024.0d) / ((this.dialog.lastTime - this.dialog.startTime) / 1000.0d))));
                resultParams.put("youtubeLink", "" + this.dialog.youtubeLink);
                resultParams.put("selected_video_width", Integer.valueOf(videoWidth));
                resultParams.put("selected_video_height", Integer.valueOf(videoHeight));
                if (this.dialog.selectedFormat != null) {
                    boolean isHls = YoutubeFormatSelector.isHls(this.dialog.selectedFormat);
                    String formatExt = "m3u8";
                    if (!isHls) {
                        formatExt = this.dialog.selectedFormat.getExt();
                    }
                    resultParams.put("selected_video_format_ext", formatExt);
                    resultParams.put("selected_video_contains_audio", Boolean.valueOf(this.dialog.selectedFormat.isContainsAudio()));
                }
                resultParams.put("selected_audio_format_ext", this.dialog.audioFormat != null ? this.dialog.audioFormat.getExt() : "");
            }
            Analytics.getInstance().logEventWithParams("dev_ytb_download_result", resultParams);
            Analytics.getInstance().logEventWithParams("completeDownloadVideo", completeParams);
            this.dialog.progressCard.setVisibility(View.GONE);
            this.dialog.checkButton.setEnabled(true);
            this.dialog.clearButton.setEnabled(true);
            this.dialog.downloadButton.setEnabled(true);
            // The MIME type is built from the extension, so "mp4" gives "video/mp4".
            MediaScanner.scanFile(path, "video/" + this.dialog.videoInfo.getDownloadExt());
            // The measured width and height, when reported, replace the clip's size. The path and state 0
            // are written before the clip is cached again.
            if (this.dialog.clipEditInfo != null && !TextUtils.isEmpty(this.dialog.clipInfoPath)) {
                this.dialog.clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setFilePath(path);
                this.dialog.clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(0);
                if (videoWidth > 0 && videoHeight > 0) {
                    this.dialog.clipEditInfo.setWidth(videoWidth);
                    this.dialog.clipEditInfo.setHeight(videoHeight);
                }
                String json = new Gson().toJson(this.dialog.clipEditInfo);
                FileContentCache.getInstance().writeIfChanged(this.dialog.clipInfoPath, json);
            }
            // The editor is opened with the clip id as edit_id and a recommendation source of 0.
            HashMap routeParams = new HashMap();
            routeParams.put("edit_id", this.dialog.clipEditInfo.getId());
            routeParams.put("reco_from_type", 0);
            RouteHelper.navigateWithObjectParams("/module_edit/EditActivity", routeParams);
        
            // 安全地关闭对话框
            try {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            } catch (Exception e) {
                // 忽略关闭对话框时的异常
            }
            EventPoster.getInstance().postEvent(6);
        }

        /**
         * Runs after the separate audio download. Success merges audio and video into a new file,
         * and failure continues with the silent video so the download still completes.
         */
        public static class AudioDownloadCallback implements DownloadListener {
            public final M3u8DownloadListener listener;
            public final String videoPath;

            public AudioDownloadCallback(M3u8DownloadListener m3u8DownloadListener, String str) {
                this.listener = m3u8DownloadListener;
                this.videoPath = str;
            }

            @Override
            public void onSuccess(String str) {
                LogUtils.i("YouTubeLinkCheckDialog", "音频下载成功，开始合并");
                this.listener.dialog.progressText.setText(this.listener.dialog.getContext().getString(R.string.progressPrefix) + "合并中...");
                // The output sits next to the video, for example clip.mp4 becomes clip_final.mp4.
                // Only the extension after the last dot is replaced.
                VideoConverter.mergeAudioVideoAsync(this.videoPath, str, this.videoPath.substring(0, this.videoPath.lastIndexOf('.')) + "_final.mp4", new AudioMergeCallback(this));
            }

            @Override
            public void onFailure(String str) {
                LogUtils.e("YouTubeLinkCheckDialog", "音频下载失败，使用无音频视频: " + str);
                M3u8DownloadListener.continueWithPath(this.listener, this.videoPath);
            }

            /**
             * Merge success finishes with the merged file. Merge error finishes with the original
             * silent video, so both outcomes reach finishDownload.
             */
            public static class AudioMergeCallback implements VideoConverter.ConvertCallback {
                public final AudioDownloadCallback audioCallback;

                public AudioMergeCallback(AudioDownloadCallback audioDownloadCallback) {
                    this.audioCallback = audioDownloadCallback;
                }

                @Override
                public void onSuccess(String outputPath) {
                    LogUtils.i("YouTubeLinkCheckDialog", "音视频合并成功");
                    M3u8DownloadListener.continueWithPath(this.audioCallback.listener, outputPath);
                }

                @Override
                public void onError(String error) {
                    LogUtils.e("YouTubeLinkCheckDialog", "音频合并失败，使用无音频视频: " + error);
                    M3u8DownloadListener.continueWithPath(this.audioCallback.listener, this.audioCallback.videoPath);
                }
            }
        }
    }
}

/*
 * Turns a pasted or typed YouTube link into a downloaded video and a new editing draft, shown as a
 * bottom sheet. The check button or the keyboard search action extracts a link with a regex,
 * consults LinkManager, and either fails at once, opens WebAuthDialog, or calls fetchVideoInfo,
 * which fills videoInfo and shows a blurred thumbnail preview. The download button then checks
 * format, duration and login, and startDownloadIfAllowed leads to createClipOrder, which stores an
 * order row and draft JSON before startDownload hands the file to DownloadService. The state is
 * shared through fields: videoInfo and normalizedLink come from the check, and clipEditInfo and
 * draftKey come from order creation. Each download callback writes clipEditInfo back to the draft
 * file under draftKey.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;

import cn.norvofen.caption.R;

import app.net.JsonCallback;

import app.caption.api.CaptionApiRepository;

import app.events.EventPoster;

import route.RouteHelper;

import analytics.Analytics;

import media.MediaScanner;

import app.AppContextHolder;

import app.download.DownloadCallback;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.LinkManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.response.OutstationVideoInfoResponse;
import ai.ixtero.caption.comm.utils.MediaFilePaths;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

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
 * Shares its layout, gravity and blur look with the other link-import flows, but keeps its own
 * YouTube regexes, limits and analytics keys.
 */
public class YoutubeLinkDialog extends BaseDialog {
    private EditText linkInput;
    private View rootView;
    private CaptionApiRepository apiClient;
    private ImageView closeButton;
    private TextView titleText;
    /**
     * True from startDownload until onComplete or onError. The download button ignores clicks
     * while it is set, and the slow-download handler only shows its tip while it is set.
     */
    private boolean downloading = false;
    /**
     * Server description of the checked link, replaced on each successful fetch. The download
     * button, buildAndSaveClip, startDownload and the download callbacks all read it, so the check
     * must succeed before a download starts.
     */
    private OutstationVideoInfoResponse videoInfo;
    /**
     * Drafts supplied from outside through setClipList. countDownloadingClips reads them to
     * enforce the concurrent-download limit, and a null or empty list counts as zero.
     */
    private List<ClipEditInfo> clipList;
    private TextView errorText;
    private CardView checkingCard;
    private ImageView thumbnailView;
    private ImageView maskView;
    private ProgressBar progressBar;
    private TextView downloadButton;
    private CardView downloadCard;
    private TextView progressText;
    private TextView backgroundButton;
    private TextView durationText;
    private TextView videoNameText;
    /**
     * Draft built by buildAndSaveClip. Its first item of its first clip is the downloaded video;
     * every later state change edits that item and re-serialises the whole object to draftKey.
     */
    private ClipEditInfo clipEditInfo;
    /**
     * File path of the draft JSON, derived from the stored order in createClipOrder. A null or
     * empty value makes buildAndSaveClip return false, so no download starts without it.
     */
    private String draftKey;
    private ClipboardManager clipboardManager;
    /**
     * Starts empty and is filled by startDownload and then by onStart. buildAndSaveClip copies the
     * value current at that moment into the draft, which before any download is "".
     */
    private String downloadPath = "";
    /**
     * Holds the trimmed input text, but is assigned only after a successful fetch with a non-empty
     * download URL. Analytics sent from the failure branches therefore carry the previous link, or
     * "" on a first attempt.
     */
    private String youtubeLink = "";
    /**
     * The regex match from extractYoutubeLink: the link up to the end of the video id, or null
     * when nothing matched. It is the key sent to the server and to LinkManager.
     */
    private String normalizedLink = "";
    /**
     * Wall-clock start of the current download, read with downloadFinishTime and lastProgressTime
     * to compute elapsed time and speed for analytics.
     */
    private long downloadStartTime;
    private long downloadFinishTime;
    private long lastProgressTime;

    /**
     * Last percentage reported by onProgress. The slow-download handler shows it, and the
     * background button reports it.
     */
    private int downloadProgress = 0;
    private ChoiceDialog pasteConfirmDialog;

    private TextView progressInfoView;

    private View placeholderView;
    /**
     * Last measured height of downloadCard, so the layout listener repositions the card only when
     * that height actually changes.
     */
    private int cardHeight = 0;
    private ChoiceDialog limitDialog;
    private static final String SOURCE_NAME = "YouTube";
    private static final String TAG = TiktokLinkDialog.class.getSimpleName();

    private ImageView checkButton;
    private ImageView clearButton;
    private ImageView previewImage;

    /**
     * Extensions (as reported by the server in getDownloadExt) that may be saved. Any other value
     * opens the format limit dialog instead of downloading.
     */
    private Set<String> allowedExtensions = new HashSet<>(Arrays.asList("mp4", "mkv", "webm", "3gp"));
    private WebAuthDialog loginDialog;

    private String fileName;

    /**
     * Handles the single delayed message 0 posted by startDownload. If the download is still
     * running below 100% when it arrives, it reveals the slow-download tip, placeholder and
     * background button. The visibility check keeps a second message from redoing this.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                if (isShowing() && downloading && downloadProgress!=100 && progressInfoView.getVisibility() != View.VISIBLE) {
                    // This text holds until the next onProgress call replaces it with the plain
                    // progress text.
                    progressText.setText(getContext().getString(R.string.download_slow_tip) + downloadProgress + "%");
                    progressInfoView.setVisibility(View.VISIBLE);
                    placeholderView.setVisibility(View.VISIBLE);
                    backgroundButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };



    public YoutubeLinkDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * initViews must run before bindListeners and before the layout listener is attached, because
     * both dereference the views it looks up. The dialog registers for events here and unregisters
     * in onDetachedFromWindow.
     */
    public YoutubeLinkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        EventPoster.getInstance().register(this);
        initViews(context);
        apiClient = new CaptionApiRepository();
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        Window window = getWindow();
        // A transparent window background lets the layout's own rounded cards show; the width is
        // then forced to full screen and the window is pinned to the bottom.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        bindListeners();

        // Centres the download card vertically over the checking card whenever its height changes.
        // For example, a checking card at y=100 with height 300 and a download card of height 200
        // gives translationY = 100 + (300-200)/2 = 150.
        downloadCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (cardHeight != downloadCard.getHeight()) {

                    downloadCard.setTranslationY(checkingCard.getY() + ((checkingCard.getHeight() - downloadCard.getHeight())/2));

                    cardHeight = downloadCard.getHeight();

                }
            }});
        // Every time the dialog is shown, any non-empty clipboard text triggers the paste prompt,
        // whether or not it looks like a link.
        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                String clipboardContent = readClipboardLink();
                if (null != clipboardContent) {
                    showPasteConfirmDialog(clipboardContent);
                }
            }
        });


    }


    /**
     * Blurs a copy of the bitmap with RenderScript's intrinsic Gaussian blur and returns the copy.
     * The caller passes 25, the largest radius ScriptIntrinsicBlur accepts.
     */
    private Bitmap applyBlur(Bitmap bitmap, float radius) {
        // 复制一份bitmap用于保存处理后的结果
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap);

        // 创建RenderScript对象
        RenderScript rs = RenderScript.create(getContext());

        // 创建ScriptIntrinsicBlur对象
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 将原始的bitmap数据加载到Allocation中
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        // Input and output allocations wrap the source and result bitmaps, so forEach writes the
        // blurred pixels into tmpOut, which copyTo then moves into outputBitmap.
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // 设置模糊半径
        intrinsicBlur.setRadius(radius);
        intrinsicBlur.setInput(tmpIn);
        intrinsicBlur.forEach(tmpOut);

        // 将处理后的结果复制到输出的bitmap中
        tmpOut.copyTo(outputBitmap);

        // 清理资源
        rs.destroy();
        return outputBitmap;
    }

    /**
     * Gets a server order id, stores a local order row, writes the draft and only then starts the
     * download. Any failure along this chain ends with the create-project-failed toast and no
     * download.
     */
    private void createClipOrder() {
        apiClient.getClipOrderId(new JsonCallback<Long>() {
            @Override
            public void onError(String s) {
                super.onError(s);
                ToastHelper.getInstance().showText(getContext().getString(R.string.create_project_failed));
            }

            @Override
            public void onSuccess(Long aLong) throws JSONException {
                CaptionOrder captionOrder = new CaptionOrder();
                captionOrder.userId = UserSessionManager.getInstance().getUserId();
                captionOrder.serverId = aLong;

                // The row id returned by insert is written back into captionOrder before
                // videoWorksJsonPath is called, so the draft path is built from the stored order
                // including its local id.
                long orderID = AppDatabase.getInstance().orderDao().insert(captionOrder);
                LogUtils.logVerbose("YouTube新加的", String.valueOf(orderID));
                captionOrder.id = orderID;
                draftKey = MediaFilePaths.videoWorksJsonPath(captionOrder);
                // buildAndSaveClip runs only when a path exists. Event 6 is posted after the draft
                // has been written, so its listeners already see the new draft.
                if(draftKey!=null && buildAndSaveClip(orderID)){
                    LogUtils.logVerbose(TAG,"创建剪辑订单成功");
                    EventPoster.getInstance().postEvent(6);
                    startDownload();

                }else{
                    ToastHelper.getInstance().showText(getContext().getString(R.string.create_project_failed));
                }
            }
        });
    }

    /**
     * Builds the draft for the checked video and writes it to draftKey, returning false only when
     * draftKey is empty or serialisation yields null. Server durations are in seconds and become
     * milliseconds, so a 90-second video gives 90000 ms.
     */
    private boolean buildAndSaveClip(long orderId) {
        clipEditInfo = new ClipEditInfo();
        clipEditInfo.setVersion(1);
        clipEditInfo.setId(orderId);
        clipEditInfo.setCreateTime(System.currentTimeMillis());
        ClipInfo clip = new ClipInfo();
        clip.setVoice(1);
        List<ClipItemInfo> tracks = new ArrayList<>();

        // The running total starts as the video's length and grows by the tail clip's length for
        // non-pro users. For example, 90000 ms plus a 5000 ms tail gives a 95000 ms draft.
        long duration = videoInfo.getDuration()*1000L;

        clipEditInfo.setWidth(videoInfo.getVideoWidth());
        clipEditInfo.setHeight(videoInfo.getVideoHeight());
        ClipItemInfo clipItemInfo = new ClipItemInfo();
        clipItemInfo.setDuration(videoInfo.getDuration()*1000L);
        clipItemInfo.setThumbPath(videoInfo.getThumbnailUrl());
        clipItemInfo.setClipStartTime(0);
        clipItemInfo.setClipEndTime(videoInfo.getDuration()*1000L);
        clipItemInfo.setClipDuration(videoInfo.getDuration()*1000L);
        clipItemInfo.setBtInClip(0);
        clipItemInfo.setBtInFile(0);
        clipItemInfo.setResourceSource(3);
        clipItemInfo.setResourceLink(youtubeLink);
        clipItemInfo.setSourceVideoUrl(videoInfo.getSourceVideoUrl());
        clipItemInfo.setDownloadUrl(videoInfo.getDownloadUrl());
        clipItemInfo.setClipUrl(normalizedLink);
        clipItemInfo.setDownloadPath(downloadPath);
        clipItemInfo.setDownloadExt(videoInfo.getDownloadExt());
        clipItemInfo.setResourceOriName(videoInfo.getVideoName());
        // Every new link item starts at video state -1. onComplete later sets 0 and failures set
        // -2, and countDownloadingClips counts drafts still at -1 with resource source 3.
        clipItemInfo.setVideoState(-1);

        tracks.add(clipItemInfo);
        // Non-pro users get a second track item: the tail video from LanguageResources, whose
        // length in milliseconds is read from the file's metadata.
        if(!ProUserManager.getInstance().isProUser()){
            String tailVideoFilePath = LanguageResources.getTailVideoPath();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(tailVideoFilePath);
            long tailDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                // Releasing the retriever can throw on some devices; the exception is ignored so
                // the draft is still written.
                retriever.release();
            }catch (Exception e){}
            tracks.add(createFileItem(tailVideoFilePath,tailDuration));
            duration+= tailDuration;
        }
        clip.setTracks(tracks);
        clip.setDuration(duration);

        ClipItemWrapInfo clipItemWrapInfo = new ClipItemWrapInfo();
        List<ClipInfo> clips = new ArrayList<>();
        clips.add(clip);
        clipItemWrapInfo.setTracks(clips);
        clipEditInfo.setVideo(clipItemWrapInfo);
        clipEditInfo.setProjectName(buildProjectName(videoInfo.getVideoName()));
        clipEditInfo.setDuration(duration);


        if (duration < (3 * 60 * 1000)) {
            clipEditInfo.setTimeScale(2000);

        } else {
            clipEditInfo.setTimeScale(2000);
        }

        String json = new Gson().toJson(clipEditInfo);
        // The draft is written only when both the path and the JSON exist; writeIfChanged is told
        // to store the JSON under draftKey.
        if(TextUtils.isEmpty(draftKey) || json==null) return false;
        FileContentCache.getInstance().writeIfChanged(draftKey,json);
        return true;

    }

    /**
     * Wraps a local file as a track item that plays the whole file, from 0 to duration, at role 2
     * in the theme.
     */
    private ClipItemInfo createFileItem(String filePath,long duration) {
        ClipItemInfo clipItemInfo = new ClipItemInfo();
        clipItemInfo.setFilePath(filePath);
        clipItemInfo.setDuration(duration);
        clipItemInfo.setClipStartTime(0);
        clipItemInfo.setClipEndTime(duration);
        clipItemInfo.setClipDuration(duration);
        clipItemInfo.setBtInClip(0);
        clipItemInfo.setBtInFile(0);
        clipItemInfo.setRoleInTheme(2);
        return clipItemInfo;
    }

    /**
     * 读取剪贴板中的文本
     */
    private String readClipboardLink() {
        // Returns the primary clip's text, or null when the clipboard service is missing, has no
        // clip, or holds empty text.
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            CharSequence clip = clipboardManager.getText();
            if (!TextUtils.isEmpty(clip)) {
                return clip.toString();
            }
        }
        return null;
    }

    /**
     * Counts drafts in clipList whose first item of the first clip is still at video state -1 with
     * resource source 3. Those are the values buildAndSaveClip writes for a link import that has
     * not finished downloading.
     */
    private int countDownloadingClips() {
        int count = 0;
        if (clipList == null || clipList.isEmpty()) return count;

        for (ClipEditInfo clipInfo : clipList) {
            if (clipInfo.getVideo().getTracks() != null && !clipInfo.getVideo().getTracks().isEmpty()
                    && clipInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1
                    && clipInfo.getVideo().getTracks().get(0).getTracks().get(0).getResourceSource() == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * Asks the server about normalizedLink, with verifyToken null when no human check was done.
     * showCheckingState disables the check and clear buttons first, and each result branch
     * re-enables them.
     */
    private void fetchVideoInfo(String verifyToken) {
        showCheckingState();
        apiClient.getOutstationVideoInfo(normalizedLink, 3, verifyToken, new JsonCallback<OutstationVideoInfoResponse>() {
            @Override
            public void onFailure(int i, String s) {
                super.onFailure(i, s);
                checkingCard.setVisibility(View.GONE);
                checkButton.setEnabled(true);
                clearButton.setEnabled(true);

                ToastHelper.getInstance().showText(getContext().getString(R.string.link_parse_failed));
                Map<String, Object> params = new HashMap<>();
                params.put("zmState", 1);
                params.put("errMessage", s);
                params.put("youtubeLink", youtubeLink);
                params.put("link_source", 1);
                Analytics.getInstance().trackEvent("checkYouTubeLinkResult", params);
                // Failed links are recorded with LinkManager, which the next check consults
                // through isLinkAlive before calling the server again.
                LinkManager.INSTANCE.recordLink(normalizedLink);
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                checkingCard.setVisibility(View.GONE);
                checkButton.setEnabled(true);
                clearButton.setEnabled(true);

                ToastHelper.getInstance().showText(getContext().getString(R.string.link_parse_failed));
                Map<String, Object> params = new HashMap<>();
                params.put("zmState", 1);
                params.put("errMessage", s);
                params.put("youtubeLink", youtubeLink);
                params.put("link_source", 1);
                Analytics.getInstance().trackEvent("checkYouTubeLinkResult", params);
                LinkManager.INSTANCE.recordLink(normalizedLink);
            }

            @Override
            public void onSuccess(OutstationVideoInfoResponse outstationVideoInfoResponse) throws JSONException {
                if (outstationVideoInfoResponse != null) {

                    videoInfo = outstationVideoInfoResponse;
                    // A response without a download URL is treated like a parse failure: the
                    // preview is hidden and the input buttons are re-enabled.
                    if(videoInfo.getDownloadUrl().isEmpty()){
                        checkingCard.setVisibility(View.GONE);
                        checkButton.setEnabled(true);
                        clearButton.setEnabled(true);
                        ToastHelper.getInstance().showText(getContext().getString(R.string.link_parse_failed));
                        return;
                    }
                    // youtubeLink is set only here, on a usable result, from the full trimmed
                    // input rather than from normalizedLink.
                    youtubeLink = linkInput.getText().toString().trim();
                    LogUtils.logVerbose(TAG, "获取YouTube视频信息成功 videoName = " + outstationVideoInfoResponse.getVideoName() + ", 时长-" + outstationVideoInfoResponse.getDuration());
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewImage.getLayoutParams();
                    // Sizes the preview to the video's aspect ratio from a 176dp base. For
                    // example, 1920x1080 gives 176dp × 1.78 ≈ 313dp wide, while 1080x1920 gives
                    // 176dp / 1.78 ≈ 99dp wide.
                    if (outstationVideoInfoResponse.getVideoWidth() > outstationVideoInfoResponse.getVideoHeight()) {
                        //设置宽高比
                        float whratio = 1.0f * outstationVideoInfoResponse.getVideoWidth() / outstationVideoInfoResponse.getVideoHeight();
                        layoutParams.width = (int) (DensityUtils.dp2px(176) * whratio);
                    } else {
                        float hwratio = 1.0f * outstationVideoInfoResponse.getVideoHeight() / outstationVideoInfoResponse.getVideoWidth();
                        layoutParams.width = (int) (DensityUtils.dp2px(176) / hwratio);
                    }
                    previewImage.setLayoutParams(layoutParams);

                    Map<String, Object> params = new HashMap<>();
                    params.put("zmState", 0);
                    params.put("youtubeLink", youtubeLink);
                    params.put("videoWidth", outstationVideoInfoResponse.getVideoWidth());
                    params.put("videoHeight", outstationVideoInfoResponse.getVideoHeight());
                    params.put("videoDuration", outstationVideoInfoResponse.getDuration());
                    params.put("videoName", outstationVideoInfoResponse.getVideoName());
                    params.put("link_source", 1);
                    Analytics.getInstance().trackEvent("checkYouTubeLinkResult", params);
                    // The thumbnail loads asynchronously. Only its success callback hides the
                    // spinner and shows the download button, so the download option appears only
                    // with a preview.
                    Glide.with(getContext()).asBitmap().load(outstationVideoInfoResponse.getThumbnailUrl()).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            LogUtils.logVerbose(TAG, "图片加载成功");
                            previewImage.setImageBitmap(bitmap);
                            maskView.setVisibility(View.VISIBLE);
                            // The same bitmap is shown sharp in the preview and blurred at radius
                            // 25 as the card background.
                            thumbnailView.setImageBitmap(applyBlur(bitmap, 25.0F));
                            progressBar.setVisibility(View.GONE);
                            checkButton.setEnabled(true);
                            clearButton.setEnabled(true);
                            downloadButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);

                            LogUtils.logVerbose(TAG, "图片加载失败");
                            // A thumbnail that fails to load hides the checking card and shows the
                            // error text, even though videoInfo has already been kept from the
                            // response.
                            checkingCard.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            checkButton.setEnabled(true);
                            clearButton.setEnabled(true);
                            ToastHelper.getInstance().showText(getContext().getString(R.string.thumbnail_load_failed));
                        }
                    });
                    videoNameText.setText(outstationVideoInfoResponse.getVideoName());
                    String duration = DateUtils.formatDuration(outstationVideoInfoResponse.getDuration());
                    // Drops a leading zero hours field for shorter videos, so a formatted
                    // "00:03:25" is shown as "03:25".
                    if (duration.startsWith("00:")) {
                        duration = duration.substring(3);
                    }
                    durationText.setText(duration);


                } else {
                    // A success without video info ends the check like a failure.
                    checkingCard.setVisibility(View.GONE);
                    checkButton.setEnabled(true);
                    clearButton.setEnabled(true);
                    ToastHelper.getInstance().showText(getContext().getString(R.string.link_parse_failed));
                }
            }
        });
    }


    /**
     * Hides the keyboard using the input's window token. The download callbacks call this before
     * leaving or resetting the sheet.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(linkInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    private void initViews(Context context) {
        // Every view used elsewhere is looked up here once. The dialog can only be closed through
        // its own buttons, because both outside touches and back-cancel are turned off.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_youtube_link, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        titleText = rootView.findViewById(R.id.tv_title);
        titleText.setText(context.getString(R.string.import_video_title, SOURCE_NAME));

        linkInput = rootView.findViewById(R.id.et_link);
        linkInput.setHint("https://");

        // linkInput takes focus at creation so that the delayed showInputMethod call in
        // bindListeners has a target.
        linkInput.requestFocus();
        checkButton = rootView.findViewById(R.id.iv_check);
        clearButton = rootView.findViewById(R.id.iv_clear);
        errorText = rootView.findViewById(R.id.tv_error);
        checkingCard = rootView.findViewById(R.id.card_checking);
        thumbnailView = rootView.findViewById(R.id.iv_blur_cover);
        maskView = rootView.findViewById(R.id.iv_mask);
        previewImage = rootView.findViewById(R.id.iv_preview);
        progressBar = rootView.findViewById(R.id.pb_checking);
        downloadButton = rootView.findViewById(R.id.tv_download);
        downloadCard = rootView.findViewById(R.id.card_download);
        progressText = rootView.findViewById(R.id.tv_progress);
        progressInfoView = rootView.findViewById(R.id.tv_progress_tip);
        placeholderView = rootView.findViewById(R.id.view_placeholder);
        backgroundButton = rootView.findViewById(R.id.tv_background_download);
        durationText = rootView.findViewById(R.id.tv_duration);
        videoNameText = rootView.findViewById(R.id.tv_video_name);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing posts event 105 after dismiss; the background button posts the same
                // event.
                dismiss();
                EventPoster.getInstance().postEvent(105);
            }
        });


        linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check and clear buttons are shown only while the input holds at least one
                // character.
                if (editable != null && editable.toString().length() > 0) {
                    checkButton.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    checkButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(editable.toString()) && readClipboardLink() != null) {
                    readClipboardLink().equals(editable.toString());
                }
            }
        });
        // Handles the keyboard's search action with the same sequence as the check button, then
        // consumes it by returning true. Every other editor action returns false and falls through
        // to default handling.
        linkInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String text = linkInput.getText().toString().trim();
                    errorText.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                    videoNameText.setText("");

                    Map<String, Object> params = new HashMap<>();
                    params.put("rawText", text);
                    // normalizedLink is replaced on every check, and becomes null when the text
                    // holds no recognised video link.
                    normalizedLink = extractYoutubeLink(text);
                    LogUtils.logVerbose("checkLink","getYoutubeLinkFromText " + normalizedLink);
                    if (!TextUtils.isEmpty(normalizedLink)) {
                        params.put("youtubeLink", normalizedLink);
                    }
                    Analytics.getInstance().trackEvent("clickCheckYouTubeLink", params);
                    if (!TextUtils.isEmpty(normalizedLink)) {
                        //检测上次链接访问结果，是否需要显示验证弹窗
                        LinkManager linkManager = LinkManager.INSTANCE;
                        // When isLinkAlive returns true for this link, it is recorded again and
                        // the check ends at once with the parse-failure toast, without calling the
                        // server.
                        if (linkManager.isLinkAlive(normalizedLink)) {
                            linkManager.recordLink(normalizedLink);

                            checkingCard.setVisibility(View.GONE);
                            checkButton.setEnabled(true);
                            clearButton.setEnabled(true);

                            ToastHelper.getInstance().showText(getContext().getString(R.string.link_parse_failed));
                            Map<String, Object> resultParams = new HashMap<>();
                            resultParams.put("zmState", 1);
                            resultParams.put("errMessage", "last verification failed");
                            resultParams.put("youtubeLink", youtubeLink);
                            resultParams.put("link_source", 0);
                            Analytics.getInstance().trackEvent("checkYouTubeLinkResult", resultParams);
                        } else if (linkManager.needShowHumanVerify()) {
                            showLoginDialog();
                        } else {
                            fetchVideoInfo(null);
                        }
                    } else {
                        // The live-link pattern is tried only when no video link matched, so live
                        // links get their own error text instead of the generic invalid-link one.
                        String liveLink = extractLiveLink(text);
                        if (liveLink != null) {
                            checkingCard.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.GONE);
                            checkButton.setEnabled(true);
                            clearButton.setEnabled(true);

                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("* " + getContext().getString(R.string.live_link_not_supported));

                            Map<String, Object> resultParams = new HashMap<>();
                            resultParams.put("zmState", 1);
                            resultParams.put("errMessage", "链接是live链接");
                            resultParams.put("youtubeLink", youtubeLink);
                            resultParams.put("link_source", 0);
                            Analytics.getInstance().trackEvent("checkYouTubeLinkResult", resultParams);
                        } else {
                            LogUtils.logVerbose(TAG, "YouTube链接本地校验失败");
                            checkingCard.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.GONE);
                            checkButton.setEnabled(true);
                            clearButton.setEnabled(true);

                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("* " + getContext().getString(R.string.invalid_youtube_link));

                            Map<String, Object> resultParams = new HashMap<>();
                            resultParams.put("zmState", 1);
                            resultParams.put("errMessage", "链接不是youtube链接");
                            resultParams.put("youtubeLink", youtubeLink);
                            resultParams.put("link_source", 0);
                            Analytics.getInstance().trackEvent("checkYouTubeLinkResult", resultParams);
                        }
                    }

                    return true;

                }
                return false;
            }
        });


        // Mirrors the search-action handler. The recorded link_source differs only in the
        // live-link branch, where this path sends 2 instead of 0.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = linkInput.getText().toString().trim();
                errorText.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                videoNameText.setText("");

                Map<String, Object> params = new HashMap<>();
                params.put("rawText", text);
                normalizedLink = extractYoutubeLink(text);
                LogUtils.logVerbose("checkLink","getYoutubeLinkFromText " + normalizedLink);
                if (!TextUtils.isEmpty(normalizedLink)) {
                    params.put("youtubeLink", normalizedLink);
                }
                Analytics.getInstance().trackEvent("clickCheckYouTubeLink", params);
                if (!TextUtils.isEmpty(normalizedLink)) {
                    //检测上次链接访问结果，是否需要显示验证弹窗
                    LinkManager linkManager = LinkManager.INSTANCE;
                    if (linkManager.isLinkAlive(normalizedLink)) {
                        linkManager.recordLink(normalizedLink);

                        checkingCard.setVisibility(View.GONE);
                        checkButton.setEnabled(true);
                        clearButton.setEnabled(true);

                        ToastHelper.getInstance().showText(getContext().getString(R.string.link_parse_failed));
                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errMessage", "last verification failed");
                        resultParams.put("youtubeLink", youtubeLink);
                        resultParams.put("link_source", 0);
                        Analytics.getInstance().trackEvent("checkYouTubeLinkResult", resultParams);
                    } else if (linkManager.needShowHumanVerify()) {
                        showLoginDialog();
                    } else {
                        fetchVideoInfo(null);
                    }
                } else {
                    String liveLink = extractLiveLink(text);
                    if (liveLink != null) {
                        checkingCard.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        checkButton.setEnabled(true);
                        clearButton.setEnabled(true);

                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("* " + getContext().getString(R.string.live_link_not_supported));

                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errMessage", "链接是live链接");
                        resultParams.put("youtubeLink", youtubeLink);
                        resultParams.put("link_source", 2);
                        Analytics.getInstance().trackEvent("checkYouTubeLinkResult", resultParams);
                    } else {
                        LogUtils.logVerbose(TAG, "YouTube链接本地校验失败");
                        checkingCard.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        checkButton.setEnabled(true);
                        clearButton.setEnabled(true);

                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("* " + getContext().getString(R.string.invalid_youtube_link));
                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errMessage", "链接不是youtube链接");
                        resultParams.put("youtubeLink", youtubeLink);
                        resultParams.put("link_source", 0);
                        Analytics.getInstance().trackEvent("checkYouTubeLinkResult", resultParams);

                    }
                }

            }
        });

        // Clearing empties the input, which through the text watcher also hides the check and
        // clear buttons.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkInput.setText("");
                linkInput.clearFocus();
                errorText.setVisibility(View.GONE);
            }
        });
        // Gates the download in order: an ongoing download ignores the click, then the extension
        // must be allowed, then the duration must be at most 5 hours, and the user must be logged
        // in.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloading) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                if (videoInfo != null) {
                    params.put("youtubeDownloadUrl", videoInfo.getDownloadUrl());
                    params.put("videoWidth", videoInfo.getVideoWidth());
                    params.put("videoHeight", videoInfo.getVideoHeight());
                    params.put("videoDuration", videoInfo.getDuration());
                    params.put("videoName", videoInfo.getVideoName());
                }
                Analytics.getInstance().trackEvent("clickUploadYouTubeVideo", params);

                Map<String, Object> limitParams = new HashMap<>();
                if (!allowedExtensions.contains(videoInfo.getDownloadExt())) {
                    limitParams.put("exceptionType", "视频格式不支持本地保存");
                    limitParams.put("videoFormat", videoInfo.getDownloadExt());
                    limitParams.put("videoDuration", videoInfo.getDuration());
                    Analytics.getInstance().trackEvent("showVideoTypeNotSupportSaveDialog", limitParams);
                    showLimitDialog(1);
                } else if (videoInfo.getDuration() > (5 * 60 * 60)) {
                    limitParams.put("exceptionType", "视频时长超出限制");
                    limitParams.put("videoFormat", videoInfo.getDownloadExt());
                    limitParams.put("videoDuration", videoInfo.getDuration());
                    Analytics.getInstance().trackEvent("showVideoTypeNotSupportSaveDialog", limitParams);
                    showLimitDialog(2);
                } else if (UserSessionManager.getInstance().isLoggedIn()) {
                    // Starts the order-and-download chain at once for a logged-in user.
                    startDownloadIfAllowed();
                } else {
                    //登陆页面
                    RouteHelper.navigate("/module_login/LoginActivity");
                }
            }
        });

        // Dismisses the sheet while DownloadService keeps running, then reports progress and speed
        // so far. The download callbacks stay attached and still update the draft and the order.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventPoster.getInstance().postEvent(105);

                Map<String, Object> params = new HashMap<>();
                params.put("videoDuration", videoInfo.getDuration());
                params.put("download_progress", downloadProgress + "%");

                // Speed is bytes / 1024 / seconds since start. For example, 10485760 bytes after
                // 20 s gives 10240 / 20 = 512 KB/s.
                File file = new File(clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).getDownloadPath());
                if (file.isFile() && file.exists()) {
                    params.put("ixtero_file_size_byte", file.length());
                    lastProgressTime = System.currentTimeMillis();
                    double during = ((lastProgressTime - downloadStartTime) / 1000.0);
                    int downloadSpeed = (int) (file.length() / 1024.0 / during);
                    params.put("ixtero_file_download_speed_kbs", downloadSpeed);
                }
                // When the file does not yet exist, lastProgressTime keeps the time of the last
                // onProgress call, so the reported elapsed time ends there.
                params.put("ixtero_time_taken_ms", lastProgressTime - downloadStartTime);

                Analytics.getInstance().trackEvent("clickContinueInBackgroundBtn", params);

            }
        });


        // The keyboard is requested 200 ms later, after the dialog window exists, since
        // showSoftInput has no effect on a view without a window.
        linkInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod();

            }
        },200);
    }

    /**
     * Both outcomes lead to fetchVideoInfo: success passes the verification token, and cancel
     * retries without one.
     */
    private void showLoginDialog() {
        this.loginDialog = new WebAuthDialog(getContext());
        this.loginDialog.setListener(new WebAuthDialog.WebAuthListener() {
            @Override
            public void onSuccess(String verifyToken) {
                fetchVideoInfo(verifyToken);
            }

            @Override
            public void onCancel() {
                fetchVideoInfo(null);
            }
        });
        this.loginDialog.show();
    }

    /**
     * Builds the limit dialog on first use only, but sets its title on every call. Type 1 names
     * the unsupported extension, and type 2 names the 5-hour cap.
     */
    public final void showLimitDialog(int type) {
        if (null == limitDialog) {
            limitDialog = new ChoiceDialog(getContext(), R.style.CommonDialogStyle);
            limitDialog.setListener(new ChoiceDialog.ChoiceListener() {
                @Override
                public void onAboveClick() {
                    // The first button ("change link") clears the input and the preview so a new
                    // link can be entered. The second button keeps the input and only re-enables
                    // the buttons.
                    limitDialog.dismiss();
                    //信息重置
                    linkInput.setText("");
                    checkingCard.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.GONE);
                    checkButton.setEnabled(true);
                    clearButton.setEnabled(true);

                    linkInput.requestFocus();
                    // The keyboard is requested 50 ms after focus so the limit dialog's dismissal
                    // has finished first.
                    linkInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInputMethod();
                        }
                    }, 50);
                }

                @Override
                public void onBelowClick() {
                    limitDialog.dismiss();
                    checkButton.setEnabled(true);
                    clearButton.setEnabled(true);

                    linkInput.requestFocus();
                    linkInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInputMethod();
                        }
                    }, 50);
                }
            });
            limitDialog.setCancelable(false);
            limitDialog.setCanceledOnTouchOutside(false);
            limitDialog.setDescription("");
            limitDialog.setButtonTexts(getContext().getString(R.string.change_link), getContext().getString(R.string.cancel));
            limitDialog.setButtonColors(getContext().getColor(R.color.button_primary), getContext().getColor(R.color.button_secondary));
        }
        if (type == 1) {
            limitDialog.setTitle(getContext().getString(R.string.video_format_not_supported, videoInfo.getDownloadExt()));
        } else if (type == 2) {
            limitDialog.setTitle(getContext().getString(R.string.video_duration_exceeded, "5"));
        }

        limitDialog.show();
    }


    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(linkInput, InputMethodManager.SHOW_IMPLICIT);
    }


    // The clipboard text of the latest prompt; the listener below is built once and reads it.
    private String pendingClipboardText = "";

    /**
     * The first button (paste_clipboard_cancel) only refocuses the input. The second button
     * (paste_clipboard_confirm) inserts pendingClipboardText and puts the cursor at its end.
     */
    private void showPasteConfirmDialog(String clipboardContent) {
        pendingClipboardText = clipboardContent;
        if (pasteConfirmDialog == null) {
            pasteConfirmDialog = new ChoiceDialog(getContext(), R.style.CommonDialogStyle);
            pasteConfirmDialog.setListener(new ChoiceDialog.ChoiceListener() {
                @Override
                public void onAboveClick() {
                    pasteConfirmDialog.dismiss();
                    linkInput.requestFocus();
                    linkInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInputMethod();
                        }
                    }, 50);
                }

                @Override
                public void onBelowClick() {

                    linkInput.setText(pendingClipboardText);
                    linkInput.setSelection(linkInput.getText().length());
                    pasteConfirmDialog.dismiss();
                    linkInput.requestFocus();
                    linkInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInputMethod();
                        }
                    }, 50);
                }
            });
            pasteConfirmDialog.setCancelable(false);
            pasteConfirmDialog.setCanceledOnTouchOutside(false);
            pasteConfirmDialog.setTitle(getContext().getString(R.string.paste_clipboard_title));
            pasteConfirmDialog.setDescription(getContext().getString(R.string.paste_clipboard_message));
            pasteConfirmDialog.setButtonTexts(getContext().getString(R.string.paste_clipboard_cancel), getContext().getString(R.string.paste_clipboard_confirm));
        }
        pasteConfirmDialog.show();
    }

    /**
     * Compares the count of unfinished link imports with the configured concurrent limit. For
     * example, with a limit of 2 and two drafts still at state -1, the toast is shown and no order
     * is created.
     */
    private void startDownloadIfAllowed() {
        int downloadingCount = countDownloadingClips();
        if (downloadingCount >= ConfigParamsManager.getInstance().getConfigParams().getAppDownloadAsyncCnt()) {
            ToastHelper.getInstance().showText(getContext().getString(R.string.download_limit_reached));
            Analytics.getInstance().trackEvent("showDownloadVideoLimitToast");
            return;
        } else {

            createClipOrder();
        }
    }


    /**
     * Locks the input and download buttons and shows the progress card, then picks the target
     * file. The draft is updated before DownloadService is asked to fetch the file, so the draft
     * names its file path before any callback arrives.
     */
    public final void startDownload() {

        downloading = true;
        downloadCard.setVisibility(View.VISIBLE);
        progressText.setText(getContext().getString(R.string.downloading_progress) + "0%");
        checkButton.setEnabled(false);
        clearButton.setEnabled(false);
        downloadButton.setEnabled(false);

        downloadStartTime = System.currentTimeMillis();
        //保存到系统相册DCIM文件夹
        File externalStorageDir = Environment.getExternalStorageDirectory();
        // Files go to DCIM/ixtero on external storage. The directory is created when missing, and
        // startDownload stops if creation fails.
        File targetDir = new File(externalStorageDir, "DCIM/ixtero");

        //确保目录存在
        if (!targetDir.exists()) {
            // If the folder cannot be created, the lock is undone, the draft's first item is
            // marked -2 and event 6 is posted, and no download starts.
            boolean created = targetDir.mkdirs();
            if (!created) {
                downloading = false;
                downloadCard.setVisibility(View.GONE);
                checkButton.setEnabled(true);
                clearButton.setEnabled(true);
                downloadButton.setEnabled(true);
                if (clipEditInfo != null && !TextUtils.isEmpty(draftKey)) {
                    clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-2);
                    FileContentCache.getInstance().writeIfChanged(draftKey, new Gson().toJson(clipEditInfo));
                }
                ToastHelper.getInstance().showText(getContext().getString(R.string.download_failed));
                EventPoster.getInstance().postEvent(6);
                return;
            }
        }
        //生成文件名
        fileName = "youtube_video_" + extractTrailingSegment(videoInfo.getSourceVideoUrl(), "?si=") + "." + videoInfo.getDownloadExt();
        File targetFile = new File(targetDir, fileName);
        LogUtils.logVerbose(TAG,"开始下载视频 fileName = " + targetFile.getAbsolutePath());
        downloadPath = targetFile.getAbsolutePath();
        LogUtils.logVerbose(TAG,"start download from service");


        clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setDownloadPath(targetFile.getAbsolutePath());
        String json = new Gson().toJson(clipEditInfo);
        //写入json到草稿箱
        FileContentCache.getInstance().writeIfChanged(draftKey, json);

        // Callbacks update the UI and the draft as the service reports progress. The last argument
        // ties the download to the draft's order id.
        DownloadService.download(videoInfo.getDownloadUrl(), targetFile.getAbsolutePath(), new DownloadCallback() {

            @Override
            public void onStart(String path) {
                DownloadCallback.super.onStart(path);
                // The service may report a different path from the one requested, so the draft is
                // rewritten with the path it actually uses.
                downloadPath = path;
                if (clipEditInfo != null && !TextUtils.isEmpty(draftKey)) {
                    clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setDownloadPath(downloadPath);
                    String json = new Gson().toJson(clipEditInfo);
                    //写入json到草稿箱
                    FileContentCache.getInstance().writeIfChanged(draftKey, json);
                    LogUtils.logVerbose(TAG, "更新下载路径:" + downloadPath);
                }
                LogUtils.logVerbose(TAG, "开始下载视频");
            }

            @Override
            public void onProgress(int progress) {
                DownloadCallback.super.onProgress(progress);
                LogUtils.logVerbose(TAG,"download from service progress = " + progress);
                // Each update replaces the progress text and stores the time and percentage that
                // the background button and the slow-download handler read.
                progressText.setText(getContext().getString(R.string.downloading_progress) + progress + "%");
                lastProgressTime = System.currentTimeMillis();
                downloadProgress = progress;
            }


            @Override
            public void onComplete(String localPath) {
                DownloadCallback.super.onComplete(localPath);
                hideKeyboard();
                downloading = false;
                downloadFinishTime = System.currentTimeMillis();
                LogUtils.logVerbose(TAG,"download from service finish. path = " + localPath);

                File localFile = new File(localPath);
                // If the reported file does not exist, the callback stops here, before any
                // analytics, draft update or navigation.
                if(!localFile.exists()) return;
                int  width = 0;
                int  height = 0;
                Uri fileUri = Uri.fromFile(new File(localPath));
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getContext(), fileUri);
                // The real width and height are read from the downloaded file and later replace
                // the server values in the draft.
                // A size the decoder does not report stays 0 and keeps the server values.
                String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // A missing metadata value gives 0, which the later width > 0 && height > 0 check
                // treats as unknown.
                width = widthText != null ? Integer.parseInt(widthText) : 0;
                height = heightText != null ? Integer.parseInt(heightText) : 0;
                try {
                    retriever.release();
                }catch (Exception e){}


                Map<String, Object> params = new HashMap<>();
                params.put("zmState", 0);

                if (videoInfo != null) {
                    params.put("youtubeLink", youtubeLink);
                    params.put("videoWidth", width);
                    params.put("videoHeight", height);
                    params.put("videoDownloadUrl", videoInfo.getDownloadUrl());
                    params.put("videoName", videoInfo.getVideoName());
                    params.put("videoDuration", videoInfo.getDuration());
                    if (clipEditInfo != null) {
                        params.put("download_state", clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).isDiscontinue() ? 1 : 0);
                    } else {
                        params.put("download_state", 0);
                    }
                    File file = new File(localPath);
                    params.put("ixtero_file_size_byte", file.length());
                    downloadFinishTime = System.currentTimeMillis();
                    params.put("ixtero_time_taken_ms", downloadFinishTime - downloadStartTime);
                    // Same formula as the background button, over the full download: size in KB
                    // divided by elapsed seconds.
                    double during = ((downloadFinishTime - downloadStartTime) / 1000.0);
                    int downloadSpeed = (int) (file.length() / 1024.0 / during);
                    params.put("ixtero_file_download_speed_kbs", downloadSpeed);
                }
                Analytics.getInstance().trackEvent("completeDownloadVideo", params);
                // 下载成功，隐藏进度view
                downloadCard.setVisibility(View.GONE);
                checkButton.setEnabled(true);
                clearButton.setEnabled(true);
                downloadButton.setEnabled(true);

                // 通知系统相册更新
                MediaScanner.scanFile(localPath, "video/" + videoInfo.getDownloadExt());


                //保存视频信息到草稿箱
                if (clipEditInfo != null && !TextUtils.isEmpty(draftKey)) {
                    // The finished item gets its local file and state 0, which also removes it
                    // from countDownloadingClips.
                    clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setFilePath(localPath);
                    clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(0);
                    if (width > 0 && height > 0) {
                        clipEditInfo.setWidth(width);
                        clipEditInfo.setHeight(height);
                    }
                    String json = new Gson().toJson(clipEditInfo);
                    //写入json到草稿箱
                    FileContentCache.getInstance().writeIfChanged(draftKey, json);
                }
                Map<String, Object> eParams = new HashMap<>();
                eParams.put("edit_id", clipEditInfo.getId());
                eParams.put("reco_from_type", 0);
                // Opens the editor on the order id, which is also the draft's id, then dismisses
                // the sheet if it is still visible. The dismiss is wrapped so a detached window
                // does not stop event 6 from being posted.
                RouteHelper.navigateWithObjectParams("/module_edit/EditActivity", eParams);
                try {
                    if (isShowing()){
                        dismiss();
                    }
                }catch (Exception e){}
                EventPoster.getInstance().postEvent(6);
            }

            @Override
            public void onError(String errorInfo) {
                DownloadCallback.super.onError(errorInfo);
                hideKeyboard();
                if (clipEditInfo != null) {
                    // The failure toast is shown only while the order row still exists in the
                    // database.
                    List<CaptionOrder> captionOrders = AppDatabase.getInstance().orderDao().findById(clipEditInfo.getId());
                    if(captionOrders!=null && captionOrders.size()>0){
                        ToastHelper.getInstance().showText(getContext().getString(R.string.download_failed));
                    }
                }
                Map<String, Object> params = new HashMap<>();
                params.put("zmState", 1);
                params.put("errorCode", -1);
                params.put("message", errorInfo);
                if (videoInfo != null) {
                    params.put("youtubeLink", youtubeLink);
                    params.put("videoWidth", videoInfo.getVideoWidth());
                    params.put("videoHeight", videoInfo.getVideoHeight());
                    params.put("videoDownloadUrl", videoInfo.getDownloadUrl());
                    params.put("videoName", videoInfo.getVideoName());
                    params.put("videoDuration", videoInfo.getDuration());
                    if (clipEditInfo != null) {
                        params.put("download_state", clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).isDiscontinue() ? 1 : 0);
                    } else {
                        params.put("download_state", 0);
                    }
                    // downloadPath is the last path from startDownload or onStart, so the reported
                    // size is whatever was written before the failure.
                    File file = new File(downloadPath);
                    params.put("ixtero_file_size_byte", file.length());
                    downloadFinishTime = System.currentTimeMillis();
                    params.put("ixtero_time_taken_ms", downloadFinishTime - downloadStartTime);
                    double during = ((downloadFinishTime - downloadStartTime) / 1000.0);
                    int downloadSpeed = (int) (file.length() / 1024.0 / during);
                    params.put("ixtero_file_download_speed_kbs", downloadSpeed);
                }
                Analytics.getInstance().trackEvent("completeDownloadVideo", params);

                LogUtils.logVerbose(TAG,"下载失败 errorInfo = " + errorInfo);
                // 下载失败 隐藏进度view
                downloadCard.setVisibility(View.GONE);
                checkButton.setEnabled(true);
                clearButton.setEnabled(true);
                downloadButton.setEnabled(true);
                downloading = false;
                if (clipEditInfo != null && !TextUtils.isEmpty(draftKey)) {
                    // The draft item is marked -2. The order row is deleted only while the sheet
                    // is still showing; after the background button, the row stays alongside the
                    // failed draft.
                    clipEditInfo.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-2);
                    String json = new Gson().toJson(clipEditInfo);
                    //写入json到草稿箱
                    FileContentCache.getInstance().writeIfChanged(draftKey, json);

                    //删除订单记录
                    if (isShowing()) {
                        CaptionOrder captionOrder = new CaptionOrder();
                        captionOrder.id = clipEditInfo.getId();
                        AppDatabase.getInstance().orderDao().delete(captionOrder);
                    }
                }
                EventPoster.getInstance().postEvent(6);
            }
        },true,true,clipEditInfo.getId());
        // The service is started after the download is queued, and the slow-tip message is
        // scheduled from the configured seconds. For example, 30 becomes a 30000 ms delay.
        DownloadService.start(AppContextHolder.getContext());
        // 下载超时后显示进度提示
        progressHandler.sendEmptyMessageDelayed(0, ConfigParamsManager.getInstance().getConfigParams().getAppDownloadOvertimeFoldDuration()*1000);
    }

    /**
     * Returns the text after the first occurrence of identifier, or the last 10 characters when
     * identifier is absent. For example, "abcdefghijklmno" without the marker gives "fghijklmno",
     * and a shorter input is returned whole.
     */
    public String extractTrailingSegment(String input, String identifier) {

        int startIndex = input.indexOf(identifier);

        // 找不到标识符时，返回末尾最多10个字符
        if (startIndex == -1) {
            return input.length() > 10 ? input.substring(input.length() - 10) : input;
        }

        // 计算截取开始位置（跳过标识符）
        int segmentStart = startIndex + identifier.length();

        // 截取并返回尾随字符串
        return input.substring(segmentStart);
    }



    public String extractYoutubeLink(String link) {
        // 正则表达式用于匹配YouTube分享链接
        String youtubeRegex = "(?:http(?:s)?:\\/\\/)?(?:www\\.)?(?:youtu\\.be\\/|youtube\\.com\\/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user|shorts)\\/))([^\\?&\"'<> #]+)";

        // The pattern is compiled on each call. find() lets the link sit inside other text, and
        // the first match wins.
        Pattern pattern = Pattern.compile(youtubeRegex);
        Matcher matcher = pattern.matcher(link);

        // 如果找到匹配的链接，则返回
        if (matcher.find()) {
            return matcher.group();
        }

        // 如果没有找到匹配的链接，则返回null
        return null;
    }


    public String extractLiveLink(String link) {
        // 正则表达式用于匹配YouTube直播链接
        String youtubeRegex = "(?:http(?:s)?:\\/\\/)?(?:www\\.)?(?:youtu\\.be\\/|youtube\\.com\\/(?:(?:live)?\\/))([^\\?&\"'<> #]+)";

        Pattern pattern = Pattern.compile(youtubeRegex);
        Matcher matcher = pattern.matcher(link);

        // 如果找到匹配的链接，则返回
        if (matcher.find()) {
            return matcher.group();
        }

        // 如果没有找到匹配的链接，则返回null
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in the constructor, so after detaching the dialog no longer
        // receives login events.
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        //登录
        if (event.getType() == 1 && UserSessionManager.getInstance().isLoggedIn()) {
            startDownloadIfAllowed();
        }
    }

    /**
     * Enters the checking state: shows the spinner card, hides the download button, clears both
     * images of the previous preview, and disables the check and clear buttons until the check
     * ends.
     */
    public final void showCheckingState() {
        LogUtils.logVerbose(TAG, "YouTube链接本地校验成功");
        checkingCard.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
        thumbnailView.setImageDrawable(null);
        previewImage.setImageDrawable(null);
        checkButton.setEnabled(false);
        clearButton.setEnabled(false);
    }

    /**
     * Receives the caller's draft list; countDownloadingClips reads this list when the next
     * download is checked against the limit.
     */
    public void setClipList(List<ClipEditInfo> clipList) {
        this.clipList = clipList;
    }


}

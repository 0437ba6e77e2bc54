/*
 * A full-width dialog at the bottom of the screen takes a pasted or typed TikTok link, checks it
 * locally with regular expressions, asks the server for the video's details and shows a blurred
 * thumbnail preview. After login and a download-quota check, it brings the video onto the device
 * and opens it in the editor. The download runs in two phases: the server first fetches the video
 * under a key that pollDownloadState re-checks through the handler, then downloadVideoFile pulls
 * the server copy into local storage; the progress text maps the first phase to 0–50% and the
 * second to 50–100%. Alongside, createClipProject stores a local project row and writes its JSON
 * to projectKey, which a successful download patches with the local file path. Fields such as
 * downloading, clipInfo, videoInfo, startTime and localFilePath are shared across these
 * asynchronous callbacks, so each step relies on values set by the step before it.
 */
package ai.ixtero.caption.comm.dialog;

import app.caption.db.CaptionOrder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.response.OutstationVideoInfoResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.TiktokDownloadInfo;
import ai.ixtero.caption.comm.utils.MediaFilePaths;

import analytics.Analytics;
import app.api.ResultCallback;
import app.AppContextHolder;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.m3u8.DownloadListener;
import app.events.EventPoster;
import media.MediaScanner;
import app.caption.api.CaptionApiRepository;
import cn.norvofen.caption.R;
import route.RouteHelper;

import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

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

import com.bumptech.glide.Glide;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Holds the views, listeners and download state for one link import; every listener is an inner
 * class that reads and writes these public fields directly, so they act as the shared state of the
 * whole flow.
 */
@SuppressLint("SetTextI18n")
public class TiktokLinkDialog extends BaseNameDialog {

    public ImageView backButton;
    public TextView titleText;

    public EditText linkInput;

    public ImageView checkButton;
    public ImageView clearButton;
    public TextView errorText;
    public CardView previewCard;
    public View rootView;

    public ImageView blurBackground;
    public ImageView playIcon;
    public ImageView thumbnailView;

    public ProgressBar loadingBar;
    public TextView uploadButton;

    /**
     * All server calls in the dialog go through this one repository, created in the constructor.
     */
    public CaptionApiRepository apiClient;
    public ClipboardManager clipboardManager;
    /**
     * Set by requestDownloadKey and cleared when any download path ends or fails; the upload
     * button ignores clicks while it is set, and the handler's background tip appears only while
     * it is set.
     */
    public boolean downloading = false;
    public String videoUrl;

    /**
     * Destination of the local download, assigned before the transfer starts; the download failure
     * handler and the continue button read the size of whatever has been written there.
     */
    public String localFilePath = "";

    public TextView progressText;
    public CardView progressCard;
    /**
     * Last progress-card height seen by the layout listener; it starts at 0, so the first non-zero
     * height triggers positioning.
     */
    public int layoutHeight = 0;
    public WebViewDialog tokenDialog;
    public ColoredTwoButtonDialog pasteDialog;
    public TitledTwoButtonDialog vipDialog;

    /**
     * Trimmed input text captured when server verification succeeds; it becomes the clip's
     * resource link and is logged, while tiktokLink holds the regex-extracted link that is
     * actually sent to the server.
     */
    public String inputText = "";
    public String tiktokLink = "";

    /**
     * Time of the last poll response, overwritten by the continue button when the local file
     * exists; the continue button reports time taken up to this value.
     */
    public long lastUpdateTime;
    /**
     * Set when the local download ends, in success or failure, for the time-taken and speed
     * analytics.
     */
    public long completeTime;

    public static final String PLATFORM_NAME = "TikTok";

    /**
     * Key returned by getTiktokDownloadKey; pollDownloadState polls with it and buildClipEditInfo
     * stores it in the remote-video clip item.
     */
    public String downloadKey;

    public OutstationVideoInfoResponse videoInfo;
    public ClipEditInfo clipInfo;
    /**
     * Path of the project JSON from MediaFilePaths.videoWorksJsonPath; createClipProject sets it
     * before buildClipEditInfo writes to it, and the download success handler rewrites the same
     * path.
     */
    public String projectKey;

    /**
     * Existing projects supplied through setClipInfoList; countPendingDownloads counts within it
     * and treats null or empty as zero.
     */
    public List<ClipEditInfo> clipInfoList;
    public static final String LOG_TAG = "y0";
    /**
     * Last progress shown on the combined 0–100 scale; reported when the user chooses to continue
     * in the background.
     */
    public int downloadProgress = 0;

    /**
     * Set when the download key arrives; every time-taken and speed figure in the analytics is
     * measured from it.
     */
    public long startTime;
    public TextView tipText;
    public TextView continueButton;
    public View tipContainer;
    public TextView durationText;
    public TextView videoNameText;
    public String fileName;

    public TiktokLinkDialog(@NonNull Context context) {
        this(context, 0);
    }

    public TiktokLinkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        EventPoster.getInstance().register(this);

        initViews(context);

        apiClient = new CaptionApiRepository();

        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dialog spans the full width at the bottom.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        bindListeners();
        // Centres the progress card vertically over the preview card whenever the card's height
        // changes: with the preview at y=100 and height 400 and a progress height of 100,
        // translationY is 100 + (400 − 100) / 2 = 250. The height difference is halved with
        // integer division, and caching the height in layoutHeight keeps later layout passes from
        // moving the card again.
        progressCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                if (layoutHeight != progressCard.getHeight()) {
                    progressCard.setTranslationY(previewCard.getY() + (previewCard.getHeight() - progressCard.getHeight()) / 2);
                    layoutHeight = progressCard.getHeight();
                }
            }
        });

        // Each time the dialog is shown, any non-empty clipboard text is offered for pasting; no
        // check that it is a link happens at this point.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                String clipboardText = readClipboardText();
                if (clipboardText != null) {
                    showPasteDialog(clipboardText);
                }
            }
        });
    }

    /**
     * The prompt is built and shown only while pasteDialog is null, so it appears at most once per
     * dialog instance. It cannot be closed by back press or an outside touch, so the user must
     * pick a button; the pasted value is the clipboard text read when the dialog was shown.
     */
    public final void showPasteDialog(String clipboardText) {
        if (pasteDialog == null) {
            pasteDialog = new ColoredTwoButtonDialog(getContext(), R.style.common_dialog);
            pasteDialog.setListener(new ColoredTwoButtonDialog.ColoredButtonListener() {
                @Override
                public void onLeftClick() {
                    pasteDialog.dismiss();
                    linkInput.requestFocus();
                    showSoftInput();
                }

                @Override
                public void onRightClick() {
                    // The caret is moved to the end of the pasted text, and the keyboard request
                    // is posted 50 ms later so it runs after the prompt's dismissal and the focus
                    // request.
                    linkInput.setText(clipboardText);
                    linkInput.setSelection(linkInput.getText().length());
                    pasteDialog.dismiss();
                    linkInput.requestFocus();
                    linkInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftInput();
                        }
                    }, 50);
                }
            });
            pasteDialog.setCancelable(false);
            pasteDialog.setCanceledOnTouchOutside(false);
            pasteDialog.setTitleText(getContext().getString(R.string.paste_link_title));
            pasteDialog.setDescribe(getContext().getString(R.string.paste_link_message));
            pasteDialog.setButtonTexts(getContext().getString(R.string.paste_link_cancel),
                    getContext().getString(R.string.paste_link_confirm));
            pasteDialog.show();
        }
    }

    /**
     * A new WebViewDialog is created on every call, and both outcomes continue to
     * verifyTiktokLink: with the token on success and with null on failure, so verification goes
     * ahead even without a token.
     */
    public final void showTokenDialog() {
        tokenDialog = new WebViewDialog(getContext());
        tokenDialog.setListener(new WebViewDialog.WebViewListener() {
            @Override
            public void onSuccess(String token) {
                verifyTiktokLink(token);
            }

            @Override
            public void onFailure() {
                verifyTiktokLink(null);
            }
        });

        tokenDialog.show();
    }

    public final void showSoftInput() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(linkInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the preview, prefixes the message with "* ", and re-enables the check and clear
     * buttons that showLocalVerifySuccess disabled.
     */
    public final void showError(String error) {
        previewCard.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText("* " + error);

        checkButton.setEnabled(true);
        clearButton.setEnabled(true);
    }

    /**
     * Puts the preview into its loading state: the spinner is shown, upload is hidden and old
     * images are cleared. Check and clear stay disabled until the thumbnail load or showError
     * enables them again.
     */
    public final void showLocalVerifySuccess() {
        LogUtils.d(LOG_TAG, "本地校验成功");
        previewCard.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.GONE);
        blurBackground.setImageDrawable(null);
        thumbnailView.setImageDrawable(null);

        checkButton.setEnabled(false);
        clearButton.setEnabled(false);
    }

    /**
     * Runs RenderScript's intrinsic Gaussian blur from the input bitmap into an output bitmap of
     * the same size. ScriptIntrinsicBlur accepts radii above 0 and up to 25, so the caller's 25f
     * is its strongest setting. The RenderScript context is destroyed only after copyTo has
     * written the result back.
     */
    public final Bitmap blurBitmap(Bitmap bitmap, float radius) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);
        RenderScript rs = RenderScript.create(getContext());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
        blurScript.setRadius(radius);
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);
        tmpOut.copyTo(outBitmap);
        rs.destroy();
        return outBitmap;
    }

    /**
     * Gets a server order id, inserts a local CaptionOrder row for the current user, and uses the
     * row id returned by insert as both project.id and the ClipEditInfo id. A null projectKey or a
     * failed build shows a toast. Success posts event type 6, the same type posted after a project
     * is deleted and after a download finishes.
     */
    public final void createClipProject() {
        apiClient.createClipOrder(new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long orderId) {
                CaptionOrder project = new CaptionOrder();
                project.userId = UserSessionManager.getInstance().getUserId();
                project.serverId = orderId;
                long downloadId = AppDatabase.getInstance().getHistoryDao().insert(project);
                LogUtils.d("新加的", String.valueOf(downloadId));
                project.id = downloadId;
                // projectKey must be assigned before buildClipEditInfo runs, since that method
                // writes the JSON to this path and returns false when it is empty.
                projectKey = MediaFilePaths.videoWorksJsonPath(project);
                if (projectKey == null || !buildClipEditInfo(downloadId)) {
                    ToastUtils.getInstance().show(getContext().getString(R.string.create_project_failed));
                } else {
                    LogUtils.d(LOG_TAG, "创建剪辑订单成功");
                    EventPoster.getInstance().postEvent(6);
                }
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastUtils.getInstance().show(getContext().getString(R.string.create_project_failed));
            }
        });
    }

    /**
     * Builds a single-track project whose first item stands for the remote video, which is not
     * downloaded yet; for users who are not pro, a local tail clip follows it. Returns true only
     * when projectKey is non-empty and the JSON has been handed to FileContentCache.
     */
    public final boolean buildClipEditInfo(long downloadId) {
        clipInfo = new ClipEditInfo();
        clipInfo.setVersion(1);
        clipInfo.setId(downloadId);
        clipInfo.setCreateTime(System.currentTimeMillis());
        ClipInfo firstClipInfo = new ClipInfo();
        firstClipInfo.setVoice(1);
        ArrayList<ClipItemInfo> clipItemInfoList = new ArrayList<>();

        clipInfo.setWidth(videoInfo.getVideoWidth());
        clipInfo.setHeight(videoInfo.getVideoHeight());
        // The server duration is multiplied by 1000 to match the millisecond duration read from
        // the tail file: a server value of 15 becomes 15000, and with a 3000 ms tail the total set
        // below is 18000.
        long videoDuration = videoInfo.getDuration() * 1000L;

        ClipItemInfo outstationClip = new ClipItemInfo();
        outstationClip.setDuration(videoInfo.getDuration() * 1000L);
        outstationClip.setThumbPath(videoInfo.getThumbnailUrl());
        outstationClip.setClipStartTime(0);
        outstationClip.setClipEndTime(videoInfo.getDuration() * 1000L);
        outstationClip.setClipDuration(videoInfo.getDuration() * 1000L);
        outstationClip.setBtInClip(0);
        outstationClip.setBtInFile(0);
        // Source 2 with video state -1 is the pair countPendingDownloads counts; the download
        // success handler sets the state to 0, so the saved item stops matching.
        outstationClip.setResourceSource(2);
        // The link stored here is inputText, the whole trimmed input captured at verification,
        // which can hold more than the extracted link.
        outstationClip.setResourceLink(inputText);
        outstationClip.setVideoState(-1);
        outstationClip.setDownloadKey(downloadKey);
        clipItemInfoList.add(outstationClip);
        // For users who are not pro, the tail video's length is read from its file metadata and
        // appended as a second item built by createClipItem, and the total duration grows by that
        // length.
        if (!ProUserManager.getInstance().isPro()) {
            String sobTemplateVideoPath = LanguageResources.getTailVideoPath();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(sobTemplateVideoPath);
            //时长
            long localVideDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                // Errors from release are ignored because the duration has already been read.
                retriever.release();
            } catch (Exception e) {
                //IGNORE
            }

            clipItemInfoList.add(createClipItem(sobTemplateVideoPath, localVideDuration));
            videoDuration += localVideDuration;
        }

        firstClipInfo.setTracks(clipItemInfoList);
        firstClipInfo.setDuration(videoDuration);

        ClipItemWrapInfo video = new ClipItemWrapInfo();
        List<ClipInfo> tracks = new ArrayList<>();
        tracks.add(firstClipInfo);
        video.setTracks(tracks);
        clipInfo.setVideo(video);
        clipInfo.setProjectName(sanitizeFileName(videoInfo.getVideoName()));
        clipInfo.setDuration(videoDuration);
        if (videoDuration < 180000L) {
            clipInfo.setTimeScale(2000);
        } else {
            clipInfo.setTimeScale(2000);
        }
        // Written through writeIfChanged; the download success handler later rewrites the same key
        // with the patched project.
        String jsonString = new Gson().toJson(clipInfo);
        if (!TextUtils.isEmpty(projectKey) && jsonString != null) {
            FileContentCache.getInstance().writeIfChanged(projectKey, jsonString);
            return true;
        }
        return false;
    }

    /**
     * Describes a local file used in full: the clip runs from 0 to its whole duration with no
     * offsets into clip or file.
     */
    public final ClipItemInfo createClipItem(String localVideoPath, long localVideDuration) {
        ClipItemInfo clipItem = new ClipItemInfo();
        clipItem.setFilePath(localVideoPath);
        clipItem.setDuration(localVideDuration);
        clipItem.setClipStartTime(0);
        clipItem.setClipEndTime(localVideDuration);
        clipItem.setClipDuration(localVideDuration);
        clipItem.setBtInClip(0);
        clipItem.setBtInFile(0);
        clipItem.setRoleInTheme(2);
        return clipItem;
    }

    /**
     * Deletes the local row by id alone, using a CaptionOrder that carries only the id taken from
     * clipInfo. Event 6 is posted even when no project was built.
     */
    private void deletePendingProject() {
        if (clipInfo != null) {
            CaptionOrder project = new CaptionOrder();
            project.id = clipInfo.getId();
            AppDatabase.getInstance().getHistoryDao().delete(project);
        }
        EventPoster.getInstance().postEvent(6);
    }

    /**
     * Second download phase: pulls the server's copy from downloadUrl into a new local file. On
     * success it links that file into the project and, if the dialog is still open, opens the
     * editor.
     */
    public final void downloadVideoFile(String downloadUrl) {
        // The file goes under the external storage DCIM/ixtero folder. If the folder can't be made,
        // nothing is downloaded: the user is told and the pending project is removed.
        File dcimDir = new File(Environment.getExternalStorageDirectory(), "DCIM/ixtero");
        if (!dcimDir.exists()) {
            if (!dcimDir.mkdirs()) {
                ToastUtils.getInstance().show(getContext().getString(R.string.download_failed));
                progressCard.setVisibility(View.GONE);
                downloading = false;
                deletePendingProject();
                return;
            }
        }

        // 生成文件名
        fileName = "tiktok_video_" + System.currentTimeMillis() + ".mp4";

        // 创建输出文件
        File outputFile = new File(dcimDir, fileName);

        LogUtils.d(LOG_TAG, "开始下载视频 fileName = " + outputFile.getAbsolutePath());
        // Assigned before the transfer starts, so the failure handler and the continue button can
        // measure whatever part of the file exists.
        localFilePath = outputFile.getAbsolutePath();

        LogUtils.d(LOG_TAG, "start download from service");
        // The job is handed to DownloadService with this listener, and only then is the service
        // started with the application context.
        DownloadService.download(downloadUrl,
                outputFile.getAbsolutePath(),
                new DownloadListener() {
                    @Override
                    public void onDownloadPath(String path) {
                        DownloadListener.super.onDownloadPath(path);
                        LogUtils.d(LOG_TAG, "开始下载视频");
                    }

                    @Override
                    public void onFailure(String errorInfo) {

                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("zmState", 1);
                        eventParams.put("errorCode", -1);
                        eventParams.put("message", errorInfo);

                        if (videoInfo != null) {
                            eventParams.put("tiktokLink", inputText);
                            eventParams.put("videoWidth", videoInfo.getVideoWidth());
                            eventParams.put("videoHeight", videoInfo.getVideoHeight());
                            eventParams.put("videoDownloadUrl", downloadUrl);
                            eventParams.put("videoName", videoInfo.getVideoName());
                            eventParams.put("videoDuration", videoInfo.getDuration());
                            eventParams.put("download_state", 0);
                            File videoFile = new File(localFilePath);
                            eventParams.put("ixtero_file_size_byte", videoFile.length());
                            completeTime = System.currentTimeMillis();
                            eventParams.put("ixtero_time_taken_ms", completeTime - startTime);
                            // Speed is in KB per second: 10485760 bytes over 20 s gives 10485760 /
                            // 1024 / 20 = 512.
                            double time = (completeTime - startTime) / 1000.0;
                            int speed = (int) (videoFile.length() / 1024.0 / time);
                            eventParams.put("ixtero_file_download_speed_kbs", speed);
                        }

                        Analytics.getInstance().logEventWithParams("completeDownloadVideo", eventParams);
                        LogUtils.d(LOG_TAG, "下载失败 errorInfo = " + errorInfo);
                        DownloadListener.super.onFailure(errorInfo);
                        progressCard.setVisibility(View.GONE);
                        downloading = false;
                        deletePendingProject();
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogUtils.d(LOG_TAG, "download from service progress = " + progress);

                        LogUtils.d(LOG_TAG, "下载进度 progress" + progress);
                        DownloadListener.super.onProgress(progress);
                        // Local progress fills the upper half of the bar: a progress of 40 shows
                        // 40 / 2 + 50 = 70%, and 100 shows 100%; integer division drops halves, so
                        // 41 also shows 70%.
                        progressText.setText(getContext().getString(R.string.downloading_progress) + ((progress / 2) + 50) + "%");

                        downloadProgress = (progress / 2) + 50;

                    }

                    @Override
                    public void onSuccess(String path) {
                        // Cleared at once so the handler's 10-second tip no longer appears once
                        // the file is local.
                        downloading = false;
                        LogUtils.d(LOG_TAG, "下载完成 path = " + path);
                        LogUtils.d(LOG_TAG, "download from service finish");
                        hideSoftInput();

                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("zmState", 0);
                        if (videoInfo != null) {
                            eventParams.put("tiktokLink", inputText);
                            eventParams.put("videoWidth", videoInfo.getVideoWidth());
                            eventParams.put("videoHeight", videoInfo.getVideoHeight());
                            eventParams.put("videoDownloadUrl", downloadUrl);
                            eventParams.put("videoName", videoInfo.getVideoName());
                            eventParams.put("videoDuration", videoInfo.getDuration());
                            eventParams.put("download_state", 0);
                            File videoFile = new File(path);
                            eventParams.put("ixtero_file_size_byte", videoFile.length());
                            completeTime = System.currentTimeMillis();
                            eventParams.put("ixtero_time_taken_ms", completeTime - startTime);
                            double time = (completeTime - startTime) / 1000.0; // 将毫秒转换为秒
                            int speed = (int) (videoFile.length() / 1024.0 / time); // 字节转换为千字节
                            eventParams.put("ixtero_file_download_speed_kbs", speed);
                        }
                        Analytics.getInstance().logEventWithParams("completeDownloadVideo", eventParams);
                        progressCard.setVisibility(View.GONE);

                        MediaScanner.scanFile(path, "video/mp4");

                        // Patches the first item of the first track, the remote-video item made in
                        // buildClipEditInfo, with the local path and state 0, then rewrites the
                        // project JSON so the saved item no longer carries the -1 state.
                        if (clipInfo != null && !TextUtils.isEmpty(projectKey)) {
                            clipInfo.getVideo().getTracks().get(0).getTracks().get(0).setFilePath(path);
                            clipInfo.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(0);
                            clipInfo.setResourceState(0);

                            String jsonString = new Gson().toJson(clipInfo);
                            FileContentCache.getInstance().writeIfChanged(projectKey, jsonString);
                        }

                        // The editor opens only while the dialog is still showing; after the
                        // continue button has dismissed it, the file and project are updated
                        // without opening anything. If createClipProject has not produced clipInfo
                        // by now, the user is told the project could not be opened.
                        if (isShowing()) {
                            if (clipInfo == null) {
                                ToastUtils.getInstance().show(
                                        getContext().getString(R.string.open_project_failed));
                                dismiss();
                                return;
                            } else {
                                Map<String, Object> data = new HashMap<>();
                                data.put("edit_id", clipInfo.getId());
                                data.put("reco_from_type", 0);
                                RouteHelper.navigateWithObjectParams("/module_edit/EditActivity", data);
                                dismiss();
                            }
                        }
                        // Posted on every successful download, including when the dialog was
                        // already dismissed.
                        EventPoster.getInstance().postEvent(6);

                    }
                },
                true);
        DownloadService.startDownloadService(AppContextHolder.getContext());
    }

    /**
     * First download phase: asks the server for a key for tiktokLink. With a non-empty key it
     * records startTime, schedules the background tip for 10 seconds later, and starts
     * createClipProject and pollDownloadState together. Both run asynchronously, so the project
     * may or may not exist when the download ends. An empty key or a message callback hides
     * progress and clears downloading.
     */
    public final void requestDownloadKey() {
        downloading = true;
        progressCard.setVisibility(View.VISIBLE);
        progressText.setText(getContext().getString(R.string.download_preparing) + "0%");
        apiClient.getTiktokDownloadKey(tiktokLink, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) throws JSONException {
                LogUtils.d(LOG_TAG, "downloadKey = " + s);
                if (!TextUtils.isEmpty(s)) {
                    downloadKey = s;
                    startTime = System.currentTimeMillis();
                    handler.sendEmptyMessageDelayed(1, 10000);
                    createClipProject();
                    pollDownloadState();
                } else {
                    progressCard.setVisibility(View.GONE);
                    ToastUtils.getInstance().show(getContext().getString(R.string.load_failed));
                    downloading = false;
                }
            }

            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                LogUtils.d(LOG_TAG, "download to service failed  msg = " + msg);
                progressCard.setVisibility(View.GONE);
                ToastUtils.getInstance().show(getContext().getString(R.string.load_failed));
                downloading = false;
            }
        });
    }

    // 0：继续轮询服务端下载状态；1：下载较久时显示后台继续的提示
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pollDownloadState();
                    break;
                // The tip, its container and the continue button appear at most once, and only
                // while the dialog is up and a download is still running; the continue button then
                // lets the user dismiss the dialog.
                case 1:
                    if (isShowing() && downloading && tipText.getVisibility()
                            != View.VISIBLE) {
                        tipText.setVisibility(View.VISIBLE);
                        tipContainer.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * 读取剪贴板中的文本内容
     *
     * @return 剪贴板中的文本内容，如果剪贴板为空或不包含文本则返回null
     */
    public final String readClipboardText() {
        // Returns null both when there is no primary clip and when its text is empty, so callers
        // need only a null check.
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            CharSequence text = clipboardManager.getText();
            if (!TextUtils.isEmpty(text)) {
                return text.toString();
            }
        }
        return null;
    }

    /**
     * Matches the register call in the constructor; once the window is detached, onEvent no longer
     * receives events.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    /**
     * Acts only on type 1 while logged in. If pro info has not been loaded, it is requested first
     * and checkDownloadQuota runs in the success callback, so the quota check can tell pro users
     * from others.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.getType() == 1 && UserSessionManager.getInstance().isLogin()) {
            if (ProUserManager.getInstance().getProUserInfo() == null) {
                apiClient.getProUserInfo(new ResultCallback<ProUserInfo>() {
                    @Override
                    public void onSuccess(ProUserInfo data) throws JSONException {
                        checkDownloadQuota();
                    }
                });
            } else {
                checkDownloadQuota();
            }
        }
    }

    /**
     * Counts projects whose first item on the first track has video state -1 and resource source
     * 2, the values buildClipEditInfo gives a link video before it is downloaded; a project
     * missing any level is skipped. Example: with one downloaded project (state 0), one local
     * project and one pending link project, the result is 1.
     */
    public final int countPendingDownloads() {
        int num = 0;

        if (clipInfoList != null && !clipInfoList.isEmpty()) {
            for (ClipEditInfo clipInfo : clipInfoList) {
                ClipItemWrapInfo video = clipInfo.getVideo();
                if (video == null) {
                    continue;
                }
                List<ClipInfo> tracks = video.getTracks();
                if (tracks == null || tracks.isEmpty()) {
                    continue;
                }

                ClipInfo track = tracks.get(0);
                if (track == null) {
                    continue;
                }
                List<ClipItemInfo> items = track.getTracks();

                if (items == null || items.isEmpty()) {
                    continue;
                }
                ClipItemInfo itemInfo = items.get(0);
                if (itemInfo == null) {
                    continue;
                }
                if (itemInfo.getVideoState() == -1 && itemInfo.getResourceSource() == 2) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Asks the server for the state of the download under downloadKey and moves the flow on
     * according to it.
     */
    public final void pollDownloadState() {
        apiClient.getTiktokDownloadInfo(downloadKey, new ResultCallback<TiktokDownloadInfo>() {
            @Override
            public void onSuccess(TiktokDownloadInfo data) throws JSONException {


                // Missing data or missing download info maps to Integer.MIN_VALUE, which falls
                // into the default branch below and is handled as a server failure.
                int downloadState =
                        (data == null || data.getDownloadInfo() == null) ? Integer.MIN_VALUE : data.getDownloadInfo().getDownloadState();


                if (data != null) {
                    LogUtils.d(LOG_TAG, "download to service progress = " + data.getDownloadProgress());
                }

                // Recorded on every response; the continue button uses it as the end time when no
                // local file exists yet.
                lastUpdateTime = System.currentTimeMillis();
                if (data != null) {
                    downloadProgress = (int) data.getDownloadProgress() / 2;
                    // Server progress fills the lower half of the bar: a reported 60 shows 30%.
                    progressText.setText(getContext().getString(R.string.downloading_progress) + ((int) (data.getDownloadProgress() / 2.0F)) + "%");
                }
                // States -1 and 0 re-poll after 3 seconds through handler message 0; state 1
                // starts the local download from the remote path; any other state shows a toast,
                // stops the download and removes the pending project.
                switch (downloadState) {
                    case -1:
                    case 0:
                        handler.sendEmptyMessageDelayed(0, 3000);
                        break;
                    case 1:
                        downloadVideoFile(data.getDownloadInfo().getRemotePath());
                        break;
                    default:
                        ToastUtils.getInstance().show(getContext().getString(R.string.server_download_failed));
                        progressCard.setVisibility(View.GONE);
                        downloading = false;
                        if (clipInfo != null) {
                            CaptionOrder project = new CaptionOrder();
                            project.id = clipInfo.getId();
                            AppDatabase.getInstance().getHistoryDao().delete(project);
                        }
                        EventPoster.getInstance().postEvent(6);
                        break;
                }
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastUtils.getInstance().show(getContext().getString(R.string.load_failed));
                progressCard.setVisibility(View.GONE);
                downloading = false;
            }
        });
    }

    public String extractTiktokLink(String text) {

        // 正则表达式模式：匹配 http(s):// 开头、可选 m、www、vm 或 vt 子域名的 tiktok.com 链接，
        // 路径为 usr/v/embed/user/video 加数字 id、shareId= 或 &item_id= 加数字 id，或单个单词
        String regex = "(?:http(s)?://((m|www|vm|vt)\\.)?tiktok\\.com/((.*\\b((usr|v|embed|user|video)/|shareId=|&item_id=)(\\d+))|\\w+))";

        // 创建 Pattern 对象并编译正则表达式
        Pattern pattern = Pattern.compile(regex);

        // 创建 Matcher 对象来匹配输入的文本
        Matcher matcher = pattern.matcher(text);

        // 返回第一个匹配的链接
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    public String extractLiveLink(String text) {
        //检测live链接的正则
        String livePattern = "(?:http(s)?://((m|www|vm|vt)\\.)?tiktok\\.com/((.*\\b(live))|\\w+))";
        Pattern liveRegex = Pattern.compile(livePattern);
        Matcher liveMatcher = liveRegex.matcher(text);
        if (liveMatcher.find()) {
            return liveMatcher.group();
        }
        return null;
    }

    /**
     * Puts the preview into its loading state, then asks the server for video info on tiktokLink
     * with the optional token, which is null when no human check ran or it failed. A null body or
     * either failure callback ends in showError. The failure callbacks also log analytics and
     * record the link with LinkManager, which the check handlers consult through isLinkAlive
     * before calling the server again.
     */
    public final void verifyTiktokLink(String token) {
        showLocalVerifySuccess();

        apiClient.getOutstationVideoInfo(tiktokLink, 8, token, new ResultCallback<OutstationVideoInfoResponse>() {
            @Override
            public void onSuccess(OutstationVideoInfoResponse data) throws JSONException {
                if (data != null) {
                    videoInfo = data;

                    videoUrl = data.getVideoUrl();
                    // Captured here, at success time, from the current input, not from the text
                    // when the check started.
                    inputText = linkInput.getText().toString().trim();


                    LogUtils.d(LOG_TAG, "获取视频信息成功 videoName = " + data.getVideoName());
                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) thumbnailView.getLayoutParams();
                    // Scales 176 dp by width over height to keep the video's shape: a 720×1280
                    // video gives 176 × 0.5625 = 99 dp, converted to pixels.
                    layoutParams.width = (int) (DensityUtils.dpToPx(176) * (1.0f * data.getVideoWidth() / data.getVideoHeight()));
                    thumbnailView.setLayoutParams(layoutParams);
                    // When the bitmap loads, it fills the thumbnail and, blurred at radius 25, the
                    // background; only then do check, clear and upload come back. A failed load
                    // shows the error text and a toast.
                    Glide.with(getContext()).asBitmap().load(data.getThumbnailUrl()).into
                            (new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    LogUtils.d(LOG_TAG, "图片加载成功");
                                    thumbnailView.setImageBitmap(resource);
                                    playIcon.setVisibility(View.VISIBLE);
                                    blurBackground.setImageBitmap(blurBitmap(resource, 25f));
                                    loadingBar.setVisibility(View.GONE);
                                    checkButton.setEnabled(true);
                                    clearButton.setEnabled(true);
                                    uploadButton.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    LogUtils.d(LOG_TAG, "图片加载失败");
                                    previewCard.setVisibility(View.GONE);
                                    errorText.setVisibility(View.VISIBLE);
                                    checkButton.setEnabled(true);
                                    clearButton.setEnabled(true);
                                    ToastUtils.getInstance().show(getContext().getString(R.string.load_failed));
                                }
                            });
                    videoNameText.setText(data.getVideoName());
                    String totalTime = DateUtils.formatDuration(data.getDuration());
                    // Drops a leading "00:", so for example "00:01:05" becomes "01:05"; any other
                    // value is shown as it is.
                    if (totalTime.startsWith("00:")) {
                        totalTime = totalTime.substring(3);
                    }
                    durationText.setText(totalTime);

                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("zmState", 0);
                    eventParams.put("tiktokLink", tiktokLink);
                    eventParams.put("videoWidth", data.getVideoWidth());
                    eventParams.put("videoHeight", data.getVideoHeight());
                    eventParams.put("videoUrl", data.getVideoUrl());
                    eventParams.put("videoName", data.getVideoName());
                    eventParams.put("thumbnailUrl", data.getThumbnailUrl());
                    eventParams.put("link_source", 3);

                    Analytics.getInstance().logEventWithParams("completeCheckTiktokLink", eventParams);
                } else {
                    loadingBar.setVisibility(View.GONE);
                    showError(getContext().getString(R.string.invalid_link));
                }
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                showError(getContext().getString(R.string.invalid_link));
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("zmState", 1);
                eventParams.put("errCode", -1000);
                eventParams.put("message", message);
                eventParams.put("link_source", 3);
                Analytics.getInstance().logEventWithParams("completeCheckTiktokLink", eventParams);
                LinkManager.INSTANCE.recordLink(tiktokLink);
                ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showError(msg);

                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("zmState", 1);
                eventParams.put("errCode", code);
                eventParams.put("message", msg);
                eventParams.put("link_source", 3);
                Analytics.getInstance().logEventWithParams("completeCheckTiktokLink", eventParams);
                LinkManager.INSTANCE.recordLink(tiktokLink);
                ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));
            }
        });
    }

    public final void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(linkInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Inflates the layout and caches every view the other methods use, so it must run before
     * bindListeners and before the constructor's layout listener reads progressCard and
     * previewCard. Back press and outside touches are turned off, leaving the back button and the
     * flows that call dismiss as the ways to close.
     */
    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_tiktok_link, null);
        backButton = rootView.findViewById(R.id.iv_back);
        titleText = rootView.findViewById(R.id.tv_title);
        titleText.setText(context.getString(R.string.import_link_title, PLATFORM_NAME));

        linkInput = rootView.findViewById(R.id.et_link);
        linkInput.setHint("https://");
        linkInput.requestFocus();

        checkButton = rootView.findViewById(R.id.iv_check);
        clearButton = rootView.findViewById(R.id.iv_clear);
        errorText = rootView.findViewById(R.id.tv_error);
        previewCard = rootView.findViewById(R.id.cv_preview);
        blurBackground = rootView.findViewById(R.id.iv_blur_background);
        playIcon = rootView.findViewById(R.id.iv_play);
        thumbnailView = rootView.findViewById(R.id.iv_thumbnail);
        loadingBar = rootView.findViewById(R.id.pb_loading);
        uploadButton = rootView.findViewById(R.id.tv_upload);
        progressCard = rootView.findViewById(R.id.cv_progress);
        progressText = rootView.findViewById(R.id.tv_progress);
        tipText = rootView.findViewById(R.id.tv_tip);
        tipContainer = rootView.findViewById(R.id.tip_container);
        continueButton = rootView.findViewById(R.id.tv_continue);
        durationText = rootView.findViewById(R.id.tv_duration);
        videoNameText = rootView.findViewById(R.id.tv_video_name);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public final void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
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
                // Check and clear are visible only for non-empty input. When the whole text equals
                // the clipboard text, both paste events are logged, which also happens after
                // pasting through the prompt, because setText fires this watcher.
                boolean isEmpty = editable == null || editable.toString().isEmpty();
                checkButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                clearButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

                if (editable != null && !TextUtils.isEmpty(editable.toString()) && readClipboardText() != null && TextUtils.equals(readClipboardText(), editable.toString())) {
                    Analytics.getInstance().logEvent("startPaste");
                    Analytics.getInstance().logEvent("linkPasted");
                }
            }
        });

        // 设置键盘回车键监听
        linkInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so their default handling goes on. The body makes the same three-way
                // choice as the check button: regex match, live link, or local rejection.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String rawText = linkInput.getText().toString().trim();
                    errorText.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    videoNameText.setText("");
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("rawText", rawText);
                    tiktokLink = extractTiktokLink(rawText);
                    LogUtils.d("checkLink", "getTiktokLinkFromText " + tiktokLink);

                    if (!TextUtils.isEmpty(tiktokLink)) {
                        eventParams.put("tiktokLink", tiktokLink);
                    }

                    Analytics.getInstance().logEventWithParams("clickCheckTiktokLink", eventParams);

                    // 检查是否正则可以检测通过
                    if (!TextUtils.isEmpty(tiktokLink)) {
                        // 如果验证失败过，则提示
                        if (LinkManager.INSTANCE.isLinkAlive(tiktokLink)) {

                            // When isLinkAlive returns true, the link is recorded again and
                            // rejected with errCode -100 without a server call; otherwise a human
                            // check through showTokenDialog may come first, and server
                            // verification goes ahead either way.
                            LinkManager.INSTANCE.recordLink(tiktokLink);
                            Map<String, Object> resultParams = new HashMap<>();
                            resultParams.put("zmState", 1);
                            resultParams.put("errCode", -100);
                            resultParams.put("message", "last verification failed");
                            resultParams.put("link_source", 0);
                            Analytics.getInstance().logEventWithParams("completeCheckTiktokLink", resultParams);
                            showError(getContext().getString(R.string.invalid_link));
                            ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));
                        } else if (LinkManager.INSTANCE.needShowHumanVerify()) {

                            showTokenDialog();
                        } else {

                            verifyTiktokLink(null);
                        }
                    }

                    // 检车live链接
                    else if (!TextUtils.isEmpty(extractLiveLink(rawText))) {

                        // Live links get their own error text, after the preview and upload button
                        // are hidden.
                        previewCard.setVisibility(View.GONE);
                        uploadButton.setVisibility(View.GONE);

                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errCode", 1);
                        resultParams.put("tiktokLink", rawText);
                        resultParams.put("link_source", 0);
                        Analytics.getInstance().logEventWithParams("completeCheckTiktokLink", resultParams);

                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("* " + getContext().getString(R.string.live_link_unsupported));
                    }
                    // 本地校验不通过
                    else {
                        // In this handler a local rejection leaves the preview card and upload
                        // button as they were; the check button's version hides them.
                        LogUtils.d(LOG_TAG, "本地校验失败");
                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errCode", 1);
                        resultParams.put("tiktokLink", rawText);
                        resultParams.put("link_source", 0);
                        Analytics.getInstance().logEventWithParams("completeCheckTiktokLink", resultParams);

                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("* " + getContext().getString(R.string.invalid_link));
                    }
                    return true;
                }
                return false;
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the play icon, error and video name from any earlier preview before
                // checking the new text.
                String rawText = linkInput.getText().toString().trim();
                errorText.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                videoNameText.setText("");
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("rawText", rawText);
                tiktokLink = extractTiktokLink(rawText);
                LogUtils.d("checkLink", "getTiktokLinkFromText " + tiktokLink);

                if (!TextUtils.isEmpty(tiktokLink)) {
                    eventParams.put("tiktokLink", tiktokLink);
                }

                Analytics.getInstance().logEventWithParams("clickCheckTiktokLink", eventParams);

                // 检查是否正则可以检测通过
                if (!TextUtils.isEmpty(tiktokLink)) {
                    // 如果验证失败过，则提示
                    if (LinkManager.INSTANCE.isLinkAlive(tiktokLink)) {

                        LinkManager.INSTANCE.recordLink(tiktokLink);
                        Map<String, Object> resultParams = new HashMap<>();
                        resultParams.put("zmState", 1);
                        resultParams.put("errCode", -100);
                        resultParams.put("message", "last verification failed");
                        resultParams.put("link_source", 0);
                        Analytics.getInstance().logEventWithParams("completeCheckTiktokLink", resultParams);
                        showError(getContext().getString(R.string.invalid_link));
                        ToastUtils.getInstance().show(getContext().getString(R.string.link_check_failed));
                    } else if (LinkManager.INSTANCE.needShowHumanVerify()) {

                        showTokenDialog();
                    } else {

                        verifyTiktokLink(null);
                    }
                }
                // 检车live链接
                else if (!TextUtils.isEmpty(extractLiveLink(rawText))) {


                    previewCard.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.GONE);

                    Map<String, Object> resultParams = new HashMap<>();
                    resultParams.put("zmState", 1);
                    resultParams.put("errCode", 1);
                    resultParams.put("tiktokLink", rawText);
                    resultParams.put("link_source", 0);
                    Analytics.getInstance().logEventWithParams("completeCheckTiktokLink", resultParams);

                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("* " + getContext().getString(R.string.live_link_unsupported));
                }
                // 本地校验不通过
                else {
                    LogUtils.d(LOG_TAG, "本地校验失败");

                    previewCard.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.GONE);

                    Map<String, Object> resultParams = new HashMap<>();
                    resultParams.put("zmState", 1);
                    resultParams.put("errCode", 1);
                    resultParams.put("tiktokLink", rawText);
                    resultParams.put("link_source", 0);
                    Analytics.getInstance().logEventWithParams("completeCheckTiktokLink", resultParams);

                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("* " + getContext().getString(R.string.invalid_link));
                }
            }
        });


        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which hides check and clear; focus is
                // dropped as well.
                linkInput.setText("");
                linkInput.clearFocus();
                errorText.setVisibility(View.GONE);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing while a download started by requestDownloadKey has not yet
                // ended or failed.
                if (downloading) {
                    return;
                }

                Map<String, Object> eventParams = new HashMap<>();
                if (videoInfo != null) {
                    eventParams.put("tiktokLink", inputText);
                    eventParams.put("videoWidth", videoInfo.getVideoWidth());
                    eventParams.put("videoHeight", videoInfo.getVideoHeight());
                    eventParams.put("videoUrl", videoInfo.getVideoUrl());
                    eventParams.put("videoName", videoInfo.getVideoName());
                    eventParams.put("thumbnailUrl", videoInfo.getThumbnailUrl());
                }

                Analytics.getInstance().logEventWithParams("clickUploadTiktokVideo", eventParams);
                // Logged-in users go straight to the quota check; others are sent to login, and
                // onEvent runs the same check later when a type 1 event arrives.
                if (UserSessionManager.getInstance().isLogin()) {

                    checkDownloadQuota();
                } else {
                    RouteHelper.navigate("/module_login/LoginActivity");
                }
            }
        });

        // Dismisses first, then logs progress. File size and speed are added only when the local
        // file already exists, in which case lastUpdateTime is reset to now; otherwise the time
        // taken runs only to the last poll response.
        continueButton.setOnClickListener(view -> {

            dismiss();

            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("videoDuration", videoInfo.getDuration());
            eventParams.put("download_progress", downloadProgress + "%");

            File videoFile = new File(localFilePath);
            if (videoFile.isFile() && videoFile.exists()) {
                eventParams.put("ixtero_file_size_byte", videoFile.length());
                lastUpdateTime = System.currentTimeMillis();

                double time = (lastUpdateTime - startTime) / 1000.0; // 将毫秒转换为秒
                eventParams.put("ixtero_file_download_speed_kbs", videoFile.length() / 1024.0 / time); // 字节转换为千字节
            }

            eventParams.put("ixtero_time_taken_ms", lastUpdateTime - startTime);
            Analytics.getInstance().logEventWithParams("clickContinueInBackgroundBtn", eventParams);
        });

        // The first keyboard request is posted 200 ms later, after initViews has given the input
        // focus.
        linkInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 200);

    }

    /**
     * Shows a toast and stops when pending link downloads reach the configured limit; for example,
     * a limit of 2 with 2 pending projects blocks a third. Pro users download at once, others see
     * the limit dialog with their remaining free count, and nothing happens when pro info has not
     * been loaded.
     */
    public final void checkDownloadQuota() {

        if (countPendingDownloads() >= ConfigParamsManager.getInstance().getConfigParams().getAppDownloadAsyncCnt()) {
            ToastUtils.getInstance().show(getContext().getString(R.string.download_limit_reached));
            Analytics.getInstance().logEvent("showDownloadVideoLimitToast");
            return;
        }

        if (ProUserManager.getInstance().isPro()) {

            requestDownloadKey();
        } else {
            if (ProUserManager.getInstance().getProUserInfo() != null)

                showDownloadLimitDialog(ProUserManager.getInstance().getProUserInfo().getLeftFreeDownloadCnt());
        }
    }

    /**
     * The list is kept by reference, so later changes made by the caller are seen by
     * countPendingDownloads.
     */
    public void setClipInfoList(List<ClipEditInfo> clipInfoList) {
        this.clipInfoList = clipInfoList;
    }

    /**
     * The dialog is created once and reused; title, description, button texts and cancel behaviour
     * are set again on every call. With free downloads left, the left button starts the download
     * and the right one opens subscription; with none left, the left button only closes the
     * dialog.
     */
    public final void showDownloadLimitDialog(int leftFreeDownloadCnt) {
        if (vipDialog == null) {
            vipDialog = new TitledTwoButtonDialog(getContext(), R.style.common_dialog);
            vipDialog.setListener(new TitledTwoButtonDialog.TwoButtonListener() {
                @Override
                public void onRightClick() {

                    // Opening subscription closes the dialog only when no free downloads remain;
                    // otherwise it stays open for the user to come back to.
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "downloadTikTokVideo");
                    if (leftFreeDownloadCnt == 0) {
                        vipDialog.dismiss();
                    }
                }

                @Override
                public void onLeftClick() {
                    if (leftFreeDownloadCnt > 0) {

                        requestDownloadKey();
                        vipDialog.dismiss();
                    } else {
                        // Clears downloading so the upload button takes clicks again.
                        downloading = false;
                        vipDialog.dismiss();
                    }
                }
            });
        }
        vipDialog.setCancelable(true);
        vipDialog.setCanceledOnTouchOutside(true);
        vipDialog.setTitleText(getContext().getString(R.string.download_dialog_title));
        if (leftFreeDownloadCnt > 0) {
            vipDialog.setDescribe(getContext().getString(R.string.free_download_left,
                    leftFreeDownloadCnt + ""));
            vipDialog.setButtonTexts(getContext().getString(R.string.download_now),
                    getContext().getString(R.string.subscribe));
        } else {
            vipDialog.setDescribe(getContext().getString(R.string.free_download_used_up,
                    ConfigParamsManager.getInstance().getConfigParams().getAppFreeDownloadMaxCnt() + ""));
            vipDialog.setButtonTexts(getContext().getString(R.string.not_now),
                    getContext().getString(R.string.subscribe));
        }
        vipDialog.show();
    }
}

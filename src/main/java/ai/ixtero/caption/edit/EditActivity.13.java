package ai.ixtero.caption.edit;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.manager.ClipEditManager;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.UserManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.utils.FileUtils2;
import ai.ixtero.caption.comm.utils.FileUtils3;
import ai.ixtero.caption.comm.utils.MediaPathUtils;
import ai.ixtero.caption.comm.utils.TimelineUtils;
import ai.ixtero.caption.comm.widget.ProgressDialogs;
import ai.ixtero.caption.edit.caption.CaptionEditPanel;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.widget.CaptionToolbarView;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.google.android.play.core.review.ReviewManager;
import com.meicam.sdk.NvsMediaFileConvertor;

import app.analytics.AnalyticsTracker;
import app.api.RxSchedulers;
import base.BaseActivity;
import batchedit.BatchEditView;
import app.binding3.EditStepBinding;
import bus.EventDispatcher;
import helper.AspectRatioPanel;
import helper.ToolbarHelper;
import listener.EditDialogEvents;
import listener.EditPanelEvents;
import res.AppResources;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The page id and the route path build the same string, "/module_edit/EditActivity", so analytics
 * page ids and navigation refer to this screen by one key.
 */
@BpActivityMgr.PageId(id = '/' + "module_edit" + "/EditActivity")
@Route(path = '/' + "module_edit" + "/EditActivity")
public class EditActivity extends BaseActivity<EditStepBinding, EditViewModel> 
        implements CaptionIdentifyFragment.IdentifyCallback, EditPanelEvents.Listener, EditDialogEvents.Listener {

    public final String logTag = EditActivity.class.getSimpleName();
    public static final int ANIM_DURATION = 150;
    /**
     * The value is in pixels: 42 dp converted at class load with the device density.
     */
    public static final int ITEM_SIZE_DP = DensityUtils.dpToPx(42);

    @Autowired(name = "edit_id")
    public long editId;

    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;

    public ToolbarHelper toolbarHelper;
    public ReviewManager reviewManager;
    public EmojiEditView emojiEditView;
    public BatchEditView batchEditFragment;

    public int addIndex = -1;
    public float playbackSpeed = 0.0F;
    public long clipOrderId;
    public ClipOptionDialog exportDialog;
    public int currentTab = 0;
    public long lastExtractTime = 0;
    public long extractEndMillis = 0L;
    public boolean hasPendingRecord = false;
    public ProgressDialogs loadingView;
    public MaterialDialog loadingDialog;

    public boolean isBatchEditing;
    public boolean hasExported;
    public AspectRatioPanel aspectRatioPanel;
    public CaptionToolbarView captionToolbar;
    public CaptionEditPanel captionController;

    @Autowired(name = "caption_template_id")
    public long captionTemplateId;
    @Autowired(name = "caption_template_type")
    public int captionTemplateType;
    public int activeEditMode = 0;
    public int extractMethodState;
    public boolean wasPlayingBeforeExtract = false;

    public CaptionIdentifyFragment captionIdentifyFragment = null;

    public int currentMode = -1;
    public int captionShowType;
    public ArrayList<String> captionPaths;

    /**
     * Extracts audio from the whole edit for recognition, with direct=true passed on to the
     * extractors and to the insert step.
     */
    public final void startAudioExtract() {
        showLoadingDialog(getString(AppResources.StringRes.extract_audio_loading));

        int extractType = EditHelper.getExtractType(false);

        List<ClipItemInfo> clipItemInfoList = ClipEditManager.getInstance().getClipList();
        if (clipItemInfoList.isEmpty()) {
            return;
        }

        // Only the first clip's file and trim range are used for the direct file extraction below.
        ClipItemInfo clipItemInfo = clipItemInfoList.get(0);

        // 提取音频
        lastExtractTime = System.currentTimeMillis();
        // 埋点：提取音频
        Map<String, Object> stringObjectMap = new HashMap<>();
        // The same duration is reported three ways; for a duration of 12,345,678, videoDuration
        // and bpMsDuration are 12,345 and bpDuration is 12.
        stringObjectMap.put("videoDuration", mBinding.editLayout.videoEditView.getDuration() / 1000);
        stringObjectMap.put("bpDuration", mBinding.editLayout.videoEditView.getDuration() / 1000 / 1000);
        stringObjectMap.put("bpMsDuration", mBinding.editLayout.videoEditView.getDuration() / 1000);

        // Method 1 reads the audio straight from the first clip's file between its clip start and
        // end. It is taken only when the extract type is 1 and that clip is of type 0. Anything
        // else extracts through the edit view with state 0.
        if (extractType == 1 && clipItemInfo.getType() == 0) {
            stringObjectMap.put("extractMethod", 1);
            extractOriginalAudio(clipItemInfo.getFilePath(), clipItemInfo.getClipStartTime(), clipItemInfo.getClipEndTime(), true, 1);
        } else {
            stringObjectMap.put("extractMethod", 0);
            mBinding.editLayout.videoEditView.extractAudio(0, true);
        }
        AnalyticsTracker.getInstance().track("dev_start_extract_audio", stringObjectMap);
    }

    /**
     * Only Instagram, TikTok and Youtube open a preview; any other value, including null, does
     * nothing.
     */
    public final void openFullScreenPreview(SocialMediaPreviewView.SocialMedia lastSelected) {
        if (lastSelected == SocialMediaPreviewView.SocialMedia.Instagram) {
            showSocialMediaPreview(true, SocialMediaPreviewView.SocialMedia.Instagram, "full_screen_preview");
        } else if (lastSelected == SocialMediaPreviewView.SocialMedia.TikTok) {
            showSocialMediaPreview(true, SocialMediaPreviewView.SocialMedia.TikTok, "full_screen_preview");
        } else if (lastSelected == SocialMediaPreviewView.SocialMedia.Youtube) {
            showSocialMediaPreview(true, SocialMediaPreviewView.SocialMedia.Youtube, "full_screen_preview");
        }
    }

    /**
     * Each animation starts from the view's current translation, so a move that interrupts a
     * running one continues from where the view is instead of jumping.
     */
    public final void setTranslationY(int y) {
        ObjectAnimator.ofFloat(mBinding.editLayout.operateView, "translationY", new float[]{mBinding.editLayout.operateView.getTranslationY(), (float) y}).setDuration(150).start();
        ObjectAnimator.ofFloat(mBinding.editLayout.floatingBar, "translationY", new float[]{mBinding.editLayout.floatingBar.getTranslationY(), (float) y}).setDuration(150).start();
        ObjectAnimator.ofFloat(mBinding.editLayout.floatingMenu, "translationY", new float[]{mBinding.editLayout.floatingMenu.getTranslationY(), (float) y}).setDuration(150).start();
        ObjectAnimator.ofFloat(mBinding.editLayout.floatingButton, "translationY", new float[]{mBinding.editLayout.floatingButton.getTranslationY(), (float) y}).setDuration(150).start();
    }

    public final void insertGiphyMedia(Media media, GPHContentType contentType) {
        showLoadingDialog(getString(AppResources.StringRes.giphy_loading));

        // The loading dialog is dismissed on both failure and completion; onStart and onDownloaded
        // leave it showing.
        GiphyManager.getInstance().downloadMedia(media, this, new GiphyManager.DownloadCallback() {
            @Override
            public void onFailed(String errMsg) {
                EditActivity.dismissLoading(EditActivity.this);
                ToastUtils.getInstance().show(AppResources.StringRes.giphy_download_failed);
            }

            @Override
            public void onStart(String path) {
            }

            @Override
            public void onDownloaded(String path) {
            }

            @Override
            public void onCompleted(String path, Media media) {
                EditActivity.dismissLoading(EditActivity.this);
                ((EditStepBinding) EditActivity.getGiphyBinding(EditActivity.this)).editLayout.captionTrackView.addGiphy(media, contentType);
                ((EditStepBinding) EditActivity.getMusicBinding(EditActivity.this)).editLayout.videoEditView.notifyTrackChanged(0);
            }
        });
    }

    public final void onOrderCreated(AppOrderInfo result) {
        dismissLoadingDialog();
        // An order id of -1 marks a failed order; nothing else is set up then.
        if (result.getOrderId() != -1) {
            LogUtils.debug(logTag, "创建订单成功");
            // Without a current draft there is nothing to attach the caption clip to. The loading
            // dialog is already dismissed at this point.
            if (ClipEditManager.getInstance().getCurrentDraft() == null) {
                return;
            }

            long captionClipId = 0;
            int captionMode;
            // Template type 1 uses clip id 0; any other type passes the template id.
            if (captionTemplateType == 1) {
                captionClipId = 0;
            } else {
                captionClipId = captionTemplateId;
            }
            // Type 0 uses the active edit mode, otherwise the template id itself is passed as the
            // mode.
            if (captionTemplateType == 0) {
                captionMode = activeEditMode;
            } else {
                captionMode = (int) captionTemplateId;
            }

            boolean isSuccess;
            // The last flag is true only for a type-0 template with a positive id.
            isSuccess = EditHelper.createCaptionClip(this, result.getOrderId(), String.valueOf(result.getOrderId()), CountryManager.getInstance().getCountryCode(), -1, captionClipId, captionMode, captionTemplateId > 0 && captionTemplateType == 0);

            if (isSuccess) {
                mBinding.editLayout.videoEditView.setStation(1);
            } else {
                mBinding.editLayout.videoEditView.resetStation();
            }
            saveAndRefresh(null);

            // Recognition type 3 skips loading recognition results, but tracks are still synced.
            if (result.getRecoType() != 3) {
                mBinding.editLayout.captionTrackView.loadRecognition(hasPendingRecord);
            }

            mBinding.editLayout.captionTrackView.syncTracks();
        } else {
            LogUtils.debug(logTag, "创建订单失败");
        }
    }

    /**
     * 解析通过分享或者导入的素材
     */
    public final void parseSystemShareVideos() {
        // Order state is cleared before parsing, so a failure below leaves no stale order behind.
        clearOrderState();
        // toList emits once, after every path has parsed. One bad file sends the whole batch to
        // the error handler instead of a partial list.
        compositeDisposable.add(Observable.fromIterable(captionPaths)
                .compose(RxSchedulers.applySchedulers())
                .map(new Function<String, VideoItem>() {
                    @Override
                    public VideoItem apply(String s) throws Exception {
                        VideoItem item = new VideoItem();
                        item.setPath(s);
                        item.setOriginalPath(s);
                        // Images get a default length of 3000 and use the file itself as
                        // thumbnail.
                        if (EditActivity.isImageFile(EditActivity.this, s)) {
                            // image
                            Bitmap bitmap = BitmapFactory.decodeFile(s);
                            item.setWidth(bitmap.getWidth());
                            item.setHeight(bitmap.getHeight());
                            item.setDuration(3000L);
                            item.setThumbnailPath(s);

                            // Lowercasing with Locale.ENGLISH keeps the extension check
                            // independent of the device language.
                            if (s.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
                                // Media types set here: 3 animated GIF, 1 still image, 0 video.
                                item.setMediaType(3);

                                // 获取 GIF 时长
                                long duration = FileUtils3.getGifDuration(new File(s), EditActivity.this.getBaseContext());
                                item.setDuration(duration);
                                item.setAnimated(true);

                            } else {
                                item.setMediaType(1);
                            }
                        } else {
                            // video
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(s);
                            // A missing metadata value makes the parse throw, which routes to the
                            // error handler.
                            long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                            item.setDuration(duration);
                            item.setMediaType(0);
                            item.setWidth(width);
                            item.setHeight(height);

                            String audioPath = TimelineUtils.getThumbnailPath(s);
                            File audio = new File(audioPath);
                            // The thumbnail is null when no file exists at the derived path.
                            item.setThumbnailPath(audio.exists() ? audio.getPath() : null);

                            try {
                                // release is declared to throw IOException; a failure is only
                                // logged because the item is already filled in.
                                mediaMetadataRetriever.release();
                            } catch (IOException e) {
                                LogUtils.error(EditActivity.getLogTag(EditActivity.this), "release exception" + e);
                            }
                        }
                        LogUtils.debug(EditActivity.getLogTag(EditActivity.this), "SystemShare parse one: " + item);
                        return item;
                    }
                })
                .toList()
                .subscribe(new Consumer<List<VideoItem>>() {
                    @Override
                    public void accept(List<VideoItem> v) throws Exception {
                        onAcceptSubtitles(v);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable tt) throws Exception {
                        LogUtils.error(EditActivity.getLogTag(EditActivity.this), "createOrder fail: " + tt);
                        EditActivity.onOrderFailed(EditActivity.this);
                    }
                }));
    }

    public final void onExitEditor() {
        // Teardown runs only while the binding exists. Event 20 carries the edit id and the
        // duration divided by 1000 as text.
        if (mBinding != null) {
            mBinding.editLayout.videoEditView.stop();
            mBinding.editLayout.videoEditView.pause();

            mBinding.editLayout.captionTrackView.release();
            BaseEvent event = new BaseEvent(20);
            event.setLongData(editId);
            event.setStringData(String.valueOf((mBinding.editLayout.videoEditView.getDuration() / 1000)));
            EventDispatcher.getInstance().post(event);
        }
    }

    public final void extractAudioWithPayLimit() {
        long duration;
        // A failing duration read counts as 0, so analytics still get sent.
        try {
            duration = mBinding.editLayout.videoEditView.getDuration();
        } catch (Exception e) {
            duration = 0;
        }

        int extractType = EditHelper.getExtractType(false);

        List<ClipItemInfo> clipItemInfoList = ClipEditManager.getInstance().getClipList();
        if (clipItemInfoList.isEmpty()) {
            return;
        }

        ClipItemInfo clipItemInfo = clipItemInfoList.get(0);
        showLoadingDialog(getString(AppResources.StringRes.extract_audio_loading));

        // 提取音频
        lastExtractTime = System.currentTimeMillis();
        // 埋点：提取音频
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("videoDuration", (duration / 1000));
        stringObjectMap.put("bpDuration", (duration / 1000) / 1000);
        stringObjectMap.put("bpMsDuration", (duration / 1000));

        // Direct file extraction needs both extract state 0 and type 1; otherwise the edit view
        // extracts with the current state.
        if ((extractMethodState == 0 && extractType == 1)) {
            stringObjectMap.put("extractMethod", 1);

            long min = clipItemInfo.getClipStartTime();
            long max = clipItemInfo.getClipEndTime();
            long canPayCaptionDuration = UserManager.getInstance().getUserInfo().getCanPayCaptionDuration() * 1000;

            // The range is capped to the payable length only while the panel is showing. With
            // start 0, end 90,000 and a payable value of 60, the cap is 60,000 and end becomes
            // 60,000.
            if (isPanelShowing()) {
                if ((min + canPayCaptionDuration) < max) {
                    max = min + canPayCaptionDuration;
                }
            }
            extractOriginalAudio(clipItemInfo.getFilePath(), min, max, false, 1);
        } else {
            stringObjectMap.put("extractMethod", 0);
            mBinding.editLayout.videoEditView.extractAudio(extractMethodState, false);
        }
        AnalyticsTracker.getInstance().track("dev_start_extract_audio", stringObjectMap);
    }

    public final void setCurrentMode(Integer mode) {
        this.currentMode = mode;
    }

    public interface CaptionListUpdateListener {
        void onCaptionListChanged();

        void onCaptionItemUpdated(CaptionItemModel updatedItem);
    }

    public final void resetPlaybackAndRefresh() {
        mBinding.editLayout.videoEditView.pause();
        saveAndRefresh(null);
    }

    /**
     * The activity is held weakly so a running conversion does not keep a closed screen alive;
     * each callback returns early once it is gone or finishing.
     */
    public static class ExtractAudioCallback implements NvsMediaFileConvertor.MeidaFileConvertorCallback {

        public final WeakReference<EditActivity> activityRef;
        public long startTime;
        public long endTime;
        public boolean direct;
        public int method;
        public boolean isM4a;

        public ExtractAudioCallback(EditActivity activity, long startTime, long endTime, boolean direct, int method, boolean isM4a) {
            this.activityRef = new WeakReference<>(activity);
            this.startTime = startTime;
            this.endTime = endTime;
            this.direct = direct;
            this.method = method;
            this.isM4a = isM4a;
        }

        @Override
        public void onProgress(long l, float v) {
            EditActivity editActivity = activityRef.get();
            if (editActivity == null || editActivity.isFinishing()) {
                return;
            }

            LogUtils.debug(editActivity.getLogTag(editActivity), "提取进度:" + v);
        }

        @Override
        public void notifyAudioMuteRage(long l, long l1, long l2) {

        }

        @Override
        public void onFinish(long l, String originPath, String targetPath, int result) {
            EditActivity editActivity = activityRef.get();
            if (editActivity == null || editActivity.isFinishing()) {
                return;
            }

            LogUtils.debug(editActivity.getLogTag(editActivity), "原地址 : " + originPath + " 目标地址 : " + targetPath);
            LogUtils.debug(editActivity.getLogTag(editActivity), "提取成功111:" + result);
            LogUtils.debug(editActivity.getLogTag(editActivity), "开始导出提取成功111:" + System.currentTimeMillis());
            // 埋点：提取音频完成
            Map<String, Object> stringObjectMap1 = new HashMap<>();
            long duration;
            try {
                duration = ((EditStepBinding) editActivity.getExtractBinding(editActivity)).editLayout.videoEditView.getDuration();
            } catch (Exception e) {
                duration = 0;
            }

            // 3000 is taken off the reported video duration when an ending clip is present.
            stringObjectMap1.put("videoDuration", (duration / 1000) - (ClipEditManager.getInstance().hasEndingClip() ? 3000 : 0));
            stringObjectMap1.put("audioDuration", (this.endTime - this.startTime) / 1000);
            stringObjectMap1.put("bpDuration", ((duration / 1000) / 1000));
            stringObjectMap1.put("bpMsDuration", (duration / 1000));
            stringObjectMap1.put("startTime", this.startTime / 1000);
            stringObjectMap1.put("endTime", this.endTime / 1000);

            File audioFile = new File(targetPath);
            if (audioFile.exists()) {
                // Size is reported in KiB, and only when the output file exists.
                stringObjectMap1.put("audioSize", audioFile.length() / 1024);
            }

            stringObjectMap1.put("extractMethod", this.method);
            // A non-zero result is a failure. Method 1 falls back to extraction through the edit
            // view with the same direct flag and reports a failed extract. Other methods report it
            // as complete with zmState 1.
            if (result != 0) {
                stringObjectMap1.put("zmState", 1);
                stringObjectMap1.put("zmCode", result);
                // zmDuration is the current time minus the stored snapshot value.
                stringObjectMap1.put("zmDuration", System.currentTimeMillis() - editActivity.getClipOrderIdSnapshot(editActivity));
                stringObjectMap1.putAll(((EditViewModel) editActivity.getEditViewModel(editActivity)).getReportParams());

                // 音频转码失败
                if (this.method == 1) {
                    ((EditStepBinding) editActivity.getAudioBinding(editActivity)).editLayout.videoEditView.extractAudio(editActivity.getExtractMethodState(editActivity), this.direct);
                    AnalyticsTracker.getInstance().track("dev_failed_extract_audio", stringObjectMap1);
                } else {
                    AnalyticsTracker.getInstance().track("dev_complete_extract_audio", stringObjectMap1);
                }
            } else {
                // Loading is dismissed only on success here; on the method-1 failure path the
                // fallback extraction is still running.
                editActivity.dismissLoading(editActivity);
                editActivity.onExtractDone(editActivity);

                editActivity.showExtractMessage(editActivity, editActivity.getString(AppResources.StringRes.extract_audio_success));
                String insertPath;
                // 转换成功后再进行插入
                if (isM4a) {
                    stringObjectMap1.put("zmState", 0);
                    insertPath = targetPath;

                    editActivity.insertExtractedAudio(editActivity, insertPath, this.direct);
                } else {
                    insertPath = MediaPathUtils.createWavPath();

                    // Other output is converted to a new WAV file at 16000 Hz, 1 channel, 16 bits
                    // before inserting. zmState 2 marks a failed conversion, and nothing is
                    // inserted then.
                    boolean status = FileUtils2.convertToWav(targetPath, insertPath, 16000, 1, 16);
                    if (status) {
                        stringObjectMap1.put("zmState", 0);
                    } else {
                        stringObjectMap1.put("zmState", 2);
                    }
                    if (status) {
                        editActivity.insertExtractedAudio(editActivity, insertPath, this.direct);
                    }
                }

                stringObjectMap1.put("zmDuration", System.currentTimeMillis() - editActivity.getClipOrderIdSnapshot(editActivity));
                AnalyticsTracker.getInstance().track("dev_complete_extract_audio", stringObjectMap1);
            }
        }
    }


    /**
     * Holds the source path so the caption track can pair it with the extracted file.
     */
    public static class ExtractCallback implements NvsMediaFileConvertor.MeidaFileConvertorCallback {

        public final WeakReference<EditActivity> activityRef;
        public String path;

        public ExtractCallback(EditActivity activity, String path) {
            this.activityRef = new WeakReference<>(activity);
            this.path = path;
        }

        @Override
        public void onProgress(long taskIndex, float progress) {
            EditActivity editActivity = activityRef.get();
            if (editActivity == null || editActivity.isFinishing()) {
                return;
            }
            LogUtils.debug(editActivity.getLogTag(editActivity), "提取进度:" + progress);
        }

        @Override
        public void notifyAudioMuteRage(long l, long l1, long l2) {

        }

        @Override
        public void onFinish(long taskIndex, String inputFile, String outputFile, int errorCode) {
            EditActivity editActivity = activityRef.get();
            if (editActivity == null || editActivity.isFinishing()) {
                return;
            }
            LogUtils.debug(editActivity.getLogTag(editActivity), "提取成功:" + errorCode);
            LogUtils.debug(editActivity.getLogTag(editActivity), "开始导出提取成功:" + System.currentTimeMillis());
            // Unlike ExtractAudioCallback, loading is dismissed for every error code.
            editActivity.dismissLoading(editActivity);

            if (errorCode == 0) {
                LogUtils.debug(editActivity.getLogTag(editActivity), "path = " + path + "\nsrcFile = " + inputFile + "\n dstFile = " + outputFile);

                // The result is dropped if the binding is gone by the time conversion finishes.
                if (editActivity.getCaptionBinding(editActivity) != null) {
                    ((EditStepBinding) editActivity.getRecoBinding(editActivity)).editLayout.captionTrackView.onAudioExtracted(path, outputFile);
                }
            } else {
                ToastUtils.getInstance().showText("");
            }
        }
    }
}

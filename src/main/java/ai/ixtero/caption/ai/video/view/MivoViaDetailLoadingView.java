/*
 * Drives a full-screen progress screen for an AI video-generation order. Each order snapshot
 * passed to updateOrder is turned into a state for each step row, an error or pay panel, and
 * downloads of finished assets (voice, music, scene images, scene clips) into a local cache. The
 * update methods read and raise the shared currentStep field in a fixed order, so a later row
 * stays PREPARE until the earlier steps have finished. Every download goes through
 * downloadResource, which writes to a temporary path, renames the file to its final path on
 * success and uses pendingDownloads to avoid duplicate requests. A looping preview video plays
 * through ExoPlayer from the first show until release.
 */
package ai.ixtero.caption.ai.video.view;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.download.DownloadService;
import app.m3u8.DownloadListener;
import ai.ixtero.caption.comm.enums.SourceType;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.utils.CacheFilePaths;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;


import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;

public class MivoViaDetailLoadingView extends RelativeLayout {

    // close icon
    public ImageView closeButton;

    /**
     * Seven step rows in display order; on every updateOrder call that passes the error checks,
     * each row's update method sets it to PREPARE, LOADING or FINISH.
     */
    public MivoViaDetailLoadingItemView storyItem;
    public MivoViaDetailLoadingItemView voiceItem;
    public MivoViaDetailLoadingItemView musicItem;
    public MivoViaDetailLoadingItemView captionItem;
    public MivoViaDetailLoadingItemView imageItem;
    public MivoViaDetailLoadingItemView imageToVideoItem;
    public MivoViaDetailLoadingItemView finalVideoItem;

    // close/cancel
    public TextView cancelText;

    /**
     * loadingLayout and errorLayout are shown as alternatives by showLoadingLayout and
     * showPayError.
     */
    public LinearLayout loadingLayout;

    public LinearLayout errorLayout;
    public LinearLayout payLayout;
    public TextView errorText;

    // player
    public PlayerView playerView;
    /**
     * Created by playPreview and freed by release; it stays null until the view is first shown.
     */
    public SimpleExoPlayer player;

    /**
     * Index of the furthest step reached, from 0 (story) to 6 (final video). The update methods
     * raise it and nothing in this class lowers it, so it carries over between updateOrder calls.
     */
    public int currentStep = 0;
    /**
     * Copies of the latest order's states, refreshed near the start of each updateOrder call;
     * imageStepState, videoStepState and resourceState hold the 0/1/2 results of the compute
     * methods.
     */
    public int storyGenState;
    public int ttsGenState;
    public int musicStyleGenState;
    public int orderState;
    public int imageStepState;
    public int videoStepState;
    public int resourceState;
    public int imageToVideoFlag = 0; // 1 generate video from image
    public AppOrderInfo orderInfo;
    /**
     * Final paths of downloads that have started but not yet succeeded, failed or been cancelled;
     * downloadResource checks this list so the same file is not requested twice while in flight.
     */
    public List<String> pendingDownloads = new ArrayList<>();
    /**
     * Lets show start the preview player only once, so repeated show calls do not build extra
     * players.
     */
    public boolean firstShow = true;

    /**
     * Set in bindViews, that is at construction; reportCloseClick measures the stay time from it.
     */
    public long startTime;
    public String styleModel;


    public MivoViaDetailLoadingView(Context context) {
        this(context, null);
    }

    public MivoViaDetailLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaDetailLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before bindViews, since bindViews looks up every child by
        // id.
        LayoutInflater.from(context).inflate(R.layout.viewmivoviadetailloading, this);
        bindViews();
    }

    /**
     * Reads orderInfo, so it is only called from updateOrder after the order has passed the null
     * check.
     */
    private void setErrorPingback(String error_type) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("error_type", error_type);
        maps.put("orderId", orderInfo.getOrderId());
        Analytics.getInstance().logEvent("loading_page_show_error", maps);
    }

    /**
     * Requires orderInfo and its generation response to be set, which updateOrder ensures before
     * reaching updateMusicStep. The request is skipped when either the final file or a temporary
     * file already exists, so a finished or in-progress track is not fetched again.
     */
    public void downloadMusic() {
        AppOrderInfo.AiGenerateVideoOrderResponse aiResp = orderInfo.getAiGenerateVideoOrderResponse();
        AppOrderInfo.MusicResponse musicResp = aiResp.getMusicResponse();
        if (musicResp == null) return;
        if (TextUtils.isEmpty(musicResp.getMusicUrl())) return;

        String tmpPath = CacheFilePaths.getMusicPath(musicResp.getId(), true);
        String targetPath = CacheFilePaths.getMusicPath(musicResp.getId(), false);

        if (!new File(targetPath).exists() && !new File(tmpPath).exists()) {
            downloadResource(SourceType.TYPE_MUSIC, musicResp.getId(), musicResp.getMusicUrl());
        }
    }

    /**
     * Returns 0 when there are no scenes or any scene is below state 20, 1 when all are at least
     * 20 but some are below 21, and 2 when all are 21 or higher. Example: states [20, 21, 21] pass
     * the first loop, then the 20 is below 21, giving 1; [21, 21] gives 2; [15, 21] gives 0.
     */
    public final int computeSceneImageState() {
        AppOrderInfo.AiGenerateVideoOrderResponse aiResp = orderInfo.getAiGenerateVideoOrderResponse();
        List<AppOrderInfo.SceneResponse> scenes = aiResp.getScenes();
        if (scenes == null || scenes.isEmpty()) return 0;

        for (AppOrderInfo.SceneResponse scene : scenes) {
            if (scene.getState() < 20) return 0;
        }
        for (AppOrderInfo.SceneResponse scene : scenes) {
            if (scene.getState() < 21) return 1;
        }
        return 2;
    }

    /**
     * Uses the same 0/1/2 scale as computeSceneImageState but reads each scene's image-to-video
     * response; a scene without one counts as not started and makes the result 0.
     */
    public final int computeSceneVideoState() {
        AppOrderInfo.AiGenerateVideoOrderResponse aiResp = orderInfo.getAiGenerateVideoOrderResponse();
        List<AppOrderInfo.SceneResponse> scenes = aiResp.getScenes();
        if (scenes == null || scenes.isEmpty()) return 0;

        for (AppOrderInfo.SceneResponse scene : scenes) {
            AppOrderInfo.ImageToVideoResponse i2vResp = scene.getAiImageToVideoResponse();
            if (i2vResp != null && i2vResp.getState() < 20) return 0;
            if (i2vResp == null) return 0;
        }
        for (AppOrderInfo.SceneResponse scene : scenes) {
            AppOrderInfo.ImageToVideoResponse i2vResp = scene.getAiImageToVideoResponse();
            if (i2vResp != null && i2vResp.getState() < 21) return 1;
        }
        return 2;
    }

    /**
     * Only scenes at state 20 or higher with a non-empty URL are fetched. Files are keyed by URL,
     * so scenes sharing a URL map to one cache path, and the existence and pending checks stop a
     * second request.
     */
    public final void downloadSceneImages() {
        AppOrderInfo.AiGenerateVideoOrderResponse aiResp = orderInfo.getAiGenerateVideoOrderResponse();
        List<AppOrderInfo.SceneResponse> scenes = aiResp.getScenes();
        if (scenes == null || scenes.isEmpty()) return;
        for (AppOrderInfo.SceneResponse scene : scenes) {
            String imageUrl = scene.getImageUrl();
            int state = scene.getState();
            int sceneId = scene.getSceneId();
            if (state < 20 || TextUtils.isEmpty(imageUrl)) continue;
            String targetPath = CacheFilePaths.getSceneImagePathByUrl(imageUrl, false);
            String tmpPath = CacheFilePaths.getSceneImagePathByUrl(imageUrl, true);
            if (!new File(targetPath).exists() && !new File(tmpPath).exists()) {
                downloadResource(SourceType.TYPE_SCENE, sceneId, imageUrl);
            }
        }
    }

    /**
     * Mirrors downloadSceneImages for per-scene clips and skips scenes without an image-to-video
     * response; for this type, downloadResource uses the video id only in its log lines.
     */
    public final void downloadSceneVideos() {
        AppOrderInfo.AiGenerateVideoOrderResponse aiResp = orderInfo.getAiGenerateVideoOrderResponse();
        List<AppOrderInfo.SceneResponse> scenes = aiResp.getScenes();
        if (scenes == null || scenes.isEmpty()) return;
        for (AppOrderInfo.SceneResponse scene : scenes) {
            AppOrderInfo.ImageToVideoResponse i2vResp = scene.getAiImageToVideoResponse();
            if (i2vResp == null) continue;
            String videoUrl = i2vResp.getVideoUrl();
            int state = i2vResp.getState();
            int videoId = i2vResp.getVideoId();
            if (state < 20 || TextUtils.isEmpty(videoUrl)) continue;
            String targetPath = CacheFilePaths.getSceneVideoPathByUrl(videoUrl, false);
            String tmpPath = CacheFilePaths.getSceneVideoPathByUrl(videoUrl, true);
            if (!new File(targetPath).exists() && !new File(tmpPath).exists()) {
                downloadResource(SourceType.TYPE_VIDEO, videoId, videoUrl);
            }
        }
    }

    /**
     * The voice file is keyed by order id and fetched from the order's remote upload path; an
     * empty URL means there is nothing to fetch yet.
     */
    public final void downloadVoice() {
        String remoteUrl = orderInfo.getRemotePUploadFilePath();
        if (TextUtils.isEmpty(remoteUrl)) return;
        String tmpPath = CacheFilePaths.getVoicePath(orderInfo.getOrderId(), true);
        String targetPath = CacheFilePaths.getVoicePath(orderInfo.getOrderId(), false);
        if (!new File(targetPath).exists() && !new File(tmpPath).exists()) {
            downloadResource(SourceType.TYPE_VOICE, orderInfo.getOrderId(), orderInfo.getRemotePUploadFilePath());
        }
    }

    /**
     * Returns 0 while the TTS state is not 20, while the voice is missing from its final cache
     * path, or when no scene has an image URL. Returns 1 while any scene image, or with
     * imageToVideoFlag 1 any scene clip, still has to be generated or downloaded, and 2 otherwise.
     * Only final paths are checked, so a file still at its temporary path counts as needing
     * download.
     */
    public final int computeResourceState() {
        AppOrderInfo.AiGenerateVideoOrderResponse aiResp = orderInfo.getAiGenerateVideoOrderResponse();
        // 1. 配音文件判断
        int isTtsFinished = aiResp.getTtsGenerateState();
        String localPath = CacheFilePaths.getVoicePath(orderInfo.getOrderId(), false);
        if (isTtsFinished != 20 || !new File(localPath).exists()) return 0;
        // 2. 图片文件判断
        List<AppOrderInfo.SceneResponse> scenes = aiResp.getScenes();
        if (scenes == null || scenes.isEmpty()) return 0;
        // One scene with a URL is enough to set hasImages; every scene, with or without a URL,
        // then goes through the checks below.
        boolean hasImages = false;
        for (AppOrderInfo.SceneResponse scene : scenes) {
            if (!TextUtils.isEmpty(scene.getImageUrl())) {
                hasImages = true;
            }
        }
        if (!hasImages) return 0;
        boolean sceneImageNeedDownload = false;
        boolean sceneImageNeedGenerate = false;
        for (AppOrderInfo.SceneResponse scene : scenes) {
            // Despite its name this is the final path (second argument false), the one a completed
            // download is renamed to.
            String tmpImgPath = CacheFilePaths.getSceneImagePathByUrl(scene.getImageUrl(), false);
            if (scene.getState() >= 20 && !new File(tmpImgPath).exists()) {
                sceneImageNeedDownload = true;
            }
            if (scene.getState() < 20) {
                sceneImageNeedGenerate = true;
            }
        }
        // 3. 视频文件判断
        boolean sceneVideoNeedDownload = false;
        boolean sceneVideoNeedGenerate = false;
        if (imageToVideoFlag == 1) {
            for (AppOrderInfo.SceneResponse scene : scenes) {
                AppOrderInfo.ImageToVideoResponse i2vResp = scene.getAiImageToVideoResponse();
                if (i2vResp == null) continue;
                String tmpSceneVideoPath = CacheFilePaths.getSceneVideoPathByUrl(i2vResp.getVideoUrl(), false);
                if (i2vResp.getState() >= 20 && !new File(tmpSceneVideoPath).exists()) {
                    sceneVideoNeedDownload = true;
                }
                if (i2vResp.getState() < 20) {
                    sceneVideoNeedGenerate = true;
                }
            }
        }
        // Example: the voice is ready and three images are downloaded, but imageToVideoFlag is 1
        // and one clip is still below state 20. That sets sceneVideoNeedGenerate, so the result is
        // 1 and the final video row shows LOADING.
        if (sceneImageNeedDownload || sceneImageNeedGenerate || sceneVideoNeedDownload || sceneVideoNeedGenerate) return 1;
        return 2;
    }

    /**
     * Maps the type to a temporary path and a final cache path, downloads into the temporary path
     * and renames the file to the final path on success. Types other than scene, video, voice,
     * music and chosen music leave tmpPath null and return without doing anything.
     */
    public void downloadResource(SourceType type, long id, String url) {
        LogUtils.logVerbose("downloadResource", "want download source type =" + type.name() + " id = " + id);
        String tmpPath = null;
        String targetPath = null;
        if (type == SourceType.TYPE_SCENE) {
            tmpPath = CacheFilePaths.getSceneImagePathByUrl(url, true);
            targetPath = CacheFilePaths.getSceneImagePathByUrl(url, false);
        } else if (type == SourceType.TYPE_VIDEO) {
            tmpPath = CacheFilePaths.getSceneVideoPathByUrl(url, true);
            targetPath = CacheFilePaths.getSceneVideoPathByUrl(url, false);
        } else if (type == SourceType.TYPE_VOICE) {
            tmpPath = CacheFilePaths.getVoicePath(id, true);
            targetPath = CacheFilePaths.getVoicePath(id, false);
        } else if (type == SourceType.TYPE_MUSIC || type == SourceType.TYPE_CHOOSE_MUSIC) {
            tmpPath = CacheFilePaths.getMusicPath(id, true);
            targetPath = CacheFilePaths.getMusicPath(id, false);
        }
        if (tmpPath == null) return;
        // Nothing is requested while either file exists or while the final path is already
        // pending.
        if (!new File(tmpPath).exists() && !new File(targetPath).exists()) {
            if (pendingDownloads.contains(targetPath)) return;
            LogUtils.logVerbose("downloadResource", "need to download source type =" + type.name() + " id = " + id + " url = " + url);
            pendingDownloads.add(targetPath);
            // Copies for the anonymous listener: Java captures only effectively final locals, and
            // targetPath and tmpPath are assigned in several branches.
            String finalTargetPath = targetPath;
            String finalTmpPath = tmpPath;
            DownloadService.download(url, tmpPath, new DownloadListener() {
                @Override
                public void onStart(String path) {
                    DownloadListener.super.onStart(path);
                }

                @Override
                public void onSuccess(String path) {
                    DownloadListener.super.onSuccess(path);
                    File src = new File(path);
                    File dst = new File(finalTargetPath);
                    // Moves the completed file from the path reported by the download to the final
                    // path, which is what computeResourceState and the existence checks look for.
                    src.renameTo(dst);
                    LogUtils.logVerbose("downloadResource", "download success " + type.name() + " id = " + id);
                    // The path is also removed from the list after a failure or cancel, so later
                    // calls can request it again.
                    pendingDownloads.remove(finalTargetPath);
                }

                @Override
                public void onCancel() {
                    DownloadListener.super.onCancel();
                    // Deleting the partial file clears the temporary-path check, so a later call
                    // can start the download again.
                    new File(finalTmpPath).delete();
                    pendingDownloads.remove(finalTargetPath);
                }

                @Override
                public void onFailure(String errMsg) {
                    DownloadListener.super.onFailure(errMsg);
                    LogUtils.logVerbose("downloadResource", "download failed " + type.name() + " id = " + id);
                    new File(finalTmpPath).delete();
                    pendingDownloads.remove(finalTargetPath);
                }
            });
            DownloadService.startDownloadService(getContext());
        }
    }


    /**
     * Values up to 15 show LOADING, and exactly 20 finishes the step and unlocks the voice step;
     * any other value leaves the row as it was.
     */
    public final void updateStoryStep(int storyState) {
        if (storyState <= 15) {
            storyItem.setState(MivoViaDetailLoadingItemView.State.LOADING);
        } else if (storyState == 20) {
            storyItem.setState(MivoViaDetailLoadingItemView.State.FINISH);
            currentStep = 1;
        }
    }

    /**
     * Stays PREPARE until the story step has set currentStep to 1. At state 20 it unlocks music
     * and requests the voice download on every call, but the file and pending checks stop repeat
     * downloads.
     */
    public final void updateVoiceStep(int voiceState) {
        if (currentStep < 1) {
            voiceItem.setState(MivoViaDetailLoadingItemView.State.PREPARE);
            return;
        }
        if (voiceState <= 15) {
            voiceItem.setState(MivoViaDetailLoadingItemView.State.LOADING);
        } else if (voiceState == 20) {
            voiceItem.setState(MivoViaDetailLoadingItemView.State.FINISH);
            currentStep = 2;
            downloadVoice();
        }
    }

    /**
     * Unlike the other steps, any value above 15 finishes this one and unlocks captions, but the
     * track is downloaded only at exactly 20.
     */
    public final void updateMusicStep(int musicState) {
        if (currentStep < 2) {
            musicItem.setState(MivoViaDetailLoadingItemView.State.PREPARE);
            return;
        }
        if (musicState <= 15) {
            musicItem.setState(MivoViaDetailLoadingItemView.State.LOADING);
        } else {
            musicItem.setState(MivoViaDetailLoadingItemView.State.FINISH);
            if (musicState == 20) {
                downloadMusic();
            }
            currentStep = 3;
        }
    }

    /**
     * An orderState of 0 or 1 keeps captions loading and any other value finishes the step;
     * updateOrder has already returned on 3 before it gets here.
     */
    public final void updateCaptionStep(int orderState) {
        if (currentStep < 3) {
            captionItem.setState(MivoViaDetailLoadingItemView.State.PREPARE);
            return;
        }
        if (orderState == 0) {
            captionItem.setState(MivoViaDetailLoadingItemView.State.LOADING);
        } else if (orderState == 1) {
            captionItem.setState(MivoViaDetailLoadingItemView.State.LOADING);
        } else {
            currentStep = 4;
            captionItem.setState(MivoViaDetailLoadingItemView.State.FINISH);
        }
    }

    /**
     * Progress text is built from the finished and total scene image counts, so 3 and 8 give
     * "3/8". An imgState of 0 or 2 keeps the row loading and 1 finishes it. Finishing jumps
     * currentStep to 6 when imageToVideoFlag is 0, which skips the hidden image-to-video step and
     * unlocks the final video step directly.
     */
    public final void updateImageStep(int imgState, int current, int total) {
        if (currentStep < 4) {
            imageItem.setState(MivoViaDetailLoadingItemView.State.PREPARE);
            imageItem.setTvLoadText(getContext().getString(cn.norvofen.caption.R.string.loadingImagesWaiting));
            return;
        }
        String text = getContext().getString(cn.norvofen.caption.R.string.loadingImagesProgress, current + "/" + total);
        if (imgState == 0 || imgState == 2) {
            imageItem.setState(MivoViaDetailLoadingItemView.State.LOADING);
            imageItem.setTvLoadText(text);
        } else {
            currentStep = imageToVideoFlag == 0 ? 6 : 5;
            imageItem.setState(MivoViaDetailLoadingItemView.State.FINISH);
            imageItem.setTvLoadText(text);
        }
        // Runs on every call once the step is unlocked, so scene images that are already done are
        // fetched while others are still generating.
        downloadSceneImages();
    }

    /**
     * Does nothing when image-to-video is off, since the row is hidden and updateImageStep has
     * already moved currentStep past 5. Otherwise state values are read as in updateImageStep, and
     * finishing sets currentStep to 6.
     */
    public final void updateVideoStep(int videoState, int current, int total) {
        if (imageToVideoFlag == 0) {
            return;
        }
        if (currentStep < 5) {
            imageToVideoItem.setState(MivoViaDetailLoadingItemView.State.PREPARE);
            imageToVideoItem.setTvLoadText(getContext().getString(cn.norvofen.caption.R.string.loadingVideosWaiting));
            return;
        }
        String text = getContext().getString(cn.norvofen.caption.R.string.loadingVideosProgress, current + "/" + total);
        if (videoState == 0 || videoState == 2) {
            imageToVideoItem.setState(MivoViaDetailLoadingItemView.State.LOADING);
            imageToVideoItem.setTvLoadText(text);
        } else {
            currentStep = 6;
            imageToVideoItem.setState(MivoViaDetailLoadingItemView.State.FINISH);
            imageToVideoItem.setTvLoadText(text);
        }
        downloadSceneVideos();
    }

    /**
     * Once currentStep reaches 6, a resourceState of 0 shows PREPARE, 1 shows LOADING and 2 shows
     * FINISH; updateOrder reads this row's state back to choose its return value.
     */
    public final void updateFinalVideoStep(int videoState) {
        if (currentStep < 6) {
            finalVideoItem.setState(MivoViaDetailLoadingItemView.State.PREPARE);
            return;
        }
        if (videoState == 0) {
            finalVideoItem.setState(MivoViaDetailLoadingItemView.State.PREPARE);
        } else if (videoState == 1) {
            finalVideoItem.setState(MivoViaDetailLoadingItemView.State.LOADING);
        } else {
            finalVideoItem.setState(MivoViaDetailLoadingItemView.State.FINISH);
        }
    }

    /**
     * Hides the view and frees the player if one exists. player stays non-null and firstShow stays
     * false afterwards, so show does not build a new one.
     */
    public void release() {
        this.setVisibility(GONE);
        if (player != null) player.release();
    }

    public final void showLoadingLayout() {
        loadingLayout.setVisibility(VISIBLE);
        cancelText.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
    }

    public void setStyleModel(String styleModel) {
        this.styleModel = styleModel;
    }

    /**
     * Builds a new player on every call, and show calls it only on the first show. The WebM
     * preview from the cache is set to repeat-all, so it loops until release.
     */
    public final void playPreview() {
        String videoPath = CacheFilePaths.getLoadingVideoPath(true);
        player = new SimpleExoPlayer.Builder(getContext()).build();
        playerView.setPlayer(player);
        MediaItem item = new MediaItem.Builder()
                .setUri(videoPath)
                .setMimeType(MimeTypes.VIDEO_WEBM)
                .build();
        player.setMediaItem(item);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        player.play();
    }

    /**
     * Called once from the constructor; it also stamps startTime.
     */
    public final void bindViews() {
        startTime = System.currentTimeMillis();
        closeButton = findViewById(R.id.ivClose);
        storyItem = findViewById(R.id.itemStory);
        voiceItem = findViewById(R.id.itemVoice);
        musicItem = findViewById(R.id.itemMusic);
        captionItem = findViewById(R.id.itemCaptions);
        imageItem = findViewById(R.id.itemImages);
        imageToVideoItem = findViewById(R.id.itemImageToVideo);
        finalVideoItem = findViewById(R.id.itemFinalVideo);
        cancelText = findViewById(R.id.tvCancel);

        loadingLayout = findViewById(R.id.llLoading);
        errorLayout = findViewById(R.id.llError);
        payLayout = findViewById(R.id.llPay);
        errorText = findViewById(R.id.tvError);

        playerView = findViewById(R.id.playerView);

        // swallow clicks so they do not reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Logs the close event before finishing, and finishes only when the context is an
        // Activity.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCloseClick();
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // The cancel text finishes directly, without the analytics event the close icon sends.
        cancelText.setOnClickListener(this::finishOnClick);
    }

    /**
     * Casts the context to Activity without a check, so the cancel control requires the view to be
     * created with an Activity context.
     */
    public final void finishOnClick(View v) {
        ((Activity) getContext()).finish();
    }

    /**
     * stay_time is in whole seconds by integer division, so 12,500 ms gives 12. cancel_step holds
     * the name for the current currentStep; at 6 no branch matches and an empty list is sent.
     */
    public void reportCloseClick() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("stay_time", (System.currentTimeMillis() - startTime) / 1000);
        List<String> stepName = new ArrayList<>();
        if (currentStep == 0) {
            stepName.add("story");
        } else if (currentStep == 1) {
            stepName.add("voice");
        } else if (currentStep == 2) {
            stepName.add("music");
        } else if (currentStep == 3) {
            stepName.add("captions");
        } else if (currentStep == 4) {
            stepName.add("images");
        } else if (currentStep == 5) {
            stepName.add("preparing video");
        }
        maps.put("cancel_step", stepName);
        maps.put("style_model", styleModel);
        Analytics.getInstance().logEvent("click_close_loading_page", maps);
    }

    /**
     * Makes the view visible on every call but starts the looping preview only the first time.
     */
    public void show() {
        setVisibility(VISIBLE);
        if (firstShow) {
            playPreview();
            firstShow = false;
        }
    }

    /**
     * A payState of 42 shows the pay panel in place of the error text; either way the loading list
     * and the cancel text are hidden.
     */
    public final void showPayError(int payState) {
        errorLayout.setVisibility(VISIBLE);
        payLayout.setVisibility(payState == 42 ? VISIBLE : GONE);
        errorText.setVisibility(payState == 42 ? GONE : VISIBLE);
        loadingLayout.setVisibility(GONE);
        cancelText.setVisibility(GONE);
    }

    /**
     * 更新数据：
     *
     * @param orderInfo
     * @return -1:error, 0:unfinished, 1:finished, 2/ 需要下载
     */
    public int updateOrder(AppOrderInfo orderInfo) {
        // Stored before the null check, so a null order still replaces the previous one.
        this.orderInfo = orderInfo;
        if (orderInfo == null || orderInfo.getAiGenerateVideoOrderResponse() == null) {
            return 0;
        }
        AppOrderInfo.AiGenerateVideoOrderResponse aiResp = orderInfo.getAiGenerateVideoOrderResponse();
        // The flag decides whether the image-to-video row is shown and whether scene clips count
        // in computeResourceState.
        imageToVideoFlag = aiResp.getIsImageToVideo();
        imageToVideoItem.setVisibility(imageToVideoFlag == 1 ? VISIBLE : GONE);

        storyGenState = aiResp.getStoryGenerateState();
        ttsGenState = aiResp.getTtsGenerateState();
        musicStyleGenState = aiResp.getMusicStyleGenState();
        orderState = orderInfo.getOrderState();

        imageStepState = computeSceneImageState();
        // With image-to-video off, the video step counts as done (1), though updateVideoStep
        // returns early in that case anyway.
        videoStepState = imageToVideoFlag == 0 ? 1 : computeSceneVideoState();
        resourceState = computeResourceState();

        // The four checks run in order (story, TTS, ASR, all images). The first match shows the
        // error panel, logs its error type and returns -1 without updating the step rows.
        if (storyGenState == 21) {
            showPayError(orderInfo.getPayState());
            setErrorPingback("STORY");
            setVisibility(VISIBLE);
            return -1;
        }
        if (ttsGenState == 21) {
            showPayError(orderInfo.getPayState());
            setErrorPingback("TTS");
            setVisibility(VISIBLE);
            return -1;
        }
        if (orderState == 3) {
            showPayError(orderInfo.getPayState());
            setErrorPingback("ASR");
            setVisibility(VISIBLE);
            return -1;
        }
        if (aiResp.getMivoViaGenState() == 21) {
            showPayError(orderInfo.getPayState());
            setErrorPingback("all_images_failed");
            setVisibility(VISIBLE);
            return -1;
        }
        // The step updates must run in this order because each reads the currentStep value raised
        // by the one before. For example, story 20 sets 1, voice 20 sets 2 and music 20 sets 3, so
        // captions can advance in the same call.
        showLoadingLayout();
        updateStoryStep(storyGenState);
        updateVoiceStep(ttsGenState);
        updateMusicStep(musicStyleGenState);
        updateCaptionStep(orderState);
        updateImageStep(imageStepState, aiResp.getFinishedSceneImageCnt(), aiResp.getTotalSceneImageCnt());
        updateVideoStep(videoStepState, aiResp.getFinishedSceneVideoCnt(), aiResp.getTotalSceneVideoCnt());
        updateFinalVideoStep(resourceState);

        // Returns 2 while the final row is LOADING, which happens only when currentStep is 6 and
        // resourceState is 1. Returns 1 when resourceState is 2, whatever currentStep is, and 0
        // otherwise.
        if (finalVideoItem.getState() == MivoViaDetailLoadingItemView.State.LOADING) return 2;
        if (resourceState == 2) {
            return 1;
        }

        return 0;
    }
}

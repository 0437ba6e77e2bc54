/*
 * Shows a full-screen preview of one picked video inside a drag-to-dismiss layout and lets the
 * user either select it or upload it. Opening postpones the shared-element enter transition and
 * reads a frame on a worker thread to learn the video size. The worker then hands off to the
 * main-thread handler, which builds an NvsTimeline for the clip, binds it to the live window and
 * sets up the action buttons. The enter transition starts once, triggered by whichever comes
 * first: a 2-second fallback, the first presented frame, or the post-layout resize. Pausing and
 * audio interruptions stop playback, and onDestroy releases the timeline and drops the engine
 * callback, pending messages, upload listener and interrupt registrations.
 */
package ai.ixtero.caption.choose;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.event.UploadSuccessEvent;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.utils.MediaUtils;
import ai.ixtero.caption.comm.dialog.LoadingDialog;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;

import base.BaseActivity;
import app.ui.binding5.DragLayoutBinding;
import app.events.EventPoster;
import interrupt.InterruptManager;
import interrupt.InterruptMonitor;
import cn.norvofen.caption.R;
import route.RouteHelper;
import app.widget.OnBackClickListener;
import app.upload.FileUploader;
import upload.UploadListener;

@Route(path = "/module_choose/VideoPreviewActivity")
public class VideoPreviewActivity extends BaseActivity<DragLayoutBinding, ChoosePlaceholder> implements InterruptManager.Listener, InterruptMonitor.Listener {

    public final String TAG = VideoPreviewActivity.class.getSimpleName();
    /**
     * This is the only message code the handler acts on, and the loading thread sends it whether
     * or not a frame was read.
     */
    public static final int MSG_FRAME_READY = 0x1000;

    /**
     * initView and setupPlayer use this without a null check, so the extra must be present.
     */
    @Autowired(name = "open_video_preview")
    public VideoItem videoItem;

    /**
     * Decides which action button updateControls shows, and stays 1 when the intent carries no
     * such extra.
     */
    @Autowired(name = "open_choose_video")
    public int chooseType = 1;

    /**
     * Created lazily by showLoading and reused for later uploads, and every other dialog helper
     * does nothing while it is null or hidden.
     */
    public LoadingDialog loadingDialog;
    /**
     * Assigned in setupPlayer before the size check, so both action buttons work once the frame
     * message has been handled, even if no timeline could be built.
     */
    public NvsStreamingContext streamingContext;
    /**
     * Null until setupPlayer succeeds and again after releaseTimeline, and the layout listener
     * returns early while it is null.
     */
    public NvsTimeline timeline;
    /**
     * Written by the loader thread before it sends MSG_FRAME_READY, and left null when no frame
     * could be read, which makes setupPlayer give up.
     */
    public Point videoSize;
    /**
     * Shared by startEnterTransition and startPostponedOnce so that only the first of the three
     * triggers calls startPostponedEnterTransition.
     */
    public boolean transitionStarted = false;

    @Override
    public ChoosePlaceholder createViewModel() {
        return new ViewModelProvider(this).get(ChoosePlaceholder.class);
    }

    @Override
    public DragLayoutBinding createViewBinding() {
        return DragLayoutBinding.inflate(getLayoutInflater());
    }

    // 处理视频帧读取完成消息的 Handler
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // The handler is created on the main thread during construction, so this runs on the main
        // thread; setupPlayer runs before updateControls so that the layout listener finds the
        // timeline already built.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 如果消息类型为 MSG_FRAME_READY，则设置播放器并更新控件
            if (msg.what == MSG_FRAME_READY) {
                setupPlayer();
                updateControls();
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        RouteHelper.inject(this);
        // Both registrations are undone in onDestroy, and their start and loss callbacks stop
        // playback.
        InterruptManager.getInstance().register(this);
        InterruptMonitor.getInstance().register(this);
        binding.dragLayout.useTransparentWindow(this);
        binding.dragLayout.setToolBarView(binding.toolBar);
        binding.dragLayout.setBottomView(binding.bottom);
        // When the drag layout reports a dismiss, the screen closes with the reverse
        // shared-element transition, the same as the back button does.
        binding.dragLayout.setDragListener(new DragLayout.DragDismissListener() {
            @Override
            public void onDragDismissed() {
                supportFinishAfterTransition();
            }
        });
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar));
        binding.toolBar.setTitle(getString(R.string.video_preview));
        // This name must equal the one the launching screen gives its thumbnail, or the
        // shared-element animation has no view to pair with.
        binding.liveWindow.setTransitionName("shared_video_thumbnail");
        // 延迟启动过渡动画
        postponeEnterTransition();
        // Fallback: if neither the first frame nor the layout pass has started the transition
        // within 2000 ms, it is started here so the screen does not stay postponed.
        binding.liveWindow.postDelayed(() -> {
            startEnterTransition();
        }, 2000);
        // 加載當前資訊
        loadVideoFrame(videoItem.getFileUri());
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                supportFinishAfterTransition();
            }
        });
        // Upload path, which stops playback before the upload begins and does nothing until
        // setupPlayer has assigned streamingContext.
        binding.addBtn.setOnClickListener(v -> {
            if (streamingContext != null) {
                streamingContext.stop(2);
                startUpload();
            }
        });
        // Select path: stops playback, posts event 3 and closes the screen, without changing the
        // item's selection here.
        binding.selectBtn.setOnClickListener(v -> {
            if (streamingContext != null) {
                streamingContext.stop(2);
                EventPoster.getInstance().postEvent(3);
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Nothing resumes when an interruption ends, so the user restarts playback with the play
     * button.
     */
    @Override
    public void onInterruptionEnded() {

    }

    @Override
    public void onAudioRestored() {

    }

    @Override
    public void onInterruptionStarted() {
        stopPlayback();
    }

    @Override
    public void onAudioInterrupted() {
        stopPlayback();
    }

    @Override
    public void onAudioLost() {
        stopPlayback();
    }

    /**
     * Replaces the dialog text only while the dialog is showing, so a failure reported after the
     * dialog is gone is dropped.
     */
    public final void showMessage(String desc) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.setMessage(desc);
            }
        }
    }

    // 讀取影片第一秒的幀，以取得影片尺寸
    public final void loadVideoFrame(final String videoPath) {
        // Retrieving a frame blocks, so it runs on a new thread, reading the same
        // videoItem.getFileUri() path that setupPlayer later plays.
        Thread loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap coverBmpTemp = null;
                try {
                    retriever.setDataSource(videoPath);
                    // Asks for the frame at 1,000,000 microseconds, and any exception leaves
                    // coverBmpTemp null and is only logged.
                    coverBmpTemp = retriever.getFrameAtTime(1 * 1000000);
                } catch (Exception ex) {
                    LogUtils.logVerbose(TAG, ex.toString());
                } finally {
                    // Released in finally so the retriever is freed even when setDataSource
                    // throws.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }

                // The message is sent even without a frame, so setupPlayer still runs, then logs
                // and returns because videoSize is null.
                if (coverBmpTemp == null) {
                    handler.sendEmptyMessage(MSG_FRAME_READY);
                } else {
                    int imageWidth = coverBmpTemp.getWidth();
                    int imageHeight = coverBmpTemp.getHeight();
                    // Width is rounded up to a multiple of 4 and height to a multiple of 2, so a
                    // 1081x721 frame gives 1084x722 while 1080x720 stays unchanged.
                    if (imageWidth % 4 != 0) {
                        imageWidth += 4 - imageWidth % 4;
                    }
                    if (imageHeight % 2 != 0) {
                        imageHeight += 2 - imageHeight % 2;
                    }
                    videoSize = new Point(imageWidth, imageHeight);
                    handler.sendEmptyMessage(MSG_FRAME_READY);
                }
            }
        });
        loadingThread.start();
    }

    /**
     * Needs streamingContext and timeline set, and its only caller is the play-button listener
     * that setupPlayer installs after building the timeline.
     */
    public long getCurrentPosition() {
        return streamingContext.getTimelineCurrentPosition(timeline);
    }

    /**
     * Acts only in engine state 3, the state in which the engine callback hides the play button,
     * and shows the button itself instead of waiting for that callback.
     */
    public void stopPlayback() {
        if (streamingContext != null && getEngineState() == 3) {
            streamingContext.stop(2);
            showPlayButton();
        }
    }

    /**
     * Leaving the screen stops playback, and nothing restarts it on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupPlayer() {
        // The frame message can arrive after the screen has closed, so setup is skipped when there
        // is no binding or the activity is destroyed.
        if (binding == null) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        streamingContext = NvsStreamingContext.getInstance();
        String clipFilePath = videoItem.getFileUri();
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        // Without a size no timeline is built, but streamingContext stays assigned, so the action
        // buttons still work while the play button gets no listener.
        if (videoSize == null) {
            LogUtils.logVerbose(TAG, "get video size failed!");
            return;
        }
        // The timeline resolution is the rounded frame size with square pixels, at 30 frames per
        // second with 44100 Hz two-channel audio.
        videoEditRes.imageWidth = videoSize.x;
        videoEditRes.imageHeight = videoSize.y;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational rate = new NvsRational(30, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        timeline = streamingContext.createTimeline(videoEditRes, rate, audioEditRes);
        if (timeline == null) {
            LogUtils.logVerbose(TAG, "create timeline failed!");
            return;
        }
        // The timeline holds one video track with the picked file as its only clip.
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null) {
            LogUtils.logVerbose(TAG, "append video track failed!");
            return;
        } else {
            videoTrack.appendClip(clipFilePath);
        }
        // Binding to the live window makes seeks and playback render into it.
        streamingContext.connectTimelineWithLiveWindow(timeline, binding.liveWindow);
        streamingContext.setStreamingEngineCallback(new NvsStreamingContext.StreamingEngineCallback() {
            @Override
            public void onStreamingEngineStateChanged(int state) {
                // Engine state 3 hides the play button and every other state shows it, keeping the
                // button in step with the engine.
                if (state == 3) {
                    hidePlayButton();
                } else {
                    showPlayButton();
                }
            }

            @Override
            public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
                // 在UI線程中執行
                runOnUiThread(() -> startEnterTransition());
            }
        });

        binding.liveWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A hidden play button means the engine reported state 3, so a tap on the video
                // stops it; returning false leaves the touch to other handlers.
                if (binding.playBtn.getVisibility() == View.GONE) {
                    streamingContext.stop(2);
                }
                return false;
            }
        });

        binding.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 若剩餘時間不超過 100 毫秒，則從時間軸的開頭開始重新播放，
                // 其他情況下，從當前播放位置開始播放時間軸。
                if (timeline.getDuration() - getCurrentPosition() <= 100000) {
                    // 從時間軸的開頭播放到時間軸的結尾
                    streamingContext.playbackTimeline(timeline,
                            0,
                                    -1,
                                    1,
                                    true,
                                    0);
                } else {
                    // 從當前位置播放到時間軸的末尾
                    streamingContext.playbackTimeline(timeline,
                                    getCurrentPosition(),
                                -1,
                                1,
                                    true,
                            0);
                }
            }
        });
        // 定位到播放起始位置
        streamingContext.seekTimeline(timeline, 0, 1, 256);
        // The screen starts paused on the first frame with the play button visible.
        showPlayButton();
    }

    /**
     * Needs streamingContext set, which stopPlayback checks before calling.
     */
    public final int getEngineState() {
        return streamingContext.getStreamingEngineState();
    }

    public final void hidePlayButton() {
        if (binding != null) {
            binding.playBtn.setVisibility(View.GONE);
        }
    }

    public final void showPlayButton() {
        if (binding != null) {
            binding.playBtn.setVisibility(View.VISIBLE);
        }
    }

    public final void updateControls() {
        if (binding == null) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // Types 1, 3, 4 and 5 show only the select button, labelled by the item's current
        // selection, and any other type shows only the add button.
        if (chooseType == 1 || chooseType == 4 ||
                chooseType == 3 ||
                chooseType == 5) {
            binding.selectBtn.setVisibility(View.VISIBLE);
            if (videoItem.isSelect()) {
                binding.selectBtn.setText(getString(R.string.unselect));
            } else {
                binding.selectBtn.setText(getString(R.string.select));
            }
            binding.addBtn.setVisibility(View.GONE);
        } else {
            binding.selectBtn.setVisibility(View.GONE);
            binding.addBtn.setVisibility(View.VISIBLE);
        }
        // Waits for a layout pass so that the live window has real bounds before it is sized to
        // the timeline.
        binding.liveWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Same once-only start as startEnterTransition, using the shared transitionStarted
            // flag.
            private void startPostponedOnce() {
                if (!transitionStarted) {
                    transitionStarted = true;
                    try {
                        startPostponedEnterTransition();
                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public void onGlobalLayout() {
                // Returns without removing itself while there is no timeline, so it keeps running
                // on later layout passes.
                if (timeline == null) {
                    return;
                }
                if (binding == null) {
                    return;
                }
                // Fits the timeline's size inside the window's current bounds at the original
                // ratio and applies the result as the window's new size.
                int frameWidth = binding.liveWindow.getWidth();
                int frameHeight = binding.liveWindow.getHeight();
                // 按控件的寬高計算時間軸的顯示尺寸
                NvsSize resultSize = MediaUtils.calculateFitSize(MediaUtils.getTimelineSize(timeline, frameWidth, frameHeight),
                        new NvsSize(frameWidth, frameHeight), false, VideoRatio.ORIGINAL);
                ViewGroup.LayoutParams layoutParams = binding.liveWindow.getLayoutParams();
                layoutParams.width = resultSize.width;
                layoutParams.height = resultSize.height;
                binding.liveWindow.setLayoutParams(layoutParams);
                // Removed after one resize because setting new layout params causes another layout
                // pass, which would otherwise resize again.
                binding.liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 啟動過渡動畫
                binding.liveWindow.postDelayed(() -> startPostponedOnce(), 100);
            }
        });
    }

    /**
     * Called by the 2000 ms fallback and the first-frame callback; the flag lets only the first
     * caller start the transition, and any exception from starting it is swallowed.
     */
    public final void startEnterTransition() {
        if (!transitionStarted) {
            transitionStarted = true;
            try {
                startPostponedEnterTransition();
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Configures the shared FileUploader with 13 and the file's real path and replaces any earlier
     * listener. The dialog is shown before the upload starts because updateProgress drops progress
     * while the dialog is not showing.
     */
    public final void startUpload() {
        FileUploader.getInstance().setFileInfo(13,
                videoItem.getRealPath());
        FileUploader.getInstance().setUploadListener(new UploadListener() {
            @Override
            public void onProgress(int progress) {
                updateProgress(progress);
            }

            // Calls the dialog's hideLoading without dismissing it, so later verify or failure
            // messages still find it showing.
            @Override
            public void onTransferComplete() {
                hideLoading();
            }

            public void onVerifyFailed() {
                showMessage(getString(R.string.verify_failed));
            }

            // Success dismisses the dialog, posts an UploadSuccessEvent of type 4 carrying the
            // response and the bare file name (clip.mp4 for /a/b/clip.mp4), then closes the
            // screen.
            @Override
            public void onUploadSuccess(OssFileVerityResponse data) {
                dismissDialog();
                UploadSuccessEvent event = new UploadSuccessEvent();
                event.setType(4);
                event.setData(data);
                event.setStringData(new File(videoItem.getRealPath()).getName());
                EventPoster.getInstance().post(event);
                supportFinishAfterTransition();
            }

            @Override
            public void onFailed() {
                showMessage(getString(R.string.upload_failed));
            }
        });
        showLoading();
        FileUploader.getInstance().startUpload();
    }

    /**
     * Creates the dialog on first use and reuses it for later uploads.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Progress is dropped while the dialog is missing or hidden.
     */
    public final void updateProgress(int progress) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.setProgress(progress);
            }
        }
    }

    public final void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.hideLoading();
            }
        }
    }

    public final void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * The timeline is released and the engine callback cleared before super.onDestroy. Pending
     * frame messages are then removed, a frame message sent later is stopped by setupPlayer's
     * isDestroyed check, and the singleton uploader's listener is cleared so it no longer calls
     * back into this activity.
     */
    @Override
    public void onDestroy() {
        releaseTimeline();
        if (streamingContext != null) {
            streamingContext.setStreamingEngineCallback(null);
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        FileUploader.getInstance().setUploadListener(null);
        InterruptManager.getInstance().unregister(this);
        InterruptMonitor.getInstance().unregister(this);
    }

    /**
     * Setting timeline to null makes the layout listener return early from then on.
     */
    public final void releaseTimeline() {
        MediaUtils.removeTimeline(timeline);
        timeline = null;
    }
}

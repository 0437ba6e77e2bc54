/*
 * Draws a horizontal strip of video thumbnails, one per second of the given duration, between
 * fixed side paddings. A background task pulls each frame with MediaMetadataRetriever at half the
 * frame size and stores it as a SoftReference in a synchronized list shared with onDraw. It also
 * posts redraws near the visible window, and onDraw scales each thumbnail back up two times. If
 * every thumbnail gets cleared, or the window turns visible after being hidden, extraction runs
 * again and refills only the cleared slots.
 */
package cn.norvofen.caption.extendview;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.BackgroundExecutor;
import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.utils.ThreadUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeLineView extends View {

    /**
     * Thumbnails are extracted at half size and drawn through mZoomMatrix at twice that.
     */
    private final int ZOOM_FACTOR = 2;
    private int mNumThumbs;
    private int mHorizonalPadding;
    private int mVideoFrameWidth;
    private int mVideoFrameHeight;
    private Uri mVideoUri;
    /**
     * First thumbnail index near the playhead, written by makeShowedThumbsAvailable and read by
     * the loader thread; volatile makes new values visible to it.
     */
    private volatile int mShowThumbsBegin;
    private int mShowThumbsNum;
    /**
     * Slot i holds the thumbnail for second i; synchronized because the loader adds while onDraw
     * iterates.
     */
    private List<SoftReference<Bitmap>> mBitmapList = Collections.synchronizedList(new ArrayList<>());
    private Matrix mZoomMatrix;
    /**
     * Set when the window hides; the loader loop checks it on each iteration and exits.
     */
    private volatile boolean mCancel;
    private static final String TAG = TimeLineView.class.getSimpleName();

    public void makeShowedThumbsAvailable(int currI) {
        // Converts ms to a thumbnail index and centers the redraw window on it, e.g. 30000 ms with
        // 14 shown thumbs gives 23; clamped at 0 near the start.
        mShowThumbsBegin = Math.max(0, currI/1000 - mShowThumbsNum/2);
    }

    public int getTimeLineWidth() {
        // Before layout the width is 0, so this falls back to the size onMeasure sets.
        return getWidth() != 0 ? getWidth() : mNumThumbs * mVideoFrameWidth + mHorizonalPadding * 2 ;
    }

    public TimeLineView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * duration is used as the thumbnail count, since frames are taken at i seconds; the XML
     * constructors leave sizes and URI unset.
     */
    public TimeLineView(@NonNull Context context, Uri videoUri, int duration) {
        super(context);
        mNumThumbs = duration;

        Resources resources = getResources();
        mHorizonalPadding = resources.getDimensionPixelOffset(R.dimen.caption_time_adjust_handler_width);
        mVideoFrameWidth = resources.getDimensionPixelOffset(R.dimen.time_line_frame_width);
        mVideoFrameHeight = resources.getDimensionPixelSize(R.dimen.frames_video_height);
        mVideoUri = videoUri;
        // Screen width in frames plus 2, e.g. 1080 / 90 + 2 = 14.
        mShowThumbsNum = DensityUtils.getScreenWidth(context)/ mVideoFrameWidth + 2;
        mCancel = false;

        mZoomMatrix = new Matrix();
        mZoomMatrix.postScale(ZOOM_FACTOR, ZOOM_FACTOR);
        getAllBitmap(videoUri);
    }

    private void getAllBitmap(Uri videoUri) {
        // Submitted under the id GET_ALL, which onDetachedFromWindow cancels.
        BackgroundExecutor.submit(new BackgroundExecutor.Task("GET_ALL", 0L, "GET_ALL") {
            @Override
            public void execute() {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                    retriever.setDataSource(getContext(), videoUri);
                    int height = getContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
                    // Holds strong references to this pass's thumbnails until the loop ends, so
                    // their soft references stay reachable meanwhile.
                    List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                    for (int i = 0, last = 0; i < mNumThumbs && !mCancel; i++) {
                        Bitmap bitmap = null;
                        if (mBitmapList.size() > i) {
                            bitmap = mBitmapList.get(i).get();
                            if (bitmap == null) {
                                // A cleared slot is re-extracted in place at i seconds (time in
                                // microseconds, nearest sync frame), keeping slot i at second i.
                                bitmap = retriever.getFrameAtTime(i * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                int newWidth = mVideoFrameWidth / ZOOM_FACTOR;
                                int newHeight = height / ZOOM_FACTOR;
                                bitmap = ThumbnailUtils.extractThumbnail(bitmap, newWidth, newHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                mBitmapList.set(i, new SoftReference<Bitmap>(bitmap));
                            }
                        } else {
                            // New slot: indices are visited in order, so appending keeps slot i at
                            // second i.
                            bitmap = retriever.getFrameAtTime(i * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                            int newWidth = mVideoFrameWidth / ZOOM_FACTOR;
                            int newHeight = height / ZOOM_FACTOR;
                            bitmap = ThumbnailUtils.extractThumbnail(bitmap, newWidth, newHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                            mBitmapList.add(new SoftReference<Bitmap>(bitmap));
                        }

                        bitmaps.add(bitmap);

                        // Redraws while i runs through the window and once at the last thumbnail;
                        // e.g. begin 0 with 14 shown posts for i = 0 to 15, then stops until the
                        // last index.
                        if ((i >= mShowThumbsBegin && last <= (mShowThumbsNum + mShowThumbsBegin)) || i == mNumThumbs-1) {
                            last = i;
                            ThreadUtils.postDelayed("",
                                () -> invalidate(),0L);
                        }
                    }
                    bitmaps.clear();
                    } finally {
                        retriever.release();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }catch (Throwable t){
                    // Errors that are not Exceptions go to the default uncaught handler instead of
                    // being swallowed.
                    Thread.UncaughtExceptionHandler handle= Thread.getDefaultUncaughtExceptionHandler();
                    handle.uncaughtException(Thread.currentThread(),t);
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width ignores the parent spec, e.g. 60 thumbnails × 90 px + 2 × 20 px padding = 5440 px;
        // height is the fixed time_line_height dimension.
        setMeasuredDimension(mNumThumbs * mVideoFrameWidth + 2*mHorizonalPadding,
                getResources().getDimensionPixelSize(R.dimen.time_line_height));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapList.size() == 0) {
            return;
        }
        canvas.save();
        // Starts after the left padding and centers the thumbnails vertically.
        canvas.translate(mHorizonalPadding, (getHeight() - mVideoFrameHeight)/2);
        int recycledCount = 0;
        for (int i = 0; i < mBitmapList.size(); i++) {
            Bitmap bitmap = mBitmapList.get(i).get();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, mZoomMatrix, null);
            } else {
                // A cleared slot stays blank but still takes its width.
                recycledCount++;
            }
            canvas.save();
            // Translations add up, so each thumbnail sits one frame width right of the
            // previous one.
            canvas.translate(mVideoFrameWidth, 0);
        }
        // 缩略图全部被回收时重新加载
        if (recycledCount == mBitmapList.size()) {
            // Runs only when every slot is cleared; a partly cleared strip keeps its gaps until
            // the loader runs again.
            getAllBitmap(mVideoUri);
        }
        canvas.restore();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the loader task by its GET_ALL id when leaving the window.
        BackgroundExecutor.cancel("GET_ALL", true);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding sets mCancel so the loop exits; turning visible after that restarts loading,
        // which reuses any thumbnails not yet cleared.
        if (visibility == View.VISIBLE && mCancel) {
            mCancel = false;
            getAllBitmap(mVideoUri);
        } else if (visibility != View.VISIBLE) {
            mCancel = true;
        }

    }
}

/*
 * Draws a horizontal strip of video thumbnails for one clip, one square frame per time interval.
 * bindClip or setTimeInterval derive the strip width, frame count and visible time span from the
 * clip duration and interval, then request frames. onScrolled turns the scroll offset into a
 * visible time window and requests frames again. Glide decodes frames asynchronously into
 * bitmapCache, and onDraw paints whatever is cached. bindClip must run before setTimeInterval or
 * onScrolled, since both reach code that reads clipItem.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.utils.FixedSizeMap;
import ai.ixtero.caption.edit.NumericCodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import cn.norvofen.caption.R;

public class ClipFrameView extends View {

    /** 抽帧间隔 */
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL;

    /**
     * cacheSize is two screens' worth of frames and sets the capacity of bitmapCache; leadCount is
     * one screen plus one. With a 1080px screen and 60px frames, these are 36 and 19.
     */
    public int cacheSize = 0;
    public int leadCount = 0;

    public ClipItemInfo clipItem;

    public int frameCount = 0;
    public long clipStartTime = 0;
    /**
     * Keys are a frame's offset in milliseconds from the clip start, i * timeInterval, so the same
     * key means different frames after the interval changes.
     */
    public FixedSizeMap<Integer, Bitmap> bitmapCache;
    public int totalWidth = 0;

    /** 当前可视区域中心时间 */
    public long centerTime;
    /** 可视区域持续时间 */
    public long visibleSpan = 0;
    /** 可视区域对应的时间段 */
    public long windowStart = 0;
    public long windowEnd = 0;


    public ClipFrameView(Context context) {
        this(context, null);
    }

    public ClipFrameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // frameWidth is an instance field initializer, so it is already set when this body runs,
        // even though it is declared further down.
        cacheSize = DensityUtils.getScreenWidth(getContext()) / frameWidth * 2;
        leadCount = DensityUtils.getScreenWidth(getContext()) / frameWidth + 1;
        bitmapCache = new FixedSizeMap<>(cacheSize);
    }

    public boolean getEnable() {
        return true;
    }

    public boolean isInteractive() {
        return false;
    }

    public ClipItemInfo getItemInfo() {
        return clipItem;
    }

    public void bindClip(ClipItemInfo clipItem, int timeInterval) {
        this.clipItem = clipItem;
        this.clipStartTime = clipItem.getCurrentStartInTotalTime();
        // A zero interval falls back to the default, so the divisions below never divide by zero.
        this.timeInterval = timeInterval != 0 ? timeInterval : NumericCodes.DEFAULT_TIME_INTERVAL;
        // For a 10000 ms clip, a 1000 ms interval and 60px frames, this gives 600px of width and a
        // frameCount of 10.
        this.totalWidth = (int) (clipItem.getClipDuration() * 1.0f / this.timeInterval * frameWidth);
        this.visibleSpan = (long) (((DensityUtils.getScreenWidth(getContext())) * 1.0f / frameWidth) * this.timeInterval);
        this.frameCount = (int) (clipItem.getClipDuration() * 1.0f / this.timeInterval);
        loadVisibleFrames();
        requestLayout();
    }

    public void onScrollIdle() {
    }

    public void onScrolled(float scrollX) {
        // Converts pixels to time. With 60px frames and 1000 ms per frame, a scrollX of 300 gives
        // a centerTime of 5000 ms. With an 18000 ms visibleSpan, the window is then -4000 to
        // 14000.
        this.centerTime = (long) (scrollX / frameWidth * timeInterval);
        this.windowStart = centerTime - visibleSpan / 2;
        this.windowEnd = centerTime + visibleSpan / 2;
        loadVisibleFrames();
        invalidate();
    }

    public void onSelectChanged(boolean isSelect) {
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval != 0 ? timeInterval : NumericCodes.DEFAULT_TIME_INTERVAL;
        this.totalWidth = (int) (clipItem.getClipDuration() * 1.0f / this.timeInterval * frameWidth);
        this.visibleSpan = (long) (((DensityUtils.getScreenWidth(getContext())) * 1.0f / frameWidth) * this.timeInterval);
        this.frameCount = (int) (clipItem.getClipDuration() * 1.0f / this.timeInterval);
        loadVisibleFrames();
        requestLayout();
    }

    public final int frameWidth = getResources().getDimensionPixelOffset(R.dimen.clip_frame_size);

    public void onDetach() {
    }

    public final void loadVisibleFrames() {
        // Skips loading when the visible window does not overlap the clip's span on the total
        // timeline.
        if (windowEnd <= clipStartTime || (clipStartTime + clipItem.getClipDuration()) <= windowStart) {
            return;
        }
        //取中心点前leadCount个图片，一共是两屏的数量
        long beginTime = centerTime - (long) leadCount * timeInterval;
        int startPosition = 0;
        if (clipStartTime < beginTime) {
            //时间差除以间隔时间得到起始帧序号
            startPosition = (int) ((beginTime - clipStartTime) / timeInterval);
        }
        for (int i = startPosition; i < cacheSize + startPosition; i++) {
            // The anonymous target below needs an effectively final copy of the loop index.
            int finalI = i;
            // Glide's frame() takes microseconds, so frame i is read i intervals after the clip's
            // start in the file.
            Glide.with(getContext()).asBitmap().load(clipItem.getFilePath())
                    .frame((clipItem.getClipStartTime() + (long) i * timeInterval) * 1000L)
                    .override(frameWidth, frameWidth)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bitmapCache.put(finalI * timeInterval, resource);
                            invalidate();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                    });
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the full strip, so scrolling a parent reveals frames across the whole clip.
        setMeasuredDimension(totalWidth, heightMeasureSpec);


    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Each frame is drawn at x = i * frameWidth if its bitmap has arrived. Frames not yet
        // loaded leave a gap.
        for (int i = 0; i < frameCount; i++) {
            if (bitmapCache.containsKey(i * timeInterval)) {
                int position = i;
                Bitmap bitmap = bitmapCache.get(i * timeInterval);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, position * frameWidth, 0, null);
                }
            }
        }
    }

}

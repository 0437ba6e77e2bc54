/*
 * Draws a clip's video frames as one strip on a canvas instead of child views, one bitmap per
 * timeInterval-wide slot. bindItem must run first: it works out the strip width, the window length
 * and the slot count, then requests frames. onScrollChanged turns a scroll position into a time
 * window around the current time and asks for frames again. Each frame Glide returns goes into
 * frameCache under its slot's time offset, and onDraw paints every slot that has one.
 */
package ai.ixtero.caption.edit.widget;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.utils.FixedSizeMap;
import ai.ixtero.caption.edit.EglConstants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.request.transition.Transition;

/**
 * 统一的视频/图片单元，这里的frameWidth是相对于总时间轴而言的
 */
public class FrameStripView extends View  {

    /**
     * Pixel width of one slot; frames are also decoded at frameWidth x frameWidth.
     */
    public final int frameWidth = getResources().getDimensionPixelOffset(R.dimen.frameWidth);

    //帧间隔时间
    public int timeInterval = EglConstants.DEFAULT_TIME_INTERVAL;

    //缓存帧数量
    public int cacheSize = 0;

    public int visibleCount = 0;

    //帧数量
    public int frameCount = 0;

    public ClipItemInfo clipItem;
    /**
     * Keyed by index * timeInterval, the slot's time from the clip start, so onDraw looks up slot
     * i under i * timeInterval.
     */
    public FixedSizeMap<Integer, Bitmap> frameCache;

    public long clipStartTotal = 0;
    public int stripWidth = 0;
    public long windowDuration = 0;
    public long windowStart = 0;
    public long windowEnd = 0;
    public long currentTime;

    public FrameStripView(Context context) {
        this(context, null);
    }

    public  FrameStripView(Context context, @Nullable  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameStripView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Twice the slots on one screen, e.g. 1080 / 60 * 2 = 36; visibleCount is 19 for the same
        // screen.
        cacheSize = DensityUtils.getScreenWidth(getContext())/ frameWidth * 2;
        visibleCount = DensityUtils.getScreenWidth(getContext())/frameWidth + 1;
        frameCache = new FixedSizeMap<>(cacheSize);

    }

    public void onDataChanged() {

    }

    public ClipItemInfo getItemInfo() {
        return clipItem;
    }

    public boolean isSelectable() {
        return false;
    }

    public boolean getEnable() {
        return true;
    }

    public void onSelectionChanged(boolean isSelect) {

    }

    public void onUnbound() {

    }

    public void onScrollChanged(float scrollX) {
        // Scroll pixels become time, e.g. 600 px / 60 * 1000 = 10000; with an 18000 window the
        // range is 1000..19000.
        currentTime = (long) (scrollX / frameWidth * timeInterval);
        windowStart = currentTime - windowDuration / 2;
        windowEnd = currentTime + windowDuration / 2;
        loadVisibleFrames();
        this.invalidate();
    }

    /**
     * @param clipItem 剪切片段
     * @param timeInterval 时间线密度
     */
    public void bindItem(ClipItemInfo clipItem, int timeInterval) {
        // Must be called before onScrollChanged, loadVisibleFrames or setTimeInterval, since those
        // read clipItem.
        this.clipItem = clipItem;
        this.clipStartTotal = clipItem.getCurrentStartInTotalTime();
        this.timeInterval = timeInterval == 0 ? EglConstants.DEFAULT_TIME_INTERVAL : timeInterval;
        // A 5000 ms clip at 1000 per 60 px gives a 300 px strip and 5 slots.
        this.stripWidth = (int)(clipItem.getClipDuration() * 1.0f / this.timeInterval * frameWidth);
        this.windowDuration = (long)(DensityUtils.getScreenWidth(getContext()) * 1.0f / frameWidth * this.timeInterval);
        this.frameCount = (int) (clipItem.getClipDuration() * 1.0f / this.timeInterval);
        this.loadVisibleFrames();
        this.requestLayout();
    }

    public final void loadVisibleFrames() {
        // Loads only when the window overlaps the clip's span on the whole timeline.
        if (windowEnd > clipStartTotal && clipStartTotal + clipItem.getClipDuration() > windowStart) {
            long windowInclude = currentTime - (visibleCount * (long)timeInterval);
            int st = 0;
            if (clipStartTotal < windowInclude) { //如果时间已经滑过去了一些
                // Skips slots already scrolled past, e.g. currentTime 30000 - 19 * 1000 = 11000; a
                // clip starting at 5000 gives st = 6.
                st = (int) ((windowInclude - clipStartTotal) / timeInterval);
            }  else {
                st = 0;
            }

            for (int index = st; index < st + cacheSize; index++) {
                RequestBuilder<Bitmap> builder = Glide.with(getContext())
                        .m()
                        .load(clipItem.getFilePath())
                        .frame((clipItem.getClipStartTime() + (long) index * timeInterval) * 1000L);
                int finalIndex = index;
                builder.override(frameWidth, frameWidth)
                        .l().format(DecodeFormat.PREFER_RGB_565)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Each arriving frame triggers a redraw, so the strip fills in
                                // piece by piece.
                                frameCache.put(finalIndex * timeInterval, resource);
                                invalidate();
                            }
                        });
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Slots without a cached bitmap are left undrawn.
        for (int i = 0; i < frameCount; i++) {
            if (frameCache.containsKey(i * timeInterval)) {
                Bitmap bitmap = frameCache.get(i * timeInterval);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, i * frameWidth, 0, null);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(stripWidth,heightMeasureSpec);
    }


    public void setTimeInterval(int timeInterval) {
        // Recomputes the same derived values as bindItem for the new interval, zero again meaning
        // the default.
        this.timeInterval = timeInterval == 0 ? EglConstants.DEFAULT_TIME_INTERVAL : timeInterval;
        this.stripWidth = (int)(clipItem.getClipDuration() * 1.0f / this.timeInterval * frameWidth);
        this.windowDuration = (long)(DensityUtils.getScreenWidth(getContext()) * 1.0f / frameWidth * this.timeInterval);
        this.frameCount = (int) (clipItem.getClipDuration() *1.0f / this.timeInterval);
        this.loadVisibleFrames();
        this.requestLayout();
    }
}

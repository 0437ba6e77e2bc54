/*
 * Draws one clip's strip of video or GIF thumbnails on an editing timeline and keeps a bounded
 * cache of decoded frames for it. setClipInfo must run first: it finds the clip's start on the
 * whole timeline from the shared clip list, sizes the view, sets the visible time window and loads
 * frames; onDraw dereferences clipInfo without a check. An outside scroller feeds pixel offsets to
 * onScrolling and calls onTouchReleased on release, and zooming goes through updateTimeInterval.
 * Frames land in frameCache keyed by index times timeInterval: synchronously from a GifDrawable
 * for type 3 clips, and asynchronously through Glide otherwise. onDraw covers missing slots with
 * the nearest cached frame or the placeholder, and evictions are skipped while userScrolling is
 * set.
 */
package ai.ixtero.caption.edit.widget;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.edit.NumericCodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

public class ThumbnailStripView extends View {
    public static final String TAG = "w0";
    /**
     * Milliseconds of clip time represented by one frameWidth-wide slot; also the spacing between
     * frameCache keys.
     */
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL;
    /**
     * Number of slots onDraw walks, set to the clip's slot count plus two.
     */
    public int visibleCount = 0;
    public int firstIndexInVideo; // 视频中的第一个索引位置
    /**
     * Where this clip begins on the combined timeline, in ms, as the sum of duration divided by
     * speed of every clip before it.
     */
    public long startInTotal = 0;
    public ClipItemInfo clipInfo;
    public int viewWidth = 0;
    public long visibleTimeSpan = 0; // 当前屏幕可视区域的实际时间跨度（毫秒）

    public long scrollTime;    // 当前时间点
    public long leftTime = 0;    // 左侧时间点(起时间点)
    public long rightTime = 0;    // 右侧时间点（右时间点）
    // 上次触发加载时的滑动距离，由滑动组件传过来
    public float lastScroll = Float.MIN_VALUE;
    // 正在加载中的帧时间
    public final Set<Long> pendingLoads = new HashSet<>();
    public boolean enabled = true;
    /**
     * Pixel shift applied to every drawn frame, recomputed on each onDraw.
     */
    public int playheadOffset = 0;
    public int lastTimeInterval = -1; // 上一次使用的时间间隔
    /**
     * Assigned only in setClipInfo for clips of type 3; the previous drawable is recycled once a
     * new one has decoded.
     */
    public GifDrawable gifDrawable;

    // 🚀 用户操作状态：控制所有缓存加载行为
    public boolean userScrolling = false; // 用户是否正在拖拽滑动（触摸时true，松开时false）

    // ✅ 占位图Bitmap：用于防止加载过程中出现空白
    public Bitmap placeholderBitmap = null;

    /**
     * Field initializers run after View's constructor returns, so resources and the context are
     * available here. Each thumbnail is decoded as a frameWidth by frameWidth square.
     */
    public final int frameWidth = getResources().getDimensionPixelOffset(R.dimen.thumbWidth); // 真实帧宽度
    /**
     * Integer division, e.g. a 1080 px screen with 120 px frames gives 9 × 3 = 27 entries.
     */
    public final int maxCacheSize = DensityUtils.getScreenWidth(getContext()) / frameWidth * 3; // 最大缓存数量（3个屏幕）
    /**
     * With the same numbers, 1080 / 120 + 1 = 10 slots.
     */
    public final int visibleFrameCount = (DensityUtils.getScreenWidth(getContext()) / frameWidth) + 1; // 屏幕可见帧数
    public HashMap<Long, Bitmap> frameCache = new HashMap<>();  // 当前缓存的帧

    // 移动阈值
    public final int scrollThreshold = DensityUtils.getScreenWidth(getContext()) / 2;

    public Paint badgeBackgroundPaint;
    public Paint badgeTextPaint;
    public Bitmap badgeIcon;
    public RectF badgeRect;
    public RectF iconRect;
    public int badgeRadius;

    public ThumbnailStripView(Context context) {
        this(context, null);
    }

    public ThumbnailStripView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the paints and fixed rectangles for the speed badge. The badge width is measured from
     * the text "1.0x" plus a 13 dp icon and a 10 dp margin, so it does not follow the actual speed
     * text.
     */
    public ThumbnailStripView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#FF2B2B37"));

        badgeBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeBackgroundPaint.setColor(Color.parseColor("#80000000")); // 50% 透明度的黑色

        badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextSize(DensityUtils.dp2px(11));
        badgeTextPaint.setTextAlign(Paint.Align.LEFT);

        // 加载图标
        badgeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_speed);

        // 动态计算文字宽度（需要在构造函数中初始化paint后计算）
        float textWidth = badgeTextPaint.measureText("1.0x"); // 默认文本用于计算
        float iconWidth = DensityUtils.dp2px(13);
        float marginRight = DensityUtils.dp2px(10);

        badgeRadius = DensityUtils.dp2px(4);
        badgeRect = new RectF(
                DensityUtils.dp2pxFloat(4f),
                DensityUtils.dp2pxFloat(4f),
                DensityUtils.dp2pxFloat(4f) + textWidth + iconWidth + marginRight,
                DensityUtils.dp2pxFloat(20f)
        );

        // A 13 dp square from 8 to 21 dp across; the badge text starts at 23 dp in onDraw.
        iconRect = new RectF(
                DensityUtils.dp2pxFloat(8f),
                DensityUtils.dp2pxFloat(5f),
                DensityUtils.dp2pxFloat(8 + 13),
                DensityUtils.dp2pxFloat(18f)
        );
    }

    /**
     * 获取当前ClipItemInfo片段的【起点start 时间】<p>
     * 在整个视频中的开始时间
     *
     * @return long 的时间
     */
    private long getStartInTotal() {
        // Walks the shared clip list in order, adding each earlier clip's timeline length. For
        // example, a 4000 ms clip at 1x followed by a 3000 ms clip at 2x puts the next clip at
        // 4000 + 1500 = 5500 ms. A null list gives 0.
        List<ClipItemInfo> list = CaptionEditStore.getInstance().getClipList();
        if (list == null) return 0;
        long start = 0;
        for (ClipItemInfo info : list) {
            // Matches by reference, not equals; if clipInfo is not in the list, the total of all
            // clips is returned.
            if (clipInfo == info) return start;
            start += (long) (info.getClipDuration() / info.getSpeed());
        }
        return start;
    }

    public ClipItemInfo getItemInfo() {
        return clipInfo;
    }

    /**
     * 清理距离中心点最远的帧
     *
     * @param newIndex 中心索引
     */
    public final void evictFarthestFrame(int newIndex) {
        // Removes at most one entry per call, and only once the cache has reached maxCacheSize, so
        // callers evict before each insert to hold the size near the limit.
        if (frameCache.size() < maxCacheSize) return;

        // 🚀 禁止删除：用户正在手动操作时，不清理任何帧
        if (userScrolling) {
            LogUtils.d(TAG, "🎯 用户正在操作，禁止缓存清理 (当前缓存:" + frameCache.size() + ")");
            return;
        }

        // The reference point is in the same units as the keys, index times timeInterval. For
        // example, index 12 at 1000 ms gives 12000, and a key of 0 (distance 12000) is dropped
        // before a key of 20000 (distance 8000).
        long newTime = (long) newIndex * timeInterval;
        long farthestTime = 0;
        long maxDistance = 0;
        for (Long timestamp : frameCache.keySet()) {
            long distance = Math.abs(timestamp - newTime);
            if (distance > maxDistance) {
                maxDistance = distance;
                farthestTime = timestamp;
            }
        }
        LogUtils.d(TAG, "🗑️ 清理缓存: 移除 " + farthestTime + " (距离当前 " + newTime + " 最远)");
        frameCache.remove(farthestTime);
    }

    /**
     * 加载占位图帧：用于防止加载过程中出现空白
     */
    public final void loadPlaceholderFrame() {
        // 如果已有缓存帧，直接使用
        if (!frameCache.isEmpty()) {
            // HashMap iteration order is unspecified, so this is an arbitrary cached frame, not
            // the earliest in time.
            placeholderBitmap = frameCache.values().iterator().next();
            LogUtils.d(TAG, "🎯 使用现有缓存作为默认填充");
            return;
        }

        // 🚀 异步加载第一帧作为默认填充，避免阻塞
        LogUtils.d(TAG, "🎯 异步加载第一帧作为默认填充");
        // Decodes the frame at time 0 of the clip file into a centre-cropped frameWidth square;
        // RGB_565 uses two bytes per pixel, against four for ARGB_8888.
        Glide.with(getContext())
                .asBitmap()
                .load(clipInfo.getFilePath())
                .frame(0L)
                .override(frameWidth, frameWidth)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Redraws so the placeholder fills the empty slots at once.
                        placeholderBitmap = resource;
                        invalidate();
                        LogUtils.d(TAG, "🎯 默认填充帧加载完成");
                    }
                });
    }

    /**
     * 跟滑动组件监听结合，只有组件通知过来的是才知道变化
     *
     * @param scroll 滑动距离
     */
    public void onScrolling(float scroll) {
        // 🚀 设置用户滑动状态：完全禁止所有清除操作
        userScrolling = true;
        // 🚀 正常滑动处理 - 使用统一的时间间隔计算
        scrollTime = (long) (scroll / frameWidth * timeInterval);

        // 计算可视区域的左右边界时间
        long halfVisibleTime = visibleTimeSpan * 2 / 2;
        // The pixel offset becomes time as slots times timeInterval, e.g. 600 px with 120 px
        // frames at 1000 ms gives 5000 ms. halfVisibleTime equals visibleTimeSpan, so while
        // scrolling the window reaches a full screen span on each side of scrollTime, twice the
        // window that setClipInfo and updateTimeInterval set.
        leftTime = scrollTime - halfVisibleTime;
        rightTime = scrollTime + halfVisibleTime;

        // 滑动距离超过阈值时强制加载
        if (Math.abs(scroll - lastScroll) > scrollThreshold) {
            // lastScroll moves only when a load happens, so the threshold is measured from the
            // last load, not from the last event.
            loadThumbnails();
            lastScroll = scroll;
        }
    }

    /**
     * Ends a drag: it clears userScrolling, trims the cache that was allowed to grow while the
     * flag was set, then reloads. It is the one place in this class that clears the flag,
     * including the one set by a zoom in updateTimeInterval, so eviction stays off after a zoom
     * until this runs.
     */
    public void onTouchReleased() {
        // 🚀 只有之前在滑动状态才处理松手
        if (!userScrolling) return;
        // 🚀 重置用户滑动状态
        userScrolling = false;
        LogUtils.d(TAG, "🎯 用户松开手指，恢复正常缓存管理");
        // 🚀 松手后立即清理超出上限的缓存
        if (frameCache.size() > maxCacheSize) {
            LogUtils.d(TAG, "🎯 松手后清理: 当前缓存 " + frameCache.size() + " > 限制 " + maxCacheSize);
            // 移除距离中心点最远的帧
            long center = scrollTime; // 使用新的 scrollTime 作为中心
            // Each pass scans the whole cache for the key farthest from scrollTime and removes it,
            // so trimming n extra frames costs n full scans.
            while (frameCache.size() > maxCacheSize) {
                long farthestTime = 0;
                long maxDistance = 0;
                for (Long timestamp : frameCache.keySet()) {
                    long distance = Math.abs(timestamp - center);
                    if (distance > maxDistance) {
                        maxDistance = distance;
                        farthestTime = timestamp;
                    }
                }
                frameCache.remove(farthestTime);
                LogUtils.d(TAG, "🎯 松手后清理: 移除 " + farthestTime + " (距离中心 " + center + " 最远)");
            }
            invalidate();
            LogUtils.d(TAG, "🎯 松手后清理完成，剩余缓存: " + frameCache.size());
        } else {
            LogUtils.d(TAG, "🎯 松手后检查: 缓存数量正常 (" + frameCache.size() + " <= " + maxCacheSize + ")");
        }

        // 松手后触发帧加载
        LogUtils.d(TAG, "🚀 松手后触发loadThumb，加载正确帧");
        loadThumbnails();
    }

    /**
     * 设置是否选中当前clip
     *
     * @param enable 是否选中当前clip
     */
    public void setEnable(boolean enable) {
        // false makes onDraw cover the thumbnails with a translucent dark layer.
        this.enabled = enable;
    }

    /**
     * 初始化数据，设置默认相关参数，需要外部主动调用设置
     * 需要配置好缩略图间隔
     *
     * @param clipInfo      片段信息
     * @param thumbInterval 缩略图间隔,不能为0
     */
    public void setClipInfo(ClipItemInfo clipInfo, int thumbInterval) {
        // clipInfo has to be set before getStartInTotal, which looks for this exact object in the
        // clip list.
        this.clipInfo = clipInfo;
        startInTotal = getStartInTotal();
        // 设置帧间隔
        this.timeInterval = thumbInterval == 0 ? NumericCodes.DEFAULT_TIME_INTERVAL : thumbInterval;
        // Slot count and width follow duration / interval / speed. For example, 10000 ms at 1000
        // ms per slot and speed 2 gives 5 slots, so visibleCount is 7 and viewWidth is 5 × 120 =
        // 600 px. A 1080 px screen then spans 9000 ms of visibleTimeSpan.
        int count = (int) ((clipInfo.getClipDuration() * 1.0f / this.timeInterval) / clipInfo.getSpeed()) + 2;

        // 重新计算宽度
        this.viewWidth = (int) ((clipInfo.getClipDuration() * 1.0f / this.timeInterval * frameWidth) / clipInfo.getSpeed());

        // 🚀 计算当前屏幕可视区域的实际时间跨度
        this.visibleTimeSpan = (long) ((DensityUtils.getScreenWidth(getContext()) * 1.0f / frameWidth) * this.timeInterval);

        // Uses the current scrollTime, which stays 0 until onScrolling runs, so a fresh view looks
        // at -4500 to 4500 ms in that example.
        this.leftTime = scrollTime - visibleTimeSpan / 2;
        this.rightTime = scrollTime + visibleTimeSpan / 2;

        this.visibleCount = count;
        this.lastTimeInterval = this.timeInterval;

        // 提前加载第一帧作为最基础的填充
        if (placeholderBitmap == null) loadPlaceholderFrame();
        // 类型 3 的片段按 GIF 解码
        if (clipInfo.getType() == 3) {
            // The new drawable is built before the old one is recycled, so a file that fails to
            // decode leaves the earlier drawable in place (null the first time). loadThumbnails
            // uses Glide whenever gifDrawable is null.
            try {
                GifDrawable newGif = new GifDrawable(new File(clipInfo.getFilePath()));
                if (gifDrawable != null) gifDrawable.recycle();
                gifDrawable = newGif;
            } catch (Exception e) {
            }
        }
        // 设置当前可视化区域数据
        loadThumbnails();
        // onMeasure reports viewWidth, so layout has to run again after the width changes.
        requestLayout();
    }

    /**
     * 更新时间间隔（缩放时调用）
     *
     * @param timeInterval 新的时间间隔（毫秒）
     */
    public void updateTimeInterval(int timeInterval) {
        // Called when zooming changes the slot length. It expects setClipInfo to have set
        // clipInfo, because the width line dereferences it, and recomputes the same values from
        // the new interval, plus firstIndexInVideo.
        int oldTimeInterval = this.timeInterval;
        startInTotal = getStartInTotal();
        this.timeInterval = timeInterval == 0 ? NumericCodes.DEFAULT_TIME_INTERVAL : timeInterval;
        if (clipInfo != null) this.firstIndexInVideo = (int) (clipInfo.getClipStartTime() / this.timeInterval);
        // 重新计算宽度
        this.viewWidth = (int) ((clipInfo.getClipDuration() * 1.0f / this.timeInterval * frameWidth) / clipInfo.getSpeed());
        LogUtils.d(TAG, "🔍 updateTimeInterval: " + oldTimeInterval + " → " + this.timeInterval + ", viewWidth=" + viewWidth);
        LogUtils.d(TAG, "🔍 当前缓存数量: " + frameCache.size() + ", scrollTime=" + scrollTime);

        // 🚀 重新计算可视时间跨度
        this.visibleTimeSpan = (long) ((DensityUtils.getScreenWidth(getContext()) * 1.0f / frameWidth) * this.timeInterval);

        this.leftTime = scrollTime - visibleTimeSpan / 2;
        this.rightTime = scrollTime + visibleTimeSpan / 2;

        this.visibleCount = (int) ((clipInfo.getClipDuration() * 1.0f / this.timeInterval) / clipInfo.getSpeed()) + 2;

        // 🚀 检测缩放操作，禁止所有操作
        if (oldTimeInterval != this.timeInterval) {
            // 缩放过程中，完全禁止所有操作，包括loadThumbnails
            userScrolling = true;
            // When the interval changes nothing is loaded. The cache still holds keys on the old
            // spacing, and onDraw fills each new slot with the nearest old key; for example, old
            // 1000 ms keys 0, 1000 and 2000 serve new 500 ms slots at 500 and 1500.
            LogUtils.d(TAG, "🎯 缩放检测，禁止所有操作");
        } else {
            // 正常更新
            loadThumbnails();
        }

        lastTimeInterval = this.timeInterval;
        requestLayout();
    }

    /**
     * 移动过程中触发新缩略图的加载；如果用户绑定手势，移动完成后触发
     */
    public final void loadThumbnails() {
        LogUtils.d(TAG, "🎬 开始loadThumb");

        // Forgets requests from earlier calls; their callbacks still write into frameCache but no
        // longer hold back the redraw of this batch.
        pendingLoads.clear();
        // 重叠检测
        boolean isOverlap = rightTime > startInTotal && ((startInTotal + (long) (clipInfo.getClipDuration() / clipInfo.getSpeed())) > leftTime);

        LogUtils.d(TAG, "🎬 重叠检查: isOverlap=" + isOverlap + ", rightTime=" + rightTime + ", leftTime=" + leftTime + ", startInTotal=" + startInTotal + ", clipDuration=" + clipInfo.getClipDuration());

        // The clip covers startInTotal up to startInTotal plus duration / speed on the timeline,
        // and frames load only if that range crosses the window between leftTime and rightTime.
        // For example, a clip at 5500 ms against a window of -4500 to 4500 ms does not overlap, so
        // its whole cache is dropped while the placeholder is kept.
        if (isOverlap) {
            // 计算帧索引参数
            firstIndexInVideo = (int) (clipInfo.getClipStartTime() / timeInterval);
            int index = firstIndexInVideo;
            // Loading starts one screen plus one slot before scrollTime; if the clip starts
            // earlier than that point, the start index moves forward by the skipped timeline time
            // scaled by speed. For example, 1000 ms slots, visibleFrameCount 10, scrollTime 20000,
            // startInTotal 5500, speed 1 and a clip start of 2000 give firstIndexInVideo 2, a
            // point at 10000, and index 2 + 4 = 6.
            long rightTimeInClip = scrollTime - ((long) visibleFrameCount * timeInterval);
            if (startInTotal < rightTimeInClip) {
                index = index + (int) ((rightTimeInClip - startInTotal) * clipInfo.getSpeed() / timeInterval);
            }

            LogUtils.d(TAG, "🎬 计算加载参数: firstIndexInVideo=" + firstIndexInVideo + ", index=" + index + ", maxCache=" + maxCacheSize);

            // From that index, maxCacheSize consecutive slots are loaded, each keyed by source
            // time index × timeInterval.
            if (clipInfo.getType() == 3 && gifDrawable != null) {
                // GIF文件：同步取帧
                for (int i = index; i < index + maxCacheSize; i++) {
                    if (frameCache.containsKey((long) i * timeInterval)) continue;

                    // 获取对应时间的帧
                    int startFrame = findFrameIndex(gifDrawable, timeInterval * i);
                    // GIF frames are picked by accumulated frame durations and decoded on this
                    // thread, with an eviction before each insert and a single invalidate after
                    // the whole loop.
                    Bitmap frame = gifDrawable.seekToFrameAndGet(startFrame);

                    evictFarthestFrame(i); // 清理距离中心点最远的帧
                    frameCache.put((long) i * timeInterval, frame);
                }
                invalidate();

            } else {
                LogUtils.d(TAG, "🎬 进入普通视频处理分支");
                // 普通视频文件：异步加载
                LogUtils.d(TAG, "🎬 开始异步加载真实帧");

                // 加载真实帧
                for (int i = index; i < index + maxCacheSize; i++) {
                    // Unlike the GIF branch, this does not check frameCache, so frames already
                    // cached are requested again and the result replaces the entry.
                    if (pendingLoads.contains((long) i * timeInterval)) continue;

                    evictFarthestFrame(i); // 清理距离中心点最远的帧

                    pendingLoads.add((long) i * timeInterval);
                    long startTime = System.currentTimeMillis();
                    final int targetIndex = i;
                    // Glide's frame() takes microseconds, hence the × 1000 on the millisecond
                    // time. The signature gives each frame time its own cache key, because every
                    // request loads the same file path.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(clipInfo.getFilePath())
                            .frame(timeInterval * i * 1000L)
                            .override(frameWidth, frameWidth)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new ObjectKey(clipInfo.getFilePath() + "_" + ((long) i * timeInterval))) // 用文件路径+帧时间做签名
                            .format(DecodeFormat.PREFER_RGB_565)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    LogUtils.d("Glide", "Glide 加载帧耗时: " + (System.currentTimeMillis() - startTime) + "ms  第 " + targetIndex + " 帧");
                                    // Glide delivers this on the main thread; the put does no
                                    // eviction of its own, since the eviction ran before the
                                    // request was issued.
                                    frameCache.put((long) targetIndex * timeInterval, resource);
                                    pendingLoads.remove((long) targetIndex * timeInterval);
                                    // Redraws once per batch, when the last outstanding request of
                                    // the latest call succeeds or is cleared.
                                    if (pendingLoads.isEmpty()) invalidate();
                                }


                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    LogUtils.d(TAG, "onLoadCleared  " + (long) targetIndex * timeInterval);
                                    pendingLoads.remove((long) targetIndex * timeInterval);
                                    if (pendingLoads.isEmpty()) invalidate();
                                }
                            });
                }
            }
        } else {
            // 不在可视范围内：清理所有缓存，不填充默认帧
            frameCache.clear();
        }
    }

    /**
     * 随机填充智能缓存帧，优先选择相邻位置的bitmap保持连续性
     */
    public final void fillRandomFrames(HashMap<Long, Bitmap> newCache, List<Bitmap> allBitmaps, int newTimeInterval) {
        // Fills empty slots of newCache from allBitmaps. The start index is worked out as in
        // loadThumbnails but without the speed factor, and is clamped at 0. An empty list leaves
        // newCache unchanged.
        if (allBitmaps.isEmpty()) return;

        // 🚀 智能随机选择：优先选择相邻位置的bitmap，避免视觉跳跃（不覆盖已实际加载的真实帧）
        Random random = new Random();
        int startIndex = (int) (clipInfo.getClipStartTime() / newTimeInterval);
        DensityUtils.getScreenWidth(getContext());
        long extendedStartTime;

        // 🚀 动态边界计算：基于当前canvas内容，滑动后会产生空白
        extendedStartTime = scrollTime - ((long) visibleFrameCount * newTimeInterval);

        if (startInTotal < extendedStartTime) {
            long targetTime = extendedStartTime - startInTotal;
            startIndex = startIndex + (int) ((targetTime) / newTimeInterval);
        }

        // 智能计算填充实际可视区域
        startIndex = Math.max(0, startIndex);
        // 填充帧数：片段时长对应的帧数，不超过最大缓存数量
        int fillPositions = (int) (clipInfo.getClipDuration() * 1f / (float) newTimeInterval) + 2;
        // For example, 10000 ms at 500 ms gives 22 slots, within a cap of 27; slots that already
        // have a key are left alone.
        fillPositions = Math.min(maxCacheSize, fillPositions);

        LogUtils.d(TAG, "随机填充参数 - startIndex:" + startIndex + ", fillPositions:" + fillPositions + ", newTimeInterval:" + newTimeInterval);

        // 填充没有真实帧的位置
        for (int i = 0; i < fillPositions; i++) {
            int index = startIndex + i;
            long targetTimeMs = (long) index * newTimeInterval;
            if (!newCache.containsKey(targetTimeMs)) {
                Bitmap bestBitmap = pickBitmapForTime(targetTimeMs, allBitmaps, newCache, random, newTimeInterval);
                if (bestBitmap != null) {
                    newCache.put(targetTimeMs, bestBitmap);
                    LogUtils.d(TAG, "智能缓存填充: " + targetTimeMs + " (index " + index + ")");
                }
            }
        }
    }

    /**
     * 将时间对齐到最近的间隔整数倍，偏差超出容差时返回 -1
     *
     * @param originalTime    原始时间
     * @param newTimeInterval 时间间隔
     * @return 对齐后的时间，或 -1
     */
    public final long alignTimeToInterval(long originalTime, int newTimeInterval) {
        long alignedTime = (long) (int) Math.round((double) originalTime / newTimeInterval) * newTimeInterval;
        // The tolerance is a quarter interval but at least 50 ms. At 500 ms, 1120 rounds to 1000
        // with a deviation of 120 ≤ 125 and is kept, while 1130 deviates by 130 and gives -1.
        if (Math.abs(originalTime - alignedTime) <= Math.max(newTimeInterval / 4, 50)) {
            return alignedTime;
        }
        return -1L;
    }

    /**
     * 智能选择相邻的bitmap
     *
     * @param timeMs          目标时间位置
     * @param allBitmaps      可用的bitmap列表
     * @param filledPositions 已填充的位置
     * @param random          随机数生成器
     * @param timeInterval    当前时间间隔
     * @return 相邻位置的bitmap或随机bitmap
     */
    public final Bitmap pickBitmapForTime(long timeMs, List<Bitmap> allBitmaps, HashMap<Long, Bitmap> filledPositions, Random random, int timeInterval) {
        // Returns null only for an empty list; a single bitmap is returned without looking at
        // neighbours.
        if (allBitmaps.isEmpty()) return null;
        if (allBitmaps.size() == 1) return allBitmaps.get(0);

        // 🚀 在已填充的位置中查找相邻的bitmap进行保持连续性
        for (Map.Entry<Long, Bitmap> entry : filledPositions.entrySet()) {
            // Returns the first neighbour within two intervals in HashMap order, not necessarily
            // the closest one; contains() compares bitmaps with equals.
            long knownTime = entry.getKey();
            Bitmap knownBitmap = entry.getValue();

            // 检查是否在合理的相邻范围内（前后各2帧内）
            if (Math.abs(knownTime - timeMs) <= timeInterval * 2 && allBitmaps.contains(knownBitmap)) {
                LogUtils.d(TAG, "选择临近bitmap保持连续性: " + timeMs + " -> 临近 " + knownTime);
                return knownBitmap;
            }
        }

        // 🚀 尝试选择前一个位置的bitmap来保持连续性
        long previousTime = timeMs - timeInterval;
        if (filledPositions.containsKey(previousTime)) {
            Bitmap previousBitmap = filledPositions.get(previousTime);
            if (previousBitmap != null && allBitmaps.contains(previousBitmap)) {
                LogUtils.d(TAG, "选择前一个位置的bitmap保持连续性: " + timeMs);
                return previousBitmap;
            }
        }

        // 默认随机选择
        int randomIndex = random.nextInt(allBitmaps.size());
        LogUtils.d(TAG, "随机选择bitmap: " + timeMs);
        return allBitmaps.get(randomIndex);
    }

    /**
     * 根据时间戳计算精确的帧索引
     *
     * @param gifDrawable GIF绘图对象
     * @param timeMs      目标时间戳（毫秒）
     * @return 精确的帧索引
     */
    public final int findFrameIndex(GifDrawable gifDrawable, int timeMs) {
        // Returns the first frame at which the running total of getFrameDuration(i) reaches timeMs, and the last
        // frame past the end. With 100 ms for each of three frames, 150 gives 1 and 1000 gives 2.
        // With no frames, -1 is returned.
        int totalDuration = 0;
        for (int i = 0; i < gifDrawable.getNumberOfFrames(); i++) {
            totalDuration += gifDrawable.getFrameDuration(i);
            if (totalDuration >= timeMs) return i;
        }
        return gifDrawable.getNumberOfFrames() - 1;
    }

    /**
     * 设置资源，进行绘制
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Aligns the frame grid with the global timeline grid. For example, startInTotal 5500,
        // 1000 ms slots and 120 px frames give 500 / 1000 × 120 = 60 px, so every frame is drawn
        // 60 px left of its slot.
        float offset = ((startInTotal % timeInterval) * 1f) / (float) timeInterval * frameWidth;
        playheadOffset = (int) offset;
        int drawCount = 0;  // 统计绘制数量
        int blankCount = 0; // 统计空白数量
        StringBuilder blankPositions = new StringBuilder(); // 记录空白位置。用于方便定位问题
        // Clips with roleInTheme 2 get no thumbnails, no dim layer and no blank logging, but still
        // get the speed badge.
        if (clipInfo.getRoleInTheme() != 2) {
            for (int i = 0; i < visibleCount; i++) {
                // Each slot advances by speed source slots: at speed 2, slot i shows source index
                // firstIndexInVideo + 2i, and at 1.5, slot 3 shows +4 after truncation.
                long timeMs = (firstIndexInVideo + (long) (i * clipInfo.getSpeed())) * timeInterval;
                if (frameCache.containsKey(timeMs)) {
                    Bitmap bitmap = frameCache.get(timeMs);
                    if (bitmap != null) {
                        // 真实帧：正常绘制
                        canvas.drawBitmap(bitmap, (i * frameWidth) - playheadOffset, 0, null);
                        drawCount++;
                    } else {
                        // null值Bitmap：跳过绘制，记录为空白位置
                        blankCount++;
                        blankPositions.append(timeMs).append(",");
                    }
                } else {
                    // 无对应帧：使用时间最近的缓存帧，没有则使用占位图
                    Bitmap draw = null;
                    // Scans the whole cache for every missing slot, so a redraw costs slots ×
                    // cache entries.
                    if (!frameCache.isEmpty()) {
                        long minDistance = Long.MAX_VALUE;
                        for (Map.Entry<Long, Bitmap> entry : frameCache.entrySet()) {
                            long distance = Math.abs(entry.getKey() - timeMs);
                            if (distance < minDistance) {
                                minDistance = distance;
                                draw = entry.getValue();
                            }
                        }
                    }
                    // placeholderBitmap stays null until its Glide load completes or a cache entry
                    // exists, so early draws can leave slots blank.
                    if (draw == null) draw = placeholderBitmap;
                    if (draw == null) {
                        blankCount++;
                        blankPositions.append(timeMs).append(",");
                    } else {
                        canvas.drawBitmap(draw, (i * frameWidth) - playheadOffset, 0, null);
                        drawCount++;
                    }
                }
            }
            // Drawn after the frames, so it dims all of them.
            if (!enabled) canvas.drawColor(Color.parseColor("#70000000"));
        }
        // The badge shows for a clip of type 2 with this view's clipInfo speed.
        if (clipInfo != null && clipInfo.getType() == 2) {
            canvas.drawRoundRect(badgeRect, badgeRadius, badgeRadius, badgeBackgroundPaint);
            canvas.drawBitmap(badgeIcon, null, iconRect, null);
            // One decimal in the English locale keeps a dot separator, e.g. 1.5 gives "1.5x"; the
            // text starts at 23 dp, right of the icon.
            String speedText = String.format(Locale.ENGLISH, "%.1f", clipInfo.getSpeed()) + "x";
            canvas.drawText(speedText, DensityUtils.dp2px(8 + 15), DensityUtils.dp2px(17), badgeTextPaint);
        }

        // Diagnostics only; nothing here changes what is drawn.
        if (blankCount > 0) {
            LogUtils.d(TAG, "🚨 onDraw发现空白: 绘制了" + drawCount + "个, 空白" + blankCount + "个");
            LogUtils.d(TAG, "🚨 空白位置: " + blankPositions.toString());
            LogUtils.d(TAG, "🚨 当前参数: timeInterval=" + timeInterval + ", lastTimeInterval=" + lastTimeInterval + ", firstIndexInVideo=" + firstIndexInVideo + ", count=" + visibleCount);
            LogUtils.d(TAG, "🚨 缓存总数: " + frameCache.size());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from viewWidth whatever the parent offers, which is why setClipInfo and
        // updateTimeInterval call requestLayout after changing it.
        setMeasuredDimension(viewWidth, heightMeasureSpec);
        LogUtils.d(TAG, "onMeasure width = " + viewWidth);
    }
}

/*
 * A horizontal timeline row for one clip: one thumbnail slot per timeInterval of the whole
 * ClipInfo duration, shifted so the clip's start sits at the left edge, with a drag handle at each
 * side and a badge. bind stores the clip, prepares a default thumbnail for videos and builds the
 * slots through addViews, which also loads the frames nearest the clip start. Later scrolls reach
 * onScroll, which either loads frames at once or posts a debounced MSG_SCROLL to handler, and
 * handler runs loadFramesAt on its own thread. A video's default thumbnail is read from a disk
 * cache or made on a worker thread, and MSG_THUMB_READY later puts it into every slot.
 */
package ai.ixtero.caption.edit.widget;

import app.events.EventPoster;


import cn.norvofen.caption.R;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.utils.GifUtils;
import ai.ixtero.caption.comm.utils.Md5Utils;
import ai.ixtero.caption.comm.widget.MaskImageView;

import ai.ixtero.caption.edit.NumericCodes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.AppContextHolder;

/**
 * 统一的视频/图片单元，这里的frameWidth是相对于总时间轴而言的
 */
public class ClipThumbnailView extends ViewGroup  {
    /**
     * Message code handled by handler; only the newest pending one survives, because onScroll
     * removes earlier ones before posting.
     */
    public static final int MSG_SCROLL = 5476;
    /**
     * Message code posted once the default video thumbnail is set, whether it came from the disk
     * cache or from extraction.
     */
    public static final int MSG_THUMB_READY = 13362;
    public final String TAG = ClipThumbnailView.class.getSimpleName();
    public ClipItemInfo itemInfo;
    public ClipInfo clipInfo;

    /**
     * Slot views in timeline order, so list index i is slot i counted from time 0 of the whole
     * ClipInfo, not from the clip start; addViews fills it and the first getChildCount()-3
     * children match it.
     */
    public final List<MaskImageView> thumbViews = new ArrayList<>();
    /**
     * Default image for every slot; it may still be null when addViews runs, and applyThumbnail
     * fills it in later.
     */
    public Drawable thumbnail;
    public ImageView leftHandle;
    public ImageView rightHandle;
    public ImageView keyframeIcon;

    public boolean scrollSync = false;
    /**
     * Slot indexes queued by addViews's first load; loadFramesAt resets the oldest one to
     * thumbnail once the queue holds more than visibleCount.
     */
    public LinkedList<Integer> pendingIndexes = new LinkedList<>();

    /**
     * Sum of the durations of the tracks before this item, set by updateClipOffset;
     * isScrollInRange and loadFramesAt use it to map timeline scroll onto this clip.
     */
    public long clipOffset;
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL;

    /**
     * Pixel width of one slot, which stands for timeInterval of time.
     */
    public int frameWidth = getResources().getDimensionPixelOffset(R.dimen.frameWidth);

    public ClipThumbnailView(Context context) {
        this(context, null);
    }

    public ClipThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public ClipThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Slots that fit on screen plus 6 spare ones, e.g. 1080 px / 60 px + 6 = 24; half of it is
        // the margin used around the scroll position.
        visibleCount = DensityUtils.getScreenWidth(context) / frameWidth + 6;

        leftHandle =  new ImageView(getContext());
        leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        leftHandle.setImageResource(R.drawable.handlenormal);

        rightHandle = new ImageView(getContext());
        rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        // Mirrors the shared handle image so it faces the other way; onLayout swaps the two
        // rotations in RTL.
        rightHandle.setRotationY(180);
        rightHandle.setImageResource(R.drawable.handlenormal);

        keyframeIcon = new ImageView(getContext());
        keyframeIcon.setImageResource(R.drawable.rolebadge);
    }

    public boolean isSpecialRole(){
        return itemInfo.getRoleInTheme() == 2;
    }

    public boolean getEnable(){
        return itemInfo.isEnable();
    }

    public ClipItemInfo getItemInfo(){
        return itemInfo;
    }

    public final boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * 目的是：判断当前这个Clip所代表的帧集合是否在当前的展示范围内
     * @param scroll 已滑动距离
     * @return true- 在范围内， false- 不在范围内
     */
    public final boolean isScrollInRange(float scroll) {
        /**
         * 滑动到当前Clip范围内
         */
        int relativeStart = (int) (clipOffset / timeInterval * frameWidth);
        // Integer division runs before the multiply, so 3500 / 1000 gives slot 3. With offset
        // 3000, duration 5000, interval 1000 and 60 px this is 180..480 px, and the side checks
        // add 24 / 2 * 60 = 720 px on each side.
        int relativeEnd = (int) ((clipOffset + itemInfo.getClipDuration()) / timeInterval * frameWidth);
        if (scroll >= relativeStart && scroll <= relativeEnd) {
            return true;
        }
        /**
         * 滑动到Clip左侧范围内
         */
        if (scroll < relativeStart && scroll > relativeStart - visibleCount / 2 * frameWidth )
            return true;


        /**
         *滑动到Clip右侧范围内
         */
        if (scroll > relativeEnd && scroll < relativeEnd + visibleCount / 2 * frameWidth)
            return true;

        return false;
    }

    public void updateHandles(boolean isSelect){
        if (isSelect){
            leftHandle.setImageResource(R.drawable.handleselected);
            rightHandle.setImageResource(R.drawable.handleselected);
        } else {
            leftHandle.setImageResource(R.drawable.handlenormal);
            rightHandle.setImageResource(R.drawable.handlenormal);
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the view, so both messages
     * are handled there and slot views are touched on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCROLL) {
                // arg1 holds the scroll value that onScroll saw.
                loadFramesAt(msg.arg1);
            } else if (msg.what == MSG_THUMB_READY) {
                //类型0为视频
                if (itemInfo.getType() == 0) {
                    applyThumbnail();
                }
            }
        }
    };

    /**
     * Set once in the constructor from the screen width; it is not recomputed when
     * setVideoFrameWidth changes frameWidth.
     */
    public int visibleCount;

    public final void extractThumbnail(String thumbPath) {
        try {
            // Runs on the worker thread that prepareThumbnail starts; the result reaches the views
            // only through the MSG_THUMB_READY posted in finally.
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(itemInfo.getFilePath());
            // Takes the sync frame nearest time 0, which usually decodes faster than an exact
            // frame.
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null) {
                frame = AssetUtils.resizeBitmap(frame, 200);
            }

            // When the file gives no frame, a 200 x 200 single-colour bitmap is made instead, so
            // the cache file and the slots still get an image.
            if (frame == null) {
                int[] colors = new int[200 * 200];
                Arrays.fill(colors, Color.parseColor("#FF2B2B37"));
                frame = Bitmap.createBitmap(colors, 200, 200, Bitmap.Config.ARGB_8888);
            }

            if (frame != null) {
                // Writing the PNG to thumbPath lets the next prepareThumbnail for the same file
                // read it instead of decoding the video again.
                AssetUtils.saveBitmap(frame, thumbPath);//存储图片
                thumbnail = new BitmapDrawable(getResources(), frame);
            }
            retriever.release();
        } catch (Exception e) {

        } finally {
            // Posted in finally, so applyThumbnail runs even after an exception; thumbnail then
            // keeps its earlier value.
            handler.sendEmptyMessage(MSG_THUMB_READY);
        }
    }

    public final void loadGifFrame(int index) {
        /**
         * 提取GIF中的单帧作为缩略图，已提取过的帧直接复用
         */
        if (itemInfo.getGifFrames() != null && itemInfo.getGifFrames().size() >= index + 1) {
            // A frame already taken out for this slot index is reused from itemInfo's list, with
            // thumbnail shown until it loads.
            Glide.with(getContext())
                    .m()
                    .diskCacheStrategy(DiskCacheStrategy.d)
                    .load(itemInfo.getGifFrames().get(index))
                    .z0(thumbnail)
                    .into(thumbViews.get(index));
        } else {

            // Otherwise the whole GIF is decoded and one frame is picked from it in the listener
            // below.
            Glide.with(getContext())
                    .p()
                    .diskCacheStrategy(DiskCacheStrategy.b)
                    .load(itemInfo.getFilePath())
                    .z0(thumbnail)
                    .w1(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false leaves Glide to handle the failure in its normal
                            // way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The decoder is reached by reading the named fields through
                            // GifUtils.getFieldValue; if a field is missing, the slot keeps
                            // whatever Glide puts in it.
                            Object gifState = GifUtils.getFieldValue(resource.getConstantState(), "frameLoader");
                            if (gifState == null) return false;
                            Object gifDecoder = GifUtils.getFieldValue(gifState, "gifDecoder");
                            if (gifDecoder instanceof StandardGifDecoder) {
                                StandardGifDecoder standardGifDecoder = (StandardGifDecoder) gifDecoder;
                                // Thumbnails per GIF frame, using integer division and at least 1:
                                // 31 views and 10 GIF frames give 3, so slot index shows frame
                                // index / 3, held at the last frame.
                                int oneFrameTimes = Math.max(1, (thumbViews.size() - 1) / standardGifDecoder.getFrameCount()); //每帧对应的缩略图数量 = 显示的图片数量 / 动图的帧数
                                int frameIndex = index / oneFrameTimes;
                                if (frameIndex >= standardGifDecoder.getFrameCount()) {
                                    frameIndex = standardGifDecoder.getFrameCount() - 1;
                                }
                                // advance() is called frameIndex + 1 times in all, so getNextFrame
                                // then returns the chosen frame; a decoder with no frames runs no
                                // loop.
                                for (int i = 0; i < standardGifDecoder.getFrameCount(); i++) {
                                    standardGifDecoder.advance();
                                    if (i == frameIndex) {
                                        if (itemInfo.getGifFrames() == null) {
                                            itemInfo.setGifFrames(new ArrayList<>());
                                        }
                                        Bitmap frame = standardGifDecoder.getNextFrame();
                                        // The frame is appended to the end of the list, and the
                                        // cached branch above reads that list by slot index.
                                        itemInfo.getGifFrames().add(frame);
                                        thumbViews.get(index).setImageBitmap(frame); //成功抽取一帧数据
                                        break;
                                    }
                                }
                            }
                            // Returning false also lets Glide deliver the decoded GIF to the slot
                            // as it normally would.
                            return false;
                        }
                    })
                    .J1();
        }
    }

    /**
     * 加载某一段帧
     *
     * @param scroll 总时间轴缩影
     */
    public final void loadFramesAt(int scroll) {
        // Does nothing unless the scroll is inside the clip or within half of visibleCount slots
        // of it.
        boolean inRange = isScrollInRange(scroll);
        if (inRange) {
            //因为计算的是总时间轴的缩影，所以需要转换一下
            int start = (int) (itemInfo.getClipStartTime() / timeInterval) + scroll / frameWidth - (int) (clipOffset / timeInterval) - visibleCount / 2;
            // The scroll is turned into a slot index: clip start slot + scroll / frameWidth -
            // offset slot - visibleCount / 2, e.g. 2 + 600 / 60 - 3 - 12 = -3, which is clamped to
            // 0.
            if (start < 0) start = 0;
            // Loads up to visibleCount slots, and none when start is at or past the last slot.
            for (int i = start; i < start + visibleCount && start < thumbViews.size() - 1; i++) {
                // The context is cast to Activity, so the view must sit in an Activity; a
                // destroyed host and a role of 2 both skip loading.
                if (i >= 0 && i < thumbViews.size() && !((Activity) getContext()).isDestroyed() && itemInfo.getRoleInTheme() != 2) {
                    //类型3为GIF
                    if (itemInfo.getType() == 3) {
                        loadGifFrame(i);
                    } else {
                        RequestBuilder<Bitmap> builder = Glide.with(getContext())
                                .m()
                                .diskCacheStrategy(DiskCacheStrategy.d)
                                .load(itemInfo.getFilePath())
                                .z0(thumbnail)
                                .override(thumbViews.get(i).getWidth(), thumbViews.get(i).getHeight());
                        if (itemInfo.getType() == 0) {
                            // A video slot asks for the frame at i * timeInterval, multiplied by
                            // 1000 because Glide's frame() takes microseconds.
                            builder.frame((long) i * timeInterval * 1000L);
                        }
                        builder.into(thumbViews.get(i));
                    }
                }

                //超出可见数量时，把最早加载的帧恢复为默认缩略图
                if (pendingIndexes.size() > visibleCount) {
                    // The oldest queued slot shows the default thumbnail again.
                    int p = pendingIndexes.removeFirst();
                    thumbViews.get(p).setImageDrawable(thumbnail);
                }
            }
        }
    }

    /**
     * Tracks are matched by reference, so an equal but separate ClipItemInfo leaves clipOffset
     * unchanged. With durations 2000 and 3000 ahead of this item, clipOffset becomes 5000; tracks
     * after it change only off.
     */
    public void updateClipOffset() {
        long off = 0;
        for (ClipItemInfo itemInfo : clipInfo.getTracks()) {
            if (itemInfo == this.itemInfo) {
                this.clipOffset = off;
            } else {
                off += itemInfo.getClipDuration();
            }
        }
    }

    /**
     * Called by bind for videos before addViews, so a cached thumbnail is already set when the
     * slots are made.
     */
    public final void prepareThumbnail() {
        String thumbnailTag = Md5Utils.hash(itemInfo.getFilePath());
        String cacheRoot = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath();
        File thumbDir = new File(cacheRoot, "thumb");
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        // The file name is Md5Utils.hash of the source path, so the same file always maps to the
        // same PNG under the external cache's thumb folder.
        String thumbnailPath = cacheRoot + File.separator + "thumb" + File.separator + thumbnailTag + ".png";
        File file = new File(thumbnailPath);
        // The cache hit is handled on the calling thread, but the slots are still updated through
        // the handler message.
        if (file.exists()) {
            thumbnail = Drawable.createFromPath(thumbnailPath);
            handler.sendEmptyMessage(MSG_THUMB_READY);
        } else {
            // Extraction happens off the calling thread because opening the media and decoding a
            // frame can take a while.
            new Thread(() -> {
                extractThumbnail(thumbnailPath);
            }).start();
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.log(TAG, "onAttachedToWindow");
        EventBus.a().i(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.log(TAG, "onDetachedFromWindow");
        EventBus.a().j(this);
    }

    /**
     * Only events of type 72 are used; their boolean picks whether onScroll loads at once or
     * waits.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.getType() == 72) {
            scrollSync = event.isBooleanData();
        }
    }

    @SuppressLint("CheckResult")
    public final void addViews() {
        // Clears slots, the queue and all children, so calling it again rebuilds the row from
        // scratch.
        thumbViews.clear();
        pendingIndexes.clear();
        removeAllViews();
        long duration = clipInfo.getDuration();

        //用来加入新的View
        int count = (int) Math.ceil(duration * 1.0f / timeInterval);
        LogUtils.log("addViews", duration + "   " + count + "  " + timeInterval);
        // count covers the whole ClipInfo, not just this clip. With duration 10000 and interval
        // 1000 it is 10; a clip start of 3500 gives currentIndex 3, so slots 3..9 are made here
        // and 2, 1, 0 below.
        int currentIndex = (int) Math.floor(itemInfo.getClipStartTime() * 1.0f / timeInterval);
        for (int i = currentIndex; i < count; i++) {
            MaskImageView imageView = new MaskImageView(getContext());
            if (!ProUserManager.getInstance().isVip() && !itemInfo.isEnable()) {
                //没会员的未设置状态
                imageView.setEnable(false);
            } else {
                imageView.setEnable(true);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Slot 0 and the last slot get the end-cap backgrounds, swapped in RTL; the slots
            // between get the placeholder colour.
            if (i == 0) {
                int rId = isRtl() ? R.drawable.clipbgright : R.drawable.clipbgleft;
                imageView.setBackground(ContextCompat.getDrawable(getContext(), rId));
            } else if (i == count - 1) {
                int rId = isRtl() ? R.drawable.clipbgleft : R.drawable.clipbgright;
                imageView.setBackground(ContextCompat.getDrawable(getContext(), rId));
            } else {
                imageView.setBackgroundColor(getResources().getColor(R.color.placeholderColor));
            }

            // Slots of a role 2 item get no image, only the background.
            if (itemInfo.getRoleInTheme() != 2) {
                imageView.setImageDrawable(thumbnail); //默认缩略图
            }

            this.addView(imageView);
            thumbViews.add(imageView);
        }

        //插入前面
        for (int i = currentIndex - 1; i >= 0; i--) {
            MaskImageView imageView = new MaskImageView(getContext());
            if (!ProUserManager.getInstance().isVip() && !itemInfo.isEnable()) {
                imageView.setEnable(false);
            } else {
                imageView.setEnable(true);
            }
            if (i == 0) {
                imageView.setBackgroundResource(isRtl() ? R.drawable.clipbgright : R.drawable.clipbgleft);
            } else if(i == count - 1) {
                imageView.setBackgroundResource(isRtl() ? R.drawable.clipbgleft  : R.drawable.clipbgright);
            } else {
                imageView.setBackgroundColor(getResources().getColor(R.color.placeholderColor));
            }

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (itemInfo.getRoleInTheme() != 2) {
                imageView.setImageDrawable(thumbnail); //默认缩略图
            }
            // Inserting at 0 in both the child list and thumbViews keeps them in slot order, so
            // child i is slot i in onLayout.
            this.addView(imageView, 0);
            thumbViews.add(0, imageView);
        }
        // The first load centres on clipStartTime / 1000 rather than a timeInterval-based slot;
        // e.g. 3500 gives 3 - 12 = -9, clamped to 0.
        int start = (int)(itemInfo.getClipStartTime() / 1000)- visibleCount / 2;
        if (start < 0)
            start = 0;
        for (int i = start; i < start + visibleCount && i < thumbViews.size(); i++) {
            if (((Activity) getContext()).isDestroyed()) continue;
            if (itemInfo.getRoleInTheme() != 2) {
                if (itemInfo.getType() == 3) {
                    loadGifFrame(i);
                } else {
                    RequestBuilder<Bitmap> builder = Glide.with(getContext())
                            .m()
                            .diskCacheStrategy(DiskCacheStrategy.d)
                            .load(itemInfo.getFilePath())
                            .override(thumbViews.get(i).getWidth(), thumbViews.get(i).getHeight());
                    if (itemInfo.getType() == 0) {
                        builder.frame((long) i * timeInterval * 1000L);
                    }
                    builder.into(thumbViews.get(i));
                }
            }
            // Every index in this window is queued, even when loading was skipped.
            pendingIndexes.add(i);
        }

        // The handles and the badge must be the last three children, because onLayout lays out all
        // but the last three as slots.
        addView(leftHandle);
        addView(rightHandle);
        addView(keyframeIcon);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemInfo != null) {
            // Shifts the slots left by the clip start in pixels, e.g. 3500 ms * 60 px / 1000 =
            // -210, so the slot holding the clip start lands at x = 0 and earlier slots fall
            // outside the view.
            long timeOff = 0 - itemInfo.getClipStartTime();
            int viewOff = (int) (timeOff * frameWidth * 1.0f / timeInterval) ;

            int count = getChildCount();
            //最后3个子View是两侧把手和角标，单独布局
            for (int i = 0; i < count -3 ; i++) {
                // Each slot is frameWidth wide and inset 2 dp at the top and bottom.
                getChildAt(i).layout(viewOff + i * frameWidth, DensityUtils.dp2px(2), viewOff + (i + 1) * frameWidth, b - t - DensityUtils.dp2px(2));
            }
            leftHandle.layout(0, DensityUtils.dp2px(2), DensityUtils.dp2px(8), b - t - DensityUtils.dp2px(2));
            rightHandle.layout(r - l - DensityUtils.dp2px(8), DensityUtils.dp2px(2), r - l, b - t - DensityUtils.dp2px(2));
            // The badge has a 14 dp box only for role 2; any other role gets zero size, which
            // hides it.
            if (itemInfo.getRoleInTheme() == 2) {
                keyframeIcon.layout(DensityUtils.dp2px(2), DensityUtils.dp2px(4), DensityUtils.dp2px(16), DensityUtils.dp2px(18));
            } else {
                keyframeIcon.layout(0, 0, 0, 0);
            }
        }
        // Runs even before bind, so the handles face inward whatever the layout direction.
        if (!isRtl()) {
            leftHandle.setRotationY(0);
            rightHandle.setRotationY(180);
        } else {
            leftHandle.setRotationY(180);
            rightHandle.setRotationY(0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Height is kept only for an exact spec; otherwise it is 0.
        if (selfHeightMode != MeasureSpec.EXACTLY) {
            selfHeight = 0;
        }

        int w = 0;
        if (itemInfo != null) {
            long duration = itemInfo.getClipEndTime() - itemInfo.getClipStartTime();
            // Width covers only the clip's trimmed span, e.g. 5000 ms at 60 px per 1000 ms gives
            // 300 px; before bind it is 0.
            w = (int) (duration * frameWidth * 1.0f / timeInterval);
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Children get the parent's own specs, but onLayout sets their real bounds.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(w, selfHeight);
    }

    public void onScroll(float scroll) {
        // With scrollSync on, frames load on every call; otherwise only the last scroll in a 50 ms
        // gap triggers a load.
        if (scrollSync) {
            loadFramesAt((int) scroll);
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_SCROLL;
            msg.arg1 = (int) scroll;
            // Dropping the queued message means a fast fling loads frames only for where it stops.
            handler.removeMessages(MSG_SCROLL);
            handler.sendMessageDelayed(msg, 50);
        }
    }

    //绑定
    public void bind(ClipInfo clipInfo, ClipItemInfo itemInfo, int timeInterval) {
        // itemInfo, clipInfo and timeInterval must be set first, since prepareThumbnail and
        // addViews read them.
        this.itemInfo = itemInfo;
        this.clipInfo = clipInfo;
        // A zero interval becomes the default, so later divisions by timeInterval never divide by
        // zero.
        this.timeInterval = timeInterval == 0 ? NumericCodes.DEFAULT_TIME_INTERVAL : timeInterval;
        // Only videos (type 0) get a default thumbnail; for other types thumbnail keeps its
        // earlier value.
        if (itemInfo.getType() == 0) {
            prepareThumbnail(); //开始准备缩略图
        }
        // The slot list is rebuilt on every bind.
        addViews();
    }

    public void reset() {

    }

    public final void applyThumbnail() {
        // Replaces whatever each slot shows, loaded frames included, with the default thumbnail;
        // role 2 items are left alone.
        for (MaskImageView view : thumbViews) {
            if (itemInfo.getRoleInTheme() != 2) {
                view.setImageDrawable(thumbnail);
            }
        }
    }

    public void setVideoFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }


    public void refreshEnable() {
        for (MaskImageView thumbImageView : thumbViews) {
            // Uses the same rule as addViews: a slot is disabled only when the user is not VIP and
            // the item is not enabled; invalidate redraws it.
            if (!ProUserManager.getInstance().isVip() && !itemInfo.isEnable()) {
                //没会员的未设置状态
                thumbImageView.setEnable(false);
            } else {
                thumbImageView.setEnable(true);
            }
            thumbImageView.invalidate();
        }
    }
}

/*
 * Lays out one clip on the editing timeline. A ThumbnailStripView fills the track, two trim
 * handles sit at its ends, and a small badge appears when the clip's role in the theme is 2. bind
 * must run before measuring, layout or scrollThumb use the strip; it stores the clip, builds a new
 * strip and re-adds the children. The measured width comes from the clip's duration, its speed and
 * the time per track unit. The other methods forward scrolling, reloading, touch release and
 * enable state to the strip.
 */
package ai.ixtero.caption.edit.widget;

import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ClipItemInfo;

import ai.ixtero.caption.edit.NumericCodes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 各个 clip 的滑动条，展示缩略图
 */
public class ClipTrackView extends ViewGroup {
    public final String tag = ClipTrackView.class.getSimpleName();
    public ClipItemInfo clipInfo;
    /**
     * Time covered by one unitWidth of track; onMeasure divides by it.
     */
    public int interval = NumericCodes.DEFAULT_TIME_INTERVAL;
    public ThumbnailStripView thumbView;
    public ImageView rightHandle;
    public ImageView selectionFrame;
    public ImageView leftHandle;
    /**
     * Pixel width of one interval on the track.
     */
    public final int unitWidth = getResources().getDimensionPixelOffset(R.dimen.trackUnitWidth);

    public ClipTrackView(Context context) {
        this(context, null);
    }

    public ClipTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public ClipTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        leftHandle = new ImageView(getContext());
        leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        leftHandle.setImageResource(R.drawable.drawabletrimhandle);

        rightHandle = new ImageView(getContext());
        rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        // Flipped horizontally so the same drawable faces the opposite way on the right end.
        rightHandle.setRotationY(180);
        rightHandle.setImageResource(R.drawable.drawabletrimhandle);

        selectionFrame = new ImageView(getContext());
        selectionFrame.setImageResource(R.drawable.drawablethemerolebadge);
    }

    public final void addChildViews() {
        addView(thumbView);
        addView(leftHandle);
        addView(rightHandle);
        addView(selectionFrame);
    }

    public boolean hasThemeRole() {
        // Uses the same role test (value 2) that onLayout uses to show the badge.
        return clipInfo.getRoleInTheme() == 2;
    }

    public final boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void updateFrameImages(boolean isSelect) {
        if (isSelect) {
            leftHandle.setImageResource(R.drawable.drawabletrimhandleselected);
            rightHandle.setImageResource(R.drawable.drawabletrimhandleselected);
        } else {
            leftHandle.setImageResource(R.drawable.drawabletrimhandle);
            rightHandle.setImageResource(R.drawable.drawabletrimhandle);
        }
    }

    /**
     * Null-checked, so it is a no-op before the first bind.
     */
    public void recycleThumb() {
        if (thumbView != null) {
            thumbView.onTouchReleased();
        }
    }

    /** Requests the strip's frames again, e.g. after the clip's trim or speed changed. */
    public void reloadThumb() {
        if (thumbView != null) {
            thumbView.loadThumbnails();
        }
    }

    public void scrollThumb(float dx) {
        // Not null-checked; needs a prior bind.
        thumbView.onScrolling(dx);
    }

    /**
     * Each call creates a new strip, drops the children of an earlier bind and adds all four
     * children in the order thumb, left, right, badge.
     */
    public void bind(ClipItemInfo itemInfo, int interval) {
        this.clipInfo = itemInfo;
        // An interval of 0 is replaced by the default, since onMeasure divides by this field.
        this.interval = interval == 0 ? NumericCodes.DEFAULT_TIME_INTERVAL : interval;
        this.thumbView = new ThumbnailStripView(getContext());
        // Clears the earlier bind's children first. The handles and badge are reused views, and
        // adding a view that still has a parent throws.
        removeAllViews();
        addChildViews();
        thumbView.setClipInfo(itemInfo, interval);
    }

    public boolean getEnable() {
        return clipInfo.isEnable();
    }

    public ClipItemInfo getItemInfo() {
        return clipInfo;
    }

    public ThumbnailStripView getThumbView() {
        return thumbView;
    }

    public void setInterval(int interval) {
        this.interval = interval;
        if (thumbView != null) {
            thumbView.updateTimeInterval(interval);
        }
    }

    public void refreshEnable() {
        // The strip is enabled for VIP users or when the clip itself is enabled.
        thumbView.setEnable(ProUserManager.getInstance().isVip() || clipInfo.isEnable());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (clipInfo != null) {
            // The strip fills the full width, inset 2dp top and bottom; each handle is an 8dp-wide
            // band at its edge with the same inset.
            thumbView.layout(0, DensityUtils.dpToPx(2), r - l, b - t - DensityUtils.dpToPx(2));
            leftHandle.layout(0, DensityUtils.dpToPx(2), DensityUtils.dpToPx(8), b - t - DensityUtils.dpToPx(2));
            rightHandle.layout(r - l - DensityUtils.dpToPx(8), DensityUtils.dpToPx(2), r - l, b - t - DensityUtils.dpToPx(2));
            if (clipInfo.getRoleInTheme() == 2) {
                selectionFrame.layout(DensityUtils.dpToPx(2), DensityUtils.dpToPx(4), DensityUtils.dpToPx(16), DensityUtils.dpToPx(18));
            } else {
                // A zero-size layout hides the badge without touching its visibility.
                selectionFrame.layout(0, 0, 0, 0);
            }
        }

        // Handle rotation is set on every layout, with the two mirror states swapped under RTL.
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
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Height is kept only when the parent gives an exact size; otherwise it is 0.
        if (mode != MeasureSpec.EXACTLY) {
            height = 0;
        }
        int w = 0;
        if (clipInfo != null) {
            // For example, a duration of 6000, unitWidth 60, interval 1000 and speed 2 give
            // 6000*60/1000/2 = 180 pixels. Faster clips get shorter tracks.
            w = (int) (clipInfo.getClipDuration() * unitWidth * 1.0f / interval / clipInfo.getSpeed());
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children get the parent's specs; their real bounds are set in onLayout.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(w, height);
    }
}

/*
 * Draws one clip on a timeline track as a thumbnail strip, a trim handle 8dp wide at each edge and
 * a small corner badge. bind stores the clip and the time interval, creates a new
 * ThumbnailStripView and re-adds every child in a fixed order. onMeasure sets the width from the
 * clip duration, using handleWidth pixels for each timeInterval. onLayout positions children only
 * after a clip is bound, and it mirrors the handles for right-to-left layouts. scrollThumb and
 * updateEnable read thumbView and clipInfo, so bind must run before them.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.edit.NumericCodes;
import cn.norvofen.caption.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


public class ClipTrimView extends ViewGroup {

    public final String tag = ClipTrackView.class.getSimpleName();
    public ImageView leftHandle;
    public ImageView rightHandle;
    public ImageView roleBadge;
    /**
     * This is the pixel width of one time interval in onMeasure, not the width of a handle. The
     * handles are laid out 8dp wide.
     */
    public final int handleWidth = getResources().getDimensionPixelOffset(R.dimen.svrf_dp_64);
    /**
     * bind replaces 0 with the default, because onMeasure divides by this value.
     */
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL;
    public ClipItemInfo clipInfo;
    public ThumbnailStripView thumbView;

    public ClipTrimView(Context context) {
        this(context, null);
    }

    public ClipTrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public ClipTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化左侧裁剪手柄
        leftHandle = new ImageView(getContext());
        leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        leftHandle.setImageResource(R.drawable.svrf_ic_tailor_more_noclickable);

        // 初始化右侧裁剪手柄
        rightHandle = new ImageView(getContext());
        rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same drawable is reused for the right handle, flipped on the Y axis so it points the
        // other way. onLayout sets both rotations again on every pass to match the layout
        // direction.
        rightHandle.setRotationY(180f);
        rightHandle.setImageResource(R.drawable.svrf_ic_tailor_more_noclickable);

        // 初始化左上角角标
        roleBadge = new ImageView(getContext());
        roleBadge.setImageResource(R.drawable.svrf_bg_track_padding_bottom);
    }

    /**
     * thumbView must already exist, which bind ensures. Children are drawn in the order they are
     * added, so the strip is at the bottom and the badge is on top.
     */
    public final void addChildViews() {
        addView(thumbView);
        addView(leftHandle);
        addView(rightHandle);
        addView(roleBadge);
    }

    public boolean isSpecialRole() {
        // Uses the same role check as onLayout, which gives the badge a visible size only for this
        // role.
        return clipInfo.getRoleInTheme() == 2;
    }

    public final boolean isRtlLayout() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Switches both handles between the clickable and non-clickable drawables together.
     */
    public void setHandleSelected(boolean isSelect) {
        if (isSelect) {
            leftHandle.setImageResource(R.drawable.svrf_ic_tailor_more_clickable);
            rightHandle.setImageResource(R.drawable.svrf_ic_tailor_more_clickable);
        } else {
            leftHandle.setImageResource(R.drawable.svrf_ic_tailor_more_noclickable);
            rightHandle.setImageResource(R.drawable.svrf_ic_tailor_more_noclickable);
        }
    }

    public void recycleThumb() {
        // Checks for null, so it can be called before bind. scrollThumb does not check and needs a
        // bound strip.
        if (thumbView != null) thumbView.onScrollRelease();
    }

    public void scrollThumb(float dx) {
        thumbView.onScroll(dx);
    }

    // 绑定剪辑信息并加载缩略图条
    public void bind(ClipItemInfo clipInfo, int timeInterval) {
        this.clipInfo = clipInfo;
        // Only the stored field gets the default in place of 0. bindClip below still receives the
        // argument as it was passed.
        this.timeInterval = timeInterval == 0 ? NumericCodes.DEFAULT_TIME_INTERVAL : timeInterval;
        // Every bind creates a fresh strip and replaces the children of an earlier bind.
        this.thumbView = new ThumbnailStripView(getContext());
        // Views from an earlier bind are detached first. Android throws IllegalStateException when
        // a view that already has a parent is added again.
        removeAllViews();
        addChildViews();

        // Runs after the strip is attached, so the strip is a child of this view when it loads its
        // clip.
        this.thumbView.bindClip(clipInfo, timeInterval);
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

    /**
     * Unlike bind, this stores the value as given and passes it on to the strip only if one
     * exists.
     */
    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
        if (thumbView != null) {
            thumbView.updateTimeInterval(timeInterval);
        }
    }

    public void updateEnable() {
        // 如果是PRO用户，直接设置为enable
        thumbView.setEnable(ProUserManager.getInstance().isProUser() || clipInfo.isEnable());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example at density 2 with a 300x60 px view: the strip gets (0,4,300,56), the left handle
        // (0,4,16,56) and the right handle (284,4,300,56).
        if (clipInfo != null) {
            // Children use local coordinates, so the width is right - left and the height bottom -
            // top. The strip is inset 2dp at top and bottom; the handles are 8dp wide at each edge.
            thumbView.layout(0, DensityUtils.dpToPx(2), right - left, bottom - top - DensityUtils.dpToPx(2));
            leftHandle.layout(0, DensityUtils.dpToPx(2), DensityUtils.dpToPx(8), bottom - top - DensityUtils.dpToPx(2));
            rightHandle.layout(right - left - DensityUtils.dpToPx(8), DensityUtils.dpToPx(2), right - left, bottom - top - DensityUtils.dpToPx(2));
            // The badge is a 14dp square at (2dp, 4dp). For other roles it gets zero size, which
            // hides it without a visibility change.
            if (clipInfo.getRoleInTheme() == 2) {
                roleBadge.layout(DensityUtils.dpToPx(2), DensityUtils.dpToPx(4), DensityUtils.dpToPx(16), DensityUtils.dpToPx(18));
            } else {
                roleBadge.layout(0, 0, 0, 0);
            }
        }

        // Runs even with no clip bound. In RTL the rotations are swapped so each handle still
        // faces the clip's interior.
        boolean rtl = isRtlLayout();
        if (!rtl) {
            leftHandle.setRotationY(0f);
            rightHandle.setRotationY(180f);
        } else {
            leftHandle.setRotationY(180f);
            rightHandle.setRotationY(0f);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The height is kept only when the parent fixes it. Under AT_MOST or UNSPECIFIED the view
        // measures 0 high.
        int specHeight = heightMode == MeasureSpec.EXACTLY ? height : 0;

        // Example: with a duration of 2500, handleWidth 128 px and timeInterval 1000 in the same
        // unit, the width is (int)(2500*128/1000) = 320 px. With no clip the width is 0.
        int calc = clipInfo == null
                ? 0
                : (int) (clipInfo.getClipDuration() * handleWidth * 1.0f / timeInterval);

        for (int i = 0, max = getChildCount(); i < max; i++) {
            // Children get the parent's specs unchanged. Their real bounds come from the explicit
            // rectangles in onLayout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(calc, specHeight);
    }
}

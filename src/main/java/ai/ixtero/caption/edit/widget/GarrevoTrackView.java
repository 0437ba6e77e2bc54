/*
 * Shows one garrevo item on the timeline as a row of thumbnail tiles, each loading the item's
 * image URL with Glide, with two trim caps and a selection frame on top. bindItem stores the item
 * and interval and rebuilds all children. Both the tile count and the measured width come from the
 * span etms minus btms divided by interval. onLayout places tiles at fixed thumbWidth steps and
 * treats the last three children as caps and frame. setSelect only toggles the frame.
 */
package ai.ixtero.caption.edit.widget;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.widget.MaskImageView;
import ai.ixtero.caption.edit.AppResourceIds;
import ai.ixtero.caption.edit.EglConstants;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * garrevo 滑动条控件
 */
public class GarrevoTrackView extends ViewGroup {
    public GarrevoItemInfo garrevoItem;
    public int interval = EglConstants.DEFAULT_TIME_INTERVAL;
    /**
     * Holds the same tile views that rebuildThumbs adds as children, in the same order.
     */
    public final List<MaskImageView> thumbViews = new ArrayList<>();
    public ImageView leftCap;
    public ImageView rightCap;
    public ImageView selectionFrame;
    public boolean selected = false;
    // thumb width
    public final int thumbWidth = getResources().getDimensionPixelOffset(R.dimen.trackUnitWidth);
    //thumb height
    public final int thumbHeight = getResources().getDimensionPixelOffset(R.dimen.trackThumbHeight);

    public GarrevoTrackView(@NonNull Context context) {
        this(context, null);
    }

    public GarrevoTrackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarrevoTrackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftCap = new ImageView(getContext());
        leftCap.setScaleType(ImageView.ScaleType.FIT_XY);
        leftCap.setImageResource(AppResourceIds.DrawableIds.drawableTrimHandle);

        rightCap = new ImageView(getContext());
        rightCap.setScaleType(ImageView.ScaleType.FIT_XY);
        // Mirrored so the shared drawable faces inward from the right end.
        rightCap.setRotationY(180);
        rightCap.setImageResource(AppResourceIds.DrawableIds.drawableTrimHandle);

        selectionFrame = new ImageView(getContext());
        // The frame drawable is set as the frame view's background, so it stretches to whatever
        // bounds onLayout gives it.
        setBackgroundResource(android.R.color.transparent);
        selectionFrame.setBackground(getContext().getDrawable(AppResourceIds.DrawableIds.drawableSelectionFrame));
    }

    public boolean isChosen() {
        return this.selected;
    }

    public final void rebuildThumbs() {
        thumbViews.clear();
        removeAllViews();
        // The count rounds up so a partial last span still gets a tile. For example, btms 1000,
        // etms 3500 and interval 1000 give 2.5, so 3 tiles.
        int thumbCount = (int) Math.ceil((garrevoItem.getEtms() - garrevoItem.getBtms()) * 1.0f / interval);
        for (int i = 0; i < thumbCount; i++) {
            MaskImageView image = new MaskImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, thumbHeight));
            image.setBackgroundColor(getResources().getColor(R.color.thumbBackground));
            // Every tile loads the same image URL.
            Glide.with(getContext())
                    .load(garrevoItem.getImageUrl())
                    .into(image);
            addView(image);
            thumbViews.add(image);
        }
        // Caps and frame are added after the tiles, so they draw on top and stay the last three
        // children that onLayout skips.
        addView(leftCap);
        addView(rightCap);
        addView(selectionFrame);
        // A rebuild always hides the frame, even if selected is still true; setSelect must run
        // again to show it.
        selectionFrame.setVisibility(GONE);
    }

    public void bindItem(GarrevoItemInfo garrevoItemInfo, int interval) {
        this.garrevoItem = garrevoItemInfo;
        // A zero interval becomes the default, since the tile count and the width both divide by
        // it.
        this.interval = interval == 0 ? EglConstants.DEFAULT_TIME_INTERVAL : interval;
        rebuildThumbs();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is positioned until an item has been bound.
        if (garrevoItem == null) {
            return;
        }

        // the last three children are the caps and the selection frame
        for (int i = 0; i < getChildCount() - 3; i++) {
            View child = getChildAt(i);
            // Tile i spans i*thumbWidth to (i+1)*thumbWidth at full height.
            child.layout(i * thumbWidth, 0, (i + 1) * thumbWidth, b - t);
        }

        leftCap.layout(0, 0, DensityUtils.dpToPx(8), b - t);
        int width = r - l;
        // The right cap is an 8dp band at the far edge, matching the left cap.
        rightCap.layout(width - DensityUtils.dpToPx(8), 0, width, b - t);
        selectionFrame.layout(0, 0, width, b - t);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        // Height is kept only for an exact parent size; otherwise it is 0.
        if (mode != MeasureSpec.EXACTLY) {
            height = 0;
        }

        int w = 0;
        if (garrevoItem != null) {
            // The same span as the tile count but unrounded. With the 2500 span and interval 1000
            // above, the width is 2.5 thumbWidths.
            w = (int) ((garrevoItem.getEtms() - garrevoItem.getBtms()) * thumbWidth * 1.0f / interval);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(w, height);
    }

    public void setSelect(boolean select) {
        this.selected = select;
        if (selected) {
            selectionFrame.setVisibility(VISIBLE);
        } else {
            selectionFrame.setVisibility(GONE);
        }
    }
}

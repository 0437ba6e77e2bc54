/*
 * Draws a timeline strip for a GarrevoItemInfo spanning btms to etms. It has one MaskImageView per
 * time interval, each loading the item's image URL with Glide, then two edge handles and a
 * full-size overlay that is shown while selected. rebuildThumbs adds children in that fixed order,
 * and onLayout relies on it by treating all but the last three children as thumbnails. The width
 * comes from the span divided by timeInterval, times frameWidth. bind must run before layout has
 * anything to place.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.widget.MaskImageView;
import ai.ixtero.caption.edit.NumericCodes;
import cn.norvofen.caption.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;


public class GarrevoStripView extends ViewGroup {

    public ImageView leftHandle;
    public ImageView rightHandle;
    public ImageView overlayView;
    /**
     * The width of one interval, used both for each thumbnail's slot in onLayout and for the
     * measured width.
     */
    public final int frameWidth = getResources().getDimensionPixelOffset(R.dimen.svrf_dp_64);
    /**
     * Used only as the thumbnails' layout-param height. onLayout gives them the full view height.
     */
    public final int frameHeight = getResources().getDimensionPixelOffset(R.dimen.svrf_dp_48);
    public final List<MaskImageView> thumbViews = new ArrayList<>();
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL;
    public GarrevoItemInfo garrevoInfo;
    public boolean selectedState = false;

    public GarrevoStripView(@NonNull Context context) {
        this(context, null);
    }

    public GarrevoStripView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarrevoStripView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 创建左侧裁剪手柄
        leftHandle = new ImageView(getContext());
        leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        leftHandle.setImageResource(R.drawable.svrf_ic_tailor_more_noclickable);

        // 创建右侧裁剪手柄
        rightHandle = new ImageView(getContext());
        rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        rightHandle.setRotationY(180f); // 翻转右侧
        rightHandle.setImageResource(R.drawable.svrf_ic_tailor_more_noclickable);

        // 创建覆盖层（用于表示选中状态）
        overlayView = new ImageView(getContext());

        // 设置背景为透明
        setBackgroundResource(android.R.color.transparent);
        overlayView.setBackground(getContext().getDrawable(R.drawable.svrf_bg_caption_item_select));
    }

    // 重建缩略图条
    public final void rebuildThumbs() {
        // removeAllViews also detaches the handles and overlay, which is why they are added again
        // below.
        thumbViews.clear();
        removeAllViews();
        // The count is rounded up so a partial interval still gets a thumbnail. Example: a span of
        // 2500 with interval 1000 gives ceil(2.5) = 3 thumbnails, and the third one extends beyond
        // the measured width of 2.5 frames.
        int frameCount = (int) Math.ceil((garrevoInfo.getEtms() - garrevoInfo.getBtms()) * 1.0f / timeInterval);

        // 创建一系列ImageView作为缩略图
        for (int i = 0; i < frameCount; i++) {
            MaskImageView imageView = new MaskImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, frameHeight));
            imageView.setBackgroundColor(getResources().getColor(R.color.app_white));

            // 使用Glide加载图片
            Glide.with(getContext())
                    .load(garrevoInfo.getImageUrl())
                    .into(imageView);

            addView(imageView);
            thumbViews.add(imageView);
        }

        // 添加左右控制手柄
        addView(leftHandle);
        addView(rightHandle);

        // 添加覆盖层并设置为不可见
        addView(overlayView);
        // The overlay always starts hidden after a rebuild. selectedState is not changed, so
        // setSelect must be called again to show it.
        overlayView.setVisibility(GONE);
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    // 绑定B-roll信息并更新视图
    public void bind(GarrevoItemInfo garrevo, int timeInterval) {
        this.garrevoInfo = garrevo;
        // 0 becomes the default because both rebuildThumbs and onMeasure divide by it.
        this.timeInterval = timeInterval == 0 ? NumericCodes.DEFAULT_TIME_INTERVAL : timeInterval;
        rebuildThumbs();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (garrevoInfo != null) {
            // 布局缩略图
            int childCount = getChildCount();
            // The last three children are the handles and the overlay. Example: with frameWidth
            // 128, thumbnail 2 spans 256 to 384.
            for (int j = 0; j < childCount - 3; j++) {
                View child = getChildAt(j);
                child.layout(j * frameWidth, 0, frameWidth * (j + 1), bottom - top);
            }

            // 布局左右控制手柄
            leftHandle.layout(0, 0, DensityUtils.dpToPx(8), bottom - top);
            rightHandle.layout(right - left - (DensityUtils.dpToPx(8)), 0, right - left, bottom - top);

            // The overlay covers the whole strip, so its selection drawable frames every
            // thumbnail.
            overlayView.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The height is kept only under EXACTLY; otherwise the strip measures 0 high.
        int specHeight = heightMode == MeasureSpec.EXACTLY ? height : 0;

        // Example: a span of 2500 with frameWidth 128 px and interval 1000 gives
        // (int)(2500*128/1000) = 320 px.
        int calculatedWidth = (garrevoInfo != null)
                ? (int) ((garrevoInfo.getEtms() - garrevoInfo.getBtms()) * frameWidth * 1.0f / timeInterval)
                : 0;

        // 测量所有子视图
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(calculatedWidth, specHeight);
    }

    // 设置选中状态
    public void setSelect(boolean selected) {
        // Only the overlay's visibility changes; the thumbnails and handles are left as they are.
        this.selectedState = selected;
        if (selected) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }
}

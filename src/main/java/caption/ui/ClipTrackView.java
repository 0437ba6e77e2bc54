/*
 * Shows one clip as a horizontal strip of thumbnails, one per started second, with a status
 * overlay and a selection frame drawn above them. setData stores the clip and its path, then
 * buildThumbnails creates the child views in a fixed order: thumbnails first, then the overlay,
 * then the selection view. onMeasure and onLayout size the strip from the clip duration, and
 * onLayout relies on that child order to place the thumbnails. updateOverlay, setSelectedState and
 * reloadThumbnails change the built views in place afterwards.
 */
package caption.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import ai.ixtero.caption.comm.model.ClipItemInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import app.main.AppConstants;

import cn.norvofen.caption.R;

public class ClipTrackView extends ViewGroup {

    public ClipTrackView(Context context) {
        this(context, null);
    }

    public ClipTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds the thumbnail views in the same order as the first children of this group, so thumbs
     * index i is also child index i.
     */
    public final List<ImageView> thumbs = new ArrayList<>();

    public String filePath = "";
    public ClipItemInfo clipInfo;
    public ImageView overlayIcon;
    public ProgressBar progressBar;
    public View overlayView;
    public View selectionView;

    /**
     * Each thumbnail is a square this many pixels wide and stands for one second of the clip, so
     * the strip width grows with the duration.
     */
    public final int thumbWidth = AppConstants.PIXELS_PER_SECOND;
    /**
     * The overlay and selection views are this many pixels narrower than the computed clip width.
     */
    public final int trimOffset = 2;

    /**
     * The null checks let this be called before buildThumbnails has created the selection view, in
     * which case it does nothing.
     */
    public void setSelectedState(boolean isSelect) {
        if (isSelect) {
            if (selectionView != null) {
                selectionView.setBackgroundResource(cn.norvofen.caption.R.drawable.clipselected);
            }
        } else {
            if (selectionView != null) {
                selectionView.setBackgroundResource(cn.norvofen.caption.R.drawable.clipnormal);
            }
        }
    }

    /**
     * Requires clipInfo to be set and non-null. For example, a 2500 ms clip gives ceil(2.5) = 3
     * thumbnails.
     */
    public final void buildThumbnails() {
        // one thumbnail per started second of the clip
        int count = (int) Math.ceil(clipInfo.getClipDuration() * 1.0f / 1000.0f);
        for (int i = 0; i < count; i++) {
            final ImageView iv = new ImageView(getContext());

            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // For type 0 each thumbnail decodes a video frame. Glide frame times are in
            // microseconds, so i * 1,000,000 picks the frame at i seconds, decoded as RGB_565 and
            // center-cropped to a thumbWidth square.
            if (clipInfo.getType() == 0) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(filePath)
                        .frame(i * 1000000L)
                        .override(thumbWidth, thumbWidth)
                        .centerCrop()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {}

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The custom target only sets the bitmap on this slot's ImageView,
                                // which the lambda-like anonymous class captures as the final
                                // local iv.
                                iv.setImageBitmap(resource);
                            }
                        });
            } else {
                // Other types load the whole file with no frame time, so every slot shows the same
                // image.
                Glide.with(getContext())
                        .load(filePath)
                        .override(thumbWidth, thumbWidth)
                        .into(iv);
            }

            // Adding to the list and to the group together keeps the child order that onLayout
            // depends on.
            thumbs.add(iv);
            addView(iv);
        }

        // The overlay is inflated without a parent and is placed only by the explicit measure and
        // layout calls in this class.
        overlayView = LayoutInflater.from(getContext()).inflate(cn.norvofen.caption.R.layout.clipoverlay, null);
        overlayIcon = overlayView.findViewById(R.id.overlayIcon);
        progressBar = overlayView.findViewById(R.id.progressBar);

        addView(overlayView);

        // Runs only after overlayIcon and progressBar are found, because updateOverlay reads both
        // of them.
        updateOverlay();

        // The selection view is added last, so it draws above the thumbnails and the overlay.
        selectionView = new View(getContext());
        selectionView.setBackgroundResource(cn.norvofen.caption.R.drawable.clipnormal);
        addView(selectionView);
    }

    public void setData(ClipItemInfo dato) {
        this.clipInfo = dato;
        this.filePath = clipInfo.getFilePath();

        buildThumbnails();
    }

    /**
     * Reloads each existing thumbnail from the current path and skips both memory and disk caches,
     * so a changed file at the same path is read again. The thumbnail count does not change here.
     */
    public void reloadThumbnails() {
        this.filePath = clipInfo.getFilePath();
        for (int i = 0; i < thumbs.size(); i++) {
            Glide.with(getContext())
                    .load(filePath)
                    .apply(clipInfo.getType() == 0 ? RequestOptions.frameOf(i * 1000000L) : new RequestOptions())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(thumbs.get(i));
        }
    }

    public void updateOverlay() {
        // With apply set, states -1 and -4 show the overlay with a progress bar, and state -2
        // shows it with an icon. Every other combination hides all three views.
        if ( (clipInfo.getVideoState() == -1 || clipInfo.getVideoState() == -4 ) && clipInfo.isApply()) {
            overlayView.setVisibility(View.VISIBLE);
            overlayIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (clipInfo.getVideoState() == -2 && clipInfo.isApply()) {
            overlayView.setVisibility(View.VISIBLE);
            overlayIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            overlayView.setVisibility(View.GONE);
            overlayIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public int getViewWidth() {
        // For example, a 2500 ms clip gives 2.5 * thumbWidth, truncated to an int.
        return (int) (clipInfo.getClipDuration() * 1.0f / 1000.0f * thumbWidth);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < thumbs.size(); i++) {
            // Places thumbnail i at x = i * thumbWidth across the full height. With 3 thumbnails
            // for 2.5 seconds, the last one reaches past getViewWidth().
            getChildAt(i).layout(i * thumbWidth, 0, (i + 1) * thumbWidth, b - t);
        }
        if (selectionView != null) {
            selectionView.layout(0, 0, getViewWidth() - trimOffset, b - t);
        }
        if (overlayView != null) {
            overlayView.layout(0, 0, getViewWidth() - trimOffset, b - t);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A height that is not exact is treated as 0, so the parent must give this view a fixed
        // height.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = 0;
        }

        int width = 0;
        // Before setData, the measured width is 0.
        if(clipInfo != null) {
            width = (int) (clipInfo.getClipDuration() * 1.0f/1000.0f * thumbWidth);
        }

        for (int i=0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child, including the thumbnails, is first measured with the parent's own
            // specs. The overlay and selection views are then measured again below with exact
            // sizes.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        if (overlayView != null) {
            overlayView.measure(MeasureSpec.makeMeasureSpec(width - trimOffset, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }

        if (selectionView != null) {
            selectionView.measure(MeasureSpec.makeMeasureSpec(width - trimOffset, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }

        // Reports the duration-based width and not the width offered by widthMeasureSpec.
        setMeasuredDimension(width, heightSize);
    }

}

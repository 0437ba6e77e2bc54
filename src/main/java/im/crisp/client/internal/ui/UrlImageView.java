/*
 * Image view that loads its picture lazily from a URL through the shared image cache, cropped to
 * fill. setImageURL clears the current image and requests layout, and the next measure pass asks
 * the cache to load a preview into the view. Once setBitmap or setDrawable marks the image as set,
 * later measures stop asking; until then, each measure pass asks again.
 */
package im.crisp.client.internal.ui;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import im.crisp.client.internal.image.ImageCache;

import java.net.URL;

public class UrlImageView extends AppCompatImageView {
    private URL imageUrl;

    protected boolean imageSet;

    public UrlImageView(Context context) {
        super(context);
        init(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With no URL, or once an image is set, measuring does not touch the cache.
        if (imageUrl != null && !imageSet) {
            ImageCache.getInstance().loadPreviewInto(this, imageUrl);
        }
    }

    /**
     * Sets the bitmap as the image content to be displayed in this UrlImageView.
     */
    public void setBitmap(@NonNull Bitmap bitmap) {
        setImageBitmap(bitmap);
        imageSet = true;
    }

    public final void setDrawable(@NonNull Drawable drawable) {
        setImageDrawable(drawable);
        imageSet = true;
    }

    public final void setImageURL(@NonNull URL url) {
        setImageDrawable(null);
        imageUrl = url;
        imageSet = false;
        // Forces a measure pass so that onMeasure starts the load for the new URL.
        requestLayout();
    }
}

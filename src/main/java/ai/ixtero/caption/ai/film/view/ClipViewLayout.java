package ai.ixtero.caption.ai.film.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

/**
 * The character photo cropper: the picked image shown to fit, with a CropOverlayView on top whose
 * frame gives the part kept by getCroppedBitmap().
 */
public class ClipViewLayout extends FrameLayout {

    public ImageView imageView;
    public CropOverlayView overlayView;
    public Bitmap source;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView = new CropOverlayView(context);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads the picked image (a content/file uri or a plain path). */
    public void setImageSrc(Uri uri) {
        source = null;
        try {
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                source = BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath());
            } else {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    source = BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception ignored) {
        }
        imageView.setImageBitmap(source);
    }

    /**
     * The part of the image under the crop frame, in the image's own pixels. Without a frame yet
     * (not drawn) the whole image is returned.
     */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        RectF frame = overlayView.getClipRect();
        Matrix m = imageView.getImageMatrix();
        if (frame == null || m == null || imageView.getWidth() == 0) {
            return source;
        }
        Matrix inverse = new Matrix();
        Matrix toImage = new Matrix(m);
        toImage.postTranslate(imageView.getPaddingLeft(), imageView.getPaddingTop());
        if (!toImage.invert(inverse)) {
            return source;
        }
        RectF r = new RectF(frame);
        inverse.mapRect(r);
        int left = Math.max(0, (int) r.left);
        int top = Math.max(0, (int) r.top);
        int right = Math.min(source.getWidth(), (int) r.right);
        int bottom = Math.min(source.getHeight(), (int) r.bottom);
        if (right <= left || bottom <= top) {
            return source;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }
}

package im.crisp.client.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

import im.crisp.client.internal.ui.UrlImageView;

/**
 * A UrlImageView that shows its bitmap unscaled from the top left (ImageCache draws into it with
 * ScaleType.MATRIX and the view's own measured size).
 */
public class BitmapImageView extends UrlImageView {

    public BitmapImageView(Context context) {
        super(context);
    }

    public BitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        setScaleType(ScaleType.MATRIX);
    }
}

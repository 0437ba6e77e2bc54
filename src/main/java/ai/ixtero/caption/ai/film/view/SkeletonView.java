package ai.ixtero.caption.ai.film.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grey block standing in for a card while it loads; its height follows the card's width/height
 * ratio.
 */
public class SkeletonView extends View {
    public float aspectRatio;

    public SkeletonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
        }
    }
}

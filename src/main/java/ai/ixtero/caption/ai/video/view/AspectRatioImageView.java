/*
 * The parent measures the image first; only the height is then replaced by width divided by the
 * ratio. A ratio of 0 or below keeps the normal measurement.
 */
package ai.ixtero.caption.ai.video.view;

/** A cover image whose height follows its width and the card's width/height ratio. */
public class AspectRatioImageView extends androidx.appcompat.widget.AppCompatImageView {
    private float aspectRatio;

    public AspectRatioImageView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public void setAspectRatio(float widthOverHeight) {
        this.aspectRatio = widthOverHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            // For example, width 300 and ratio 0.75 give height 400. The cast drops any fraction.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
        }
    }
}

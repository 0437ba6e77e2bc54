/*
 * Text view that draws its content rotated by degrees about the view's centre and forces a square
 * size equal to its measured width. The attribute constructor centres the text and reads degrees;
 * setDegrees changes the angle and redraws.
 */
package ai.ixtero.caption.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.norvofen.caption.R;

public class RotatedTextView extends AppCompatTextView {

    public int degrees;

    /**
     * Without attributes, gravity keeps its default and degrees stays 0.
     */
    public RotatedTextView(Context context) {
        super(context, null);
    }

    public RotatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        this.setGravity(Gravity.CENTER);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RotatedTextView);
        // The value is read as a dimension converted to whole pixels, and it is 0 when the
        // attribute is absent.
        degrees = ta.getDimensionPixelSize(R.styleable.RotatedTextView_degrees, 0);
        ta.recycle();
    }

    public int getDegrees() {
        return degrees;
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore confine the translate and rotate to this view's own drawing, so they do
        // not carry over to later drawing on the canvas.
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is replaced by the measured width, whatever the height spec asked for. For
        // example, 200 x 80 becomes 200 x 200.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}

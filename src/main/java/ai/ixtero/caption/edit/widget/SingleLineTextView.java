/*
 * Draws one string on a single line over a background that setSelect swaps between a normal and a
 * selected drawable. Newlines become spaces at draw time, the text starts 12 dp from the left, and
 * it is centred vertically using font metrics taken at construction; empty text hides the view.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class SingleLineTextView extends View {

    public Rect textBounds = new Rect();
    public String text;

    public Paint paint;
    public float fontTop;
    public float fontBottom;

    public int viewWidth;
    public int viewHeight;

    public SingleLineTextView(@NonNull Context context) {
        this(context, null);
    }

    public SingleLineTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setBackgroundResource(R.drawable.normalbackground);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);
        paint.setStyle(Paint.Style.FILL);
        // onDraw switches alignment to LEFT before every draw, so this setting does not affect
        // output.
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // Top is negative above the baseline and bottom positive below; both are read for the 30
        // px size set above.
        fontTop = fontMetrics.top;
        fontBottom = fontMetrics.bottom;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TextUtils.isEmpty(text)) return;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        paint.setTextAlign(Paint.Align.LEFT);
        float textX = DensityUtils.dpToPx(12);
        // Baseline = h/2 - (top + bottom)/2 centres the font box: with h 60, top -32 and bottom 8
        // it is 30 + 16 - 4 = 42.
        canvas.drawText(text.replace("\n", " ") , textX, viewHeight / 2 - fontTop / 2 - fontBottom / 2, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        this.invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
        if (TextUtils.isEmpty(text))
            this.setVisibility(INVISIBLE);
        else
            this.setVisibility(VISIBLE);
    }

    public void setSelect(boolean isSelect){
        if (isSelect){
            this.setBackgroundResource(R.drawable.selectedbackground);
        }else{
            this.setBackgroundResource(R.drawable.normalbackground);
        }
    }

}

/*
 * Draws a translucent dark overlay over its whole area, cuts a rounded transparent hole over a
 * target rectangle, then frames the hole with a nine-patch drawable. Callers pass the target in
 * view coordinates to setHollowOutRect. It stores the hole, plus a frame rectangle grown by the
 * padding on each side, then requests a redraw. onDraw paints the dim layer, clears the hole and
 * draws the frame, in that order.
 */
package ai.ixtero.caption.ai.video.view;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.norvofen.caption.R;
import androidx.core.content.ContextCompat;

public class GuideHollowOutView extends View {
    public Paint dimPaint; // Paint for the dark background
    public Paint clearPaint; // Paint to "cut out" the center
    public NinePatchDrawable shadowDrawable;
    public RectF hollowRect = new RectF(); // RectF to define the hollow area
    public Rect drawBounds = new Rect(); // Rect for drawing

    public int cornerRadius = DensityUtils.dp2px(8); // Rounded corner radius for the hollow area
    public int padding = DensityUtils.dp2px(6); // Padding for the hollow area

    public GuideHollowOutView(Context context) {
        this(context, null);
    }

    public GuideHollowOutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHollowOutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        // CLEAR only yields a see-through hole when drawing into a layer; with the hardware layer
        // the cleared pixels show whatever lies beneath this view.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Init dim paint for the background
        dimPaint = new Paint();
        dimPaint.setColor(Color.parseColor("#99000000"));
        // Init paint for the hole (clear area)
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The cast assumes the resource is a nine-patch; if the lookup returns null, onDraw simply
        // skips the frame.
        shadowDrawable = (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.guide_hollow_out_frame);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        // Must follow the dim rectangle, because CLEAR erases the dim pixels already drawn inside
        // the rounded hole; before the first setHollowOutRect call hollowRect is empty, so nothing
        // is cleared.
        canvas.drawRoundRect(hollowRect, cornerRadius, cornerRadius, clearPaint);
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom);
            shadowDrawable.draw(canvas);
        }
    }

    public void setHollowOutRect(Rect targetRect) {
        hollowRect.set(targetRect);
        // The frame is larger than the hole by the padding on every side; e.g. with 6dp at 3x
        // density (18 px), a target of (100,200)-(300,260) gives a frame of (82,182)-(318,278).
        Rect holeRect = new Rect(targetRect.left - padding, targetRect.top -padding,
                targetRect.right + padding, targetRect.bottom + padding);
        drawBounds.set(holeRect);
        invalidate();
    }
}

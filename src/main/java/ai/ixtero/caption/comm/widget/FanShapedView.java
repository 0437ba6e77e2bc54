/*
 * A round progress dial built in three layers. A filled disc in the outer colour sits under a
 * smaller disc in the inner colour, which leaves a 2 dp ring. On top, a wedge in the outer colour
 * sweeps clockwise from the top by progress degrees. setProgress stores the angle and redraws the
 * view.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;

import cn.norvofen.caption.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FanShapedView extends View {
    public Paint outerPaint,innerPaint;
    /**
     * Sweep in degrees. For example, 90 fills the quarter from 12 to 3 o'clock, and 360 fills the
     * whole inner disc.
     */
    public int progress = 0; // 扇形的度数
    public int totalAngle = 360; // 总角度

    public FanShapedView(Context context) {
        this(context,null);
    }

    public FanShapedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FanShapedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化画笔
        initPaints();
    }

    public final void initPaints() {
        // 背景圆与扇形画笔
        outerPaint = new Paint();
        outerPaint.setColor(getContext().getColor(R.color.fan_outer));
        outerPaint.setStyle(Paint.Style.FILL);

        // 中间圆形画笔
        innerPaint = new Paint();
        innerPaint.setColor(getContext().getColor(R.color.fan_inner));
        innerPaint.setStyle(Paint.Style.FILL);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆形背景
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth() / 2, getHeight() / 2), outerPaint);
        canvas.drawCircle(getWidth()/2f,getHeight()/2f, Math.min(getWidth()/2,getHeight()/2)-DensityUtils.dp2px(2),innerPaint);

        // 绘制扇形
        float left = getWidth() / 2 - Math.min(getWidth() / 2, getHeight() / 2) + DensityUtils.dp2px(1);
        float top = getHeight() / 2 - Math.min(getWidth() / 2, getHeight() / 2) + DensityUtils.dp2px(1);
        float right = getWidth() / 2 + Math.min(getWidth() / 2, getHeight() / 2) - DensityUtils.dp2px(1);
        float bottom = getHeight() / 2 + Math.min(getWidth() / 2, getHeight() / 2) - DensityUtils.dp2px(1);

        // A start angle of 270 points straight up, since Android measures clockwise from 3
        // o'clock. useCenter true closes the arc into a wedge through the centre.
        canvas.drawArc(new RectF(left, top, right, bottom), 270, progress, true, outerPaint);
    }

    // 更新扇形角度
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate(); // 重新绘制
    }
}

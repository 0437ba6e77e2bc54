/*
 * Interpolator that samples a path at evenly spaced arc-length points, then answers each query by
 * binary search on x and linear interpolation in y. Curves start at (0,0) and end at (1,1).
 */
package app.anim;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * 通过对路径采样，实现自定义路径、二阶贝塞尔曲线或三阶贝赛尔曲线的插值器
 */
public class SampledPathInterpolator implements Interpolator {
    /**
     * Spacing in path-length units. For the straight line (0,0)-(1,1), the length is about 1.4142,
     * which gives 707 + 1 = 708 samples.
     */
    public static final float sampleStep = 0.002f;
    public final float[] xValues;
    public final float[] yValues;

    public SampledPathInterpolator(float controlX, float controlY) {
        this(quadraticPath(controlX, controlY));
    }

    public SampledPathInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        this(cubicPath(controlX1, controlY1, controlX2, controlY2));
    }

    public SampledPathInterpolator(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLen = pathMeasure.getLength();
        int valueCount = (int) (pathLen / sampleStep) + 1; // 根据步长计算采样点数量
        xValues = new float[valueCount];
        yValues = new float[valueCount];
        float[] position = new float[2];
        for (int i = 0; i < valueCount; i++) {
            // 获取等分点的坐标
            pathMeasure.getPosTan(pathLen * i / (float) (valueCount - 1), position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    public static Path quadraticPath(float controlX, float controlY) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.quadTo(controlX, controlY, 1f, 1f);
        return path;
    }

    public static Path cubicPath(float controlX1, float controlY1, float controlX2, float controlY2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        return path;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0;
        }
        if (input >= 1) {
            return 1;
        }
        // 在该点左右的两个采样点中进行线性插值
        int high = xValues.length - 1;
        int low = 0;
        while (high - low > 1) {
            int guess = (high + low) / 2;
            if (input < xValues[guess]) {
                high = guess;
            } else {
                low = guess;
            }
        }
        float xDiff = xValues[high] - xValues[low];
        if (xDiff == 0) { // 两采样点的x相等，说明当前有多个y值，就从中取一个就行了~
            return yValues[low];
        }

        // w lies in [0,1] because input falls between the two bracketing x values.
        float w = (input - xValues[low]) / xDiff;
        return yValues[low] + w * (yValues[high] - yValues[low]);
    }
}

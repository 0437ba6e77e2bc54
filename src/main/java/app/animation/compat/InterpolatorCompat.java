/*
 * Builds Android PathInterpolator timing curves. Each public factory forwards its arguments to the
 * matching method of the nested API-21 holder, which constructs the interpolator. Four floats give
 * a cubic Bezier curve from (0,0) to (1,1), two floats give a single control point, and a Path
 * gives a curve the caller builds.
 */
package app.animation.compat;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class InterpolatorCompat {
    @RequiresApi(21)
    public static class InterpolatorApi21 {
        @DoNotInline
        public static Interpolator createCubic(float x1, float y1, float x2, float y2) {
            return new PathInterpolator(x1, y1, x2, y2);
        }

        @DoNotInline
        public static Interpolator createControlPoints(float x1, float y1) {
            return new PathInterpolator(x1, y1);
        }

        /**
         * The framework rejects a path that does not start at (0,0) and end at (1,1), so callers
         * must draw it in that unit square.
         */
        @DoNotInline
        public static Interpolator createFromPath(Path path) {
            return new PathInterpolator(path);
        }
    }

    @NonNull
    public static Interpolator createCubic(float x1, float y1, float x2, float y2) {
        return InterpolatorApi21.createCubic(x1, y1, x2, y2);
    }

    @NonNull
    public static Interpolator createControlPoints(float controlX, float controlY) {
        return InterpolatorApi21.createControlPoints(controlX, controlY);
    }

    @NonNull
    public static Interpolator createFromPath(@NonNull Path path) {
        return InterpolatorApi21.createFromPath(path);
    }
}

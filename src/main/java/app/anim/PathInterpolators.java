/*
 * Factory methods that return android PathInterpolator instances. Each public method forwards to
 * the API-21 nested class, which builds the interpolator from a Path, one control point, or two
 * cubic control points. Each curve runs from (0,0) to (1,1).
 */
package app.anim;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class PathInterpolators {
    @NonNull
    public static Interpolator createPathInterpolator(@NonNull Path path) {
        return Api21Interpolators.pathInterpolator(path);
    }

    @NonNull
    public static Interpolator createControlPointInterpolator(float controlX, float controlY) {
        return Api21Interpolators.controlPointInterpolator(controlX, controlY);
    }

    @NonNull
    public static Interpolator createCubicInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        return Api21Interpolators.cubicInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    @RequiresApi(21)
    public static class Api21Interpolators {
        @DoNotInline
        public static Interpolator pathInterpolator(Path path) {
            return new PathInterpolator(path);
        }

        @DoNotInline
        public static Interpolator controlPointInterpolator(float controlX, float controlX1) {
            return new PathInterpolator(controlX, controlX1);
        }

        @DoNotInline
        public static Interpolator cubicInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        }
    }
}

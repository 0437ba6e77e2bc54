package app.anim;

import L0.N_2;
import L0.W_2;
import L0.u_2;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Thin wrappers over the platform PathInterpolator; every call goes through the nested class.
 */
public final class PathInterpolators {
    @N_2
    public static Interpolator createPathInterpolator(@N_2 Path path) {
        return Api21Interpolators.pathInterpolator(path);
    }

    @N_2
    public static Interpolator createControlPointInterpolator(float controlX, float controlY) {
        return Api21Interpolators.controlPointInterpolator(controlX, controlY);
    }

    @N_2
    public static Interpolator createCubicInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        return Api21Interpolators.cubicInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    /**
     * Keeps every direct PathInterpolator reference inside this one nested class.
     */
    @W_2(21)
    public static class Api21Interpolators {
        @u_2
        public static Interpolator pathInterpolator(Path path) {
            return new PathInterpolator(path);
        }

        @u_2
        public static Interpolator controlPointInterpolator(float controlX, float controlX1) {
            return new PathInterpolator(controlX, controlX1);
        }

        @u_2
        public static Interpolator cubicInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        }
    }
}

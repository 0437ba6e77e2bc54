/*
 * Static entry point that forwards a paint and an optional blend mode to PaintCompat.setBlendMode
 * and returns its success flag unchanged.
 */
package app.graphics.compat;

import android.graphics.Paint;

import androidx.core.graphics.BlendModeCompat;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public final class BlendModeHelper {

  public static final boolean setBlendMode(
      @NotNull Paint paint, @Nullable BlendModeCompat blendMode) {
    return PaintCompat.setBlendMode(paint, blendMode);
  }
}

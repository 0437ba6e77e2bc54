/*
 * Version-aware helpers for Paint. setBlendMode uses the native BlendMode on API 29 and above, and
 * below that it falls back to a PorterDuff transfer mode. hasGlyph and the native blend-mode call
 * sit in nested DoNotInline classes that keep API-specific calls apart. obtainRectPair lends each
 * thread one reusable pair of Rects.
 */
package app.graphics.compat;

import android.graphics.BlendMode;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.util.Pair;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class PaintCompat {

  /**
   * Each thread has its own pair, so the pool needs no locking.
   */
  public static final ThreadLocal<Pair<Rect, Rect>> RECT_POOL = new ThreadLocal<>();

  public static final String GLYPH_CHECK_STRING = "\uDB3F\uDFFD";

  public static final String MARKER = "m";

  /**
   * Returns the calling thread's pair, created on first use and emptied on every later call. A
   * caller must finish with the pair before calling this again on the same thread, because it gets
   * back the very same Rects.
   */
  public static Pair<Rect, Rect> obtainRectPair() {
    ThreadLocal<Pair<Rect, Rect>> pool = RECT_POOL;
    Pair<Rect, Rect> rectPair = pool.get();
    if (rectPair == null) {
      rectPair = new Pair<>(new Rect(), new Rect());
      pool.set(rectPair);
    } else {
      rectPair.first.setEmpty();
      rectPair.second.setEmpty();
    }
    return rectPair;
  }

  /**
   * Delegates to the API 23 Paint.hasGlyph through its nested class without a version check.
   */
  public static boolean hasGlyph(@NonNull Paint paint, @NonNull String string) {
    return Api23Impl.hasGlyph(paint, string);
  }

  // Before API 29 the blend mode is applied as a PorterDuff transfer mode, when one exists.
  public static boolean setBlendMode(@NonNull Paint paint, @Nullable BlendModeCompat blendMode) {
    if (Build.VERSION.SDK_INT >= 29) {
      // On API 29 and above this always reports success, and a null mode clears any blend mode on
      // the paint.
      Api29Impl.setBlendMode(paint, blendMode != null ? BlendModeUtils.Api29Impl.toBlendMode(blendMode) : null);
      return true;
    } else {
      PorterDuffXfermode xfermode = null;
      PorterDuff.Mode porterDuffColorFilter =
          blendMode != null ? BlendModeUtils.toPorterDuffMode(blendMode) : null;
      // A non-null mode without a PorterDuff equivalent still clears the transfer mode, because
      // xfermode stays null, and the method returns false.
      if (blendMode != null) {
        if (porterDuffColorFilter != null) {
          xfermode = new PorterDuffXfermode(porterDuffColorFilter);
        }
        paint.setXfermode(xfermode);
        return porterDuffColorFilter != null;
      } else {
        // A null mode clears the transfer mode and counts as success.
        paint.setXfermode(null);
        return true;
      }
    }
  }

  @RequiresApi(23)
  public static class Api23Impl {
    @DoNotInline
    public static boolean hasGlyph(Paint paint, String string) {
      return paint.hasGlyph(string);
    }
  }

  @RequiresApi(29)
  public static class Api29Impl {
    @DoNotInline
    public static void setBlendMode(Paint paint, Object blendMode) {
      // Takes Object so the BlendMode type appears only inside this API 29 class, and casts it
      // back here.
      paint.setBlendMode((BlendMode) blendMode);
    }
  }
}

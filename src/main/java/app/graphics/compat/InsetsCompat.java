/*
 * Immutable set of four integer edge insets that can be built from ints, a Rect or the platform
 * Insets type, and converted back to platform Insets on API 29 and above. The static arithmetic
 * helpers combine two values side by side and return their results through of, so any all-zero
 * result becomes the shared ZERO instance. Equality and hashing are by value over the four fields,
 * so callers must compare with equals and not by identity.
 */
package app.graphics.compat;

import android.graphics.Insets;
import android.graphics.Rect;

import androidx.annotation.RestrictTo;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class InsetsCompat {
  /**
   * Shared instance that of returns for every all-zero result, so zero results are not allocated
   * again.
   */
  @NonNull public static final InsetsCompat ZERO = new InsetsCompat(0, 0, 0, 0);

  public final int bottom;

  public final int left;

  public final int right;

  public final int top;

  /**
   * Builds a new instance directly, bypassing the ZERO reuse done by of.
   */
  public InsetsCompat(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  @NonNull
  public static InsetsCompat add(@NonNull InsetsCompat inset1, @NonNull InsetsCompat inset2) {
    // Sums each side separately with plain int addition, so very large values wrap around without
    // any check.
    return of(
        inset1.left + inset2.left,
        inset1.top + inset2.top,
        inset1.right + inset2.right,
        inset1.bottom + inset2.bottom);
  }

  @NonNull
  public static InsetsCompat max(@NonNull InsetsCompat a2, @NonNull InsetsCompat b2) {
    // Takes each side's larger value independently, so the result can mix edges from both
    // arguments.
    return of(
        Math.max(a2.left, b2.left),
        Math.max(a2.top, b2.top),
        Math.max(a2.right, b2.right),
        Math.max(a2.bottom, b2.bottom));
  }

  @NonNull
  public static InsetsCompat min(@NonNull InsetsCompat a2, @NonNull InsetsCompat b2) {
    return of(
        Math.min(a2.left, b2.left),
        Math.min(a2.top, b2.top),
        Math.min(a2.right, b2.right),
        Math.min(a2.bottom, b2.bottom));
  }

  @NonNull
  public static InsetsCompat of(int left, int top, int right, int bottom) {
    // Returns ZERO only when all four values are zero, for example of(0, 0, 0, 0); of(0, 0, 0, 1)
    // allocates a new instance.
    return (left == 0 && top == 0 && right == 0 && bottom == 0)
        ? ZERO
        : new InsetsCompat(left, top, right, bottom);
  }

  @NonNull
  public static InsetsCompat subtract(@NonNull InsetsCompat a2, @NonNull InsetsCompat b2) {
    // Differences can be negative, for example (10, 0, 0, 0) minus (15, 0, 0, 0) gives left = -5,
    // and no clamping is applied.
    return of(
        a2.left - b2.left,
        a2.top - b2.top,
        a2.right - b2.right,
        a2.bottom - b2.bottom);
  }

  @NonNull
  @RequiresApi(api = 29)
  public static InsetsCompat fromInsets(@NonNull Insets insets) {
    return of(insets.left, insets.top, insets.right, insets.bottom);
  }

  /** @deprecated Use {@link #fromInsets} instead. */
  @Deprecated
  @RequiresApi(api = 29)
  @NonNull
  @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
  public static InsetsCompat fromInsetsCompat(@NonNull Insets insets) {
    return fromInsets(insets);
  }

  @NonNull
  public static InsetsCompat fromRect(@NonNull Rect rect) {
    // Rect right and bottom are coordinates and not distances from an edge, so they are copied as
    // they are; Rect(1, 2, 30, 40) gives right = 30 and bottom = 40.
    return of(rect.left, rect.top, rect.right, rect.bottom);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires the exact same class before comparing the four sides.
    if (obj == null || InsetsCompat.class != obj.getClass()) {
      return false;
    }
    InsetsCompat insets = (InsetsCompat) obj;
    return this.bottom == insets.bottom
        && this.left == insets.left
        && this.right == insets.right
        && this.top == insets.top;
  }

  @NonNull
  @RequiresApi(29)
  public Insets toInsets() {
    return InsetsCompat.Api29Impl.of(left, top, right, bottom);
  }

  @Override
  public int hashCode() {
    // Folds the sides in left, top, right, bottom order with multiplier 31; for (1, 2, 3, 4) this
    // gives ((1*31+2)*31+3)*31+4 = 31810.
    int result = left;
    result = 31 * result + top;
    result = 31 * result + right;
    result = 31 * result + bottom;
    return result;
  }

  @Override
  @NonNull
  public String toString() {
    return "Insets{"
        + "left="
        + left
        + ", top="
        + top
        + ", right="
        + right
        + ", bottom="
        + bottom
        + '}';
  }

  /**
   * Keeps the reference to the API 29 Insets type in its own nested class, and DoNotInline stops
   * it from being merged into callers, so only calls made on API 29 and above touch it.
   */
  @RequiresApi(29)
  public static class Api29Impl {
    @DoNotInline
    public static Insets of(int left, int top, int right, int bottom) {
      return Insets.of(left, top, right, bottom);
    }
  }
}

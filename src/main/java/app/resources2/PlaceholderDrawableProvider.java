/*
 * Contract for producing a non-null placeholder Drawable from an integer argument.
 */
package app.resources2;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

public interface PlaceholderDrawableProvider {
    @NotNull
    Drawable createDrawable(int i);
}

/*
 * Thin static wrappers that load color state lists and drawables through the AndroidX compat
 * loaders, keeping resource lookups in one place across platform versions.
 */
package app.resources;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.core.content.ContextCompat;

public final class ResourceHelper {

    public static ColorStateList getColorStateList( @NonNull Context context,  @ColorRes int colorId) {
        return ContextCompat.getColorStateList(context, colorId);
    }

    /**
     * AppCompatResources also inflates vector drawables on older platforms; the result may be
     * null.
     */
    @Nullable
    public static Drawable getDrawable( @NonNull Context context,  @DrawableRes int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}

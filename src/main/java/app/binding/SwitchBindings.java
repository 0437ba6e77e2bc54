/*
 * Does for the platform Switch what the SwitchCompat bindings do: android:thumb and android:track
 * map to setThumbDrawable and setTrackDrawable. A static adapter applies
 * android:switchTextAppearance, because that setter also needs a Context.
 */
package app.binding;

import android.annotation.TargetApi;
import android.widget.Switch;

import androidx.annotation.RestrictTo;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

/**
 * TargetApi(14) only quiets lint about the Switch calls below and adds no runtime check of the
 * device level.
 */
@TargetApi(14)
@RestrictTo(RestrictTo.Scope.LIBRARY)
@BindingMethods(value = {
        @BindingMethod(
                attribute = "android:thumb",
                method = "setThumbDrawable",
                type = Switch.class
        ),
        @BindingMethod(
                attribute = "android:track",
                method = "setTrackDrawable",
                type = Switch.class
        )
})

public class SwitchBindings {

    @BindingAdapter(
            value = "android:switchTextAppearance"
    )

    public static void bindSwitchTextAppearance(Switch view, int appearanceResId) {
        // Only the resource id comes from the layout; the Context argument is the view's own.
        view.setSwitchTextAppearance(view.getContext(), appearanceResId);
    }
}

/*
 * Lets data binding set a SwitchCompat's thumb and track drawables by mapping those attributes
 * straight to their setters. It applies android:switchTextAppearance through a static adapter,
 * since setSwitchTextAppearance also needs a Context.
 */
package app.binding;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@BindingMethods(value = {
        @BindingMethod(
                attribute = "android:thumb",
                method = "setThumbDrawable",
                type = SwitchCompat.class
        ),
        @BindingMethod(
                attribute = "android:track",
                method = "setTrackDrawable",
                type = SwitchCompat.class
        )
})

public class AppCompatSwitchBindings {

    // Data binding calls this each time the bound resource id changes, and the appearance is
    // applied again with no check against the current one.
    @BindingAdapter(
            value = "android:switchTextAppearance"
    )

    public static void bindSwitchTextAppearance(SwitchCompat view, int resId) {
        // Only the resource id comes from the layout; the view's own Context is passed.
        view.setSwitchTextAppearance(view.getContext(), resId);
    }
}

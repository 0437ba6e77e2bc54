/*
 * Maps four TabWidget attributes straight to their setters so data binding can set them.
 * android:divider goes to setDividerDrawable and android:tabStripEnabled to setStripEnabled, while
 * the left and right strip attributes go to the matching drawable setters. No adapter logic is
 * needed, so the class body is empty.
 */
package app.binding;

import android.widget.TabWidget;

import androidx.annotation.RestrictTo;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

@RestrictTo(RestrictTo.Scope.LIBRARY)

@BindingMethods(value = {
        @BindingMethod(
                attribute = "android:divider",
                method = "setDividerDrawable",
                type = TabWidget.class
        ),
        @BindingMethod(
                attribute = "android:tabStripEnabled",
                method = "setStripEnabled",
                type = TabWidget.class
        ),
        @BindingMethod(
                attribute = "android:tabStripLeft",
                method = "setLeftStripDrawable",
                type = TabWidget.class
        ),
        @BindingMethod(
                attribute = "android:tabStripRight",
                method = "setRightStripDrawable",
                type = TabWidget.class
        )
})

public class TabWidgetBindings {}

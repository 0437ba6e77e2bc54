/*
 * Gives TabHost two-way binding on android:currentTab, either as an index or as a tag. The setters
 * write only when the value differs from the shown tab. The listener adapter wraps any user tab
 * listener so the binding is told after each change and reads the tab back through the matching
 * getter.
 */
package app.binding;

import android.widget.TabHost;

import androidx.annotation.RestrictTo;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TabHostBindings {

    @InverseBindingAdapter(
            attribute = "android:currentTab"
    )

    public static int getCurrentTab(TabHost tabHost) {
        return tabHost.getCurrentTab();
    }

    /**
     * This is a second inverse adapter for the same attribute, and data binding picks it or the
     * int one by the type of the bound expression.
     */
    @InverseBindingAdapter(
            attribute = "android:currentTab"
    )

    public static String getCurrentTabTag(TabHost tabHost) {
        return tabHost.getCurrentTabTag();
    }

    @BindingAdapter(
            value = "android:currentTab"
    )

    public static void setCurrentTab(TabHost tabHost, int index) {
        if (tabHost.getCurrentTab() != index) {
            tabHost.setCurrentTab(index);
        }
    }

    @BindingAdapter(
            value = "android:currentTab"
    )
    public static void setCurrentTabByTag(TabHost tabHost, String tag) {
        String selected = tabHost.getCurrentTabTag();
        // The null-safe inequality works like this: "a" to "b" sets the tab and null to "b" sets
        // it, while null to null or "a" to "a" does nothing.
        if ((selected != null && !selected.equals(tag)) || (selected == null && tag != null)) {
            tabHost.setCurrentTabByTag(tag);
        }
    }

    @BindingAdapter(
            value = {
                    "android:onTabChanged",
                    "android:currentTabAttrChanged"
            },

            requireAll = false
    )

    public static void setOnTabChangedListener(
            TabHost tabHost,
            final TabHost.OnTabChangeListener listener,
            final InverseBindingListener changeListener) {

        // With requireAll false either argument may be null, and with no binding listener the
        // user's listener, even a null one, is installed as is.
        if (changeListener == null) {
            tabHost.setOnTabChangedListener(listener);
        } else {
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override

                public void onTabChanged(String selectedTab) {

                    if (listener != null) {
                        listener.onTabChanged(selectedTab);
                    }

                    changeListener.onChange();
                }
            });
        }
    }
}

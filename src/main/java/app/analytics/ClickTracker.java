package app.analytics;

import android.content.res.Resources;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

/**
 * Reports a click on a view to the analytics facade, named by the view's id ("click" with the id's
 * resource name as "view").
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void trackClick(View view) {
        if (view == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String name = String.valueOf(view.getId());
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // an id made at run time has no name; the number stands for it
            }
        }
        params.put("view", name);
        Analytics.getInstance().logEvent("click", params);
    }
}

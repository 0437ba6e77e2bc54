/*
 * Binds a history layout whose LinearLayout root holds a title bar and a list, giving both as
 * non-null final fields. inflate builds the tree and passes its root to bind, which checks the
 * title bar first and then the list, and throws naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;

/** Binding of layout activity_time_history. */
public final class ActivityTimeHistoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final WidgetNormalTitleView titleBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so every instance comes from bind with both children already found.
     */
    private ActivityTimeHistoryBinding(@NonNull LinearLayout rootView, @NonNull WidgetNormalTitleView titleBar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTimeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTimeHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params here; attaching is left to the addView below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_time_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTimeHistoryBinding bind(@NonNull View rootView) {
        int id;
        // If the title bar is missing, the list is never looked up and the exception names
        // title_bar; if only the list is missing, it names recycler_view.
        missingId:
        {
            id = R.id.title_bar;
            WidgetNormalTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root element is not a LinearLayout.
            return new ActivityTimeHistoryBinding((LinearLayout) rootView, titleBar, recyclerView);
        }
        // getResourceName turns the failed id into a readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

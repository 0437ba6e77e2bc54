/*
 * Binds a layout with a title bar, a text for the remaining time and two buttons on a LinearLayout
 * root. inflate builds the tree and passes its root to bind, which looks up the children in field
 * order and builds the binding only when all four were found; otherwise it throws naming the first
 * missing id. The button fields are typed Button, so the layout elements with those ids must be
 * Button or a subclass.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;

/** Binding of layout activity_time_leave. */
public final class ActivityTimeLeaveBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final WidgetNormalTitleView titleBar;

    @NonNull
    public final TextView remainingTimeText;

    @NonNull
    public final Button buyButton;

    @NonNull
    public final Button historyButton;

    /**
     * Private, so instances come only from bind, which never passes null.
     */
    private ActivityTimeLeaveBinding(@NonNull LinearLayout rootView, @NonNull WidgetNormalTitleView titleBar, @NonNull TextView remainingTimeText, @NonNull Button buyButton, @NonNull Button historyButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.remainingTimeText = remainingTimeText;
        this.buyButton = buyButton;
        this.historyButton = historyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTimeLeaveBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so nothing is attached and the root gets no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTimeLeaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies only layout params; attaching is done by hand below so
        // the returned root is always the layout's own root.
        View root = inflater.inflate(R.layout.activity_time_leave, parent, false);
        // A true attachToParent with a null parent fails at addView, so a parent must be given in
        // that case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTimeLeaveBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so when a break leaves the block, id still names
        // the child that was not found.
        missingId:
        {
            id = R.id.title_bar;
            WidgetNormalTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.remaining_time_text;
            TextView remainingTimeText = ViewBindings.findChildViewById(rootView, id);
            if (remainingTimeText == null) {
                break missingId;
            }
            id = R.id.buy_button;
            Button buyButton = ViewBindings.findChildViewById(rootView, id);
            if (buyButton == null) {
                break missingId;
            }
            id = R.id.history_button;
            Button historyButton = ViewBindings.findChildViewById(rootView, id);
            if (historyButton == null) {
                break missingId;
            }
            // The cast needs a LinearLayout root; any other root type throws ClassCastException
            // here.
            return new ActivityTimeLeaveBinding((LinearLayout) rootView, titleBar, remainingTimeText, buyButton, historyButton);
        }
        // Turns the integer id into its resource name so the exception states which layout element
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

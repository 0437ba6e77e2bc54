/*
 * Exposes the four required children of a purchase layout, a title bar, a list, a price text and a
 * button, as final fields on a LinearLayout root. inflate builds the tree and passes its root to
 * bind, which looks the children up in that order and throws on the first id it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;

/** Binding of layout activity_time_buy. */
public final class ActivityTimeBuyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Typed as the app's own WidgetNormalTitleView, so the element with this id must be that class
     * for the typed assignment in bind to succeed.
     */
    @NonNull
    public final WidgetNormalTitleView titleBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final Button buyButton;

    /**
     * Private, so only bind creates instances, and it does so only after every view was found.
     */
    private ActivityTimeBuyBinding(@NonNull LinearLayout rootView, @NonNull WidgetNormalTitleView titleBar, @NonNull RecyclerView recyclerView, @NonNull TextView priceText, @NonNull Button buyButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.priceText = priceText;
        this.buyButton = buyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTimeBuyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTimeBuyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the parent to layout params only; the addView below does the attaching, so
        // root is always the layout's own root.
        View root = inflater.inflate(R.layout.activity_time_buy, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTimeBuyBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress so that, after a break, the exception can name
        // the view that was missing.
        int id;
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
            id = R.id.price_text;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }
            id = R.id.buy_button;
            Button buyButton = ViewBindings.findChildViewById(rootView, id);
            if (buyButton == null) {
                break missingId;
            }
            // The cast requires the layout's root element to be a LinearLayout; if it is not, a
            // ClassCastException is thrown after all four children were found.
            return new ActivityTimeBuyBinding((LinearLayout) rootView, titleBar, recyclerView, priceText, buyButton);
        }
        // Runs only after a break, with id still set to the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

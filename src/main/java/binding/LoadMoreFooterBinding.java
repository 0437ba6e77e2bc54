/*
 * Wraps the load_more_footer layout so callers reach the root row and its three child views as
 * typed final fields instead of repeated lookups. Both inflate overloads end in bind, which
 * resolves every child by id and builds the holder only when all three are found; otherwise it
 * throws, naming the first id it could not find. Fields are set once in the constructor, so an
 * instance stays tied to the one view tree it was bound to.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadMoreFooterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout loadMoreLoadEndView;

    @NonNull
    public final TextView loadMoreLoadFailView;

    @NonNull
    public final LinearLayout loadMoreLoadingView;

    public LoadMoreFooterBinding(@NonNull LinearLayout rootView,
         @NonNull LinearLayout loadMoreLoadEndView, @NonNull TextView loadMoreLoadFailView,
         @NonNull LinearLayout loadMoreLoadingView) {
        this.rootView = rootView;
        this.loadMoreLoadEndView = loadMoreLoadEndView;
        this.loadMoreLoadFailView = loadMoreLoadFailView;
        this.loadMoreLoadingView = loadMoreLoadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Bind load more footer binding.
     *
     * @param rootView the root view
     * @return the load more footer binding
     */
    @NonNull
    public static LoadMoreFooterBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is an early exit: each failed lookup breaks out while id still holds
        // the view that was not found. Lookups run in field order, so if both the end and fail
        // views are absent the message names load_more_load_end_view.
        missingId: {
            id = R.id.load_more_load_end_view;
            LinearLayout loadMoreLoadEndView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadEndView == null) {
                break missingId;
            }

            id = R.id.load_more_load_fail_view;
            TextView loadMoreLoadFailView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadFailView == null) {
                break missingId;
            }

            id = R.id.load_more_loading_view;
            LinearLayout loadMoreLoadingView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadingView == null) {
                break missingId;
            }

            // Casting rootView throws ClassCastException if another root type was passed in, even
            // after every child was found.
            return new LoadMoreFooterBinding((LinearLayout) rootView, loadMoreLoadEndView,
                    loadMoreLoadFailView, loadMoreLoadingView);
        }
        // getResourceName turns the int id into a readable name of the form package:id/entry for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate load more footer binding.
     *
     * @param inflater the inflater
     * @return the load more footer binding
     */
    @NonNull
    public static LoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate load more footer binding.
     *
     * @param inflater      the inflater
     * @param parent        the parent
     * @param attachToParent the attach to parent
     * @return the load more footer binding
     */
    @NonNull
    public static LoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false still lets the inflater build layout params for
        // that parent. Adding the view by hand below means bind always gets the footer root rather
        // than the parent.
        View root = inflater.inflate(R.layout.load_more_footer, parent, false);
        if (attachToParent) {
            // parent is @Nullable, so attachToParent true with a null parent fails here with a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}

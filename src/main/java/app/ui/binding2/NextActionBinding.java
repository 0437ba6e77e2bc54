/*
 * Holds final references to the seven required children of the next_action layout, four image
 * views and three text views, under a ConstraintLayout root. Control runs from inflate to bind to
 * the constructor. bind checks each child id in turn and stops at the first absent one with a
 * NullPointerException that names it. The class sets no listeners or view state of its own.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NextActionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Filled from iv_close, an id name that SpeedEditBinding also uses. R.id gives one value per
     * name, so both classes search for the same integer, each within its own tree.
     */
    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ImageView nextLineIcon;

    @NonNull
    public final ImageView nextPageIcon;

    @NonNull
    public final ImageView noneIcon;

    /**
     * nextLineText, nextPageText and noneText are paired with the icons by name only. Nothing in
     * bind links an icon to its text.
     */
    @NonNull
    public final TextView nextLineText;

    @NonNull
    public final TextView nextPageText;

    @NonNull
    public final TextView noneText;

    /**
     * Copies the arguments into the fields with no checks. Callers other than bind must pass views
     * that all come from one next_action tree.
     */
    public NextActionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon,
                             @NonNull ImageView nextLineIcon, @NonNull ImageView nextPageIcon,
                             @NonNull ImageView noneIcon, @NonNull TextView nextLineText,
                             @NonNull TextView nextPageText, @NonNull TextView noneText) {
        this.root = rootView;
        this.closeIcon = closeIcon;
        this.nextLineIcon = nextLineIcon;
        this.nextPageIcon = nextPageIcon;
        this.noneIcon = noneIcon;
        this.nextLineText = nextLineText;
        this.nextPageText = nextPageText;
        this.noneText = noneText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Equivalent to inflating with a null parent and no attaching.
     */
    @NonNull
    public static NextActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent for layout params only. addView then attaches the root when asked,
     * so parent must not be null in that case.
     */
    @NonNull
    public static NextActionBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.next_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs seven lookups, the four icons first and then the three texts. For example, a tree that
     * lacks both iv_none and tv_none reports iv_none, because the icons are checked first.
     */
    @NonNull
    public static NextActionBinding bind(@NonNull View rootView) {
        // On the first missing view, id still holds its resource id for the error below.
        int id;
        missingId: {
            id = R.id.iv_close;
            // The search covers rootView's descendants. A view with this id but a class other than
            // ImageView fails at this assignment with ClassCastException.
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.iv_next_line;
            ImageView nextLineIcon = ViewBindings.findChildViewById(rootView, id);
            if (nextLineIcon == null) {
                break missingId;
            }

            id = R.id.iv_next_page;
            ImageView nextPageIcon = ViewBindings.findChildViewById(rootView, id);
            if (nextPageIcon == null) {
                break missingId;
            }

            id = R.id.iv_none;
            ImageView noneIcon = ViewBindings.findChildViewById(rootView, id);
            if (noneIcon == null) {
                break missingId;
            }

            id = R.id.tv_next_line;
            TextView nextLineText = ViewBindings.findChildViewById(rootView, id);
            if (nextLineText == null) {
                break missingId;
            }

            id = R.id.tv_next_page;
            TextView nextPageText = ViewBindings.findChildViewById(rootView, id);
            if (nextPageText == null) {
                break missingId;
            }

            id = R.id.tv_none;
            TextView noneText = ViewBindings.findChildViewById(rootView, id);
            if (noneText == null) {
                break missingId;
            }

            // Succeeds only if the layout root is a ConstraintLayout. Otherwise ClassCastException
            // is thrown after all seven lookups have passed.
            return new NextActionBinding((ConstraintLayout) rootView, closeIcon, nextLineIcon,
                    nextPageIcon, noneIcon, nextLineText, nextPageText, noneText);
        }
        // Reached only through a break, so id is the first id that found no view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

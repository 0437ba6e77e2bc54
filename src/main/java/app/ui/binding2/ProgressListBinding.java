/*
 * Inflates a layout with a LinearLayout root and binds four children into final fields: an
 * AppCompatButton, a RelativeLayout, a ProgressBar and a RecyclerView. inflate hands the new tree
 * to bind, which looks each child up by id in field order and throws NullPointerException naming
 * the first one missing. The constructor only stores what bind found, and getRoot returns the root
 * with its concrete type.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressListBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final RelativeLayout buttonContainer;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    public ProgressListBinding(@NonNull LinearLayout rootView,
                               @NonNull AppCompatButton actionButton,
                               @NonNull RelativeLayout buttonContainer,
                               @NonNull ProgressBar progressBar,
                               @NonNull RecyclerView recyclerView) {
        this.root = rootView;
        this.actionButton = actionButton;
        this.buttonContainer = buttonContainer;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root has no container layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false in every case so the returned view is the layout root that bind
        // expects. The parent, if any, only provides layout params.
        View root = inflater.inflate(R.layout.q, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null when attachToParent is true, or this line
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressListBinding bind(@NonNull View rootView) {
        // id is reassigned per lookup so the shared error path reports the failing one. For
        // example, a found button and container but an absent progress bar yields a message with
        // the third id's resource name.
        int id = R.id.L;
        // A view of another class under this id throws ClassCastException, which is distinct from
        // the missing-view check.
        AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.M;
        RelativeLayout buttonContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (buttonContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.x5;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.c6;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout. Any other type throws ClassCastException here, after
        // all four lookups succeeded.
        return new ProgressListBinding((LinearLayout) rootView, actionButton, buttonContainer,
            progressBar, recyclerView);
    }

}

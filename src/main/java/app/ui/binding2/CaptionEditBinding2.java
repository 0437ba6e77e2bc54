/*
 * Inflates one layout and gathers six of its views into final fields so callers can reach them
 * without repeated lookups. Both inflate overloads pass the inflated tree to bind. bind resolves
 * each required child by id in a fixed order and throws on the first one that is absent. The
 * constructor then stores the results as given, and getRoot exposes the outer LinearLayout as the
 * ViewBinding root.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.CaptionEditView;
import ai.ixtero.caption.edit.caption.ElementsEditView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CaptionEditBinding2 implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CaptionEditView captionEditView;

    @NonNull
    public final ElementsEditView elementsEditView;

    @NonNull
    public final LinearLayout topContainer;

    @NonNull
    public final TextView topCaptionText;

    @NonNull
    public final TextView topElementText;

    public CaptionEditBinding2(@NonNull LinearLayout rootView,
                               @NonNull CaptionEditView captionEditView,
                               @NonNull ElementsEditView elementsEditView,
                               @NonNull LinearLayout topContainer,
                               @NonNull TextView topCaptionText,
                               @NonNull TextView topElementText) {
        this.root = rootView;
        this.captionEditView = captionEditView;
        this.elementsEditView = elementsEditView;
        this.topContainer = topContainer;
        this.topCaptionText = topCaptionText;
        this.topElementText = topElementText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind cast from its argument, typed narrower than View so
        // callers need no cast.
        return root;
    }

    @NonNull
    public static CaptionEditBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CaptionEditBinding2 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false in every case, because LayoutInflater would otherwise return the
        // parent and bind would search the wrong tree. The parent, when given, only supplies
        // layout params, and attaching happens separately below.
        View root = inflater.inflate(R.layout.n0, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, or this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CaptionEditBinding2 bind(@NonNull View rootView) {
        // id is reused so the error path reports whichever lookup failed. For example, if the
        // first view is found but the second is not, the message carries the second id's resource
        // name and no later lookup runs.
        int id = R.id.U;
        // The cast throws ClassCastException if the view under this id is of another type, which
        // is distinct from the null check below.
        CaptionEditView captionEditView = (CaptionEditView) ViewBindings.findChildViewById(rootView, id);
        if (captionEditView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.T0;
        ElementsEditView elementsEditView = (ElementsEditView) ViewBindings.findChildViewById(rootView, id);
        if (elementsEditView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.U6;
        LinearLayout topContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (topContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.V6;
        TextView topCaptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (topCaptionText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.W6;
        TextView topElementText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (topElementText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Casting rootView assumes the layout's root is a LinearLayout. A root of another type
        // fails here only after all five child lookups have succeeded.
        return new CaptionEditBinding2((LinearLayout) rootView, captionEditView, elementsEditView,
            topContainer, topCaptionText, topElementText);
    }

}

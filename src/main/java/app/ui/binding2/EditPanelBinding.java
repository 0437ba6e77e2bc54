/*
 * Inflates a panel layout and binds ten child views plus its ConstraintLayout root into final
 * fields. The inflate overloads produce the view tree and hand it to bind, which checks each
 * required child by id in declaration order. bind throws NullPointerException naming the first id
 * it cannot find. Unlike the other bindings in this package, the root is also exposed as
 * container, so root and container hold the same object and bind passes it twice to the
 * constructor.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.EdSoft;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditPanelBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout bottomWrap;

    @NonNull
    public final LinearLayout capContainer;

    @NonNull
    public final ImageView clearButton;

    @NonNull
    public final ImageView closeButton;

    /**
     * Holds the same instance as root when built through bind, so changing padding, constraints or
     * children through either field changes the one view.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ConstraintLayout dialogBigContainer;

    @NonNull
    public final EdSoft edSoft;

    @NonNull
    public final ConstraintLayout handleContainer;

    @NonNull
    public final ImageView ivBatchHighlight;

    @NonNull
    public final ImageView ivStyle;

    @NonNull
    public final ImageView ivTemplate;

    /**
     * rootView and container arrive as separate parameters, but bind passes the same view for
     * both. When this constructor is called directly, nothing here checks that they match.
     */
    public EditPanelBinding(@NonNull ConstraintLayout rootView,
                             @NonNull FrameLayout bottomWrap,
                             @NonNull LinearLayout capContainer,
                             @NonNull ImageView clearButton,
                             @NonNull ImageView closeButton,
                             @NonNull ConstraintLayout container,
                             @NonNull ConstraintLayout dialogBigContainer,
                             @NonNull EdSoft edSoft,
                             @NonNull ConstraintLayout handleContainer,
                             @NonNull ImageView ivBatchHighlight,
                             @NonNull ImageView ivStyle,
                             @NonNull ImageView ivTemplate) {
        this.root = rootView;
        this.bottomWrap = bottomWrap;
        this.capContainer = capContainer;
        this.clearButton = clearButton;
        this.closeButton = closeButton;
        this.container = container;
        this.dialogBigContainer = dialogBigContainer;
        this.edSoft = edSoft;
        this.handleContainer = handleContainer;
        this.ivBatchHighlight = ivBatchHighlight;
        this.ivStyle = ivStyle;
        this.ivTemplate = ivTemplate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns root, which bind set to the same ConstraintLayout that also fills container.
        return root;
    }

    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // attachToRoot is false in every case, so the returned view is the layout's own root and
        // not the parent. The parent, if given, only supplies layout params.
        View root = inflater.inflate(R.layout.o0, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, or this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditPanelBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the shared error path names the id that actually
        // failed. The first missing child stops bind, and no later child is searched.
        int id = R.id.F;
        // A view of another class under this id throws ClassCastException instead of the
        // missing-view error.
        FrameLayout bottomWrap = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomWrap == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.O;
        LinearLayout capContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (capContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.s0;
        ImageView clearButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (clearButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.t0;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root view doubles as the "container" view
        ConstraintLayout container = (ConstraintLayout) rootView;
        // The root cast just above runs before this lookup. A root that is not a ConstraintLayout
        // therefore throws ClassCastException after the first four children were found and before
        // any later one is searched.
        id = R.id.J0;
        ConstraintLayout dialogBigContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (dialogBigContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.P0;
        // The result is cast to EdSoft, so a view of any other class under this id fails with
        // ClassCastException, not with the missing-view message.
        EdSoft edSoft = (EdSoft) ViewBindings.findChildViewById(rootView, id);
        if (edSoft == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.g2;
        ConstraintLayout handleContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (handleContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.F3;
        ImageView ivBatchHighlight = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivBatchHighlight == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.i4;
        ImageView ivStyle = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivStyle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.j4;
        ImageView ivTemplate = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivTemplate == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // container fills both the rootView and container slots, so rootView is cast only once,
        // earlier in bind.
        return new EditPanelBinding(container, bottomWrap, capContainer, clearButton, closeButton,
            container, dialogBigContainer, edSoft, handleContainer, ivBatchHighlight, ivStyle,
            ivTemplate);
    }

}

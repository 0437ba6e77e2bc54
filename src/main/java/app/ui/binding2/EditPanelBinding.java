package app.ui.binding2;

import ai.ixtero.caption.comm.widget.EdSoft;

import L0.N_2;
import L0.P_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import q3.b_2;

/**
 * Has twelve fields but bind looks up only ten views, because root and container are the same
 * object.
 */
public final class EditPanelBinding implements b_2 {

    @N_2
    public final ConstraintLayout root;

    @N_2
    public final FrameLayout bottomWrap;

    @N_2
    public final LinearLayout capContainer;

    @N_2
    public final ImageView clearButton;

    @N_2
    public final ImageView closeButton;

    @N_2
    public final ConstraintLayout container;

    @N_2
    public final ConstraintLayout dialogBigContainer;

    @N_2
    public final EdSoft edSoft;

    @N_2
    public final ConstraintLayout handleContainer;

    @N_2
    public final ImageView ivBatchHighlight;

    @N_2
    public final ImageView ivStyle;

    @N_2
    public final ImageView ivTemplate;

    public EditPanelBinding(@N_2 ConstraintLayout rootView,
                             @N_2 FrameLayout bottomWrap,
                             @N_2 LinearLayout capContainer,
                             @N_2 ImageView clearButton,
                             @N_2 ImageView closeButton,
                             @N_2 ConstraintLayout container,
                             @N_2 ConstraintLayout dialogBigContainer,
                             @N_2 EdSoft edSoft,
                             @N_2 ConstraintLayout handleContainer,
                             @N_2 ImageView ivBatchHighlight,
                             @N_2 ImageView ivStyle,
                             @N_2 ImageView ivTemplate) {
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
    @N_2
    public ConstraintLayout getRoot() {
        return root;
    }

    @N_2
    public static EditPanelBinding inflate(@N_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent lets the inflater build layout params without attaching; attaching happens
     * through addView. attachToParent true with a null parent throws NullPointerException there.
     */
    @N_2
    public static EditPanelBinding inflate(@N_2 LayoutInflater inflater,
                                          @P_2 ViewGroup parent,
                                          boolean attachToParent) {
        View root = inflater.inflate(ai.ixtero.caption.edit.ResourceIds.Strings.o0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs ten lookups in a fixed order and throws on the first missing view, naming its resource.
     * Each cast throws ClassCastException if the found view has another type.
     */
    @N_2
    public static EditPanelBinding bind(@N_2 View rootView) {
        int id = ai.ixtero.caption.edit.ResourceIds.Layouts.F;
        FrameLayout bottomWrap = (FrameLayout) q3.c.a(rootView, id);
        if (bottomWrap == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.O;
        LinearLayout capContainer = (LinearLayout) q3.c.a(rootView, id);
        if (capContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.s0;
        ImageView clearButton = (ImageView) q3.c.a(rootView, id);
        if (clearButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.t0;
        ImageView closeButton = (ImageView) q3.c.a(rootView, id);
        if (closeButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root view doubles as the "container" view
        ConstraintLayout container = (ConstraintLayout) rootView;
        // The root cast just above runs only after the first four lookups succeed. A root that
        // isn't a ConstraintLayout therefore fails with ClassCastException, not with a
        // missing-view message, once those four exist.
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.J0;
        ConstraintLayout dialogBigContainer = (ConstraintLayout) q3.c.a(rootView, id);
        if (dialogBigContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.P0;
        // EdSoft is a custom view, so the view under this id must be that class or a subclass for
        // the cast to pass.
        EdSoft edSoft = (EdSoft) q3.c.a(rootView, id);
        if (edSoft == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.g2;
        ConstraintLayout handleContainer = (ConstraintLayout) q3.c.a(rootView, id);
        if (handleContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.F3;
        ImageView ivBatchHighlight = (ImageView) q3.c.a(rootView, id);
        if (ivBatchHighlight == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.i4;
        ImageView ivStyle = (ImageView) q3.c.a(rootView, id);
        if (ivStyle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.j4;
        ImageView ivTemplate = (ImageView) q3.c.a(rootView, id);
        if (ivTemplate == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // container is passed for both the root and the container parameters, so both fields refer
        // to one view. A change made through either one, such as visibility or padding, shows
        // through the other.
        return new EditPanelBinding(container, bottomWrap, capContainer, clearButton, closeButton,
            container, dialogBigContainer, edSoft, handleContainer, ivBatchHighlight, ivStyle,
            ivTemplate);
    }

}

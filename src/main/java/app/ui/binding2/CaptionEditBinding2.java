package app.ui.binding2;

import ai.ixtero.caption.edit.caption.CaptionEditView;
import ai.ixtero.caption.edit.caption.ElementsEditView;

import L0.N_2;
import L0.P_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import q3.b_2;

/**
 * Holds typed handles to six views of one layout. When built through bind, no field is null,
 * because any missing view stops construction.
 */
public final class CaptionEditBinding2 implements b_2 {

    @N_2
    public final LinearLayout root;

    @N_2
    public final CaptionEditView captionEditView;

    @N_2
    public final ElementsEditView elementsEditView;

    @N_2
    public final LinearLayout topContainer;

    @N_2
    public final TextView topCaptionText;

    @N_2
    public final TextView topElementText;

    public CaptionEditBinding2(@N_2 LinearLayout rootView,
                               @N_2 CaptionEditView captionEditView,
                               @N_2 ElementsEditView elementsEditView,
                               @N_2 LinearLayout topContainer,
                               @N_2 TextView topCaptionText,
                               @N_2 TextView topElementText) {
        this.root = rootView;
        this.captionEditView = captionEditView;
        this.elementsEditView = elementsEditView;
        this.topContainer = topContainer;
        this.topCaptionText = topCaptionText;
        this.topElementText = topElementText;
    }

    @Override
    @N_2
    public LinearLayout getRoot() {
        return root;
    }

    @N_2
    public static CaptionEditBinding2 inflate(@N_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only for layout params; addView attaches it instead.
     * attachToParent true with a null parent throws NullPointerException at addView.
     */
    @N_2
    public static CaptionEditBinding2 inflate(@N_2 LayoutInflater inflater,
                                             @P_2 ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(ai.ixtero.caption.edit.ResourceIds.Strings.n0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the required views in a fixed order and throws on the first one missing, so a
     * partly bound object is never returned.
     */
    @N_2
    public static CaptionEditBinding2 bind(@N_2 View rootView) {
        int id = ai.ixtero.caption.edit.ResourceIds.Layouts.U;
        // The cast throws ClassCastException if the view under this id has another type.
        CaptionEditView captionEditView = (CaptionEditView) q3.c.a(rootView, id);
        if (captionEditView == null) {
            // getResourceName gives the "package:type/entry" form of the id and throws
            // Resources.NotFoundException if the id has no name.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // id is reassigned before each lookup so the message below always names the id just tried.
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.T0;
        ElementsEditView elementsEditView = (ElementsEditView) q3.c.a(rootView, id);
        if (elementsEditView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.U6;
        LinearLayout topContainer = (LinearLayout) q3.c.a(rootView, id);
        if (topContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.V6;
        TextView topCaptionText = (TextView) q3.c.a(rootView, id);
        if (topCaptionText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.W6;
        TextView topElementText = (TextView) q3.c.a(rootView, id);
        if (topElementText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast only after all five children are found, so a root that isn't a
        // LinearLayout fails last, with ClassCastException.
        return new CaptionEditBinding2((LinearLayout) rootView, captionEditView, elementsEditView,
            topContainer, topCaptionText, topElementText);
    }

}

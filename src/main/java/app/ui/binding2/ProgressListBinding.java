package app.ui.binding2;

import L0.N_2;
import L0.P_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import q3.b_2;

/**
 * Holds typed handles to the views of one layout. When built through bind, every field is
 * non-null.
 */
public final class ProgressListBinding implements b_2 {

    @N_2
    public final LinearLayout root;

    @N_2
    public final AppCompatButton actionButton;

    @N_2
    public final RelativeLayout buttonContainer;

    @N_2
    public final ProgressBar progressBar;

    @N_2
    public final RecyclerView recyclerView;

    public ProgressListBinding(@N_2 LinearLayout rootView,
                               @N_2 AppCompatButton actionButton,
                               @N_2 RelativeLayout buttonContainer,
                               @N_2 ProgressBar progressBar,
                               @N_2 RecyclerView recyclerView) {
        this.root = rootView;
        this.actionButton = actionButton;
        this.buttonContainer = buttonContainer;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @N_2
    public LinearLayout getRoot() {
        return root;
    }

    @N_2
    public static ProgressListBinding inflate(@N_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater only for layout params and is attached separately by
     * addView. attachToParent true with a null parent throws NullPointerException.
     */
    @N_2
    public static ProgressListBinding inflate(@N_2 LayoutInflater inflater,
                                             @P_2 ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(ai.ixtero.caption.edit.ResourceIds.Strings.q, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks four required views in order and throws NullPointerException naming the first missing
     * one. No binding is returned unless all four exist.
     */
    @N_2
    public static ProgressListBinding bind(@N_2 View rootView) {
        int id = ai.ixtero.caption.edit.ResourceIds.Layouts.L;
        // The view under this id must be an AppCompatButton or a subclass; a plain Button fails
        // this cast.
        AppCompatButton actionButton = (AppCompatButton) q3.c.a(rootView, id);
        if (actionButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.M;
        RelativeLayout buttonContainer = (RelativeLayout) q3.c.a(rootView, id);
        if (buttonContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.x5;
        ProgressBar progressBar = (ProgressBar) q3.c.a(rootView, id);
        if (progressBar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.c6;
        RecyclerView recyclerView = (RecyclerView) q3.c.a(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast last, so a root that isn't a LinearLayout throws ClassCastException
        // only after every child lookup passed.
        return new ProgressListBinding((LinearLayout) rootView, actionButton, buttonContainer,
            progressBar, recyclerView);
    }

}

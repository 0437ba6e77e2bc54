/*
 * Wraps the edit_step layout, whose ConstraintLayout root holds a container bound through
 * EditContentBinding, a step indicator, a title bar and two FrameLayouts. inflate builds the tree
 * and calls bind, which finds each child by id, binds the container's subtree and passes seven
 * arguments to the constructor. The constructor fans those out to fifteen public fields. Several
 * of them are aliases: root, rootLayout and editRoot are one view, and content, editLayout and
 * container are one nested binding. A missing child makes bind throw a NullPointerException naming
 * its id.
 */
package app.binding3;

import ai.ixtero.caption.comm.widget.StepIndicatorView;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.widget.EditTitleBarView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditStepBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Nested binding for the container child; the views inside it are reached through this object
     * rather than through fields here.
     */
    @NonNull
    public final EditContentBinding container;

    @NonNull
    public final ConstraintLayout editRoot;

    @NonNull
    public final StepIndicatorView stepIndicator;

    @NonNull
    public final EditTitleBarView titleBar;

    // The editor's code reads the same views under these names too.
    @NonNull
    public final EditContentBinding content;
    @NonNull
    public final EditContentBinding editLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final StepIndicatorView stepView;
    @NonNull
    public final EditTitleBarView topBar;
    /**
     * topLayout, titleLayout, headerView and tabBar are all the single es_top_layout FrameLayout,
     * so a change made through one shows through the other three.
     */
    @NonNull
    public final FrameLayout topLayout;
    @NonNull
    public final FrameLayout titleLayout;
    @NonNull
    public final FrameLayout headerView;
    @NonNull
    public final FrameLayout tabBar;
    @NonNull
    public final FrameLayout bottomBar;

    public EditStepBinding(@NonNull ConstraintLayout rootView, @NonNull EditContentBinding container,
            @NonNull ConstraintLayout editRoot, @NonNull StepIndicatorView stepIndicatorView,
            @NonNull EditTitleBarView titleBarView, @NonNull FrameLayout topLayout,
            @NonNull FrameLayout bottomBar) {
        // Each alias is set from the same parameter as its primary field, so each pair or group
        // shares one object; nothing here copies a view.
        this.root = rootView;
        this.container = container;
        this.editRoot = editRoot;
        this.stepIndicator = stepIndicatorView;
        this.titleBar = titleBarView;
        this.content = container;
        this.editLayout = container;
        this.rootLayout = rootView;
        this.stepView = stepIndicatorView;
        this.topBar = titleBarView;
        this.topLayout = topLayout;
        this.titleLayout = topLayout;
        this.headerView = topLayout;
        this.tabBar = topLayout;
        this.bottomBar = bottomBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static EditStepBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditStepBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditStepBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.container;
            // Looked up as a plain View because EditContentBinding.bind does the typed lookups
            // inside it.
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // The container child is handed to EditContentBinding.bind before the other lookups run.
            // Anything that call throws therefore surfaces ahead of a missing step_indicator or
            // title_bar.
            EditContentBinding binding_container = EditContentBinding.bind(container);

            // editRoot is not searched for; it is the root itself, cast in the same way as root in
            // the return below.
            ConstraintLayout editRoot = (ConstraintLayout) rootView;

            id = R.id.es_step_indicator;
            StepIndicatorView stepIndicator = ViewBindings.findChildViewById(rootView, id);
            if (stepIndicator == null) {
                break missingId;
            }

            id = R.id.es_title_bar;
            EditTitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // es_top_layout and es_bottom_bar are checked last, so a layout missing one of them
            // fails only after the container's own binding has succeeded.
            id = R.id.es_top_layout;
            FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.es_bottom_bar;
            FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            return new EditStepBinding((ConstraintLayout) rootView, binding_container, editRoot,
                    stepIndicator, titleBar, topLayout, bottomBar);
        }
        // id is left at the failed lookup, so the message carries that child's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

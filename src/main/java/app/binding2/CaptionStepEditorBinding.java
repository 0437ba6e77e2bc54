/*
 * Binds the caption_step_editor layout to typed, non-null view references, so callers can reach
 * the step editor's buttons, insert controls, list and step indicator without looking each one up.
 * The inflate overloads build the view tree from the layout resource and pass it to bind. bind
 * looks up every required child by id and creates the binding only if all of them are present;
 * otherwise it throws with the missing view's resource name. The layout root must be a
 * LinearLayout, and getRoot returns that same view.
 */
package app.binding2;

import ai.ixtero.caption.comm.widget.StepIndicatorView;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds final references only, so a binding never changes after it is built and stays tied to the
 * one view tree it was created from.
 */
public final class CaptionStepEditorBinding implements ViewBinding {
    /**
     * Top-level view of the inflated layout; getRoot returns it, which lets the binding stand in
     * for the layout wherever a ViewBinding is expected.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnNextStep;

    @NonNull
    public final FrameLayout flProContainer;

    @NonNull
    public final RelativeLayout flTitleBar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivRedo;

    @NonNull
    public final ImageView ivUndo;

    @NonNull
    public final LinearLayout llInsert;

    @NonNull
    public final LinearLayout llInsertDown;

    @NonNull
    public final LinearLayout llInsertUp;

    @NonNull
    public final RecyclerView recy;

    @NonNull
    public final RelativeLayout rlDel;

    /**
     * When built by bind, this is the same object as rootView, because bind passes the cast root
     * view for both parameters.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final StepIndicatorView stepView;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvReviewScript;

    /**
     * Stores the given views with no lookup or null check; bind calls it only after every required
     * view has been found.
     */
    public CaptionStepEditorBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNextSetp,
                                     @NonNull FrameLayout flProContainer, @NonNull RelativeLayout flTitleBar,
                                     @NonNull ImageView ivBack, @NonNull ImageView ivRedo,
                                     @NonNull ImageView ivUndo, @NonNull LinearLayout llInsert,
                                     @NonNull LinearLayout llInsertDown, @NonNull LinearLayout llInsertUp,
                                     @NonNull RecyclerView recy, @NonNull RelativeLayout rlDel,
                                     @NonNull LinearLayout root, @NonNull StepIndicatorView stepView,
                                     @NonNull TextView tvBack, @NonNull TextView tvReviewScript) {
        this.rootView = rootView;
        this.btnNextStep = btnNextSetp;
        this.flProContainer = flProContainer;
        this.flTitleBar = flTitleBar;
        this.ivBack = ivBack;
        this.ivRedo = ivRedo;
        this.ivUndo = ivUndo;
        this.llInsert = llInsert;
        this.llInsertDown = llInsertDown;
        this.llInsertUp = llInsertUp;
        this.recy = recy;
        this.rlDel = rlDel;
        this.root = root;
        this.stepView = stepView;
        this.tvBack = tvBack;
        this.tvReviewScript = tvReviewScript;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CaptionStepEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CaptionStepEditorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout root itself rather than the
        // parent, while a non-null parent still supplies layout params for the root.
        View root = inflater.inflate(R.layout.caption_step_editor, parent, false);
        // Attaching is done here by hand, so parent must be non-null when attachToParent is true,
        // because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any layout that lacks a required id fails at this call with the exception thrown by
        // bind.
        return bind(root);
    }

    @NonNull
    public static CaptionStepEditorBinding bind(@NonNull View rootView) {
        // Leaving the block means a required view was not found; id then holds its resource id.
        int id;
        missingId: {
            // Each step stores its resource id before the lookup, so a break reports the view that
            // was actually missing. When several views are absent, the first one in this order is
            // the one named.
            id = R.id.btn_next_setp;
            TextView btnNextStep = ViewBindings.findChildViewById(rootView, id);
            if (btnNextStep == null) {
                break missingId;
            }

            id = R.id.fl_pro_container;
            FrameLayout flProContainer = ViewBindings.findChildViewById(rootView, id);
            if (flProContainer == null) {
                break missingId;
            }

            id = R.id.fl_title_bar;
            RelativeLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (flTitleBar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_redo;
            ImageView ivRedo = ViewBindings.findChildViewById(rootView, id);
            if (ivRedo == null) {
                break missingId;
            }

            id = R.id.iv_undo;
            ImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
            if (ivUndo == null) {
                break missingId;
            }

            id = R.id.ll_insert;
            LinearLayout llInsert = ViewBindings.findChildViewById(rootView, id);
            if (llInsert == null) {
                break missingId;
            }

            id = R.id.ll_insert_down;
            LinearLayout llInsertDown = ViewBindings.findChildViewById(rootView, id);
            if (llInsertDown == null) {
                break missingId;
            }

            id = R.id.ll_insert_up;
            LinearLayout llInsertUp = ViewBindings.findChildViewById(rootView, id);
            if (llInsertUp == null) {
                break missingId;
            }

            id = R.id.recy;
            RecyclerView recy = ViewBindings.findChildViewById(rootView, id);
            if (recy == null) {
                break missingId;
            }

            id = R.id.rl_del;
            RelativeLayout rlDel = ViewBindings.findChildViewById(rootView, id);
            if (rlDel == null) {
                break missingId;
            }

            // The root is not searched for because it is the view passed in; the cast throws
            // ClassCastException if the layout root is not a LinearLayout.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.step_view;
            StepIndicatorView stepView = ViewBindings.findChildViewById(rootView, id);
            if (stepView == null) {
                break missingId;
            }

            id = R.id.tv_back;
            TextView tvBack = ViewBindings.findChildViewById(rootView, id);
            if (tvBack == null) {
                break missingId;
            }

            id = R.id.tv_review_script;
            TextView tvReviewScript = ViewBindings.findChildViewById(rootView, id);
            if (tvReviewScript == null) {
                break missingId;
            }

            // Reached only after all fourteen child lookups succeed; rootView is passed twice,
            // once for rootView and once for root.
            return new CaptionStepEditorBinding((LinearLayout) rootView, btnNextStep, flProContainer,
                    flTitleBar, ivBack, ivRedo, ivUndo, llInsert, llInsertDown, llInsertUp, recy,
                    rlDel, root, stepView, tvBack, tvReviewScript);
        }
        // getResourceName gives the full package:type/entry form, so a missing step indicator is
        // reported with a name ending in id/step_view.
        String missingId = rootView.getResources().getResourceName(id);
        // The unchecked exception makes a mismatched layout fail at bind time instead of when a
        // field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

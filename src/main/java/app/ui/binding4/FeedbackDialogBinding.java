/*
 * Binds the feedbackdialog layout to typed fields: a close icon, five rating icons, four text
 * views with rate in their ids, a suggestion input inside its own LinearLayout with a label, a
 * submit view and a title. inflate creates the tree and passes its root to bind, which checks
 * fifteen ids one after another and builds the binding only if every view exists. A missing view
 * ends the chain with a NullPointerException naming that view's id, so the fields of a returned
 * binding are never null.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    /**
     * rate0Icon to rate4Icon come from ivRate0 to ivRate4, five icons, while only three numbered
     * labels exist, so the numbered icons and numbered labels are not parallel sets of equal size.
     */
    @NonNull
    public final ImageView rate0Icon;

    @NonNull
    public final ImageView rate1Icon;

    @NonNull
    public final ImageView rate2Icon;

    @NonNull
    public final ImageView rate3Icon;

    @NonNull
    public final ImageView rate4Icon;

    @NonNull
    public final TextView rate0Label;

    @NonNull
    public final TextView rate1Label;

    @NonNull
    public final TextView rate2Label;

    /**
     * Bound to tvRate, an id without a number, separate from rate0Label to rate2Label.
     */
    @NonNull
    public final TextView rateLabel;

    @NonNull
    public final LinearLayout suggestionLayout;

    /**
     * Typed as AppCompatEditText; the view with id etSuggestion must be that class or a subclass,
     * or bind fails with ClassCastException.
     */
    @NonNull
    public final AppCompatEditText suggestionInput;

    @NonNull
    public final TextView suggestionLabel;

    @NonNull
    public final TextView submitButton;

    @NonNull
    public final TextView titleLabel;

    /**
     * Parameters are ordered by id, with etSuggestion first and tvTitle last, which is the order
     * bind passes them in, not the order the fields are declared in; callers passing views
     * positionally must follow this list.
     */
    public FeedbackDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText etSuggestion, @NonNull ImageView ivClose, @NonNull ImageView ivRate0, @NonNull ImageView ivRate1, @NonNull ImageView ivRate2, @NonNull ImageView ivRate3, @NonNull ImageView ivRate4, @NonNull LinearLayout llSuggestion, @NonNull TextView tvRate, @NonNull TextView tvRate0, @NonNull TextView tvRate1, @NonNull TextView tvRate2, @NonNull TextView tvSubmit, @NonNull TextView tvSuggestion, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.suggestionInput = etSuggestion;
        this.closeButton = ivClose;
        this.rate0Icon = ivRate0;
        this.rate1Icon = ivRate1;
        this.rate2Icon = ivRate2;
        this.rate3Icon = ivRate3;
        this.rate4Icon = ivRate4;
        this.suggestionLayout = llSuggestion;
        this.rateLabel = tvRate;
        this.rate0Label = tvRate0;
        this.rate1Label = tvRate1;
        this.rate2Label = tvRate2;
        this.submitButton = tvSubmit;
        this.suggestionLabel = tvSuggestion;
        this.titleLabel = tvTitle;
    }

    /**
     * Returns the root stored at construction.
     */
    @Override // q3.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays detached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument lets parent supply layout params while leaving attachment to the step
        // below, so bind always receives the layout's root.
        View root = inflater.inflate(R.layout.feedbackdialog, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree holding these ids under rootView, not only one built by inflate.
     */
    @NonNull
    public static FeedbackDialogBinding bind(@NonNull View rootView) {
        // id tracks the id being looked up; when a check fails the code falls through to the throw
        // with id still set to it, so if etSuggestion through tvRate1 are found but tvRate2 is
        // absent, the message names tvRate2.
        int id = R.id.etSuggestion;
        AppCompatEditText suggestionInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
        if (suggestionInput != null) {
            id = R.id.ivClose;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton != null) {
                id = R.id.ivRate0;
                ImageView rate0Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (rate0Icon != null) {
                    id = R.id.ivRate1;
                    ImageView rate1Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (rate1Icon != null) {
                        id = R.id.ivRate2;
                        ImageView rate2Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (rate2Icon != null) {
                            id = R.id.ivRate3;
                            ImageView rate3Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (rate3Icon != null) {
                                id = R.id.ivRate4;
                                ImageView rate4Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (rate4Icon != null) {
                                    id = R.id.llSuggestion;
                                    LinearLayout suggestionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (suggestionLayout != null) {
                                        id = R.id.tvRate;
                                        TextView rateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (rateLabel != null) {
                                            id = R.id.tvRate0;
                                            TextView rate0Label = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (rate0Label != null) {
                                                id = R.id.tvRate1;
                                                TextView rate1Label = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (rate1Label != null) {
                                                    id = R.id.tvRate2;
                                                    TextView rate2Label = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (rate2Label != null) {
                                                        id = R.id.tvSubmit;
                                                        TextView submitButton = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (submitButton != null) {
                                                            id = R.id.tvSuggestion;
                                                            TextView suggestionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (suggestionLabel != null) {
                                                                id = R.id.tvTitle;
                                                                TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (titleLabel != null) {
                                                                    // All fifteen lookups passed; the root cast requires
                                                                    // the layout root to be a ConstraintLayout.
                                                                    return new FeedbackDialogBinding((ConstraintLayout) rootView, suggestionInput, closeButton, rate0Icon, rate1Icon, rate2Icon, rate3Icon, rate4Icon, suggestionLayout, rateLabel, rate0Label, rate1Label, rate2Label, submitButton, suggestionLabel, titleLabel);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName converts the numeric id to its
        // package:type/entry name for a readable message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

/*
 * Gives typed, non-null access to the views of one screen layout, each found once by id, so
 * callers never repeat lookups or null checks. Either inflate overload builds the view tree from
 * the layout resource and hands its root to bind; bind can also be called on a root the caller
 * inflated elsewhere. bind resolves twenty-two child ids in a fixed order and throws on the first
 * one it cannot find, so a binding that is returned always has every field set. All fields are
 * final and set once in the constructor, while the views themselves stay owned by the tree under
 * getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.norvofen.caption.R;
import com.google.android.exoplayer2.ui.PlayerView;

/** Binding of layout activity_subscribe_retention_v7. */
public final class ActivitySubscribeRetentionV7Binding implements ViewBinding {
    /**
     * Top view of the inflated tree; bind casts whatever view it receives to FrameLayout, so the
     * layout's outermost element must be a FrameLayout.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView titleImage;

    /**
     * The field type is the player library's PlayerView, so the element with this id must be that
     * class or a subclass; otherwise the typed assignment in bind fails with a ClassCastException
     * rather than the missing-view exception.
     */
    @NonNull
    public final PlayerView playerView;

    /**
     * Held as a plain View, so any view class may carry this id without breaking bind.
     */
    @NonNull
    public final View playerCoverView;

    @NonNull
    public final TextView proTypeTagView;

    @NonNull
    public final TextView plansHintView;

    @NonNull
    public final LinearLayout plansLayout;

    @NonNull
    public final LinearLayout yearlyPlanLayout;

    @NonNull
    public final ImageView yearlyCheckImage;

    @NonNull
    public final TextView yearlyPriceText;

    @NonNull
    public final TextView yearlyOriginalPriceText;

    @NonNull
    public final TextView yearlyUnitPriceText;

    @NonNull
    public final LinearLayout monthlyPlanLayout;

    @NonNull
    public final ImageView monthlyCheckImage;

    @NonNull
    public final TextView monthlyPriceText;

    @NonNull
    public final TextView monthlyOriginalPriceText;

    @NonNull
    public final TextView planTitleText;

    @NonNull
    public final TextView creditsText;

    @NonNull
    public final TextView creditsDetailText;

    @NonNull
    public final TextView continueButton;

    @NonNull
    public final TextView privacyText;

    @NonNull
    public final TextView termsText;

    /**
     * Private, so instances come only from bind, which passes a view it actually found for every
     * argument; this is what keeps every field non-null.
     */
    private ActivitySubscribeRetentionV7Binding(@NonNull FrameLayout rootView,
            @NonNull ImageView closeButton,
            @NonNull ImageView titleImage,
            @NonNull PlayerView playerView,
            @NonNull View playerCoverView,
            @NonNull TextView proTypeTagView,
            @NonNull TextView plansHintView,
            @NonNull LinearLayout plansLayout,
            @NonNull LinearLayout yearlyPlanLayout,
            @NonNull ImageView yearlyCheckImage,
            @NonNull TextView yearlyPriceText,
            @NonNull TextView yearlyOriginalPriceText,
            @NonNull TextView yearlyUnitPriceText,
            @NonNull LinearLayout monthlyPlanLayout,
            @NonNull ImageView monthlyCheckImage,
            @NonNull TextView monthlyPriceText,
            @NonNull TextView monthlyOriginalPriceText,
            @NonNull TextView planTitleText,
            @NonNull TextView creditsText,
            @NonNull TextView creditsDetailText,
            @NonNull TextView continueButton,
            @NonNull TextView privacyText,
            @NonNull TextView termsText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.titleImage = titleImage;
        this.playerView = playerView;
        this.playerCoverView = playerCoverView;
        this.proTypeTagView = proTypeTagView;
        this.plansHintView = plansHintView;
        this.plansLayout = plansLayout;
        this.yearlyPlanLayout = yearlyPlanLayout;
        this.yearlyCheckImage = yearlyCheckImage;
        this.yearlyPriceText = yearlyPriceText;
        this.yearlyOriginalPriceText = yearlyOriginalPriceText;
        this.yearlyUnitPriceText = yearlyUnitPriceText;
        this.monthlyPlanLayout = monthlyPlanLayout;
        this.monthlyCheckImage = monthlyCheckImage;
        this.monthlyPriceText = monthlyPriceText;
        this.monthlyOriginalPriceText = monthlyOriginalPriceText;
        this.planTitleText = planTitleText;
        this.creditsText = creditsText;
        this.creditsDetailText = creditsDetailText;
        this.continueButton = continueButton;
        this.privacyText = privacyText;
        this.termsText = termsText;
    }

    /**
     * The return type is narrowed to FrameLayout, which Java allows as a covariant override of
     * ViewBinding.getRoot.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubscribeRetentionV7Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and is not attached
        // anywhere; the caller must add it to the window or a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubscribeRetentionV7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false while still passing parent lets the parent supply layout params during
        // inflation without attaching; attaching by hand below means root is always the layout's
        // own root, not the parent that inflate returns when attaching.
        View root = inflater.inflate(R.layout.activity_subscribe_retention_v7, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscribeRetentionV7Binding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its last value survives the break and identifies
        // the view that was not found.
        int id;
        missingId: {
            // id is assigned before each lookup, so a break always reports the lookup that just
            // failed; for example, if retention_close and retention_title_image exist but
            // retention_player does not, the exception names retention_player and no later ids are
            // checked.
            id = R.id.retention_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.retention_title_image;
            ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
            if (titleImage == null) {
                break missingId;
            }

            id = R.id.retention_player;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.retention_player_cover;
            View playerCoverView = ViewBindings.findChildViewById(rootView, id);
            if (playerCoverView == null) {
                break missingId;
            }

            id = R.id.retention_pro_type_tag;
            TextView proTypeTagView = ViewBindings.findChildViewById(rootView, id);
            if (proTypeTagView == null) {
                break missingId;
            }

            id = R.id.retention_plans_hint;
            TextView plansHintView = ViewBindings.findChildViewById(rootView, id);
            if (plansHintView == null) {
                break missingId;
            }

            id = R.id.retention_plans;
            LinearLayout plansLayout = ViewBindings.findChildViewById(rootView, id);
            if (plansLayout == null) {
                break missingId;
            }

            id = R.id.retention_yearly_plan;
            LinearLayout yearlyPlanLayout = ViewBindings.findChildViewById(rootView, id);
            if (yearlyPlanLayout == null) {
                break missingId;
            }

            id = R.id.retention_yearly_check;
            ImageView yearlyCheckImage = ViewBindings.findChildViewById(rootView, id);
            if (yearlyCheckImage == null) {
                break missingId;
            }

            id = R.id.retention_yearly_price;
            TextView yearlyPriceText = ViewBindings.findChildViewById(rootView, id);
            if (yearlyPriceText == null) {
                break missingId;
            }

            id = R.id.retention_yearly_original_price;
            TextView yearlyOriginalPriceText = ViewBindings.findChildViewById(rootView, id);
            if (yearlyOriginalPriceText == null) {
                break missingId;
            }

            id = R.id.retention_yearly_unit_price;
            TextView yearlyUnitPriceText = ViewBindings.findChildViewById(rootView, id);
            if (yearlyUnitPriceText == null) {
                break missingId;
            }

            id = R.id.retention_monthly_plan;
            LinearLayout monthlyPlanLayout = ViewBindings.findChildViewById(rootView, id);
            if (monthlyPlanLayout == null) {
                break missingId;
            }

            id = R.id.retention_monthly_check;
            ImageView monthlyCheckImage = ViewBindings.findChildViewById(rootView, id);
            if (monthlyCheckImage == null) {
                break missingId;
            }

            id = R.id.retention_monthly_price;
            TextView monthlyPriceText = ViewBindings.findChildViewById(rootView, id);
            if (monthlyPriceText == null) {
                break missingId;
            }

            id = R.id.retention_monthly_original_price;
            TextView monthlyOriginalPriceText = ViewBindings.findChildViewById(rootView, id);
            if (monthlyOriginalPriceText == null) {
                break missingId;
            }

            id = R.id.retention_plan_title;
            TextView planTitleText = ViewBindings.findChildViewById(rootView, id);
            if (planTitleText == null) {
                break missingId;
            }

            id = R.id.retention_credits;
            TextView creditsText = ViewBindings.findChildViewById(rootView, id);
            if (creditsText == null) {
                break missingId;
            }

            id = R.id.retention_credits_detail;
            TextView creditsDetailText = ViewBindings.findChildViewById(rootView, id);
            if (creditsDetailText == null) {
                break missingId;
            }

            id = R.id.retention_continue;
            TextView continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.retention_privacy;
            TextView privacyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyText == null) {
                break missingId;
            }

            id = R.id.retention_terms;
            TextView termsText = ViewBindings.findChildViewById(rootView, id);
            if (termsText == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups succeeded; the cast can still throw
            // ClassCastException if the root view is not a FrameLayout.
            return new ActivitySubscribeRetentionV7Binding((FrameLayout) rootView, closeButton, titleImage, playerView, playerCoverView, proTypeTagView, plansHintView, plansLayout, yearlyPlanLayout, yearlyCheckImage, yearlyPriceText, yearlyOriginalPriceText, yearlyUnitPriceText, monthlyPlanLayout, monthlyCheckImage, monthlyPriceText, monthlyOriginalPriceText, planTitleText, creditsText, creditsDetailText, continueButton, privacyText, termsText);
        }
        // getResourceName turns the integer id into its package:type/entry form, so the message
        // names the absent layout element instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown at once, so a layout that lacks any required view fails at bind time rather than
        // later through a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references into the pro_update_dialog layout, whose root is a CardView with eleven
 * required children: a FrameLayout, a ConstraintLayout Group, an ImageView and eight TextViews.
 * Both inflate overloads create the tree and give its root to bind, which looks the children up by
 * id in a fixed order and builds the object only if every one is found. Field names are shorter
 * than the ids, for example proContent for tv_pro_retention_content and yearlyLargePrice for
 * tv_update2_yearly_large_price.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ProUpdateDialogBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final FrameLayout titleCover;

    /**
     * A Group is a ConstraintLayout helper that is itself a View, so findChildViewById can return
     * it like the other children.
     */
    @NonNull
    public final Group proGroup;

    @NonNull
    public final ImageView titleImage;

    @NonNull
    public final TextView negativeButton;

    @NonNull
    public final TextView positiveButton;

    @NonNull
    public final TextView proContent;

    @NonNull
    public final TextView yearlyLargePrice;

    @NonNull
    public final TextView yearlyMonth;

    @NonNull
    public final TextView yearlySmallPrice;

    @NonNull
    public final TextView yearlyTips;

    @NonNull
    public final TextView yearlyTitle;

    /**
     * Parameters come in the same order as the lookups in bind, and each is stored in its renamed
     * field. Swapping two TextView arguments would still compile but would bind views to the wrong
     * fields.
     */
    public ProUpdateDialogBinding(@NonNull CardView rootView, @NonNull FrameLayout flTitleCover,
            @NonNull Group groupProUpdate, @NonNull ImageView ivTitleCover,
            @NonNull TextView tvNegativeBtn, @NonNull TextView tvPositiveBtn,
            @NonNull TextView tvProRetentionContent, @NonNull TextView tvUpdate2YearlyLargePrice,
            @NonNull TextView tvUpdate2YearlyMonth, @NonNull TextView tvUpdate2YearlySmallPrice,
            @NonNull TextView tvUpdate2YearlyTips, @NonNull TextView tvUpdate2YearlyTitle) {
        this.rootView = rootView;
        this.titleCover = flTitleCover;
        this.proGroup = groupProUpdate;
        this.titleImage = ivTitleCover;
        this.negativeButton = tvNegativeBtn;
        this.positiveButton = tvPositiveBtn;
        this.proContent = tvProRetentionContent;
        this.yearlyLargePrice = tvUpdate2YearlyLargePrice;
        this.yearlyMonth = tvUpdate2YearlyMonth;
        this.yearlySmallPrice = tvUpdate2YearlySmallPrice;
        this.yearlyTips = tvUpdate2YearlyTips;
        this.yearlyTitle = tvUpdate2YearlyTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching. When attachToParent is true the code
        // adds the root itself, which needs a non-null parent.
        View root = inflater.inflate(R.layout.pro_update_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProUpdateDialogBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            // Lookups stop at the first miss. If tv_update2_yearly_month is absent, id still holds
            // R.id.tv_update2_yearly_month at the break, the three later views are never looked
            // up, and the message ends in id/tv_update2_yearly_month.
            id = R.id.fl_title_cover;
            FrameLayout flTitleCover = ViewBindings.findChildViewById(rootView, id);
            if (flTitleCover == null) {
                break missingId;
            }

            id = R.id.group_pro_update;
            Group groupProUpdate = ViewBindings.findChildViewById(rootView, id);
            if (groupProUpdate == null) {
                break missingId;
            }

            id = R.id.iv_title_cover;
            ImageView ivTitleCover = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleCover == null) {
                break missingId;
            }

            id = R.id.tv_negative_btn;
            TextView tvNegativeBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvNegativeBtn == null) {
                break missingId;
            }

            id = R.id.tv_positive_btn;
            TextView tvPositiveBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvPositiveBtn == null) {
                break missingId;
            }

            id = R.id.tv_pro_retention_content;
            TextView tvProRetentionContent = ViewBindings.findChildViewById(rootView, id);
            if (tvProRetentionContent == null) {
                break missingId;
            }

            id = R.id.tv_update2_yearly_large_price;
            TextView tvUpdate2YearlyLargePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdate2YearlyLargePrice == null) {
                break missingId;
            }

            id = R.id.tv_update2_yearly_month;
            TextView tvUpdate2YearlyMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdate2YearlyMonth == null) {
                break missingId;
            }

            id = R.id.tv_update2_yearly_small_price;
            TextView tvUpdate2YearlySmallPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdate2YearlySmallPrice == null) {
                break missingId;
            }

            id = R.id.tv_update2_yearly_tips;
            TextView tvUpdate2YearlyTips = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdate2YearlyTips == null) {
                break missingId;
            }

            id = R.id.tv_update2_yearly_title;
            TextView tvUpdate2YearlyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdate2YearlyTitle == null) {
                break missingId;
            }

            // Only reached when all eleven lookups succeeded; the cast throws ClassCastException
            // unless the root is a CardView.
            return new ProUpdateDialogBinding((CardView) rootView, flTitleCover, groupProUpdate,
                    ivTitleCover, tvNegativeBtn, tvPositiveBtn, tvProRetentionContent,
                    tvUpdate2YearlyLargePrice, tvUpdate2YearlyMonth, tvUpdate2YearlySmallPrice,
                    tvUpdate2YearlyTips, tvUpdate2YearlyTitle);
        }
        // getResourceName turns the int id into its full name for the message; the exception
        // thrown is a NullPointerException, not a resource error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

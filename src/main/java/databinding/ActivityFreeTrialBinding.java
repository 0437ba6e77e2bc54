/*
 * Holds typed references to the views of layout activity_free_trial so that a screen reaches them
 * without lookups of its own. inflate builds the view tree and hands it to bind. bind finds each
 * required child by id in a fixed order, then either returns a binding holding all nine views or
 * throws, naming the first id it could not find.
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
import com.youth.banner.Banner;

/**
 * Binds the free-trial offer screen: close button, comment banner, price, countdown and start button.
 */
public final class ActivityFreeTrialBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final FrameLayout bannerLayout;

    @NonNull
    public final Banner commentBanner;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvMinutes;

    @NonNull
    public final TextView tvSeconds;

    @NonNull
    public final TextView tvMillis;

    @NonNull
    public final TextView tvStart;

    /**
     * Only stores the views it is given and checks none of them, so the non-null promise on each
     * field rests on bind, which calls this only once every lookup has succeeded.
     */
    public ActivityFreeTrialBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull FrameLayout bannerLayout, @NonNull Banner commentBanner, @NonNull TextView tvPrice, @NonNull TextView tvMinutes, @NonNull TextView tvSeconds, @NonNull TextView tvMillis, @NonNull TextView tvStart) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.bannerLayout = bannerLayout;
        this.commentBanner = commentBanner;
        this.tvPrice = tvPrice;
        this.tvMinutes = tvMinutes;
        this.tvSeconds = tvSeconds;
        this.tvMillis = tvMillis;
        this.tvStart = tvStart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching; the caller must add
        // getRoot to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching is asked for, so that inflate
        // returns the layout's own root rather than parent, and bind searches that root. When
        // attachToParent is true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.activity_free_trial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFreeTrialBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step stores the id before its lookup, so a break out of the block leaves id
            // naming the view that was missing; views later in the order are never searched.
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.banner_layout;
            FrameLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerLayout == null) {
                break missingId;
            }

            id = R.id.comment_banner;
            Banner commentBanner = ViewBindings.findChildViewById(rootView, id);
            if (commentBanner == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_minutes;
            TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
            if (tvMinutes == null) {
                break missingId;
            }

            id = R.id.tv_seconds;
            TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
            if (tvSeconds == null) {
                break missingId;
            }

            id = R.id.tv_millis;
            TextView tvMillis = ViewBindings.findChildViewById(rootView, id);
            if (tvMillis == null) {
                break missingId;
            }

            id = R.id.tv_start;
            TextView tvStart = ViewBindings.findChildViewById(rootView, id);
            if (tvStart == null) {
                break missingId;
            }

            // The cast assumes the layout's outermost element is a LinearLayout; any other root
            // type throws ClassCastException here.
            return new ActivityFreeTrialBinding((LinearLayout) rootView, ivClose, bannerLayout, commentBanner, tvPrice, tvMinutes, tvSeconds, tvMillis, tvStart);
        }
        // Reached only through a break; for example, a missing tv_price yields a message ending in
        // cn.norvofen.caption:id/tv_price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

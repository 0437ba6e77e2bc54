/*
 * Binds the subscribe layout: one FrameLayout root and twenty-two child views. bind looks each
 * child up by ID in a fixed sequence, stops at the first absent view and throws with that view's
 * resource name, so an instance exists only when every child was found. Each short field is filled
 * from the same-named local in bind, so the ID a field holds can be read off the lookup that
 * assigns that local.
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
import cn.norvofen.caption.module_vip.view.SnapProgressBar;
import com.google.android.exoplayer2.ui.PlayerView;

/** Binding of layout subscribe. */
public final class SubscribeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Filled from R.id.iv_close, the first ID checked, so a layout lacking it fails before any
     * other lookup runs.
     */
    @NonNull
    public final ImageView f;

    /**
     * Filled from R.id.player_view. The value from findChildViewById is cast to the ExoPlayer
     * PlayerView on assignment, so the layout must declare that class or a subclass under this ID.
     */
    @NonNull
    public final PlayerView o;

    /**
     * Typed as plain View, so any view class under R.id.view_banner_space satisfies the lookup.
     */
    @NonNull
    public final View M;

    @NonNull
    public final ImageView j;

    @NonNull
    public final TextView p;

    @NonNull
    public final LinearLayout g;

    /**
     * Filled from R.id.snap_progress_bar; the view there must be a SnapProgressBar for the
     * assignment's cast to succeed.
     */
    @NonNull
    public final SnapProgressBar n;

    @NonNull
    public final TextView v;

    @NonNull
    public final TextView x;

    @NonNull
    public final LinearLayout q;

    @NonNull
    public final LinearLayout m;

    @NonNull
    public final LinearLayout s;

    @NonNull
    public final ImageView i;

    @NonNull
    public final TextView D;

    @NonNull
    public final LinearLayout r;

    @NonNull
    public final ImageView h;

    @NonNull
    public final TextView C;

    @NonNull
    public final TextView w;

    @NonNull
    public final TextView z;

    @NonNull
    public final TextView A;

    @NonNull
    public final TextView t;

    @NonNull
    public final TextView H;

    /**
     * bind passes the children in this exact order. Ten of them are TextViews, five are
     * LinearLayouts and four are ImageViews, so reordering parameters of the same type still
     * compiles but silently swaps views.
     */
    public SubscribeBinding(@NonNull FrameLayout rootView, @NonNull ImageView f, @NonNull PlayerView o, @NonNull View M, @NonNull ImageView j, @NonNull TextView p, @NonNull LinearLayout g, @NonNull SnapProgressBar n, @NonNull TextView v, @NonNull TextView x, @NonNull LinearLayout q, @NonNull LinearLayout m, @NonNull LinearLayout s, @NonNull ImageView i, @NonNull TextView D, @NonNull LinearLayout r, @NonNull ImageView h, @NonNull TextView C, @NonNull TextView w, @NonNull TextView z, @NonNull TextView A, @NonNull TextView t, @NonNull TextView H) {
        this.rootView = rootView;
        this.f = f;
        this.o = o;
        this.M = M;
        this.j = j;
        this.p = p;
        this.g = g;
        this.n = n;
        this.v = v;
        this.x = x;
        this.q = q;
        this.m = m;
        this.s = s;
        this.i = i;
        this.D = D;
        this.r = r;
        this.h = h;
        this.C = C;
        this.w = w;
        this.z = z;
        this.A = A;
        this.t = t;
        this.H = H;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscribeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached and added afterwards, so bind gets the layout's own root;
        // with attachToParent true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.subscribe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscribeBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. If, say, tv_credits_count is absent, the lookups from
        // iv_close through snap_progress_bar succeed, then the break leaves id =
        // R.id.tv_credits_count for the message below.
        int id;
        missingId: {
            id = R.id.iv_close;
            ImageView f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }

            id = R.id.player_view;
            PlayerView o = ViewBindings.findChildViewById(rootView, id);
            if (o == null) {
                break missingId;
            }

            id = R.id.view_banner_space;
            View M = ViewBindings.findChildViewById(rootView, id);
            if (M == null) {
                break missingId;
            }

            id = R.id.iv_banner_top;
            ImageView j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }

            id = R.id.tv_more_credits;
            TextView p = ViewBindings.findChildViewById(rootView, id);
            if (p == null) {
                break missingId;
            }

            id = R.id.ll_plan_tips;
            LinearLayout g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }

            id = R.id.snap_progress_bar;
            SnapProgressBar n = ViewBindings.findChildViewById(rootView, id);
            if (n == null) {
                break missingId;
            }

            id = R.id.tv_credits_count;
            TextView v = ViewBindings.findChildViewById(rootView, id);
            if (v == null) {
                break missingId;
            }

            id = R.id.tv_credit_usage;
            TextView x = ViewBindings.findChildViewById(rootView, id);
            if (x == null) {
                break missingId;
            }

            id = R.id.ll_plans;
            LinearLayout q = ViewBindings.findChildViewById(rootView, id);
            if (q == null) {
                break missingId;
            }

            id = R.id.ll_plan_options;
            LinearLayout m = ViewBindings.findChildViewById(rootView, id);
            if (m == null) {
                break missingId;
            }

            id = R.id.ll_yearly_plan;
            LinearLayout s = ViewBindings.findChildViewById(rootView, id);
            if (s == null) {
                break missingId;
            }

            id = R.id.iv_yearly_select;
            ImageView i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }

            id = R.id.tv_yearly_price;
            TextView D = ViewBindings.findChildViewById(rootView, id);
            if (D == null) {
                break missingId;
            }

            id = R.id.ll_monthly_plan;
            LinearLayout r = ViewBindings.findChildViewById(rootView, id);
            if (r == null) {
                break missingId;
            }

            id = R.id.iv_monthly_select;
            ImageView h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }

            id = R.id.tv_monthly_price;
            TextView C = ViewBindings.findChildViewById(rootView, id);
            if (C == null) {
                break missingId;
            }

            id = R.id.tv_auto_renew_tips;
            TextView w = ViewBindings.findChildViewById(rootView, id);
            if (w == null) {
                break missingId;
            }

            id = R.id.tv_plan_change;
            TextView z = ViewBindings.findChildViewById(rootView, id);
            if (z == null) {
                break missingId;
            }

            id = R.id.tv_subscribe;
            TextView A = ViewBindings.findChildViewById(rootView, id);
            if (A == null) {
                break missingId;
            }

            id = R.id.tv_privacy;
            TextView t = ViewBindings.findChildViewById(rootView, id);
            if (t == null) {
                break missingId;
            }

            id = R.id.tv_terms;
            TextView H = ViewBindings.findChildViewById(rootView, id);
            if (H == null) {
                break missingId;
            }

            // The root must be a FrameLayout or the cast throws. The argument order mirrors the
            // constructor's parameter list one for one.
            return new SubscribeBinding((FrameLayout) rootView, f, o, M, j, p, g, n, v, x, q, m, s, i, D, r, h, C, w, z, A, t, H);
        }
        // getResourceName gives the "package:type/name" form of whichever ID the break left
        // behind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}


/*
 * Binds the me layout, a LinearLayout, to typed fields. It covers a header, login and logged-out
 * containers, a credit row, text labels and a set of MeItemView rows, plus an included layout
 * wrapped in ProViewBinding. Both inflate overloads end in bind, which resolves the children in
 * alphabetical order of their ids and constructs the binding only when all are present. The
 * included view is bound through its own bind call, so a gap inside it surfaces from that call
 * instead. Any other missing child aborts with a NullPointerException naming the first absent
 * resource.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;
import ai.ixtero.caption.main.widget.MeItemView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable holders: every field is final and set once, by bind or by a direct
 * constructor call.
 */
public final class MeBinding implements ViewBinding {
    /**
     * Each field below is named after the layout id it is looked up under. All are required,
     * because bind throws before construction if any of them is absent.
     */
    @NonNull
    public final MeItemView about;
    @NonNull
    public final MeItemView affiliate;
    @NonNull
    public final MeItemView contact;
    @NonNull
    public final MeItemView feed;
    @NonNull
    public final MeItemView followUs;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivProIcon;
    @NonNull
    public final MeItemView join;
    @NonNull
    public final MeItemView language;
    @NonNull
    public final LinearLayout llCredit;
    @NonNull
    public final TextView loginName;
    @NonNull
    public final LinearLayout loginView;
    @NonNull
    public final CircleImageView meHead;
    @NonNull
    public final TextView meLogin;
    @NonNull
    public final ProViewBinding proView;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView quit;
    @NonNull
    public final MeItemView rate;
    @NonNull
    public final RelativeLayout rlTopView;
    @NonNull
    public final MeItemView share;
    @NonNull
    public final MeItemView subscription;
    @NonNull
    public final MeItemView tutorials;
    @NonNull
    public final TextView tvCreditCount;
    @NonNull
    public final LinearLayout unLoginView;
    @NonNull
    public final TextView userId;
    @NonNull
    public final TextView version;

    /**
     * bind supplies the arguments by position. With eleven MeItemView and six TextView parameters,
     * reordering two of the same type compiles but silently swaps the views. rootView comes first,
     * and proView sits between meLogin and quit, matching the lookup order.
     */
    public MeBinding(@NonNull LinearLayout rootView, @NonNull MeItemView about, @NonNull MeItemView affiliate, @NonNull MeItemView contact, @NonNull MeItemView feed, @NonNull MeItemView followUs, @NonNull ImageView ivBack, @NonNull ImageView ivProIcon, @NonNull MeItemView join, @NonNull MeItemView language, @NonNull LinearLayout llCredit, @NonNull TextView loginName, @NonNull LinearLayout loginView, @NonNull CircleImageView meHead, @NonNull TextView meLogin, @NonNull ProViewBinding proView, @NonNull TextView quit, @NonNull MeItemView rate, @NonNull RelativeLayout rlTopView, @NonNull MeItemView share, @NonNull MeItemView subscription, @NonNull MeItemView tutorials, @NonNull TextView tvCreditCount, @NonNull LinearLayout unLoginView, @NonNull TextView userId, @NonNull TextView version) {
        this.rootView = rootView;
        this.about = about;
        this.affiliate = affiliate;
        this.contact = contact;
        this.feed = feed;
        this.followUs = followUs;
        this.ivBack = ivBack;
        this.ivProIcon = ivProIcon;
        this.join = join;
        this.language = language;
        this.llCredit = llCredit;
        this.loginName = loginName;
        this.loginView = loginView;
        this.meHead = meHead;
        this.meLogin = meLogin;
        this.proView = proView;
        this.quit = quit;
        this.rate = rate;
        this.rlTopView = rlTopView;
        this.share = share;
        this.subscription = subscription;
        this.tutorials = tutorials;
        this.tvCreditCount = tvCreditCount;
        this.unLoginView = unLoginView;
        this.userId = userId;
        this.version = version;
    }

    /**
     * bind only reads ids beneath rootView. It can therefore wrap a me hierarchy inflated
     * elsewhere, provided its root is a LinearLayout and every required child is present.
     */
    @NonNull
    public static MeBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so the final throw names the failure. For example,
        // if about through language resolve but llCredit is null, the chain unwinds with id equal
        // to R.id.llCredit.
        int id = R.id.about;
        // findChildViewById searches the descendants of rootView; a matching view of the wrong
        // class throws ClassCastException at the cast instead of the NullPointerException below.
        MeItemView about = (MeItemView) ViewBindings.findChildViewById(rootView, id);
        if (about != null) {
            id = R.id.affiliate;
            MeItemView affiliate = (MeItemView) ViewBindings.findChildViewById(rootView, id);
            if (affiliate != null) {
                id = R.id.contact;
                MeItemView contact = (MeItemView) ViewBindings.findChildViewById(rootView, id);
                if (contact != null) {
                    id = R.id.feed;
                    MeItemView feed = (MeItemView) ViewBindings.findChildViewById(rootView, id);
                    if (feed != null) {
                        id = R.id.followUs;
                        MeItemView followUs = (MeItemView) ViewBindings.findChildViewById(rootView, id);
                        if (followUs != null) {
                            id = R.id.ivBack;
                            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivBack != null) {
                                id = R.id.ivProIcon;
                                ImageView ivProIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivProIcon != null) {
                                    id = R.id.join;
                                    MeItemView join = (MeItemView) ViewBindings.findChildViewById(rootView, id);
                                    if (join != null) {
                                        id = R.id.language;
                                        MeItemView language = (MeItemView) ViewBindings.findChildViewById(rootView, id);
                                        if (language != null) {
                                            id = R.id.llCredit;
                                            LinearLayout llCredit = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (llCredit != null) {
                                                id = R.id.loginName;
                                                TextView loginName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (loginName != null) {
                                                    id = R.id.loginView;
                                                    LinearLayout loginView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (loginView != null) {
                                                        id = R.id.meHead;
                                                        CircleImageView meHead = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (meHead != null) {
                                                            id = R.id.meLogin;
                                                            TextView meLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (meLogin != null) {
                                                                id = R.id.proView;
                                                                // Fetched as a plain View; checking its concrete
                                                                // type is left to ProViewBinding.bind.
                                                                View proViewRoot = ViewBindings.findChildViewById(rootView, id);
                                                                if (proViewRoot != null) {
                                                                    // The included layout is bound through its own binding class.
                                                                    ProViewBinding proView = ProViewBinding.bind(proViewRoot);
                                                                    // If ProViewBinding.bind throws, its exception
                                                                    // leaves this method directly, and no lookup from
                                                                    // quit onward is attempted.
                                                                    id = R.id.quit;
                                                                    TextView quit = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (quit != null) {
                                                                        id = R.id.rate;
                                                                        MeItemView rate = (MeItemView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (rate != null) {
                                                                            id = R.id.rlTopView;
                                                                            RelativeLayout rlTopView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (rlTopView != null) {
                                                                                id = R.id.share;
                                                                                MeItemView share = (MeItemView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (share != null) {
                                                                                    id = R.id.subscription;
                                                                                    MeItemView subscription = (MeItemView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (subscription != null) {
                                                                                        id = R.id.tutorials;
                                                                                        MeItemView tutorials = (MeItemView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tutorials != null) {
                                                                                            id = R.id.tvCreditCount;
                                                                                            TextView tvCreditCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvCreditCount != null) {
                                                                                                id = R.id.unLoginView;
                                                                                                LinearLayout unLoginView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (unLoginView != null) {
                                                                                                    id = R.id.userId;
                                                                                                    TextView userId = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (userId != null) {
                                                                                                        id = R.id.version;
                                                                                                        TextView version = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (version != null) {
                                                                                                            // The root cast requires the top element of me to be
                                                                                                            // a LinearLayout; otherwise ClassCastException is
                                                                                                            // thrown after all children were found.
                                                                                                            return new MeBinding((LinearLayout) rootView, about, affiliate, contact, feed, followUs, ivBack, ivProIcon, join, language, llCredit, loginName, loginView, meHead, meLogin, proView, quit, rate, rlTopView, share, subscription, tutorials, tvCreditCount, unLoginView, userId, version);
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
        // Reached only when a lookup returned null; getResourceName converts the stored numeric id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static MeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and left detached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Precondition: parent may be null only when attachToParent is false, and a parent passed with
     * false still shapes the root's layout params.
     */
    @NonNull
    public static MeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly, so bind always receives the inflated root itself
        // rather than parent.
        View inflate = inflater.inflate(R.layout.me, parent, false);
        // addView runs before bind, so a missing child throws only after the root has already been
        // added to parent.
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows the ViewBinding return type to LinearLayout so callers avoid a cast.
        return this.rootView;
    }
}

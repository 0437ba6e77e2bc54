/*
 * Holds typed, non-null references to the views of one inflated layout, so callers reach each view
 * through a field rather than an id lookup. An instance comes from inflate, inflateAttached or
 * bind. The two inflate methods build the view tree from the layout resource and then hand it to
 * bind. bind looks up each child by id in a fixed order and calls the constructor only after every
 * lookup has returned a view. The fields are final and set once, so an instance records which view
 * objects belonged to that tree when it was bound. The top view must be a RelativeLayout, and a
 * missing id stops binding with a NullPointerException that names the first absent view.
 */
package app.vip.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.FanShapedView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements the androidx ViewBinding contract, whose only required member is getRoot; everything
 * else here builds instances and exposes the bound views. All fields are public and final, so
 * consumers read them directly and cannot reassign them after construction.
 */
public final class ProPurchaseBinding implements ViewBinding {
    /**
     * Declared as a TextView, so the layout element with this id must be a TextView or a subclass.
     * Otherwise the cast in bind throws ClassCastException instead of the missing-view
     * NullPointerException. The same type rule holds for every field below.
     */
    @NonNull
    public final TextView baseLine;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivNewUserDiscount;

    @NonNull
    public final ImageView ivSelectMonthly;

    @NonNull
    public final ImageView ivSelectYearly;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llCredits;

    @NonNull
    public final LinearLayout llProList;

    /**
     * The layout must declare FanShapedView, or a subclass of it, for this id, because bind casts
     * the found view to that class; progressYearly follows the same rule.
     */
    @NonNull
    public final FanShapedView progressMonthly;

    @NonNull
    public final FanShapedView progressYearly;

    /**
     * The four RelativeLayout fields that start here are children found by id inside the tree,
     * unlike rootView, which is the tree's top view itself.
     */
    @NonNull

    public final RelativeLayout rlDescCard;

    @NonNull

    public final RelativeLayout rlLimitedTimeOffer;

    @NonNull

    public final RelativeLayout rlProMonthly;

    @NonNull

    public final RelativeLayout rlProYearly;

    /**
     * Not looked up by id: it is the very view handed to bind, cast to RelativeLayout, and it is
     * what getRoot returns. Every other field holds a descendant found beneath it.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvCreditCount;

    @NonNull
    public final TextView tvCreditDesc;

    @NonNull
    public final TextView tvCreditForTime;

    @NonNull
    public final TextView tvCreditName;

    @NonNull
    public final TextView tvDescribe;

    @NonNull
    public final TextView tvDescribe2;

    @NonNull
    public final TextView tvGoBuy;

    @NonNull
    public final TextView tvMinute;

    @NonNull
    public final TextView tvMinuteText;

    @NonNull
    public final TextView tvMonthlyText;

    @NonNull
    public final TextView tvMsec;

    @NonNull
    public final TextView tvMsecText;

    @NonNull
    public final TextView tvPriceMonthly;

    @NonNull
    public final TextView tvPriceMonthlyOrigin;

    @NonNull
    public final TextView tvPriceOffMonthly;

    @NonNull
    public final TextView tvPriceOffYearly;

    @NonNull
    public final TextView tvPriceYearly;

    @NonNull
    public final TextView tvPriceYearlyOrigin;

    @NonNull
    public final TextView tvPrivacy;

    @NonNull
    public final TextView tvSecond;

    @NonNull
    public final TextView tvSecondText;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvYearlyText;

    @NonNull
    public final TextView tvYearlyTextPerMonth;

    /**
     * Takes forty views by position: the root first, then the thirty-nine children in the order
     * bind finds them. Many parameters share a type, so swapping two of the same type still
     * compiles but wires the wrong view to a field; any edit must keep this order in step with the
     * call in bind. No null checks happen here, because the non-null guarantee comes from bind
     * calling this only after every lookup has found a view.
     */
    public ProPurchaseBinding(@NonNull RelativeLayout relativeLayout, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull FanShapedView fanShapedView, @NonNull FanShapedView fanShapedView2, @NonNull RelativeLayout relativeLayout2, @NonNull RelativeLayout relativeLayout3, @NonNull RelativeLayout relativeLayout4, @NonNull RelativeLayout relativeLayout5, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView17, @NonNull TextView textView18, @NonNull TextView textView19, @NonNull TextView textView20, @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23, @NonNull TextView textView24, @NonNull TextView textView25, @NonNull TextView textView26) {
        this.rootView = relativeLayout;
        this.baseLine = textView;
        this.ivBack = imageView;
        this.ivNewUserDiscount = imageView2;
        this.ivSelectMonthly = imageView3;
        this.ivSelectYearly = imageView4;
        this.llBottom = linearLayout;
        this.llCredits = linearLayout2;
        this.llProList = linearLayout3;
        this.progressMonthly = fanShapedView;
        this.progressYearly = fanShapedView2;
        // relativeLayout2 through relativeLayout5 fill the four rl fields because the first
        // relativeLayout parameter is the root. In bind, the locals relativeLayout through
        // relativeLayout4 are those same four children, shifted by one name; for example, bind's
        // local relativeLayout (rlDescCard) arrives here as relativeLayout2.
        this.rlDescCard = relativeLayout2;
        this.rlLimitedTimeOffer = relativeLayout3;
        this.rlProMonthly = relativeLayout4;
        this.rlProYearly = relativeLayout5;
        this.tvAgreement = textView2;
        this.tvCreditCount = textView3;
        this.tvCreditDesc = textView4;
        this.tvCreditForTime = textView5;
        this.tvCreditName = textView6;
        this.tvDescribe = textView7;
        this.tvDescribe2 = textView8;
        this.tvGoBuy = textView9;
        this.tvMinute = textView10;
        this.tvMinuteText = textView11;
        this.tvMonthlyText = textView12;
        this.tvMsec = textView13;
        this.tvMsecText = textView14;
        this.tvPriceMonthly = textView15;
        this.tvPriceMonthlyOrigin = textView16;
        this.tvPriceOffMonthly = textView17;
        this.tvPriceOffYearly = textView18;
        this.tvPriceYearly = textView19;
        this.tvPriceYearlyOrigin = textView20;
        this.tvPrivacy = textView21;
        this.tvSecond = textView22;
        this.tvSecondText = textView23;
        this.tvTitle = textView24;
        this.tvYearlyText = textView25;
        this.tvYearlyTextPerMonth = textView26;
    }

    /**
     * Attaches a binding to an already built tree whose top view is the given view. Each of the
     * thirty-nine child lookups is guarded by a null check nested inside the previous one, so only
     * the innermost branch, reached when all of them found a view, creates the binding. Any failed
     * check falls out through the closing braces to the throw at the end.
     */
    @NonNull
    public static ProPurchaseBinding bind(@NonNull View view) {
        // id is reassigned before each lookup and read only after the nest is left, so at the
        // throw it still holds the id of the first lookup that failed, and no later id is tried.
        // For example, if baseLine and ivBack exist but ivNewUserDiscount does not, id equals
        // R.id.ivNewUserDiscount when control reaches the throw.
        int id = R.id.baseLine;
        // findChildViewById searches the descendants of view for the id and returns null when none
        // matches. The result is cast at once, so a match of the wrong class fails here with
        // ClassCastException.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        // A null result here skips every later lookup, because all of them sit inside this block.
        if (textView != null) {
            id = R.id.ivBack;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.ivNewUserDiscount;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = R.id.ivSelectMonthly;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView3 != null) {
                        id = R.id.ivSelectYearly;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView4 != null) {
                            id = R.id.llBottom;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout != null) {
                                id = R.id.llCredits;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (linearLayout2 != null) {
                                    id = R.id.llProList;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (linearLayout3 != null) {
                                        id = R.id.progressMonthly;
                                        FanShapedView fanShapedView = (FanShapedView) ViewBindings.findChildViewById(view, id);
                                        if (fanShapedView != null) {
                                            id = R.id.progressYearly;
                                            FanShapedView fanShapedView2 = (FanShapedView) ViewBindings.findChildViewById(view, id);
                                            if (fanShapedView2 != null) {
                                                // These four RelativeLayout locals are the
                                                // rlDescCard, rlLimitedTimeOffer, rlProMonthly and
                                                // rlProYearly children. The root is not among them,
                                                // since it is the method's own view argument.
                                                id = R.id.rlDescCard;

                                                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                if (relativeLayout != null) {
                                                    id = R.id.rlLimitedTimeOffer;

                                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                    if (relativeLayout2 != null) {
                                                        id = R.id.rlProMonthly;

                                                        RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                        if (relativeLayout3 != null) {
                                                            id = R.id.rlProYearly;

                                                            RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                            if (relativeLayout4 != null) {
                                                                id = R.id.tvAgreement;
                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (textView2 != null) {
                                                                    id = R.id.tvCreditCount;
                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView3 != null) {
                                                                        id = R.id.tvCreditDesc;
                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (textView4 != null) {
                                                                            id = R.id.tvCreditForTime;
                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (textView5 != null) {
                                                                                id = R.id.tvCreditName;
                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (textView6 != null) {
                                                                                    id = R.id.tvDescribe;
                                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (textView7 != null) {
                                                                                        id = R.id.tvDescribe2;
                                                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (textView8 != null) {
                                                                                            id = R.id.tvGoBuy;
                                                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                            if (textView9 != null) {
                                                                                                id = R.id.tvMinute;
                                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                // From here the checks sit at one fixed indent, but
                                                                                                // they still nest: each if opens a block that closes
                                                                                                // only in the run of braces at the bottom, so the
                                                                                                // all-or-nothing rule still holds.
                                                                                                if (textView10 != null) {
                                                                                                id = R.id.tvMinuteText;
                                                                                                TextView textView11 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView11 != null) {
                                                                                                id = R.id.tvMonthlyText;
                                                                                                TextView textView12 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView12 != null) {
                                                                                                id = R.id.tvMsec;
                                                                                                TextView textView13 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView13 != null) {
                                                                                                id = R.id.tvMsecText;
                                                                                                TextView textView14 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView14 != null) {
                                                                                                id = R.id.tvPriceMonthly;
                                                                                                TextView textView15 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView15 != null) {
                                                                                                id = R.id.tvPriceMonthlyOrigin;
                                                                                                TextView textView16 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView16 != null) {
                                                                                                id = R.id.tvPriceOffMonthly;
                                                                                                TextView textView17 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView17 != null) {
                                                                                                id = R.id.tvPriceOffYearly;
                                                                                                TextView textView18 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView18 != null) {
                                                                                                id = R.id.tvPriceYearly;
                                                                                                TextView textView19 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView19 != null) {
                                                                                                id = R.id.tvPriceYearlyOrigin;
                                                                                                TextView textView20 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView20 != null) {
                                                                                                id = R.id.tvPrivacy;
                                                                                                TextView textView21 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView21 != null) {
                                                                                                id = R.id.tvSecond;
                                                                                                TextView textView22 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView22 != null) {
                                                                                                id = R.id.tvSecondText;
                                                                                                TextView textView23 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView23 != null) {
                                                                                                id = R.id.tvTitle;
                                                                                                TextView textView24 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView24 != null) {
                                                                                                id = R.id.tvYearlyText;
                                                                                                TextView textView25 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                if (textView25 != null) {
                                                                                                id = R.id.tvYearlyTextPerMonth;
                                                                                                TextView textView26 = (TextView) ViewBindings.findChildViewById(view, id);

                                                                                                // Innermost point: only here are all thirty-nine
                                                                                                // locals known to be non-null, which is what lets
                                                                                                // the constructor's NonNull parameters hold.
                                                                                                if (textView26 != null) {
                                                                                                    // Casts the argument itself to RelativeLayout to
                                                                                                    // become rootView. If the tree's top view is another
                                                                                                    // class, this throws ClassCastException after every
                                                                                                    // child lookup has already succeeded. The remaining
                                                                                                    // arguments follow the constructor's parameter order
                                                                                                    // exactly.
                                                                                                    return new ProPurchaseBinding((RelativeLayout) view, textView, imageView, imageView2, imageView3, imageView4, linearLayout, linearLayout2, linearLayout3, fanShapedView, fanShapedView2, relativeLayout, relativeLayout2, relativeLayout3, relativeLayout4, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, textView22, textView23, textView24, textView25, textView26);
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
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its full package:type/entry name so the message is readable, and it throws
        // Resources.NotFoundException if the id is not a known resource.
        String resourceName = view.getResources().getResourceName(id);
        // The failure is an unchecked NullPointerException, so callers of bind and the inflate
        // methods need not declare it; no binding object is created on this path.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Builds a fresh tree with no parent and leaves it detached, so the caller must place
     * getRoot() somewhere before it can be shown.
     */
    @NonNull
    public static ProPurchaseBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Shares the single inflate-then-bind path with inflateAttached, passing no parent and no
        // attachment.
        return inflateAttached(layoutInflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds the root to the given parent, and then binds; the
     * parent may be null only when attachToParent is false.
     */
    @NonNull
    public static ProPurchaseBinding inflateAttached(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent goes to the inflater even though the last argument is false. LayoutInflater
        // uses a non-null parent to turn the root's layout attributes into layout params of that
        // parent's type, while false stops it from attaching the view, leaving attachment to the
        // explicit addView below.
        View inflate = layoutInflater.inflate(R.layout.propurchase, viewGroup, false);
        // Attachment happens before bind, so the view is already in the parent when the lookups
        // run. The lookups start from the inflated root, not the parent, so the parent's other
        // children are never searched.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // If a required child is missing, bind throws after the root may already have been added
        // to the parent, leaving it attached with no binding returned.
        return bind(inflate);
    }

    /**
     * The only member the ViewBinding interface requires; it returns the same root object on every
     * call.
     */
    @Override // q3.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        // No lookup or allocation happens here, just the rootView stored once in the constructor.
        return this.rootView;
    }
}

/*
 * Inflates the subscription layout and binds its ConstraintLayout root together with eleven
 * required child views: an image, two nested layouts, a WidgetNormalTitleView title bar and seven
 * text views. inflate always ends in bind, which searches for each child in a fixed order inside a
 * do-while(false) block. The first lookup that returns null breaks out with _id holding that
 * child's ID. The code after the block then throws a NullPointerException with the resource name,
 * so no binding is built with a null view.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;

/**
 * A view binding for {@link ConstraintLayout} than store all views by IDs.
 *
 */
public final class SubscriptionBinding implements ViewBinding {

	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final ImageView tipIcon;

	@NonNull
	public final LinearLayout creditLayout;

	@NonNull
	public final RelativeLayout tipLayout;

	@NonNull
	public final WidgetNormalTitleView titleBar;

	@NonNull
	public final TextView cancelText;

	@NonNull
	public final TextView creditsText;

	/**
	 * This field is bound from tv_expire_date_detail, whose name differs from the field's.
	 */
	@NonNull
	public final TextView expireDateText;

	@NonNull
	public final TextView planText;

	@NonNull
	public final TextView renewText;

	@NonNull
	public final TextView subscriptionTipText;

	@NonNull
	public final TextView upgradeText;

	/**
	 * Stores each argument unchecked; only bind verifies presence. Seven parameters are TextViews,
	 * so callers must keep the positional order or the wrong view lands in a field.
	 */
	public SubscriptionBinding(
		@NonNull ConstraintLayout rootView,
		@NonNull ImageView ivTip,
		@NonNull LinearLayout llCredit,
		@NonNull RelativeLayout rlTip,
		@NonNull WidgetNormalTitleView titleBar,
		@NonNull TextView tvCancel,
		@NonNull TextView tvCredits,
		@NonNull TextView tvExpireDateDetail,
		@NonNull TextView tvPlan,
		@NonNull TextView tvRenew,
		@NonNull TextView tvSubscriptionTip,
		@NonNull TextView tvUpgrade
	) {
		this.rootLayout = rootView;
		this.tipIcon = ivTip;
		this.creditLayout = llCredit;
		this.tipLayout = rlTip;
		this.titleBar = titleBar;
		this.cancelText = tvCancel;
		this.creditsText = tvCredits;
		this.expireDateText = tvExpireDateDetail;
		this.planText = tvPlan;
		this.renewText = tvRenew;
		this.subscriptionTipText = tvSubscriptionTip;
		this.upgradeText = tvUpgrade;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed for layout params only; attachment is done by addView afterwards,
		// so parent must not be null when attachToParent is true.
		final View root = inflater.inflate(R.layout.subscription, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SubscriptionBinding bind(@NonNull View rootView) {
		// Every break follows an assignment to _id, so the initial zero is never used to build the
		// error message.
		int _id = 0;
		do {

		final ImageView tipIcon;
		{
			_id = R.id.iv_tip;
			// Only children of rootView are searched; if the match has another class, the cast
			// throws ClassCastException instead of the missing-ID error.
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				tipIcon = (ImageView) view;
			} else {
				tipIcon = null;
			}
			if (tipIcon == null) break;
		}

		final LinearLayout creditLayout;
		{
			_id = R.id.ll_credit;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				creditLayout = (LinearLayout) view;
			} else {
				creditLayout = null;
			}
			if (creditLayout == null) break;
		}

		final RelativeLayout tipLayout;
		{
			_id = R.id.rl_tip;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				tipLayout = (RelativeLayout) view;
			} else {
				tipLayout = null;
			}
			if (tipLayout == null) break;
		}

		final WidgetNormalTitleView titleBar;
		{
			_id = R.id.title_bar;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				// The view under title_bar must be a WidgetNormalTitleView for this cast to
				// succeed.
				titleBar = (WidgetNormalTitleView) view;
			} else {
				titleBar = null;
			}
			if (titleBar == null) break;
		}

		final TextView cancelText;
		{
			_id = R.id.tv_cancel;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				cancelText = (TextView) view;
			} else {
				cancelText = null;
			}
			if (cancelText == null) break;
		}

		final TextView creditsText;
		{
			_id = R.id.tv_credits;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				creditsText = (TextView) view;
			} else {
				creditsText = null;
			}
			if (creditsText == null) break;
		}

		final TextView expireDateText;
		{
			_id = R.id.tv_expire_date_detail;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				expireDateText = (TextView) view;
			} else {
				expireDateText = null;
			}
			if (expireDateText == null) break;
		}

		final TextView planText;
		{
			_id = R.id.tv_plan;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				planText = (TextView) view;
			} else {
				planText = null;
			}
			if (planText == null) break;
		}

		final TextView renewText;
		{
			_id = R.id.tv_renew;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				renewText = (TextView) view;
			} else {
				renewText = null;
			}
			if (renewText == null) break;
		}

		final TextView subscriptionTipText;
		{
			_id = R.id.tv_subscription_tip;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				subscriptionTipText = (TextView) view;
			} else {
				subscriptionTipText = null;
			}
			if (subscriptionTipText == null) break;
		}

		final TextView upgradeText;
		{
			_id = R.id.tv_upgrade;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				upgradeText = (TextView) view;
			} else {
				upgradeText = null;
			}
			if (upgradeText == null) break;
		}

		// The root is cast only after all eleven children were found, so a missing child is
		// reported ahead of a wrong root type.
		return new SubscriptionBinding(
			(ConstraintLayout) rootView,
			tipIcon,
			creditLayout,
			tipLayout,
			titleBar,
			cancelText,
			creditsText,
			expireDateText,
			planText,
			renewText,
			subscriptionTipText,
			upgradeText
		);
		} while (false);
		// Example: if both tv_plan and tv_upgrade are absent, the loop breaks at tv_plan, the
		// eighth lookup, so only that ID appears in the message.
		final String missingId = rootView.getResources().getResourceName(_id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

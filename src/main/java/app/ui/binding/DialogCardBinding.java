/*
 * Inflates the dialog_card layout and wraps its CardView root with six required children: two
 * images, a RelativeLayout and three text views. inflate delegates to bind, which resolves the
 * children in a fixed order and stops at the first one missing. The do-while(false) block serves
 * as a breakable scope: each failed lookup breaks out with _id still holding that child's ID. The
 * code after the block turns that ID into a NullPointerException naming the resource.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.norvofen.caption.R;

/**
 * A view binding for {@link CardView} than store all views by IDs.
 *
 */
public final class DialogCardBinding implements ViewBinding {

	@NonNull
	public final CardView rootCard;

	@NonNull
	public final ImageView ivClose;

	@NonNull
	public final ImageView ivPercent;

	@NonNull
	public final RelativeLayout topContainer;

	@NonNull
	public final TextView contentText;

	@NonNull
	public final TextView negativeText;

	@NonNull
	public final TextView positiveText;

	public DialogCardBinding(
		@NonNull CardView rootView,
		@NonNull ImageView ivClose,
		@NonNull ImageView ivPercent,
		@NonNull RelativeLayout rlTopContainer,
		@NonNull TextView tvContent,
		@NonNull TextView tvNegative,
		@NonNull TextView tvPositive
	) {
		this.rootCard = rootView;
		this.ivClose = ivClose;
		this.ivPercent = ivPercent;
		this.topContainer = rlTopContainer;
		this.contentText = tvContent;
		this.negativeText = tvNegative;
		this.positiveText = tvPositive;
	}

	@Override
	@NonNull
	public CardView getRoot() {
		return rootCard;
	}

	@NonNull
	public static DialogCardBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is used only for layout params; attaching is done by addView below, so a true
		// attachToParent needs a non-null parent.
		final View root = inflater.inflate(R.layout.dialog_card, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogCardBinding bind(@NonNull View rootView) {
		// Every break below happens after _id is set to the ID just looked up, so the initial zero
		// never reaches getResourceName.
		int _id = 0;
		do {

		final ImageView ivClose;
		{
			_id = R.id.iv_close;
			// If a view is found under this ID but has another type, the cast throws
			// ClassCastException instead of the missing-ID error.
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				ivClose = (ImageView) view;
			} else {
				ivClose = null;
			}
			if (ivClose == null) break;
		}

		final ImageView ivPercent;
		{
			_id = R.id.iv_percent;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				ivPercent = (ImageView) view;
			} else {
				ivPercent = null;
			}
			if (ivPercent == null) break;
		}

		final RelativeLayout topContainer;
		{
			_id = R.id.rl_top_container;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				topContainer = (RelativeLayout) view;
			} else {
				topContainer = null;
			}
			if (topContainer == null) break;
		}

		final TextView contentText;
		{
			_id = R.id.tv_content;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				contentText = (TextView) view;
			} else {
				contentText = null;
			}
			if (contentText == null) break;
		}

		final TextView negativeText;
		{
			_id = R.id.tv_negative;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				negativeText = (TextView) view;
			} else {
				negativeText = null;
			}
			if (negativeText == null) break;
		}

		final TextView positiveText;
		{
			_id = R.id.tv_positive;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				positiveText = (TextView) view;
			} else {
				positiveText = null;
			}
			if (positiveText == null) break;
		}

		// The root is cast only here, after all six lookups have succeeded; a root that is not a
		// CardView throws ClassCastException.
		return new DialogCardBinding(
			(CardView) rootView,
			ivClose,
			ivPercent,
			topContainer,
			contentText,
			negativeText,
			positiveText
		);
		} while (false);
		// Reached only through a break. For example, if tv_content is absent, the first three
		// lookups succeed, _id equals R.id.tv_content, and the message ends with that resource's
		// full name.
		final String missingId = rootView.getResources().getResourceName(_id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

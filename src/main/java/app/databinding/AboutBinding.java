/*
 * Gives typed access to the views of the about layout. Either inflate overload builds the view
 * tree and passes its root to bind. bind looks up seven child views by id in a fixed order and
 * builds a binding only when all of them are found, so every field of a returned binding is
 * non-null. The first absent view stops the lookups with a NullPointerException that names it.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class AboutBinding implements ViewBinding {
	@NonNull
	public final LinearLayout root;

	@NonNull
	public final TextView aboutEmail;

	@NonNull
	public final ConstraintLayout aboutPrivacy;

	@NonNull
	public final ConstraintLayout aboutUser;

	@NonNull
	public final ImageView ivLogo;

	@NonNull
	public final TextView testVersion;

	@NonNull
	public final WidgetNormalTitleView toolBar;

	@NonNull
	public final TextView version;

	public AboutBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutEmail,
			@NonNull ConstraintLayout aboutPrivacy, @NonNull ConstraintLayout aboutUser,
			@NonNull ImageView ivLogo, @NonNull TextView testVersion,
			@NonNull WidgetNormalTitleView toolBar, @NonNull TextView version) {
		this.root = rootView;
		this.aboutEmail = aboutEmail;
		this.aboutPrivacy = aboutPrivacy;
		this.aboutUser = aboutUser;
		this.ivLogo = ivLogo;
		this.testVersion = testVersion;
		this.toolBar = toolBar;
		this.version = version;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The layout is inflated detached and attached by hand afterwards, so the view handed to
		// bind is always the layout's own root rather than parent. Parent is still passed so the
		// root gets layout params suited to it.
		View root = inflater.inflate(R.layout.about, parent, false);
		// When attachToParent is true, parent must not be null or addView fails.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static AboutBinding bind(@NonNull View rootView) {
		int id;
		// id is set before each lookup, so a break leaves it holding the view that was not found.
		// If aboutPrivacy is absent, the aboutUser and later lookups are skipped and the error
		// names aboutPrivacy.
		missingId: {
			id = R.id.aboutEmail;
			TextView aboutEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (aboutEmail == null) {
				break missingId;
			}

			id = R.id.aboutPrivacy;
			ConstraintLayout aboutPrivacy = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (aboutPrivacy == null) {
				break missingId;
			}

			id = R.id.aboutUser;
			ConstraintLayout aboutUser = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (aboutUser == null) {
				break missingId;
			}

			id = R.id.ivLogo;
			ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (ivLogo == null) {
				break missingId;
			}

			id = R.id.testVersion;
			TextView testVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (testVersion == null) {
				break missingId;
			}

			id = R.id.toolBar;
			WidgetNormalTitleView toolBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
			if (toolBar == null) {
				break missingId;
			}

			id = R.id.version;
			TextView version = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (version == null) {
				break missingId;
			}

			// The cast throws ClassCastException if rootView is not a LinearLayout.
			return new AboutBinding((LinearLayout) rootView, aboutEmail, aboutPrivacy, aboutUser,
					ivLogo, testVersion, toolBar, version);
		}
		// Turns the numeric id back into its resource name for the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

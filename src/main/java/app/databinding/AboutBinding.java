package app.databinding;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import q3.b_2;
import q3.c;

import app.res.AppResources;

/**
 * View binding for the about layout. Every field is a required view, so bind throws instead of
 * returning a binding with a null field.
 */
public final class AboutBinding implements b_2 {
	@N_2
	public final LinearLayout root;

	@N_2
	public final TextView aboutEmail;

	@N_2
	public final ConstraintLayout aboutPrivacy;

	@N_2
	public final ConstraintLayout aboutUser;

	@N_2
	public final ImageView ivLogo;

	@N_2
	public final TextView testVersion;

	@N_2
	public final WidgetNormalTitleView toolBar;

	@N_2
	public final TextView version;

	public AboutBinding(@N_2 LinearLayout rootView, @N_2 TextView aboutEmail,
			@N_2 ConstraintLayout aboutPrivacy, @N_2 ConstraintLayout aboutUser,
			@N_2 ImageView ivLogo, @N_2 TextView testVersion,
			@N_2 WidgetNormalTitleView toolBar, @N_2 TextView version) {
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
	@N_2
	public LinearLayout getRoot() {
		return root;
	}

	@N_2
	public static AboutBinding inflate(@N_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@N_2
	public static AboutBinding inflate(@N_2 LayoutInflater inflater, @P_2 ViewGroup parent,
			boolean attachToParent) {
		// The parent is passed to the inflater only for layout parameters, and attaching is done
		// afterwards. With attachToParent true and a null parent, addView throws.
		View root = inflater.inflate(AppResources.LayoutRes.about, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@N_2
	public static AboutBinding bind(@N_2 View rootView) {
		// id holds the last ID tried. When a lookup returns null, the break leaves id naming the
		// view that was not found.
		int id;
		missingId: {
			id = AppResources.IdRes.aboutEmail;
			TextView aboutEmail = (TextView) c.a(rootView, id);
			if (aboutEmail == null) {
				break missingId;
			}

			id = AppResources.IdRes.aboutPrivacy;
			ConstraintLayout aboutPrivacy = (ConstraintLayout) c.a(rootView, id);
			if (aboutPrivacy == null) {
				break missingId;
			}

			id = AppResources.IdRes.aboutUser;
			ConstraintLayout aboutUser = (ConstraintLayout) c.a(rootView, id);
			if (aboutUser == null) {
				break missingId;
			}

			id = AppResources.IdRes.ivLogo;
			ImageView ivLogo = (ImageView) c.a(rootView, id);
			if (ivLogo == null) {
				break missingId;
			}

			id = AppResources.IdRes.testVersion;
			TextView testVersion = (TextView) c.a(rootView, id);
			if (testVersion == null) {
				break missingId;
			}

			id = AppResources.IdRes.toolBar;
			WidgetNormalTitleView toolBar = (WidgetNormalTitleView) c.a(rootView, id);
			if (toolBar == null) {
				break missingId;
			}

			id = AppResources.IdRes.version;
			TextView version = (TextView) c.a(rootView, id);
			if (version == null) {
				break missingId;
			}

			// Casting the root assumes the layout's top view is a LinearLayout. Any other type
			// throws ClassCastException.
			return new AboutBinding((LinearLayout) rootView, aboutEmail, aboutPrivacy, aboutUser,
					ivLogo, testVersion, toolBar, version);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Binds the webpagealt layout: a ConstraintLayout root with a title bar, a divider view and a web
 * view. inflate builds the tree and passes its root to bind, which looks the three views up in
 * that order. It returns a binding only when all are present; the first one not found is reported
 * by name in a NullPointerException.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.other.widget.MyWebView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class WebPageAltBinding implements ViewBinding {
	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final WidgetNormalTitleView toolBar;

	@NonNull
	public final View viewToolbarDivider;

	@NonNull
	public final MyWebView wv;

	public WebPageAltBinding(@NonNull ConstraintLayout rootView,
			@NonNull WidgetNormalTitleView toolBar, @NonNull View viewToolbarDivider,
			@NonNull MyWebView wv) {
		this.root = rootView;
		this.toolBar = toolBar;
		this.viewToolbarDivider = viewToolbarDivider;
		this.wv = wv;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static WebPageAltBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static WebPageAltBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The layout is inflated detached and attached by hand, so the view given to bind is
		// always this layout's own root. parent supplies layout params and must be non-null when
		// attachToParent is true.
		View root = inflater.inflate(R.layout.webpagealt, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static WebPageAltBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.toolBar;
			WidgetNormalTitleView toolBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
			if (toolBar == null) {
				break missingId;
			}

			id = R.id.viewToolbarDivider;
			// This view is looked up without a cast, so any view type with this id is accepted.
			View viewToolbarDivider = ViewBindings.findChildViewById(rootView, id);
			if (viewToolbarDivider == null) {
				break missingId;
			}

			id = R.id.wv;
			MyWebView wv = (MyWebView) ViewBindings.findChildViewById(rootView, id);
			if (wv == null) {
				break missingId;
			}

			// The cast throws ClassCastException if rootView is not a ConstraintLayout.
			return new WebPageAltBinding((ConstraintLayout) rootView, toolBar, viewToolbarDivider,
					wv);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Binds the webpage layout, whose ConstraintLayout root holds a title bar, a divider and a web
 * view. Both inflate overloads end in bind, which checks the three views in order and builds a
 * binding only once each is found, so no field of a returned binding is null. Otherwise it throws
 * a NullPointerException naming the first id not found.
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

public final class WebPageBinding implements ViewBinding {
	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final WidgetNormalTitleView toolBar;

	@NonNull
	public final View viewToolbarDivider;

	@NonNull
	public final MyWebView wv;

	public WebPageBinding(@NonNull ConstraintLayout rootView,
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
	public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The layout is inflated detached and attached afterwards, so bind always receives the
		// layout's own root. parent gives the root its layout params and must be non-null if
		// attachToParent is true.
		View root = inflater.inflate(R.layout.webpage, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static WebPageBinding bind(@NonNull View rootView) {
		int id;
		// id tracks the lookup in progress. If wv is the view absent, the break leaves id equal to
		// R.id.wv and the message names it.
		missingId: {
			id = R.id.toolBar;
			WidgetNormalTitleView toolBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
			if (toolBar == null) {
				break missingId;
			}

			id = R.id.viewToolbarDivider;
			View viewToolbarDivider = ViewBindings.findChildViewById(rootView, id);
			if (viewToolbarDivider == null) {
				break missingId;
			}

			id = R.id.wv;
			MyWebView wv = (MyWebView) ViewBindings.findChildViewById(rootView, id);
			if (wv == null) {
				break missingId;
			}

			return new WebPageBinding((ConstraintLayout) rootView, toolBar, viewToolbarDivider, wv);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

package app.databinding;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.other.widget.MyWebView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import q3.b_2;
import q3.c;

import app.res.AppResources;

/**
 * This binding requires three child views. Lookups run in the order toolBar, divider, wv, and the
 * first one absent is the one reported.
 */
public final class WebPageBinding implements b_2 {
	@N_2
	public final ConstraintLayout root;

	@N_2
	public final WidgetNormalTitleView toolBar;

	@N_2
	public final View viewToolbarDivider;

	@N_2
	public final MyWebView wv;

	public WebPageBinding(@N_2 ConstraintLayout rootView,
			@N_2 WidgetNormalTitleView toolBar, @N_2 View viewToolbarDivider,
			@N_2 MyWebView wv) {
		this.root = rootView;
		this.toolBar = toolBar;
		this.viewToolbarDivider = viewToolbarDivider;
		this.wv = wv;
	}

	@Override
	@N_2
	public ConstraintLayout getRoot() {
		return root;
	}

	@N_2
	public static WebPageBinding inflate(@N_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@N_2
	public static WebPageBinding inflate(@N_2 LayoutInflater inflater,
			@P_2 ViewGroup parent, boolean attachToParent) {
		// Inflated without attaching. A true attachToParent with a null parent fails at addView.
		View root = inflater.inflate(AppResources.LayoutRes.webPage, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@N_2
	public static WebPageBinding bind(@N_2 View rootView) {
		int id;
		missingId: {
			id = AppResources.IdRes.toolBar;
			WidgetNormalTitleView toolBar = (WidgetNormalTitleView) c.a(rootView, id);
			if (toolBar == null) {
				break missingId;
			}

			id = AppResources.IdRes.viewToolbarDivider;
			// There is no cast, so any View type satisfies this field.
			View viewToolbarDivider = c.a(rootView, id);
			if (viewToolbarDivider == null) {
				break missingId;
			}

			id = AppResources.IdRes.wv;
			MyWebView wv = (MyWebView) c.a(rootView, id);
			if (wv == null) {
				break missingId;
			}

			return new WebPageBinding((ConstraintLayout) rootView, toolBar, viewToolbarDivider, wv);
		}
		// Reached only through a break, and id then names the view that was not found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

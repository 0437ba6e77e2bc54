package app.databinding;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.other.widget.MyWebView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import q3.b_2;
import q3.c;

import app.res.AppResources;

/**
 * Binds six required children of a ConstraintLayout root: the error panel, its two texts, the
 * toolbar, the divider and the web view. Every variant of the layout must contain them all, since
 * any missing one throws.
 */
public final class NetworkErrorBinding implements b_2 {
	@N_2
	public final ConstraintLayout root;

	@N_2
	public final LinearLayout layoutError;

	@N_2
	public final WidgetNormalTitleView toolBar;

	@N_2
	public final TextView tvNetworkError;

	@N_2
	public final TextView tvRefresh;

	@N_2
	public final View viewToolbarDivider;

	@N_2
	public final MyWebView wv;

	public NetworkErrorBinding(@N_2 ConstraintLayout rootView,
			@N_2 LinearLayout layoutError, @N_2 WidgetNormalTitleView toolBar,
			@N_2 TextView tvNetworkError, @N_2 TextView tvRefresh,
			@N_2 View viewToolbarDivider, @N_2 MyWebView wv) {
		this.root = rootView;
		this.layoutError = layoutError;
		this.toolBar = toolBar;
		this.tvNetworkError = tvNetworkError;
		this.tvRefresh = tvRefresh;
		this.viewToolbarDivider = viewToolbarDivider;
		this.wv = wv;
	}

	@Override
	@N_2
	public ConstraintLayout getRoot() {
		return root;
	}

	@N_2
	public static NetworkErrorBinding inflate(@N_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@N_2
	public static NetworkErrorBinding inflate(@N_2 LayoutInflater inflater,
			@P_2 ViewGroup parent, boolean attachToParent) {
		// Attaching is left to addView so that bind always receives the inflated root itself, not
		// the parent.
		View root = inflater.inflate(AppResources.LayoutRes.networkError, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@N_2
	public static NetworkErrorBinding bind(@N_2 View rootView) {
		int id;
		// Lookups stop at the first null. Earlier hits are discarded and id names the absent view.
		missingId: {
			id = AppResources.IdRes.layoutError;
			LinearLayout layoutError = (LinearLayout) c.a(rootView, id);
			if (layoutError == null) {
				break missingId;
			}

			id = AppResources.IdRes.toolBar;
			WidgetNormalTitleView toolBar = (WidgetNormalTitleView) c.a(rootView, id);
			if (toolBar == null) {
				break missingId;
			}

			id = AppResources.IdRes.tvNetworkError;
			TextView tvNetworkError = (TextView) c.a(rootView, id);
			if (tvNetworkError == null) {
				break missingId;
			}

			id = AppResources.IdRes.tvRefresh;
			TextView tvRefresh = (TextView) c.a(rootView, id);
			if (tvRefresh == null) {
				break missingId;
			}

			id = AppResources.IdRes.viewToolbarDivider;
			View viewToolbarDivider = c.a(rootView, id);
			if (viewToolbarDivider == null) {
				break missingId;
			}

			id = AppResources.IdRes.wv;
			MyWebView wv = (MyWebView) c.a(rootView, id);
			if (wv == null) {
				break missingId;
			}

			// The argument order must match the constructor: layoutError, toolBar, tvNetworkError,
			// tvRefresh, divider, wv.
			return new NetworkErrorBinding((ConstraintLayout) rootView, layoutError, toolBar,
					tvNetworkError, tvRefresh, viewToolbarDivider, wv);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

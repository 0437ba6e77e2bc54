package app.databinding;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.other.widget.MyWebView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import q3.b_2;
import q3.c;

import app.res.AppResources;

/**
 * Binding for a layout whose only required child is wv, under a LinearLayout root.
 */
public final class WebOnlyBinding implements b_2 {
	@N_2
	public final LinearLayout root;

	@N_2
	public final MyWebView wv;

	public WebOnlyBinding(@N_2 LinearLayout rootView, @N_2 MyWebView wv) {
		this.root = rootView;
		this.wv = wv;
	}

	@Override
	@N_2
	public LinearLayout getRoot() {
		return root;
	}

	@N_2
	public static WebOnlyBinding inflate(@N_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@N_2
	public static WebOnlyBinding inflate(@N_2 LayoutInflater inflater,
			@P_2 ViewGroup parent, boolean attachToParent) {
		// The parent is given for layout parameters only. Attaching happens below and needs a
		// non-null parent.
		View root = inflater.inflate(AppResources.LayoutRes.webOnly, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@N_2
	public static WebOnlyBinding bind(@N_2 View rootView) {
		int id;
		missingId: {
			id = AppResources.IdRes.wv;
			MyWebView wv = (MyWebView) c.a(rootView, id);
			if (wv == null) {
				break missingId;
			}

			// Throws ClassCastException if the root is not a LinearLayout.
			return new WebOnlyBinding((LinearLayout) rootView, wv);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Binds the webonly layout, a LinearLayout root with one required web view. inflate builds the
 * tree, and bind fails with a NullPointerException naming wv if that view is not found under the
 * root.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.other.widget.MyWebView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class WebOnlyBinding implements ViewBinding {
	@NonNull
	public final LinearLayout root;

	@NonNull
	public final MyWebView wv;

	public WebOnlyBinding(@NonNull LinearLayout rootView, @NonNull MyWebView wv) {
		this.root = rootView;
		this.wv = wv;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static WebOnlyBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static WebOnlyBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The layout is inflated detached and attached afterwards, so bind always gets the
		// layout's own root. Attaching requires a non-null parent, which also supplies the root's
		// layout params.
		View root = inflater.inflate(R.layout.webonly, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static WebOnlyBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.wv;
			MyWebView wv = (MyWebView) ViewBindings.findChildViewById(rootView, id);
			if (wv == null) {
				break missingId;
			}

			// Throws ClassCastException if rootView is not a LinearLayout, so bind only suits a
			// view tree rooted in one.
			return new WebOnlyBinding((LinearLayout) rootView, wv);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

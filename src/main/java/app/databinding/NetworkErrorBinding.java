/*
 * Gives typed access to the networkerror layout: a ConstraintLayout root with a title bar, a
 * divider, a web view, a LinearLayout and two text views. Either inflate overload builds the tree
 * and passes its root to bind. bind finds six required views by id in order and returns a binding
 * only when all exist; otherwise it throws a NullPointerException naming the first id not found.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.other.widget.MyWebView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class NetworkErrorBinding implements ViewBinding {
	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final LinearLayout layoutError;

	@NonNull
	public final WidgetNormalTitleView toolBar;

	@NonNull
	public final TextView tvNetworkError;

	@NonNull
	public final TextView tvRefresh;

	@NonNull
	public final View viewToolbarDivider;

	@NonNull
	public final MyWebView wv;

	public NetworkErrorBinding(@NonNull ConstraintLayout rootView,
			@NonNull LinearLayout layoutError, @NonNull WidgetNormalTitleView toolBar,
			@NonNull TextView tvNetworkError, @NonNull TextView tvRefresh,
			@NonNull View viewToolbarDivider, @NonNull MyWebView wv) {
		this.root = rootView;
		this.layoutError = layoutError;
		this.toolBar = toolBar;
		this.tvNetworkError = tvNetworkError;
		this.tvRefresh = tvRefresh;
		this.viewToolbarDivider = viewToolbarDivider;
		this.wv = wv;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static NetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static NetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The layout is inflated detached and attached by hand, so bind always receives the
		// layout's own root. parent supplies the root's layout params and must be non-null when
		// attachToParent is true.
		View root = inflater.inflate(R.layout.networkerror, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static NetworkErrorBinding bind(@NonNull View rootView) {
		int id;
		// id is updated before each lookup, so on a break it holds the id of the view not found.
		// For example, if tvRefresh is absent, the divider and web view are never looked up and
		// the message names tvRefresh.
		missingId: {
			id = R.id.layoutError;
			LinearLayout layoutError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (layoutError == null) {
				break missingId;
			}

			id = R.id.toolBar;
			WidgetNormalTitleView toolBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
			if (toolBar == null) {
				break missingId;
			}

			id = R.id.tvNetworkError;
			TextView tvNetworkError = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvNetworkError == null) {
				break missingId;
			}

			id = R.id.tvRefresh;
			TextView tvRefresh = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvRefresh == null) {
				break missingId;
			}

			id = R.id.viewToolbarDivider;
			// There is no cast here, so any view type carrying this id is accepted.
			View viewToolbarDivider = ViewBindings.findChildViewById(rootView, id);
			if (viewToolbarDivider == null) {
				break missingId;
			}

			id = R.id.wv;
			MyWebView wv = (MyWebView) ViewBindings.findChildViewById(rootView, id);
			if (wv == null) {
				break missingId;
			}

			// Throws ClassCastException if rootView is not a ConstraintLayout.
			return new NetworkErrorBinding((ConstraintLayout) rootView, layoutError, toolBar,
					tvNetworkError, tvRefresh, viewToolbarDivider, wv);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

package app.databinding;

import L0.N_2;
import L0.P_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import q3.b_2;
import q3.c;

import app.res.AppResources;

/**
 * Binding with two required TextViews, cancel and save, under a LinearLayout root.
 */
public final class CancelSaveBinding implements b_2 {
	@N_2
	public final LinearLayout root;

	@N_2
	public final TextView cancel;

	@N_2
	public final TextView save;

	public CancelSaveBinding(@N_2 LinearLayout rootView, @N_2 TextView cancel,
			@N_2 TextView save) {
		this.root = rootView;
		this.cancel = cancel;
		this.save = save;
	}

	@Override
	@N_2
	public LinearLayout getRoot() {
		return root;
	}

	@N_2
	public static CancelSaveBinding inflate(@N_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@N_2
	public static CancelSaveBinding inflate(@N_2 LayoutInflater inflater,
			@P_2 ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false so the returned view is the layout root, which bind casts. With
		// true, the inflater would return the parent instead.
		View root = inflater.inflate(AppResources.LayoutRes.cancelSave, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@N_2
	public static CancelSaveBinding bind(@N_2 View rootView) {
		int id;
		missingId: {
			id = AppResources.IdRes.cancel;
			TextView cancel = (TextView) c.a(rootView, id);
			if (cancel == null) {
				break missingId;
			}

			id = AppResources.IdRes.save;
			TextView save = (TextView) c.a(rootView, id);
			if (save == null) {
				break missingId;
			}

			return new CancelSaveBinding((LinearLayout) rootView, cancel, save);
		}
		// If cancel is absent, save is never looked up and the message names cancel.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

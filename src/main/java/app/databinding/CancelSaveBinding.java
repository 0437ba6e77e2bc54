/*
 * Gives typed access to the cancel and save text views of the cancelsave layout, whose root is a
 * LinearLayout. inflate builds the tree and hands its root to bind, which returns a binding only
 * if both views are found.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class CancelSaveBinding implements ViewBinding {
	@NonNull
	public final LinearLayout root;

	@NonNull
	public final TextView cancel;

	@NonNull
	public final TextView save;

	public CancelSaveBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
			@NonNull TextView save) {
		this.root = rootView;
		this.cancel = cancel;
		this.save = save;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static CancelSaveBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CancelSaveBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The layout is inflated detached and attached afterwards, so bind always gets the
		// layout's own root. Calling with attachToParent true and a null parent fails in addView.
		View root = inflater.inflate(R.layout.cancelsave, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CancelSaveBinding bind(@NonNull View rootView) {
		int id;
		// Lookups run cancel, then save, and id holds the last id tried. If save is absent, the
		// exception names save, and if cancel is absent, save is never looked up.
		missingId: {
			id = R.id.cancel;
			TextView cancel = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (cancel == null) {
				break missingId;
			}

			id = R.id.save;
			TextView save = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (save == null) {
				break missingId;
			}

			return new CancelSaveBinding((LinearLayout) rootView, cancel, save);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Inflates the auto_caption layout and holds typed references to its LinearLayout root and its one
 * required FrameLayout child. Both inflate overloads end in bind, which looks the child up by ID.
 * If the child is absent, bind throws a NullPointerException naming the resource, so a returned
 * binding never holds a null view.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvofen.caption.R;

/**
 * A view binding for {@link LinearLayout} than store all views by IDs.
 *
 */
public final class AutoCaptionBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootLayout;

	@NonNull
	public final FrameLayout autoCaptionLayout;

	public AutoCaptionBinding(
		@NonNull LinearLayout rootView,
		@NonNull FrameLayout flAutoCaption
	) {
		this.rootLayout = rootView;
		this.autoCaptionLayout = flAutoCaption;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static AutoCaptionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static AutoCaptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent lets the root get layout params from it, while the inflater never
		// attaches it. Attaching is done by addView below, so a true attachToParent requires a
		// non-null parent.
		final View root = inflater.inflate(R.layout.auto_caption, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static AutoCaptionBinding bind(@NonNull View rootView) {
		final FrameLayout autoCaptionLayout;
		{
			final int _id = R.id.fl_auto_caption;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				autoCaptionLayout = (FrameLayout) view;
			} else {
				autoCaptionLayout = null;
			}
			if (autoCaptionLayout == null) {
				final String missingId = rootView.getResources().getResourceName(_id);
				throw new NullPointerException("Missing required view with ID: ".concat(missingId));
			}
		}

		// The cast throws ClassCastException if the layout root is not a LinearLayout; it runs
		// only after the child was found.
		return new AutoCaptionBinding(
			(LinearLayout) rootView,
			autoCaptionLayout
		);
	}
}

package app.ui.binding;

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
public final class AutoCaptionBinding implements q3.b_2 {

	@L0.N_2
	public final LinearLayout rootLayout;

	@L0.N_2
	public final FrameLayout autoCaptionLayout;

	public AutoCaptionBinding(
		@L0.N_2 LinearLayout rootView,
		@L0.N_2 FrameLayout flAutoCaption
	) {
		this.rootLayout = rootView;
		this.autoCaptionLayout = flAutoCaption;
	}

	@Override
	@L0.N_2
	public LinearLayout getRoot() {
		return rootLayout;
	}

	@L0.N_2
	public static AutoCaptionBinding inflate(@L0.N_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@L0.N_2
	public static AutoCaptionBinding inflate(@L0.N_2 LayoutInflater inflater, @L0.P_2 ViewGroup parent, boolean attachToParent) {
		// Attach is false so this returns the LinearLayout itself. A true attachToParent needs a
		// non-null parent.
		final View root = inflater.inflate(R.layout.auto_caption, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@L0.N_2
	public static AutoCaptionBinding bind(@L0.N_2 View rootView) {
		// With a single required view, the missing-view error is thrown directly, and no do-while
		// break is needed.
		final FrameLayout autoCaptionLayout;
		{
			final int _id = R.id.fl_auto_caption;
			final View view = q3.c.a(rootView, _id);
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

		// The root is cast only after the lookup succeeds; a root that is not a LinearLayout
		// throws ClassCastException here.
		return new AutoCaptionBinding(
			(LinearLayout) rootView,
			autoCaptionLayout
		);
	}
}

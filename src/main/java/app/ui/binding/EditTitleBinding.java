package app.ui.binding;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

/**
 * A view binding for {@link LinearLayout} than store all views by IDs.
 *
 */
public final class EditTitleBinding implements q3.b_2 {

	@L0.N_2
	public final LinearLayout rootLayout;

	@L0.N_2
	public final EditText contentEdit;

	@L0.N_2
	public final TextView nextText;

	@L0.N_2
	public final WidgetNormalTitleView titleView;

	/**
	 * Takes views that bind has already found; it does no null checks of its own.
	 */
	public EditTitleBinding(
		@L0.N_2 LinearLayout rootView,
		@L0.N_2 EditText etContent,
		@L0.N_2 TextView tvNext,
		@L0.N_2 WidgetNormalTitleView tvTitle
	) {
		this.rootLayout = rootView;
		this.contentEdit = etContent;
		this.nextText = tvNext;
		this.titleView = tvTitle;
	}

	@Override
	@L0.N_2
	public LinearLayout getRoot() {
		return rootLayout;
	}

	@L0.N_2
	public static EditTitleBinding inflate(@L0.N_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@L0.N_2
	public static EditTitleBinding inflate(@L0.N_2 LayoutInflater inflater, @L0.P_2 ViewGroup parent, boolean attachToParent) {
		// Attach is false so this returns the layout's root, not the parent. A true attachToParent
		// needs a non-null parent.
		final View root = inflater.inflate(R.layout.edit_title, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@L0.N_2
	public static EditTitleBinding bind(@L0.N_2 View rootView) {
		// After a break, _id holds the id of the first view that was missing, and that id is used
		// in the exception message.
		int _id = 0;
		do {

		final EditText contentEdit;
		{
			_id = R.id.et_content;
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				contentEdit = (EditText) view;
			} else {
				contentEdit = null;
			}
			if (contentEdit == null) break;
		}

		final TextView nextText;
		{
			_id = R.id.tv_next;
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				nextText = (TextView) view;
			} else {
				nextText = null;
			}
			if (nextText == null) break;
		}

		final WidgetNormalTitleView titleView;
		{
			_id = R.id.tv_title;
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				titleView = (WidgetNormalTitleView) view;
			} else {
				titleView = null;
			}
			if (titleView == null) break;
		}

		// The root is cast only after all three lookups succeed; a root that is not a LinearLayout
		// throws ClassCastException here.
		return new EditTitleBinding(
			(LinearLayout) rootView,
			contentEdit,
			nextText,
			titleView
		);
		} while (false);
		final String missingId = rootView.getResources().getResourceName(_id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

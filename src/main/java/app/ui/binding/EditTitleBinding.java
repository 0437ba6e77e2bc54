/*
 * Inflates the edit_title layout and holds its LinearLayout root plus three required children: an
 * EditText, a TextView and a WidgetNormalTitleView. Both inflate overloads funnel into bind, which
 * checks the children in order and throws a NullPointerException naming the first absent ID. A
 * binding is therefore only returned when all three children are present.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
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
public final class EditTitleBinding implements ViewBinding {

	@NonNull
	public final LinearLayout rootLayout;

	@NonNull
	public final EditText contentEdit;

	@NonNull
	public final TextView nextText;

	@NonNull
	public final WidgetNormalTitleView titleView;

	public EditTitleBinding(
		@NonNull LinearLayout rootView,
		@NonNull EditText etContent,
		@NonNull TextView tvNext,
		@NonNull WidgetNormalTitleView tvTitle
	) {
		this.rootLayout = rootView;
		this.contentEdit = etContent;
		this.nextText = tvNext;
		this.titleView = tvTitle;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static EditTitleBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static EditTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent supplies layout params only; attaching happens through addView, so parent
		// must be non-null when attachToParent is true.
		final View root = inflater.inflate(R.layout.edit_title, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static EditTitleBinding bind(@NonNull View rootView) {
		// _id is reassigned before every lookup, so the error path always names the child that
		// failed, never this zero.
		int _id = 0;
		do {

		final EditText contentEdit;
		{
			_id = R.id.et_content;
			final View view = ViewBindings.findChildViewById(rootView, _id);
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
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				nextText = (TextView) view;
			} else {
				nextText = null;
			}
			if (nextText == null) break;
		}

		final WidgetNormalTitleView titleView;
		{
			// The view under tv_title is cast to WidgetNormalTitleView, not TextView; a view of
			// any other class here throws ClassCastException.
			_id = R.id.tv_title;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				titleView = (WidgetNormalTitleView) view;
			} else {
				titleView = null;
			}
			if (titleView == null) break;
		}

		// The root cast runs last, after every child was found, so a missing child is reported
		// before a wrong root type.
		return new EditTitleBinding(
			(LinearLayout) rootView,
			contentEdit,
			nextText,
			titleView
		);
		} while (false);
		// Example: a layout lacking tv_next passes the et_content lookup, breaks with _id set to
		// R.id.tv_next, and throws with that resource name in the message.
		final String missingId = rootView.getResources().getResourceName(_id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Inflates the download_status layout and gives typed access to its RelativeLayout root and
 * twenty-one child views found by ID, ranging from cards and images to progress bars and text
 * views. inflate hands the fresh view to bind, which resolves each child in declaration order and
 * returns only when every one is present. A missing child breaks out of the do-while(false) block
 * with _id set to that child's ID, and the trailing code throws a NullPointerException carrying
 * its resource name. rootContainer is not looked up at all: it is the root view itself, so
 * rootLayout and rootContainer refer to one object.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.norvofen.caption.R;

/**
 * A view binding for {@link RelativeLayout} than store all views by IDs.
 *
 */
public final class DownloadStatusBinding implements ViewBinding {

	@NonNull
	public final RelativeLayout rootLayout;

	@NonNull
	public final CardView downloadCard;

	@NonNull
	public final CardView resourceCard;

	/**
	 * Typed as plain View, so bind stores the lookup result without a cast.
	 */
	@NonNull
	public final View divider;

	@NonNull
	public final EditText contentEdit;

	@NonNull
	public final ImageView checkIcon;

	@NonNull
	public final ImageView clearIcon;

	@NonNull
	public final ImageView closeIcon;

	@NonNull
	public final ImageView maskIcon;

	@NonNull
	public final ImageView thumbnailIcon;

	@NonNull
	public final ImageView vagueIcon;

	@NonNull
	public final ProgressBar loadingBar;

	@NonNull
	public final ProgressBar progressBar;

	@NonNull
	public final RelativeLayout contentLayout;

	/**
	 * This is the same object as rootLayout; bind assigns the root here instead of searching for
	 * it.
	 */
	@NonNull
	public final RelativeLayout rootContainer;

	@NonNull
	public final TextView describeText;

	@NonNull
	public final TextView downloadText;

	@NonNull
	public final TextView errorText;

	@NonNull
	public final TextView goBackstageText;

	@NonNull
	public final TextView timeOutText;

	@NonNull
	public final TextView uploadText;

	@NonNull
	public final TextView videoLengthText;

	@NonNull
	public final TextView videoTitleText;

	/**
	 * The constructor performs no checks; only bind verifies that each view was found before
	 * calling it.
	 */
	public DownloadStatusBinding(
		@NonNull RelativeLayout rootView,
		@NonNull CardView cvDownload,
		@NonNull CardView cvResource,
		@NonNull View divideLine,
		@NonNull EditText etContent,
		@NonNull ImageView ivCheck,
		@NonNull ImageView ivClear,
		@NonNull ImageView ivClose,
		@NonNull ImageView ivMask,
		@NonNull ImageView ivThumbnail,
		@NonNull ImageView ivVague,
		@NonNull ProgressBar loading,
		@NonNull ProgressBar pbLoading,
		@NonNull RelativeLayout rlContent,
		@NonNull RelativeLayout root,
		@NonNull TextView tvDescribe,
		@NonNull TextView tvDownload,
		@NonNull TextView tvError,
		@NonNull TextView tvGoBackstage,
		@NonNull TextView tvTimeOut,
		@NonNull TextView tvUpload,
		@NonNull TextView tvVideoLength,
		@NonNull TextView tvVideoTitle
	) {
		this.rootLayout = rootView;
		this.downloadCard = cvDownload;
		this.resourceCard = cvResource;
		this.divider = divideLine;
		this.contentEdit = etContent;
		this.checkIcon = ivCheck;
		this.clearIcon = ivClear;
		this.closeIcon = ivClose;
		this.maskIcon = ivMask;
		this.thumbnailIcon = ivThumbnail;
		this.vagueIcon = ivVague;
		this.loadingBar = loading;
		this.progressBar = pbLoading;
		this.contentLayout = rlContent;
		this.rootContainer = root;
		this.describeText = tvDescribe;
		this.downloadText = tvDownload;
		this.errorText = tvError;
		this.goBackstageText = tvGoBackstage;
		this.timeOutText = tvTimeOut;
		this.uploadText = tvUpload;
		this.videoLengthText = tvVideoLength;
		this.videoTitleText = tvVideoTitle;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static DownloadStatusBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DownloadStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent lets the inflater build the root's layout params, and leaving attachment
		// to addView means bind always receives the layout root itself. With attachToParent true,
		// parent must not be null.
		final View root = inflater.inflate(R.layout.download_status, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DownloadStatusBinding bind(@NonNull View rootView) {
		// Every break below comes right after _id is set to the ID that failed, so the zero never
		// reaches the error path.
		int _id = 0;
		do {

		final CardView downloadCard;
		{
			_id = R.id.cv_download;
			// findChildViewById looks among the children of rootView. If it finds a view of the
			// wrong class, the cast below throws ClassCastException instead of the missing-ID
			// error.
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				downloadCard = (CardView) view;
			} else {
				downloadCard = null;
			}
			if (downloadCard == null) break;
		}

		final CardView resourceCard;
		{
			_id = R.id.cv_resource;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				resourceCard = (CardView) view;
			} else {
				resourceCard = null;
			}
			if (resourceCard == null) break;
		}

		final View divider;
		{
			_id = R.id.divide_line;
			// No cast is needed because the field type is View, so a view of any class with this
			// ID is accepted.
			divider = ViewBindings.findChildViewById(rootView, _id);
			if (divider == null) break;
		}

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

		final ImageView checkIcon;
		{
			_id = R.id.iv_check;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				checkIcon = (ImageView) view;
			} else {
				checkIcon = null;
			}
			if (checkIcon == null) break;
		}

		final ImageView clearIcon;
		{
			_id = R.id.iv_clear;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				clearIcon = (ImageView) view;
			} else {
				clearIcon = null;
			}
			if (clearIcon == null) break;
		}

		final ImageView closeIcon;
		{
			_id = R.id.iv_close;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				closeIcon = (ImageView) view;
			} else {
				closeIcon = null;
			}
			if (closeIcon == null) break;
		}

		final ImageView maskIcon;
		{
			_id = R.id.iv_mask;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				maskIcon = (ImageView) view;
			} else {
				maskIcon = null;
			}
			if (maskIcon == null) break;
		}

		final ImageView thumbnailIcon;
		{
			_id = R.id.iv_thumbnail;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				thumbnailIcon = (ImageView) view;
			} else {
				thumbnailIcon = null;
			}
			if (thumbnailIcon == null) break;
		}

		final ImageView vagueIcon;
		{
			_id = R.id.iv_vague;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				vagueIcon = (ImageView) view;
			} else {
				vagueIcon = null;
			}
			if (vagueIcon == null) break;
		}

		final ProgressBar loadingBar;
		{
			// This is the ID loading, while progressBar below comes from pb_loading; the two IDs
			// give two distinct ProgressBar fields.
			_id = R.id.loading;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				loadingBar = (ProgressBar) view;
			} else {
				loadingBar = null;
			}
			if (loadingBar == null) break;
		}

		final ProgressBar progressBar;
		{
			_id = R.id.pb_loading;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				progressBar = (ProgressBar) view;
			} else {
				progressBar = null;
			}
			if (progressBar == null) break;
		}

		final RelativeLayout contentLayout;
		{
			_id = R.id.rl_content;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				contentLayout = (RelativeLayout) view;
			} else {
				contentLayout = null;
			}
			if (contentLayout == null) break;
		}

		// The root is cast partway through the lookups. A missing earlier child is reported before
		// this cast is reached, and a root that is not a RelativeLayout fails with
		// ClassCastException only after those children were found.
		final RelativeLayout rootLayout = (RelativeLayout) rootView;
		final RelativeLayout rootContainer;
		// The root is taken directly instead of being searched for, so this entry can never
		// trigger the missing-ID error.
		rootContainer = rootLayout;

		final TextView describeText;
		{
			_id = R.id.tv_describe;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				describeText = (TextView) view;
			} else {
				describeText = null;
			}
			if (describeText == null) break;
		}

		final TextView downloadText;
		{
			_id = R.id.tv_download;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				downloadText = (TextView) view;
			} else {
				downloadText = null;
			}
			if (downloadText == null) break;
		}

		final TextView errorText;
		{
			_id = R.id.tv_error;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				errorText = (TextView) view;
			} else {
				errorText = null;
			}
			if (errorText == null) break;
		}

		final TextView goBackstageText;
		{
			_id = R.id.tv_go_backstage;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				goBackstageText = (TextView) view;
			} else {
				goBackstageText = null;
			}
			if (goBackstageText == null) break;
		}

		final TextView timeOutText;
		{
			_id = R.id.tv_time_out;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				timeOutText = (TextView) view;
			} else {
				timeOutText = null;
			}
			if (timeOutText == null) break;
		}

		final TextView uploadText;
		{
			_id = R.id.tv_upload;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				uploadText = (TextView) view;
			} else {
				uploadText = null;
			}
			if (uploadText == null) break;
		}

		final TextView videoLengthText;
		{
			_id = R.id.tv_video_length;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				videoLengthText = (TextView) view;
			} else {
				videoLengthText = null;
			}
			if (videoLengthText == null) break;
		}

		final TextView videoTitleText;
		{
			_id = R.id.tv_video_title;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				videoTitleText = (TextView) view;
			} else {
				videoTitleText = null;
			}
			if (videoTitleText == null) break;
		}

		// The argument order must match the constructor's parameter order. Many neighbouring
		// parameters share a type, so a swap would still compile but wire the wrong view into a
		// field.
		return new DownloadStatusBinding(
			rootLayout,
			downloadCard,
			resourceCard,
			divider,
			contentEdit,
			checkIcon,
			clearIcon,
			closeIcon,
			maskIcon,
			thumbnailIcon,
			vagueIcon,
			loadingBar,
			progressBar,
			contentLayout,
			rootContainer,
			describeText,
			downloadText,
			errorText,
			goBackstageText,
			timeOutText,
			uploadText,
			videoLengthText,
			videoTitleText
		);
		} while (false);
		// Example: if tv_error is missing, the fifteen lookups before it succeed, _id holds
		// R.id.tv_error, and the message is the fixed prefix followed by that ID's full resource
		// name. When several children are missing, only the first in lookup order is reported.
		final String missingId = rootView.getResources().getResourceName(_id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

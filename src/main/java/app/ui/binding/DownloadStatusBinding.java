package app.ui.binding;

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
public final class DownloadStatusBinding implements q3.b_2 {

	@L0.N_2
	public final RelativeLayout rootLayout;

	@L0.N_2
	public final CardView downloadCard;

	@L0.N_2
	public final CardView resourceCard;

	@L0.N_2
	public final View divider;

	@L0.N_2
	public final EditText contentEdit;

	@L0.N_2
	public final ImageView checkIcon;

	@L0.N_2
	public final ImageView clearIcon;

	@L0.N_2
	public final ImageView closeIcon;

	@L0.N_2
	public final ImageView maskIcon;

	@L0.N_2
	public final ImageView thumbnailIcon;

	@L0.N_2
	public final ImageView vagueIcon;

	@L0.N_2
	public final ProgressBar loadingBar;

	@L0.N_2
	public final ProgressBar progressBar;

	@L0.N_2
	public final RelativeLayout contentLayout;

	@L0.N_2
	public final RelativeLayout rootContainer;

	@L0.N_2
	public final TextView describeText;

	@L0.N_2
	public final TextView downloadText;

	@L0.N_2
	public final TextView errorText;

	@L0.N_2
	public final TextView goBackstageText;

	@L0.N_2
	public final TextView timeOutText;

	@L0.N_2
	public final TextView uploadText;

	@L0.N_2
	public final TextView videoLengthText;

	@L0.N_2
	public final TextView videoTitleText;

	/**
	 * There are 22 positional parameters with many repeated types: six ImageViews, two
	 * ProgressBars and seven TextViews. A swap compiles silently, so this order and the call in
	 * bind must change together.
	 */
	public DownloadStatusBinding(
		@L0.N_2 RelativeLayout rootView,
		@L0.N_2 CardView cvDownload,
		@L0.N_2 CardView cvResource,
		@L0.N_2 View divideLine,
		@L0.N_2 EditText etContent,
		@L0.N_2 ImageView ivCheck,
		@L0.N_2 ImageView ivClear,
		@L0.N_2 ImageView ivClose,
		@L0.N_2 ImageView ivMask,
		@L0.N_2 ImageView ivThumbnail,
		@L0.N_2 ImageView ivVague,
		@L0.N_2 ProgressBar loading,
		@L0.N_2 ProgressBar pbLoading,
		@L0.N_2 RelativeLayout rlContent,
		@L0.N_2 RelativeLayout root,
		@L0.N_2 TextView tvDescribe,
		@L0.N_2 TextView tvDownload,
		@L0.N_2 TextView tvError,
		@L0.N_2 TextView tvGoBackstage,
		@L0.N_2 TextView tvTimeOut,
		@L0.N_2 TextView tvUpload,
		@L0.N_2 TextView tvVideoLength,
		@L0.N_2 TextView tvVideoTitle
	) {
		// rootLayout and rootContainer always receive the same object from bind.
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
	@L0.N_2
	public RelativeLayout getRoot() {
		return rootLayout;
	}

	@L0.N_2
	public static DownloadStatusBinding inflate(@L0.N_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@L0.N_2
	public static DownloadStatusBinding inflate(@L0.N_2 LayoutInflater inflater, @L0.P_2 ViewGroup parent, boolean attachToParent) {
		// Attach is false so the returned view is this layout's root, not the parent. A true
		// attachToParent requires a non-null parent.
		final View root = inflater.inflate(R.layout.download_status, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@L0.N_2
	public static DownloadStatusBinding bind(@L0.N_2 View rootView) {
		// _id starts at 0 but is only read after a break, and every break follows an assignment.
		// The message therefore names the first missing id.
		int _id = 0;
		// The do-while(false) runs once. The first missing view breaks out, and later views are
		// not looked up.
		do {

		final CardView downloadCard;
		{
			_id = R.id.cv_download;
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			// The divider is kept as a plain View with no cast, so the layout may use any view
			// type for it.
			divider = q3.c.a(rootView, _id);
			if (divider == null) break;
		}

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

		final ImageView checkIcon;
		{
			_id = R.id.iv_check;
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				vagueIcon = (ImageView) view;
			} else {
				vagueIcon = null;
			}
			if (vagueIcon == null) break;
		}

		final ProgressBar loadingBar;
		{
			// There are two ProgressBars with separate ids: loading goes to loadingBar and
			// pb_loading goes to progressBar. Mixing up the ids swaps which bar each field
			// controls.
			_id = R.id.loading;
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				contentLayout = (RelativeLayout) view;
			} else {
				contentLayout = null;
			}
			if (contentLayout == null) break;
		}

		// The root is cast partway through the lookups. A root that is not a RelativeLayout throws
		// ClassCastException only after the first eleven lookups succeed, and a missing earlier
		// view is reported first.
		final RelativeLayout rootLayout = (RelativeLayout) rootView;
		final RelativeLayout rootContainer;
		// This is the root itself rather than a child, so it needs no lookup and cannot break the
		// loop.
		rootContainer = rootLayout;

		final TextView describeText;
		{
			_id = R.id.tv_describe;
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				videoTitleText = (TextView) view;
			} else {
				videoTitleText = null;
			}
			if (videoTitleText == null) break;
		}

		// rootLayout and rootContainer are the same object here. The argument order must match the
		// constructor.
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
		final String missingId = rootView.getResources().getResourceName(_id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

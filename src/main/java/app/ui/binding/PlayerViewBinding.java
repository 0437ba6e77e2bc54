/*
 * Inflates the player_view layout and binds its RelativeLayout root, two ImageViews and an
 * ExoPlayer PlayerView. bind looks the children up by ID in field order and throws a
 * NullPointerException naming the first ID that is not found. mainLayout is simply the root, so
 * root and mainLayout are one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import cn.norvofen.caption.R;

/**
 * A view binding for {@link RelativeLayout} than store all views by IDs.
 *
 */
public final class PlayerViewBinding implements androidx.viewbinding.ViewBinding {

	@androidx.annotation.NonNull
	public final RelativeLayout root;

	@androidx.annotation.NonNull
	public final ImageView ivIcon;

	@androidx.annotation.NonNull
	public final ImageView ivBack;

	@androidx.annotation.NonNull
	public final RelativeLayout mainLayout;

	@androidx.annotation.NonNull
	public final PlayerView playerView;

	public PlayerViewBinding(
		@androidx.annotation.NonNull RelativeLayout rootView,
		@androidx.annotation.NonNull ImageView iv,
		@androidx.annotation.NonNull ImageView ivBack,
		@androidx.annotation.NonNull RelativeLayout main,
		@androidx.annotation.NonNull PlayerView playView
	) {
		this.root = rootView;
		this.ivIcon = iv;
		this.ivBack = ivBack;
		this.mainLayout = main;
		this.playerView = playView;
	}

	@Override
	@androidx.annotation.NonNull
	public RelativeLayout getRoot() {
		return root;
	}

	@androidx.annotation.NonNull
	public static PlayerViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@androidx.annotation.NonNull
	public static PlayerViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only contributes layout params here; with attachToParent true, parent must be
		// non-null because addView is called on it.
		final View root = inflater.inflate(R.layout.player_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@androidx.annotation.NonNull
	public static PlayerViewBinding bind(@androidx.annotation.NonNull View rootView) {
		// _id is set before each lookup, so the error path reports the lookup that failed, never
		// this zero.
		int _id = 0;
		do {

		final ImageView ivIcon;
		{
			_id = R.id.iv;
			final View view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				ivIcon = (ImageView) view;
			} else {
				ivIcon = null;
			}
			if (ivIcon == null) break;
		}

		final ImageView ivBack;
		{
			_id = R.id.iv_back;
			final View view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				ivBack = (ImageView) view;
			} else {
				ivBack = null;
			}
			if (ivBack == null) break;
		}

		// The root cast sits between the lookups. A missing image is reported before this cast is
		// reached, while a root that is not a RelativeLayout, with both images present, throws
		// ClassCastException before play_view is checked.
		final RelativeLayout root = (RelativeLayout) rootView;
		final RelativeLayout mainLayout;
		mainLayout = root;

		final PlayerView playerView;
		{
			_id = R.id.play_view;
			// If the view under play_view has another class, the cast throws ClassCastException.
			final View view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				playerView = (PlayerView) view;
			} else {
				playerView = null;
			}
			if (playerView == null) break;
		}

		// The constructor takes its arguments by position, and its two ImageView parameters share
		// a type, so swapping them would still compile.
		return new PlayerViewBinding(
			root,
			ivIcon,
			ivBack,
			mainLayout,
			playerView
		);
		} while (false);
		final String missingId = rootView.getResources().getResourceName(_id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

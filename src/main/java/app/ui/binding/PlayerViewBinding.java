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
public final class PlayerViewBinding implements q3.b_2 {

	/**
	 * The inflated root; mainLayout holds this same object, since the layout gives the root no
	 * separate lookup.
	 */
	@L0.N_2
	public final RelativeLayout root;

	@L0.N_2
	public final ImageView ivIcon;

	@L0.N_2
	public final ImageView ivBack;

	@L0.N_2
	public final RelativeLayout mainLayout;

	@L0.N_2
	public final PlayerView playerView;

	public PlayerViewBinding(
		@L0.N_2 RelativeLayout rootView,
		@L0.N_2 ImageView iv,
		@L0.N_2 ImageView ivBack,
		@L0.N_2 RelativeLayout main,
		@L0.N_2 PlayerView playView
	) {
		this.root = rootView;
		this.ivIcon = iv;
		this.ivBack = ivBack;
		this.mainLayout = main;
		this.playerView = playView;
	}

	@Override
	@L0.N_2
	public RelativeLayout getRoot() {
		return root;
	}

	@L0.N_2
	public static PlayerViewBinding inflate(@L0.N_2 LayoutInflater inflater) {
		// With a null parent the root gets no LayoutParams from its layout_ attributes until some
		// container adds it.
		return inflate(inflater, null, false);
	}

	@L0.N_2
	public static PlayerViewBinding inflate(@L0.N_2 LayoutInflater inflater, @L0.P_2 ViewGroup parent, boolean attachToParent) {
		// False is passed here so the call returns the layout's root rather than the parent; the
		// parent still supplies LayoutParams. A true attachToParent requires a non-null parent.
		final View root = inflater.inflate(R.layout.player_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@L0.N_2
	public static PlayerViewBinding bind(@L0.N_2 View rootView) {
		// Each block sets _id before its lookup, so after a break _id names the first view that
		// was not found.
		int _id = 0;
		do {

		final ImageView ivIcon;
		{
			_id = R.id.iv;
			final View view = q3.c.a(rootView, _id);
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
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				ivBack = (ImageView) view;
			} else {
				ivBack = null;
			}
			if (ivBack == null) break;
		}

		// The root is cast rather than looked up, so it never breaks the loop; a root of another
		// type throws ClassCastException instead of the missing-view error.
		final RelativeLayout root = (RelativeLayout) rootView;
		final RelativeLayout mainLayout;
		mainLayout = root;

		final PlayerView playerView;
		{
			_id = R.id.play_view;
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				playerView = (PlayerView) view;
			} else {
				playerView = null;
			}
			if (playerView == null) break;
		}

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

package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import cn.norvofen.caption.R;

/**
 * A view binding for {@link FrameLayout} than store all views by IDs.
 *
 */
public final class ExoControlsBinding implements q3.b_2 {

	@L0.N_2
	public final FrameLayout rootLayout;

	@L0.N_2
	public final FrameLayout controllerLayout;

	@L0.N_2
	public final TextView durationText;

	@L0.N_2
	public final ImageButton pauseButton;

	@L0.N_2
	public final ImageButton playButton;

	@L0.N_2
	public final TextView positionText;

	@L0.N_2
	public final DefaultTimeBar timeBar;

	/**
	 * Takes views that bind has already found; nothing here checks them again.
	 */
	public ExoControlsBinding(
		@L0.N_2 FrameLayout rootView,
		@L0.N_2 FrameLayout exoController,
		@L0.N_2 TextView exoDuration,
		@L0.N_2 ImageButton exoPause,
		@L0.N_2 ImageButton exoPlay,
		@L0.N_2 TextView exoPosition,
		@L0.N_2 DefaultTimeBar exoProgress
	) {
		this.rootLayout = rootView;
		this.controllerLayout = exoController;
		this.durationText = exoDuration;
		this.pauseButton = exoPause;
		this.playButton = exoPlay;
		this.positionText = exoPosition;
		this.timeBar = exoProgress;
	}

	@Override
	@L0.N_2
	public FrameLayout getRoot() {
		return rootLayout;
	}

	@L0.N_2
	public static ExoControlsBinding inflate(@L0.N_2 LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@L0.N_2
	public static ExoControlsBinding inflate(@L0.N_2 LayoutInflater inflater, @L0.P_2 ViewGroup parent, boolean attachToParent) {
		// Attach is false so the inflated FrameLayout is what gets bound; a true attachToParent
		// requires a non-null parent.
		final View root = inflater.inflate(R.layout.exo_controls, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@L0.N_2
	public static ExoControlsBinding bind(@L0.N_2 View rootView) {
		// The root is cast before the loop, so a root of the wrong type fails with
		// ClassCastException before any lookup runs.
		final FrameLayout rootLayout = (FrameLayout) rootView;
		int _id = 0;
		// A break leaves _id holding the id that was not found; the do-while(false) body runs
		// exactly once.
		do {

		final FrameLayout controllerLayout;
		// The controller layout is the root itself, not a child, so it needs no lookup and cannot
		// fail.
		controllerLayout = rootLayout;

		final TextView durationText;
		{
			// These ids come from the imported R class, not AppResources; the layout must use
			// those exact ids for the lookups to succeed.
			_id = R.id.exo_duration;
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				durationText = (TextView) view;
			} else {
				durationText = null;
			}
			if (durationText == null) break;
		}

		final ImageButton pauseButton;
		{
			_id = R.id.exo_pause;
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				pauseButton = (ImageButton) view;
			} else {
				pauseButton = null;
			}
			if (pauseButton == null) break;
		}

		final ImageButton playButton;
		{
			_id = R.id.exo_play;
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				playButton = (ImageButton) view;
			} else {
				playButton = null;
			}
			if (playButton == null) break;
		}

		final TextView positionText;
		{
			_id = R.id.exo_position;
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				positionText = (TextView) view;
			} else {
				positionText = null;
			}
			if (positionText == null) break;
		}

		final DefaultTimeBar timeBar;
		{
			_id = R.id.exo_progress;
			final View view = q3.c.a(rootView, _id);
			if (view != null) {
				timeBar = (DefaultTimeBar) view;
			} else {
				timeBar = null;
			}
			if (timeBar == null) break;
		}

		// rootLayout and controllerLayout are the same object.
		return new ExoControlsBinding(
			rootLayout,
			controllerLayout,
			durationText,
			pauseButton,
			playButton,
			positionText,
			timeBar
		);
		} while (false);
		final String missingId = rootView.getResources().getResourceName(_id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

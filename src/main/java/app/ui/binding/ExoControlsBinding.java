/*
 * Inflates the exo_controls layout and binds its FrameLayout root together with five child
 * controls: two time texts, play and pause buttons, and an ExoPlayer DefaultTimeBar. bind casts
 * the root first, then resolves the children one after another inside a do-while(false) block. The
 * first missing child breaks out with its ID in _id, which leads to a NullPointerException naming
 * it. controllerLayout needs no lookup because it is the root itself.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import cn.norvofen.caption.R;

/**
 * A view binding for {@link FrameLayout} than store all views by IDs.
 *
 */
public final class ExoControlsBinding implements ViewBinding {

	@NonNull
	public final FrameLayout rootLayout;

	/**
	 * Holds the same FrameLayout as rootLayout, because bind assigns the root to both fields.
	 */
	@NonNull
	public final FrameLayout controllerLayout;

	@NonNull
	public final TextView durationText;

	@NonNull
	public final ImageButton pauseButton;

	@NonNull
	public final ImageButton playButton;

	@NonNull
	public final TextView positionText;

	@NonNull
	public final DefaultTimeBar timeBar;

	public ExoControlsBinding(
		@NonNull FrameLayout rootView,
		@NonNull FrameLayout exoController,
		@NonNull TextView exoDuration,
		@NonNull ImageButton exoPause,
		@NonNull ImageButton exoPlay,
		@NonNull TextView exoPosition,
		@NonNull DefaultTimeBar exoProgress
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
	@NonNull
	public FrameLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static ExoControlsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ExoControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent contributes layout params only; addView does the attaching, so parent must be
		// non-null when attachToParent is true.
		final View root = inflater.inflate(R.layout.exo_controls, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ExoControlsBinding bind(@NonNull View rootView) {
		// Casting before any lookup means a root of the wrong type fails with ClassCastException
		// before any child is checked.
		final FrameLayout rootLayout = (FrameLayout) rootView;
		// Each break is preceded by setting _id to the failed ID, so zero is never reported.
		int _id = 0;
		do {

		final FrameLayout controllerLayout;
		// The root is reused here instead of being searched for, so this entry cannot fail.
		controllerLayout = rootLayout;

		final TextView durationText;
		{
			_id = R.id.exo_duration;
			final View view = ViewBindings.findChildViewById(rootView, _id);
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
			final View view = ViewBindings.findChildViewById(rootView, _id);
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
			final View view = ViewBindings.findChildViewById(rootView, _id);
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
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				positionText = (TextView) view;
			} else {
				positionText = null;
			}
			if (positionText == null) break;
		}

		final DefaultTimeBar timeBar;
		{
			// The cast requires the view under exo_progress to be a DefaultTimeBar itself; a view
			// of any other class throws ClassCastException.
			_id = R.id.exo_progress;
			final View view = ViewBindings.findChildViewById(rootView, _id);
			if (view != null) {
				timeBar = (DefaultTimeBar) view;
			} else {
				timeBar = null;
			}
			if (timeBar == null) break;
		}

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
		// Example: without exo_play, the duration and pause lookups succeed, _id is R.id.exo_play,
		// and the message names that resource.
		final String missingId = rootView.getResources().getResourceName(_id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Binds the player_card layout into one holder of final references: a FrameLayout root containing
 * a card, a still image, a play button, a loading spinner, an ExoPlayer PlayerView and a select
 * view. bind is reached directly with an existing view or through inflate. It checks six ids in a
 * fixed order and throws on the first absent one, so bind never returns a holder with a missing
 * view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import cn.norvofen.caption.R;

public final class PlayerCardBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CardView container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final PlayerView playerView;

    /**
     * Typed as plain View because bind applies no cast to the select lookup, so a view of any
     * class may carry that id.
     */
    @NonNull
    public final View select;

    public PlayerCardBinding(@NonNull FrameLayout rootView, @NonNull CardView cvContainer,
            @NonNull ImageView ivImage, @NonNull ImageView ivPlay, @NonNull ProgressBar loading,
            @NonNull PlayerView playerView, @NonNull View select) {
        this.rootView = rootView;
        this.container = cvContainer;
        this.image = ivImage;
        this.playButton = ivPlay;
        this.loading = loading;
        this.playerView = playerView;
        this.select = select;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerCardBinding bind(@NonNull View rootView) {
        // The nesting follows the order cv_container, iv_image, iv_play, loading, player_view,
        // select; if the first five resolve but select does not, i equals R.id.select and the
        // message names it.
        int i = R.id.cv_container;
        CardView container = (CardView) ViewBindings.findChildViewById(rootView, i);
        if (container != null) {
            i = R.id.iv_image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (image != null) {
                i = R.id.iv_play;
                ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (playButton != null) {
                    i = R.id.loading;
                    ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
                    if (loading != null) {
                        i = R.id.player_view;
                        PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, i);
                        if (playerView != null) {
                            i = R.id.select;
                            View select = ViewBindings.findChildViewById(rootView, i);
                            if (select != null) {
                                // Casting rootView to FrameLayout requires the layout root to be a
                                // FrameLayout; a root of any other type throws ClassCastException
                                // here.
                                return new PlayerCardBinding((FrameLayout) rootView, container, image,
                                        playButton, loading, playerView, select);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static PlayerCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the inflated root itself rather than
        // parent, and parent, when given, still supplies the layout params. addView below attaches
        // the root only when requested.
        View root = inflater.inflate(R.layout.player_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

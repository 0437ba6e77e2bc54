/*
 * Binds the video_player layout: a RelativeLayout root with a base line view, an ExoPlayer
 * PlayerView and a text label. inflate creates the tree and passes its root to bind. bind looks
 * each child up by id in order and throws, naming the first one not found, unless all three exist.
 * The fields are final, so the holder always points at the views it was built with.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * A plain View, so bind does not cast it and any view type carrying id base_line is accepted.
     */
    @NonNull
    public final View baseLine;

    /**
     * The ExoPlayer PlayerView is bound from id play. A different view type under that id causes a
     * ClassCastException in bind.
     */
    @NonNull
    public final PlayerView play;

    @NonNull
    public final TextView tvText;

    public VideoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull View baseLine,
         @NonNull PlayerView play, @NonNull TextView tvText) {
        this.rootView = rootView;
        this.baseLine = baseLine;
        this.play = play;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Bind video player binding.
     *
     * @param rootView the root view
     * @return the video player binding
     */
    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id holding the missing view. If play is absent, base_line
        // was found, tv_text is never searched, and the message names play.
        missingId: {
            id = R.id.base_line;
            View baseLine = ViewBindings.findChildViewById(rootView, id);
            if (baseLine == null) {
                break missingId;
            }

            id = R.id.play;
            PlayerView play = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView tvText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // The root cast requires a RelativeLayout root; a view of another type throws
            // ClassCastException.
            return new VideoPlayerBinding((RelativeLayout) rootView, baseLine, play, tvText);
        }
        // getResourceName maps the missing id to a package:id/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate video player binding.
     *
     * @param inflater the inflater
     * @return the video player binding
     */
    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the caller gets a detached root.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate video player binding.
     *
     * @param inflater      the inflater
     * @param parent        the parent
     * @param attachToParent the attach to parent
     * @return the video player binding
     */
    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so bind receives the video_player root rather than the
        // parent.
        View root = inflater.inflate(R.layout.video_player, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }
}

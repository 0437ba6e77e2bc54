/*
 * Holds typed references into the video_complete_dialog layout: a CardView root with a close
 * ImageView, an ExoPlayer PlayerView and three TextViews (complete, description, title). Both
 * inflate overloads build the tree and hand its root to bind, which finds the five children by id
 * in a fixed order. The object is built only when all five are present; otherwise a
 * NullPointerException names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import cn.norvofen.caption.R;

public final class VideoCompleteDialogBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final ImageView close;

    /**
     * An ExoPlayer UI view; this binding only holds the reference and attaches no player to it.
     */
    @NonNull
    public final PlayerView player;

    @NonNull
    public final TextView complete;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    /**
     * Parameters map ivClose, playerView, tvComplete, tvDesc and tvTitle onto close, player,
     * complete, description and title.
     */
    public VideoCompleteDialogBinding(@NonNull CardView rootView, @NonNull ImageView ivClose,
            @NonNull PlayerView playerView, @NonNull TextView tvComplete,
            @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.close = ivClose;
        this.player = playerView;
        this.complete = tvComplete;
        this.description = tvDesc;
        this.title = tvTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoCompleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoCompleteDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent serves only for layout params. Attaching is done by hand, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.video_complete_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoCompleteDialogBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // Stops here with id = R.id.player_view if the layout has no such child, and the tv_
            // lookups after it are skipped.
            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.tv_complete;
            TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
            if (tvComplete == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException unless the root is a CardView.
            return new VideoCompleteDialogBinding((CardView) rootView, ivClose, playerView,
                    tvComplete, tvDesc, tvTitle);
        }
        // getResourceName gives the id's full name, for example ending in id/player_view, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

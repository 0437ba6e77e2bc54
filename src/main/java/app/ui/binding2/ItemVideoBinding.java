/*
 * Binds the item_video layout: a RelativeLayout root with nineteen children. These include
 * ExoPlayer's PlayerView, a RangeSeekBar, and the ShareView and SquareProgress widgets. Both
 * inflate overloads pass the layout root to bind. bind looks up every child in a fixed order and
 * either builds the binding or throws, naming the first id that was absent. The constructor takes
 * twenty references positionally, and bind must pass them in exactly the order it declares.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.ShareView;
import ai.ixtero.caption.comm.widget.SquareProgress;
import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jaygoo.widget.RangeSeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemVideoBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * cvThumbnail and playContainer are both CardViews.
     */
    @NonNull
    public final CardView cvThumbnail;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivFailed;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final CardView playContainer;

    /**
     * Typed as ExoPlayer's PlayerView, so the view under playerView must be that class or a
     * subclass.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final SquareProgress progressView;

    @NonNull
    public final RelativeLayout rlTop;

    @NonNull
    public final RelativeLayout rlVideoContainer;

    /**
     * A RangeSeekBar from the jaygoo widget library, not an Android SeekBar.
     */
    @NonNull
    public final RangeSeekBar seekBar;

    @NonNull
    public final ShareView shareView;

    @NonNull
    public final RelativeLayout timeView;

    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final TextView tvDone;

    @NonNull
    public final TextView tvExport;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvTotalTime;

    /**
     * Several parameters share a type: five ImageViews, five TextViews, and four RelativeLayouts
     * counting root. Swapping two of the same type still compiles, so the argument order in bind
     * must match this list.
     */
    public ItemVideoBinding(@NonNull RelativeLayout root, @NonNull CardView cvThumbnail,
            @NonNull ImageView ivBack, @NonNull ImageView ivFailed, @NonNull ImageView ivIcon,
            @NonNull ImageView ivPlay, @NonNull ImageView ivThumbnail,
            @NonNull CardView playContainer, @NonNull PlayerView playerView,
            @NonNull SquareProgress progressView, @NonNull RelativeLayout rlTop,
            @NonNull RelativeLayout rlVideoContainer, @NonNull RangeSeekBar seekBar,
            @NonNull ShareView shareView, @NonNull RelativeLayout timeView,
            @NonNull TextView tvCurrentTime, @NonNull TextView tvDone, @NonNull TextView tvExport,
            @NonNull TextView tvTips, @NonNull TextView tvTotalTime) {
        this.root = root;
        this.cvThumbnail = cvThumbnail;
        this.ivBack = ivBack;
        this.ivFailed = ivFailed;
        this.ivIcon = ivIcon;
        this.ivPlay = ivPlay;
        this.ivThumbnail = ivThumbnail;
        this.playContainer = playContainer;
        this.playerView = playerView;
        this.progressView = progressView;
        this.rlTop = rlTop;
        this.rlVideoContainer = rlVideoContainer;
        this.seekBar = seekBar;
        this.shareView = shareView;
        this.timeView = timeView;
        this.tvCurrentTime = tvCurrentTime;
        this.tvDone = tvDone;
        this.tvExport = tvExport;
        this.tvTips = tvTips;
        this.tvTotalTime = tvTotalTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root is not attached and gets no layout params.
     */
    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false takes layout params from it but leaves attachment to the
        // step below.
        View root = inflater.inflate(R.layout.item_video, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the cast in the final constructor call throws
     * ClassCastException after all nineteen lookups have passed.
     */
    @NonNull
    public static ItemVideoBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which is reported below.
        int id;
        missingId: {
            // id is set before each lookup so that a break leaves it holding the id that failed.
            id = R.id.cvThumbnail;
            CardView cvThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (cvThumbnail == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivFailed;
            ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
            if (ivFailed == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ivPlay;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.ivThumbnail;
            ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.playContainer;
            CardView playContainer = ViewBindings.findChildViewById(rootView, id);
            if (playContainer == null) {
                break missingId;
            }

            id = R.id.playerView;
            // The declared type sets the cast inside findChildViewById. A view of another class
            // under playerView throws ClassCastException here instead of taking the missing-id
            // path.
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.progressView;
            SquareProgress progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.rlTop;
            RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.rlVideoContainer;
            RelativeLayout rlVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlVideoContainer == null) {
                break missingId;
            }

            id = R.id.seekBar;
            // The RangeSeekBar is looked up under the id seekBar, and the same typed-cast rule
            // applies.
            RangeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.shareView;
            ShareView shareView = ViewBindings.findChildViewById(rootView, id);
            if (shareView == null) {
                break missingId;
            }

            id = R.id.timeView;
            RelativeLayout timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            id = R.id.tvCurrentTime;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }

            id = R.id.tvDone;
            TextView tvDone = ViewBindings.findChildViewById(rootView, id);
            if (tvDone == null) {
                break missingId;
            }

            id = R.id.tvExport;
            TextView tvExport = ViewBindings.findChildViewById(rootView, id);
            if (tvExport == null) {
                break missingId;
            }

            id = R.id.tvTips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tvTotalTime;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }

            // Arguments follow the constructor's declared order exactly. Reached only when every
            // lookup succeeds, so no field is null.
            return new ItemVideoBinding((RelativeLayout) rootView, cvThumbnail, ivBack, ivFailed, ivIcon, ivPlay, ivThumbnail, playContainer, playerView, progressView, rlTop, rlVideoContainer, seekBar, shareView, timeView, tvCurrentTime, tvDone, tvExport, tvTips, tvTotalTime);
        }
        // For example, if tvDone is absent, the lookups up to tvCurrentTime succeed, id stays at
        // R.id.tvDone, and tvExport, tvTips and tvTotalTime are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

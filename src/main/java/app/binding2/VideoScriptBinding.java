/*
 * Binds the video_script layout to typed, non-null references for its cover, playback, progress,
 * script text and option views, so screen code can use them without separate lookups. The inflate
 * overloads build the view tree from the layout resource and hand it to bind. bind checks sixteen
 * child ids one by one and creates the binding only when every one is found; otherwise it throws
 * with the missing view's resource name. The layout root must be a RelativeLayout, and both
 * rootView and rootLayout point to it.
 */
package app.binding2;

import ai.ixtero.caption.ai.film.view.MentionTextView;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds final references only, so each binding stays tied to the single view tree that bind
 * received.
 */
public final class VideoScriptBinding implements ViewBinding {
    /**
     * Returned by getRoot; this is the view a caller attaches or sets as content.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivShowOrHide;

    @NonNull
    public final LinearLayout llShowMore;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout rlVideo;

    /**
     * When built by bind, this is the same object as rootView, because bind passes the cast root
     * for both.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Typed as plain View, so any view type carrying this id satisfies bind; only its presence is
     * checked.
     */
    @NonNull
    public final View titleBarPlaceholder;

    @NonNull
    public final WidgetNormalTitleView toolBar;

    @NonNull
    public final TextView tvAspectRatio;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvGenerateScript;

    @NonNull
    public final MentionTextView tvIdea;

    @NonNull
    public final TextView tvLanguage;

    @NonNull
    public final TextView tvShowOrHide;

    @NonNull
    public final PlayerView videoView;

    /**
     * The parameter named rootView_ fills the rootView field, while the parameter named rootView
     * fills rootLayout. Callers must pass arguments in this order, because both have the same type
     * and the compiler cannot catch a swap.
     */
    public VideoScriptBinding(@NonNull RelativeLayout rootView_, @NonNull ImageView ivCover,
                               @NonNull ImageView ivPlay, @NonNull ImageView ivShowOrHide,
                               @NonNull LinearLayout llShowMore, @NonNull ProgressBar progressBar,
                               @NonNull RelativeLayout rlVideo, @NonNull RelativeLayout rootView,
                               @NonNull ScrollView scrollView, @NonNull View titleBarPlaceholder,
                               @NonNull WidgetNormalTitleView toolBar, @NonNull TextView tvAspectRatio,
                               @NonNull TextView tvDuration, @NonNull TextView tvGenerateScript,
                               @NonNull MentionTextView tvIdea, @NonNull TextView tvLanguage,
                               @NonNull TextView tvShowOrHide, @NonNull PlayerView videoView) {
        this.rootView = rootView_;
        this.ivCover = ivCover;
        this.ivPlay = ivPlay;
        this.ivShowOrHide = ivShowOrHide;
        this.llShowMore = llShowMore;
        this.progressBar = progressBar;
        this.rlVideo = rlVideo;
        this.rootLayout = rootView;
        this.scrollView = scrollView;
        this.titleBarPlaceholder = titleBarPlaceholder;
        this.toolBar = toolBar;
        this.tvAspectRatio = tvAspectRatio;
        this.tvDuration = tvDuration;
        this.tvGenerateScript = tvGenerateScript;
        this.tvIdea = tvIdea;
        this.tvLanguage = tvLanguage;
        this.tvShowOrHide = tvShowOrHide;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoScriptBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoScriptBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout root itself. A non-null parent
        // is still used to generate layout params that match the container.
        View root = inflater.inflate(R.layout.video_script, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every required id is validated here, so a layout variant lacking any of them fails at
        // this call.
        return bind(root);
    }

    @NonNull
    public static VideoScriptBinding bind(@NonNull View rootView) {
        // Leaving the block means a required view was not found; id then holds its resource id.
        int id;
        missingId: {
            // id is set before each lookup so that a break reports the view that was just searched
            // for; with several views absent, the first in this order is named.
            id = R.id.iv_cover;
            // findChildViewById is generic, so if a view with this id has a different type, the
            // assignment throws ClassCastException rather than returning null.
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_show_or_hide;
            ImageView ivShowOrHide = ViewBindings.findChildViewById(rootView, id);
            if (ivShowOrHide == null) {
                break missingId;
            }

            id = R.id.ll_show_more;
            LinearLayout llShowMore = ViewBindings.findChildViewById(rootView, id);
            if (llShowMore == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rl_video;
            RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlVideo == null) {
                break missingId;
            }

            // The root is not looked up because it is the view passed in; the cast fails with
            // ClassCastException if the layout root is not a RelativeLayout.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.title_bar_placeholder;
            View titleBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (titleBarPlaceholder == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.tv_aspect_ratio;
            TextView tvAspectRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvAspectRatio == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tv_generate_script;
            TextView tvGenerateScript = ViewBindings.findChildViewById(rootView, id);
            if (tvGenerateScript == null) {
                break missingId;
            }

            id = R.id.tv_idea;
            MentionTextView tvIdea = ViewBindings.findChildViewById(rootView, id);
            if (tvIdea == null) {
                break missingId;
            }

            id = R.id.tv_language;
            TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
            if (tvLanguage == null) {
                break missingId;
            }

            id = R.id.tv_show_or_hide;
            TextView tvShowOrHide = ViewBindings.findChildViewById(rootView, id);
            if (tvShowOrHide == null) {
                break missingId;
            }

            id = R.id.video_view;
            PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeed; rootView is supplied both as rootView
            // and as rootLayout.
            return new VideoScriptBinding((RelativeLayout) rootView, ivCover, ivPlay, ivShowOrHide,
                    llShowMore, progressBar, rlVideo, rootLayout, scrollView, titleBarPlaceholder,
                    toolBar, tvAspectRatio, tvDuration, tvGenerateScript, tvIdea, tvLanguage,
                    tvShowOrHide, videoView);
        }
        // getResourceName gives the package:type/entry form, so a missing player view is reported
        // with a name ending in id/video_view.
        String missingId = rootView.getResources().getResourceName(id);
        // Using an unchecked exception makes a layout mismatch fail at bind time rather than
        // later, when a field would be read as null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

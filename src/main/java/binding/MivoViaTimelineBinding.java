/*
 * Holds typed references to the ConstraintLayout root of ai_video_timeline and six of its child
 * views, including the custom MivoViaContent and CustomHorizontalScrollView types. inflate builds
 * the tree and passes its root to bind. bind finds each child by id in a fixed order and either
 * builds the holder or throws on the first id it cannot find. All fields are final and set once,
 * so later code reads views without looking them up again.
 */
package binding;

import ai.ixtero.caption.ai.video.view.MivoViaContent;
import ai.ixtero.caption.comm.widget.CustomHorizontalScrollView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MivoViaTimelineBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound from the view whose id is ai_video_content rather than an id matching this field's
     * name, so renaming that id in the layout must be matched in bind.
     */
    @NonNull
    public final MivoViaContent mivoViaContent;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView ivPlaceHolder;

    @NonNull
    public final CustomHorizontalScrollView scrollView;

    @NonNull
    public final TextView tvTime;

    /**
     * Kept as a plain View, so bind applies no cast and any view type carrying id v_indicator is
     * accepted.
     */
    @NonNull
    public final View vIndicator;

    public MivoViaTimelineBinding(@NonNull ConstraintLayout rootView,
         @NonNull MivoViaContent mivoViaContent, @NonNull LinearLayout container,
         @NonNull ImageView ivPlaceHolder, @NonNull CustomHorizontalScrollView scrollView,
         @NonNull TextView tvTime, @NonNull View vIndicator) {
        this.rootView = rootView;
        this.mivoViaContent = mivoViaContent;
        this.container = container;
        this.ivPlaceHolder = ivPlaceHolder;
        this.scrollView = scrollView;
        this.tvTime = tvTime;
        this.vIndicator = vIndicator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Bind ai video timeline binding.
     *
     * @param rootView the root view
     * @return the ai video timeline binding
     */
    @NonNull
    public static MivoViaTimelineBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null breaks out with id still set to the missing view. For
        // example, if scroll_view is absent, the first three lookups succeed, id stays
        // R.id.scroll_view, and tv_time and v_indicator are never searched.
        missingId: {
            id = R.id.ai_video_content;
            MivoViaContent mivoViaContent = (MivoViaContent) ViewBindings.findChildViewById(rootView, id);
            if (mivoViaContent == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.iv_place_holder;
            ImageView ivPlaceHolder = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPlaceHolder == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            // If the id exists but belongs to a view of another type, the cast throws
            // ClassCastException instead of reaching the missing-id message below.
            CustomHorizontalScrollView scrollView = (CustomHorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.v_indicator;
            View vIndicator = ViewBindings.findChildViewById(rootView, id);
            if (vIndicator == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter order, since the holder is
            // built only here after all six lookups succeed.
            return new MivoViaTimelineBinding((ConstraintLayout) rootView, mivoViaContent, container,
                    ivPlaceHolder, scrollView, tvTime, vIndicator);
        }
        // Reached only by a break, so id names the first child that was not found. getResourceName
        // turns it into the package:id/entry text used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate ai video timeline binding.
     *
     * @param inflater the inflater
     * @return the ai video timeline binding
     */
    @NonNull
    public static MivoViaTimelineBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no parent layout params and is left
        // detached for the caller to add.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate ai video timeline binding.
     *
     * @param inflater      the inflater
     * @param parent        the parent
     * @param attachToParent the attach to parent
     * @return the ai video timeline binding
     */
    @NonNull
    public static MivoViaTimelineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root, which bind
        // needs. Attaching is done separately below.
        View root = inflater.inflate(R.layout.ai_video_timeline, parent, false);
        if (attachToParent) {
            // A true flag with a null parent throws a NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }
}

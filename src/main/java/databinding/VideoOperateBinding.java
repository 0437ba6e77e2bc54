/*
 * Binds view_video_operate and keeps the undo, play and redo buttons and the time text ready for
 * the caller. bind checks them in that order and throws on the first one missing, so an instance
 * built through bind never holds a null child.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * Binds the editor's playback bar: undo, play and redo buttons and the time text under a LinearLayout root.
 */
public final class VideoOperateBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView undoButton;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ImageView redoButton;

    @NonNull
    public final TextView timeText;

    /**
     * The public constructor skips the ID checks. Its three ImageView parameters share a type, so
     * swapping them compiles yet wires the wrong buttons.
     */
    public VideoOperateBinding(@NonNull LinearLayout rootView, @NonNull ImageView undoButton, @NonNull ImageView playButton, @NonNull ImageView redoButton, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.undoButton = undoButton;
        this.playButton = playButton;
        this.redoButton = redoButton;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoOperateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoOperateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached and then added, so bind gets the layout's own LinearLayout
        // root; passing attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.view_video_operate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoOperateBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up, and each step assigns it before searching, so on break
        // it names the missing view. For example, id = R.id.redo_button when the redo button is
        // absent even though undo and play were found.
        int id;
        missingId: {
            id = R.id.undo_button;
            ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
            if (undoButton == null) {
                break missingId;
            }

            id = R.id.play_button;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.redo_button;
            ImageView redoButton = ViewBindings.findChildViewById(rootView, id);
            if (redoButton == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // The root must be a LinearLayout or the cast throws ClassCastException.
            return new VideoOperateBinding((LinearLayout) rootView, undoButton, playButton, redoButton, timeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the voice content layout: a FrameLayout root with an icon, a LinearLayout content view and
 * a PfTextView description. bind looks up icon, content and description in that order and returns
 * a binding only when all three are found. Otherwise the first missing id is reported by name in a
 * NullPointerException.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.PfTextView;
import ai.ixtero.caption.edit.EditResIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VoiceContentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final PfTextView voiceDesc;

    public VoiceContentBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
            @NonNull LinearLayout content, @NonNull PfTextView voiceDesc) {
        this.rootView = rootView;
        this.icon = icon;
        this.content = content;
        this.voiceDesc = voiceDesc;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoiceContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoiceContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching gives the root parent-based layout params.
        // The root is attached by hand only when asked, which needs a non-null parent.
        View root = inflater.inflate(EditResIds.Layouts.VOICE_CONTENT, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoiceContentBinding bind(@NonNull View rootView) {
        int id;
        // Because id is reassigned just before each lookup, the error path below always names the
        // view that failed. A missing content view, for example, leaves id at CONTENT, and the
        // description is not searched.
        missingId: {
            id = EditResIds.Ids.ICON;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = EditResIds.Ids.CONTENT;
            LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = EditResIds.Ids.VOICE_DESC;
            PfTextView voiceDesc = (PfTextView) ViewBindings.findChildViewById(rootView, id);
            if (voiceDesc == null) {
                break missingId;
            }
            // The cast requires a FrameLayout root.
            return new VoiceContentBinding((FrameLayout) rootView, icon, content, voiceDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

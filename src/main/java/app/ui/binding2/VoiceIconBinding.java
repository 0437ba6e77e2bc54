/*
 * Binds the voice icon layout: a LinearLayout root with an image and a PfTextView description,
 * looked up by the ICON and VOICE_DESC ids in that order. A miss on either throws with that id's
 * resource name.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.PfTextView;
import ai.ixtero.caption.edit.EditResIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VoiceIconBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final PfTextView voiceDesc;

    public VoiceIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull PfTextView voiceDesc) {
        this.rootView = rootView;
        this.icon = icon;
        this.voiceDesc = voiceDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoiceIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoiceIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params during inflation without receiving the view. It receives
        // the view only when attachToParent is true, so parent must then be non-null.
        View root = inflater.inflate(EditResIds.Layouts.VOICE_ICON, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoiceIconBinding bind(@NonNull View rootView) {
        int id;
        // If the icon is missing, the description is never looked up and the message names ICON.
        // If only the description is missing, it names VOICE_DESC.
        missingId: {
            id = EditResIds.Ids.ICON;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = EditResIds.Ids.VOICE_DESC;
            PfTextView voiceDesc = (PfTextView) ViewBindings.findChildViewById(rootView, id);
            if (voiceDesc == null) {
                break missingId;
            }
            // A root other than a LinearLayout fails at this cast, after both children were found.
            return new VoiceIconBinding((LinearLayout) rootView, icon, voiceDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds the voice_icon_alt layout's LinearLayout root, an ImageView found by iv_icon_voice and a
 * PfTextView found by voice_desc. Both inflate overloads end in bind, which looks up the image
 * first and the text second and constructs the binding only if both exist. It differs from the
 * voice_icon binding in its layout and in the image's id, iv_icon_voice instead of iv_icon.
 */
package app.binding3;

import ai.ixtero.caption.comm.widget.PfTextView;
import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VoiceIconAltBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView iconVoice;

    @NonNull
    public final PfTextView voiceDesc;

    public VoiceIconAltBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconVoice,
            @NonNull PfTextView voiceDesc) {
        this.root = rootView;
        this.iconVoice = iconVoice;
        this.voiceDesc = voiceDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VoiceIconAltBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoiceIconAltBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params; attaching is left to addView so
        // that bind receives the root.
        View root = inflater.inflate(R.layout.voice_icon_alt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoiceIconAltBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out with its id for the error message.
        int id;
        // If iv_icon_voice is absent, the search stops there and voice_desc is never looked up.
        missingId: {
            id = R.id.iv_icon_voice;
            ImageView iconVoice = ViewBindings.findChildViewById(rootView, id);
            if (iconVoice == null) {
                break missingId;
            }

            id = R.id.voice_desc;
            PfTextView voiceDesc = ViewBindings.findChildViewById(rootView, id);
            if (voiceDesc == null) {
                break missingId;
            }

            return new VoiceIconAltBinding((LinearLayout) rootView, iconVoice, voiceDesc);
        }
        // The failing id becomes its resource name in the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

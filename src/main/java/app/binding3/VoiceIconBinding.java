/*
 * Binds the voice_icon layout: a LinearLayout root with an ImageView under iv_icon and a
 * PfTextView under voice_desc. inflate builds the tree and passes it to bind, which finds both
 * children and builds the binding, or throws a NullPointerException naming the first id it cannot
 * find. The icon_content binding looks up these same two ids, under a FrameLayout root.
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

public final class VoiceIconBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final PfTextView voiceDesc;

    public VoiceIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull PfTextView voiceDesc) {
        this.root = rootView;
        this.icon = icon;
        this.voiceDesc = voiceDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VoiceIconBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the inflated root without parent layout params and unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoiceIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done below rather than by the inflater so that the value handed to bind is
        // the root itself.
        View root = inflater.inflate(R.layout.voice_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoiceIconBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.iv_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.voice_desc;
            PfTextView voiceDesc = ViewBindings.findChildViewById(rootView, id);
            if (voiceDesc == null) {
                break missingId;
            }

            // A root that isn't a LinearLayout fails this cast with a ClassCastException.
            return new VoiceIconBinding((LinearLayout) rootView, icon, voiceDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

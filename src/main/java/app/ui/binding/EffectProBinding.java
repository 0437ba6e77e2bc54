/*
 * Holds typed references into the effect_pro layout: a LinearLayout root with a CardView, a
 * FrameLayout and three ImageViews found by id. Callers either inflate the layout here or pass an
 * inflated root to bind. Both paths end in bind, which checks that all five children exist before
 * the object is built, so every field is non-null once construction succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class EffectProBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CardView effectCard;

    @NonNull
    public final FrameLayout getProFrame;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView effect;

    @NonNull
    public final ImageView pro;

    /**
     * Constructor parameter names follow the layout ids (cv_effect, fl_get_pro, iv_close,
     * iv_effect, iv_pro), while the fields use shorter names. bind passes the views in this same
     * order.
     */
    public EffectProBinding(@NonNull LinearLayout rootView, @NonNull CardView cvEffect,
            @NonNull FrameLayout flGetPro, @NonNull ImageView ivClose, @NonNull ImageView ivEffect,
            @NonNull ImageView ivPro) {
        this.rootView = rootView;
        this.effectCard = cvEffect;
        this.getProFrame = flGetPro;
        this.close = ivClose;
        this.effect = ivEffect;
        this.pro = ivPro;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EffectProBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EffectProBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.effect_pro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EffectProBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first miss, so if iv_close and iv_pro
            // are both absent the message names only iv_close.
            id = R.id.cv_effect;
            CardView cvEffect = ViewBindings.findChildViewById(rootView, id);
            if (cvEffect == null) {
                break missingId;
            }

            id = R.id.fl_get_pro;
            FrameLayout flGetPro = ViewBindings.findChildViewById(rootView, id);
            if (flGetPro == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_effect;
            ImageView ivEffect = ViewBindings.findChildViewById(rootView, id);
            if (ivEffect == null) {
                break missingId;
            }

            id = R.id.iv_pro;
            ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
            if (ivPro == null) {
                break missingId;
            }

            return new EffectProBinding((LinearLayout) rootView, cvEffect, flGetPro, ivClose,
                    ivEffect, ivPro);
        }
        // getResourceName turns the int id into its full resource name, ending in id/ and the
        // entry, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Collects the views of the subtitle_item2 layout into one holder of final fields: a
 * RelativeLayout root with a card around an image, a second image and three text views. bind is
 * the single place that resolves the ids, and both inflate overloads delegate to it after
 * inflating. When any id is missing, bind throws instead of returning a partial holder.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class SubtitleItemBinding2 implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CardView cardImage;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView noneImage;

    @NonNull
    public final TextView origin;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView translate;

    /**
     * Parameter names follow the layout ids while the fields use shorter names. bind passes the
     * views in exactly this order, and because the three TextViews share a type, swapping two of
     * them would still compile.
     */
    public SubtitleItemBinding2(@NonNull RelativeLayout rootView, @NonNull CardView cvImage,
            @NonNull ImageView ivImage, @NonNull ImageView ivNone, @NonNull TextView tvOrigin,
            @NonNull TextView tvTime, @NonNull TextView tvTranslate) {
        this.rootView = rootView;
        this.cardImage = cvImage;
        this.image = ivImage;
        this.noneImage = ivNone;
        this.origin = tvOrigin;
        this.time = tvTime;
        this.translate = tvTranslate;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubtitleItemBinding2 bind(@NonNull View rootView) {
        // Six ids are checked in order: cv_image, iv_image, iv_none, tv_origin, tv_time,
        // tv_translate. i is reassigned before each lookup, so a failed step leaves its own id for
        // the error message.
        int i = R.id.cv_image;
        CardView cardImage = (CardView) ViewBindings.findChildViewById(rootView, i);
        if (cardImage != null) {
            i = R.id.iv_image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (image != null) {
                i = R.id.iv_none;
                ImageView noneImage = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (noneImage != null) {
                    i = R.id.tv_origin;
                    TextView origin = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (origin != null) {
                        i = R.id.tv_time;
                        TextView time = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (time != null) {
                            i = R.id.tv_translate;
                            TextView translate = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (translate != null) {
                                return new SubtitleItemBinding2((RelativeLayout) rootView, cardImage,
                                        image, noneImage, origin, time, translate);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static SubtitleItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubtitleItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach; attaching happens below only when attachToParent
        // is true, and bind still receives the inflated root, not parent.
        View root = inflater.inflate(R.layout.subtitle_item2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

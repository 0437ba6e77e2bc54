/*
 * Wraps the language_item layout in a holder with one final field per view: a RelativeLayout root
 * holding a flag image, a select image and a language label. The inflate overloads build the view
 * tree and pass it to bind. bind resolves the three child ids in order and either returns the
 * holder or throws for the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class LanguageItemBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView flag;

    @NonNull
    public final ImageView select;

    @NonNull
    public final TextView language;

    public LanguageItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFlag,
            @NonNull ImageView select, @NonNull TextView tvLanguage) {
        this.rootView = rootView;
        this.flag = ivFlag;
        this.select = select;
        this.language = tvLanguage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanguageItemBinding bind(@NonNull View rootView) {
        // Lookups run flag, select, then language, and each nested check goes on only when the
        // previous view exists; i is left pointing at the id that failed.
        int i = R.id.iv_flag;
        ImageView flag = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (flag != null) {
            i = R.id.select;
            ImageView select = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (select != null) {
                i = R.id.tv_language;
                TextView language = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (language != null) {
                    return new LanguageItemBinding((RelativeLayout) rootView, flag, select, language);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.language_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

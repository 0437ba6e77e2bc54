/*
 * Ties the language_list layout to typed fields: a LinearLayout root, a RecyclerView and a
 * WidgetNormalTitleView title bar. inflate produces the view tree, and bind finds both children,
 * throwing with the missing view's resource name when either lookup fails. Callers reach the list
 * and the title bar through the public final fields.
 */
package app.ui.binding;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LanguageListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RecyclerView languageList;

    @NonNull
    public final WidgetNormalTitleView titleBar;

    public LanguageListBinding(@NonNull LinearLayout root, @NonNull RecyclerView languageList,
            @NonNull WidgetNormalTitleView titleBar) {
        this.root = root;
        this.languageList = languageList;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LanguageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LanguageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When a parent is given, it only shapes the root's layout params here. The root joins the
        // parent through addView below when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.language_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LanguageListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_language;
            // The RecyclerView is looked up first, so if both children are absent the exception
            // names rv_language, not title_bar.
            RecyclerView languageList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (languageList != null) {
                id = R.id.title_bar;
                WidgetNormalTitleView titleBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
                if (titleBar != null) {
                    return new LanguageListBinding((LinearLayout) rootView, languageList, titleBar);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

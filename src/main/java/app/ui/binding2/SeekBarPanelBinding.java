/*
 * Wraps the seekbarpanel layout: a ConstraintLayout with two TextViews, a RecyclerView and a
 * SeekBar. bind finds these four children in the order left text, right text, list, slider, and
 * builds the binding only if all four are present. The inflate overloads create the layout and
 * pass it to bind.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SeekBarPanelBinding implements ViewBinding {

    @NonNull
    public final TextView leftText;

    /**
     * Only the view reference is held; nothing here sets an adapter or a layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView rightText;

    /**
     * Argument order matches bind's lookup order. leftText and rightText share a type, so swapping
     * them still compiles.
     */
    public SeekBarPanelBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull RecyclerView recyclerView, @NonNull SeekBar seekBar) {
        this.root = constraintLayout;
        this.leftText = textView;
        this.rightText = textView2;
        this.recyclerView = recyclerView;
        this.seekBar = seekBar;
    }

    @NonNull
    public static SeekBarPanelBinding bind(@NonNull View view) {
        int id = R.id.leftText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.rightText;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    // This is the last lookup. A missing seekBar produces a message naming
                    // R.id.seekBar only after the three earlier children have all been found.
                    id = R.id.seekBar;
                    SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, id);
                    if (seekBar != null) {
                        return new SeekBarPanelBinding((ConstraintLayout) view, textView, textView2, recyclerView, seekBar);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static SeekBarPanelBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and no attach, so the root is returned detached and the caller must
        // add it to a hierarchy itself.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static SeekBarPanelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.seekbarpanel, viewGroup, false);
        // addView runs after inflation with attach set to false, so the root is added exactly
        // once; viewGroup must not be null here.
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}

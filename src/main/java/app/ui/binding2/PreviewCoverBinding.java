/*
 * Binds the previewcover layout, which arranges three parallel sets of views, ig, tt and ytb, on a
 * ConstraintLayout root. Each set has a Group, cover, preview and icon ImageViews, and a label
 * TextView; the layout also holds a Guideline, a selectPreview image and a title. bind resolves
 * all eighteen children in a fixed sequence and builds the binding only when every one is present.
 * Both inflate overloads end in bind, so inflated views and existing views pass through the same
 * checks.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PreviewCoverBinding implements ViewBinding {

    /**
     * A ConstraintLayout Group, so setting its visibility changes the visibility of every view it
     * references at once.
     */
    @NonNull
    public final Group igGroup;

    @NonNull
    public final ImageView igCover;

    @NonNull
    public final ImageView igIcon;

    @NonNull
    public final TextView igLabel;

    @NonNull
    public final ImageView igPreview;

    /**
     * The Guideline only positions other children and draws nothing itself.
     */
    @NonNull
    public final Guideline previewGuideline;

    @NonNull
    public final ImageView selectPreview;

    @NonNull
    public final ImageView ttCover;

    @NonNull
    public final Group ttGroup;

    @NonNull
    public final ImageView ttIcon;

    @NonNull
    public final TextView ttLabel;

    @NonNull
    public final ImageView ttPreview;

    @NonNull
    public final TextView title;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ytbCover;

    @NonNull
    public final Group ytbGroup;

    @NonNull
    public final ImageView ytbIcon;

    @NonNull
    public final TextView ytbLabel;

    @NonNull
    public final ImageView ytbPreview;

    /**
     * Parameters come grouped by type in lookup order: three Groups, the Guideline, ten
     * ImageViews, then four TextViews. Among the ImageViews, the three covers come first, then the
     * ig preview and icon, selectPreview, the tt pair and the ytb pair. All ten share a type, so a
     * positional swap still compiles.
     */
    public PreviewCoverBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Group group, @NonNull Group group2, @NonNull Group group3, @NonNull Guideline guideline, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6, @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull ImageView imageView9, @NonNull ImageView imageView10, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.root = constraintLayout;
        this.igGroup = group;
        this.ttGroup = group2;
        this.ytbGroup = group3;
        this.previewGuideline = guideline;
        this.igCover = imageView;
        this.ttCover = imageView2;
        this.ytbCover = imageView3;
        this.igPreview = imageView4;
        this.igIcon = imageView5;
        this.selectPreview = imageView6;
        this.ttPreview = imageView7;
        this.ttIcon = imageView8;
        this.ytbPreview = imageView9;
        this.ytbIcon = imageView10;
        this.igLabel = textView;
        this.ttLabel = textView2;
        this.ytbLabel = textView3;
        this.title = textView4;
    }

    @NonNull
    public static PreviewCoverBinding bind(@NonNull View view) {
        // Lookups run in this order: groups, guideline, covers, preview and icon pairs, labels,
        // title. id is updated before each lookup, so the message names the first absent child in
        // this order. For example, with both ttCover and title absent, only R.id.ttCover is
        // reported.
        int id = R.id.igGroup;
        Group group = (Group) ViewBindings.findChildViewById(view, id);
        if (group != null) {
            id = R.id.ttGroup;
            Group group2 = (Group) ViewBindings.findChildViewById(view, id);
            if (group2 != null) {
                id = R.id.ytbGroup;
                Group group3 = (Group) ViewBindings.findChildViewById(view, id);
                if (group3 != null) {
                    id = R.id.previewGuideline;
                    // Each cast trusts the layout; a child with a matching ID but a different
                    // class raises ClassCastException here instead of the NullPointerException
                    // below.
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
                    if (guideline != null) {
                        id = R.id.igCover;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.ttCover;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView2 != null) {
                                id = R.id.ytbCover;
                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView3 != null) {
                                    id = R.id.igPreview;
                                    // Preview and icon are checked as a pair for each set in turn,
                                    // and selectPreview is checked between the ig pair and the tt
                                    // pair.
                                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (imageView4 != null) {
                                        id = R.id.igIcon;
                                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (imageView5 != null) {
                                            id = R.id.selectPreview;
                                            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (imageView6 != null) {
                                                id = R.id.ttPreview;
                                                ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (imageView7 != null) {
                                                    id = R.id.ttIcon;
                                                    ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (imageView8 != null) {
                                                        id = R.id.ytbPreview;
                                                        ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (imageView9 != null) {
                                                            id = R.id.ytbIcon;
                                                            ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                            if (imageView10 != null) {
                                                                id = R.id.igLabel;
                                                                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (textView != null) {
                                                                    id = R.id.ttLabel;
                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView2 != null) {
                                                                        id = R.id.ytbLabel;
                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (textView3 != null) {
                                                                            id = R.id.title;
                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (textView4 != null) {
                                                                                // Arguments are positional, so this call must keep
                                                                                // exactly the constructor's parameter order.
                                                                                return new PreviewCoverBinding((ConstraintLayout) view, group, group2, group3, guideline, imageView, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, textView, textView2, textView3, textView4);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any of the eighteen nested checks. getResourceName resolves the full
        // resource name through the view's Resources for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PreviewCoverBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, the layout attributes on the root element do not become layout
        // parameters, and nothing is attached; the caller places the root itself.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout passed to bind, which is either the caller's view or the
        // freshly inflated one.
        return this.root;
    }

    @NonNull
    public static PreviewCoverBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout parameters only, and addView performs the attach. viewGroup
        // must be non-null when attachToParent is true.
        View viewInflate = layoutInflater.inflate(R.layout.previewcover, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}

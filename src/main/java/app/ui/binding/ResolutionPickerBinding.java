/*
 * Wraps the resolution picker layout as one RelativeLayout root plus twenty-four child views held
 * in final fields. inflate builds the tree from R.layout.resolutionpicker and hands it to bind.
 * bind looks up each child by ID in the same order as the constructor parameters and nests a null
 * check around every lookup, so the constructor runs only when all twenty-four are found. The
 * first absent ID ends binding with a NullPointerException carrying that ID's resource name. No
 * state is shared beyond the view references each binding holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ResolutionPickerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    /**
     * Bound from R.id.btn1080. Several fields keep the ID's name with a prefix dropped or expanded
     * (closeWindowButton from btnCloseWindow, originalButton from btnOriginal).
     */
    @NonNull
    public final ConstraintLayout button1080;
    @NonNull
    public final ImageView closeWindowButton;
    /**
     * The only AppCompatButton field. The view under R.id.btnExport must be of that type for the
     * typed lookup in bind to succeed.
     */
    @NonNull
    public final AppCompatButton exportButton;
    @NonNull
    public final ConstraintLayout originalButton;
    /**
     * The three item fields come from R.id.item1, item2 and item3. The same IDs are bound as
     * TextViews in the triple option binding, so the view type depends on which layout is bound.
     */
    @NonNull
    public final ConstraintLayout item1Layout;
    @NonNull
    public final ConstraintLayout item2Layout;
    @NonNull
    public final ConstraintLayout item3Layout;
    /**
     * Holds the view found under R.id.iv. The constructor receives it as a parameter named iv.
     */
    @NonNull
    public final ImageView imageView;
    /**
     * check1 to check3 come from R.id.ivCheck1 to ivCheck3, in that order.
     */
    @NonNull
    public final ImageView check1;
    @NonNull
    public final ImageView check2;
    @NonNull
    public final ImageView check3;
    /**
     * fpsContainer comes from R.id.llFpsContainer, and removeWatermarkLayout from
     * R.id.removeWatermark.
     */
    @NonNull
    public final LinearLayout fpsContainer;
    @NonNull
    public final ConstraintLayout removeWatermarkLayout;
    @NonNull
    public final TextView title1Text;
    @NonNull
    public final TextView title2Text;
    @NonNull
    public final TextView title3Text;
    /**
     * text1080 and text1080Resolution are bound from R.id.tv1080 and R.id.tv1080Resolution.
     */
    @NonNull
    public final TextView text1080;
    @NonNull
    public final TextView text1080Resolution;
    /**
     * originalText and originalResolutionText are bound from R.id.tvOriginal and
     * R.id.tvOriginalResolution.
     */
    @NonNull
    public final TextView originalText;
    @NonNull
    public final TextView originalResolutionText;
    /**
     * title1ResolutionText to title3ResolutionText come from R.id.tvTitle1Resolution to
     * tvTitle3Resolution. title1Text to title3Text come from R.id.title1 to title3 without a tv
     * prefix.
     */
    @NonNull
    public final TextView title1ResolutionText;
    @NonNull
    public final TextView title2ResolutionText;
    @NonNull
    public final TextView title3ResolutionText;
    /**
     * Bound from R.id.tvWatermark, the last ID bind checks, so it is reported only when all other
     * twenty-three views exist.
     */
    @NonNull
    public final TextView watermarkText;

    /**
     * Takes the root and then twenty-four views in exactly the order bind finds them. The last
     * eleven parameters are all TextView, and three runs of ConstraintLayout and ImageView also
     * appear. A reordering there still compiles but silently swaps which view each field holds.
     */
    public ResolutionPickerBinding(@NonNull RelativeLayout rootView,
                                   @NonNull ConstraintLayout button1080,
                                   @NonNull ImageView closeWindowButton,
                                   @NonNull AppCompatButton exportButton,
                                   @NonNull ConstraintLayout originalButton,
                                   @NonNull ConstraintLayout item1Layout,
                                   @NonNull ConstraintLayout item2Layout,
                                   @NonNull ConstraintLayout item3Layout,
                                   @NonNull ImageView iv,
                                   @NonNull ImageView check1,
                                   @NonNull ImageView check2,
                                   @NonNull ImageView check3,
                                   @NonNull LinearLayout fpsContainer,
                                   @NonNull ConstraintLayout removeWatermarkLayout,
                                   @NonNull TextView title1Text,
                                   @NonNull TextView title2Text,
                                   @NonNull TextView title3Text,
                                   @NonNull TextView tv1080,
                                   @NonNull TextView tv1080Resolution,
                                   @NonNull TextView tvOriginal,
                                   @NonNull TextView tvOriginalResolution,
                                   @NonNull TextView title1ResolutionText,
                                   @NonNull TextView title2ResolutionText,
                                   @NonNull TextView title3ResolutionText,
                                   @NonNull TextView tvWatermark) {
        // Each field simply references the view passed in. Nothing is copied, so changes made
        // through a field act on the live view tree.
        this.rootView = rootView;
        this.button1080 = button1080;
        this.closeWindowButton = closeWindowButton;
        this.exportButton = exportButton;
        this.originalButton = originalButton;
        this.item1Layout = item1Layout;
        this.item2Layout = item2Layout;
        this.item3Layout = item3Layout;
        // The iv parameter is stored as imageView. This is one of the few places where the field
        // name differs from the parameter name.
        this.imageView = iv;
        this.check1 = check1;
        this.check2 = check2;
        this.check3 = check3;
        this.fpsContainer = fpsContainer;
        this.removeWatermarkLayout = removeWatermarkLayout;
        this.title1Text = title1Text;
        this.title2Text = title2Text;
        this.title3Text = title3Text;
        // tv1080, tvOriginal and their resolution counterparts are stored under text- and -Text
        // names. Use the parameter names when matching bind, and the field names when using the
        // binding.
        this.text1080 = tv1080;
        this.text1080Resolution = tv1080Resolution;
        this.originalText = tvOriginal;
        this.originalResolutionText = tvOriginalResolution;
        this.title1ResolutionText = title1ResolutionText;
        this.title2ResolutionText = title2ResolutionText;
        this.title3ResolutionText = title3ResolutionText;
        this.watermarkText = tvWatermark;
    }

    /**
     * Narrows the interface's View return to RelativeLayout, the type bind casts the root to.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResolutionPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no LayoutParams from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResolutionPickerBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating unattached keeps the returned view the RelativeLayout root instead of the
        // parent, so bind looks up children under the right view and its cast holds. The parent,
        // when given, supplies LayoutParams, and addView attaches afterwards.
        View root = inflater.inflate(R.layout.resolutionpicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResolutionPickerBinding bind(@NonNull View rootView) {
        // id is the single record of the last ID tried. Every failing path leaves the nesting with
        // id pointing at the view that was missing, which the throw below relies on.
        int id;
        // 局部变量映射 root view 内的 ID
        id = R.id.btn1080;
        // The lookups go deepest-first in the order button1080, closeWindowButton, exportButton,
        // originalButton, the three items, iv, the three checks, fpsContainer, removeWatermark,
        // the titles and then the text views. That order decides which ID a failure reports.
        ConstraintLayout button1080 = ViewBindings.findChildViewById(rootView, id);
        if (button1080 != null) {
            id = R.id.btnCloseWindow;
            ImageView closeWindowButton = ViewBindings.findChildViewById(rootView, id);
            if (closeWindowButton != null) {
                id = R.id.btnExport;
                // The typed lookup assigns straight to AppCompatButton. A view of a different
                // class under R.id.btnExport throws ClassCastException here rather than reaching
                // the missing-view error.
                AppCompatButton exportButton = ViewBindings.findChildViewById(rootView, id);
                if (exportButton != null) {
                    id = R.id.btnOriginal;
                    ConstraintLayout originalButton = ViewBindings.findChildViewById(rootView, id);
                    if (originalButton != null) {
                        id = R.id.item1;
                        ConstraintLayout item1Layout = ViewBindings.findChildViewById(rootView, id);
                        if (item1Layout != null) {
                            id = R.id.item2;
                            ConstraintLayout item2Layout = ViewBindings.findChildViewById(rootView, id);
                            if (item2Layout != null) {
                                id = R.id.item3;
                                ConstraintLayout item3Layout = ViewBindings.findChildViewById(rootView, id);
                                if (item3Layout != null) {
                                    id = R.id.iv;
                                    // The view under R.id.iv only needs to be an ImageView for
                                    // this lookup to succeed.
                                    ImageView iv = ViewBindings.findChildViewById(rootView, id);
                                    if (iv != null) {
                                        id = R.id.ivCheck1;
                                        ImageView check1 = ViewBindings.findChildViewById(rootView, id);
                                        if (check1 != null) {
                                            id = R.id.ivCheck2;
                                            ImageView check2 = ViewBindings.findChildViewById(rootView, id);
                                            if (check2 != null) {
                                                id = R.id.ivCheck3;
                                                ImageView check3 = ViewBindings.findChildViewById(rootView, id);
                                                if (check3 != null) {
                                                    id = R.id.llFpsContainer;
                                                    // fpsContainer is bound as a LinearLayout. Its
                                                    // children are not looked up or bound here.
                                                    LinearLayout fpsContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (fpsContainer != null) {
                                                        id = R.id.removeWatermark;
                                                        ConstraintLayout removeWatermarkLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (removeWatermarkLayout != null) {
                                                            id = R.id.title1;
                                                            TextView title1Text = ViewBindings.findChildViewById(rootView, id);
                                                            if (title1Text != null) {
                                                                id = R.id.title2;
                                                                TextView title2Text = ViewBindings.findChildViewById(rootView, id);
                                                                if (title2Text != null) {
                                                                    id = R.id.title3;
                                                                    TextView title3Text = ViewBindings.findChildViewById(rootView, id);
                                                                    if (title3Text != null) {
                                                                        // From here on, every lookup yields a TextView: the
                                                                        // 1080 pair, the original pair, the three title
                                                                        // resolutions and the watermark text.
                                                                        id = R.id.tv1080;
                                                                        TextView tv1080 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tv1080 != null) {
                                                                            id = R.id.tv1080Resolution;
                                                                            TextView tv1080Resolution = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tv1080Resolution != null) {
                                                                                id = R.id.tvOriginal;
                                                                                TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvOriginal != null) {
                                                                                    id = R.id.tvOriginalResolution;
                                                                                    TextView tvOriginalResolution = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvOriginalResolution != null) {
                                                                                        // The title resolution lookups run after the
                                                                                        // original-resolution one. With both
                                                                                        // tvOriginalResolution and tvTitle1Resolution
                                                                                        // missing, only tvOriginalResolution is named.
                                                                                        id = R.id.tvTitle1Resolution;
                                                                                        TextView title1ResolutionText = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (title1ResolutionText != null) {
                                                                                            id = R.id.tvTitle2Resolution;
                                                                                            TextView title2ResolutionText = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (title2ResolutionText != null) {
                                                                                                id = R.id.tvTitle3Resolution;
                                                                                                TextView title3ResolutionText = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (title3ResolutionText != null) {
                                                                                                    id = R.id.tvWatermark;
                                                                                                    TextView tvWatermark = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvWatermark != null) {
                                                                                                        // Reached only after all twenty-four lookups
                                                                                                        // succeed. The RelativeLayout cast is the last
                                                                                                        // check, and a root of another class throws
                                                                                                        // ClassCastException.
                                                                                                        return new ResolutionPickerBinding((RelativeLayout) rootView,
                                                                                                                button1080,
                                                                                                                closeWindowButton,
                                                                                                                exportButton,
                                                                                                                originalButton,
                                                                                                                item1Layout,
                                                                                                                item2Layout,
                                                                                                                item3Layout,
                                                                                                                iv,
                                                                                                                check1,
                                                                                                                check2,
                                                                                                                check3,
                                                                                                                fpsContainer,
                                                                                                                removeWatermarkLayout,
                                                                                                                title1Text,
                                                                                                                title2Text,
                                                                                                                title3Text,
                                                                                                                tv1080,
                                                                                                                tv1080Resolution,
                                                                                                                tvOriginal,
                                                                                                                tvOriginalResolution,
                                                                                                                title1ResolutionText,
                                                                                                                title2ResolutionText,
                                                                                                                title3ResolutionText,
                                                                                                                tvWatermark);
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
                            }
                        }
                    }
                }
            }
        }
        // For example, if everything through R.id.title2 is present but R.id.title3 is not, id
        // holds R.id.title3. getResourceName yields a package:id/title3 name for the message. No
        // binding object is created on this path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

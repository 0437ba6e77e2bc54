/*
 * Binds the activity_material_choose layout, rooted in a ConstraintLayout, to eighteen typed child
 * views plus the root. inflate inflates the layout and passes the root to bind. bind finds each
 * child by id in a fixed order and stops at the first that is absent, throwing
 * NullPointerException with that id's name. The constructor only stores what bind found; the root
 * is cast only when the binding is built, so a wrong root type fails after every lookup has
 * passed.
 */
package app.ui.binding5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MaterialChooseBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final LinearLayout audioBottom;

    /**
     * A LinearLayout here, while other bindings in this package give their bottom field a
     * ConstraintLayout. R.id.bottom is one constant, and each binding searches only under its own
     * root, so the field type follows the layout being bound.
     */
    @NonNull
    public final LinearLayout bottom;

    @NonNull
    public final ConstraintLayout bottomMain;

    @NonNull
    public final RecyclerView bottomRv;

    @NonNull
    public final TextView bottomTv;

    @NonNull
    public final AppCompatButton importAudio;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final RecyclerView mainRv;

    @NonNull
    public final RelativeLayout rlPermissionTip;

    @NonNull
    public final AppCompatButton startEdit;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView titleBack;

    @NonNull
    public final LinearLayout titleContainer;

    @NonNull
    public final TabLayout tlMaterialChoose;

    /**
     * Typed as ConstraintLayout for this layout. The same tool_bar id is a title-view widget in
     * other layouts.
     */
    @NonNull
    public final ConstraintLayout toolBar;

    @NonNull
    public final TextView tvPermissionTip;

    public MaterialChooseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
        @NonNull LinearLayout audioBottom, @NonNull LinearLayout bottom,
        @NonNull ConstraintLayout bottomMain, @NonNull RecyclerView bottomRv,
        @NonNull TextView bottomTv, @NonNull AppCompatButton importAudio,
        @NonNull ImageView ivMore, @NonNull LinearLayout llEmpty, @NonNull RecyclerView mainRv,
        @NonNull RelativeLayout rlPermissionTip, @NonNull AppCompatButton startEdit,
        @NonNull TextView title, @NonNull ImageView titleBack,
        @NonNull LinearLayout titleContainer, @NonNull TabLayout tlMaterialChoose,
        @NonNull ConstraintLayout toolBar, @NonNull TextView tvPermissionTip) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.audioBottom = audioBottom;
        this.bottom = bottom;
        this.bottomMain = bottomMain;
        this.bottomRv = bottomRv;
        this.bottomTv = bottomTv;
        this.importAudio = importAudio;
        this.ivMore = ivMore;
        this.llEmpty = llEmpty;
        this.mainRv = mainRv;
        this.rlPermissionTip = rlPermissionTip;
        this.startEdit = startEdit;
        this.title = title;
        this.titleBack = titleBack;
        this.titleContainer = titleContainer;
        this.tlMaterialChoose = tlMaterialChoose;
        this.toolBar = toolBar;
        this.tvPermissionTip = tvPermissionTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Narrows ViewBinding's View return type to ConstraintLayout. It returns the same object
        // bind received.
        return rootView;
    }

    @NonNull
    public static MaterialChooseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's layout params are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaterialChooseBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps root as the layout's own root view. When asked
        // to attach, the view is added afterwards with addView, which throws NullPointerException
        // if parent is null.
        View root = inflater.inflate(R.layout.activity_material_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaterialChooseBinding bind(@NonNull View rootView) {
        int id;
        // The id variable always holds the id currently being searched for. Each failed lookup
        // breaks to the code after this block, so the message names exactly that view. If arrow
        // and ll_empty are both absent, only arrow is reported.
        missingId: {
            id = R.id.arrow;
            // The result type is inferred from the assignment, so a view that has this id but a
            // different class throws ClassCastException at the assignment rather than a missing-id
            // error.
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.audio_bottom;
            LinearLayout audioBottom = ViewBindings.findChildViewById(rootView, id);
            if (audioBottom == null) {
                break missingId;
            }

            id = R.id.bottom;
            LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.bottom_main;
            ConstraintLayout bottomMain = ViewBindings.findChildViewById(rootView, id);
            if (bottomMain == null) {
                break missingId;
            }

            id = R.id.bottom_rv;
            RecyclerView bottomRv = ViewBindings.findChildViewById(rootView, id);
            if (bottomRv == null) {
                break missingId;
            }

            id = R.id.bottom_tv;
            TextView bottomTv = ViewBindings.findChildViewById(rootView, id);
            if (bottomTv == null) {
                break missingId;
            }

            id = R.id.import_audio;
            AppCompatButton importAudio = ViewBindings.findChildViewById(rootView, id);
            if (importAudio == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.main_rv;
            RecyclerView mainRv = ViewBindings.findChildViewById(rootView, id);
            if (mainRv == null) {
                break missingId;
            }

            id = R.id.rl_permission_tip;
            RelativeLayout rlPermissionTip = ViewBindings.findChildViewById(rootView, id);
            if (rlPermissionTip == null) {
                break missingId;
            }

            id = R.id.start_edit;
            AppCompatButton startEdit = ViewBindings.findChildViewById(rootView, id);
            if (startEdit == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_back;
            ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
            if (titleBack == null) {
                break missingId;
            }

            id = R.id.title_container;
            LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.tl_material_choose;
            TabLayout tlMaterialChoose = ViewBindings.findChildViewById(rootView, id);
            if (tlMaterialChoose == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.tv_permission_tip;
            TextView tvPermissionTip = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionTip == null) {
                break missingId;
            }

            // The root is cast here, after all eighteen lookups have passed. A root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new MaterialChooseBinding((ConstraintLayout) rootView, arrow, audioBottom,
                bottom, bottomMain, bottomRv, bottomTv, importAudio, ivMore, llEmpty, mainRv,
                rlPermissionTip, startEdit, title, titleBack, titleContainer, tlMaterialChoose,
                toolBar, tvPermissionTip);
        }
        // Reached only by a break. It turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

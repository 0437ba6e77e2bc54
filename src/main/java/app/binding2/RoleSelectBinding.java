/*
 * Binds the role_select layout: one EditText, one ImageView, four LinearLayouts, two RecyclerViews
 * and four TextViews, each found by id. It also keeps the root twice, once for getRoot and once as
 * the rootView field. The inflate overloads build the layout and pass the root to bind. bind
 * checks each id in a fixed order, casts the root to LinearLayout, and either constructs the
 * holder or throws, naming the first missing id.
 */
package app.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RoleSelectBinding implements ViewBinding {
    /**
     * getRoot returns this field. bind passes the same cast root object for both this and the
     * rootView field below.
     */
    @NonNull
    public final LinearLayout rootView_;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final LinearLayout llAdd;

    @NonNull
    public final LinearLayout llSys;

    @NonNull
    public final LinearLayout llUser;

    @NonNull
    public final LinearLayout llUserLable;

    @NonNull
    public final RecyclerView roleRecy;

    /**
     * Despite the name, bind fills this with the whole root, cast from its argument, rather than
     * with a child found by id.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView systemRecy;

    @NonNull
    public final TextView tvNoCharacter;

    @NonNull
    public final TextView tvSysLable;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUserLable;

    /**
     * The root parameter goes into rootView_, while the rootView parameter goes into the rootView
     * field. The constructor does not require them to be the same object.
     */
    public RoleSelectBinding(@NonNull LinearLayout root, @NonNull EditText etSearch,
                             @NonNull ImageView ivCheck, @NonNull LinearLayout llAdd,
                             @NonNull LinearLayout llSys, @NonNull LinearLayout llUser,
                             @NonNull LinearLayout llUserLable, @NonNull RecyclerView roleRecy,
                             @NonNull LinearLayout rootView, @NonNull RecyclerView systemRecy,
                             @NonNull TextView tvNoCharacter, @NonNull TextView tvSysLable,
                             @NonNull TextView tvTitle, @NonNull TextView tvUserLable) {
        this.rootView_ = root;
        this.etSearch = etSearch;
        this.ivCheck = ivCheck;
        this.llAdd = llAdd;
        this.llSys = llSys;
        this.llUser = llUser;
        this.llUserLable = llUserLable;
        this.roleRecy = roleRecy;
        this.rootView = rootView;
        this.systemRecy = systemRecy;
        this.tvNoCharacter = tvNoCharacter;
        this.tvSysLable = tvSysLable;
        this.tvTitle = tvTitle;
        this.tvUserLable = tvUserLable;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns rootView_, not the rootView field; through bind both refer to the same view.
        return rootView_;
    }

    @NonNull
    public static RoleSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent-derived layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoleSelectBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind expects; a
        // non-null parent only shapes layout params.
        View root = inflater.inflate(R.layout.role_select, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoleSelectBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup and left untouched on break, so after the block it
        // holds the first id that came back null.
        missingId: {
        id = R.id.et_search;
        EditText etSearch = (EditText)ViewBindings.findChildViewById(rootView, id);
        if (etSearch == null) {
            break missingId;
        }

        id = R.id.iv_check;
        ImageView ivCheck = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivCheck == null) {
            break missingId;
        }

        id = R.id.ll_add;
        LinearLayout llAdd = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llAdd == null) {
            break missingId;
        }

        id = R.id.ll_sys;
        LinearLayout llSys = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llSys == null) {
            break missingId;
        }

        id = R.id.ll_user;
        LinearLayout llUser = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llUser == null) {
            break missingId;
        }

        id = R.id.ll_user_lable;
        LinearLayout llUserLable = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llUserLable == null) {
            break missingId;
        }

        id = R.id.role_recy;
        // role_recy and system_recy must be androidx RecyclerViews in the layout; a view of
        // another class with these ids fails the cast.
        RecyclerView roleRecy = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
        if (roleRecy == null) {
            break missingId;
        }

        // No lookup is done for the rootView field; the root itself is cast here. A
        // non-LinearLayout root therefore throws ClassCastException at this point, before the
        // remaining four lookups run.
        LinearLayout rootView_ = (LinearLayout) rootView;

        id = R.id.system_recy;
        RecyclerView systemRecy = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
        if (systemRecy == null) {
            break missingId;
        }

        id = R.id.tv_no_character;
        TextView tvNoCharacter = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvNoCharacter == null) {
            break missingId;
        }

        id = R.id.tv_sys_lable;
        TextView tvSysLable = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvSysLable == null) {
            break missingId;
        }

        id = R.id.tv_title;
        TextView tvTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId;
        }

        // tv_user_lable is checked last, so when several ids are missing, et_search would be
        // reported first.
        id = R.id.tv_user_lable;
        TextView tvUserLable = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvUserLable == null) {
            break missingId;
        }

        // The same root object is passed twice: once cast here for getRoot, and once as rootView_
        // for the rootView field.
        return new RoleSelectBinding((LinearLayout) rootView, etSearch, ivCheck, llAdd, llSys,
                llUser, llUserLable, roleRecy, rootView_, systemRecy, tvNoCharacter, tvSysLable,
                tvTitle, tvUserLable);
        }
        // The message carries the resource name, for example one ending in :id/system_recy if that
        // RecyclerView were absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

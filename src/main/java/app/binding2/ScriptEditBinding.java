/*
 * Binds the sixteen required child views of the script_edit layout, two of them the app's own
 * widget types. It also keeps the root twice: once as the view getRoot returns and once as the
 * root field. The inflate overloads build the layout and hand its root to bind. bind looks up each
 * id in a fixed order and casts the root to RelativeLayout partway through. It either builds the
 * holder or throws, naming the first id it could not find.
 */
package app.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.ai.film.view.MentionEditText;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScriptEditBinding implements ViewBinding {
    /**
     * getRoot returns this; bind also stores the same root object in the root field.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout bCon;

    @NonNull
    public final MentionEditText etMention;

    /**
     * Looked up as a RelativeLayout, so fl_user_script_content must be declared with that class or
     * a subclass.
     */
    @NonNull
    public final RelativeLayout flUserScriptContent;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llDuration;

    @NonNull
    public final LinearLayout llGenerate;

    @NonNull
    public final LinearLayout llLanguage;

    @NonNull
    public final LinearLayout llTopLable;

    @NonNull
    public final RecyclerView roleRecy;

    /**
     * Holds the whole root view, not a child found by id; through bind it is the same object as
     * rootView.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ScrollView scrollView;

    /**
     * toolBar is the app's WidgetNormalTitleView, so tool_bar must use that class in the layout or
     * bind's cast fails.
     */
    @NonNull
    public final WidgetNormalTitleView toolBar;

    @NonNull
    public final TextView tvAt;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvLanguage;

    @NonNull
    public final TextView tvScriptCount;

    /**
     * Eighteen positional arguments, several sharing a type, including four RelativeLayouts, five
     * LinearLayouts and four TextViews. Swapping two of the same type compiles but wires the wrong
     * view.
     */
    public ScriptEditBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bCon,
                             @NonNull MentionEditText etMention, @NonNull RelativeLayout flUserScriptContent,
                             @NonNull ImageView ivClear, @NonNull LinearLayout llBottom,
                             @NonNull LinearLayout llDuration, @NonNull LinearLayout llGenerate,
                             @NonNull LinearLayout llLanguage, @NonNull LinearLayout llTopLable,
                             @NonNull RecyclerView roleRecy, @NonNull RelativeLayout root,
                             @NonNull ScrollView scrollView, @NonNull WidgetNormalTitleView toolBar,
                             @NonNull TextView tvAt, @NonNull TextView tvDuration,
                             @NonNull TextView tvLanguage, @NonNull TextView tvScriptCount) {
        this.rootView = rootView;
        this.bCon = bCon;
        this.etMention = etMention;
        this.flUserScriptContent = flUserScriptContent;
        this.ivClear = ivClear;
        this.llBottom = llBottom;
        this.llDuration = llDuration;
        this.llGenerate = llGenerate;
        this.llLanguage = llLanguage;
        this.llTopLable = llTopLable;
        this.roleRecy = roleRecy;
        this.root = root;
        this.scrollView = scrollView;
        this.toolBar = toolBar;
        this.tvAt = tvAt;
        this.tvDuration = tvDuration;
        this.tvLanguage = tvLanguage;
        this.tvScriptCount = tvScriptCount;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout given as rootView, which bind casts from its argument.
        return rootView;
    }

    @NonNull
    public static ScriptEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScriptEditBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's root, which bind casts to
        // RelativeLayout. Attaching is done separately below.
        View root = inflater.inflate(R.layout.script_edit, parent, false);
        if (attachToParent) {
            // Only runs when attachToParent is true, and a null parent would throw
            // NullPointerException here, so callers must pass a parent whenever they ask to
            // attach.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScriptEditBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup and a null result breaks out, so after the block id names
        // the first missing view, starting with b_con.
        missingId: {
        id = R.id.b_con;
        RelativeLayout bCon = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (bCon == null) {
            break missingId;
        }

        id = R.id.et_mention;
        // et_mention must be the app's MentionEditText or a subclass; any other view class with
        // that id throws ClassCastException.
        MentionEditText etMention = (MentionEditText)ViewBindings.findChildViewById(rootView, id);
        if (etMention == null) {
            break missingId;
        }

        id = R.id.fl_user_script_content;
        RelativeLayout flUserScriptContent = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (flUserScriptContent == null) {
            break missingId;
        }

        id = R.id.iv_clear;
        ImageView ivClear = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivClear == null) {
            break missingId;
        }

        id = R.id.ll_bottom;
        LinearLayout llBottom = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llBottom == null) {
            break missingId;
        }

        id = R.id.ll_duration;
        LinearLayout llDuration = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llDuration == null) {
            break missingId;
        }

        id = R.id.ll_generate;
        LinearLayout llGenerate = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llGenerate == null) {
            break missingId;
        }

        id = R.id.ll_language;
        LinearLayout llLanguage = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llLanguage == null) {
            break missingId;
        }

        id = R.id.ll_top_lable;
        LinearLayout llTopLable = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llTopLable == null) {
            break missingId;
        }

        id = R.id.role_recy;
        RecyclerView roleRecy = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
        if (roleRecy == null) {
            break missingId;
        }

        // The root field gets no lookup: the root is cast here, after role_recy. A
        // non-RelativeLayout root throws ClassCastException at this step, before scroll_view and
        // the later ids are checked.
        RelativeLayout root = (RelativeLayout) rootView;

        id = R.id.scroll_view;
        // scroll_view must be a ScrollView. A view of another scrolling class with this id fails
        // the cast even though the null check passes.
        ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
            break missingId;
        }

        id = R.id.tool_bar;
        WidgetNormalTitleView toolBar = (WidgetNormalTitleView)ViewBindings.findChildViewById(rootView, id);
        if (toolBar == null) {
            break missingId;
        }

        id = R.id.tv_at;
        TextView tvAt = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvAt == null) {
            break missingId;
        }

        id = R.id.tv_duration;
        TextView tvDuration = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvDuration == null) {
            break missingId;
        }

        id = R.id.tv_language;
        TextView tvLanguage = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvLanguage == null) {
            break missingId;
        }

        // tv_script_count is the final lookup; construction is reached only when all sixteen ids
        // resolve.
        id = R.id.tv_script_count;
        TextView tvScriptCount = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvScriptCount == null) {
            break missingId;
        }

        // The root is cast again for rootView, while the earlier cast supplies the root field, so
        // both fields hold one object.
        return new ScriptEditBinding((RelativeLayout) rootView, bCon, etMention, flUserScriptContent,
                ivClear, llBottom, llDuration, llGenerate, llLanguage, llTopLable, roleRecy, root,
                scrollView, toolBar, tvAt, tvDuration, tvLanguage, tvScriptCount);
        }
        // For example, if only tv_at were missing, id still holds R.id.tv_at here, and the message
        // ends with :id/tv_at.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Shows a bottom-anchored dialog of roles in a four-column grid where the user toggles up to ten
 * of them, then confirms to pass the chosen roles to a listener. The constructor inflates the
 * layout, wires the confirm button and grid, then sizes the window to screen width and a fixed 433
 * dp height. setRoles refills the shown list in place and adopts the caller's id set as the live
 * selection. Grid clicks add ids to or remove them from that set, and confirm filters the list by
 * it.
 */
package app.dialog2;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.film.adapter.MultiSelectRoleAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;


import app.AppContextHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FilmRoleDialog extends  Dialog {


    public interface OnRolesChosenListener {
        void onRolesChosen(List<ZenreLioRoleBean> selectedRoles);
    }


    public View rootView;
    // 维护一份角色列表（用于展示），用 selectedIds 记录选中的角色 id
    public List<ZenreLioRoleBean> roles = new ArrayList<>();
    /**
     * Live selection state; setRoles swaps in the caller's set itself, so later toggles change
     * that caller-owned set too.
     */
    public Set<Long> selectedIds = new HashSet<>();
    public RecyclerView roleList;
    public MultiSelectRoleAdapter adapter;
    public ImageView confirmButton;

    public final int getSelectedCount() {
        return selectedIds.size();
    }
    /**
     * Walks roles in display order and keeps those whose id is selected, so the result follows
     * list order rather than click order; selected ids with no matching role are dropped, and no
     * selection yields an empty list.
     */
    public final List<ZenreLioRoleBean> collectSelectedRoles() {
        List<ZenreLioRoleBean> selected = new ArrayList<>();
        for (ZenreLioRoleBean r : roles) {
            if (selectedIds.contains(r.getId())) {
                selected.add(r);
            }
        }
        return selected;
    }

    /**
     * Optional; when null, confirming only dismisses the dialog.
     */
    public OnRolesChosenListener completeListener;

    @SuppressLint("SetTextI18n")
    public final void initView(Context context) {
        // Inflated without a parent, so the dialog's size comes from the window attributes set in
        // the constructor rather than the layout root.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_film_role, null);

        confirmButton = rootView.findViewById(R.id.iv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeListener != null) {
                    completeListener.onRolesChosen(collectSelectedRoles());
                }
                // Dismisses whether or not a listener is set, after the listener has read the
                // selection.
                FilmRoleDialog.this.dismiss();
            }
        });

        roleList = rootView.findViewById(R.id.rv_roles);

        // Must follow the roleList lookup, since the grid setup reads that view's context.
        initRecyclerView();

        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    // roles: 全量角色（用于渲染），selectedRoleIds: 已选角色 id（用于回显）

    public void setRoles(List<ZenreLioRoleBean> roles, Set<Long> selectedRoleIds) {
        this.selectedIds = selectedRoleIds;
        // Cleared and refilled rather than reassigned, keeping the same list object the adapter
        // received in initRecyclerView; null input leaves it empty.
        this.roles.clear();
        if (roles != null) this.roles.addAll(roles);
        if (this.adapter != null) {
            this.adapter.setRolesAndSelection(this.roles, selectedRoleIds);
        }
    }

    public void setOnCompleteListener(OnRolesChosenListener listener) {
        this.completeListener = listener;
    }

    public final void initRecyclerView() {
        // 设置4列网格，固定4列，不改变
        GridLayoutManager gridLayoutManager = new GridLayoutManager(roleList.getContext(), 4, GridLayoutManager.VERTICAL, false);
        roleList.setLayoutManager(gridLayoutManager);

        adapter = new MultiSelectRoleAdapter();

        roleList.setAdapter(adapter);
        adapter.setList(roles);

        // 设置点击事件监听
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (position < 0 || position >= roles.size()) return;
                ZenreLioRoleBean role = roles.get(position);
                // Example: with ten ids selected, tapping an unselected role only shows the limit
                // toast; tapping a selected one removes it, bringing the count to nine so the next
                // add goes through.
                if (selectedIds.contains(role.getId())) {
                    selectedIds.remove(role.getId());
                    adapter.setSelectedRoleIds(selectedIds);
                    adapter.notifyItemChanged(position);
                } else {
                    if (getSelectedCount() < 10) {
                        selectedIds.add(role.getId());
                        adapter.setSelectedRoleIds(selectedIds);
                        adapter.notifyItemChanged(position);
                    } else {
                        showLimitToast();
                    }
                }
            }
        });
    }

    public final void showLimitToast() {
     ToastUtils.getInstance().show(AppContextHolder.getContext().getString(R.string.role_limit_tip));
    }

    public FilmRoleDialog(@NonNull Context context) {
        // Theme id 0 makes Dialog fall back to its default theme.
        this(context, 0);
    }

    public FilmRoleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Content is set before the window is adjusted; a dialog without a window throws at the
        // requireNonNull check below.
        initView(context);
        Window window = this.getWindow();
        Objects.requireNonNull(window);
        // Clears the default window background so only the inflated layout draws.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = DensityUtils.dpToPx(433);
        layoutParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(layoutParams);
    }
}

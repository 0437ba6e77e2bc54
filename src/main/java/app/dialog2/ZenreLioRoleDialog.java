/*
 * Shows a bottom-anchored dialog with two role lists, custom and system, and a search box that
 * filters both by role name. Picking a role that is not already selected reports it to the
 * listener and closes the dialog. Setting a role list through setRoleList runs refreshRoles, which
 * splits the roles into master lists (allCustomRoles, allSystemRoles) and visible lists
 * (customRoles, systemRoles). filterRoles rebuilds only the visible lists from the masters. While
 * attached to a window the dialog is subscribed to EventBus, and a matching event reloads the
 * custom roles from FilmRoleManager.
 */
package app.dialog2;

import cn.norvofen.caption.R;

import analytics.Analytics;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.film.adapter.RoleSelectAdapter;

import org.greenrobot.eventbus.EventBus;

import app.zenrelio.FilmRoleManager;


import com.chad.library.adapter.base.BaseQuickAdapter;

import route.RouteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 换人底部弹窗
 * 用于快速换人选择，支持单选模式
 */
public class ZenreLioRoleDialog extends Dialog {
    public Context context;
    public RecyclerView roleRecyclerView;
    public OnRoleSelectListener listener;
    public TextView headerTitleView;
    public TextView emptyView;

    /**
     * The visible lists are what the adapters show and what click positions index into. The all*
     * master lists keep the unfiltered roles, so that clearing the search can restore them.
     */
    public final List<ZenreLioRoleBean> customRoles = new ArrayList<>();
    public final List<ZenreLioRoleBean> systemRoles = new ArrayList<>();
    public final List<ZenreLioRoleBean> allCustomRoles = new ArrayList<>();
    public final List<ZenreLioRoleBean> allSystemRoles = new ArrayList<>();
    public RoleSelectAdapter customRoleAdapter;
    public RoleSelectAdapter systemRoleAdapter;
    public LinearLayout customContainer;
    public LinearLayout systemContainer;
    /**
     * Roles the caller already picked, matched by id in isAlreadySelected. May be null, which
     * means nothing is selected.
     */
    public List<ZenreLioRoleBean> selectedRoles;
    public String createCharacterEntrance;
    public List<ZenreLioRoleBean> roleList;
    public LinearLayout labelContainer;
    public boolean labelHidden;
    /**
     * Bottom paddings read once from the layout in initView, so each refresh adds the 60dp to the
     * original value instead of stacking onto earlier additions.
     */
    public int customBasePaddingBottom;
    public int systemBasePaddingBottom;



    /**
     * isRealRole is true for a click in the custom list and false for a click in the system list.
     */
    public interface OnRoleSelectListener {
        void onRoleSelected(ZenreLioRoleBean role, boolean isRealRole);
    }

    public ZenreLioRoleDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Views and adapters are built by initView before the window is sized. The window spans the
     * full screen width and screen height and is anchored to the bottom edge.
     */
    public ZenreLioRoleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 设置弹窗大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.height = DensityUtils.getScreenHeight(context);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {
        // The views read below (empty tip, containers, paddings) must be assigned before
        // initRecyclerViews, because that method ends by calling refreshRoles, which uses them.
        View view = LayoutInflater.from(context).inflate(R.layout.app_dialog_ai_film_role, null);

        // 关闭按钮
        View closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(v -> dismiss());

        emptyView = view.findViewById(R.id.tv_empty_tip);

        // 创建角色按钮
        View createRoleButton = view.findViewById(R.id.tv_create_role);
        // Logs the click and opens the create-character screen, passing the entrance string in
        // both the analytics params and the route params. That string is null unless
        // setCreateCharacterEntrance was called first.
        createRoleButton.setOnClickListener(v -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("create_character_entrance", createCharacterEntrance);
            Analytics.getInstance().logEventWithParams("ai_film_click_create_character_button", params);
            Map<String, String> routeParams = new HashMap<>();
            routeParams.put("createCharacterEntrance", createCharacterEntrance);
            routeParams.put("from", "home");
            RouteHelper.navigateWithStringParams("/module_ai_film/CreateCharacterActivity", routeParams);
        });

        customContainer = view.findViewById(R.id.ll_custom_container);
        systemContainer = view.findViewById(R.id.ll_system_container);
        customBasePaddingBottom = customContainer.getPaddingBottom();
        systemBasePaddingBottom = systemContainer.getPaddingBottom();
        labelContainer = view.findViewById(R.id.container_def_labels);
        headerTitleView = view.findViewById(R.id.tv_title);

        initRecyclerViews(view);
        initSearchBox(view);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        // Unregisters on dismiss as well as on detach. The isRegistered guard keeps the second of
        // the two paths from unregistering twice.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (EventBus.getDefault().isRegistered(ZenreLioRoleDialog.this)) {
                    EventBus.getDefault().unregister(ZenreLioRoleDialog.this);
                }
            }
        });
    }

    /**
     * Returns true when any non-null entry in selectedRoles has the same id as the given role. A
     * null role, or a null or empty selection, gives false.
     */
    public final boolean isAlreadySelected(ZenreLioRoleBean role) {
        if (selectedRoles == null || selectedRoles.isEmpty() || role == null) {
            return false;
        }
        for (ZenreLioRoleBean selectedRole : selectedRoles) {
            if (selectedRole != null && selectedRole.getId() == role.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The position is looked up in customRoles, the filtered list last handed to the adapter, so
     * it matches what the user sees after a search. An already selected role only shows a toast
     * and the dialog stays open.
     */
    public final void onCustomRoleClick(BaseQuickAdapter adapter, View view, int position) {
        var role = customRoles.get(position);

        // 检查是否已选中
        if (isAlreadySelected(role)) {
            ToastUtils.getInstance().show(context.getString(R.string.role_already_selected));
            return;
        }

        if (listener != null) {
            listener.onRoleSelected(role, true);
        }
        dismiss();
    }

    /**
     * Same flow as the custom click, but it reads systemRoles and reports isRealRole as false.
     */
    public final void onSystemRoleClick(BaseQuickAdapter adapter, View view, int position) {
        var role = systemRoles.get(position);

        // 检查是否已选中
        if (isAlreadySelected(role)) {
            ToastUtils.getInstance().show(context.getString(R.string.role_already_selected));
            return;
        }

        if (listener != null) {
            listener.onRoleSelected(role, false);
        }
        dismiss();
    }

    /**
     * 过滤角色列表
     */
    public final void filterRoles(String keyword) {
        customRoles.clear();
        systemRoles.clear();

        if (keyword == null || keyword.trim().isEmpty()) {
            // 搜索词为空时，显示所有角色
            customRoles.addAll(allCustomRoles);
            systemRoles.addAll(allSystemRoles);
        } else {
            // 根据关键字过滤
            String searchKeyword = keyword.trim();
            String lowercaseKeyword = searchKeyword.toLowerCase();

            // 过滤自定义角色
            for (ZenreLioRoleBean role : allCustomRoles) {
                // The exact-case check comes first and the lowercase check catches case
                // differences.
                if (role.getRoleName() != null &&
                    (role.getRoleName().contains(searchKeyword) ||
                     role.getRoleName().toLowerCase().contains(lowercaseKeyword))) {
                    customRoles.add(role);
                }
            }

            // 过滤系统角色
            for (ZenreLioRoleBean role : allSystemRoles) {
                if (role.getRoleName() != null &&
                    (role.getRoleName().contains(searchKeyword) ||
                     role.getRoleName().toLowerCase().contains(lowercaseKeyword))) {
                    systemRoles.add(role);
                }
            }
        }

        // 通知适配器更新
        customRoleAdapter.setList(customRoles);
        systemRoleAdapter.setList(systemRoles);
    }

    /**
     * 更新角色数据
     */
    public final void refreshRoles() {
        customRoles.clear();
        systemRoles.clear();
        allCustomRoles.clear();
        allSystemRoles.clear();

        if (roleList == null || roleList.isEmpty()) {
            // 如果角色列表为空，使用默认角色
            customRoles.addAll(FilmRoleManager.getInstance().getUserRoles());
            systemRoles.addAll(FilmRoleManager.getInstance().getSystemRoles());
            // 保存所有角色用于搜索
            allCustomRoles.addAll(customRoles);
            allSystemRoles.addAll(systemRoles);
        } else {
            // 根据 isSystem 字段区分自定义和系统角色
            for (ZenreLioRoleBean role : roleList) {
                if (role.getId() <= 0) {
                    continue; // 跳过无效角色
                }
                if (role.isSystem()) {
                    systemRoles.add(role);
                    allSystemRoles.add(role);
                } else {
                    customRoles.add(role);
                    allCustomRoles.add(role);
                }
            }
        }

        // With no custom roles the empty tip replaces the custom list, and the system container
        // gets 60dp extra bottom padding over its base value; for example, a base of 16px becomes
        // 16 + dp2px(60).
        if (customRoles.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            roleRecyclerView.setVisibility(View.GONE);
            systemContainer.setPadding(systemContainer.getPaddingLeft(),
                                       systemContainer.getPaddingTop(),
                                                systemContainer.getPaddingRight(),
                                               systemBasePaddingBottom + DensityUtils.dp2px(60));
        }else {
            customContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            roleRecyclerView.setVisibility(View.VISIBLE);
        }

        // 如果系统角色列表为空，隐藏系统角色容器
        if (systemRoles.isEmpty()) {
            systemContainer.setVisibility(View.GONE);
            customContainer.setPadding(customContainer.getPaddingLeft(),
                                        customContainer.getPaddingTop(),
                                        customContainer.getPaddingRight(),
                                        customBasePaddingBottom + DensityUtils.dp2px(60));

        } else {
            // 显示系统角色容器
            systemContainer.setVisibility(View.VISIBLE);
        }

        // 更新适配器的选中集合
        customRoleAdapter.setSelectedRoles(selectedRoles);
        systemRoleAdapter.setSelectedRoles(selectedRoles);

        customRoleAdapter.setList(customRoles);
        systemRoleAdapter.setList(systemRoles);
    }

    public void setCreateCharacterEntrance(String createCharacterEntrance) {
        this.createCharacterEntrance = createCharacterEntrance;
    }

    /**
     * Only hides the label container; passing false does not show it again.
     */
    public void setLabelHidden(boolean hidden) {
        if (hidden) {
            labelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnRoleSelectListener(OnRoleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置角色数据列表
     */
    public void setRoleList(List<ZenreLioRoleBean> roleList) {
        this.roleList = roleList;
        refreshRoles();
    }


    /**
     * 设置已选中的角色列表
     */
    public void setSelectedRoles(List<ZenreLioRoleBean> roles) {
        // Keeps the caller's list reference itself, so isAlreadySelected sees later changes the
        // caller makes to that list. The null checks matter only if this runs before
        // initRecyclerViews has created the adapters.
        this.selectedRoles = roles;
        // 更新适配器的选中集合
        if (customRoleAdapter != null) {
            customRoleAdapter.setSelectedRoles(roles);
        }
        if (systemRoleAdapter != null) {
            systemRoleAdapter.setSelectedRoles(roles);
        }
    }

    /**
     * Runs on the main thread and reacts only to events whose type is 164. It replaces the visible
     * and master custom lists with FilmRoleManager's user roles. This skips the roleList source,
     * the id filter and any search text in the box, and it leaves the system lists untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // 收到事件后重新加载自定义角色
        if (event.getType() == 164) {
            customRoles.clear();
            var list = FilmRoleManager.getInstance().getUserRoles();
            customRoles.addAll(list);
            allCustomRoles.clear();
            allCustomRoles.addAll(list);
            customRoleAdapter.setList(customRoles);

            emptyView.setVisibility(View.GONE);
            roleRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置弹窗标题
     * @param resId 标题字符串资源ID
     */
    @Override
    public void setTitle(int resId) {
        if (headerTitleView != null) {
            headerTitleView.setText(resId);
        }
    }

    /**
     * 设置头部标题文本
     * @param title 标题文本
     */
    public void setHeaderTitle(String title) {
        if (headerTitleView != null) {
            headerTitleView.setText(title);
        }
    }

    /**
     * Registration is needed for onEvent to be delivered. The guard avoids registering twice when
     * the dialog is shown again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both lists use vertical linear layouts, each with its own adapter and click handler. The
     * closing refreshRoles runs during construction, when roleList is still null, so the dialog
     * first shows the FilmRoleManager roles.
     */
    public final void initRecyclerViews(View view) {
        roleRecyclerView = view.findViewById(R.id.rv_custom_roles);
        roleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        customRoleAdapter = new RoleSelectAdapter();
        roleRecyclerView.setAdapter(customRoleAdapter);
        customRoleAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            onCustomRoleClick(adapter, itemView, position);
        });

        RecyclerView labelRecyclerView = view.findViewById(R.id.rv_sys_roles);
        labelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        systemRoleAdapter = new RoleSelectAdapter();
        labelRecyclerView.setAdapter(systemRoleAdapter);
        systemRoleAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            onSystemRoleClick(adapter, itemView, position);
        });

        refreshRoles();
    }

    public final void initSearchBox(View view) {
        EditText searchBox = view.findViewById(R.id.et_search);
        // Only afterTextChanged does work. It filters on every edit, so deleting all text shows
        // the full master lists again.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // 执行搜索
                filterRoles(s.toString());
            }
        });
    }
}

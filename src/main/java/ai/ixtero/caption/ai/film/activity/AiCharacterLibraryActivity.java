/*
 * Shows the user's own film characters and the built-in system characters in two four-column
 * grids, and hands a picked character back through an event before closing. Both lists are
 * refilled from FilmRoleManager by reloadRoles, which needs the adapters that setupRecyclerViews
 * creates in initData. A long press on a user character stores selectedIndex and opens the bottom
 * edit panel. From there the edit button opens the create screen with that character, and the
 * delete button asks for confirmation in a dialog before deleting through the manager. A back
 * press, a touch outside the panel or a cancel closes the panel and clears the highlight.
 */
package ai.ixtero.caption.ai.film.activity;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrelio.FilmRoleManager;
import app.binding2.RelativeRecyclerEditBinding;
import app.film.adapter.RoleSelectAdapter2;

import zenrelio.ZenreLioViewModel;

import app.events.EventPoster;
import com.chad.library.adapter.base.BaseQuickAdapter;
import route.RouteHelper;
import cn.norvofen.caption.R;
import analytics.Analytics;
import base.BaseActivity;
import app.widget.OnBackClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_ai_film/AiCharacterLibraryActivity")
public class AiCharacterLibraryActivity extends BaseActivity<RelativeRecyclerEditBinding, ZenreLioViewModel> {

    /**
     * Index 0 always holds a placeholder bean with id -1, added by reloadRoles, that serves as the
     * create tile, so adapter positions map straight onto this list and real user roles start at
     * index 1.
     */
    public List<ZenreLioRoleBean> roles = new ArrayList<>();

    public List<ZenreLioRoleBean> systemRoles = new ArrayList<>();

    public RoleSelectAdapter2 roleAdapter;

    public RoleSelectAdapter2 systemRoleAdapter;

    /**
     * Set only by a long press on the user grid, which ignores position 0, so any value other than
     * -1 is at least 1; edit and delete return early while it is negative.
     */
    public int selectedIndex = -1;


    /**
     * Built lazily by showCreateDialog and reused on later opens.
     */
    public Dialog dialog;

    @Override
    public RelativeRecyclerEditBinding createBinding() {
        return RelativeRecyclerEditBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean usesTransparentStatusBar() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.toolbar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The delete button only opens the confirmation dialog; the delete itself runs from
        // onDeleteConfirmed.
        binding.del.setOnClickListener(v -> {
            showCreateDialog();
        });
        binding.edit.setOnClickListener(v -> {
            if (selectedIndex < 0) {
                return;
            }
            if (roles == null) {
                return;
            }
            // The panel and highlight are cleared before leaving, so the screen comes back clean;
            // the selected bean travels under the key "role".
            setPanelVisibility(View.GONE);
            roleAdapter.clearSelection();
            RouteHelper.navigateWithSerializable("/module_ai_film/CreateCharacterActivity", "role", (Serializable) roles.get(selectedIndex));
        });
    }

    @Override
    public void initData() {
        super.initData();
        RouteHelper.inject(this);
        binding.toolbar.setTitle(getString(R.string.character_library_title));
        // setupRecyclerViews must run here, before loadInitialData, because reloadRoles calls
        // setNewData on both adapters.
        setPanelVisibility(View.GONE);
        setupRecyclerViews();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Event type 78 closes this screen.
        if (event.getType() == 78) {
            finish();
        }
    }

    /** onEvent below only hears events while the screen is registered. */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public ZenreLioViewModel createViewModel() {
        return new ViewModelProvider(this).get(ZenreLioViewModel.class);
    }

    @Override
    public void loadInitialData() {
        super.loadInitialData();
        reloadRoles();

    }


    // A touch outside the visible edit panel hides it and clears the selection
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (binding.bottomEdit.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                binding.bottomEdit.getGlobalVisibleRect(rect);
                // Raw coordinates and the global visible rect are both in screen coordinates, so
                // they can be compared directly; returning true consumes the down, so the tap only
                // closes the panel and does not also hit a tile underneath.
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    setPanelVisibility(View.GONE);
                    roleAdapter.clearSelection();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void deleteSelectedRole() {
        if (selectedIndex < 0) {
            return;
        }
        if (roles == null) {
            return;
        }
        showLoading();
        FilmRoleManager.getInstance().deleteRole(roles.get(selectedIndex).getId(), new FilmRoleManager.RoleCallback() {
            @Override
            public void onSuccess() {
                // On success the role leaves the local list at selectedIndex, and the same list is
                // given back to the adapter so the grid redraws without it.
                roles.remove(selectedIndex);
                roleAdapter.setNewData(roles);
                setPanelVisibility(View.GONE);
                roleAdapter.clearSelection();
                hideLoading();
                resetRoleSelection();
            }

            @Override
            public void onError(String error) {
                hideLoading();
                // On failure the list and panel stay as they were, and only the error text is
                // shown.
                showToast(error);
            }
        });
    }

    public final void resetRoleSelection() {
        // The null callback means nothing here waits for the refresh to finish.
        FilmRoleManager.getInstance().refreshRoles(null);
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void reloadRoles() {
        // Both lists are cleared first, so repeated calls from onRestart do not duplicate entries,
        // and the placeholder is added back ahead of the user roles.
        roles.clear();
        systemRoles.clear();
        ZenreLioRoleBean add = new ZenreLioRoleBean();
        add.setId(-1);
        roles.add(add);
        roles.addAll(FilmRoleManager.getInstance().getUserRoles());
        roleAdapter.setNewData(roles);
        systemRoles.addAll(FilmRoleManager.getInstance().getSystemRoles());
        systemRoleAdapter.setNewData(systemRoles);
    }

    @Override
    public void onBackPressed() {
        // While the panel is open, a back press only closes it; the next one leaves the screen.
        if (binding.bottomEdit.getVisibility() == View.VISIBLE) {
            setPanelVisibility(View.GONE);
            roleAdapter.clearSelection();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide takes no destroyed activity, and by onDestroy this one counts as destroyed; Glide
        // ends this screen's loads itself when the screen is destroyed.
        if (!isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refills after returning from another screen, so characters created or edited there show
        // up.
        reloadRoles();
    }

    public final void setPanelVisibility(int visibility) {
        binding.bottomEdit.setVisibility(visibility);
        // Recolors the navigation bar to match whether the panel is showing.
        if (visibility == View.VISIBLE) {
            getWindow().setNavigationBarColor(getColor(R.color.panel_navigation_bar));
        } else {
            getWindow().setNavigationBarColor(getColor(R.color.default_navigation_bar));
        }

    }

    public final void setupRecyclerViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(binding.userList.getContext(), 4, RecyclerView.VERTICAL, false);
        binding.userList.setLayoutManager(layoutManager);
        roleAdapter = new RoleSelectAdapter2(true, this);
        binding.userList.setAdapter(roleAdapter);
        roleAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // The placeholder tile logs the create click with its entrance and opens the
                // create screen without any role, unlike the edit button.
                if (position == 0) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("create_character_entrance", "character_library");
                    Analytics.getInstance().logEventWithParams("ai_film_click_create_character_button", param);
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("createCharacterEntrance", "character_library");
                    paramsMap.put("from", "character library");
                    RouteHelper.navigateWithStringParams("/module_ai_film/CreateCharacterActivity", paramsMap);
                    return;
                }
                if (roles == null) {
                    return;
                }
                // Other tiles post event 156 with the role and isSystem set to false, then finish,
                // handing the choice back to the screen underneath.
                Map<String, Object> map = new HashMap<>();
                map.put("role", roles.get(position));
                map.put("isSystem", false);
                EventPoster.getInstance().postObjectEvent(156, map);
                finish();
            }
        });

        roleAdapter.setOnItemLongClickListener(new com.chad.library.adapter.base.listener.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@androidx.annotation.NonNull BaseQuickAdapter baseQuickAdapter, @androidx.annotation.NonNull View view, int i) {
                // The placeholder cannot be selected; returning true still consumes the long
                // press.
                if (i == 0) {
                    return true;
                }
                selectedIndex = i;
                roleAdapter.setSelectedPosition(i);
                setPanelVisibility(View.VISIBLE);
                return true;
            }
        });


        GridLayoutManager systemLayoutManager = new GridLayoutManager(binding.systemList.getContext(), 4, RecyclerView.VERTICAL, false);
        binding.systemList.setLayoutManager(systemLayoutManager);
        systemRoleAdapter = new RoleSelectAdapter2(this);
        binding.systemList.setAdapter(systemRoleAdapter);
        systemRoleAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The system grid has no placeholder, so position indexes systemRoles directly,
                // and with no long-press listener these roles cannot be edited or deleted here.
                if (systemRoles == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("role", systemRoles.get(position));
                map.put("isSystem", true);
                EventPoster.getInstance().postObjectEvent(156, map);
                finish();
            }
        });
    }

    public final void showCreateDialog() {
        if (dialog == null) {
            dialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_role, null);

            view.findViewById(R.id.btn_confirm).setOnClickListener(this::onDeleteConfirmed);
            view.findViewById(R.id.btn_cancel).setOnClickListener(this::onDialogCancel);

            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch can cancel it, so only the two buttons close it,
            // and each one settles the panel state.
            dialog.setCancelable(false);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Width is 80% of the screen, e.g. 1080 px gives 864 px.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
            dialog.getWindow().setAttributes(params);
        }
        dialog.show();
    }

    public final void onDeleteConfirmed(View view) {
        deleteSelectedRole();
        // Dismissed at once; the loading indicator shown by deleteSelectedRole covers the request.
        dialog.dismiss();
    }

    public final void onDialogCancel(View view) {
        // Cancel also closes the panel and clears the highlight, so no role stays selected.
        setPanelVisibility(View.GONE);
        roleAdapter.clearSelection();
        dialog.dismiss();
    }
}

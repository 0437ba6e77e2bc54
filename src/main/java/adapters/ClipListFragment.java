/*
 * Shows the user's saved edit drafts (ClipEditInfo) in a grid and loads them through
 * ClipDownloadViewModel, reloading whenever certain BaseEvents are posted. Data arrives by two
 * paths. The viewModel listener (onDataLoaded) keeps selection flags, marks downloads that are no
 * longer running, and syncs resource states. The clips LiveData (updateList) only sorts by last
 * edit time. A tap either toggles selection in edit mode or routes to an editor chosen from the
 * draft's type and state, and the row menu offers open, rename and delete. The items list is
 * changed in place, never reassigned, and is also handed to the bound PollOrderDetailService.
 */
package adapters;

import app.ui.binding4.EmptyViewBinding;
import app.ui.binding4.HistoryBinding;
import app.caption.adapter.ClipDownloadViewModel;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.dialog.InfoDialog;
import ai.ixtero.caption.comm.dialog.PermissionDialog;
import ai.ixtero.caption.comm.dialog.CustomInputDialog;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.event.ThumbEvent;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;

import analytics.Analytics;
import cn.norvofen.caption.R;
import app.dialog.ConfirmDialog;
import app.dialog.MenuDialog;
import app.events.EventPoster;
import app.m3u8.M3u8Downloader;
import prefs.PreferenceStore;
import route.RouteHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The generic arguments bind the base grid to ClipEditInfo rows, ClipEditAdapter, the
 * HistoryBinding layout and ClipDownloadViewModel. The items, binding, viewModel, currentAdapter
 * and editMode fields used below are inherited, not declared here.
 */
public class ClipListFragment extends BaseGridFragment<ClipEditInfo, ClipEditAdapter, HistoryBinding, ClipDownloadViewModel> {
    /**
     * Set in setupViews from binding.emptyView. Its emptyContainer is shown whenever items ends up
     * empty and hidden when drafts load.
     */
    private EmptyViewBinding emptyView;
    /**
     *当前点击的position
     */
    private int position = 0;
    /**
     * The menu and dialogs are created lazily on first use and then reused. Their listeners read
     * the position field at click time instead of capturing a row.
     */
    private MenuDialog popupMenu;
    /**
     * Reused by showToast to show messages in a dialog instead of a system toast.
     */
    private InfoDialog waitDialog;
    private CustomInputDialog renameDialog;
    private ConfirmDialog deleteDialog;
    /**
     * Shown by showLoadingDialog after a permission request is denied while the permission type is
     * DONT_ALLOW.
     */
    private PermissionDialog loadingDialog;

    /**
     * Null until onServiceConnected runs. Both the connection callback and syncResourceStates hand
     * it items, so it gets the list whichever happens first, the load or the bind.
     */
    private PollOrderDetailService pollService;
    /**
     * Set from outside through setBottomInset. onEditModeChanged adds 22dp or 112dp to it for the
     * list's bottom padding.
     */
    private int bottomInset = 0; // 底部偏移

    /**
     * Walks all items on every call; no running count is kept.
     */
    private int getSelectedCount() {
        int count = 0;
        for (ClipEditInfo item : items) {
            if (item.isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Both adapters are built on the same items list, so whichever one is currentAdapter shows the
     * same data. Only the row layout differs.
     */
    @Override
    public ClipEditAdapter createPrimaryAdapter() {
        return new ClipEditAdapter(R.layout.clipitemprimary, items);
    }

    @Override
    public ClipEditAdapter createSecondaryAdapter() {
        return new ClipEditAdapter(R.layout.clipitemsecondary, items);
    }

    /**
     * Opts this fragment into the event bus so that posted BaseEvents reach onEvent below.
     */
    @Override
    public boolean registerEventBus() {
        return true;
    }

    @Override
    public HistoryBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return HistoryBinding.inflate(inflater, parent, false);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        emptyView = binding.emptyView;
        // The refresh container starts hidden and is only made visible by onDataLoaded when drafts
        // exist. Pull-to-refresh reloads through the viewModel.
        binding.swipeRefresh.setVisibility(View.GONE);
        binding.swipeRefresh.setOnRefreshListener(this::refresh);
        setupInsets();
    }

    // 根据窗口 insets 调整列表底部内边距
    private void setupInsets() {
        // The padding is read once here, so each insets pass adds the bar height to the original
        // value rather than stacking onto the previous result.
        final int originalPaddingBottom = binding.recyclerView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> applyWindowInsets(originalPaddingBottom, v, insets));
    }

    /**
     * Example: with an original bottom padding of 16px and a 48px navigation bar, the list gets
     * 64px. The insets are returned unchanged, so they are not consumed and remain available to
     * child views.
     */
    private WindowInsetsCompat applyWindowInsets(int originalPaddingBottom, View v, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        binding.recyclerView.setPadding(
                binding.recyclerView.getPaddingLeft(),
                binding.recyclerView.getPaddingTop(),
                binding.recyclerView.getPaddingRight(),
                originalPaddingBottom + systemInsets.bottom
        );
        return insets;
    }

    /**
     * Results come back through the listener and LiveData registered in loadData, not through a
     * return value.
     */
    private void refresh() {
        viewModel.loadClips();
    }

    @Override
    public ClipDownloadViewModel createViewModel() {
        // Scoped to this fragment, so the viewModel survives configuration changes but not the
        // fragment's removal.
        return new ViewModelProvider(this).get(ClipDownloadViewModel.class);
    }

    /**
     * Sorts newest first, because o2 minus o1 is positive when o1 is older. Example: o1 edited at
     * 100 and o2 at 200 gives diff 100, which returns 1, so o1 goes after o2. Mapping the result
     * to -1, 0 or 1 avoids casting a long difference to int.
     */
    private static int compareByEditTime(ClipEditInfo o1, ClipEditInfo o2) {
        long diff = o2.getLastEditTime() - o1.getLastEditTime();
        return diff == 0 ? 0 : (diff > 0 ? 1 : -1);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only a true value triggers a redraw of the current adapter; a false value is ignored.
        viewModel.getCompletedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isChecked) {
                if (isChecked) {
                    currentAdapter.notifyDataSetChanged();
                }
            }
        });
        // These are two separate feeds. The listener gets the full reconciliation in onDataLoaded,
        // while the LiveData only replaces and sorts items.
        viewModel.setListener(this::onDataLoaded);
        viewModel.getClipsLiveData().observe(this, this::updateList);
    }

    /**
     * Reconciles a fresh load into items, then marks downloads that are no longer running,
     * switches between the list and the empty view, opens a pending order draft, and syncs
     * resource states.
     */
    private void onDataLoaded(List<ClipEditInfo> data) {
        binding.swipeRefresh.setRefreshing(false);

        // Null and empty lists both take the empty branch, which clears items.
        boolean hasData = data != null && !data.isEmpty();

        if (hasData) {
            // Same ids in the same order count as the same list. The selection flags are then
            // copied onto the incoming list before it replaces items.
            if (isSameList(data, items)) {
                copySelectState(data, items);
                items.clear();
                items.addAll(data);
            } else {
                items.clear();
                items.addAll(data);
            }

            List<DownloadService.DownloadTask> dataList = new ArrayList<>();
            dataList.addAll(DownloadService.getDownloadList());

            List<ClipEditInfo> downloadingItems = new ArrayList<>();
            for (ClipEditInfo item : items) {
                // A draft counts as downloading when the first item of its first track has video
                // state -1 and resource source 3. The check reads
                // tracks.get(0).getTracks().get(0), so it relies on a non-empty video having at
                // least one track with one item.
                if (item.getVideo() != null && !item.getVideo().isEmpty() &&
                        item.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1 &&
                        item.getVideo().getTracks().get(0).getTracks().get(0).getResourceSource() == 3) {
                    downloadingItems.add(item);
                }
            }
            if (!downloadingItems.isEmpty()) {
                markMissingDownloads(downloadingItems);
            }

            // The redraw comes after markMissingDownloads, so rows show any state it changed to
            // -3.
            currentAdapter.notifyDataSetChanged();
            binding.swipeRefresh.setVisibility(View.VISIBLE);
            emptyView.emptyContainer.setVisibility(View.GONE);

            // This runs only after items holds the new data, because openPendingOrderItem searches
            // items for the order id.
            openPendingOrderItem();
            syncResourceStates();
        } else {
            items.clear();
            currentAdapter.notifyDataSetChanged();
            binding.swipeRefresh.setVisibility(View.GONE);
            emptyView.emptyContainer.setVisibility(View.VISIBLE);
        }
        // An event of type 63, with intData 0 and longData set to the current item count, is
        // posted after every load, including an empty one.
        BaseEvent event = new BaseEvent();
        event.setType(63);
        event.setIntData(0);
        event.setLongData(items.size());
        EventPoster.getInstance().post(event);
    }

    /**
     * Sorts the incoming list in place, so the caller's list order changes too. Unlike
     * onDataLoaded, it does not copy selection flags from the old items.
     */
    private void updateList(List<ClipEditInfo> data) {
        items.clear();
        if (data != null) {
            data.sort(ClipListFragment::compareByEditTime);
            items.addAll(data);
        }
        notifyDataChanged();
    }

    @Override
    public OnItemChildClickListener createItemClickListener() {
        return this::onItemClick;
    }

    /**
     * Stores the row so the menu's open, rename and delete callbacks all act on it later.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        showPopupMenuDialog();
    }

    @Override
    public OnItemLongClickListener createItemLongClickListener() {
        return this::onItemLongClick;
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        showPopupMenuDialog();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    @Override
    public OnItemClickListener createChildClickListener() {
        return this::onItemSelectOrOpen;
    }

    /**
     * In edit mode a tap flips the row's selection and posts event -64 so listeners can refresh
     * the selected count. Outside edit mode it opens the draft.
     */
    private void onItemSelectOrOpen(BaseQuickAdapter adapter, View view, int position) {
        if (editMode) {
            items.get(position).setSelect(!items.get(position).isSelect());
            EventPoster.getInstance().postEvent(-64);
            currentAdapter.notifyDataSetChanged();
        } else {
            openItem(position);
        }
    }

    @SuppressLint("CheckResult")
    private void requestPermissionThenOpen(final int position) {
        String[] permissions = PermissionManager.getRequiredPermissions();
        new RxPermissions(this)
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            RouteHelper.navigateWithLong("/module_edit/EditActivity", "edit_id", items.get(position).getId());
                        } else {
                            if (PermissionManager.getPermissionType(getActivity()) == PermissionManager.PermissionType.DONT_ALLOW) {
                                showLoadingDialogAfterPermission(ClipListFragment.this);
                            }
                        }
                    }
                });
    }

    @Override
    public int getColumnCount() {
        // Returns 0 when no user is logged in, otherwise the number of drafts.
        return !UserSessionManager.getInstance().isLoggedIn() ? 0 : items.size();
    }

    /**
     * 待查询任务的orderId
     */
    private long curOrderId;

    /**
     * A value above zero makes the next onDataLoaded open the matching draft once.
     * openPendingOrderItem resets it to 0 after navigating.
     */
    public void setCurOrderId(long curOrderId) {
        this.curOrderId = curOrderId;
    }

    @Override
    public void onEditAllClicked() {
        // Example: with three rows where one is unselected, areAllSelected becomes false and every
        // row gets selected; with all three selected, all are cleared. An empty list counts as all
        // selected, so the deselect event is logged and nothing changes.
        boolean areAllSelected = true;
        for (ClipEditInfo item : items) {
            if (!item.isSelect()) {
                areAllSelected = false;
                break;
            }
        }

        boolean toSelect = !areAllSelected;
        if (areAllSelected) {
            Analytics.getInstance().logEvent("clickHomePageDeselectAll");
        } else {
            Analytics.getInstance().logEvent("clickHomePageSelectAll");
        }
        for (ClipEditInfo item : items) {
            item.setSelect(toSelect);
        }
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
        // Event -64 is posted after the adapter update so listeners read the new selection.
        EventPoster.getInstance().postEvent(-64);
    }

    @Override
    public int getSelectedCountInList() {
        return getSelectedCount();
    }

    public final void saveFile() {
    }

    @Override
    public void deleteSelected() {
        // The loop runs backwards so that remove(i) does not shift items not yet visited. Each
        // draft is deleted through the viewModel before it leaves the list.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isSelect()) {
                viewModel.deleteClip(items.get(i).getId());
                items.remove(i);
            }
        }
        // After the removals the list redraws, and the empty view replaces it if no rows are left.
        notifyDataChanged();
        if (items.isEmpty()) {
            binding.swipeRefresh.setVisibility(View.GONE);
            emptyView.emptyContainer.setVisibility(View.VISIBLE);
        }
        // Posts the same type-63 count event as onDataLoaded, then -64 because the selected count
        // has dropped.
        BaseEvent event = new BaseEvent();
        event.setType(63);
        event.setIntData(0);
        event.setLongData(items.size());
        EventPoster.getInstance().post(event);
        EventPoster.getInstance().postEvent(-64);
    }

    /**
     * Counts selected rows whose adapter state is 1 or 12, the same two states that block deletion
     * from the row menu.
     */
    public int countSelectedReady() {
        int count = 0;
        for (ClipEditInfo clipEditInfo : items) {
            if (clipEditInfo.isSelect() && currentAdapter.getItemState(clipEditInfo) == 1) {
                count += 1;
            } else if (clipEditInfo.isSelect() && currentAdapter.getItemState(clipEditInfo) == 12) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * 设置底部占位高度
     */
    public void setBottomInset(int inset) {
        // Only stored here; it takes effect on the next onEditModeChanged call, which rebuilds the
        // padding.
        this.bottomInset = inset;
    }

    /**
     * 当外部切换了编辑模式时调用
     */
    @Override
    public void onEditModeChanged(boolean isEditMode) {
        // editMode is written first because onItemSelectOrOpen reads it to decide between
        // selecting and opening.
        this.editMode = isEditMode;

        // 1. 通知 Adapter
        if (currentAdapter != null) {
            currentAdapter.setEditMode(isEditMode);
            // Footers are removed on every call, so repeated toggling never stacks spacers. Edit
            // mode then adds one blank 64dp footer.
            currentAdapter.removeAllFooterView();
            if (isEditMode) {
                View footer = new View(getContext());
                int height = DensityUtils.dp2px(64);
                footer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                currentAdapter.addFooterView(footer);
            }}

        // 2. 如果退出了编辑模式，清空所有选中状态
        if (!isEditMode) {
            // Leaving edit mode clears every selection, so stale flags do not reappear the next
            // time edit mode is entered.
            for (ClipEditInfo item : items) {
                item.setSelect(false);
            }
        }

        // 3. 通知 UI 更新
        EventPoster.getInstance().postEvent(-64);

        // 4. 特殊处理 padding
        if (binding != null) {
            // Left, top and right padding are set to 0, replacing what applyWindowInsets set.
            // Example: a bottomInset of 100px at density 2 gives 100 + 44 = 144px in edit mode, or
            // 100 + 224 = 324px otherwise.
            if (isEditMode) {
                binding.recyclerView.setPadding(
                        0, 0, 0,
                        bottomInset + DensityUtils.dp2px(22)
                );
            } else {
                binding.recyclerView.setPadding(
                        0, // 左
                        0, // 上
                        0, // 右
                        bottomInset + DensityUtils.dp2px(112) // 下
                );
            }
        }
    }

    /**
     * Hands items to the poll service again, then works on type-0 drafts: it resumes source-2
     * downloads still in state -1, fills in a zero time scale, and re-checks resource states 0 and
     * 3 through the viewModel.
     */
    private void syncResourceStates() {
        if (pollService != null) pollService.setClipEditInfos(items);
        // The early return comes after the service update, so the service still gets the list.
        if (viewModel == null) return;
        for (int i = 0; i < items.size(); i++) {
            ClipEditInfo customEdotInfo = items.get(i);
            // Only type-0 drafts are checked; other types pass through unchanged.
            if (customEdotInfo.getType() == 0) {
                if (customEdotInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1 && customEdotInfo.getVideo().getTracks().get(0).getTracks().get(0).getResourceSource() == 2) {
                    // A draft still in state -1 with resource source 2 is handed back to the
                    // viewModel to resume its download.
                    viewModel.checkTiktokDownload(customEdotInfo);
                }
                // In either branch a zero time scale becomes 2000, and the change is saved through
                // notifyClipChanged.
                if (customEdotInfo.getTimeScale() == 0) {
                    if (customEdotInfo.getVideo().getTracks().get(0).getDuration() < 180000) {
                        customEdotInfo.setTimeScale(2000);
                    } else {
                        customEdotInfo.setTimeScale(2000);
                    }
                    viewModel.notifyClipChanged(customEdotInfo);
                }
                // Resource states 0 and 3 are recomputed by checkClipStatus; any other state is
                // kept as is.
                if (customEdotInfo.getResourceState() == 0) {
                    customEdotInfo.setResourceState(viewModel.checkClipStatus(customEdotInfo, getActivity()));
                } else if (customEdotInfo.getResourceState() == 3) {
                    customEdotInfo.setResourceState(viewModel.checkClipStatus(customEdotInfo, getActivity()));
                }


            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    /**
     * Types 1, 5, 6, 22, 51 and 105 all reload through the viewModel. Type 105 also redraws at
     * once and shows the refresh spinner, which onDataLoaded turns off. Type 20 updates one
     * draft's first-track duration, and type 2 updates thumbnails.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event.getType() == 6) {
            viewModel.loadClips();
        } else if (event.getType() == 5 || event.getType() == 1) {
            viewModel.loadClips();
        } else if (event.getType() == 20) {
            // longData holds the draft id and stringData holds the new duration as a decimal
            // string. Long.parseLong throws NumberFormatException on any other text. Only the
            // first draft with a matching id is updated.
            long edId = event.getLongData();
            for (int i = 0; i < items.size(); i++) {
                ClipEditInfo clipEditInfo = items.get(i);
                if (clipEditInfo.getId() == edId) {
                    ClipInfo clipInfo = clipEditInfo.getVideo().getTracks().get(0);
                    clipInfo.setDuration(Long.parseLong(event.getStringData()));
                    currentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (event.getType() == 22) {
            viewModel.loadClips();
        } else if (event.getType() == 51) {
            viewModel.loadClips();
        } else if (event.getType() == 2) {
            // A type-2 event is acted on only when it really is a ThumbEvent; other type-2 events
            // are ignored.
            if (event instanceof ThumbEvent) {
                ThumbEvent thumbEvent = (ThumbEvent) event;
                this.updateThumbnail(thumbEvent.getVideoPath(), thumbEvent.getThumbnailCachePath(), thumbEvent.getLongData());
            }
        } else if (event.getType() == 105) {
            viewModel.loadClips();

            // 刷新界面
            this.notifyDataChanged();

            binding.swipeRefresh.setRefreshing(true);
        }
    }

    /**
     * Sets thumbnailPath on every first-track clip item whose file path and start time both match;
     * drafts without video are skipped. Each match redraws the row and saves the draft, so a draft
     * with two matching items is saved twice.
     */
    private void updateThumbnail(String originalPath, String thumbnailPath, long pos) {
        for (int i = 0; i < items.size(); i++) {
            ClipEditInfo clipEditInfo = items.get(i);
            if (clipEditInfo.getVideo() == null) {
                continue;
            }
            ClipInfo clipInfo = clipEditInfo.getVideo().getTracks().get(0);
            List<ClipItemInfo> tracks = clipInfo.getTracks();
            if (tracks.size() > 0) {
                for (ClipItemInfo track : tracks) {
                    // Both the path and the start time must match, so items from the same file at
                    // other start times keep their own thumbnails.
                    if (originalPath.equals(track.getFilePath()) && pos == track.getClipStartTime()) {
                        track.setThumbPath(thumbnailPath);
                        currentAdapter.notifyItemChanged(i);
                        viewModel.notifyClipChanged(items.get(i));
                    }
                }
            }
        }
    }

    /**
     * The menu and its listener are built only once. Because the callbacks read the position
     * field, they act on the row last clicked, not the row that first opened the menu. The third
     * entry is hidden and its handler does nothing.
     */
    private void showPopupMenuDialog() {
        if (popupMenu == null) {
            popupMenu = new MenuDialog(getActivity());
            popupMenu.setOnHandleClickListener(new MenuDialog.MenuActionListener() {
                @Override
                public void onFourthItemClick() {
                    // Rows in adapter state 1 or 12 cannot be deleted; each state shows its own
                    // tip instead of the confirm dialog.
                    if (currentAdapter.getItemState(items.get(position)) == 1) {
                        showToast(getStringSafe(R.string.deleteBlockedTip));
                    } else if (currentAdapter.getItemState(items.get(position)) == 12) {
                        showToast(getStringSafe(R.string.deleteBlockedAltTip));

                    }
                    else {
                        showPopupMenu(ClipListFragment.this);
                    }
                }

                @Override
                public void onFirstItemClick() {
                    openItemAt(ClipListFragment.this, position);
                }

                @Override
                public void onThirdItemClick() {
                }

                @Override
                public void onSecondItemClick() {
                    showRenameDialog(ClipListFragment.this);
                }
            });
            this.popupMenu.hideThirdItem();
        }
        this.popupMenu.show();
    }

    /**
     * Shows the text in a reused InfoDialog. If no activity is attached and no dialog exists yet,
     * nothing is shown.
     */
    public void showToast(String content) {
        if (waitDialog == null && getActivity() != null) {
            waitDialog = new InfoDialog(getActivity());
        }
        if (waitDialog != null) {
            waitDialog.setContent(content);
            waitDialog.show();
        }
    }

    // ==========================
    // 重命名弹窗
    // ==========================
    private void showRenameDialogInner() {
        // The dialog and its listener are created once. The current name is refilled on every
        // show, so it matches the row at position.
        if (renameDialog == null) {
            renameDialog = new CustomInputDialog(getActivity());
            renameDialog.setTitle(getString(R.string.renameTitle));
            renameDialog.setAltText(getString(R.string.renameAltText));
            renameDialog.setHint(getString(R.string.renameHint));

            renameDialog.setListener(new CustomInputDialog.Listener() {

                @Override
                public void onConfirm(@NonNull String text) {
                    super.onConfirm(text);
                    // Returns quietly if the list has shrunk below the stored position while the
                    // dialog was open.
                    if (position >= items.size()) {
                        return;
                    }
                    ClipEditInfo clipEditInfo = items.get(position);
                    // Empty input becomes "Untitled", and names longer than 218 characters keep
                    // only their first 217. Example: a 300-character name is saved as its first
                    // 217 characters, while a 218-character name is kept whole.
                    if (TextUtils.isEmpty(text)) {
                        clipEditInfo.setProjectName("Untitled");
                    } else {
                        clipEditInfo.setProjectName(text.length() > 218 ? text.substring(0, 217) : text);
                    }
                    // Saves through the viewModel before redrawing the single row, then shows the
                    // saved tip and logs the analytics event.
                    ClipListFragment.getPresenter(ClipListFragment.this).notifyClipChanged(clipEditInfo);
                    currentAdapter.notifyItemChanged(position);

                    showMessage(ClipListFragment.this, R.string.renameSavedTip);
                    Analytics.getInstance().logEvent("click_save_project_name");
                }
            });
        }
        renameDialog.setName(items.get(position).getProjectName());
        renameDialog.show();
    }

    private static void showMessage(ClipListFragment clipListFragment, int i) {
        clipListFragment.showTip(i);
    }

    /**
     * Fragment.getString throws when the fragment is not attached to a context. This method
     * returns an empty string instead, so a tip can still be shown.
     */
    @NonNull
    private String getStringSafe(int i) {
        String string;
        try {
            string = getString(i);
        } catch (Exception unused) {
            string = "";
        }
        return string;
    }

    /**
     * Opens the delete confirmation dialog.
     */
    private void showPopupMenu(ClipListFragment clipListFragment) {
        clipListFragment.showDeleteDialog();
    }

    private static void showRenameDialog(ClipListFragment clipListFragment) {
        clipListFragment.showRenameDialogInner();
    }

    private static void openItemAt(ClipListFragment clipListFragment, int i) {
        clipListFragment.openItem(i);
    }

    private static ClipDownloadViewModel getPresenter(ClipListFragment clipListFragment) {
        return clipListFragment.viewModel;
    }
    // ==========================
    // 删除弹窗
    // ==========================
    private void showDeleteDialog() {
        // Built once. The click handler reads position at confirm time and does nothing if that
        // index is past the end of the list.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(getActivity());
            deleteDialog.setOnDeleteClickListener(new ConfirmDialog.OnDeleteClickListener() {
                @Override
                public void onClick() {
                    if (items.size() > position) {
                        // The draft is deleted through the viewModel first; the same item is then
                        // read again to handle its local file or download.
                        getPresenterForClick(ClipListFragment.this).deleteClip(items.get(position).getId());
                        ClipEditInfo editInfo = items.get(position);
                        if (editInfo.getVideo() != null && !editInfo.getVideo().getTracks().isEmpty()) {
                            // State -3 or -2 deletes the file at downloadPath if it is a regular
                            // file. State -1 instead stores a cancel flag and the draft id in
                            // PreferenceStore under key_is_cancel_download and
                            // key_cancel_download_id, without stopping any download here.
                            if (editInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -3 || editInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -2) {
                                File file = new File(editInfo.getVideo().getTracks().get(0).getTracks().get(0).getDownloadPath());
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                            } else if (editInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1) {
                                PreferenceStore.getInstance().putBoolean("key_is_cancel_download", true);
                                PreferenceStore.getInstance().putLong("key_cancel_download_id", editInfo.getId());
                            }
                        }
                        items.remove(position);
                        notifyDataChanged();
                        if (items.isEmpty()) {
                            getBinding(ClipListFragment.this).swipeRefresh.setVisibility(View.GONE);
                            getEmptyView(ClipListFragment.this).emptyContainer.setVisibility(View.VISIBLE);
                        }
                        // Resets to 0 because the old index may now point past the end or at a
                        // different draft.
                        position = 0;
                        BaseEvent event = new BaseEvent();
                        event.setType(63);
                        event.setIntData(0);
                        event.setLongData(items.size());

                        EventPoster.getInstance().post(event);
                        EventPoster.getInstance().postEvent(-64);
                    }
                }
            });
        }

        deleteDialog.show();
    }

    private static EmptyViewBinding getEmptyView(ClipListFragment clipListFragment) {
        return clipListFragment.emptyView;
    }

    private static HistoryBinding getBinding(ClipListFragment clipListFragment) {
        return clipListFragment.binding;
    }
    private static ClipDownloadViewModel getPresenterForClick(ClipListFragment clipListFragment) {
        return clipListFragment.viewModel;
    }
    // ==========================
    // 权限弹窗
    // ==========================
    private void showLoadingDialog() {
        // Created once with getContext() and reused on later denials.
        if (loadingDialog == null) {
            loadingDialog = new PermissionDialog(getContext());
        }
        loadingDialog.show();
    }

    /**
     * Type 1 goes to the review screen in state 0, otherwise to the edit screen marked as coming
     * from MainActivity. Type 2 goes to EditActivity in state 5, to script preview in state 0, and
     * otherwise to the generate screen. Every other type checks the first clip item's video state
     * before opening the editor.
     */
    @SuppressLint("CheckResult")
    private void openItem(int position) {
        ClipEditInfo editInfo = items.get(position);

        if (editInfo.getType() == 1) {
            if (editInfo.getState() == 0) {
                RouteHelper.navigateWithLong("/module_ai_video/MivoViaScriptReviewActivity",
                        "edit_id", items.get(position).getId()
                );

            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("edit_id", items.get(position).getId());
                params.put("from", "MainActivity");
                RouteHelper.navigateWithObjectParams(
                        "/module_ai_video/MivoViaEditActivity",
                        params
                );
            }
        } else if (editInfo.getType() == 2) {
            if (editInfo.getState() == 5) {
                Map<String, Object> params = new HashMap<>();
                params.put("edit_id", items.get(position).getId());
                params.put("type", 2);
                RouteHelper.navigateWithObjectParams(
                        "/module_edit/EditActivity",
                        params
                );
            }
            else if (editInfo.getState() == 0) {
                Map<String, Object> params = new HashMap<>();
                params.put("edit_id", items.get(position).getId());
                params.put("order_id", items.get(position).getMivoViaOrderId());

                RouteHelper.navigateWithObjectParams(
                        "/module_ai_film/ZenreLioPreviewScriptActivity",
                        params
                );
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("edit_id", items.get(position).getId());
                // step is 0 for states 1, 2 and 21, and 1 for any other state. For example, state
                // 21 gives 0 and state 3 gives 1.
                params.put("step", items.get(position).getState() == 1 || items.get(position).getState() == 2 || items.get(position).getState() == 21 ? 0 : 1);
                params.put("order_id", items.get(position).getMivoViaOrderId());
                LogUtils.d("----------",new Gson().toJson(items.get(position).getMivoViaOrderId()));
                RouteHelper.navigateWithObjectParams(
                        "/module_ai_film/ZenreLioGenerateActivity",
                        params
                );
            }
        }

        else {
            // States -1 and -2 only show a tip, and -3 restarts the download through the
            // viewModel. Otherwise DONT_ALLOW, or resource state 3, goes through the permission
            // request; any other case opens the editor directly.
            if (editInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -1) {
                ToastUtils.getInstance().show(getStringSafe(R.string.videoDownloadingTip));
            } else if (editInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -2) {
                ToastUtils.getInstance().show(getStringSafe(R.string.videoDownloadCanceledTip));
            } else if (editInfo.getVideo().getTracks().get(0).getTracks().get(0).getVideoState() == -3) {
                viewModel.downloadClip(editInfo);
            } else if (PermissionManager.getPermissionType(getActivity()) == PermissionManager.PermissionType.DONT_ALLOW) {
                requestPermissionThenOpen(position);
            } else if (editInfo.getResourceState() != 3) {
                RouteHelper.navigateWithLong("/module_edit/EditActivity", "edit_id", items.get(position).getId());
            } else {
                requestPermissionThenOpen(position);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service stays bound for the fragment's whole lifetime, matched by the unbind in
        // onDestroy, and BIND_AUTO_CREATE creates it if needed. Binding in onCreate keeps the
        // connection across view recreation.
        Intent intent = new Intent(getContext(), PollOrderDetailService.class);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate; calling it without that earlier bind would throw
        // IllegalArgumentException.
        getContext().unbindService(serviceConnection);
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
    }


    private static void showLoadingDialogAfterPermission(ClipListFragment clipListFragment) {
        clipListFragment.showLoadingDialog();
    }
    /**
     * On connect, the service gets items right away instead of waiting for the next load. A
     * disconnect leaves pollService as it was.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            PollOrderDetailService.PollBinder myBinder = (PollOrderDetailService.PollBinder) binder;
            pollService = myBinder.getService();

            if (pollService != null) {
                pollService.setClipEditInfos(items);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    @Override
    public void onResume() {
        // Reloads on every resume, so returning from an editor shows the updated drafts.
        super.onResume();
        // 页面显示时刷新
        if (viewModel != null) {
            viewModel.loadClips();
        }
    }
    private void openPendingOrderItem() {
        // 1. 没有待查询的订单，直接返回
        if (curOrderId <= 0) {
            return;
        }
        // 2. 遍历 items，找到对应订单进行跳转
        for (ClipEditInfo item : items) {
            // 跳过不匹配的订单
            if (curOrderId != item.getMivoViaOrderId()) {
                continue;
            }
            // 找到目标订单，构建参数跳转
            Map<String, Object> params = new HashMap<>();
            // Matches getMivoViaOrderId for any draft type and always opens the type-1 edit route,
            // with from set to Notification and only the first match used.
            params.put("edit_id", item.getId());
            params.put("from", "Notification");
            RouteHelper.navigateWithObjectParams(
                        "/module_ai_video/MivoViaEditActivity",
                        params
                );
            // 重置订单ID
            curOrderId = 0;
            break;
        }
    }


    /**
     * Collects the URLs of running DownloadService and M3u8Downloader tasks. If none are running,
     * every given draft is set to state -3 with discontinue set; otherwise only drafts whose
     * download URL is missing from the set are. Each marked draft is saved through the viewModel.
     * Example: drafts with URLs A and B while only A runs marks just the B draft.
     */
    private void markMissingDownloads(List<ClipEditInfo> downloadingItems) {
        List<ClipEditInfo> stuckItems = new ArrayList<>();
        Set<String> runningUrls = new HashSet<>();

        // 收集正在下载的 URL
        List<DownloadService.DownloadTask> dataList = new ArrayList<>();
        dataList.addAll(DownloadService.getDownloadList());
        // The tasks are copied into a local list first, so this loop reads a snapshot of the
        // service's list.
        if (dataList.size() > 0) {
            for (DownloadService.DownloadTask taskInfo : dataList) {
                runningUrls.add(taskInfo.mUrl); // 正在下载的
            }
        }

        // 检查 M3U8 下载任务
        List<M3u8Downloader.DownloadTask> m3u8Tasks = M3u8Downloader.getActiveTasks();
        // A null task list from M3u8Downloader is treated like an empty one.
        if (m3u8Tasks != null && !m3u8Tasks.isEmpty()) {
            for (M3u8Downloader.DownloadTask task : m3u8Tasks) {
                runningUrls.add(task.url); // 正在下载的
            }
        }
        if(runningUrls.isEmpty()){

            for (ClipEditInfo item : downloadingItems) {

                item.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-3);
                item.getVideo().getTracks().get(0).getTracks().get(0).setDiscontinue(true);
                viewModel.notifyClipChanged(item);
            }

        } else {
            // 找出没在下载列表里的（说明异常卡住）

            for (ClipEditInfo item : downloadingItems) {
                String url = item.getVideo().getTracks().get(0).getTracks().get(0).getDownloadUrl();
                if (!runningUrls.contains(url)) {
                    stuckItems.add(item);
                }
            }

            // 更新为下载失败
            if (!stuckItems.isEmpty()) {
                for (ClipEditInfo item : stuckItems) {
                    item.getVideo().getTracks().get(0).getTracks().get(0).setVideoState(-3);
                    item.getVideo().getTracks().get(0).getTracks().get(0).setDiscontinue(true);
                    viewModel.notifyClipChanged(item);
                }
            }
        }

    }
    /**
     * Compares ids position by position, so the same ids in a different order count as a different
     * list.
     */
    private boolean isSameList(List<ClipEditInfo> oldList, List<ClipEditInfo> newList) {
        if (oldList.size() != newList.size()) return false;
        for (int i = 0; i < oldList.size(); i++) {
            if (oldList.get(i).getId() != newList.get(i).getId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Indexes oldList by the size of newList, so the two sizes must be equal, which isSameList has
     * just checked.
     */
    private void copySelectState(List<ClipEditInfo> newList, List<ClipEditInfo> oldList) {
        for (int i = 0; i < newList.size(); i++) {
            newList.get(i).setSelect(oldList.get(i).isSelect());
        }
    }

    /**
     * Returns the live items list, not a copy, so callers see and can change the fragment's data.
     */
    public List<ClipEditInfo> getClipList() {
        return items;
    }


}

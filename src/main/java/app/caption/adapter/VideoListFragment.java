/*
 * Shows the user's stored videos as a list or grid with pull-to-refresh, or an empty-state tip
 * that links to the tutorials screen when there are none. It also handles opening videos, deleting
 * one video and deleting the selected videos. VideoListViewModel reads the rows and hands them to
 * the listener set in initObservers, which refills the shared items list and swaps the list for
 * the empty container or back. Each delete path removes the row through the view model, drops it
 * from items, refreshes the adapter and posts a type-63 event carrying the remaining count. Videos
 * are reloaded on resume, on becoming visible, on pull-to-refresh and on several event-bus types.
 */
package app.caption.adapter;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.event.ThumbEvent;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.main.widget.ItemVideoPopupWindow;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.ReleaseVideo;
import app.events.EventPoster;
import app.ui.binding4.EmptyViewBinding;
import app.ui.binding4.HistoryBinding;
import cn.norvofen.caption.R;
import dialog.DeleteConfirmDialog;
import dialog.ProjectActionDialog;
import listadapter.ListItemAdapter;
import route.RouteHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 视频列表Fragment
 */
public class VideoListFragment extends BaseClipListFragment<ReleaseVideo, ClipSelectionAdapter, HistoryBinding, VideoListViewModel> {
    /**
     * Created on the first long-press or menu request and then reused; its delete callback reads
     * selectedPosition at the moment it is pressed.
     */
    public ProjectActionDialog batchDeleteDialog;
    public DeleteConfirmDialog singleDeleteDialog;
    /**
     * Index into items set by a long-press or the item menu before the dialog opens; the delete
     * paths reset it to 0.
     */
    public int selectedPosition = 0;
    public ItemVideoPopupWindow popupWindow;
    /**
     * Empty-state views taken from binding in initView; the load listener and the delete paths
     * show its container whenever they hide the swipe-refresh list, and hide it when the list is
     * shown.
     */
    public EmptyViewBinding tipBinding;


    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // The listener must be registered before the first loadVideos call, because the view model
        // reports results at once and skips reporting when no listener is set.
        viewModel.setListener(new VideoListViewModel.VideoListListener() {
            @Override
            public void onVideosLoaded(List<ReleaseVideo> videos) {
                binding.swipeRefresh.setRefreshing(false);
                // A null list (sent when logged out) and an empty list take the same else path.
                if (videos != null && !videos.isEmpty()) {
                    items.clear();
                    items.addAll(videos);
                    refreshAdapters();
                    binding.swipeRefresh.setVisibility(View.VISIBLE);
                    tipBinding.emptyContainer.setVisibility(View.GONE);
                } else {
                    // Once items is cleared, both branches below hide the list and show the empty
                    // container.
                    items.clear();
                    //如果是登录状态
                    if (UserSessionManager.getInstance().isLoggedIn()) {
                        if (items.isEmpty()) {
                            binding.swipeRefresh.setVisibility(View.GONE);
                            tipBinding.emptyContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.swipeRefresh.setVisibility(View.GONE);
                        tipBinding.emptyContainer.setVisibility(View.VISIBLE);
                    }
                }

                // Posted after every load with the item count as long data; for example, three
                // videos send 3 and an empty result sends 0.
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setType(63);
                baseEvent.setIntData(1);
                baseEvent.setLongData(items.size());
                EventPoster.getInstance().post(baseEvent);
            }
        });
        viewModel.loadVideos();

    }

    @Override
    public ListItemAdapter.ItemChildClickListener createEditListener() {
        // The edit listener opens the item menu, the delete listener handles a normal tap and the
        // select listener handles a long-press; the menu and the long-press open the same dialog.
        return (adapter, view, position) -> onItemMenuRequested(adapter, view, position);
    }

    @Override
    public ListItemAdapter.ItemClickListener createDeleteListener() {
        return (adapter, view, position) -> onItemClick(adapter, view, position);
    }

    @Override
    public ListItemAdapter.ItemLongClickListener createSelectListener() {
        return (adapter, view, position) -> onItemLongClick(adapter, view, position);
    }

    @Override
    public RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public void applyEditMode(boolean isEdit) {
        editMode = isEdit;

        if (currentAdapter != null) {
            ((ClipSelectionAdapter) currentAdapter).setEditMode(isEdit);
            // Old footers are removed first, so turning edit mode on again does not stack spacers;
            // a blank 64dp footer is added only in edit mode.
            currentAdapter.removeFooters();

            if (editMode) {
                View footView = new View(getContext());
                footView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(64)));
                currentAdapter.addFooter(footView);
            }
        }
        EventPoster.getInstance().postEvent(-64);
    }

    @Override
    public ClipSelectionAdapter createGridAdapter() {
        return new ClipSelectionAdapter(R.layout.item_video_grid, items);
    }

    @Override
    public ClipSelectionAdapter createListAdapter() {
        return new ClipSelectionAdapter(R.layout.item_video_list, items);
    }

    @Override
    public HistoryBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return HistoryBinding.inflate(inflater, container, false);
    }

    @Override
    public VideoListViewModel createViewModel() {
        return new ViewModelProvider(this).get(VideoListViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.loadVideos();
        }
    }

    @Override
    public int getEmptyLayoutId() {
        // Returns 0 while logged out, otherwise the current number of items.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onEmptyState() {
        // Toggles select-all on the adapter when it exists, then posts the -64 event in either
        // case.
        if (currentAdapter != null) {
            ((ClipSelectionAdapter) currentAdapter).toggleSelectAll();
        }
        EventPoster.getInstance().postEvent(-64);
    }

    @Override
    public int getLayoutId() {
        // Returns the adapter's count of selected items, so currentAdapter must already be set.
        return currentAdapter.getSelectedCount();
    }

    @Override
    public void onDataChanged() {
        Map<Integer, Boolean> selectedMap = ((ClipSelectionAdapter) currentAdapter).getSelectedMap();
        // Walks backwards so that removing index i does not shift items not yet visited; with [A,
        // B, C] and A and C selected, i=2 removes C, i=1 keeps B and i=0 removes A.
        for (int i = items.size() - 1; i >= 0; i--) {
            // The null check avoids unboxing a missing entry; only uids mapped to true are
            // deleted, and their entries leave the map as well.
            if (selectedMap.get(items.get(i).uid) != null && selectedMap.get(items.get(i).uid)) {
                selectedMap.remove(items.get(i).uid);
                viewModel.deleteVideo(items.get(i));
                items.remove(i);
            }
        }
        refreshAdapters();
        if (items.isEmpty()) {
            binding.swipeRefresh.setVisibility(View.GONE);
            tipBinding.emptyContainer.setVisibility(View.VISIBLE);
        }
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setType(63);
        baseEvent.setIntData(1);
        baseEvent.setLongData(items.size());
        EventPoster.getInstance().post(baseEvent);
        EventPoster.getInstance().postEvent(-64);
    }

    /**
     * 删除选中的视频
     */
    public final void deleteSelectedVideo() {
        // Requires selectedPosition to be a valid index into items.
        viewModel.deleteVideo(items.get(selectedPosition));
        items.remove(selectedPosition);
        refreshAdapters();
        if (items.isEmpty()) {
            binding.swipeRefresh.setVisibility(View.GONE);
            tipBinding.emptyContainer.setVisibility(View.VISIBLE);
        }
        selectedPosition = 0;
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setType(63);
        baseEvent.setIntData(1);
        baseEvent.setLongData(items.size());
        EventPoster.getInstance().post(baseEvent);
        EventPoster.getInstance().postEvent(-64);
    }

    /**
     * 处理菜单操作
     *
     * @param action   操作类型
     * @param position 位置
     */
    public final void handleMenuAction(int action, int position) {
        // Action 0 opens the video, and action 1 deletes the row at position and animates only
        // that removal with notifyItemRemoved; any other value does nothing.
        if (action == 0) {
            // 编辑
            openVideo(position);
        } else if (action == 1) {
            viewModel.deleteVideo(items.get(position));
            items.remove(position);
            currentAdapter.notifyItemRemoved(position);
            if (items.isEmpty()) {
                binding.swipeRefresh.setVisibility(View.GONE);
                tipBinding.emptyContainer.setVisibility(View.VISIBLE);
            }
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setType(63);
            baseEvent.setIntData(1);
            baseEvent.setLongData(items.size());
            EventPoster.getInstance().post(baseEvent);
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewModel != null) {
                viewModel.loadVideos();
            }
        }
    }

    private void onItemClick(ListItemAdapter adapter, View view, int position) {
        if (editMode) {
            currentAdapter.toggleSelection(items.get(position).uid);
            EventPoster.getInstance().postEvent(-64);
        } else {
            openVideo(position);
        }
    }

    /**
     * 打开视频
     *
     * @param position 位置
     */
    public final void openVideo(int position) {
        // The stored url is used as a local file path.
        String filePath = items.get(position).url;
        File file = new File(filePath);
        // A missing file shows a toast and goes through the action-1 path, so the stale row leaves
        // both the list and the database before returning.
        if (!file.exists()) {
            ToastHelper.getInstance().showText(getString(R.string.file_not_exist));
            handleMenuAction(1, position);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Opens the editing screen with from_open set to 2 and the file path, both passed as
        // string route parameters.
        params.put("from_open", "2");
        params.put("file_path", filePath);
        RouteHelper.navigateWithStringParams("/module_edit/CompileVideoActivity", params);
    }

    private boolean onItemLongClick(ListItemAdapter adapter, View view, int position) {
        // Returning true below consumes the long-press, so no tap follows it.
        selectedPosition = position;
        showBatchDeleteDialog();
        return true;
    }

    private void onItemMenuRequested(ListItemAdapter adapter, View view, int position) {
        selectedPosition = position;
        showBatchDeleteDialog();
    }

    @Override
    public void initView() {
        super.initView();
        tipBinding = binding.emptyView;
        // The list stays hidden until the first load result chooses between it and the empty
        // container.
        binding.swipeRefresh.setVisibility(View.GONE);
        binding.swipeRefresh.setOnRefreshListener(() -> onRefresh());
        setupTutorialLink();
    }

    private void onRefresh() {
        viewModel.loadVideos();
    }

    private void setupTutorialLink() {
        // A space separates the tip from the link only when the tip text itself contains a space,
        // so languages written without spaces get no gap.
        String tipText = getString(R.string.history_empty_tip) + (getString(R.string.history_empty_tip).contains(" ") ? " " : "");
        String linkText = getString(R.string.tutorial_link);

        SpannableString spannableString = new SpannableString(tipText + linkText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteHelper.navigate("/module_other/TutorialsActivity");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in link_color without an underline; a tap routes to the tutorials
                // screen.
                ds.setColor(getContext().getColor(R.color.link_color));
                ds.setUnderlineText(false);
            }
        };

        // The span covers only linkText. With tipText "No videos " (10 chars) and linkText "Tutorial" (8),
        // it spans 10 to 18.
        spannableString.setSpan(clickableSpan, tipText.length(), (tipText + linkText).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the TextView pass taps on to the ClickableSpan.
        tipBinding.emptyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Set the spannableString to TextView
        tipBinding.emptyText.setText(spannableString);
    }

    /**
     * 显示单个删除对话框
     */
    private void showSingleDeleteDialog() {
        // Built once and reused; its callback deletes the video at the current selectedPosition.
        if (singleDeleteDialog == null) {
            singleDeleteDialog = new DeleteConfirmDialog(getActivity());
            singleDeleteDialog.setDeleteClickListener(() -> deleteSelectedVideo());
        }
        singleDeleteDialog.show();
    }

    private void showBatchDeleteDialog() {
        if (batchDeleteDialog == null) {
            batchDeleteDialog = new ProjectActionDialog(getActivity());

            // Only onDelete does anything, because the other three options are hidden each time
            // the dialog opens.
            batchDeleteDialog.setListener(new ProjectActionDialog.ProjectActionListener() {
                @Override
                public void onFirstOption() {

                }

                @Override
                public void onSecondOption() {

                }

                @Override
                public void onDelete() {
                    //删除
                    if (selectedPosition >= 0 && selectedPosition < items.size()) {
                        viewModel.deleteVideo(items.get(selectedPosition));
                        items.remove(selectedPosition);
                        refreshAdapters();
                        if (items.isEmpty()) {
                            binding.swipeRefresh.setVisibility(View.GONE);
                            tipBinding.emptyContainer.setVisibility(View.VISIBLE);
                        }
                        selectedPosition = 0;
                        BaseEvent baseEvent = new BaseEvent();
                        baseEvent.setType(63);
                        baseEvent.setIntData(1);
                        baseEvent.setLongData(items.size());
                        EventPoster.getInstance().post(baseEvent);
                        EventPoster.getInstance().postEvent(-64);
                    }
                }

                @Override
                public void onThirdOption() {

                }
            });
        }
        // The three hide calls run after show on every opening, not only the first.
        batchDeleteDialog.show();
        batchDeleteDialog.hideFirstOption();
        batchDeleteDialog.hideSecondOption();
        batchDeleteDialog.hideThirdOption();
    }

    @Override
    public void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // Event types 21, 6, 5 and 1 all reload the videos; type 2 is cast to ThumbEvent to update
        // a thumbnail.
        if (event.getType() == 21) {
            viewModel.loadVideos();
        } else if (event.getType() == 2) {
            ThumbEvent thumb = (ThumbEvent) event;
            for (int i = 0; i < items.size(); i++) {
                ReleaseVideo video = items.get(i);
                // Only the first video whose url matches gets the new thumbnail path; its row is
                // redrawn and the change is written back through the DAO update.
                if (video.url.equals(thumb.getVideoPath())) {
                    video.thumbPath = thumb.getThumbnailCachePath();
                    currentAdapter.notifyItemChanged(i);
                    AppDatabase.getInstance().releaseVideoDao().update(video);
                    break;
                }
            }
        } else if (event.getType() == 6) {
            viewModel.loadVideos();
        } else if (event.getType() == 5 || event.getType() == 1) {
            viewModel.loadVideos();
        }
    }

}

/*
 * Each onResume asks the view model to load the videos again. The listener registered in
 * initObservers hands the result to onVideosLoaded, which replaces the shared items list,
 * refreshes the list, shows or hides the empty view and posts the count. Both adapters are built
 * over that same items list, so the grid and the list views show the same data. In edit mode a tap
 * toggles that video's selection; otherwise it opens the video in the editor route. deleteSelected
 * removes the selected videos from the store and from the list, then posts the new count and a
 * selection event.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ai.ixtero.caption.base.event.BaseEvent;
import app.caption.adapter.ClipSelectionAdapter;
import app.caption.adapter.VideoListViewModel;
import app.caption.db.ReleaseVideo;
import app.events.EventPoster;
import app.ui.binding4.HistoryBinding;
import cn.norvofen.caption.R;
import route.RouteHelper;

/**
 * Second page of the projects tab: the finished (exported) videos kept in the local store.
 * Counts go out as event 63 with int data 1 and selection changes as event -64, like the drafts
 * page's.
 */
public class TemplatesFragment extends BaseGridFragment<ReleaseVideo, ClipSelectionAdapter, HistoryBinding, VideoListViewModel> {

    @Override
    public HistoryBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return HistoryBinding.inflate(inflater, container, false);
    }

    @Override
    public VideoListViewModel createViewModel() {
        return new ViewModelProvider(this).get(VideoListViewModel.class);
    }

    @Override
    public ClipSelectionAdapter createPrimaryAdapter() {
        // The same items list reference is used here as in createSecondaryAdapter, so changes to
        // items reach whichever adapter is in use.
        return new ClipSelectionAdapter(R.layout.item_video_grid, items);
    }

    @Override
    public ClipSelectionAdapter createSecondaryAdapter() {
        return new ClipSelectionAdapter(R.layout.item_video_list, items);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // The listener must be set before onResume triggers loadVideos, otherwise the first result
        // would have no receiver.
        viewModel.setListener(this::onVideosLoaded);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so videos exported while this page was in the background appear
        // when the user returns.
        viewModel.loadVideos();
    }

    private void onVideosLoaded(List<ReleaseVideo> videos) {
        // Clears the list and refills it in place instead of assigning a new list, because both
        // adapters hold this exact list. A null result leaves the list empty and shows the empty
        // view.
        items.clear();
        if (videos != null) {
            items.addAll(videos);
        }
        notifyDataChanged();
        binding.emptyView.emptyContainer.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        postCount();
    }

    private void postCount() {
        BaseEvent event = new BaseEvent();
        // Type 63 carries the page number in intData (1 for this page) and the video count in
        // longData. For example, three videos post 63, 1 and 3.
        event.setType(63);
        event.setIntData(1);
        event.setLongData(items.size());
        EventPoster.getInstance().post(event);
    }

    @Override
    public OnItemChildClickListener createItemClickListener() {
        // No child-click listener is given; taps are handled through the listener returned by
        // createChildClickListener.
        return null;
    }

    @Override
    public OnItemLongClickListener createItemLongClickListener() {
        return null;
    }

    @Override
    public OnItemClickListener createChildClickListener() {
        // Despite the method's name, this is an OnItemClickListener, so it runs for taps on whole
        // rows.
        return (adapter, view, position) -> {
            if (editMode) {
                // Selection is keyed by the video's uid, not its position, so it still points at
                // the right video after rows move.
                currentAdapter.toggleSelection(items.get(position).uid);
                EventPoster.getInstance().postEvent(-64);
            } else {
                Map<String, String> params = new HashMap<>();
                // The editor receives from_open "2" and the video's file url as string parameters.
                params.put("from_open", "2");
                params.put("file_path", items.get(position).url);
                RouteHelper.navigateWithStringParams("/module_edit/CompileVideoActivity", params);
            }
        };
    }

    @Override
    public void onEditModeChanged(boolean isEditMode) {
        // Stored here as well as in the adapter, because the click listener checks this field.
        // currentAdapter can be null before the list is set up.
        editMode = isEditMode;
        if (currentAdapter != null) {
            currentAdapter.setEditMode(isEditMode);
        }
        // Posted even when there is no adapter yet, so listeners always learn that edit mode
        // changed.
        EventPoster.getInstance().postEvent(-64);
    }

    @Override
    public int getSelectedCountInList() {
        return currentAdapter == null ? 0 : currentAdapter.getSelectedCount();
    }

    @Override
    public int getColumnCount() {
        return items.size();
    }

    @Override
    public void onEditAllClicked() {
        // Assumes currentAdapter is already set. Unlike onEditModeChanged, there is no null check
        // here.
        currentAdapter.toggleSelectAll();
        EventPoster.getInstance().postEvent(-64);
    }

    @Override
    public void deleteSelected() {
        Map<Integer, Boolean> selected = currentAdapter.getSelectedMap();
        // Walks from the end so that items.remove(i) never shifts a row that has not been visited
        // yet.
        for (int i = items.size() - 1; i >= 0; i--) {
            // remove both reads and clears the entry, so deleted uids leave no stale selection
            // behind. Boolean.TRUE.equals treats a missing or false entry as not selected.
            if (Boolean.TRUE.equals(selected.remove(items.get(i).uid))) {
                // The store deletion is requested before the row leaves the list, while
                // items.get(i) still refers to this video.
                viewModel.deleteVideo(items.get(i));
                items.remove(i);
            }
        }
        notifyDataChanged();
        binding.emptyView.emptyContainer.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        postCount();
        EventPoster.getInstance().postEvent(-64);
    }

    /** Keeps the list's last rows above the system bars (the pager passes their height). */
    public void applyBottomInset(int inset) {
        // recyclerView can be null when the pager calls this before the view exists; the inset is
        // then not applied.
        if (recyclerView != null) {
            // Changes only the bottom padding and keeps the other three.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), inset);
        }
    }
}

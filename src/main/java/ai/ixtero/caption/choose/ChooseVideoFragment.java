package ai.ixtero.caption.choose;

import base.BaseFragment;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.event.ThumbEvent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import cn.norvofen.caption.R;

import app.ui.binding5.RecyclerBinding;

/**
 * The fragment displays videos in a grid for the user to select
 * It has a {@link VideoSelectAdapter} to provide video data
 * {@link GridLayoutManager} is used to create grid
 */
public class ChooseVideoFragment extends BaseFragment<RecyclerBinding, ChooseMediaLoader> {

    /**
     * Passes a not yet selected item to {@link ChooseNewVideoActivity}
     *
     * @param item The clicked item
     * @return The value returned by the activity
     */
    private int queryItemStatus(VideoItem item) {
        // The caller ignores the value returned by addItem.
        return ((ChooseNewVideoActivity) requireActivity()).addItem(item);
    }

    private boolean isSelectionMode() {
        return ((ChooseNewVideoActivity) requireActivity()).isSelectable();
    }

    /**
     * Passes an already selected item to {@link ChooseNewVideoActivity}
     *
     * @param item     The video item
     * @param itemDex  The index stored in the item
     */
    private void forwardSelection(VideoItem item, int itemDex) {
        ((ChooseNewVideoActivity) requireActivity()).removeItem(item, itemDex);
    }

    /**
     * This list backs the adapter. It is mutated in place so the adapter keeps the same reference.
     */
    public final List<VideoItem> videos = new ArrayList<>();

    public VideoSelectAdapter adapter;

    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public RecyclerBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // View Binding
        return RecyclerBinding.inflate(inflater, container, false);
    }

    @Override
    public ChooseMediaLoader createViewModel() {
        // Scoped to the activity, so this fragment shares one ViewModel instance with its host
        // activity.
        return new ViewModelProvider(requireActivity()).get(ChooseMediaLoader.class);
    }

    /**
     * Replaces the shown videos
     *
     * @param videos The target video list
     */
    public void setVideos(List<VideoItem> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        // Requires the adapter, which setupGrid creates during initView. Unlike refreshItem, there
        // is no null check here.
        adapter.notifyDataSetChanged();
    }

    public void refreshItem(VideoItem item) {
        if (adapter == null) return;
        for (int i = 0; i < videos.size(); i++) {
            // Matches by identity, not equals, and refreshes only the first match.
            if (videos.get(i) == item) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateThumb(String videoPath, String thumb) {
        for (int i = 0; i < videos.size(); i++) {
            // Every item with this path is updated, not just the first. Each item's real path must
            // be non-null.
            if (videos.get(i).getRealPath().equals(videoPath)) {
                videos.get(i).setThumbnailCachePath(thumb);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Init recycler view
     */
    private void setupGrid() {
        // 3 columns
        binding.rv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        // The adapter is stored in the field for later refreshes and kept local for wiring the
        // listeners.
        VideoSelectAdapter adapter = this.adapter = new VideoSelectAdapter(R.layout.item_selected, videos);
        binding.rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            final VideoItem item = videos.get(position);
            // Selected items go to removeItem with their stored index. Unselected items go to
            // addItem.
            if (item.isSelect()) {
                ChooseVideoFragment.this.forwardSelection(item, item.getIndex());
            } else {
                ChooseVideoFragment.this.queryItemStatus(item);
            }
        });
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Only the preview child opens the preview; other child clicks are ignored.
            if (view.getId() == R.id.iv_del) {
                ((ChooseNewVideoActivity) requireActivity()).openPreview(videos.get(position));
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setupGrid();
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        // Thumbnails update only for events of type 2 that are also ThumbEvent instances.
        if (baseEvent.getType() == 2) {
            if (baseEvent instanceof ThumbEvent) {
                ThumbEvent event = (ThumbEvent) baseEvent;
                ChooseVideoFragment.this.updateThumb(event.getVideoPath(), event.getThumbnailCachePath());
            }
        }
    }
}

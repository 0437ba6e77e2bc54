/*
 * Shows explore videos of one type in a two-column staggered grid with paged loading.
 * onViewCreated reads the type from arguments and resets paging. It records as stale the LiveData
 * value the fragment-scoped view model already holds, registers the observer and load-more hook,
 * then asks for the first page. Each response is appended to items and the adapter, and load-more
 * ends or completes by comparing the count with totalCnt. Load-more asks again with the last
 * item's seq as cursor. Tapping an item logs an analytics event and opens the detail screen.
 */
package ui.explore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.model.response.ExploreVideoItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.mivovia.ExploreViewModel;
import app.caption.ui.ExploreVideoAdapter;
import app.fragment.BaseBindingFragment;
import app.ui.GridSpacingItemDecoration;

import binding.BlurListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import route.RouteHelper;

import analytics.Analytics;

public class ExploreVideoFragment extends BaseBindingFragment<BlurListBinding> {

    public static final String ARG_VIDEO_TYPE = "arg_video_type";

    /**
     * Type passed to fetchExploreVideos; stays -1 when no argument was given.
     */
    public int videoType = -1;
    /**
     * Paging cursor: 0 for the first page, then the seq of the last loaded item.
     */
    public int lastSeq = 0;
    /**
     * Everything appended so far; its size is checked against totalCnt and its last item gives the
     * next cursor.
     */
    public final List<ExploreVideoItem> items = new ArrayList<>();

    public ExploreViewModel viewModel;
    public ExploreVideoAdapter adapter;
    /**
     * Response the LiveData held before this view's observer was added; the observer skips it by
     * identity.
     */
    private Object staleVideoData;

    public static ExploreVideoFragment newInstance(int videoType) {
        ExploreVideoFragment f = new ExploreVideoFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_VIDEO_TYPE, videoType);
        f.setArguments(b);
        return f;
    }

    @Override
    public BlurListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return BlurListBinding.inflate(inflater, container, false);
    }

    @Override public void initView() {
        super.initView();
        // Scoped to the fragment, so each ViewModelProvider(this) lookup here yields the same
        // instance.
        viewModel = new ViewModelProvider(this).get(ExploreViewModel.class);

        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between columns to close
        // gaps.
        lm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.listView.setLayoutManager(lm);
        binding.listView.addItemDecoration(new GridSpacingItemDecoration(2, 8, true));

        adapter = new ExploreVideoAdapter();
        binding.listView.setAdapter(adapter);
    }

    @Override public void initData() {
        super.initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 参数
        if (getArguments() != null) {
            videoType = getArguments().getInt(ARG_VIDEO_TYPE, -1);
        }
        viewModel = new ViewModelProvider(this).get(ExploreViewModel.class);
        // The adapter is new and empty, so loading starts again from the first page.
        items.clear();
        lastSeq = 0;
        // LiveData hands its current value to a new observer at once. On a recreated view that
        // value is a page already shown, so it is remembered here and skipped.
        staleVideoData = viewModel.getExploreVideoData().getValue();
        bindListeners();
        setupLoadMore();
        loadVideos();

    }

    public final void loadVideos(){
        viewModel.fetchExploreVideos(lastSeq, videoType);
    }

    public final void bindListeners() {
        viewModel.getExploreVideoData().observe(getViewLifecycleOwner(), resp -> {
            if (resp == null || resp == staleVideoData) return;
            // Only the first page scrolls the list back to the top.
            if (items.isEmpty()) {
                binding.listView.smoothScrollToPosition(0);
            }
            items.addAll(resp.getExploreVideoList());
            adapter.loadExploreVideos(resp.getExploreVideoList());
            // For example, totalCnt 45 with pages of 20: after pages one and two (20, 40) loading goes
            // on; page three brings 45, so loading ends.
            if (items.size() >= resp.getTotalCnt()) {
                adapter.getLoadMoreModule().loadMoreEnd(false);
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        });

        adapter.setOnItemClickListener((quickAdapter, view, position) -> { //点击
            // getItemOrNull gives null for a position outside the data, which ends the handler.
            ExploreVideoItem item = (ExploreVideoItem) adapter.getItemOrNull(position);

            if (item == null) {
                return;
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("item_id", item.getExploreVideoId());
            properties.put("idea_content", item.getIdea());
            properties.put("language_name", CountryManager.getInstance().findLanguage(item.getLang()).getLocalName());
            properties.put("video_duration", item.getActualDuration());
            properties.put("request_duration", item.getSelectDurationStr());
            properties.put("aspect_ratio", item.getAspectRatioLabel());
            properties.put("generate_model", item.getModelCategoryStr());
            properties.put("style_eng_name", item.getStyleName());
            properties.put("voice", item.getVoiceName());
            Analytics.getInstance().trackEvent("clickExploreItem", properties);

            RouteHelper.navigateWithSerializable("/module_ai_video/MivoViaDetailActivity", "video_item", item);

        });

    }

    public final void setupLoadMore() {
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more fires when the list is within 3 items of its end.
        adapter.getLoadMoreModule().setPreLoadNumber(3);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
    }

    /**
     * With no items yet the cursor keeps its current value, 0 after onViewCreated.
     */
    public final void loadMore() {
        if (!items.isEmpty()) {
            lastSeq = items.get(items.size() - 1).getSeq();
        }
        loadVideos();
    }

}

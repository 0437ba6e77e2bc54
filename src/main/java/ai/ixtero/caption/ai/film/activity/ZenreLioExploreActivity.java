/*
 * Lists example film cases in a two-column staggered grid that loads page by page, and opens a
 * case's detail screen when it is tapped. Each page comes from the view model's explore response,
 * which appends items to exploreList and the adapter. The last item's seq is the cursor for the
 * next request, and exploreList's size against the reported total decides whether more pages
 * remain. The generate button goes to script generation once the user is logged in, sending them
 * through login first if they are not.
 */
package ai.ixtero.caption.ai.film.activity;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreBean;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreResponse;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import analytics.Analytics;
import app.binding2.BlurBottomBarBinding;
import app.film.adapter.ExploreAdapter;

import zenrelio.ZenreLioViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import route.RouteHelper;
import cn.norvofen.caption.R;
import app.ui.GridSpacingItemDecoration;
import util.CharacterJoiner;
import base.BaseActivity;
import app.widget.OnBackClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_ai_film/ZenreLioExploreActivity")
public class ZenreLioExploreActivity extends BaseActivity<BlurBottomBarBinding, ZenreLioViewModel> {

    /**
     * Every item loaded so far, in order.
     */
    public List<ZenreLioExploreBean> exploreList = new ArrayList<>();

    public ExploreAdapter adapter;

    public static final int REQUEST_LOGIN_CODE = 801;

    @Override
    public boolean usesDarkStatusBar() {
        return true;
    }

    @Override
    public BlurBottomBarBinding createBinding() {
        return BlurBottomBarBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The adapter must already exist here, since initData creates it.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ZenreLioExploreBean bean = (ZenreLioExploreBean) baseQuickAdapter.getItem(i);
                if (bean == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("case_id", bean.getExploreVideoId());
                map.put("case_duration", bean.getSelectDurationStr());
                // The language field logs the local name that CountryManager finds for the case's
                // lang code.
                map.put("case_language", CountryManager.getInstance().findLanguage(bean.getLang()).getLocalName());
                map.put("case_ratio", bean.getAspectRatioLabel());
                // Characters are logged only when both the story content and its role list are
                // present.
                if (bean.getZenreLioStoryAndRoleContent() != null && bean.getZenreLioStoryAndRoleContent().getRoleList() != null) {
                    map.put("case_characters", CharacterJoiner.join(bean.getZenreLioStoryAndRoleContent().getRoleList()));
                }
                Analytics.getInstance().logEventWithParams("ai_film_casesquare_click_case", map);
                RouteHelper.navigateWithExtra("/module_ai_film/ZenreLioDetailActivity", "video_item", bean);
            }
        });


        binding.blurView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("ai_film_click_casesquare_generate");
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    RouteHelper.navigate("/module_ai_film/ZenreLioGenerateScriptActivity");
                } else {
                    // Users who are not logged in go to login for a result, and onActivityResult
                    // continues the flow.
                    RouteHelper.navigateForResult(ZenreLioExploreActivity.this, "/module_login/LoginActivity", REQUEST_LOGIN_CODE);
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        RouteHelper.inject(this);
        binding.toolBar.setTitle(getString(R.string.explore_title));
        // Adds the status bar height to the top padding because the status bar is transparent,
        // keeping toolbar content below it; running this again would add it twice.
        binding.toolBar.setPadding(
                binding.toolBar.getPaddingLeft(),
                binding.toolBar.getPaddingTop() + DensityUtils.getStatusBarHeight(this),
                binding.toolBar.getPaddingRight(),
                binding.toolBar.getPaddingBottom()
        );
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, items are not moved between the two columns to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 8, true));
        adapter = new ExploreAdapter();
        binding.recyclerView.setAdapter(adapter);
        // The bottom bar blurs blurTarget at radius 20, with the root background as the frame
        // clear drawable.
        binding.blurView.setupWith(binding.blurTarget).setFrameClearDrawable(binding.rootView.getBackground()).setBlurRadius(20);
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Event types 78, 165 and 167 each close this screen.
        if (event.getType() == 78) {
            finish();
        } else if (event.getType() == 165) {
            finish();
        } else if (event.getType() == 167) {
            finish();
        }
    }

    @Override
    public boolean usesTransparentStatusBar() {
        return true;
    }

    @Override
    public void loadInitialData() {
        super.loadInitialData();
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestExploreList();
            }
        });
        // With a preload number of 3, the next page is requested while three items are still left
        // before the end.
        adapter.getLoadMoreModule().setPreLoadNumber(3);
        viewModel.getExploreResponse().observe(this, new Observer<ZenreLioExploreResponse>() {
            @Override
            public void onChanged(ZenreLioExploreResponse exploreVideoResponse) {
                // Loading is hidden for every response, including a null one.
                hideLoading();
                if (exploreVideoResponse == null) {
                    return;
                }
                exploreList.addAll(exploreVideoResponse.getExploreVideoResponses());
                adapter.addExploreBeans(exploreVideoResponse.getExploreVideoResponses());
                // More pages remain only if fewer items than the total are held and the last page
                // was not empty. E.g. with a total of 25 and pages of 10, the sizes 10 and 20 keep
                // paging, and 25 ends it.
                if (exploreList.size() < exploreVideoResponse.getTotalCnt() && !exploreVideoResponse.getExploreVideoResponses().isEmpty()) {
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
            }
        });
        showLoading();
        requestExploreList();
    }

    // Requests the page after the last loaded item's sequence number, or the first page
    public final void requestExploreList() {
        // E.g. if the last item has seq 57 this asks for loadExplore(57, 0); an empty list asks
        // from 0.
        viewModel.loadExplore(exploreList.isEmpty() ? 0 : exploreList.get(exploreList.size() - 1).getSeq(), 0);
    }

    @Override
    public ZenreLioViewModel createViewModel() {
        return new ViewModelProvider(this).get(ZenreLioViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: the flow continues whenever the user is logged in once
        // login returns.
        if (requestCode == REQUEST_LOGIN_CODE && UserSessionManager.getInstance().isLoggedIn()) {
            RouteHelper.navigate("/module_ai_film/ZenreLioGenerateScriptActivity");
        }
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
}

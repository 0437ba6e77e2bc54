/*
 * Runs the home screen: a scrollable page with a banner carousel, a Pro/credits card and a header
 * area laid out by a sticky-header behavior inside a coordinator layout. setupViews builds the
 * per-view state: the activity-scoped banner view model, inset padding, placeholder height, tool
 * visibility and the Pro card. observeViewModels then subscribes to banner and featured data, and
 * it skips banners entirely if bannerViewModel is still null. Incoming banners are filtered
 * against an allowed-page list. When the banner area switches between shown and hidden, the top
 * spacer is resized, the page scrolls to top and the sticky behavior is reset. Lifecycle callbacks
 * and bus events rerun the same steps (behavior reset, placeholder height, minimum content
 * height), and each posted step checks again that the fragment is attached.
 */
package home;

import app.home.CaptionViewModel;

import app.ui.binding.HomePageBinding;

import route.RouteHelper;

import app.caption.adapter.BannerImageAdapter;

import cn.norvofen.caption.R;

import core.GlobalConfig;

import androidx.core.graphics.Insets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.BannerModel;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.main.ui.home.StickyHeaderBehavior;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

/**
 * The generic arguments bind the base fragment to the page binding and this view model;
 * mViewBinding and mViewModel, used throughout but not declared here, are inherited from that
 * base.
 */
public class HomeFragment extends BaseFragment<HomePageBinding, HomeViewModel> {
    public static final String TAG = "HomeFragment";
    /**
     * Request code handed to the login route in onProClick when no user is logged in.
     */
    public static final int REQUEST_CODE_LOGIN = 9001;
    /**
     * filterBanner clears and refills this same list object, which is the one passed to the
     * BannerImageAdapter constructor, and then notifies the adapter rather than building a new
     * one.
     */
    public final List<BannerModel> banners = new ArrayList<>();
    /**
     * Null until the first non-empty filtered list of the current view; filterBanner uses null to
     * choose between calling initBanner and calling notifyDataSetChanged.
     */
    public BannerImageAdapter bannerAdapter;
    /**
     * Taken from the activity's ViewModelProvider, so it outlives this fragment's view; it is null
     * until setupViews runs.
     */
    public CaptionViewModel bannerViewModel;
    /**
     * Page names that in-app jump banners may target; rebuilt before each filter pass, so a
     * subscription change takes effect on the next banner emission.
     */
    public List<String> allowedPages = new ArrayList<>();
    /**
     * The three card views are inflated lazily, at most once per view, and swapped into
     * flProContainer by updateProView; setupViews nulls them so a recreated view inflates new
     * ones.
     */
    public View loggedOutView;
    public View freeUserView;
    public View proUserView;
    /**
     * Read through the provider lambda given to homeTools, so homeTools sees the value current at
     * call time rather than a copy.
     */
    public boolean isEditing = false;
    /**
     * Bottom padding of the scroll child as the layout declares it, recorded before any inset is
     * added; inset handling adds to this base rather than to the current padding, so repeated
     * inset dispatches don't stack.
     */
    private int scrollContentBottomPadding;
    /**
     * Cleared by whichever of onResume or onHiddenChanged first finds the fragment visible with a
     * binding, so the first-display reset runs once per fragment instance; setupViews does not set
     * it back.
     */
    public boolean mIsFirstResume = true; // 标记是否是首次显示

    @Override
    public HomePageBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container; the fragment adds the returned root itself.
        return HomePageBinding.inflate(inflater, container, false);
    }

    @Override
    public HomeViewModel createViewModel() {
        // Scoped to this fragment, unlike the activity-scoped banner view model created in
        // setupViews.
        return new ViewModelProvider(this).get(HomeViewModel.class);
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public final void setupViews() {
        // requireActivity below would throw without an activity, so nothing is set up in that
        // case.
        if (getActivity() == null) {
            return;
        }
        // A new view needs its own banner adapter and pro card views.
        bannerAdapter = null;
        banners.clear();
        loggedOutView = null;
        freeUserView = null;
        proUserView = null;
        // Activity scope keeps loaded banner data across view recreation, while the list and
        // adapter reset above make the next emission rebuild the carousel for this view.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(CaptionViewModel.class);

        // Must run before anything changes the scroll child's padding, because it records that
        // padding as the base used for insets.
        setupWindowInsets();

        // 首页页面 NestedScrollView 开放
        mViewBinding.nestedScrollView.setScrollEnabled(true);
        // 布局完成后更新 scrollContent 最小高度
        mViewBinding.nestedScrollView.post(() -> {
            if (isAdded() && getContext() != null) {
                updateScrollContentMinHeight();
            }
        });
        // 初始化StickyHeader占位View的高度
        initStickyPlaceholder();
        // 监听ChooseVideoView布局，首次完成时初始化GlobalConfig.screenWidth
        mViewBinding.homeMainEntries.getChooseVideoView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 安全检查：Fragment分离或视图销毁时不执行
                if (!isAdded() || getContext() == null || mViewBinding == null) {
                    return;
                }
                
                GlobalConfig.screenWidth = DensityUtils.getScreenWidth(requireActivity());
                mViewBinding.homeMainEntries.getChooseVideoView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Queried on demand, so each call returns the current isEditing.
        mViewBinding.homeTools.setEditingStateProvider(() -> {
            return isEditingState();
        });
        // The downloader tool is hidden when the config reports reviewing or has the downloader
        // disabled, and shown only when neither holds.
        if (ConfigParamsManager.getInstance().getConfigParams().isReviewing() || !ConfigParamsManager.getInstance().getConfigParams().isEnableYoutubeDownloader()) {
            mViewBinding.homeTools.setYoutubeVisibility(View.GONE);
        } else {
            mViewBinding.homeTools.setYoutubeVisibility(View.VISIBLE);
        }

        updateProView();

        // 设置模糊背景
        mViewBinding.blurView.setupWith(mViewBinding.blurTarget).setFrameClearDrawable(mViewBinding.homeCaptionTemplate.getBackground()).setBlurRadius(10.0F);

        // 设置ProView点击监听事件
        mViewBinding.flProContainer.setOnClickListener(this::onProClick);
    }

    @Override
    public void observeViewModels() {
        // 观察Banner数据变化
        if (bannerViewModel != null) {
            // The allowed-page list is rebuilt on each emission because subscription state may
            // have changed since the previous one.
            bannerViewModel.getBanners().observe(getViewLifecycleOwner(), banners -> {
                // 初始化筛选条件
                initAllowedPages();
                filterBanner(banners);
            });

            // 请求Banner数据
            bannerViewModel.loadBanners();
        }

        // 观察首页推广信息，用于更新首页的 AI 推广入口
        mViewModel.getHomeFeatured().observe(getViewLifecycleOwner(), newData -> {
            // 数据为空时不处理
            if (newData == null) {
                return;
            }
            // Each section receives its own part of the featured payload.
            mViewBinding.homeZenreLio.setFeatured(newData.getZenreLioHomePageFeatured());
            mViewBinding.homeAiStory.setFeatured(newData.getAiFacelessVideoHomePageFeatured());

            // 内容高度变化后，若滚动位置超出可滚动范围则回到顶部
            mViewBinding.nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // 安全检查：Fragment分离或视图销毁时不处理
                    if (!isAdded() || getContext() == null || mViewBinding == null) {
                        return;
                    }
                    
                    // With a 2400px range and an 1800px viewport, maxScrollY is 600, so a scrollY
                    // of 900 is past the end and the view jumps to 0; a maxScrollY of 0 or less
                    // means the content no longer scrolls, and nothing is done.
                    int initialScrollY = mViewBinding.nestedScrollView.getScrollY();
                    int maxScrollY = mViewBinding.nestedScrollView.computeVerticalScrollRange() 
                            - mViewBinding.nestedScrollView.getHeight();
                    
                    if (initialScrollY > maxScrollY && maxScrollY > 0) {
                        Log.d(TAG, "onChanged: 内容高度变化，调整滚动位置 scrollY=" + initialScrollY + " -> 0");
                        mViewBinding.nestedScrollView.scrollTo(0, 0);
                    }
                }
            });
        });

        // 请求首页推广数据
        mViewModel.loadData();
    }

    /**
     * 初始化StickyHeader的占位View高度
     * 核心逻辑：动态获取业务容器高度，设置到占位View实现高度联动
     */
    public final void initStickyPlaceholder() {
        // 安全检查：Fragment分离或视图销毁时不执行
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            // Without a binding there is no container to observe, so no attempt chain starts.
            Log.w(TAG, "initStickyPlaceholder: Fragment not attached, skipping");
            return;
        }
        // 带重试机制的初始化
        initStickyPlaceholderWithRetry(0);
    }

    /**
     * 带重试的初始化逻辑
     * @param retryCount 当前重试次数
     */
    public final void initStickyPlaceholderWithRetry(final int retryCount) {
        // 监听业务容器布局完成后设置占位高度（确保高度已测量）
        Log.d(TAG, "initStickyPlaceholderWithRetry: 尝试次数=" + retryCount);
        // Each attempt registers a new listener carrying its count; counting starts at 0 and the
        // listener stops rescheduling once the count reaches 3, so there are at most four
        // attempts.
        mViewBinding.stickyContainer.getViewTreeObserver().addOnGlobalLayoutListener(new StickyPlaceholderListener(this, retryCount));
    }

    /**
     * 设置WindowInsets处理
     */
    private void setupWindowInsets() {
        // Only the first child is read, since a scroll view holds one direct child; with no child
        // the base padding stays 0.
        if (mViewBinding.nestedScrollView.getChildCount() > 0) {
            scrollContentBottomPadding = mViewBinding.nestedScrollView.getChildAt(0).getPaddingBottom();
        }
        // onApplyWindowInsets returns the insets unconsumed, so views under the root still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.getRoot(), this::onApplyWindowInsets);
    }

    /**
     * Builds the adapter once per view over the shared banners list; filterBanner calls this only
     * after the list has become non-empty.
     */
    private void initBanner() {
        // 安全检查：Fragment分离或视图销毁时不执行
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            Log.w(TAG, "initBanner: Fragment not attached, skipping");
            return;
        }
        
        // Adapter已存在时避免重复初始化
        if (bannerAdapter != null) {
            Log.d(TAG, "initBanner: Adapter已存在，跳过重复初始化");
            return;
        }
        
        Log.d(TAG, "initBanner: 初始化Banner，数据数量=" + banners.size());
        // 设置初始滚动位置为1
        mViewBinding.banner.setStartPosition(1);

        bannerAdapter = new BannerImageAdapter(banners);
        mViewBinding.banner.setAdapter(bannerAdapter);

        // 添加页面切换监听
        mViewBinding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 更新指示器位置
                mViewBinding.bannerIndicator.setCurrentSlide(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化允许显示banner的页面列表
     */
    private void initAllowedPages() {
        // Cleared first so repeated emissions don't pile up duplicate entries.
        allowedPages.clear();
        // 添加默认的允许页面
        allowedPages.add("openBuyPro");
        allowedPages.add("openAffiliate");
        allowedPages.add("openTutorials");
        allowedPages.add("openRecruitKol");
        allowedPages.add("createZenreLio");
        // 如果用户未订阅，添加newUserOpenByPro
        if (!ProUserManager.getInstance().isSubscribed()) {
            // Checked at every rebuild, so once the user is subscribed, newUserOpenByPro banners
            // are dropped on the next filter pass.
            allowedPages.add("newUserOpenByPro");
        }

    }

    /**
     * 筛选banner
     *
     * @param bannerList 所有banner
     */
    @SuppressLint("NotifyDataSetChanged")
    private void filterBanner(List<BannerModel> bannerList) {
        // 安全检查：Fragment分离或视图销毁时不处理数据
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            Log.w(TAG, "filterBanner: Fragment not attached, skipping");
            return;
        }
        
        // A banner whose URL path starts with /app/jump is kept only if its page query parameter
        // is in allowedPages; any other URL, including one with an empty path, is always kept. For
        // example, /app/jump?page=openTutorials is kept, /app/jump?page=other is dropped,
        // /app/jump with no page gives null and is dropped, and a /news path is kept.
        List<BannerModel> newDatas = new ArrayList<>();
        for (BannerModel banner : bannerList) {
            Uri uri = Uri.parse(banner.getH5Url());
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path) && path.startsWith("/app/jump")) {
                String page = uri.getQueryParameter("page");
                if (allowedPages.contains(page)) {
                    newDatas.add(banner);
                }
            } else {
                newDatas.add(banner);
            }
        }
        // 检查是否需要更新（通过bannerViewModel判断数据是否变化）
        if (bannerViewModel == null || bannerViewModel.isBannerListSame(banners, newDatas)) {
            // 数据未变化，无需更新
            return;
        }
        // 记录更新前的banner容器可见状态，用于判断是否从“不可见->可见”切换
        boolean prevVisible = mViewBinding.banner != null && mViewBinding.banner.getVisibility() == View.VISIBLE;
        Log.d(TAG, "filterBanner: Banner数据变化 - 原数量=" + banners.size() + ", 新数量=" + newDatas.size() + ", 当前可见=" + prevVisible);
        // 数据有变化，更新banner列表
        banners.clear();
        // Refilled in place because the adapter was given this same list object.
        banners.addAll(newDatas);
        // 如果Adapter已初始化，通知数据变化
        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
        if (!banners.isEmpty()) {
            // 仅当数量大于1时才显示指示器
            if (banners.size() > 1) {
                mViewBinding.bannerIndicator.setTotalSlides(banners.size());
                mViewBinding.bannerIndicator.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.bannerIndicator.setVisibility(View.GONE);
            }
            mViewBinding.banner.setVisibility(View.VISIBLE);
            mViewBinding.bannerContainer.setVisibility(View.VISIBLE);
            // 如果Adapter未初始化，则初始化
            if (bannerAdapter == null) {
                initBanner();
            }
            // 将顶部占位View高度设置为222dp
            ViewGroup.LayoutParams layoutParams = mViewBinding.topSpacer.getLayoutParams();
            // Spacer heights are dp converted to px and truncated: at density 3.0, 222dp is 666px;
            // at 2.75 it is 610.5, stored as 610.
            layoutParams.height = (int) (222 * getResources().getDisplayMetrics().density);
            mViewBinding.topSpacer.setLayoutParams(layoutParams);
            // 若从不可见切换为可见，重置滚动与Behavior状态
            if (!prevVisible) {
                Log.d(TAG, "filterBanner: ⚠️ Banner从隐藏变为可见，重置布局");
                // Scroll and behavior are reset only when the banner goes from hidden to visible;
                // a visible carousel whose content changes keeps the user's scroll position.
                mViewBinding.nestedScrollView.post(this::resetBannerLayout);
            }
            // 结构变更后强制请求一次布局，确保Behavior感知结构变化
            mViewBinding.stickyContainer.post(this::requestBannerLayout);

        } else {
            // 当banners为空时，隐藏banner容器相关视图，避免展示空白区域
            if (mViewBinding.banner != null) {
                mViewBinding.banner.setVisibility(View.GONE);
                mViewBinding.bannerContainer.setVisibility(View.GONE);
                mViewBinding.bannerIndicator.setVisibility(View.GONE);
                // 将顶部占位View高度设置为108dp
                ViewGroup.LayoutParams layoutParams = mViewBinding.topSpacer.getLayoutParams();
                // Without banners the spacer is 108dp, 114dp less than with them; at density 3.0
                // that is 324px instead of 666px.
                layoutParams.height = (int) (108 * getResources().getDisplayMetrics().density);
                mViewBinding.topSpacer.setLayoutParams(layoutParams);
                // 若从可见切换为不可见，重置滚动与Behavior状态
                if (prevVisible) {
                    Log.d(TAG, "filterBanner: ⚠️ Banner从可见变为隐藏，重置布局");
                    mViewBinding.nestedScrollView.post(this::resetBannerLayoutHidden);
                }
                // 结构变更后强制请求一次布局，确保Behavior感知结构变化
                mViewBinding.stickyContainer.post(this::requestBannerLayoutHidden);
            }
        }
    }

    /**
     * 重置布局以配合banner的显示/隐藏状态变化
     */
    public final void resetBannerLayout() {
        // 安全检查：Fragment分离或视图销毁时不处理
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            // Runs from a post, so the view may have been destroyed in between; each posted task
            // in this class begins with a check of this kind.
            return;
        }
        // 重置顶部滚动
        mViewBinding.nestedScrollView.scrollTo(0, 0);
        // 重置StickyHeader行为状态
        resetStickyBehavior();
    }

    /**
     * banner变为可见后请求一次重新布局
     */
    public final void requestBannerLayout() {
        // 安全检查：Fragment分离或视图销毁时不处理
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            return;
        }
        // 触发一次重新布局，配合topSpacer高度变化
        mViewBinding.stickyContainer.requestLayout();
    }

    /**
     * 重置布局以配合banner的显示/隐藏状态变化
     */
    public final void resetBannerLayoutHidden() {
        // 安全检查：Fragment分离或视图销毁时不处理
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            return;
        }
        // 重置顶部滚动，确保可见区域正确
        mViewBinding.nestedScrollView.scrollTo(0, 0);
        // 重置行为回到初始状态
        resetStickyBehavior();
    }

    /**
     * banner隐藏后请求一次重新布局
     */
    public final void requestBannerLayoutHidden() {
        // 安全检查：Fragment分离或视图销毁时不处理
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            return;
        }
        // 触发一次重新布局，配合topSpacer高度变化
        mViewBinding.stickyContainer.requestLayout();
    }
    /**
     * Pads the scroll content so its end can scroll clear of the system bars; only the bottom edge
     * changes, and left, top and right padding are kept.
     */
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // 安全检查：Fragment分离或视图销毁时不处理
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            // When detached, the insets pass through and the padding stays as last set.
            return insets;
        }
        
        Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // 将系统底部inset作为额外的底部padding添加到滚动内容中
        if (mViewBinding.nestedScrollView.getChildCount() > 0) {
            // Each call adds the bottom system-bar inset to the padding the child had when the view
            // was set up. For example, 16px of padding plus a 48px inset gives 64px.
            View scrollView = mViewBinding.nestedScrollView.getChildAt(0);
            // 获取初始底部padding值
            int currentBottomPadding = scrollContentBottomPadding;

            // 设置新的底部padding值（初始值 + 系统底部inset）
            scrollView.setPadding(scrollView.getPaddingLeft(),
                    scrollView.getPaddingTop(),
                    scrollView.getPaddingRight(),
                    currentBottomPadding + systemBarsInsets.bottom);
        }
        return insets;
    }

    /**
     * 更新ProView显示状态
     */
    private void updateProView() {
        // 安全检查：Fragment分离或视图销毁时不处理
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            Log.w(TAG, "updateProView: Fragment not attached, skipping");
            return;
        }
        
        // 未登录
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            // Logged out, logged in with Pro, and logged in without Pro each get their own card.
            // Cards are inflated with no parent, so the container's default layout parameters
            // apply. removeAllViews must come first because re-adding a reused card that is still
            // attached would throw.
            if (loggedOutView == null) {
                loggedOutView = LayoutInflater.from(getContext()).inflate(R.layout.loggedoutlayout, null, false);
            }
            mViewBinding.flProContainer.removeAllViews();
            mViewBinding.flProContainer.addView(loggedOutView);
        } else {
            // 已登录 - 检查订阅状态
            if (ProUserManager.getInstance().isPro()) {
                // 显示Pro用户布局并更新积分
                if (proUserView == null) {
                    proUserView = LayoutInflater.from(getContext()).inflate( R.layout.prolayout, null, false);
                }
                mViewBinding.flProContainer.removeAllViews();
                mViewBinding.flProContainer.addView(proUserView);
                TextView creditsText = proUserView.findViewById(R.id.proCreditsText);
                ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
                if (proUserInfo != null) {
                    // The credits text keeps its layout default until a ProUserInfo is available;
                    // the same remaining-credits value fills the free card below.
                    creditsText.setText(String.valueOf(proUserInfo.getLeftCredits()));
                }
            } else {
                if (freeUserView == null) {
                    freeUserView = LayoutInflater.from(getContext()).inflate( R.layout.freelayout, null, false);
                }
                mViewBinding.flProContainer.removeAllViews();
                mViewBinding.flProContainer.addView(freeUserView);
                // 显示free用户布局
                TextView creditsText = freeUserView.findViewById(R.id.freeCreditsText);
                ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
                if (proUserInfo != null) {
                    creditsText.setText(String.valueOf(proUserInfo.getLeftCredits()));
                }
            }
        }
    }

    /**
     * 判断是否是编辑模式（用于homeTools传递Editing状态）
     *
     * @return 是否是编辑模式
     */
    public final boolean isEditingState() {
        return isEditing;
    }

    // 已登录时打开订阅页，否则打开登录页
    public final void onProClick(View v) {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            // The from=homepage pair is passed as a string argument to the subscribe route.
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "homepage");
        } else {
            // Opened for a result from the hosting activity under REQUEST_CODE_LOGIN; the card
            // itself is refreshed when the login event reaches onEventAccept.
            RouteHelper.navigateForResult(getActivity(), "/module_login/LoginActivity", REQUEST_CODE_LOGIN);
        }
    }

    /**
     * 监听吸顶容器布局完成后设置占位高度（确保高度已测量），高度为0时延迟重试
     */
    private static class StickyPlaceholderListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The fragment is passed in explicitly because the class is static; the retry runnable
         * reads both fields.
         */
        private final HomeFragment fragment;
        /**
         * Attempt number of this listener, starting at 0.
         */
        private final int retryCount;

        StickyPlaceholderListener(HomeFragment fragment, int retryCount) {
            this.fragment = fragment;
            this.retryCount = retryCount;
        }

        @Override
        public void onGlobalLayout() {
            // 安全检查：Fragment分离或视图销毁时不执行
            if (!fragment.isAdded() || fragment.getContext() == null || fragment.mViewBinding == null) {
                return;
            }

            // 移除监听避免重复触发
            fragment.mViewBinding.stickyContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // 核心：动态获取业务容器实际高度
            int businessContainerHeight = fragment.mViewBinding.stickyContainer.getHeight();
            // The listener has already removed itself, so only a posted retry can measure again.
            Log.d(TAG, "initStickyPlaceholder: 布局完成，吸顶容器高度=" + businessContainerHeight + "px");
            // 高度大于0时，应用到占位View
            if (businessContainerHeight > 0) {
                // 获取占位View当前布局参数
                ViewGroup.LayoutParams layoutParams = fragment.mViewBinding.stickyPlaceholder.getLayoutParams();
                // The placeholder takes the container's measured pixel height: a 540px container
                // gives a 540px placeholder, whatever the old value was.
                int oldHeight = layoutParams.height;
                // 设置高度为吸顶容器的实际高度（px）
                layoutParams.height = businessContainerHeight;
                // 应用更新后的布局参数
                fragment.mViewBinding.stickyPlaceholder.setLayoutParams(layoutParams);
                Log.d(TAG, "initStickyPlaceholder: 占位高度更新 " + oldHeight + "px -> " + businessContainerHeight + "px");
            } else if (retryCount < 3) { // 如果获取失败，尝试延迟一段时间后再次获取
                Log.w(TAG, "initStickyPlaceholder: 吸顶容器高度为0，延迟300ms后重试");
                // Waits 300ms, then registers a new listener with the count plus one, so attempts
                // run with counts 0, 1, 2 and 3 before the give-up branch logs.
                fragment.mViewBinding.stickyContainer.postDelayed(new StickyPlaceholderRetry(this), 300);
            } else {
                Log.e(TAG, "initStickyPlaceholder: 重试" + retryCount + "次后仍然为0，放弃设置");
            }
        }
    }

    /**
     * 延迟重试初始化占位高度的Runnable
     */
    private static class StickyPlaceholderRetry implements Runnable {

        /**
         * Kept so the retry can reach both the fragment and the count of the attempt that failed.
         */
        private final StickyPlaceholderListener listener;

        StickyPlaceholderRetry(StickyPlaceholderListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // Fragment仍可用时，以下一次重试次数重新初始化
            if (listener.fragment.isAdded() && listener.fragment.getContext() != null && listener.fragment.mViewBinding != null) {
                // Goes through initStickyPlaceholderWithRetry rather than initStickyPlaceholder,
                // which would restart the count at 0 and lift the four-attempt limit.
                listener.fragment.initStickyPlaceholderWithRetry(listener.retryCount + 1);
            }
        }
    }

    /**
     * 重置StickyHeader行为状态，并触发重新布局
     */
    public final void resetStickyBehavior() {
        // 安全检查：Fragment分离或视图销毁时不处理
        if (!isAdded() || getContext() == null || mViewBinding == null) {
            Log.w(TAG, "resetStickyBehavior: Fragment not attached, skipping");
            return;
        }
        
        Log.d(TAG, "resetStickyBehavior: 开始重置 StickyHeaderBehavior 状态");
        
        // The cast requires stickyContainer's layout parameters to be coordinator ones and throws
        // otherwise; the reset happens only when the behavior is a StickyHeaderBehavior, and any
        // other type is only logged.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mViewBinding.stickyContainer.getLayoutParams();
        if (params != null && params.getBehavior() instanceof StickyHeaderBehavior) {
            StickyHeaderBehavior behavior = (StickyHeaderBehavior) params.getBehavior();
            if (behavior != null) {
                Log.d(TAG, "resetStickyBehavior: 调用 behavior.resetState()");
                behavior.resetState();
                
                // 强制触发重新布局
                mViewBinding.homeCaptionTemplate.requestLayout();
                mViewBinding.stickyContainer.requestLayout();
                Log.d(TAG, "resetStickyBehavior: 重置完成，已触发重新布局");
            } else {
                Log.w(TAG, "resetStickyBehavior: behavior is null");
            }
        } else {
            Log.w(TAG, "resetStickyBehavior: params is null or behavior is not StickyHeaderBehavior");
            if (params != null) {
                Log.w(TAG, "resetStickyBehavior: behavior type=" + (params.getBehavior() != null ? params.getBehavior().getClass().getName() : "null"));
            }
        }
    }

    /**
     * 更新 scrollContent 的最小高度为可见高度+200dp
     */
    public final void updateScrollContentMinHeight() {
        // 安全检查：Fragment分离时不处理
        if (!isAdded() || getContext() == null) {
            Log.w(TAG, "updateScrollContentMinHeight: Fragment not attached, skipping");
            return;
        }
        
        // The binding fields are checked here as well because the post in setupViews calls this
        // after checking only attachment.
        if (mViewBinding != null && mViewBinding.nestedScrollView != null && mViewBinding.scrollContent != null) {
            // 获取 NestedScrollView 的可见高度
            int visibleHeight = mViewBinding.nestedScrollView.getHeight();
            
            // A zero height means the scroll view has not been laid out yet; the minimum is then
            // left unchanged.
            if (visibleHeight > 0) {
                // 设置 scrollContent 的最小高度为可见高度+200dp
                int extraSpace = (int) (200 * getResources().getDisplayMetrics().density);
                int minHeight = visibleHeight + extraSpace;
                
                mViewBinding.scrollContent.setMinimumHeight(minHeight);
                Log.d(TAG, "updateScrollContentMinHeight: 设置 scrollContent 最小高度=" + minHeight + "px (屏幕高度=" + visibleHeight + "px)");
            }
        }
    }

    /**
     * 处理语言切换后的布局重置：
     *  延迟100ms后重置 StickyHeaderBehavior，等待两次 post 后重新初始化占位高度、
     *  更新 scrollContent 最小高度，最后将 NestedScrollView 滚动回顶部
     */
    public final void resetLayoutAfterLanguageChange() {
        Log.d(TAG, "========================================");
        Log.d(TAG, "resetLayoutAfterLanguageChange: 【语言切换事件】接收到EVENT_REFRESH_AI_FILM_CHANGE_LANGUAGE");
        Log.d(TAG, "resetLayoutAfterLanguageChange: isHidden=" + isHidden());
        if (mViewBinding != null && mViewBinding.nestedScrollView != null) {
            Log.d(TAG, "resetLayoutAfterLanguageChange: 当前 NestedScrollView.scrollY=" + mViewBinding.nestedScrollView.getScrollY());
        }
        Log.d(TAG, "========================================");
        
        // Only the binding is checked before scheduling; attachment is checked when the delayed
        // task runs.
        if (mViewBinding == null) {
            Log.w(TAG, "resetLayoutAfterLanguageChange: mViewBinding is null, 退出");
            return;
        }

        // 使用 postDelayed 延迟100ms执行
        Log.d(TAG, "resetLayoutAfterLanguageChange: 延迟100ms后执行重置操作");
        mViewBinding.stickyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 安全检查：Fragment分离或视图销毁时不处理
                if (!isAdded() || getContext() == null || mViewBinding == null) {
                    // Each nested task checks attachment and binding again, so a view destroyed
                    // partway stops the chain at that step.
                    return;
                }
                
                Log.d(TAG, "resetLayoutAfterLanguageChange: 【步骤1】开始执行延迟任务");
                Log.d(TAG, "resetLayoutAfterLanguageChange: 重置前 NestedScrollView.scrollY=" + mViewBinding.nestedScrollView.getScrollY());
                
                // 1. 重置 StickyHeaderBehavior 状态
                resetStickyBehavior();
                
                // 2. 在下一个布局周期重新初始化占位，等待布局稳定后再回到顶部
                mViewBinding.stickyContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // 安全检查：Fragment分离或视图销毁时不处理
                        if (!isAdded() || getContext() == null || mViewBinding == null) {
                            return;
                        }
                        
                        Log.d(TAG, "resetLayoutAfterLanguageChange: 【步骤2】第一次post，等待布局");
                        // 再等待一个布局周期，确保布局稳定
                        mViewBinding.stickyContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                // 安全检查：Fragment分离或视图销毁时不处理
                                if (!isAdded() || getContext() == null || mViewBinding == null) {
                                    return;
                                }
                                
                                Log.d(TAG, "resetLayoutAfterLanguageChange: 【步骤3】第二次post，布局稳定");
                                Log.d(TAG, "resetLayoutAfterLanguageChange: Behavior重置后 NestedScrollView.scrollY=" + mViewBinding.nestedScrollView.getScrollY());
                                
                                // 初始化 StickyHeader 占位高度
                                initStickyPlaceholder();
                                
                                // 更新 scrollContent 最小高度
                                updateScrollContentMinHeight();
                                
                                // 再等待一个布局周期，确保占位高度计算完成后再调整滚动
                                mViewBinding.nestedScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 安全检查：Fragment分离或视图销毁时不处理
                                        if (!isAdded() || getContext() == null || mViewBinding == null) {
                                            return;
                                        }
                                        
                                        // Read only for logging; the target is always 0.
                                        int currentScrollY = mViewBinding.nestedScrollView.getScrollY();
                                        Log.d(TAG, "resetLayoutAfterLanguageChange: 【步骤4】占位高度计算完成");
                                        Log.d(TAG, "resetLayoutAfterLanguageChange: 强制重置前 NestedScrollView.scrollY=" + currentScrollY);
                                        
                                        // 语言切换后，NestedScrollView 总是回到顶部，不保持旧的滚动位置
                                        mViewBinding.nestedScrollView.scrollTo(0, 0);
                                        
                                        Log.d(TAG, "resetLayoutAfterLanguageChange: 强制重置后 NestedScrollView.scrollY=" + mViewBinding.nestedScrollView.getScrollY());
                                        Log.d(TAG, "✅ resetLayoutAfterLanguageChange: 【完成】重置布局完成，NestedScrollView已回到顶部");
                                        Log.d(TAG, "========================================");
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }, 100);
    }

    /**
     * Not called when the fragment is first added, only on show and hide changes, so onResume
     * covers a fragment that is visible from the start; whichever path first sees it visible
     * clears mIsFirstResume and the other one skips.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        
        // 添加详细的调试日志，追踪 Fragment 生命周期
        Log.d(TAG, "========================================");
        Log.d(TAG, "onHiddenChanged: Fragment可见性变化");
        Log.d(TAG, "onHiddenChanged: hidden=" + hidden + " (" + (hidden ? "隐藏" : "显示") + ")");
        Log.d(TAG, "onHiddenChanged: mIsFirstResume=" + mIsFirstResume);
        if (mViewBinding != null && mViewBinding.nestedScrollView != null) {
            Log.d(TAG, "onHiddenChanged: NestedScrollView.scrollY=" + mViewBinding.nestedScrollView.getScrollY());
        }
        Log.d(TAG, "========================================");
        
        // 首次变为可见时重置布局
        if (!hidden && mIsFirstResume && mViewBinding != null) {
            mIsFirstResume = false;
            Log.d(TAG, "✅ onHiddenChanged: 【关键修复】Fragment变为可见且是首次，立即重置布局（避免闪烁）");
            
            // 立即回到顶部
            mViewBinding.nestedScrollView.scrollTo(0, 0);
            
            // 在下一帧重置 Behavior 和占位高度
            mViewBinding.stickyContainer.post(new Runnable() {
                @Override
                public void run() {
                    // 安全检查：Fragment分离或视图销毁时不处理
                    if (!isAdded() || getContext() == null || mViewBinding == null) {
                        return;
                    }

                    Log.d(TAG, "onHiddenChanged: 【开始重置】重置Behavior和占位高度");
                    Log.d(TAG, "onHiddenChanged: 重置前 NestedScrollView.scrollY=" + mViewBinding.nestedScrollView.getScrollY());

                    // 1. 重置 StickyHeaderBehavior 状态
                    resetStickyBehavior();

                    // 2. 重新初始化 StickyHeader 占位高度
                    initStickyPlaceholder();

                    // 3. 更新 scrollContent 最小高度
                    updateScrollContentMinHeight();

                    // 4. 确保 NestedScrollView 回到顶部
                    mViewBinding.nestedScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 安全检查：Fragment分离或视图销毁时不处理
                            if (!isAdded() || getContext() == null || mViewBinding == null) {
                                return;
                            }

                            Log.d(TAG, "onHiddenChanged: 布局完成后 NestedScrollView.scrollY=" + mViewBinding.nestedScrollView.getScrollY());
                            // 强制重置到顶部
                            mViewBinding.nestedScrollView.scrollTo(0, 0);
                            Log.d(TAG, "onHiddenChanged: 强制重置后 NestedScrollView.scrollY=" + mViewBinding.nestedScrollView.getScrollY());
                            Log.d(TAG, "✅ onHiddenChanged: 【重置完成】NestedScrollView已重置到顶部");
                        }
                    });
                }
            });

        } else if (!hidden) {
            // Fragment变为可见，但不是首次或跳过重置
            String reason = !mIsFirstResume ? "非首次显示" : 
                          (mViewBinding == null ? "ViewBinding为null" : "");
            Log.d(TAG, "⚠️ onHiddenChanged: Fragment变为可见，但【跳过重置】原因: " + reason);
        } else {
            // Fragment被隐藏
            Log.d(TAG, "onHiddenChanged: Fragment变为隐藏，无需处理");
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // 添加详细的调试日志，追踪 Fragment 生命周期
        Log.d(TAG, "========================================");
        Log.d(TAG, "onResume: Fragment恢复");
        Log.d(TAG, "onResume: mIsFirstResume=" + mIsFirstResume);
        Log.d(TAG, "onResume: isHidden=" + isHidden());
        if (mViewBinding != null && mViewBinding.nestedScrollView != null) {
            Log.d(TAG, "onResume: NestedScrollView.scrollY=" + mViewBinding.nestedScrollView.getScrollY());
        }
        Log.d(TAG, "========================================");
        
        // 只在首次 resume 且 Fragment 未隐藏时才重置布局
        if (mIsFirstResume && mViewBinding != null && !isHidden()) {
            mIsFirstResume = false;
            Log.d(TAG, "✅ onResume: 【条件满足】首次恢复且可见，延迟200ms后重置布局");
            
            // 延迟200ms后重置
            mViewBinding.stickyContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 安全检查：Fragment分离或视图销毁时不处理
                    if (!isAdded() || getContext() == null || mViewBinding == null) {
                        return;
                    }
                    
                    Log.d(TAG, "onResume: 【开始重置】延迟后重置Behavior和占位高度");
                    
                    // 1. 重置 StickyHeaderBehavior 状态
                    resetStickyBehavior();
                    
                    // 2. 重新初始化 StickyHeader 占位高度
                    initStickyPlaceholder();
                    
                    // 3. 更新 scrollContent 最小高度
                    updateScrollContentMinHeight();
                    Log.d(TAG, "onResume: 【重置完成】");
                }
            }, 200);
        } else {
            // A first resume while hidden leaves mIsFirstResume set, so onHiddenChanged does the
            // reset when the fragment is shown.
            String reason = !mIsFirstResume ? "非首次恢复" :
                          (mViewBinding == null ? "ViewBinding为null" :
                           (isHidden() ? "Fragment处于隐藏状态" : ""));
            Log.d(TAG, "⚠️ onResume: 【跳过重置】原因: " + reason);
        }
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "========================================");
        Log.d(TAG, "onViewCreated: Fragment视图创建");
        Log.d(TAG, "onViewCreated: mIsFirstResume=" + mIsFirstResume + ", isHidden=" + isHidden());
        Log.d(TAG, "========================================");
        // The base fragment has run setupViews and then observeViewModels: setupViews must run
        // first because it creates bannerViewModel, which observeViewModels checks.
    }

    @Override
    public void onEventAccept(BaseEvent event) {
        super.onEventAccept(event);
        Log.d(TAG, "onEventAccept: 接收到事件 type=" + event.getType());

        // Types 1 and 62 both refresh the Pro card, the language-change constant resets the
        // layout, and any other type gets only the base handling.
        if (event.getType() == 1) {
            Log.d(TAG, "onEventAccept: 处理登录事件");
            // The home page's login-dependent part is its Pro/credits card.
            updateProView();
        }
        // 监听语言切换事件（EVENT_REFRESH_AI_FILM_CHANGE_LANGUAGE），重置布局
        else if (event.getType() == BaseEvent.EVENT_REFRESH_AI_FILM_CHANGE_LANGUAGE) {
            Log.d(TAG, "🔄 onEventAccept: 【语言切换事件】EVENT_REFRESH_AI_FILM_CHANGE_LANGUAGE(157)");
            Log.d(TAG, "onEventAccept: 当前Fragment isHidden=" + isHidden());
            resetLayoutAfterLanguageChange();
        }
        else if (event.getType() == 62) {
            updateProView();
        }
    }
}

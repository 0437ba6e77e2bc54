/*
 * Drives a clip search panel that loads results page by page into a two-column staggered grid and
 * turns the chosen clip into a cached caf file. Listing state is shared by every loader: isPopular
 * picks the source, pageIndex the next page, searchKeyword the query, and isLoadingPage blocks
 * overlapping page requests; each fresh listing calls resetSearchState before its first request.
 * bindData must supply the caption model before anything is applied. Applying checks the cache,
 * downloads the mp4 if needed, converts it to a gif with ffmpeg on an IO thread, then to caf on a
 * separate thread whose result returns through ConvertCallback and ConvertResultRunnable to
 * applyGarrevoItem.
 */
package ai.ixtero.caption.edit.caption.garrevo;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.LoadingDialog;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.model.GarrevoAndCaptionModel;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.model.response.GarrevoResponse;
import ai.ixtero.caption.comm.utils.TimeUtils;
import cn.norvofen.caption.R;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import analytics.Analytics;

import app.AppContextHolder;

import app.download.DownloadCallback;

import ffmpeg.FfmpegRunner;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ApiCallback;

import org.json.JSONException;

import prefs.PreferenceStore;

import repository.UserApi;


import io.reactivex.Single;
import io.reactivex.SingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import schedulers.SchedulerProvider;

import app.analytics.ClickTracker;

/**
 * Search panel for b-roll clips. It shows a popular list or paged keyword results. Applying a clip
 * turns it into a cached caf file (mp4 download, then gif through ffmpeg, then caf) and hands it
 * to OnAddGarrevoListener.
 */
public class GarrevoSearchView extends RelativeLayout {


    /**
     * Also used as the log tag by ConvertResultRunnable.
     */
    public static final String TAG = GarrevoSearchView.class.getSimpleName();



    /**
     * 根视图
     */
    public View rootView;
    /**
     * 关闭按钮
     */
    public TextView closeButton;
    /**
     * 应用按钮
     */
    public TextView applyButton;
    /**
     * 搜索按钮
     */
    public TextView searchButton;
    /**
     * 搜索输入框
     */
    public EditText searchInput;

    /**
     * 清除按钮
     */
    public ImageView clearButton;
    /**
     * 语言切换布局
     */
    public LinearLayout languageSelectLayout;
    /**
     * 语言图标
     */
    public ImageView languageFlag;

    /**
     * 搜索Item 结果列表
     */
    public RecyclerView resultsRecyclerView;
    /**
     * pexels 跳转官网
     */
    public LinearLayout pexelsLayout;
    /**
     * 没找到搜索结果
     */
    public LinearLayout noResultLayout;
    /**
     * 搜索结果为空
     */
    public TextView noResultText;
    /**
     * 搜索加载中
     */
    public LinearLayout loadingLayout;

    /**
     * 重置
     */
    public TextView resetButton;

    /**
     * 搜索结果无结果，选择其它语言搜索
     */
    public TextView languageButton;


    /**
     * 底部语言弹窗
     */
    public RelativeLayout languagePanel;
    /**
     * 语言选择列表
     */
    public RecyclerView languageRecyclerView;
    /**
     * 拖动语言弹窗“把手”
     */
    public ImageView dragHandle;



    /**
     * 瀑布流布局管理器
     */
    public StaggeredGridLayoutManager gridLayoutManager;
    /**
     * 搜索结果适配器
     */
    public GarrevoResultAdapter resultAdapter;
    /**
     * 语言适配器
     */
    public GarrevoLanguageAdapter languageAdapter;


    /**
     * 搜索结果列表数据
     */
    public List<GarrevoResponse.GarrevoItem> garrevoItems = new ArrayList<>();

    /**
     * One-based page to request next. The scroll listener raises it before asking for more, a
     * failed keyword page lowers it back, and resetSearchState sets it to 1.
     */
    public int pageIndex = 1;
    /**
     * Items asked for per request, for both the popular list and keyword search.
     */
    public int pageSize = 20;
    /**
     * True while a load-more request is in flight so that further scroll events do not start a
     * second one; each success and failure callback of both loaders sets it back to false.
     */
    private boolean isLoadingPage = false;

    /**
     * Query captured when a search starts, not the live input text; later pages and the no-results
     * message use this value even if the input has changed since.
     */
    public String searchKeyword = "";
    /**
     * Chooses which loader the scroll listener uses for more pages; it is changed only through
     * resetSearchState.
     */
    public boolean isPopular = true;
    /**
     * Sent with keyword searches only; the popular request does not take a language.
     */
    public int languageId;

    /**
     * Set by an item click and cleared by resetSearchState. convertVideoToGif and applyGarrevoItem
     * read this field rather than the item passed to applyGarrevo, so it must stay the chosen item
     * until conversion finishes.
     */
    public GarrevoResponse.GarrevoItem selectedItem = null;


    /**
     * 底部语言弹出列表相关
     */
    public int screenHeight; // 屏幕高度
    /**
     * marginPx 表示底部语言列表的顶部离开屏幕顶部的高度
     */
    public int marginPx = DensityUtils.dp2px(16);
    public float dragOffset; // 记录按下事件的y坐标，拖动语言列表时使用


    /**
     * Its shorter side selects the quality level used for the target size and the caf file name;
     * when it is null the higher level is used.
     */
    public ClipEditInfo clipEditInfo;
    /**
     * Data Repository
     */
    public UserApi repository = new UserApi();

    /**
     * Must be set through bindData before applyGarrevo or applyGarrevoItem runs. If it already
     * holds clip info, the new clip replaces that clip and keeps its timing; otherwise the
     * caption's begin and end times are used.
     */
    public GarrevoAndCaptionModel garrevoAndCaptionModel;


    /**
     * May be null, in which case applying a clip only closes the panel.
     */
    public OnAddGarrevoListener addResourceListener;

    /**
     * Created on first use and reused for every later download and conversion.
     */
    public LoadingDialog loadingDialog;

    public GarrevoSearchView(Context context) {
        this(context, null);
    }

    public GarrevoSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarrevoSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // screenHeight is read before the listeners exist because the drag handle compares the
        // released position against half of it.
        screenHeight = DensityUtils.getScreenHeight(context);
        initViews(context);
        // Listeners are attached after initViews because they need the views and the adapter
        // created there.
        initListeners();
    }

    /**
     * Inflates the layout into this view, sets up the two-column grid, and restores the saved
     * search language and its flag icon. Each item is half of the screen width minus 32dp of side
     * padding: on a 1080 px wide screen at density 3, (1080 - 96) / 2 = 492 px.
     */
    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_garrevo_search, this);
        closeButton = rootView.findViewById(R.id.tv_close);
        applyButton = rootView.findViewById(R.id.tv_apply);
        searchButton = rootView.findViewById(R.id.tv_search);
        searchInput = rootView.findViewById(R.id.et_search);
        clearButton = rootView.findViewById(R.id.iv_clear);
        languageSelectLayout = rootView.findViewById(R.id.ll_language);
        languageFlag = rootView.findViewById(R.id.iv_language_flag);
        dragHandle = rootView.findViewById(R.id.iv_drag_handle);
        resultsRecyclerView = rootView.findViewById(R.id.rv_garrevo);
        pexelsLayout = rootView.findViewById(R.id.ll_pexels);
        noResultLayout = rootView.findViewById(R.id.ll_no_result);
        loadingLayout = rootView.findViewById(R.id.ll_loading);
        resetButton = rootView.findViewById(R.id.tv_reset);
        languageButton = rootView.findViewById(R.id.tv_select_language);
        noResultText = rootView.findViewById(R.id.tv_no_result);


        languagePanel = rootView.findViewById(R.id.rl_language_panel);
        languageRecyclerView = rootView.findViewById(R.id.rv_language);

        // 设置RecyclerView布局管理器
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        resultsRecyclerView.setLayoutManager(gridLayoutManager);


        // 设置适配器
        resultAdapter = new GarrevoResultAdapter(R.layout.item_garrevo_result, garrevoItems);
        // 计算每个item的宽度，RecyclerView左右边距16dp
        int itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(32)) / 2;
        resultAdapter.setItemWidth(itemWidth);
        resultsRecyclerView.setAdapter(resultAdapter);


        // 初始化语言
        languageId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
        String drawableImg = "";
        // A stored id of 0 is taken as no saved choice.
        if (languageId == 0) {
            // 默认使用英语
            languageId = 2;
            //设置语言图标
            drawableImg = "file:///android_asset/flag/us.png";
        } else {
            // The result is used without a null check, so a saved id must exist in
            // CountryManager.
            LanguageModel.LanguagesBean languagesBean = CountryManager.getInstance().getLanguage(languageId);
            //设置语言图标
            drawableImg = "file:///android_asset/flag/" + languagesBean.getNationalFlag() + ".png";
        }
        // The flag is loaded from the app assets by name, so every language's national flag name
        // needs a matching png there.
        com.bumptech.glide.Glide.with(getContext()).load(drawableImg).into(languageFlag);


    }

    /**
     * Wires every button, the search input, load-more scrolling, item selection and the drag
     * handle of the language panel. Each search entry point follows the same order: capture the
     * keyword, reset state, request page 1, hide the keyboard, then log the search.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initListeners() {
        // 关闭按钮
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // 隐藏视图
                setVisibility(GONE);
            }
        });

        // 应用按钮
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // Apply does nothing until an item is clicked. applyGarrevo may finish at once
                // when the caf is cached, but nothing on that path clears selectedItem, so the
                // analytics reads below still see the item.
                if (selectedItem != null) {
                    applyGarrevo(selectedItem);

                    Map<String, Object> param = new HashMap<>();
                    param.put("garrevoID", selectedItem.getVideoId());
                    param.put("garrevoDuration", selectedItem.getDuration());
                    param.put("garrevoURL", selectedItem.getDownloadVideo().getVideoUrl());
                    Analytics.getInstance()
                            .track("clickApplyGarrevo", param);

                }


            }
        });

        // 搜索按钮
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // The keyword is captured before the reset, and resetSearchState(false) switches
                // paging to keyword mode so that later scrolls also call getDataByKey.
                searchKeyword = searchInput.getText().toString();
                resetSearchState(false);
                resultAdapter.notifyDataSetChanged();

                getDataByKey();
                hideKeyboard();

                // The analytics language comes from the saved preference with the same default of
                // 2 as initViews, not from the languageId field.
                int lanId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
                if(lanId == 0){
                    lanId =2;
                }
                Map<String, Object> param = new HashMap<>();
                param.put("text", searchKeyword);
                param.put("languageName", CountryManager.getInstance().getLanguage(lanId).getChineseName());
                Analytics.getInstance()
                        .track("searchGarrevo", param);
            }
        });

        // 清除按钮
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // Only reloads the popular list when a keyword was searched before; with no
                // keyword the input is just emptied.
                if(!TextUtils.isEmpty(searchKeyword)){


                    // 重置状态
                    resetSearchState(true);

                    // 恢复热门数据
                    getPopularData();
                    // 隐藏键盘
                    hideKeyboard();
                }
                // Emptying the text fires afterTextChanged. Because the reset above already set
                // isPopular to true, the watcher does not reload the popular list a second time.
                searchInput.setText("");


            }
        });
        // pexels
        pexelsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);


            }
        });

        // 重置
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // 重置状态
                resetSearchState(true);
                // The text is cleared after the reset on purpose: with isPopular already true, the
                // watcher skips its own reset and load. In the other order a keyword view would
                // load the popular first page twice.
                searchInput.setText("");

                // 恢复热门数据
                getPopularData();

            }
        });

        // 搜索选择其它语言
        languageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                showLanguagePanel();

            }
        });



        // 搜索输入框
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty input disables search and hides the clear button. If keyword results
                // are showing, it also switches back to the popular list.
                if (TextUtils.isEmpty(searchInput.getText())) {
                    searchButton.setEnabled(false);
                    clearButton.setVisibility(GONE);
                    // 处于搜索结果，而且输入为空，就搜索热门数据
                    if (!isPopular) {
                        // 重置状态
                        resetSearchState(true);

                        // 恢复热门数据
                        getPopularData();
                    }
                } else {
                    searchButton.setEnabled(true);
                    clearButton.setVisibility(VISIBLE);
                }
            }
        });

        // 键盘确认搜索操作
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action does the same as the search button. Returning true
                // consumes the action; any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchInput.getText().toString();
                    resetSearchState(false);
                    resultAdapter.notifyDataSetChanged();

                    getDataByKey();
                    hideKeyboard();

                    int lanId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
                    if(lanId == 0){
                        lanId =2;
                    }
                    Map<String, Object> param = new HashMap<>();
                    param.put("text", searchKeyword);
                    param.put("languageName", CountryManager.getInstance().getLanguage(lanId).getChineseName());
                    Analytics.getInstance()
                            .track("searchGarrevo", param);
                    return true;
                }

                return false;
            }
        });


        // 搜索列表滑动
        resultsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A staggered grid reports one last visible position per column, so the largest
                // one is taken as the bottom of the list.
                int[] lastVisibleItemPositions = gridLayoutManager.findLastVisibleItemPositions(null);
                int lastVisibleItemPosition = findMaxPosition(lastVisibleItemPositions);
                int totalItemCount = gridLayoutManager.getItemCount();

                // More is requested when the last visible item is within two of the end. For
                // example, with 20 items and position 18 visible, 20 <= 20 starts page 2.
                if (!resultAdapter.isLoading() && !isLoadingPage && (totalItemCount <= lastVisibleItemPosition + 2)) {
                    // An empty list means the first page is not loaded yet or returned nothing, so
                    // no further pages are asked for.
                    if (!garrevoItems.isEmpty()) {
                        pageIndex = pageIndex + 1;
                        isLoadingPage = true;

                        if (isPopular) {
                            getPopularData();
                        } else {
                            getDataByKey();
                        }
                    }
                }
            }
        });

        // 点击搜索结果
        resultAdapter.setOnItemClickListener(new GarrevoResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GarrevoResponse.GarrevoItem item) {
                // Only stores the choice and enables apply. Nothing is downloaded until the apply
                // button is pressed.
                selectedItem = item;
                applyButton.setEnabled(true);
                applyButton.setTextColor(getContext().getColor(R.color.garrevo_apply_enabled));

            }
        });

// pexels 跳转官网
        pexelsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.pexels.com/"));
                getContext().startActivity(intent);
            }
        });

        languageSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                hideKeyboard();
                // 显示语言选择面板
                showLanguagePanel();

            }
        });

        // Lets the user drag the language panel by its handle and, on release, snaps it fully open
        // or fully hidden.
        dragHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录触摸点与视图左上角的偏移量
                        dragOffset = v.getY() + marginPx - event.getRawY();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // 拖动语言列表
                        if (event.getRawY() + dragOffset > marginPx) {
                            languagePanel.animate()
                                    .y(event.getRawY() + dragOffset)
                                    .setDuration(0)
                                    .start();
                        }

                        return true;

                    case MotionEvent.ACTION_UP:
                        // 拖拽结束后处理逻辑
                        float newY = v.getY() + event.getRawY() + dragOffset;
                        float half = screenHeight * 1.0f / 2;
                        if (newY > half) {
                            // 隐藏列表
                            animateDragView(languagePanel, true);
                        } else {
                            // 展开列表
                            animateDragView(languagePanel, false);
                        }
                        return true;
                }
                return false;
            }
        });
    }


    /**
     * Every hide also closes the soft keyboard. The close button and applyGarrevoItem both hide
     * the panel through this method.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            hideKeyboard();
        }
    }

    /**
     * 重置搜索状态
     * @param isPopular 是否热门数据
     */
    public final void resetSearchState(boolean isPopular) {
        this.isPopular = isPopular;
        garrevoItems.clear();
        resultAdapter.notifyDataSetChanged();

        selectedItem = null;
        pageIndex = 1;
        resultAdapter.clearSelection();

        noResultLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        applyButton.setEnabled(false);
        applyButton.setTextColor(Color.parseColor("#30955FCB"));

    }

    /**
     * Stores the model and project info that applyGarrevo depends on. The popular list is loaded
     * only when nothing is listed yet, so binding again keeps the current results.
     */
    public void bindData(GarrevoAndCaptionModel garrevoAndCaptionModel, ClipEditInfo clipEditInfo) {
        this.garrevoAndCaptionModel = garrevoAndCaptionModel;
        this.clipEditInfo = clipEditInfo;
        if (garrevoItems.isEmpty()) {
            // 加载热门数据
            resetToPopular();
        }
    }


    /**
     * Requests the current pageIndex for searchKeyword in languageId and appends the items. When
     * the first page is empty or fails, the no-results message with the keyword is shown instead.
     */
    private void getDataByKey() {
        String keyWord = searchKeyword;
        repository.searchGarrevo(keyWord, pageIndex, pageSize, languageId, new ApiCallback<List<GarrevoResponse.GarrevoItem>>() {
            @Override
            public void onFailure(String msg) {
                // When a later page fails, pageIndex goes back by one so the next scroll asks for
                // the same page again. On page 1 the no-results view is shown.
                super.onFailure(msg);
                isLoadingPage = false;
                loadingLayout.setVisibility(GONE);
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                } else {
                    noResultLayout.setVisibility(VISIBLE);
                    noResultText.setText(getContext().getString(R.string.garrevo_no_results, searchKeyword));
                }
            }

            @Override
            public void onSuccess(List<GarrevoResponse.GarrevoItem> data) throws JSONException {
                isLoadingPage = false;
                loadingLayout.setVisibility(GONE);

                // A view that is no longer attached is handled like an empty result. Only page 1
                // shows the no-results view and logs the event; an empty later page leaves the
                // list as it is.
                if (data == null || data.isEmpty() || !isAttachedToWindow()) {
                    if (pageIndex == 1) {
                        noResultLayout.setVisibility(VISIBLE);
                        noResultText.setText(getContext().getString(R.string.garrevo_no_results, searchKeyword));

                        // 数据埋点 没有搜索结果
                        int lanId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
                        if(lanId == 0){
                            lanId =2;
                        }
                        Map<String, Object> param = new HashMap<>();
                        param.put("text", searchKeyword);
                        param.put("languageName", CountryManager.getInstance().getLanguage(lanId).getChineseName());
                        Analytics.getInstance()
                                .track("showNoMatchResults", param);
                    }
                    return;
                }

                // New pages are appended, so earlier items keep their places in the grid.
                garrevoItems.addAll(data);
                resultAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests one page of the popular list using the pageIndex and pageSize from the moment of
     * the call. Unlike getDataByKey, it shows no no-results view and does not roll back the page
     * on failure.
     */
    public void getPopularData() {
        int index = pageIndex;
        int limit = pageSize;
        repository.getPopularGarrevo(index, limit, new ApiCallback<List<GarrevoResponse.GarrevoItem>>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                isLoadingPage = false;
            }

            @Override
            public void onSuccess(List<GarrevoResponse.GarrevoItem> data) throws JSONException {
                isLoadingPage = false;
                loadingLayout.setVisibility(GONE);

                // A detached view or an empty page leaves the list unchanged.
                if (data == null || data.isEmpty() || !isAttachedToWindow()) {
                    return;
                }

                garrevoItems.addAll(data);
                resultAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 重置到热门数据
     */
    public void resetToPopular() {
        // 重置状态
        resetSearchState(true);
        searchInput.setText("");
        // 恢复热门数据
        getPopularData();
    }


    /**
     * Slides the panel to y = marginPx to open it, or to its measured height plus marginPx to move
     * it below. For example, a 1500 px panel with a 48 px margin goes to y = 1548. The move takes
     * 300 ms.
     */
    public final void animateDragView(View view, boolean isHidden) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", isHidden ? view.getMeasuredHeight() + marginPx : marginPx);
        animator.setDuration(300);
        animator.start();
    }


    /**
     * Every show resets the text to the default loading message. The download and conversion steps
     * then replace it through setLoadingText.
     */
    public void showLoadingDialog() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setMessage(getContext().getString(R.string.garrevo_loading));
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog has never been shown.
     */
    public void setLoadingText(String text) {
        if(loadingDialog != null){
            loadingDialog.setMessage(text);
        }
    }
    public void dismissLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Applies a clip by taking the furthest cached step: an existing caf is applied directly, a
     * finished mp4 is converted, and otherwise the mp4 is downloaded. The clip length comes from
     * the clip being replaced or from the caption's times. The caf name carries the quality level
     * and the length in seconds, so each combination is cached on its own.
     */
    public void applyGarrevo(@NonNull GarrevoResponse.GarrevoItem selected) {


        // 判断当前缓存文件中是否已经存在 caf，存在就直接回调，不存在才下载mp4，生成
        long btms, etms;
        if(garrevoAndCaptionModel.getGarrevoItemInfo() != null){
            btms = garrevoAndCaptionModel.getGarrevoItemInfo().getBtms();
            etms = garrevoAndCaptionModel.getGarrevoItemInfo().getEtms();
        }else {
            btms = TimeUtils.timeToMillis(garrevoAndCaptionModel.getCaptionItemModel().getBt());
            etms = TimeUtils.timeToMillis(garrevoAndCaptionModel.getCaptionItemModel().getEt());

        }
        // The cast applies to the millisecond difference before the division, so whole seconds are
        // rounded down and one is added. For example, btms 1500 and etms 4200 give 2700 / 1000 + 1
        // = 3.
        int duration = (int) (etms - btms) / 1000+1;
        String mp4FilePath = getCachePath(selected.getMaterialSource(), selected.getVideoId(), ".mp4");
        String mp4FilePathComplate = getCachePath(selected.getMaterialSource(), selected.getVideoId(), "_complete.mp4");
        String gifFilePath = getCachePath(selected.getMaterialSource(), selected.getVideoId(), ".gif");
        // For example, quality level 1 and a 3 second clip give the suffix "_1_3.caf".
        String cafFilePathEnd = "_" + getVideoQualityLevel() + "_" + duration + ".caf";
        String cafFilePath = getCachePath(selected.getMaterialSource(), selected.getVideoId(), cafFilePathEnd);
        // Cache order: reuse the caf; otherwise delete an mp4 that has no _complete copy and
        // download again; otherwise convert the _complete mp4; otherwise download. A _complete
        // file exists only after the rename in downloadGarrevo's onFinish.
        if (new File(cafFilePath).exists()) {
            applyGarrevoItem(cafFilePath);
        } else if (new File(mp4FilePath).exists() && !new File(mp4FilePathComplate).exists()) {
            // 存在未下载完整的mp4，删除后重新下载
            new File(mp4FilePath).delete();
            downloadGarrevo(selected, mp4FilePath, duration);
        } else if (new File(mp4FilePathComplate).exists()) {
            // 如果存在mp4，进行gif--caf转换
            // 先删除已经存在的gif文件
            File gifFile = new File(gifFilePath);
            // Any gif from an earlier run is removed so the conversion does not start from an old
            // gif.
            if (gifFile.exists()) {
                gifFile.delete();
            }
            // 显示加载动画
            showLoadingDialog();
            // The dialog stays up through both conversion steps. It is dismissed by a failure
            // handler here or by ConvertResultRunnable.
            setLoadingText(getContext().getString(R.string.garrevo_processing));
            convertVideoToGif(mp4FilePathComplate, gifFilePath, duration);

        } else {
            // 文件不存在，开始下载文件
            downloadGarrevo(selected, mp4FilePath, duration);
        }

    }

    /**
     * Converts the downloaded mp4 to a gif on the IO scheduler and returns to the main thread. On
     * success it starts the caf step; on a false result or an error it closes the dialog and shows
     * a toast. The caf path is built the same way as in applyGarrevo, so the file lands where the
     * next cache check looks for it.
     */
    public void convertVideoToGif(String mp4FilePath, String outputGifPath, int duration) {

        // Reads selectedItem, so it must still be the item passed to applyGarrevo.
        int[] size = computeTargetSize(selectedItem.getDownloadVideo().getWidth(), selectedItem.getDownloadVideo().getHeight());
        String cafFilePathEnd = "_" + getVideoQualityLevel() + "_" + duration + ".caf";
        String cafFilePath = getCachePath(selectedItem.getMaterialSource(), selectedItem.getVideoId(), cafFilePathEnd);
        LogUtils.debug(TAG, "start convert to gif  target width = " + size[0] + " targetHeight = " + size[1] + " duration = " + duration);
        // The size and both paths are computed up front, so the background callable reads no view
        // state.
        Single.fromCallable(() -> convertToGif(duration, mp4FilePath, size, outputGifPath))
                .subscribeOn(SchedulerProvider.io()) // 在 IO 线程中执行任务
                .observeOn(AndroidSchedulers.mainThread()) // 结果在主线程中处理
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Boolean result) {
                        if (result) {
                            setLoadingText(getContext().getString(R.string.garrevo_converting));
                            convertGifToCaf(outputGifPath, cafFilePath, size[0], size[1]);
                        } else {
                            dismissLoading();
                            ToastUtils.getInstance().show(getContext().getString(R.string.garrevo_convert_failed));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.debug(TAG, "convert to gif error " + e.getMessage());
                        dismissLoading();
                        ToastUtils.getInstance().show(getContext().getString(R.string.garrevo_convert_failed));
                    }
                });

    }

    /**
     * Runs ffmpeg to take the first duration seconds of the mp4 at 10 frames per second. The width
     * is scaled to size[0] with lanczos filtering, and a height of -1 keeps the aspect ratio. For
     * example, duration 3 and width 480 give "-t 3 ... scale=480:-1". A return code of 0 counts as
     * success; any other code returns false.
     */
    public static Boolean convertToGif(int duration, String mp4FilePath, int[] size, String outputGifPath) throws Exception {
        long start = System.currentTimeMillis();
        String cmd = String.format("-ss 00:00:00 -t %s -i %s  -vf fps=10,scale=%s:-1:flags=lanczos %s", duration, mp4FilePath, size[0], outputGifPath);
        int rc = FfmpegRunner.execute(cmd);
        if (rc == 0) {
            LogUtils.debug(TAG, "convert to gif finish duration " + (System.currentTimeMillis() - start) + " gif文件大小 = " + new File(outputGifPath).length() / 1024 + "kb");
            return true;
        } else {
            LogUtils.debug(TAG, "convert to gif error");
            return false;
        }

    }

    /**
     * Limits the shorter side of the video to 480 px at quality level 1 or 720 px at level 2 and
     * scales the other side to keep the aspect ratio. Smaller videos keep their size. For example,
     * 1920x1080 at level 1 gives 853x480, and 1080x1920 at level 2 gives 720x1280.
     */
    public final int[] computeTargetSize(int videoWidth, int videoHeight) {
        int sizeLevel = getVideoQualityLevel() == 1 ? 480 : 720;
        int targetWidth;
        int targetHeight;
        if (videoWidth > videoHeight && videoHeight > sizeLevel) {
            targetWidth = (int) (sizeLevel * (videoWidth * 1.0f / videoHeight));
            targetHeight = sizeLevel;
        } else if (videoWidth <= videoHeight && videoWidth > sizeLevel) {
            targetWidth = sizeLevel;
            targetHeight = (int) (sizeLevel * (videoHeight * 1.0f / videoWidth));
        } else {
            targetWidth = videoWidth;
            targetHeight = videoHeight;
        }
        return new int[] {targetWidth, targetHeight};
    }

    /**
     * Returns 1 when the shorter side of the project is under 1080 px, and 2 otherwise or when no
     * project info is bound. For example, 720x1280 gives 1 and 1080x1920 gives 2.
     */
    private int getVideoQualityLevel() {
        if (clipEditInfo == null) return 2;
        int min = Math.min(clipEditInfo.getWidth(), clipEditInfo.getHeight());
        if (min < 1080) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Starts the caf conversion on a new thread. The start time is passed along only for the
     * duration log in ConvertResultRunnable.
     */
    public void convertGifToCaf(String path, String cafFilePath, int targetWidth, int targetHeight) {
        LogUtils.debug(TAG, "start convert to caf");
        long startTime = System.currentTimeMillis();
        new Thread(new ConvertTask(this, path, cafFilePath, targetWidth, targetHeight, startTime)).start();
    }



    /**
     * Builds the clip info for the listener from selectedItem and the finished caf. When replacing
     * a clip, it keeps that clip's begin and end times and passes the old info as originalItem;
     * for a new clip, originalItem stays null and the caption's times are converted to
     * milliseconds. Width and height are computed again from the selected video, so they match the
     * conversion size while the quality level is unchanged.
     */
    public final void applyGarrevoItem(String cafFilePath) {
        GarrevoItemInfo originalItem = null, newItem = null;
        if (garrevoAndCaptionModel.getGarrevoItemInfo() != null) {
            originalItem = garrevoAndCaptionModel.getGarrevoItemInfo();
            newItem = new GarrevoItemInfo();
            newItem.setBt(originalItem.getBt());
            newItem.setEt(originalItem.getEt());
            newItem.setBtms(originalItem.getBtms());
            newItem.setEtms(originalItem.getEtms());
            newItem.setImageUrl(selectedItem.getImageUrl());
            // Points to the renamed _complete mp4, not the plain download path.
            newItem.setMp4Path(getCachePath(selectedItem.getMaterialSource(), selectedItem.getVideoId(), "_complete.mp4"));
            newItem.setFilePath(cafFilePath);
            int[] dims = computeTargetSize(selectedItem.getDownloadVideo().getWidth(), selectedItem.getDownloadVideo().getHeight());
            newItem.setWidth(dims[0]);
            newItem.setHeight(dims[1]);

        } else {
            CaptionItemModel captionItemModel = garrevoAndCaptionModel.getCaptionItemModel();

            newItem = new GarrevoItemInfo();
            newItem.setBt(captionItemModel.getBt());
            newItem.setEt(captionItemModel.getEt());
            newItem.setBtms(TimeUtils.timeToMillis(captionItemModel.getBt()));
            newItem.setEtms(TimeUtils.timeToMillis(captionItemModel.getEt()));
            newItem.setImageUrl(selectedItem.getImageUrl());
            newItem.setMp4Path(getCachePath(selectedItem.getMaterialSource(), selectedItem.getVideoId(), "_complete.mp4"));
            newItem.setFilePath(cafFilePath);
            int[] dims = computeTargetSize(selectedItem.getDownloadVideo().getWidth(), selectedItem.getDownloadVideo().getHeight());
            newItem.setWidth(dims[0]);
            newItem.setHeight(dims[1]);
        }
        if (addResourceListener != null) {
            addResourceListener.onAddGarrevo(originalItem, newItem);
        }

        // 关闭弹窗
        setVisibility(GONE);
    }

    /**
     * Returns the largest value in the array, or 0 for an empty array. For example, {7, 9} gives
     * 9.
     */
    public final int findMaxPosition(int[] numbers) {
        int max = 0;
        for (int i = 0; i < numbers.length; i++) {
            if (i == 0) {
                max = numbers[i];
            } else {
                if (numbers[i] > max) {
                    max = numbers[i];
                }
            }
        }
        return max;
    }

    /**
     * Shows the loading dialog and downloads the video URL to the plain mp4 path. When it
     * finishes, the file is renamed to the _complete name and the gif conversion starts with the
     * same duration. A download error only closes the dialog.
     */
    public void downloadGarrevo(@NonNull GarrevoResponse.GarrevoItem selected, String filePath, int duration) {
        // 显示加载动画
        showLoadingDialog();
        long start = System.currentTimeMillis();
        int videoWidth = selected.getDownloadVideo().getWidth();
        int videoHeight = selected.getDownloadVideo().getHeight();
        LogUtils.debug(TAG, "start download id = " + selected.getVideoId() + " video width = " + videoWidth + " height = " + videoHeight);
        // Downloads to the plain mp4 path. onFinish then renames the file to _complete, which is
        // what applyGarrevo treats as a finished download.
        DownloadService.download(selected.getDownloadVideo().getVideoUrl(), filePath, new DownloadCallback() {
            @Override
            public void onStart(String path) {
                DownloadCallback.super.onStart(path);
            }

            @Override
            public void onFinish(String path) {
                LogUtils.debug(TAG, "download finish duration = " + (System.currentTimeMillis() - start) + " mp4 file size = " + new File(path).length() / 1024 + "kb");
                DownloadCallback.super.onFinish(path);
                File file = new File(path);
                // The _complete name is what applyGarrevo treats as a finished download on later
                // applies.
                String finalPath = getCachePath(selected.getMaterialSource(), selected.getVideoId(), "_complete.mp4");
                if (file.exists()) {
                    file.renameTo(new File(finalPath));
                }
                setLoadingText(getContext().getString(R.string.garrevo_processing));
                // 转换Gif
                String gifFilePath = getCachePath(selected.getMaterialSource(), selected.getVideoId(), ".gif");
                // Conversion reads from the _complete path, so it follows the rename above.
                convertVideoToGif(finalPath, gifFilePath, duration);
            }



            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(String error) {
                LogUtils.debug(TAG, "download error " + error);
                dismissLoading();
            }
        }, true);
        DownloadService.start(AppContextHolder.getContext());


    }

    /**
     * Builds <external cache>/pexel/<materialSource>_<videoId><suffix> and creates the subfolder
     * if it is missing. For example, source 1, id "123" and ".gif" give .../pexel/1_123.gif. The
     * mp4, gif and caf files of one clip share this prefix.
     */
    public String getCachePath(int materialSource,String videoId,String suffix) {
        File cacheDir = AppContextHolder.getContext().getExternalCacheDir();
        String path = cacheDir.getAbsolutePath();

        File file = new File(path, "pexel");
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + File.separator + "pexel" + File.separator + materialSource+"_"+ videoId+ suffix;
    }

    public void setOnAddGarrevoResourceListener(OnAddGarrevoListener listener) {
        addResourceListener = listener;
    }

    /**
     * Uses the input's window token, so the keyboard is closed whichever view has focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * In keyword mode it returns to the popular list. In popular mode it only scrolls to the top,
     * and it does nothing while the list is empty.
     */
    public void refreshOrScrollToTop() {
        if (!isPopular) {
            resetToPopular();
        } else if (!garrevoItems.isEmpty()) {
            resultsRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Opens the panel only if it is hidden or moved down, and resets its offset to 0. The adapter
     * is built once on first open, with languages sorted by display name. Each open highlights the
     * current language.
     */
    public final void showLanguagePanel() {
        if (languagePanel.getVisibility() == GONE || languagePanel.getTranslationY() > 0) {
            languagePanel.setVisibility(VISIBLE);
            languagePanel.setTranslationY(0);
            if (languageAdapter == null) {

                languageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // 获取语言列表数据
                List<LanguageModel.LanguagesBean> languagesBeans = CountryManager.getInstance().getLanguages();
                // 对 languages 进行排序
                Collections.sort(languagesBeans, (language1, language2) ->
                    // 比较逻辑，这里比较 displayName 属性
                     compareLanguages(language1, language2)
                );
                languageAdapter = new GarrevoLanguageAdapter(R.layout.item_garrevo_language, languagesBeans);
                languageRecyclerView.setAdapter(languageAdapter);
                languageAdapter.setOnLanguageSelectListener(new GarrevoLanguageAdapter.OnLanguageSelectListener() {
                    @Override
                    public void onLanguageSelected(int position, LanguageModel.LanguagesBean language) {
                        // The choice is stored both in the field used for searches and in the
                        // preference that later sessions and analytics read.
                        languageId = language.getId();
                        // 设置保存为全局语言
                        PreferenceStore.getInstance().putInt("key_garrevo_search_language_id", language.getId());
                        //设置语言图标
                        String drawableImg = "file:///android_asset/flag/" + language.getNationalFlag() + ".png";
                        com.bumptech.glide.Glide.with(getContext()).load(drawableImg).into(languageFlag);
                        languagePanel.setVisibility(GONE);

                        // 重置并刷新数据
                        if (garrevoItems.isEmpty()) {
                            searchKeyword = searchInput.getText().toString();
                            resetSearchState(false);
                            resultAdapter.notifyDataSetChanged();
                            getDataByKey();

                        }
                    }
                });
            }

            // Marks the current language each time the panel opens, including after a choice made
            // on an earlier open.
            languageAdapter.setSelectedLanguageId(languageId);
            languageAdapter.notifyDataSetChanged();
        }
    }

    // 按显示名称比较语言
    public static int compareLanguages(LanguageModel.LanguagesBean language1, LanguageModel.LanguagesBean language2) {
        // Plain String ordering is case sensitive, so all upper-case names sort before lower-case
        // ones.
        return language1.getDisplayName().compareTo(language2.getDisplayName());
    }


    // 定义接口，用于添加Broll
    public interface OnAddGarrevoListener {
        /**
         * originalItem is null when a new clip is added and holds the replaced clip's info
         * otherwise; newItem is never null.
         */
        void onAddGarrevo(GarrevoItemInfo originalItem, GarrevoItemInfo newItem);
    }





}

/*
 * Shows a panel of video items in a two-column grid, either a popular feed or keyword search
 * results in a chosen language, and lets the user pick one to attach to the caption or clip held
 * in the model. Both feeds share one item list, page counter and isHotList flag. resetResults
 * clears that shared state, a page-1 request refills the grid, and scrolling near the end raises
 * page and asks whichever feed is active for the next page. Applying a pick takes its time range
 * from the model passed to setData, then reuses a cached file or downloads it behind a loading
 * dialog. It then passes the old and new clip info to the listener and hides the view. A draggable
 * language panel saves the chosen language to preferences and can start a search.
 */
package app.garrevo;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.dialog.TitleTextDialog;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.GarrevoAndCaptionModel;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.model.response.GarrevoResponse;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import cn.norvofen.caption.R;

import app.caption.api.CaptionApiRepository;
import app.net.JsonCallback;
import app.download.DownloadCallback;
import prefs.PreferenceStore;
import app.AppContextHolder;
import analytics.Analytics;

import com.bumptech.glide.Glide;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GarrevoSearchView extends RelativeLayout {
    public static final String TAG = "f";
    public LinearLayout languageLayout;
    public EditText searchInputView;
    public ImageView flagImageView;
    public TextView searchTextView;
    public ImageView searchClearImageView;
    public View rootView;
    public TextView closeButton;
    public TextView applyButton;
    public RecyclerView resultRecyclerView;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter in initViews, so appended items show up once
     * notifyDataSetChanged is called; both feeds write into this one list.
     */
    public List<GarrevoResponse.GarrevoItem> garrevoItems = new ArrayList<>();
    public CaptionApiRepository mApi;
    /**
     * One-based page number sent with each request; the scroll listener increments it and
     * resetResults puts it back to 1.
     */
    public int page = 1;
    public int pageSize = 20;
    public int languageId;
    public GarrevoAdapter garrevoAdapter;
    public TitleTextDialog mLoadingDialog;
    public String searchText = "";
    /**
     * Item last tapped in the grid; applyGarrevoFile reads its image and size, so it must be
     * non-null when a file is applied.
     */
    public GarrevoResponse.GarrevoItem selectItem = null;
    public OnGarrevoSelectedListener listener;
    public GarrevoAndCaptionModel model;
    public LinearLayout pexelsLayout;
    public RelativeLayout languagePanelLayout;
    public ImageView dragBar;
    /**
     * Distance between the panel's top and the finger, captured on ACTION_DOWN so later moves keep
     * the panel at the same spot under the finger.
     */
    public float offsetYGarrevoDialog;
    public int marginY = DensityUtils.dp2px(16);
    public int screenHeight;
    public RecyclerView languageRecyclerView;
    public LanguageAdapter languageAdapter;
    public LinearLayout loadingLayout;
    public TextView resetButton;
    public TextView languageTextView;
    public LinearLayout noMatchLayout;
    public TextView noMatchTextView;
    /**
     * True while the grid shows the popular feed, false while it shows keyword results; it decides
     * which request the scroll listener repeats and whether clearing the input reloads the popular
     * feed.
     */
    public boolean isHotList = true;

    /**
     * Receives the clip info that was in the model (null when the model held a caption) and the
     * newly built info for the picked item.
     */
    public interface OnGarrevoSelectedListener {
        void onGarrevoSelected(GarrevoItemInfo model, GarrevoItemInfo garrevoItemInfo);
    }


    public GarrevoSearchView(Context context) {
        this(context, null);
    }

    public GarrevoSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The API and screen height are set before initViews, and views are found before
     * setupListeners attaches handlers to them.
     */
    public GarrevoSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mApi = new CaptionApiRepository();
        screenHeight = DensityUtils.getScreenHeight(context);
        initViews(context);
        setupListeners();
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_garrevo_search, this);
        setElevation(20f);
        closeButton = rootView.findViewById(R.id.tv_close);
        applyButton = rootView.findViewById(R.id.tv_apply);
        searchTextView = rootView.findViewById(R.id.tv_search);
        searchInputView = rootView.findViewById(R.id.et_search);
        searchClearImageView = rootView.findViewById(R.id.iv_search_clear);
        languageLayout = rootView.findViewById(R.id.ll_language);
        flagImageView = rootView.findViewById(R.id.iv_flag);
        dragBar = rootView.findViewById(R.id.iv_drag_bar);
        resultRecyclerView = rootView.findViewById(R.id.rv_garrevo);
        pexelsLayout = rootView.findViewById(R.id.ll_pexels);
        noMatchLayout = rootView.findViewById(R.id.ll_no_match);
        loadingLayout = rootView.findViewById(R.id.ll_loading);
        resetButton = rootView.findViewById(R.id.tv_reset);
        languageTextView = rootView.findViewById(R.id.tv_language);
        noMatchTextView = rootView.findViewById(R.id.tv_no_match);
        languagePanelLayout = rootView.findViewById(R.id.rl_language_panel);
        languageRecyclerView = rootView.findViewById(R.id.rv_language);

        // Two vertical columns of staggered cells; the scroll listener asks this manager for the
        // last visible position in each column.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        resultRecyclerView.setLayoutManager(layoutManager);
        garrevoAdapter = new GarrevoAdapter(R.layout.item_garrevo, garrevoItems);
        // Each cell is half the screen width after 32dp of spacing, e.g. a 1080px screen where
        // 32dp is 96px gives (1080 - 96) / 2 = 492px.
        int itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(32)) / 2;
        garrevoAdapter.setItemWidth(itemWidth);
        resultRecyclerView.setAdapter(garrevoAdapter);

        // A stored 0 is treated as no saved choice; otherwise the saved language's flag name picks
        // the asset image.
        languageId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
        String url;
        if (languageId == 0) {
            // default language, shown with the US flag
            languageId = 2;
            url = "file:///android_asset/flag/us.png";
        } else {
            LanguageModel.LanguagesBean bean = CountryManager.getInstance().findLanguage(languageId);
            url = "file:///android_asset/flag/" + bean.getNationalFlag() + ".png";
        }
        Glide.with(getContext()).load(url).into(flagImageView);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupListeners() {
        // Going through setVisibility also hides the keyboard, because the override does that for
        // GONE.
        closeButton.setOnClickListener(v -> {
            setVisibility(GONE);
        });

        // applyGarrevo runs before the event is logged. It may hide this view, but selectItem is not
        // cleared, so the logged fields stay readable.
        applyButton.setOnClickListener(v -> {
            if (selectItem != null) {
                applyGarrevo(selectItem);
                Map<String, Object> data = new HashMap<>();
                data.put("garrevoID", selectItem.getVideoId());
                data.put("garrevoDuration", selectItem.getDuration());
                data.put("garrevoURL", selectItem.getDownloadVideo().getVideoUrl());
                Analytics.getInstance().logEvent("clickApplyGarrevo", data);
            }
        });

        searchTextView.setOnClickListener(v -> {
            // Search mode starts on page 1 with an empty list, and the notify clears the old cells
            // before the new request returns.
            searchText = searchInputView.getText().toString();
            resetResults(false);
            garrevoAdapter.notifyDataSetChanged();
            getDataByKey();
            hideSoftInput();
            // The analytics language is read back from preferences with the same 0-to-2 default as
            // initViews, not from the languageId field.
            int eventLanguageId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
            int tmpLanguageId = eventLanguageId == 0 ? 2 : eventLanguageId;
            Map<String, Object> data = new HashMap<>();
            data.put("text", searchText);
            data.put("languageName", CountryManager.getInstance().findLanguage(tmpLanguageId).getChineseName());
            Analytics.getInstance().logEvent("searchGarrevo", data);
        });

        // With a query active, the popular feed is reloaded; otherwise only the input is emptied.
        searchClearImageView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(searchText)) {
                // resetResults(true) runs before setText so the text watcher already sees
                // isHotList true and does not start a second popular request.
                resetResults(true);
                searchInputView.setText("");
                getPopularData();
                hideSoftInput();
            } else {
                searchInputView.setText("");
            }
        });

        pexelsLayout.setOnClickListener(v -> {

        });

        resetButton.setOnClickListener(v -> {
            // Same order as reset(): hot mode is set before the input is cleared, so the watcher
            // adds no extra request.
            resetResults(true);
            searchInputView.setText("");
            getPopularData();
        });

        languageTextView.setOnClickListener(v -> {
            showLanguagePanelLayout();
        });

        searchInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty input disables search and hides the clear icon; if keyword results are
                // on screen, the popular feed is loaded in their place.
                if (TextUtils.isEmpty(searchInputView.getText())) {
                    searchTextView.setEnabled(false);
                    searchClearImageView.setVisibility(GONE);
                    if (!isHotList) {
                        resetResults(true);
                        getPopularData();
                    }
                } else {
                    searchTextView.setEnabled(true);
                    searchClearImageView.setVisibility(VISIBLE);
                }
            }
        });

        searchInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 进行搜索操作
                    searchText = searchInputView.getText().toString();
                    resetResults(false);
                    garrevoAdapter.notifyDataSetChanged();
                    getDataByKey();
                    hideSoftInput();
                    handled = true;
                    int eventLanguageId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
                    int tmpLanguageId = eventLanguageId == 0 ? 2 : eventLanguageId;
                    Map<String, Object> data = new HashMap<>();
                    data.put("text", searchText);
                    data.put("languageName", CountryManager.getInstance().findLanguage(tmpLanguageId).getChineseName());
                    Analytics.getInstance().logEvent("searchGarrevo", data);
                }
                return handled;
            }
        });

        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // One last-visible position per column; the largest one marks how far the user has
                // scrolled.
                int[] positions = layoutManager.findLastVisibleItemPositions(null);
                int maxPosition = findMaxPosition(positions);
                int totalCount = layoutManager.getItemCount();
                // While a request is in flight nothing happens, so repeated scroll events do not
                // queue duplicate pages.
                if (garrevoAdapter.isLoading()) {
                } else if (maxPosition + 2 >= totalCount && !garrevoItems.isEmpty()) {
                    page++;
                    // Set before the request so the next scroll event sees the loading state; both
                    // request callbacks clear it again.
                    garrevoAdapter.loading = true;
                    if (isHotList) {
                        getPopularData();
                    } else {
                        getDataByKey();
                    }
                }
            }
        });

        garrevoAdapter.setOnSelectListener(new GarrevoAdapter.OnGarrevoSelectListener() {
            @Override
            public void onGarrevoSelected(int index, GarrevoResponse.GarrevoItem item) {
                // Enables Apply with its active color; resetResults disables it again with a
                // translucent color.
                selectItem = item;
                applyButton.setEnabled(true);
                applyButton.setTextColor(getContext().getColor(R.color.apply_enabled_text));
            }
        });

        pexelsLayout.setOnClickListener(v -> {
            // Opens the web page with ACTION_VIEW; if no app can handle it, the exception is
            // caught and nothing happens.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.pexels.com/"));
                getContext().startActivity(intent);
            }catch (ActivityNotFoundException e) {

            }
        });

        languageLayout.setOnClickListener(v->{
            hideSoftInput();
            showLanguagePanelLayout();
        });

        // Dragging moves the language panel vertically; on release it slides fully down or back to
        // the top margin depending on which half of the screen the computed position falls in.
        dragBar.setOnTouchListener((v, event) -> {
            float y = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    offsetYGarrevoDialog = v.getY() + marginY - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The panel follows the finger only while its new top stays below marginY, so
                    // it cannot be dragged above the top margin.
                    if (event.getRawY() + offsetYGarrevoDialog > marginY) {
                        y = event.getRawY() + offsetYGarrevoDialog;
                        languagePanelLayout.animate().y(y).setDuration(0).start();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    y = v.getY() + event.getRawY() + offsetYGarrevoDialog;
                    if (y > screenHeight * 1.f / 2) {
                        slideView(languagePanelLayout, true);
                    } else {
                        slideView(languagePanelLayout, false);
                    }
                    break;
                default:
                    return false;
            }
            return true;
        });
    }

    /**
     * Results are loaded only when the list is empty, so reopening the view for another model
     * keeps the earlier list and scroll position.
     */
    public void setData(GarrevoAndCaptionModel model) {
        this.model = model;
        if (garrevoItems.isEmpty()) {
            reset();
        }
    }

    /**
     * Returns to the popular feed; hot mode is set before the input is cleared so the text watcher
     * does not start a second request.
     */
    public void reset() {
        resetResults(true);
        searchInputView.setText("");
        getPopularData();
    }

    /**
     * Clears the shared list, selection and page and shows the loading indicator. It does not
     * notify the adapter; callers that need the old cells gone at once call notifyDataSetChanged
     * themselves.
     */
    public final void resetResults(boolean isHot) {
        isHotList = isHot;
        garrevoItems.clear();
        selectItem = null;
        page = 1;
        garrevoAdapter.resetPlayingPosition();
        loadingLayout.setVisibility(VISIBLE);
        noMatchLayout.setVisibility(GONE);

        applyButton.setEnabled(false);
        applyButton.setTextColor(Color.parseColor("#30955FCB"));
    }

    /**
     * Requests one page of keyword results for searchText in languageId; each callback clears the
     * loading state and hides the indicator.
     */
    private void getDataByKey() {
        mApi.searchBrolls(searchText, page, pageSize, languageId, new JsonCallback<List<GarrevoResponse.GarrevoItem>>() {
            @Override
            public void onFailure(int code, String errorInfo) {
                garrevoAdapter.loading = false;
                loadingLayout.setVisibility(GONE);
                super.onFailure(code, errorInfo);
            }

            @Override
            public void onSuccess(List<GarrevoResponse.GarrevoItem> data) throws JSONException {
                garrevoAdapter.loading = false;
                loadingLayout.setVisibility(GONE);
                // Results are appended only while the view is attached; otherwise the first page
                // shows the no-match message with the query and logs the event.
                if (data != null && !data.isEmpty() && isAttachedToWindow()) {
                    garrevoItems.addAll(data);
                    garrevoAdapter.notifyDataSetChanged();
                } else if (page == 1){
                    noMatchLayout.setVisibility(VISIBLE);
                    noMatchTextView.setText(getContext().getString(R.string.garrevo_no_match_results, searchText));

                    int eventLanguageId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
                    int tmpLanguageId = eventLanguageId == 0 ? 2 : eventLanguageId;
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("text", searchText);
                    eventParams.put("languageName", CountryManager.getInstance().findLanguage(tmpLanguageId).getChineseName());
                    Analytics.getInstance().logEvent("showNoMatchResults", eventParams);
                }
            }
        });
    }

    /**
     * Returns the largest entry, starting from the first one, so negative entries count when they
     * are the largest; an empty array gives 0.
     */
    public final int findMaxPosition(int[] positions) {
        int maxPosition = 0;
        for (int i = 0; i < positions.length; i++) {
            if (i == 0) {
                maxPosition = positions[i];
            } else {
                if (positions[i] > maxPosition) {
                    maxPosition = positions[i];
                }
            }
        }
        return maxPosition;
    }

    /**
     * Works out the clip length, then applies the cached file if it exists or downloads it first.
     */
    public void applyGarrevo(@NonNull GarrevoResponse.GarrevoItem item) {
        long beginTime;
        long endTime;
        if (model.getGarrevoItemInfo() != null) {
            beginTime = model.getGarrevoItemInfo().getBtms();
            endTime = model.getGarrevoItemInfo().getEtms();
        } else {
            beginTime = TimeUtils.parseSrtToMillis(model.getCaptionItemModel().getBt());
            endTime = TimeUtils.parseSrtToMillis(model.getCaptionItemModel().getEt());
        }
        // The cast applies to the difference before the division, and the result is rounded up by
        // one whole second, e.g. begin 1000 ms and end 4500 ms gives 3500 / 1000 + 1 = 4.
        int duration = (int) (endTime - beginTime) / 1000 + 1;

        String path = getCachedVideoPath(item.getMaterialSource(), item.getVideoId(), "_complete.mp4");
        File filePath = new File(path);
        boolean exists = filePath.exists();
        if (exists) {
            applyGarrevoFile(path);
        } else {
            downloadGarrevo(item, path, duration);
        }
    }

    /**
     * Builds new clip info for the file. The times are copied from the existing clip info or
     * parsed from the caption's SRT times. The image and size come from selectItem, not from the
     * downloaded item. It then notifies the listener and hides the view.
     */
    public final void applyGarrevoFile(String fileName) {
        GarrevoItemInfo originInfo;
        GarrevoItemInfo garrevoItemInfo;
        if (model.getGarrevoItemInfo() != null) {
            originInfo = model.getGarrevoItemInfo();
            GarrevoItemInfo currentInfo = new GarrevoItemInfo();
            currentInfo.setBt(originInfo.getBt());
            currentInfo.setEt(originInfo.getEt());
            currentInfo.setBtms(originInfo.getBtms());
            currentInfo.setEtms(originInfo.getEtms());
            currentInfo.setImageUrl(selectItem.getImageUrl());
            currentInfo.setMp4Path(fileName);
            currentInfo.setFilePath(fileName);
            // The source size is scaled down to the editing quality level before being stored, so
            // the model gets the clip's final size.
            int[] size = fitToQualityLevel(selectItem.getDownloadVideo().getWidth(), selectItem.getDownloadVideo().getHeight());
            currentInfo.setWidth(size[0]);
            currentInfo.setHeight(size[1]);
            garrevoItemInfo = currentInfo;
        } else {
            CaptionItemModel itemModel = model.getCaptionItemModel();
            GarrevoItemInfo currentInfo = new GarrevoItemInfo();
            currentInfo.setBt(itemModel.getBt());
            currentInfo.setEt(itemModel.getEt());
            currentInfo.setBtms(TimeUtils.parseSrtToMillis(itemModel.getBt()));
            currentInfo.setEtms(TimeUtils.parseSrtToMillis(itemModel.getEt()));
            currentInfo.setImageUrl(selectItem.getImageUrl());
            currentInfo.setMp4Path(fileName);
            currentInfo.setFilePath(fileName);
            int[] size = fitToQualityLevel(selectItem.getDownloadVideo().getWidth(), selectItem.getDownloadVideo().getHeight());
            currentInfo.setWidth(size[0]);
            currentInfo.setHeight(size[1]);
            // With no earlier clip there is nothing to replace, so the listener receives null as
            // the original.
            originInfo = null;
            garrevoItemInfo = currentInfo;
        }
        if (listener != null) {
            listener.onGarrevoSelected(originInfo, garrevoItemInfo);
        }
        setVisibility(View.GONE);
    }

    /**
     * The loading dialog is dismissed when the download succeeds or fails.
     */
    public void downloadGarrevo(@NonNull GarrevoResponse.GarrevoItem item, String path, int duration) {
        showLoading();
        long beginTime = System.currentTimeMillis();
        int width = item.getDownloadVideo().getWidth();
        int height = item.getDownloadVideo().getHeight();
        LogUtils.logVerbose(TAG, "start download id = " + item.getVideoId() + " video width = " + width + " height = " + height);
        // Downloads the item's video URL to path; the loading dialog stays up until one of the
        // callbacks below runs.
        DownloadService.download(item.getDownloadVideo().getVideoUrl(), path, new DownloadCallback() {
            @Override
            public void onStart(String msg) {
                DownloadCallback.super.onStart(msg);
            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onSuccess(String filePath) {
                long totalTime = System.currentTimeMillis() - beginTime;
                LogUtils.logVerbose(TAG, "download finish duration = " + totalTime + " mp4 file size = " + (new File(filePath).length()) / 1024 + "kb");
                DownloadCallback.super.onSuccess(filePath);
                File file = new File(filePath);
                // The final name is rebuilt from the item, so it matches the name applyGarrevo
                // checks for cached files.
                String completePath = getCachedVideoPath(item.getMaterialSource(), item.getVideoId(), "_complete.mp4");
                if (file.exists()) {
                    // The downloaded file is moved to the complete name only when it exists; the
                    // clip is applied with that name in either case.
                    file.renameTo(new File(completePath));
                }
                dismissLoading();
                applyGarrevoFile(completePath);
            }

            @Override
            public void onFail(String msg) {
                dismissLoading();
            }
        }, true);
        DownloadService.startDownloadService(AppContextHolder.getContext());
    }

    /**
     * Returns a file under the external cache directory's pexel folder, named sourceType_videoCode
     * plus suffix, and creates the folder if needed; e.g. source 1, code 42 and "_complete.mp4"
     * gives .../pexel/1_42_complete.mp4.
     */
    public String getCachedVideoPath(int sourceType, String videoCode, String suffix) {
        String path = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath();
        File metaFileDir = new File(path, "pexel");
        if (!metaFileDir.exists()) {
            metaFileDir.mkdirs();
        }
        return path + File.separator + "pexel" + File.separator + sourceType + "_" + videoCode + suffix;
    }

    /**
     * Requests one page of the popular feed; unlike the keyword search, an empty page shows no
     * no-match message.
     */
    public void getPopularData() {
        mApi.getBrolls(page, pageSize, new JsonCallback<List<GarrevoResponse.GarrevoItem>>() {
            @Override
            public void onFailure(int code, String errorInfo) {
                garrevoAdapter.loading = false;
                loadingLayout.setVisibility(GONE);
                super.onFailure(code, errorInfo);
            }

            @Override
            public void onSuccess(List<GarrevoResponse.GarrevoItem> data) throws JSONException {
                garrevoAdapter.loading = false;
                loadingLayout.setVisibility(GONE);
                if (data != null && !data.isEmpty() && isAttachedToWindow()) {
                    garrevoItems.addAll(data);
                    garrevoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setLoadingText(String loadingText) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setTitle(loadingText);
        }
    }

    /**
     * The dialog is created on first use and reused, with its title reset each time it is shown.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new TitleTextDialog(getContext());
        }
        mLoadingDialog.setTitle(getContext().getString(R.string.loading_title));
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void setOnAddGarrevoResourceListener(OnGarrevoSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Hiding the view always hides the keyboard, including when the close button is pressed or a
     * clip is applied.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == GONE) {
            hideSoftInput();
        }
    }

    /**
     * From keyword results it returns to the popular feed; from the popular feed it only scrolls
     * to the first item when there is one.
     */
    public void refreshOrScrollToTop() {
        if (!isHotList) {
            reset();
        } else if (!garrevoItems.isEmpty()) {
            resultRecyclerView.scrollToPosition(0);
        }
    }

    public final void hideSoftInput() {
        // Hides the keyboard using the input field's window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInputView, InputMethodManager.SHOW_IMPLICIT);
    }

    public final void showLanguagePanelLayout() {
        // Goes on only when the panel is hidden or pushed down (positive translation), so tapping
        // while it is fully open does nothing.
        if (!(languagePanelLayout.getVisibility() == GONE || languagePanelLayout.getTranslationY() > 0)) {
            return;
        }
        languagePanelLayout.setVisibility(VISIBLE);
        languagePanelLayout.setTranslationY(0);

        // The language list and its adapter are built once, sorted by display name, and reused on
        // later openings.
        if (languageAdapter == null) {
            languageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            List<LanguageModel.LanguagesBean> languages = CountryManager.getInstance().getFlagLanguages();
            Collections.sort(languages, (o1, o2) -> o1.getDisplayName().compareTo(o2.getDisplayName()));
            languageAdapter = new LanguageAdapter(R.layout.item_garrevo_language, languages);
            languageRecyclerView.setAdapter(languageAdapter);
            // Picking a language saves it, updates the flag and closes the panel. A keyword search
            // in the new language runs only when the grid is empty.
            languageAdapter.setListener((id, item) -> {
                languageId = item.getId();
                PreferenceStore.getInstance().putInt("key_garrevo_search_language_id", languageId);

                String url = "file:///android_asset/flag/" + item.getNationalFlag() + ".png";
                Glide.with(getContext()).load(url).into(flagImageView);

                languagePanelLayout.setVisibility(GONE);

                if (garrevoItems.isEmpty()) {
                    searchText = searchInputView.getText().toString();
                    resetResults(false);
                    garrevoAdapter.notifyDataSetChanged();
                    getDataByKey();
                }
            });
        }

        // Highlights the current language each time the panel opens.
        languageAdapter.setSelectedId(languageId);
        languageAdapter.notifyDataSetChanged();
    }

    /**
     * Animates the view's y to just below its own measured height plus the margin when going down,
     * or to the top margin when going up, over 300 ms.
     */
    public final void slideView(View view, boolean isDown) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", isDown ? view.getMeasuredHeight() + marginY : marginY);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Returns 1 when the edited video's shorter side is under 1080 pixels, and 2 otherwise or when
     * no edit info exists.
     */
    private int getVideoQualityLevel() {
        int qualityValue = 2;
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        if (editInfo == null) {
            return qualityValue;
        }
        int videoWidth = editInfo.getWidth();
        int videoHeight = editInfo.getHeight();
        return Math.min(videoWidth, videoHeight) < 1080 ? 1 : qualityValue;
    }

    /**
     * Scales so the shorter side equals 480 (level 1) or 720 (level 2), keeping the aspect ratio,
     * and only when that side is larger. For example, 1920x1080 at 720 gives 1280x720, and
     * 1080x1920 at 480 gives 480x853. Smaller sizes are returned unchanged.
     */
    public final int[] fitToQualityLevel(int videoWidth, int videoHeight) {
        int qualityLevelVideoSize = getVideoQualityLevel() == 1 ? 480 : 720;
        if (videoWidth > videoHeight && videoHeight > qualityLevelVideoSize) {
            int newHeight = qualityLevelVideoSize;
            int newWidth = (int) (qualityLevelVideoSize * (1.f * videoWidth / videoHeight));
            videoWidth = newWidth;
            videoHeight = newHeight;
        } else if (videoWidth <= videoHeight && videoWidth > qualityLevelVideoSize) {
            int newWidth = qualityLevelVideoSize;
            int newHeight = (int) (qualityLevelVideoSize * (1.f * videoHeight / videoWidth));
            videoWidth = newWidth;
            videoHeight = newHeight;
        }
        return new int[]{videoWidth, videoHeight};
    }
}

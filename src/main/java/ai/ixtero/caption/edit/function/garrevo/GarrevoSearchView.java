/*
 * Shows a panel where the user browses a paged two-column grid of popular clips, or searches them
 * by keyword and language, then picks one to place on the current caption's time range. bind
 * supplies the caption model and clip info and loads the first popular page. The scroll listener
 * then fetches further pages into the shared garrevoItems list. setPopularMode resets all paging
 * state and bumps requestSeq, so responses to an earlier mode or query are dropped. Apply either
 * reuses a cached mp4 or downloads one, then onVideoReady builds a GarrevoItemInfo from the
 * existing timing and a scaled size, passes the old and new info to the listener, and hides the
 * panel. A draggable language panel stores the chosen search language in preferences.
 */
package ai.ixtero.caption.edit.function.garrevo;

import api.BrollApi;

import androidx.annotation.NonNull;

import cn.norvofen.caption.utils.Logger;
import ai.ixtero.caption.base.utils.ScreenUtils;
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

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import download.DownloadListener;
import network.ResponseCallback;
import app.AppContextHolder;
import prefs.PreferenceStore;
import analytics.Analytics;

/**
 * bind must run before Apply can be used, because applyGarrevo and onVideoReady read model without
 * a null check.
 */
public class GarrevoSearchView extends RelativeLayout {
    public static final String TAG = "GarrevoSearchView";
    public View rootView;
    public TextView closeButton, applyButton, searchButton;
    public ImageView clearButton, languageFlag, dragHandle;
    public LinearLayout languageButton;
    public EditText searchInput;
    public RecyclerView resultsRecycler;

    public StaggeredGridLayoutManager gridLayoutManager;
    public LinearLayout loadingLayout, noMatchLayout, pexelsLayout;
    public TextView clearTextButton, languageSelectButton, noMatchText;
    public RelativeLayout languagePanel;
    public RecyclerView languageRecycler;
    public LoadingDialog loadingDialog;

    public List<GarrevoResponse.GarrevoItem> garrevoItems = new ArrayList<>();
    public GarrevoAdapter garrevoAdapter;
    /**
     * One-based page index. The scroll listener increments it before it requests a page, and a
     * failed request decrements it back, so a retry asks for the same page again.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * Set while a page request is in flight so the scroll listener doesn't request the same page
     * twice. Cleared by the callback, or by setPopularMode when the mode changes.
     */
    private boolean isRequesting = false;
    /**
     * Turns false once a page comes back null or empty, which stops further paging until
     * setPopularMode sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Generation counter. Each request captures the current value, and its callbacks do nothing if
     * setPopularMode has bumped the counter since then.
     */
    private int requestSeq = 0;
    /**
     * Language id sent with keyword searches. It is loaded from preferences, falls back to 2 when
     * nothing is saved, and is updated when the user picks a language.
     */
    public int languageId;
    public String keyword = "";
    /**
     * True while the grid shows popular clips and false while it shows keyword results. It selects
     * which request the scroll listener sends for the next page.
     */
    public boolean isPopular = true;
    public GarrevoResponse.GarrevoItem selectedItem = null;
    public LanguageAdapter languageAdapter;

    /**
     * Distance between the drag handle's top plus margin and the finger's raw Y, captured on
     * ACTION_DOWN. Adding it to later raw Y values keeps the panel at the same position relative
     * to the finger.
     */
    public float dragOffset;
    public int margin = ScreenUtils.dp2px(16);

    public BrollApi api = new BrollApi();
    public GarrevoAndCaptionModel model;
    public ClipEditInfo clipEditInfo;
    /**
     * Screen height, used as the threshold when a drag ends: past half the height the language
     * panel drops away, otherwise it snaps back to the top margin.
     */
    public int screenHeight;
    public OnAddGarrevoResourceListener resourceListener;

    public GarrevoSearchView(Context context) {
        this(context, null);
    }

    public GarrevoSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarrevoSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.screenHeight = ScreenUtils.getScreenHeight(context);
        initViews(context);
        setListeners();
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_garrevo_search, this);
        closeButton = rootView.findViewById(R.id.tv_close);
        applyButton = rootView.findViewById(R.id.tv_apply);
        searchButton = rootView.findViewById(R.id.tv_search);
        searchInput = rootView.findViewById(R.id.et_search);
        clearButton = rootView.findViewById(R.id.iv_clear);
        languageButton = rootView.findViewById(R.id.ll_language);
        languageFlag = rootView.findViewById(R.id.iv_language_flag);
        dragHandle = rootView.findViewById(R.id.iv_drag);
        resultsRecycler = rootView.findViewById(R.id.rv_garrevo);
        pexelsLayout = rootView.findViewById(R.id.ll_pexels);
        noMatchLayout = rootView.findViewById(R.id.ll_no_match);
        loadingLayout = rootView.findViewById(R.id.ll_loading);
        clearTextButton = rootView.findViewById(R.id.tv_clear_search);
        languageSelectButton = rootView.findViewById(R.id.tv_language);
        noMatchText = rootView.findViewById(R.id.tv_no_match);
        languagePanel = rootView.findViewById(R.id.rl_language_panel);
        languageRecycler = rootView.findViewById(R.id.rv_language);
        // Two columns, each item sized to half the usable width. Staggered layout lets clips of
        // different aspect ratios have different heights.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        resultsRecycler.setLayoutManager(gridLayoutManager);
        garrevoAdapter = new GarrevoAdapter(R.layout.item_garrevo, garrevoItems);
        // Width for each column: the screen width minus 32dp of padding, halved. On a 1080px-wide
        // screen where 32dp is 96px, that gives (1080 - 96) / 2 = 492px.
        int w = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(32)) / 2;
        garrevoAdapter.setItemWidth(w);
        resultsRecycler.setAdapter(garrevoAdapter);

        languageId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
        // Default language when none is saved
        String icon;
        if (languageId == 0) {
            languageId = 2;
            icon = "file:///android_asset/flag/us.png";
        } else {
            // For a saved id, the flag image name comes from the matching language entry in
            // CountryManager's list.
            LanguageModel.LanguagesBean language = CountryManager.getInstance().getLanguage(languageId);
            icon = "file:///android_asset/flag/" + language.getNationalFlag() + ".png";
        }

        Glide.with(getContext())
                .load(icon)
                .into(languageFlag);


    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setListeners() {
        // Closing goes through the overridden setVisibility, which also hides the keyboard.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Apply does nothing until a grid item has been picked. The event is logged right
                // after applyGarrevo starts, which may still be downloading.
                if (selectedItem != null) {
                    applyGarrevo(selectedItem);
                    Map<String, Object> props = new HashMap<>();
                    props.put("garrevoID", selectedItem.getVideoId());
                    props.put("garrevoDuration", selectedItem.getDuration());
                    props.put("garrevoURL", selectedItem.getDownloadVideo().getVideoUrl());
                    Analytics.getInstance().logEvent("clickApplyGarrevo", props);
                }
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching starts a fresh result set. setPopularMode clears the list and bumps
                // the request sequence, the adapter is refreshed to show the empty grid, and page
                // 1 of the keyword query is requested.
                keyword = searchInput.getText().toString();
                setPopularMode(false);
                garrevoAdapter.notifyDataSetChanged();
                getDataByKey();
                hideKeyboard();
                // The analytics language is read back from preferences with the same fallback to
                // 2, rather than taken from the languageId field.
                int languageId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
                if (languageId == 0) {
                    languageId = 2;
                }
                Map<String, Object> props = new HashMap<>();
                props.put("text", keyword);
                props.put("languageName", CountryManager.getInstance().getLanguage(languageId).getChineseName());
                Analytics.getInstance().logEvent("searchGarrevo", props);

            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty keyword means keyword results are showing, so clearing returns to
                // popular clips. setPopularMode runs before setText so that the text watcher sees
                // isPopular already true and does not request a second time.
                if (!TextUtils.isEmpty(keyword)) {
                    setPopularMode(true);
                    searchInput.setText("");
                    getPopularData();
                    hideKeyboard();
                } else {
                    searchInput.setText("");
                }
            }
        });
        pexelsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
        clearTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the clear icon: switch to popular mode first, so the empty text
                // does not make the text watcher fetch again.
                setPopularMode(true);
                searchInput.setText("");
                getPopularData();
            }
        });
        languageSelectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLanguagePanel();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables Search and hides the clear icon. If keyword results are
                // showing, the grid reverts to popular clips, so deleting the query by hand also
                // leaves search mode.
                if (TextUtils.isEmpty(searchInput.getText())) {
                    searchButton.setEnabled(false);
                    clearButton.setVisibility(GONE);
                    if (!isPopular) {
                        setPopularMode(true);
                        getPopularData();
                    }
                } else {
                    searchButton.setEnabled(true);
                    clearButton.setVisibility(VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same sequence as the Search button. It
                // returns true only for that action, so other editor actions keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString();
                    setPopularMode(false);
                    garrevoAdapter.notifyDataSetChanged();
                    getDataByKey();
                    hideKeyboard();

                    int languageId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
                    if (languageId == 0) {
                        languageId = 2;
                    }
                    Map<String, Object> props = new HashMap<>();
                    props.put("text", keyword);
                    props.put("languageName", CountryManager.getInstance().getLanguage(languageId).getChineseName());
                    Analytics.getInstance().logEvent("searchGarrevo", props);

                    return true;
                }
                return false;
            }
        });
        resultsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A staggered grid reports one last-visible position per column, so the largest of
                // the two is the real end of what is visible.
                int[] position = gridLayoutManager.findLastVisibleItemPositions(null);
                int lastLastVisibleItemPosition = maxOf(position);
                int totalItemCount = gridLayoutManager.getItemCount();
                boolean isAdapterBusy = garrevoAdapter.isLoading();
                // Load the next page when the end of the list is near
                if (!isAdapterBusy && !isRequesting && hasMore && (lastLastVisibleItemPosition + 2) > (totalItemCount - 1)) {
                    // An empty list means the first page is still loading or came back empty, so
                    // no further page is requested.
                    if (!garrevoItems.isEmpty()) {
                        page++;
                        if (isPopular) {
                            getPopularData();
                        } else {
                            getDataByKey();
                        }
                    }
                }
            }
        });
        garrevoAdapter.setOnItemClickListener(new GarrevoAdapter.OnGarrevoItemClickListener() {
            @Override
            public void onItemClick(int position, GarrevoResponse.GarrevoItem item) {
                // Tapping a clip only records it and enables Apply. Nothing is downloaded until
                // Apply is pressed.
                selectedItem = item;
                applyButton.setEnabled(true);
                applyButton.setTextColor(getContext().getColor(R.color.garrevo_apply_enabled));
            }
        });
        // This later listener replaces the earlier empty one on the same view, so a tap opens the
        // website. If no app can handle the view intent, the tap is ignored.
        pexelsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.pexels.com/"));
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
        languageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                toggleLanguagePanel();
            }
        });
        dragHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the finger is relative to the handle plus margin, so that
                        // move events place the panel without a jump.
                        dragOffset = v.getY() + margin - event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        // The panel follows the finger only while its top would stay below the top
                        // margin. A zero-duration animation moves it immediately.
                        if (event.getRawY() + dragOffset > margin) {
                            languagePanel.animate()
                                    .y(event.getRawY() + dragOffset)
                                    .setDuration(0)
                                    .start();
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        // When released, the panel drops off-screen if the computed position is
                        // past half the screen height, and otherwise slides back to the top
                        // margin.
                        if (v.getY() + event.getRawY() + dragOffset > (screenHeight * 1.0F / 2)) {
                            animateSlide(languagePanel, true);
                        } else {
                            animateSlide(languagePanel, false);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The clip's time range comes from the existing clip info when one is already placed, and
     * otherwise from the caption's begin and end times converted to milliseconds.
     */
    public void applyGarrevo(@NonNull GarrevoResponse.GarrevoItem item) {
        long start, end;
        if (model.getGarrevoItemInfo() != null) {
            start = model.getGarrevoItemInfo().getBtms();
            end = model.getGarrevoItemInfo().getEtms();
        } else {
            start = TimeUtils.toMillis(model.getCaptionItemModel().getBt());
            end = TimeUtils.toMillis(model.getCaptionItemModel().getEt());
        }
        int duration = (int) (end - start) / 1000 + 1;
        String mp4Path = buildCachePath(item.getMaterialSource(), item.getVideoId(), "_complete.mp4");
        // A file already at the cache path for this source and id is used directly. Otherwise the
        // clip is downloaded to that path first.
        if (new File(mp4Path).exists()) {
            onVideoReady(mp4Path);
        } else {
            downloadGarrevo(item, mp4Path, duration);
        }
    }

    /**
     * Reads selectedItem for the image and size, so it relies on a clip having been selected. When
     * a clip is already placed, its timing is copied into a new info object and the old one is
     * passed as oldInfo. For a caption with no clip, oldInfo is null and the timing comes from the
     * caption.
     */
    public final void onVideoReady(String mp4Path) {
        final GarrevoItemInfo oldInfo;
        final GarrevoItemInfo newInfo;
        if (model.getGarrevoItemInfo() != null) {
            oldInfo = model.getGarrevoItemInfo();
            GarrevoItemInfo info = new GarrevoItemInfo();
            info.setBt(oldInfo.getBt());
            info.setEt(oldInfo.getEt());
            info.setBtms(oldInfo.getBtms());
            info.setEtms(oldInfo.getEtms());
            info.setImageUrl(selectedItem.getImageUrl());
            info.setMp4Path(mp4Path);
            // The same downloaded file is stored as both the mp4 path and the file path.
            info.setFilePath(mp4Path);
            int[] size = scaleSize(selectedItem.getDownloadVideo().getWidth(), selectedItem.getDownloadVideo().getHeight());
            info.setWidth(size[0]);
            info.setHeight(size[1]);
            newInfo = info;
        } else {
            CaptionItemModel captionItemModel = model.getCaptionItemModel();
            oldInfo = null;
            GarrevoItemInfo info = new GarrevoItemInfo();
            info.setBt(captionItemModel.getBt());
            info.setEt(captionItemModel.getEt());
            info.setBtms(TimeUtils.toMillis(captionItemModel.getBt()));
            info.setEtms(TimeUtils.toMillis(captionItemModel.getEt()));
            info.setImageUrl(selectedItem.getImageUrl());
            info.setMp4Path(mp4Path);
            info.setFilePath(mp4Path);
            int[] size = scaleSize(selectedItem.getDownloadVideo().getWidth(), selectedItem.getDownloadVideo().getHeight());
            info.setWidth(size[0]);
            info.setHeight(size[1]);
            newInfo = info;
        }
        if (this.resourceListener != null) {
            this.resourceListener.onGarrevoAdded(oldInfo, newInfo);
        }
        // Hides the panel after the listener is told, and the overridden setVisibility also
        // dismisses the keyboard.
        setVisibility(GONE);
    }

    /**
     * Caps the shorter side at maxSide and keeps the aspect ratio. For 1920x1080 with maxSide 480,
     * height becomes 480 and width becomes (int)(1920 / 1080 × 480) = 853. For 1080x1920 with
     * maxSide 720, width becomes 720 and height becomes 1280. Square sizes go through the portrait
     * branch, and sizes already within the cap are returned unchanged.
     */
    public final int[] scaleSize(int width, int height) {
        final int maxSide = getVideoQualityLevel() == 1 ? 480 : 720;
        int maxWidth, maxHeight;
        if (width > height) {
            if (height > maxSide) {
                maxHeight = maxSide;
                maxWidth = (int) (width * 1.0f / height * maxHeight);
            } else {
                maxWidth = width;
                maxHeight = height;
            }
        } else {
            if (width > maxSide) {
                maxWidth = maxSide;
                maxHeight = (int) (height * 1.0f / width * maxWidth);
            } else {
                maxWidth = width;
                maxHeight = height;
            }
        }
        return new int[]{maxWidth, maxHeight};
    }

    /**
     * Returns 1 when the edited clip's shorter side is under 1080, for example 720x1280. It
     * returns 2 when that side is 1080 or more, or when no clip info is bound.
     */
    private int getVideoQualityLevel() {
        if (clipEditInfo == null) {
            return 2;
        }
        int width = clipEditInfo.getWidth();
        int height = clipEditInfo.getHeight();
        if (Math.min(width, height) < 1080) {
            return 1;
        }
        return 2;
    }


    /**
     * Stores the targets for Apply. Only the first bind, while the grid is still empty, triggers a
     * popular fetch, so rebinding keeps the results already loaded.
     */
    public void bind(GarrevoAndCaptionModel model, ClipEditInfo clipEditInfo) {
        this.model = model;
        this.clipEditInfo = clipEditInfo;
        if (garrevoItems.isEmpty()) {
            resetToPopular();
        }
    }

    /**
     * The first element seeds the maximum, so all-negative arrays work. An empty array returns 0.
     */
    public final int maxOf(int[] array) {
        int max = 0;
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                max = array[i];
            } else {
                if (array[i] > max) {
                    max = array[i];
                }
            }
        }
        return max;
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Implicit request, so the system may decline to show the keyboard.
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only opens the panel: this runs when the panel is hidden or has been dragged below its
     * laid-out position. Calling it while the panel is already open at the top does nothing. The
     * position is reset to zero before the panel is shown.
     */
    public final void toggleLanguagePanel() {
        if (languagePanel.getVisibility() == GONE || languagePanel.getTranslationY() > 0) {
            languagePanel.setVisibility(VISIBLE);
            languagePanel.setTranslationY(0);
            // The language list is built only on first open, sorted by display name, and reused
            // after that. Later opens only refresh which language is marked as selected.
            if (languageAdapter == null) {
                languageRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                List<LanguageModel.LanguagesBean> allLanguages = CountryManager.getInstance().getLanguages();
                Collections.sort(allLanguages, GarrevoSearchView::compareLanguages);
                languageAdapter = new LanguageAdapter(R.layout.item_garrevo_language, allLanguages);
                languageRecycler.setAdapter(languageAdapter);
                languageAdapter.setOnLanguageSelectedListener(new LanguageAdapter.OnLanguageSelectedListener() {
                    @Override
                    public void onLanguageSelected(int position, LanguageModel.LanguagesBean item) {
                        // The chosen id is stored both in the field used for searches and in
                        // preferences, which the constructor reads on the next launch.
                        languageId = item.getId();
                        PreferenceStore.getInstance().putInt("key_garrevo_search_language_id", item.getId());

                        String icon = "file:///android_asset/flag/" + item.getNationalFlag() + ".png";
                        Glide.with(getContext())
                                .load(icon)
                                .into(languageFlag);

                        languagePanel.setVisibility(GONE);
                        // When results are already listed, the new language applies only to the
                        // next search. An empty grid is refilled right away with a keyword search
                        // in the new language.
                        if (garrevoItems.isEmpty()) {
                            // Search again with the new language when nothing is listed
                            keyword = searchInput.getText().toString();
                            setPopularMode(false);
                            garrevoAdapter.notifyDataSetChanged();
                            getDataByKey();
                        }
                    }
                });
            }
            languageAdapter.setSelectedLanguageId(languageId);
            languageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares languages by display name for the sort. Used through a method reference.
     */
    public static int compareLanguages(LanguageModel.LanguagesBean a, LanguageModel.LanguagesBean b) {
        return a.getDisplayName().compareTo(b.getDisplayName());
    }

    public void showLoading() {
        // The dialog is created once and reused. Each show resets its message to the default
        // loading text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setMessage(getContext().getString(R.string.loading));
        loadingDialog.show();
    }


    /**
     * Does nothing when the loading dialog has not been created yet.
     */
    public void setLoadingText(String text) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(text);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reopening the panel after a search returns to popular clips. In popular mode the existing
     * list is kept and scrolled back to the top.
     */
    public void onPanelShown() {
        if (!isPopular) {
            resetToPopular();
        } else {
            if (!garrevoItems.isEmpty()) {
                resultsRecycler.scrollToPosition(0);
            }
        }
    }

    /**
     * Popular mode is set before the text is cleared, so the text watcher does not start a second
     * fetch.
     */
    public void resetToPopular() {
        setPopularMode(true);
        searchInput.setText("");
        getPopularData();
    }

    public final void animateSlide(View view, boolean drop) {
        // Animates the view's absolute y: dropping moves its top to its own measured height plus
        // margin, and raising returns it to the margin.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", drop ? view.getMeasuredHeight() + margin : margin);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Resets every piece of paging and selection state, and bumps requestSeq so callbacks from
     * earlier requests are ignored. The list is cleared without notifying the adapter, so callers
     * that need the grid redrawn at once call notifyDataSetChanged themselves. It also shows the
     * loading indicator and disables Apply until a new clip is picked.
     */
    public final void setPopularMode(boolean popular) {
        isPopular = popular;
        requestSeq++;
        isRequesting = false;
        hasMore = true;
        garrevoItems.clear();
        selectedItem = null;
        page = 1;
        garrevoAdapter.clearSelection();
        noMatchLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        applyButton.setEnabled(false);
        applyButton.setTextColor(Color.parseColor("#30955FCB"));
    }

    /**
     * Requests the current page of popular clips. The callbacks act only if requestSeq hasn't
     * changed since the request was sent.
     */
    public void getPopularData() {
        final int seq = requestSeq;
        isRequesting = true;
        api.getPopularGarrevo(page, pageSize,
                new ResponseCallback<List<GarrevoResponse.GarrevoItem>>() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (seq != requestSeq) {
                            return;
                        }
                        isRequesting = false;
                        loadingLayout.setVisibility(GONE);
                        // Undoes the scroll listener's increment so the next scroll retries the
                        // same page. Page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(List<GarrevoResponse.GarrevoItem> data) throws JSONException {
                        if (seq != requestSeq) {
                            return;
                        }
                        isRequesting = false;
                        loadingLayout.setVisibility(GONE);
                        // An empty page ends paging. Items are appended only while the view is
                        // attached to a window.
                        if (data == null || data.isEmpty()) {
                            hasMore = false;
                        }
                        if (data != null && !data.isEmpty() && isAttachedToWindow()) {
                            garrevoItems.addAll(data);
                            garrevoAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Same paging and stale-response handling as getPopularData, but it sends the keyword and
     * language id. When nothing is shown on the first page, it shows the no-match message instead.
     */
    private void getDataByKey() {
        final int seq = requestSeq;
        isRequesting = true;
        api.searchGarrevo(keyword, page, pageSize, languageId,
                new ResponseCallback<List<GarrevoResponse.GarrevoItem>>() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        if (seq != requestSeq) {
                            return;
                        }
                        isRequesting = false;
                        loadingLayout.setVisibility(GONE);
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(List<GarrevoResponse.GarrevoItem> data) throws JSONException {
                        if (seq != requestSeq) {
                            return;
                        }
                        isRequesting = false;
                        loadingLayout.setVisibility(GONE);
                        if (data == null || data.isEmpty()) {
                            hasMore = false;
                        }
                        if (data != null && !data.isEmpty() && isAttachedToWindow()) {
                            garrevoItems.addAll(data);
                            garrevoAdapter.notifyDataSetChanged();
                        } else {
                            // Only an empty first page counts as no match. An empty later page
                            // just ends paging and keeps the rows already listed.
                            if (page == 1) {
                                noMatchLayout.setVisibility(VISIBLE);
                                noMatchText.setText(getContext().getString(R.string.garrevo_no_match_results, keyword));

                                int languageId = PreferenceStore.getInstance().getInt("key_garrevo_search_language_id");
                                if (languageId == 0) {
                                    languageId = 2;
                                }
                                Map<String, Object> props = new HashMap<>();
                                props.put("text", keyword);
                                props.put("languageName", CountryManager.getInstance().getLanguage(languageId).getChineseName());
                                Analytics.getInstance().logEvent("showNoMatchResults", props);
                            }
                        }
                    }
                });
    }


    /**
     * Shows the loading dialog while DownloadService fetches the video, then starts the service.
     * On error it only dismisses the dialog, so the panel stays open with the clip still selected.
     */
    public void downloadGarrevo(@NonNull GarrevoResponse.GarrevoItem item, String mp4File, int duration) {

        showLoading();
        long startTime = System.currentTimeMillis();
        int w = item.getDownloadVideo().getWidth();
        int h = item.getDownloadVideo().getHeight();
        Logger.log(TAG, "start download id = " + item.getVideoId() + " video width = " + w + " height = " + h);
        DownloadService.addTask(item.getDownloadVideo().getVideoUrl(), mp4File, new DownloadListener() {
            @Override
            public void onError(String msg) {
                dismissLoading();
            }

            @Override
            public void onProgress(int progress) {

            }

            // The finished file is renamed to the cache path that applyGarrevo checks, so picking
            // the same item later skips the download.
            @Override
            public void onComplete(String tempPath) {
                // Logs the elapsed time since the download started and the temp file's size in
                // kilobytes.
                Logger.log(TAG, "download finish duration = " + (System.currentTimeMillis() - startTime) + " mp4 file size = " + (new File(tempPath).length() / 1024) + "kb");
                DownloadListener.super.onComplete(tempPath);
                File temp = new File(tempPath);
                String filePath = buildCachePath(item.getMaterialSource(), item.getVideoId(), "_complete.mp4");
                if (temp.exists()) {
                    temp.renameTo(new File(filePath));
                }
                dismissLoading();
                onVideoReady(filePath);
            }

            @Override
            public void onStart(String msg) {
                DownloadListener.super.onStart(msg);

            }
        }, true);

        DownloadService.startService(AppContextHolder.getContext());
    }

    /**
     * Paths combine the app's external cache directory, a fixed subfolder (created if missing),
     * the source and the id. For source 1 and id "abc", the path is
     * <cache>/pexel/1_abc_complete.mp4. Applying and downloading build the same path, which makes
     * the cache check work.
     */
    public String buildCachePath(int mediaSource, String mediaId, String suffix) {
        String op = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath();
        File mp4 = new File(op, "pexel");
        if (!mp4.exists()) {
            mp4.mkdirs();
        }
        return op + File.separator + "pexel" + File.separator + mediaSource + "_" + mediaId + suffix;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every way of hiding the panel goes through here, so the keyboard never stays up after
        // the panel is gone.
        if (visibility == GONE) {
            hideKeyboard();
        }
    }

    public void setOnAddGarrevoResourceListener(OnAddGarrevoResourceListener listener) {
        this.resourceListener = listener;
    }

    /**
     * Receives the clip placement. oldInfo is the clip being replaced, or null when the caption
     * had no clip, and newInfo holds the new file, timing and scaled size.
     */
    public interface OnAddGarrevoResourceListener {
        void onGarrevoAdded(GarrevoItemInfo oldInfo, GarrevoItemInfo newInfo);
    }
}

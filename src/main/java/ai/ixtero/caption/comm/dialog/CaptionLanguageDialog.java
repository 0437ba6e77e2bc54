/*
 * Presents a full-screen, bottom-anchored picker for either the speech-recognition language or the
 * translation language, and reports the choice through OnLanguageSelectListener. The constructor
 * splits CountryManager's languages into two sorted lists once. showList copies one of those lists
 * into displayedList, which backs the adapter, and points currentList at the same source so the
 * search box can filter it. Tapping an enabled row records selectedIndex and calls confirm, which
 * passes the row's id and local name to the listener and then dismisses. The translation-only
 * bottom bar reports id -1 instead. showList must run before any search text is entered, because
 * the filter reads currentList, which starts out null.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.OnBackClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CaptionLanguageDialog extends Dialog {

    public static final String TAG = "CaptionLanguageDialog";

    /**
     * Backing list handed to the adapter. showList and the search filter clear and refill it in
     * place, so the adapter keeps the same list instance and only needs notifyDataSetChanged.
     */
    public final List<LanguageModel.LanguagesBean> displayedList = new ArrayList<>(); // 列表显示的数据
    public final List<LanguageModel.LanguagesBean> translateLanguages = new ArrayList<>();
    public final List<LanguageModel.LanguagesBean> recognizeLanguages = new ArrayList<>();
    /**
     * After showList this refers to recognizeLanguages or translateLanguages itself, not a copy.
     * Filtering therefore reads the full source, while displayedList holds the visible subset.
     */
    public List<LanguageModel.LanguagesBean> currentList; // 当前数据源，用于搜索过滤

    /**
     * Position within displayedList as it stood when the row was tapped, including after search
     * filtering. -1 means nothing is chosen, and it makes confirm show a hint instead of
     * reporting.
     */
    public int selectedIndex = -1;
    public OnLanguageSelectListener listener;

    /**
     * Header rows that are placed only in the recognition list. Both carry id -100, so the click
     * handler tells them apart from real languages by identity, not by id, and ignores taps on
     * them. Because they are static, every dialog shares the same two instances.
     */
    public static final LanguageModel.LanguagesBean defaultItem = new LanguageModel.LanguagesBean();
    public static final LanguageModel.LanguagesBean autoItem = new LanguageModel.LanguagesBean();

    static {
        autoItem.setId(-100);
        defaultItem.setId(-100);
    }

    public View rootView;
    public LanguageAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public WidgetNormalTitleView titleView;
    public EditText searchInput;
    public RelativeLayout bottomBar;
    public TextView translateStatusView;
    public ImageView arrowIcon;

    public interface OnLanguageSelectListener {
        void onLanguageSelected(int id, String language);
    }

    public CaptionLanguageDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * The content view is built before the window is sized. The window then spans the whole
     * screen, anchored at the bottom, with a transparent background so the layout's own shape
     * shows.
     */
    public CaptionLanguageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenHeight();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_caption_language, null);
        // Each language lands in one list, both or neither, depending on its recognition and
        // translation support flags.
        List<LanguageModel.LanguagesBean> languagesList = CountryManager.getInstance().getLanguages();
        for (LanguageModel.LanguagesBean bean : languagesList) {
            if (bean.getRecoSupported()) {
                recognizeLanguages.add(bean);
            }
            if (bean.getTransSupported()) {
                translateLanguages.add(bean);
            }
        }
        // Both lists are ordered by display name with String.compareTo, which is case-sensitive,
        // so upper-case initials sort before lower-case ones.
        Collections.sort(recognizeLanguages, (o1, o2) -> o1.getDisplayName().compareTo(o2.getDisplayName()));
        Collections.sort(translateLanguages, (o1, o2) -> o1.getDisplayName().compareTo(o2.getDisplayName()));

        // Collects the recognition languages that match the system locale list, in locale order
        // and without repeats, so they can be pinned near the top.
        LocaleListCompat localeListCompat = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        List<LanguageModel.LanguagesBean> defaultList = new ArrayList<>();
        for (int i = 0; i < localeListCompat.size(); i++) {
            Locale locale = localeListCompat.get(i);
            if (locale == null) continue;
            // A locale that carries a script is matched by its script name; otherwise it is
            // matched by its language name. Both names are rendered in Chinese and compared
            // exactly with each bean's Chinese name.
            String chineseName = locale.getDisplayScript(Locale.CHINESE);
            if (TextUtils.isEmpty(chineseName)) {
                chineseName = locale.getDisplayLanguage(Locale.CHINESE);
            }
            LanguageModel.LanguagesBean bean = findByChineseName(recognizeLanguages, chineseName);
            LogUtils.log(TAG, "check language rec: " + chineseName + ", found: " + (bean != null));
            if (bean != null && !defaultList.contains(bean)) {
                defaultList.add(bean);
            }
        }
        // Final recognition order when any system language matched: defaultItem, then the matched
        // languages sorted by display name, then autoItem, then the remaining languages. With no
        // match, autoItem simply heads the sorted list. For example, system locales matching
        // English and French give defaultItem, English, French, autoItem, then the rest.
        recognizeLanguages.add(0,autoItem);
        if (!defaultList.isEmpty()) {
            Collections.sort(defaultList, (o1, o2) -> o1.getDisplayName().compareTo(o2.getDisplayName()));
            // Removing the matched entries first keeps each language in the list only once after
            // they are reinserted at the front.
            recognizeLanguages.removeAll(defaultList);
            defaultList.add(0, defaultItem);
            recognizeLanguages.addAll(0, defaultList);
        }

        searchInput = rootView.findViewById(R.id.et_search);
        bottomBar = rootView.findViewById(R.id.rl_bottom_bar);
        translateStatusView = rootView.findViewById(R.id.tv_translate_status);
        arrowIcon = rootView.findViewById(R.id.iv_arrow);
        bindSearch();
        recyclerView = rootView.findViewById(R.id.rv_language);
        titleView = rootView.findViewById(R.id.title_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LanguageAdapter(R.layout.item_caption_language, displayedList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                // position indexes displayedList, which may be a filtered subset, so selectedIndex
                // is only meaningful against the list as currently shown.
                LanguageModel.LanguagesBean item = displayedList.get(position);
                if (item == autoItem || item == defaultItem) {
                    return;
                }
                // Disabled rows cannot be chosen and leave the current selection untouched.
                if (item.isUnEnable()) {
                    return;
                }
                selectedIndex = position;
                // Only the tapped row keeps its select flag. confirm then reports that row and
                // dismisses before the list is refreshed.
                for (int i = 0; i < displayedList.size(); i++) {
                    displayedList.get(i).setSelect(i == position);
                }
                confirm(context);
                adapter.notifyDataSetChanged();
            }
        });
        titleView.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismiss();
            }
        });
        // Choosing no translation reports id -1 with the translate_none string. showList treats a
        // translateSelect of -1 as this same state.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLanguageSelected(-1, getContext().getString(R.string.translate_none));
                }
                dismiss();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard as soon as the user starts dragging the list, so it does not
                // cover rows while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // 为底部导航栏留出间距
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Applies only on releases newer than UPSIDE_DOWN_CAKE, and only when an Activity is
            // reachable from the dialog's context. The bottom inset read from that activity is
            // converted with dp2px into bottom padding for the list.
            Activity activity = findActivity(getContext());
            if (activity != null) {
                recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(DensityUtils.getBottomInset(activity)));
            }
        }

        setContentView(rootView);
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. Returns
     * null when the chain ends at a context that is neither, such as the base of an application
     * context.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Linear scan that returns the first bean whose Chinese name equals the given string exactly.
     * Returns null for a null list or when nothing matches.
     */
    public final LanguageModel.LanguagesBean findByChineseName(List<LanguageModel.LanguagesBean> list, String chineseName) {
        if (list == null) {
            return null;
        }
        for (LanguageModel.LanguagesBean item : list) {
            if (item.getChineseName().equals(chineseName)) return item;
        }
        return null;
    }

    /**
     * 绑定搜索逻辑
     */
    public final void bindSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Matching is a case-insensitive substring test on display names, lowercased with
                // the default locale; for example, typing "eng" keeps "English". Rows without a
                // display name never match, so the header rows drop out while searching.
                String searchText = s.toString().toLowerCase();

                // 过滤displayedList
                displayedList.clear();
                if (!TextUtils.isEmpty(searchText)) {
                    for (LanguageModel.LanguagesBean item : currentList) {
                        if (item.getDisplayName() != null && item.getDisplayName().toLowerCase().contains(searchText)) {
                            if (!displayedList.contains(item)) { // 避免重复添加
                                displayedList.add(item);
                            }
                        }
                    }
                } else {
                    // 如果搜索框为空，恢复到当前列表
                    displayedList.addAll(currentList);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Updates only selectedIndex, not the rows' select flags. If several rows share the id, the
     * last one wins; when none matches, the previous index stays.
     */
    public void selectById(int id) {
        for (LanguageModel.LanguagesBean item : displayedList) {
            if(item.getId() == id){
                selectedIndex = displayedList.indexOf(item);
            }
        }
    }

    /**
     * 设置选中监听器
     */
    public void setListener(OnLanguageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 确认选择
     */
    public final void confirm(Context context) {
        // The row is read from displayedList at selectedIndex, so the index must still point into
        // the list as it was when the row was chosen.
        if (selectedIndex == -1) {
            ToastUtils.getInstance().show(context.getString(R.string.select_language_tip));
            return;
        }

        if (listener != null && displayedList.get(selectedIndex) != null) {
            String selectName = displayedList.get(selectedIndex).getLocalName();
            listener.onLanguageSelected(displayedList.get(selectedIndex).getId(), selectName);
        }
        dismiss();
    }

    /**
     * 重置列表并定位到选中项
     */
    public void showList(int recognizeSelect, boolean isRecognize, int translateSelect) {
        // Rebuilds displayedList from the chosen source and marks rows whose id equals the
        // requested one. It also remembers the first matching position so the list can scroll to
        // it.
        displayedList.clear();
        int selectedPosition = -1;

        if (isRecognize) {
            titleView.setTitle(getContext().getString(R.string.recognize_language_title));
            bottomBar.setVisibility(View.GONE);
            displayedList.addAll(recognizeLanguages);
            currentList = recognizeLanguages;
            int index = 0;
            for (LanguageModel.LanguagesBean item : displayedList) {
                // Rows with a null id keep their flag but still advance index, so selectedPosition
                // stays aligned with adapter positions.
                if(item.getId() == null){
                    index++;
                    continue;
                }
                boolean isSelect = item.getId() == recognizeSelect;
                item.setSelect(isSelect);
                if (isSelect && selectedPosition == -1) {
                    selectedPosition = index;
                }
                index++;
            }
        } else {
            titleView.setTitle(getContext().getString(R.string.translate_language_title));
            bottomBar.setVisibility(View.VISIBLE);
            // A translateSelect of -1 means no translation: the bottom bar's status text is
            // highlighted and its arrow shown.
            if (translateSelect == -1) {
                translateStatusView.setTextColor(getContext().getColor(R.color.text_selected));
                arrowIcon.setVisibility(View.VISIBLE);
            } else {
                translateStatusView.setTextColor(getContext().getColor(R.color.text_normal));
                arrowIcon.setVisibility(View.GONE);
            }
            displayedList.addAll(translateLanguages);
            currentList = translateLanguages;
            int index = 0;
            for (LanguageModel.LanguagesBean item : displayedList) {
                boolean isSelect = item.getId() == translateSelect;
                item.setSelect(isSelect);
                if (isSelect && selectedPosition == -1) {
                    selectedPosition = index;
                }
                index++;
            }
        }
        adapter.notifyDataSetChanged();

        if (selectedPosition != -1) {
            final int finalPosition = selectedPosition;
            // Posting defers the scroll until after the adapter change is processed. An offset of
            // 0 brings the selected row to the top of the list.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    layoutManager.scrollToPositionWithOffset(finalPosition, 0);
                }
            });
        }
    }
}

/*
 * Shows a full-screen dialog, anchored to the bottom, for picking either a recognition language or
 * a translation language from the list held by CountryManager. initView splits that list once into
 * recList and translateList, each sorted by display name. It then moves languages that match the
 * system locales to the front of recList, under a header row. populateList chooses which list
 * fills displayList, marks the current choice and scrolls to it. The search box then filters
 * displayList from sourceList. Tapping a row or the no-translation option reports through
 * LanguageSelectListener and dismisses the dialog.
 */
package ai.ixtero.caption.comm.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastHelper;

import cn.norvofen.caption.R;

import app.widget.OnBackClickListener;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguageSelectDialog extends Dialog {

    public static final String TAG = "CaptionLanguageDialog";

    public View contentView;
    public WidgetNormalTitleView titleView;
    public RecyclerView recyclerView;
    public EditText  searchInput;
    public RelativeLayout noneOption;
    public LinearLayoutManager layoutManager;
    public LanguageAdapter adapter;
    public LanguageSelectListener listener;

    /**
     * These marker rows are shared by every instance and are recognised by reference. Both get id
     * -100 below, so an id check alone cannot tell them apart.
     */
    public static final LanguageModel.LanguagesBean recommendHeader = new LanguageModel.LanguagesBean();
    public static final LanguageModel.LanguagesBean autoDetectItem = new LanguageModel.LanguagesBean();

    /**
     * Holds the rows the adapter shows. populateList and every search keystroke clear and refill
     * it, so a position is only meaningful against its current contents.
     */
    public final List<LanguageModel.LanguagesBean> displayList = new ArrayList<>();

    public final List<LanguageModel.LanguagesBean> translateList = new ArrayList<>();
    public final List<LanguageModel.LanguagesBean> recList = new ArrayList<>();


    public TextView translateText;
    public ImageView arrowIcon;

    /**
     * Points at recList or translateList once populateList has run. The search watcher iterates
     * it, so populateList must come before any text is typed.
     */
    public List<LanguageModel.LanguagesBean> sourceList;

    /**
     * Index into displayList of the chosen row, or -1 while nothing is chosen. Row taps and
     * selectById set it, and confirmSelection reads it.
     */
    public int selectedIndex = -1;

    static {
        autoDetectItem.setId(-100);
        recommendHeader.setId(-100);
    }

    public LanguageSelectDialog(@NonNull Context context) {
        this(context, 0);
    }

    public LanguageSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 设置窗口子view的宽高以及弹出位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenHeight();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_language_select, null);
        // A language that supports both recognition and translation goes into both lists.
        for (LanguageModel.LanguagesBean allLanguage : CountryManager.getInstance().getLanguages()) {
            if (allLanguage.getRecoSupported()) {
                recList.add(allLanguage);
            }
            if (allLanguage.getTransSupported()) {
                translateList.add(allLanguage);
            }
        }
        // Sorting uses case-sensitive String.compareTo on display names. It runs before the header
        // rows are inserted, so those rows are not moved by it.
        Collections.sort(recList, (o1, o2) -> o1.getDisplayName().compareTo(o2.getDisplayName()));
        Collections.sort(translateList, (o1, o2) -> o1.getDisplayName().compareTo(o2.getDisplayName()));

        // Reads the device configuration's locales in the user's preferred order, so matches are
        // found in that order before being re-sorted below.
        LocaleListCompat localeListCompat = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        List<LanguageModel.LanguagesBean> selectList = new ArrayList<>();
        for (int i = 0; i < localeListCompat.size(); i++) {
            Locale locale = localeListCompat.get(i);
            if (locale != null) {
                // The locale's script name, or its language name when the locale has no script, is
                // rendered in Chinese and compared with each language's Chinese name.
                String name = locale.getDisplayScript(Locale.CHINESE);
                if (TextUtils.isEmpty(name)) {
                    // 脚本名称为空时改用语言名称
                    name = locale.getDisplayLanguage(Locale.CHINESE);
                }
                LanguageModel.LanguagesBean langBean = findByChineseName(recList, name);
                LogUtils.logVerbose(TAG, "check language rec: " + name + ", found: " + (langBean != null));
                // The contains check stops the same language being added twice when several system
                // locales map to it.
                if (langBean != null && !selectList.contains(langBean)) {
                    selectList.add(langBean);
                }
            }
        }
        // 在列表最前面插入标题项
        recList.add(0, autoDetectItem);
        if (!selectList.isEmpty()) {
            // 系统语言对应的语言连同推荐标题一起置顶
            Collections.sort(selectList, (o1, o2) -> o1.getDisplayName().compareTo(o2.getDisplayName()));
            // Removing the matched languages first and then re-adding them at index 0 moves them
            // instead of duplicating them. For two matches A and B the list becomes header, A, B,
            // autoDetect, then the remaining languages.
            recList.removeAll(selectList);
            selectList.add(0, recommendHeader);
            recList.addAll(0, selectList);
        }

        searchInput = contentView.findViewById(R.id.et_search);
        noneOption = contentView.findViewById(R.id.rl_no_translate);
        translateText = contentView.findViewById(R.id.tv_no_translate);
        arrowIcon = contentView.findViewById(R.id.iv_no_translate_selected);
        setupSearch();
        recyclerView = contentView.findViewById(R.id.rv_language);
        titleView = contentView.findViewById(R.id.title_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LanguageAdapter(R.layout.item_language, displayList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position indexes displayList directly, which holds because the adapter was
                // built over this same list object.
                LanguageModel.LanguagesBean currentSelect = displayList.get(position);
                // Header rows do nothing when tapped. They are compared by reference because both
                // markers share id -100.
                if (currentSelect == autoDetectItem || currentSelect == recommendHeader) {
                    return;
                }
                if (currentSelect.isUnEnable()) {
                    return;
                }
                selectedIndex = position;
                // Only the tapped row keeps its select flag; every other row in displayList has it
                // cleared.
                for (int i = 0; i < displayList.size(); i++) {
                    displayList.get(i).setSelect(i == position);
                }
                // confirmSelection notifies the listener and dismisses. The list refresh still
                // runs afterwards.
                confirmSelection(context);
                LanguageSelectDialog.this.adapter.notifyDataSetChanged();
            }
        });
        titleView.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismiss();
            }
        });
        noneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports id -1 for no translation, the same value populateList takes as
                    // translateId to highlight this option.
                    listener.onLanguageSelected(-1, getContext().getString(R.string.no_translation));
                }
                dismiss();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the soft keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Only above Android 14 does the list get bottom padding from the activity's bottom inset,
        // passed through DensityUtils.toPixels. It is skipped when no Activity is found behind the
        // context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                recyclerView.setPadding(0, 0, 0, DensityUtils.toPixels(DensityUtils.getBottomInset(activity)));
            }
        }

        setContentView(contentView);
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. Returns
     * null as soon as it reaches a context that is not a wrapper.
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
     * Linear search by exact, case-sensitive Chinese name. It returns the first match, or null
     * when there is no match or sources is null. Each entry's Chinese name must be non-null,
     * because equals is called on it.
     */
    public final LanguageModel.LanguagesBean findByChineseName(List<LanguageModel.LanguagesBean> sources, String chineseLanguageName) {
        if (sources != null) {
            for (LanguageModel.LanguagesBean sourceLangs : sources) {
                if (sourceLangs.getChineseName().equals(chineseLanguageName)) {
                    return sourceLangs;
                }
            }
        }
        return null;
    }

    public final void setupSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }

                // Both the query and the names are lowercased, giving a case-insensitive substring
                // match. For example, "en" matches a display name "English".
                String filterText = s.toString().toLowerCase();
                displayList.clear();
                // An empty query restores the full source list, including its header rows. A
                // non-empty query keeps only rows whose display name is non-null and contains the
                // text.
                if (!TextUtils.isEmpty(filterText)) {
                    for (LanguageModel.LanguagesBean language : sourceList) {
                        if (language.getDisplayName() != null && language.getDisplayName().toLowerCase().contains(filterText)) {
                            if (!displayList.contains(language)) {
                                displayList.add(language);
                            }
                        }
                    }
                } else {
                    displayList.addAll(sourceList);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Scans all of displayList and keeps the last row whose id matches. selectedIndex is left
     * unchanged when no row matches, and no row's select flag is touched.
     */
    public void selectById(int id) {
        for (LanguageModel.LanguagesBean bean : displayList) {
            if (bean.getId() == id) {
                selectedIndex = displayList.indexOf(bean);
            }
        }
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(int languageId, String name);
    }

    public void setSelectListener(LanguageSelectListener captionSelectListener) {
        this.listener = captionSelectListener;
    }

    /**
     * With nothing selected it shows a toast and keeps the dialog open. Otherwise it reports the
     * row's id and local name, when a listener is set, and dismisses.
     */
    public final void confirmSelection(Context context) {
        if (selectedIndex == -1) {
            ToastHelper.getInstance().showText(context.getString(R.string.select_language_tip));
        } else {
            if (listener != null && displayList.get(selectedIndex) != null) {
                String name = displayList.get(selectedIndex).getLocalName();
                listener.onLanguageSelected(displayList.get(selectedIndex).getId(), name);
            }
            dismiss();
        }
    }

    /**
     * Must run after construction and before the dialog is shown or searched. In recognition mode
     * the selection follows selectLangId. In translation mode it follows translateId, and -1
     * highlights the no-translation option instead of any row.
     */
    public void populateList(int selectLangId, boolean isRecoLanguage, int translateId) {
        displayList.clear();
        int scrollPosition = -1;
        if (isRecoLanguage) {
            titleView.setTitle(getContext().getString(R.string.caption_language_title));
            noneOption.setVisibility(View.GONE);
            displayList.addAll(recList);
            sourceList = recList;
            // 没有 id 的项不计入位置
            int index = 0;
            for (LanguageModel.LanguagesBean bean : displayList) {
                if (bean.getId() == null) {
                    continue;
                }
                // The header markers have id -100, so they are counted here. A row whose id is
                // null keeps whatever select flag it already had.
                boolean isInner = selectLangId == bean.getId();
                bean.setSelect(isInner);
                if (isInner && scrollPosition == -1) {
                    scrollPosition = index;
                }
                index++;
            }
        } else {
            titleView.setTitle(getContext().getString(R.string.translate_language_title));
            noneOption.setVisibility(View.VISIBLE);
            if (translateId == -1) {
                translateText.setTextColor(getContext().getColor(R.color.text_selected));
                arrowIcon.setVisibility(View.VISIBLE);
            } else {
                translateText.setTextColor(getContext().getColor(R.color.text_default));
                arrowIcon.setVisibility(View.GONE);
            }
            displayList.addAll(translateList);
            sourceList = translateList;
            // Every row is counted in this branch, so scrollPosition equals the adapter position
            // of the first matching row.
            for (int i = 0; i < displayList.size(); i++) {
                LanguageModel.LanguagesBean bean = displayList.get(i);
                boolean isInner = translateId == bean.getId();
                bean.setSelect(isInner);
                if (isInner && scrollPosition == -1) {
                    scrollPosition = i;
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (scrollPosition != -1) {
            int finalScrollPosition = scrollPosition;
            // The scroll is posted so that it runs after the pending data change. The chosen row
            // is pinned to the top edge with offset 0.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    layoutManager.scrollToPositionWithOffset(finalScrollPosition, 0);
                }
            });
        }
    }

}

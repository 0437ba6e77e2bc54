/*
 * Full-screen bottom sheet listing the languages returned by CountryManager and reporting the
 * chosen language id on confirm. The constructor inflates the views, sizes the window and then
 * builds the adapter, so the adapter exists before any caller can reach setSelectedLanguage. A row
 * tap and setSelectedLanguage both write selectedLanguageId and push it into the adapter, which
 * colors the matching row. The confirm handler passes that field to the listener and dismisses.
 */
package app.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.model.I18nModel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Objects;

public class LanguageDialog extends Dialog {

    private View rootView;

    private ImageView confirmButton;
    private RecyclerView languageList;
    private LanguageAdapter adapter;

    /**
     * Starts at 0 and changes only through a row tap or setSelectedLanguage; confirm reports
     * whatever it holds.
     */
    private int selectedLanguageId;

    private OnLanguageSelectListener listener;

    public interface OnLanguageSelectListener {
        void onLanguageSelected(int languageId);
    }

    public LanguageDialog(@NonNull Context context) { this(context, 0); }

    public LanguageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initViews(context);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        // Must follow initViews, because it attaches the adapter to the RecyclerView created
        // there.
        loadLanguages();
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ai_dialog_language, null);

        confirmButton = rootView.findViewById(R.id.iv_confirm);
        confirmButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onLanguageSelected(selectedLanguageId);
            dismiss();
        });

        languageList = rootView.findViewById(R.id.rv_language);
        languageList.setLayoutManager(new LinearLayoutManager(context));

        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadLanguages() {
        // The same list object backs both the adapter and the click lookup, so a tapped position
        // indexes into exactly what is shown.
        List<I18nModel.I18nBean> languages = CountryManager.getInstance().getI18nLanguages();
        adapter = new LanguageAdapter(R.layout.item_language, languages);
        languageList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // getLangId is narrowed to int here and compared with the int currentLanguageId in
            // convert. The full data refresh rebinds every row, which clears the old highlight and
            // draws the new one.
            selectedLanguageId = (int) languages.get(position).getLangId();
            adapter.setCurrentLanguageId(selectedLanguageId);
            adapter.notifyDataSetChanged();
        });
    }

    public void setSelectedLanguage(int languageId) {
        selectedLanguageId = languageId;
        // Always non-null once the constructor has finished, because loadLanguages runs there.
        if (adapter != null)  {
            adapter.setCurrentLanguageId(languageId);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnLanguageSelectListener(OnLanguageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the row whose id equals currentLanguageId; if no row's id matches, every row
     * shows the normal color.
     */
    public static class LanguageAdapter extends BaseQuickAdapter<I18nModel.I18nBean, BaseViewHolder> {

        private int currentLanguageId;

        public LanguageAdapter(int layoutResId, @Nullable List<I18nModel.I18nBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, I18nModel.I18nBean item) {
            helper.setText(R.id.tv_language_name,  item.getDisplayName());
            // Determine text color based on the selected language ID
            int color = item.getLangId() == currentLanguageId
                    ?  getContext().getColor(R.color.color_selected)  // Highlight color
                    :  getContext().getColor(R.color.color_normal);  // Default text color
            helper.setTextColor(R.id.tv_language_name, color);
        }
        /**
         * Only stores the id; callers must notify the adapter to redraw, as both callers in the
         * dialog do.
         */
        public void setCurrentLanguageId(int languageId) {
            this.currentLanguageId = languageId;
        }
    }
}

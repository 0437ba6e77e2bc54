/*
 * Shows a 400dp-tall, full-width bottom sheet with a four-column grid of styles. The caller fills
 * it through setStyles along with the current selection. Taps move the highlight by style id, and
 * the close button reports the last selected id to the listener before dismissing. The style list
 * is filled in place, so the list object handed to the adapter at construction is the one that
 * holds the styles.
 */
package app.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.model.response.MivoViaSettingResponse;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.caption.ui.StyleAdapter;
import cn.norvofen.caption.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StyleSelectDialog extends Dialog {

    public View rootView;
    public ImageView closeView;
    public RecyclerView styleList;
    public int itemWidth;

    public StyleAdapter styleAdapter;

    public OnStyleSelectListener listener;
    /**
     * Holds a style id, not a grid position. The listener receives it only when close is tapped.
     */
    public int selectedId = 0;

    public List<MivoViaSettingResponse.Style> styles = new ArrayList<>();

    public interface OnStyleSelectListener {
        void onSelected(int id);
    }

    public StyleSelectDialog(@NonNull Context context) {
        this(context, 0);
    }

    public StyleSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initView(context);

        Window window = getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.height = DensityUtils.dp2px(400);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        initList();

    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.style_select_dialog, null);
        closeView = rootView.findViewById(R.id.close);
        closeView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSelected(selectedId);
            }
            dismiss();
        });
        styleList = rootView.findViewById(R.id.styleList);
        styleList.setLayoutManager(new GridLayoutManager(getContext(), 4));


        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void initList() {
        // Splits the screen width into four equal cells after 48dp of total spacing. At a density
        // where 48dp is 144px, a 1080px screen gives (1080 - 144) / 4 = 234px per cell.
        itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(48)) / 4;
        styleAdapter = new StyleAdapter(R.layout.style_item, styles);
        styleAdapter.setItemSize(itemWidth);
        styleList.setAdapter(styleAdapter);
        styleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap only updates the highlight; the listener learns of the choice when close is
            // tapped.
            selectedId = styles.get(position).getId();
            styleAdapter.setSelectedId(selectedId);
            styleAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Needs initList to have run, which the constructor ensures. The selected id goes to the
     * adapter as given, even if no style in the list carries it.
     */
    public void setStyles(List<MivoViaSettingResponse.Style> styles, int selectedId) {
        this.selectedId = selectedId;
        this.styles.clear();
        this.styles.addAll(styles);
        styleAdapter.setSelectedId(selectedId);
        styleAdapter.notifyDataSetChanged();
    }

    public void setListener(OnStyleSelectListener listener) {
        this.listener = listener;
    }
}

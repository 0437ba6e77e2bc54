/*
 * Shows a full-width bottom sheet in which the user picks one or more of six fixed report reasons
 * and confirms them. The constructor inflates the views, sizes the window and then fills a
 * three-column grid, in that order, because the tag list view exists only after inflation. Tapped
 * grid positions are kept in selectedTags, and each tap hands that set to the adapter by reference
 * so it can draw the ticks. On confirm, the chosen reasons go to a toast as localized text and to
 * an analytics event with the stored order id, then the dialog closes.
 */
package app.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import cn.norvofen.caption.R;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import java.util.Map;
import java.util.Objects;

public class ContentReportDialog extends Dialog {

    public View rootView;
    public List<String> tags = new ArrayList<>();
    public ReportTagAdapter adapter;
    public RecyclerView tagList;
    /**
     * Holds grid positions 0 to 5, matching the order in which setupTagList adds the tags;
     * confirmReport relies on that same index order.
     */
    public HashSet<Integer> selectedTags = new HashSet<>();
    public TextView confirmView;

    /**
     * Sent as order_id with the analytics event. Only resetForOrder sets it, so it stays 0 until
     * that is called.
     */
    public int orderId;

    public ContentReportDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ContentReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();

        Window window = getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        setupTagList();
    }

    public final void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.content_report_dialog, null);
        tagList = rootView.findViewById(R.id.tagList);
        confirmView = rootView.findViewById(R.id.confirmView);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(rootView);

        // Reporting runs before dismiss so the toast and the event use the current selection and
        // order id.
        confirmView.setOnClickListener(v -> {
            confirmReport();
            dismiss();
        });
    }

    public final void setupTagList() {
        tags.add(getContext().getString(R.string.report_graphic_violence));
        tags.add(getContext().getString(R.string.report_hazardous_activities));
        tags.add(getContext().getString(R.string.report_political_sensitivity));
        tags.add(getContext().getString(R.string.report_explicit_content));
        tags.add(getContext().getString(R.string.report_disturbing_imagery));
        tags.add(getContext().getString(R.string.report_harmful_values));
        adapter = new ReportTagAdapter(R.layout.item_report_tag, tags);
        tagList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        tagList.setAdapter(adapter);

        // A tap toggles the position, so a second tap on a ticked tag removes it. Set.remove takes
        // an Object, so the int position is boxed and removed as a value, not as an index.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectedTags.contains(position)) {
                selectedTags.remove(position);
            } else {
                selectedTags.add(position);
            }
            // After the first tap the adapter and the dialog hold the same set object, so a later
            // clear in resetForOrder is seen by the adapter as well.
            this.adapter.setSelected(this.selectedTags);
            this.adapter.notifyDataSetChanged();
            // Confirm is usable only while at least one tag is chosen.
            confirmView.setEnabled(!selectedTags.isEmpty());
        });
    }

    /**
     * Prepares the dialog for reuse with another order. Whichever set the adapter holds ends up
     * empty, so no tick is drawn and confirm is disabled.
     */
    public void resetForOrder(int orderId) {
        this.orderId = orderId;

        selectedTags.clear();
        adapter.notifyDataSetChanged();
        confirmView.setEnabled(!selectedTags.isEmpty());
    }

    public final void confirmReport() {
        // Each chosen label is prefixed with a comma, and substring(1) drops the first comma. For
        // example, positions 1 and 3 give ",Hazardous,Explicit" in localized form, which trims to
        // "Hazardous,Explicit". At least one tag must be chosen for substring(1) to have a
        // character to drop.
        StringBuilder tagsStr = new StringBuilder();
        // Analytics receives fixed English labels, independent of the localized tag text
        List<String> tags = new ArrayList<>();
        // The checks run in index order, so both the toast text and the analytics list follow grid
        // order, not tap order.
        if (selectedTags.contains(0)) {
            tagsStr.append(",").append(this.tags.get(0));
            tags.add("Graphic Violence");
        }
        if (selectedTags.contains(1)) {
            tagsStr.append(",").append(this.tags.get(1));
            tags.add("Hazardous Activities");
        }
        if (selectedTags.contains(2)) {
            tagsStr.append(",").append(this.tags.get(2));
            tags.add("Politically Sensitivity");
        }
        if (selectedTags.contains(3)) {
            tagsStr.append(",").append(this.tags.get(3));
            tags.add("Explicit Content");
        }
        if (selectedTags.contains(4)) {
            tagsStr.append(",").append(this.tags.get(4));
            tags.add("Disturbing Imagery");
        }
        if (selectedTags.contains(5)) {
            tagsStr.append(",").append(this.tags.get(5));
            tags.add("Harmful Values");
        }

        ToastHelper.getInstance().showCustomToast(getContext().getString(R.string.report_success_toast, tagsStr.toString().substring(1)));
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("inappropriate_contents", tags);
        Analytics.getInstance().track("report_inappropriate_content", params);
    }

    public static class ReportTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public HashSet<Integer> selected = new HashSet<>();

        public ReportTagAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            helper.setText(R.id.content, item);
            // Selection is looked up by the holder's adapter position, which matches the positions
            // the dialog's click handler stores.
            helper.setVisible(R.id.selectView, selected.contains(helper.getAdapterPosition()));
        }

        public void setSelected(HashSet<Integer> selects) {
            this.selected = selects;
        }
    }
}

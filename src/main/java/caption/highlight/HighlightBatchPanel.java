/*
 * A panel with rounded, clipped corners that lists the captions for batch highlight editing in a
 * RecyclerView backed by CaptionItemAdapter. setData reads the captions from CaptionEditStore and
 * derives timeModels from them for time lookup. It then installs the adapter with the caller's
 * change observer and, when captions exist, shows a one-time tip popup. setPlayPos maps a playback
 * time in milliseconds to a row through findIndexAt and scrolls that row to the top. setData must
 * run before setPlayPos, since timeModels and the adapter are assigned only there.
 */
package caption.highlight;

import androidx.annotation.NonNull;

import app.widget.OnBackClickListener;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.widget.DividerDecoration;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.redoundo.EditStack;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.norvofen.caption.R;
import prefs.PreferenceStore;

public class HighlightBatchPanel extends FrameLayout {
    public WidgetNormalTitleView titleBar;
    public View rootView;
    public RecyclerView recyclerView;
    public HighlightPanelListener actionListener;
    public CaptionItemAdapter adapter;

    public LinearLayoutManager layoutManager;

    /**
     * Built in setData from the same caption list the adapter receives; findIndexAt compares their
     * start and end against whole seconds.
     */
    public List<CaptionTimeModel> timeModels;

    /**
     * Row last scrolled to by setPlayPos. findIndexAt never returns -1, so the first call always
     * scrolls.
     */
    public int currentIndex = -1;

    public HighlightBatchPanel(@NonNull Context context) {
        super(context);


        initView(context);
    }

    public final void showBatchTips() {
        // The flag is stored before the popup is built, so a failure while showing still counts as
        // shown and the tip is never retried.
        if (PreferenceStore.getInstance().getBooleanWithDefault("key_highlight_has_shown_batch_tips", false)) {
            LogUtils.logVerbose("Highlight", "has shown batch highlight tips");
            return;
        }

        PreferenceStore.getInstance().putBoolean("key_highlight_has_shown_batch_tips", true);
        try {
            View view = LayoutInflater.from(getContext()).inflate(EditResIds.EditLayoutRes.batchHighlightTips, null);
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            int[] location = new int[2];
            recyclerView.getLocationOnScreen(location);
            // Places the popup 75 dp from the left and 43 dp below the top of the RecyclerView as
            // measured on screen.
            int posX = DensityUtils.dpToPx(75);
            int posY = location[1] + DensityUtils.dpToPx(43);
            popupWindow.showAtLocation(recyclerView, Gravity.NO_GRAVITY, posX, posY);
        } catch (Exception e) {
            // 提示弹窗显示失败时忽略
        }
    }

    /**
     * Picks the row for a time. A model covering the second wins. In a gap the nearer neighbour
     * wins, and a tie goes to the earlier one. A time before the first model gives 0, a time past
     * the last model gives the last index, and an empty list gives 0. The scan stops at the first
     * model that starts after the second, so it relies on ascending start order.
     */
    public final int findIndexAt(long ms) {
        // Truncates, so 4,999 ms counts as second 4.
        long sec = ms / 1000;
        for (int i = 0; i < timeModels.size(); i++) {
            CaptionTimeModel item = timeModels.get(i);
            if (item.getStartTime() <= sec && item.getEndTime() >= sec) {
                return i;
            }

            if (item.getStartTime() > sec) {
                if (i > 0) {
                    // With models 0–2 and 6–8, second 4 compares 2 against 2 and returns 0, while
                    // second 5 compares 3 against 1 and returns 1.
                    if ((sec - timeModels.get(i - 1).getEndTime()) > (item.getStartTime() - sec)) {
                        return i;
                    } else {
                        return i - 1;
                    }
                } else {
                    return i;
                }
            }

            // Only the last model can end the scan here; an earlier model that ends before the
            // second lets the loop continue.
            if (item.getEndTime() < sec) {
                if (i == (timeModels.size() - 1)) {
                    return timeModels.size() - 1;
                }
            }
        }

        return 0;
    }

    public final void initView(Context context) {
        rootView = inflate(context, EditResIds.EditLayoutRes.highlightBatchPanel, this);
        // Rounded 12 dp corners; setClipToOutline makes the children follow them as well.
        rootView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int margin = DensityUtils.dpToPx(12);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), margin);
            }
        });
        rootView.setClipToOutline(true);
        titleBar = rootView.findViewById(R.id.titleView);
        titleBar.setTitle(context.getString(R.string.highlightTitle));
        titleBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {

            }
        });
        titleBar.setStartIconVisibility(false);
        titleBar.setEndIconVisibility(true);
        titleBar.setEndImageResource(R.drawable.batchendicon);
        // Title bar taps reach the listener only once setActionListener has supplied one.
        titleBar.setTitleBarListener(new WidgetNormalTitleView.OnTitleBarListener() {
            @Override
            public void onTitleBarClick() {
                if (actionListener != null) {
                    actionListener.onBack();
                }
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration dividerItemDecoration = new DividerDecoration(getContext(), RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(O0.a_2.b(getContext(), EditResIds.EditDrawableRes.divider));
        // No divider is drawn after the final row.
        dividerItemDecoration.setShowLastDivider(false);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    public void setActionListener(HighlightPanelListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setData(EditStack.Callback2<EditStack.Action> dataChangedObserver) {
        List<CaptionItemModel> data = CaptionEditStore.getInstance().getCaptions();

        timeModels = CaptionHandler.toTimeModels(data);


        adapter = new CaptionItemAdapter(EditResIds.EditLayoutRes.captionHighlightItem, data);
        adapter.setDataChangedObserver(dataChangedObserver);
        recyclerView.setAdapter(adapter);

        // The tip is offered only when at least one caption exists. It is posted to run later on
        // the UI thread rather than inside setData.
        if (data != null && !data.isEmpty()) {
            recyclerView.post(() -> {
                showBatchTips();
            });
        }
    }

    public void setPlayPos(long ms) {
        int index = findIndexAt(ms);
        // Repeated times within the same row do not scroll again, so the list is left where it is
        // until the play position reaches another row.
        if (currentIndex != index) {
            currentIndex = index;
            // Offset 0 lines the row up with the list's top edge.
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    public interface HighlightPanelListener {
        void onBack();
    }
}

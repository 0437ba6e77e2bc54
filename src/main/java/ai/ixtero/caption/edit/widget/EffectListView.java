/*
 * Shows available effects in a three-column grid with a "no effect" entry (id 0) first. setData
 * drops items without a preview video URL, prepends that entry and selects the effect currently in
 * CaptionEditStore. A click on an already selected item returns early when no custom template is
 * set. Otherwise id 0 is applied at once, an effect whose zip is not valid is downloaded first,
 * and any other effect is applied directly. Each applied selection updates the adapter's
 * highlighted position, stores selectedEffectId and calls OnEffectClickListener. refreshSelection
 * highlights nothing while a custom template id above 0 is passed.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.EffectAdapter;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import cn.norvofen.caption.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.events.EventPoster;


import app.m3u8.DownloadListener;
import app.m3u8.TemplateDownloadTask;

public class EffectListView extends LinearLayout {
    public OnEffectClickListener clickListener;
    public RecyclerView recycler;
    public EffectAdapter adapter;
    /**
     * 0 means "no effect", the entry at index 0 once data is set.
     */
    public long selectedEffectId = 0L;
    /**
     * The adapter is built over this same list, so setData changes it in place and then notifies
     * the adapter.
     */
    public List<EffectResponse.EffectItem> effects = new ArrayList<>();
    public CaptionItemModel captionModel;
    /**
     * setData clears this list, and nothing in this class adds to it.
     */
    public List<EffectResponse.EffectItem> pendingEffects = new ArrayList<>();

    public EffectListView(Context context) {
        this(context, null);
    }

    public EffectListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_effect_edit, this);
        // Android's setOnClickListener makes a view clickable even when given null, so this layout
        // consumes taps on its empty areas instead of passing them to views behind it.
        setOnClickListener(null);

        // recycler must be found before setupRecycler gives it a layout manager and an adapter.
        bindViews();
        setupRecycler(context);
    }

    /**
     * These static accessors are what the anonymous listener and download callback use to reach
     * the view's fields.
     */
    public static long getSelectedEffectId(EffectListView effectListView) {
        return effectListView.selectedEffectId;
    }

    public static long setSelectedEffectId(EffectListView effectListView, long selectedEffectId) {
        effectListView.selectedEffectId = selectedEffectId;
        return selectedEffectId;
    }

    public static List<EffectResponse.EffectItem> getEffects(EffectListView effectListView) {
        return effectListView.effects;
    }

    public static void updateSelection(EffectListView effectListView, long effectId, long fontId) {
        effectListView.refreshSelection(effectId, fontId);
    }

    public static EffectListView.OnEffectClickListener getClickListener(EffectListView effectListView) {
        return effectListView.clickListener;
    }

    public static void downloadAndApply(EffectListView effectListView, EffectResponse.EffectItem effectItem) {
        effectListView.downloadEffect(effectItem);
    }

    /**
     * A missing edit info or effect config maps to 0, which selects the "no effect" entry.
     */
    private long getCurEffectId() {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        if (editInfo == null || editInfo.getEffectConfig() == null) return 0L;
        return editInfo.getEffectConfig().getId();
    }

    /**
     * Event 53 is posted before the download starts. Event 54 is posted after it ends, on both
     * success and failure.
     */
    public final void downloadEffect(EffectResponse.EffectItem effectItem) {
        EventPoster.getInstance().postEvent(53);
        new TemplateDownloadTask(effectItem, new DownloadListener() {
            @Override
            public void onSuccess(String path) {
                // Passing -1 as the template id lets refreshSelection highlight the downloaded
                // effect. The listener is then told about the new id.
                EffectListView.updateSelection(EffectListView.this, effectItem.getId(), -1L);
                EffectListView.setSelectedEffectId(EffectListView.this, effectItem.getId());
                if (EffectListView.getClickListener(EffectListView.this) != null) {
                    EffectListView.getClickListener(EffectListView.this).onEffectClick(EffectListView.getSelectedEffectId(EffectListView.this));
                }
                EventPoster.getInstance().postEvent(54);
            }

            @Override
            public void onFailure(String errorInfo) {
                // A failed download shows a toast and leaves the selection and highlight
                // unchanged.
                ToastHelper.getInstance().showText(EffectListView.this.getContext().getString(R.string.download_failed));
                EventPoster.getInstance().postEvent(54);
            }
        }).execute();
    }

    /**
     * Returns -1 for an id not in the list.
     */
    public int getCurSelectPosition() {
        // After setData, id 0 resolves to position 0 because of the prepended entry. Before any
        // data is set, it gives -1.
        if (selectedEffectId == 0L) return indexOfEffect(0L);
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getId() == selectedEffectId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查找特效在列表中的位置
     */
    public final int indexOfEffect(long effectId) {
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getId() == effectId) {
                return i;
            }
        }
        return -1;
    }

    public final void setupRecycler(Context context) {
        adapter = new EffectAdapter(R.layout.item_effect, effects);
        recycler.setLayoutManager(new GridLayoutManager(context, 3));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //非自定义样式且点击的是当前选中项时，不往下走
                CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
                // The early return applies only when there is no caption info or its custom
                // template id is negative. With a custom template, clicking the selected effect
                // again still reapplies it.
                if ((null == captionInfo || captionInfo.getCustomTemplateId() < 0L) && getSelectedEffectId(EffectListView.this) == getEffects(EffectListView.this).get(position).getId()) {
                    return;
                }
                // The "no effect" entry has no zip, so it is applied without a validity check or a
                // download.
                if (getEffects(EffectListView.this).get(position).getId() == 0L) {
                    setSelectedEffectId(EffectListView.this, getEffects(EffectListView.this).get(position).getId());
                    updateSelection(EffectListView.this, getSelectedEffectId(EffectListView.this), -1L);
                    if (getClickListener(EffectListView.this) != null) {
                        getClickListener(EffectListView.this).onEffectClick(getSelectedEffectId(EffectListView.this));
                    }
                } else if (!EffectManager.isZipValid(getEffects(EffectListView.this).get(position))) {
                    downloadAndApply(EffectListView.this, getEffects(EffectListView.this).get(position));
                } else {
                    updateSelection(EffectListView.this, getEffects(EffectListView.this).get(position).getId(), -1L);
                    setSelectedEffectId(EffectListView.this, getEffects(EffectListView.this).get(position).getId());
                    if (getClickListener(EffectListView.this) != null) {
                        getClickListener(EffectListView.this).onEffectClick(getSelectedEffectId(EffectListView.this));
                    }
                }
            }
        });
    }

    public final void bindViews() {
        recycler = findViewById(R.id.font_recycler);
    }

    /**
     * Example: with effect 5 at position 3, a template id of -1 highlights position 3, while a
     * template id of 7 highlights nothing. Only the old and new rows are rebound. If several items
     * share the id, the last match wins.
     */
    public final void refreshSelection(long effectId, long captionTemplateId) {
        int originUnselectedPos = adapter.getSelectedPosition();
        int targetSelectedPos = -1;
        for (int i = 0; i < effects.size(); i++)
            if (effectId == effects.get(i).getId() && captionTemplateId <= 0L) {
                targetSelectedPos = i;
            }

        adapter.setSelectedPosition(targetSelectedPos);
        if (originUnselectedPos != -1) adapter.notifyItemChanged(originUnselectedPos);
        if (-1 != targetSelectedPos) adapter.notifyItemChanged(targetSelectedPos);
    }

    // 外部设置选中特效并刷新视图
    public void setSelectedEffect(long effectId) {
        this.selectedEffectId = effectId;
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        // The id is stored even when an active custom template stops it from being highlighted.
        refreshSelection(effectId, null != captionInfo ? captionInfo.getCustomTemplateId() : -1L);
    }

    // 设置字幕项模型并滚动到对应位置
    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionModel = captionItemModel;
        // The effect id is read from the store for this model, not taken from the current
        // selection. The grid then scrolls to that effect's index.
        this.selectedEffectId = CaptionEditStore.getInstance().getEffectId(captionItemModel);
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        refreshSelection(selectedEffectId, null != captionInfo ? captionInfo.getCustomTemplateId() : -1L);
        recycler.scrollToPosition(indexOfEffect(selectedEffectId));
    }

    // 设置特效数据列表并初始化选中项
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<EffectResponse.EffectItem> mEffectList) {
        effects.clear();
        pendingEffects.clear();

        // 过滤掉没有预览视频URL的特效项
        for (EffectResponse.EffectItem effectItem : mEffectList) {
            // TextUtils.isEmpty is true for null as well as for "", so both kinds of item are
            // skipped.
            if (TextUtils.isEmpty(effectItem.getPreviewVideoUrl())) {
                continue;
            }
            effects.add(effectItem);
        }

        // 添加"无特效"选项（ID为0）
        EffectResponse.EffectItem newEffectItem = new EffectResponse.EffectItem();
        newEffectItem.setId(0L);
        // Being at index 0 keeps the "no effect" entry first whatever the server order.
        effects.add(0, newEffectItem); // 添加到列表开头

        // 设置当前选中的特效ID并更新适配器
        selectedEffectId = getCurEffectId();
        adapter.setSelectedPosition(getCurSelectPosition());
        adapter.notifyDataSetChanged();
    }

    /** A reload of the effects ended: the grid is redrawn with the store's current effect selected. */
    public void finishRefresh() {
        // Unlike refreshSelection, this sets the adapter position directly, without looking at any
        // custom template id.
        selectedEffectId = getCurEffectId();
        adapter.setSelectedPosition(getCurSelectPosition());
        adapter.notifyDataSetChanged();
    }

    public void setOnViewClickListener(OnEffectClickListener onEffectClickListener) {
        this.clickListener = onEffectClickListener;
    }

    /**
     * The flag is only passed to the adapter; redrawing is left to the adapter.
     */
    public void setShowProIcon(boolean showProIcon) {
        adapter.setShowPro(showProIcon);
    }

    // 特效点击监听接口
    public interface OnEffectClickListener {
        /**
         * Receives the selected effect id, where 0 means no effect.
         */
        void onEffectClick(long effectId);
    }
}

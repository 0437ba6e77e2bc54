/*
 * Shows effect items in a three-column grid and tracks which one is selected. setData filters the
 * list, puts a default entry with id 0 first, and marks the effect from the store's clip edit
 * config. A tap selects the item at once if its id is 0 or it is already downloaded; otherwise it
 * downloads the item first. Each path ends in applySelection, which keeps the adapter's
 * highlighted position in step with selectedEffectId, and then calls the listener.
 */
package ai.ixtero.caption.edit.widget;

import app.events.EventPoster;


import cn.norvofen.caption.R;

import androidx.annotation.Nullable;

import quickadapter.BaseQuickAdapter;

import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.EffectAdapter;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.edit.AppResourceIds;

import app.m3u8.DownloadListener;
import app.m3u8.TemplateDownloadTask;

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

/**
 * describe：特效框视图
 */
public class EffectSelectView extends LinearLayout {
    /**
     * The adapter is built on this same list instance, so setData edits it in place rather than
     * replacing it. Once setData has run, index 0 holds the default entry.
     */
    public List<EffectResponse.EffectItem> effects = new ArrayList<>();
    public List<EffectResponse.EffectItem> rawEffects = new ArrayList<>();
    public RecyclerView recyclerView;
    public EffectAdapter adapter;
    public CaptionItemModel captionItemModel;
    public OnEffectClickListener listener;

    /**
     * Id of the chosen effect, where 0 means the default entry. It can point at an item with no
     * highlight, because applySelection leaves nothing highlighted while a custom template is
     * active.
     */
    public long selectedEffectId = 0L;

    public interface OnEffectClickListener {
        void onEffectClick(long templateId);
    }

    public EffectSelectView(Context context) {
        this(context, null);
    }

    public EffectSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(AppResourceIds.layout.view_effect_select, this, true);
        // Setting any click listener marks the view clickable, so taps on its blank area are
        // consumed here.
        setOnClickListener(null);//防止穿透点击
        // findViews must run first, because initRecyclerView uses recyclerView and would hit a
        // null reference otherwise.
        findViews();
        initRecyclerView(context);
    }

    /**
     * Returns 0 when there is no clip edit info or effect config, and 0 selects the default entry.
     */
    private long getCurEffectId(){
        ClipEditInfo info = CaptionEditStore.getInstance().getClipEditInfo();
        if(info != null && info.getEffectConfig() != null){
            return info.getEffectConfig().getId();
        }
        return 0;
    }

    public int getCurSelectPosition() {
        // An id of 0 is the default entry that setData puts at position 0.
        if (selectedEffectId == 0) return indexOfEffect(0);
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getId() == selectedEffectId) {
                return i;
            }
        }
       // The selected id is not in the filtered list, so no position is selected.
       return -1;
    }

    /**
     * Linear scan that returns the first matching index, or -1.
     */
    public final int indexOfEffect(long templateId) {
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getId() == templateId) return i;
        }
        return -1;
    }

    public final void initRecyclerView(Context context) {
        adapter = new EffectAdapter(R.layout.item_effect, effects);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
                //这里是当前点击的不是在选中模板状态下
                if ((info == null || info.getCustomTemplateId() < 0) && selectedEffectId == effects.get(position).getId()) {
                    return;
                }
                // The default entry has nothing to download, so it is selected at once.
                if (effects.get(position).getId() == 0L) {
                    selectedEffectId = effects.get(position).getId();
                    // Passing -1 as the template id lets applySelection's templateId <= 0 check
                    // pass, so the tapped item is highlighted.
                    applySelection(selectedEffectId, -1L);
                    if (listener != null) {
                        listener.onEffectClick(selectedEffectId);
                    }
                    return;
                }

                if (EffectManager.isDownloaded(effects.get(position))) {
                    applySelection(effects.get(position).getId(), -1L);
                    selectedEffectId = effects.get(position).getId();
                    if (listener != null) {
                        listener.onEffectClick(selectedEffectId);
                        return;
                    }
                } else {
                    // Selection and the listener call wait for the download's onSuccess.
                    downloadEffect(effects.get(position));
                }
            }
        });
    }

    public final void downloadEffect(EffectResponse.EffectItem effectItem) {
        // 53 / 54: download started / finished events
        EventPoster.getInstance().post(53);
        // Both callbacks post 54, so every 53 posted here is followed by a 54. A failure leaves
        // the current selection unchanged.
        new TemplateDownloadTask(effectItem, new DownloadListener() {
            @Override
            public void onSuccess(String path) {
                applySelection(effectItem.getId(), -1L);
                selectedEffectId = effectItem.getId();
                if (listener != null) {
                    listener.onEffectClick(selectedEffectId);
                }
                EventPoster.getInstance().post(54);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.getInstance().show(getContext().getString(R.string.download_failed));
                EventPoster.getInstance().post(54);
            }
        }).execute();
    }

    public final void findViews() {
        recyclerView = findViewById(AppResourceIds.id.rv_effect);
    }

    /**
     * The previous position is read before it is overwritten so that row can be redrawn too. When
     * templateId > 0, or effectId is not in the list, newPosition stays -1 and the highlight is
     * cleared. For example, effectId 7 with templateId 2 leaves no row highlighted.
     */
    public final void applySelection(long effectId, long templateId) {
        int selected = adapter.getSelectedPosition();
        int newPosition = -1;
        for (int i = 0; i < effects.size(); i++) {
            // With no break, the last matching index wins if an id appears twice.
            if (effectId == effects.get(i).getId() && templateId <= 0) {
                newPosition = i;
            }
        }
        adapter.setSelectedPosition(newPosition);
        if (selected != -1) {
            adapter.notifyItemChanged(selected);
        }
        if (-1 != newPosition) {
            adapter.notifyItemChanged(newPosition);
        }
    }

    /**
     * The selected id is stored even when a custom template is active, but then no row is
     * highlighted.
     */
    public void setSelectedEffect(long templateId) {
        this.selectedEffectId = templateId;
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        applySelection(templateId, info != null ? info.getCustomTemplateId() : -1);
    }

    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionItemModel = captionItemModel;
        // The effect id for this caption comes from the store, not from the current list. If it is
        // missing from the list, indexOfEffect gives -1 for the scroll.
        selectedEffectId = CaptionEditStore.getInstance().getEffectId(captionItemModel);
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        applySelection(selectedEffectId, info != null ? info.getCustomTemplateId() : -1);
        recyclerView.scrollToPosition(indexOfEffect(selectedEffectId));

    }

    public void setShowProIcon(boolean isShow) {
        adapter.setShowPro(isShow);
    }

    public void setOnViewClickListener(OnEffectClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<EffectResponse.EffectItem> emoticonList) {
        effects.clear();
        rawEffects.clear();
        for (EffectResponse.EffectItem item : emoticonList) {
            if(!TextUtils.isEmpty(item.getPreviewVideoUrl())){
                effects.add(item);
            }
        }
        EffectResponse.EffectItem defEffectItem = new EffectResponse.EffectItem();
        defEffectItem.setId(0);
        effects.add(0, defEffectItem);
        selectedEffectId = getCurEffectId();
        // Unlike applySelection, this ignores any custom template id. If the stored effect was
        // filtered out, the position is -1.
        adapter.setSelectedPosition(getCurSelectPosition());
        // A full refresh is used because the whole list was rebuilt.
        adapter.notifyDataSetChanged();
    }
}

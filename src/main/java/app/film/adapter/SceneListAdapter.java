/*
 * Plain RecyclerView adapter whose rows are SceneItemView instances created in code at full parent
 * size. Each bind passes the item plus the adapter-wide step, width and height and the row
 * position to the view's bind, then sets the view's selection from selectedPosition. The setters
 * only store values and never notify, so callers must refresh. Taps on a row's card reach
 * OnSceneClickListener with that row's position.
 */
package app.film.adapter;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.MaterialItem;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.player.SceneItemView;

import java.util.List;

/**
 * 场景列表的RecyclerView适配器
 * 1. 展示场景卡片图片
 */
public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.SceneViewHolder> {
    /**
     * The list is held by reference; a null list is reported as zero items, so binding is never
     * reached for it.
     */
    public List<MaterialItem> sceneInfoList;  //场景信息
    // 当前选中位置
    public int selectedPosition = 0;
    public SceneListAdapter.OnSceneClickListener onItemClickListener;

    public int width;
    public int height;
    public int step;

    public SceneListAdapter(List<MaterialItem> sceneInfoList) {
        this.sceneInfoList = sceneInfoList;
    }


    @Override
    public int getItemCount() {
        return sceneInfoList == null ? 0 : sceneInfoList.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull SceneListAdapter.SceneViewHolder holder, int position) {
        // Step, width and height are read at bind time, so changes made through the setters show
        // only after a refresh.
        holder.sceneView.bind(sceneInfoList.get(position), step, width, height,position);
        holder.sceneView.setSelect(selectedPosition == position);

        //点击回调
        if (holder.sceneView.getCardView() != null && onItemClickListener != null) {
            // The lambda captures the bind-time position, so the row should be rebound if items
            // shift.
            holder.sceneView.getCardView().setOnClickListener(v -> onItemClickListener.onSceneClick(position));
        }
    }

    @NonNull
    @Override
    public SceneListAdapter.SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SceneItemView sceneItemView = new SceneItemView(parent.getContext());
        // Both dimensions are MATCH_PARENT; the card's real size comes from the width and height
        // passed to bind.
        sceneItemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return new SceneViewHolder(sceneItemView);
    }

    public void setSelectedPosition(int curPosition) {
        // No notify call; the old and new rows show the change only when rebound.
        selectedPosition = curPosition;
    }


    public void setOnItemClickListener(SceneListAdapter.OnSceneClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public static class SceneViewHolder extends RecyclerView.ViewHolder {
        public SceneItemView sceneView;

        public SceneViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast is valid because onCreateViewHolder always builds the holder around a
            // SceneItemView.
            sceneView = (SceneItemView) itemView;
        }
    }


    public interface OnSceneClickListener {
        void onSceneClick(int position);
    }
}

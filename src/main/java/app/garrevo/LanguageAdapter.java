/*
 * Binds language rows with a display name, a flag image loaded from the app's assets and a
 * selected mark. A row counts as selected when its id equals selectedId, which turns its name to
 * the success colour. A tap passes the row's position and item to the listener.
 */
package app.garrevo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.LanguageModel;
import cn.norvofen.caption.R;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;


import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<LanguageModel.LanguagesBean, BaseViewHolder> {

    public OnLanguageClickListener listener;
    public String flagBaseUrl = "file:///android_asset/flag/";
    /**
     * Compared with each item's id; setSelectedId only stores it, so rows change when rebound.
     */
    public int selectedId = 0;
    public LanguageAdapter(int layoutResId, @Nullable List<LanguageModel.LanguagesBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, final LanguageModel.LanguagesBean item) {
        holder.setText(R.id.tv_language_name, item.getDisplayName());

        String flagUrl = flagBaseUrl + item.getNationalFlag() + ".png";
        Glide.with(holder.itemView).load(flagUrl).into((ImageView) holder.getView(R.id.iv_flag));

        // 选中状态
        if (item.getId().intValue() == selectedId) {
            holder.setVisible(R.id.iv_selected, true);
            holder.setTextColor(R.id.tv_language_name, getContext().getResources().getColor(R.color.save_success));
        }else{
            holder.setVisible(R.id.iv_selected, false);
            holder.setTextColor(R.id.tv_language_name, getContext().getResources().getColor(R.color.text_white));
        }

        // The position is read at tap time, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLanguageClick(holder.getPosition(), item);
                }
            }
        });

    }

    public void setListener(OnLanguageClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(int selectId) {
        this.selectedId = selectId;
    }

    public interface OnLanguageClickListener {
        void onLanguageClick(int position, LanguageModel.LanguagesBean item);
    }
}

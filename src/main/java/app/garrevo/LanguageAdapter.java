package app.garrevo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.LanguageModel;
import cn.norvofen.caption.R;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;


import java.util.List;

public class LanguageAdapter extends l5.c<LanguageModel.LanguagesBean, l5.f_2> {

    public OnLanguageClickListener listener;
    public String flagBaseUrl = "file:///android_asset/flag/";
    /**
     * 0 at start, so an item whose id is 0 shows as selected until setSelectedId is called.
     */
    public int selectedId = 0;
    public LanguageAdapter(int layoutResId, @Nullable List<LanguageModel.LanguagesBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void O(@NonNull l5.f_2 holder, final LanguageModel.LanguagesBean item) {
        holder.W(R.id.tv_language_name, item.getDisplayName());

        String flagUrl = flagBaseUrl + item.getNationalFlag() + ".png";
        Glide.with(holder.itemView).load(flagUrl).into((ImageView) holder.s(R.id.iv_flag));

        // 选中状态
        if (item.getId().intValue() == selectedId) {
            holder.a0(R.id.iv_selected, true);
            holder.X(R.id.tv_language_name, H.getResources().getColor(R.color.save_success));
        }else{
            holder.a0(R.id.iv_selected, false);
            holder.X(R.id.tv_language_name, H.getResources().getColor(R.color.text_white));
        }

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

    /**
     * Rows already bound keep their old state until they are bound again.
     */
    public void setSelectedId(int selectId) {
        this.selectedId = selectId;
    }

    public interface OnLanguageClickListener {
        void onLanguageClick(int position, LanguageModel.LanguagesBean item);
    }
}

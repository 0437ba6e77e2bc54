package adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import ai.ixtero.caption.comm.model.SpeakerItemModel;
import cn.norvofen.caption.R;

/**
 * Rows of the speaker picker (SpeakerSelectDialog): the speaker's name, a mark on the selected one,
 * and the "more" button (a child click) unless the picker is in mode 1.
 */
public class SpeakerAdapter extends BaseQuickAdapter<SpeakerItemModel, BaseViewHolder> {

    private String selectedId;
    private int mode;

    public SpeakerAdapter(int layoutResId, @Nullable List<SpeakerItemModel> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.iv_more);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SpeakerItemModel item) {
        holder.setText(R.id.tv_speaker_name, item.getName());
        holder.setVisible(R.id.iv_speaker_selected, TextUtils.equals(item.getId(), selectedId));
        holder.getView(R.id.iv_more).setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
    }
}

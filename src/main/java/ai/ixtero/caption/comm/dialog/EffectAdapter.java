/*
 * Binds effect items into list rows. Each row shows a built-in "none" image when the id is 0, or
 * else loads the item's preview URL through Glide. It also shows a pro tag decided by the showPro
 * flag and the current pro user's free count, and a selection stroke on the row that matches
 * selectedPosition. setShowPro rebinds every row itself, but setSelectedPosition only stores the
 * index, so the caller must refresh the rows afterwards.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.norvofen.caption.R;

public class EffectAdapter extends BaseQuickAdapter<EffectResponse.EffectItem, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so every row hides its stroke until a real index is set.
     */
    public int selectedPosition = -1;
    public boolean showPro = false;

    public EffectAdapter(int layoutResId, @Nullable List<EffectResponse.EffectItem> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index. Rows change their stroke only when they are bound again.
     */
    public void setSelectedPosition(int selectPosition) {
        selectedPosition = selectPosition;
    }

    public void setShowPro(boolean isShowPro) {
        this.showPro = isShowPro;

        // Tag visibility is decided inside convert, so every visible row must bind again to pick
        // up the new flag.
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EffectResponse.EffectItem effectItem) {
        ImageView ivPhoto = (ImageView) helper.getView(R.id.iv_photo);
        if (0L == effectItem.getId()) {
            ivPhoto.setImageResource(R.drawable.ic_effect_none);
        } else {
            Glide.with(helper.itemView.getContext()).load(effectItem.getPreviewVideoUrl()).into(ivPhoto);
        }

        // Read on every bind, so a change to the pro user's info shows on the next refresh without
        // any state in the adapter.
        ProUserInfo userDto = ProUserManager.getInstance().getProUserInfo();

        if (showPro) {
            // Remaining free uses hide the tag for every item before proOnly is looked at. A null
            // user falls through to the proOnly checks. Of all proOnly values, only 1 shows the
            // tag; for example, proOnly 1 with a free count of 0 shows it.
            if (userDto != null && userDto.getLeftFreeCnt() > 0) {
                helper.setVisible(R.id.iv_pro, false);
            } else if (effectItem.getProOnly() == 1) {
                helper.setImageResource(R.id.iv_pro, R.drawable.ic_pro_tag);
                helper.setVisible(R.id.iv_pro, true);
            } else if (effectItem.getProOnly() == 3) {
                helper.setVisible(R.id.iv_pro, false);
            } else {
                helper.setVisible(R.id.iv_pro, false);
            }
        } else {
            helper.setVisible(R.id.iv_pro, false);
        }
        // Compares against the holder's adapter position at bind time. A selection change
        // therefore needs a rebind of both the old row and the new row.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setVisible(R.id.select_stroke, true);
        } else {
            helper.setVisible(R.id.select_stroke, false);
        }
    }

}

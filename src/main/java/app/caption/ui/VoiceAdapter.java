/*
 * Shows voice choices as square tiles of side itemSize, each with a round avatar loaded through
 * Glide. The tile whose id equals selectedId gets the selected background, and it also gets a
 * looping Lottie "playing" animation while the playing flag is set. Id -1 stands for the "none"
 * choice. With limitCount on, at most MAX_COUNT (4) tiles are shown. The setters only store
 * values, so the caller must rebind the rows before a change appears.
 */
package app.caption.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.MivoViaSettingResponse;

import cn.norvofen.caption.R;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VoiceAdapter extends BaseQuickAdapter<MivoViaSettingResponse.Voice, BaseViewHolder> {
    public int itemSize = 0;
    public int selectedId = 0;
    /**
     * Read only during binding; a change through setPlaying shows once the rows are rebound.
     */
    public boolean playing = false;
    public boolean limitCount;
    public static final int MAX_COUNT = 4;

    public VoiceAdapter(int layoutId, @Nullable List<MivoViaSettingResponse.Voice> data) {
        super(layoutId, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MivoViaSettingResponse.Voice item) {
        boolean isSelected = item.getId() == selectedId;

        holder.setText(R.id.tv_name, item.getVoiceName());

        View layout = holder.getView(R.id.layout_item);
        CircleImageView voiceView = holder.getView(R.id.iv_image);


        // Selected rows get bg_voice_selected and other rows get bg_voice_normal; whether that
        // background is visible is decided further down.
        holder.setBackgroundResource(R.id.view_select_bg, isSelected ? R.drawable.bg_voice_selected : R.drawable.bg_voice_normal);


        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = params.height = itemSize;
        layout.setLayoutParams(params);

        Glide.with(getContext())
                .load(item.getImageUrl())
                .into(voiceView);

        LottieAnimationView animatorView = holder.getView(R.id.lottie_playing);
        if (isSelected) {
            holder.setVisible(R.id.view_select_bg, true);
            // The animation appears only on the selected row, and never on id -1, even when that
            // row is selected and playing is true.
            if (playing && item.getId() != -1) {
                animatorView.setVisibility(View.VISIBLE);
                animatorView.playAnimation();
                holder.setVisible(R.id.view_playing, true);
            } else {
                animatorView.setVisibility(View.GONE);
                // The animation is paused as well as hidden so a recycled row stops any animation
                // it may still be running.
                animatorView.pauseAnimation();
                holder.setVisible(R.id.view_playing, false);
            }

        } else {
            animatorView.setVisibility(View.GONE);
            animatorView.pauseAnimation();
            holder.setVisible(R.id.view_playing, false);

            // An unselected -1 row shows no background at all, while a selected -1 row keeps
            // bg_voice_selected.
            holder.setVisible(R.id.view_select_bg, item.getId() != -1);
        }

        // iv_none marks the -1 row whether or not it is selected.
        holder.setVisible(R.id.iv_none, item.getId() == -1);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        // With the limit on, a list of 6 voices shows only the first 4.
        if (limitCount && getData().size() > MAX_COUNT) {
            return MAX_COUNT;
        }
        return getData().size();
    }

    public void setLimit(boolean limit) {
        this.limitCount = limit;
    }

    public void setSelectedId(int selectId) {
        this.selectedId = selectId;
    }


}

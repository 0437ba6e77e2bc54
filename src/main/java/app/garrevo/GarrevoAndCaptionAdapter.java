/*
 * Binds rows of a list in which each model carries b-roll info, a caption item or both. Every row
 * gets a time tag card sized by itemWidth and itemHeight, plus a time range. B-roll rows show a
 * cover image, other rows show the caption layout, and caption text comes from the caption item
 * whenever one exists. selectedPosition picks the highlighted row, and taps go to a
 * CaptionTimelineView.OnGarrevoClickListener.
 */
package app.garrevo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.model.GarrevoAndCaptionModel;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.utils.TimeUtils;
import cn.norvofen.caption.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;


import com.bumptech.glide.Glide;

import java.util.List;

/**
 * B-roll和文字adapter
 */
public class GarrevoAndCaptionAdapter extends BaseQuickAdapter<GarrevoAndCaptionModel, BaseViewHolder> {

    /**
     * The time tag defaults to 72 dp square until setItemSize picks an orientation.
     */
    public int itemWidth = DensityUtils.dpToPx(72);
    public int itemHeight = DensityUtils.dpToPx(72);
    /**
     * Holder position of the highlighted row, or -1 for none; setSelectedPosition does not notify,
     * so the caller must refresh the rows.
     */
    public int selectedPosition = -1;

    public GarrevoAndCaptionAdapter( int layoutResId,  @Nullable List<GarrevoAndCaptionModel> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(@NonNull BaseViewHolder holder,  GarrevoAndCaptionModel item) {
        // Size is applied on each bind, so a change from setItemSize reaches only rows bound after
        // it.
        View timeTagView = holder.getView(R.id.time_tag);
        ViewGroup.LayoutParams lp = timeTagView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        timeTagView.setLayoutParams(lp);

        CaptionItemModel captionItem = item.getCaptionItemModel();

        GarrevoItemInfo garrevoInfo = item.getGarrevoItemInfo();
        String time;
        // B-roll info takes precedence when both parts are present; the caption text below is
        // still filled in.
        if (garrevoInfo != null) {
            holder.setVisible(R.id.caption_layout, false);
            // show b-roll
            holder.setVisible(R.id.iv_cover, true);
            Glide.with(holder.itemView)
                    .load(garrevoInfo.getImageUrl())
                    .into((ImageView) holder.getView(R.id.iv_cover));

            // B-roll btms and etms go to formatTime as they are, while caption bt and et pass
            // through TimeUtils.toMillis first.
            time = TimeFormatUtils.formatTime(garrevoInfo.getBtms()) + " - " + TimeFormatUtils.formatTime(garrevoInfo.getEtms());

        } else {
            holder.setVisible(R.id.caption_layout, true);
            holder.setVisible(R.id.iv_cover, false);

            // A model without b-roll info must carry a caption item, since getBt and getEt are
            // called on it unchecked.
            time = TimeFormatUtils.formatTime(TimeUtils.toMillis(captionItem.getBt())) + " - " + TimeFormatUtils.formatTime(TimeUtils.toMillis(captionItem.getEt()));
        }
        holder.setText(R.id.tv_time, time);

        // Clearing both text views keeps a recycled row from showing an earlier caption.
        if (captionItem != null) {
            holder.setText(R.id.tv_caption, captionItem.getS());
            holder.setText(R.id.tv_sub_caption, captionItem.getTs());
        } else {
            holder.setText(R.id.tv_caption, "");
            holder.setText(R.id.tv_sub_caption, "");
        }

        // The highlighted row gets the panel background and a highlight colour on its card.
        if (selectedPosition == holder.getPosition()) {
            holder.itemView.setBackgroundColor(getContext().getColor(R.color.panel_background));
            CardView cardView = (CardView) holder.getView(R.id.time_tag);
            cardView.setCardBackgroundColor(getContext().getColor(R.color.card_highlight));
        }else{
            holder.itemView.setBackgroundColor(getContext().getColor(R.color.item_background));
            CardView cardView = (CardView) holder.getView(R.id.time_tag);
            cardView.setCardBackgroundColor(getContext().getColor(R.color.panel_background));
            // Gives press feedback on unselected cards; returning false leaves the event to the
            // click listener below.
            cardView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        cardView.setCardBackgroundColor(getContext().getColor(R.color.card_pressed));
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                        // Same context as getContext.
                        cardView.setCardBackgroundColor(getContextOfClick().getColor(R.color.panel_background));
                    }
                    return false;
                }
            });
        }
        // A tap on the time tag reports through onGarrevoLongClick. A tap elsewhere on the row
        // reports through onGarrevoClick.
        holder.getView(R.id.time_tag
        ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGarrevoLongClick(item, holder.getPosition());

                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGarrevoClick(item, holder.getPosition());
                }
            }
        });
    }

    private Context getContextOfClick() {
        return getContext();
    }

    public CaptionTimelineView.OnGarrevoClickListener listener;

    public void setOnItemClickListener(CaptionTimelineView.OnGarrevoClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Portrait when w is less than h: 1080 by 1920 gives a tag 72 dp wide and 128 dp high. Equal
     * sides fall to the landscape size of 128 by 72. Rows change only when rebound.
     */
    public void setItemSize(int w , int h) {
        if (w < h) {
            itemHeight = DensityUtils.dpToPx(128);
            itemWidth = DensityUtils.dpToPx(72);
        } else {
            itemWidth = DensityUtils.dpToPx(128);
            itemHeight = DensityUtils.dpToPx(72);
        }
    }
}

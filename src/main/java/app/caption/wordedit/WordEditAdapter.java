/*
 * Binds each word's raw text into a list row with the plain item background. Taps are reported
 * through onItemEditListener together with the row's adapter position.
 */
package app.caption.wordedit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.CaptionItemModel;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.function.wordeffect.WordEffectItem;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WordEditAdapter extends BaseQuickAdapter<WordEffectItem, BaseViewHolder> {

    public interface OnItemEditListener {
        void onItemEdit(int position);
    }

    /**
     * May be null, in which case taps on rows are ignored.
     */
    public OnItemEditListener onItemEditListener;

    public WordEditAdapter(final int layoutResId, @Nullable final List<WordEffectItem> data) {
        super(layoutResId, data);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(@NonNull final BaseViewHolder holder, WordEffectItem wordEffectItem) {
        final CaptionItemModel.WordItem wordItem = wordEffectItem.getWordItem();
        holder.setText(R.id.wordText, wordItem.getS());
        // The background is set on every bind, so a recycled row never keeps a look from another
        // adapter state.
        holder.itemView.setBackgroundResource(R.drawable.worditembg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onItemEditListener != null) {
                    // The position is read from the holder at tap time, not captured at bind time,
                    // so it matches the row's current place after items move.
                    onItemEditListener.onItemEdit(holder.getPosition());
                }
            }
        });
    }

    public void setOnItemEditListener(final OnItemEditListener onItemEditListener) {
        this.onItemEditListener = onItemEditListener;
    }
}

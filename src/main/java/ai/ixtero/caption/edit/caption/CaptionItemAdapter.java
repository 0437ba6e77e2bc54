/*
 * Shows a list of CaptionItemModel rows through BaseQuickAdapter. For each row, convert hands the
 * model, the adapter's current display settings and the shared listener to a BatchItemContainer in
 * the row layout. The setters only store values and do not redraw anything. Rows already on screen
 * keep their old settings until they are bound again, so callers must refresh the list themselves.
 */
package ai.ixtero.caption.edit.caption;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.CaptionItemModel;

import android.graphics.Rect;
import android.view.View;

import cn.norvofen.caption.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CaptionItemAdapter extends BaseQuickAdapter<CaptionItemModel, BaseViewHolder> {

    public static final int TYPE_FIRST = 0x01;
    public static final int TYPE_SECOND = 0x02;

    public final String simpleName = CaptionItemAdapter.class.getSimpleName();

    /**
     * Fixed at construction and passed unchanged to every row; unlike needTrans it has no setter.
     */
    public final boolean hasTrans;

    /**
     * onItemClick is the only callback invoked in this class; the others are handed to each
     * BatchItemContainer.
     */
    public interface CaptionItemListener {
        void onItemSelected(CaptionItemModel captionItemInfo);

        void onItemEdit(int index, CaptionItemModel captionItemInfo);

        void onTextChanged(int textContainerIndex, int index, CharSequence text, int start, int before, int count);

        void onSpeakerChanged(int index, String speaker);

        void onItemLayoutChanged(int index, int oldTop, int newTop, int newBottom);

        void onItemRectChanged(int index, CaptionItemModel captionItemModel, Rect rect);

        void onItemRemoved(int index);

        void onIndexChanged(int index);

        void onItemDrag(CaptionItemModel captionItemInfo, boolean trackOnTouch);

        void onItemChecked(int index, boolean checked);

        void onItemClick();
    }

    public boolean autoPlay = false;
    public boolean needPlay = true;
    public boolean needTrans = true;
    public int selectIndex = 0;

    /**
     * Starts at -1 while selectIndex starts at 0; both are forwarded as they are to every row.
     */
    public int emojiSelectIndex = -1;

    public CaptionItemListener listener;

    public CaptionItemAdapter(int layoutResId, @Nullable List<CaptionItemModel> data, boolean hasTrans) {
        super(layoutResId, data);
        this.hasTrans = hasTrans;
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, CaptionItemModel item) {
        // The layout passed to the constructor must hold a BatchItemContainer with this id, or the
        // cast inside getView fails.
        final BatchItemContainer itemContainer = helper.getView(R.id.batch_item_container);
        itemContainer.bind(item, hasTrans, autoPlay, needPlay, needTrans, selectIndex, emojiSelectIndex, listener);
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; a null one is skipped.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setEmojiSelectIndex(int emojiSelectIndex) {
        this.emojiSelectIndex = emojiSelectIndex;
    }

    public void setNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
    }

    public void setNeedTrans(boolean needTrans) {
        this.needTrans = needTrans;
    }

    public void setListener(CaptionItemListener listener) {
        this.listener = listener;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}

/*
 * Binds each CaptionItemModel row of a BaseQuickAdapter list to a BatchItemContainer, passing the
 * adapter's shared flags and selection indexes with the row. The container's callbacks reach one
 * ItemActionListener through a wrapper that toItemListener builds anew on every bind. The setters
 * only change fields: nothing here notifies the list, so a change shows in a row only when convert
 * binds that row again.
 */
package ai.ixtero.caption.edit.caption;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.CaptionItemModel;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

public class CaptionListAdapter extends BaseQuickAdapter<CaptionItemModel, BaseViewHolder> {
    public final String TAG = CaptionListAdapter.class.getSimpleName();
    public static final int MODE_SELECTED = 1;
    public static final int MODE_NORMAL = 2;
    /**
     * Shared by every bound row. selectIndex starts at 0 and emojiSelectIndex at -1; the container
     * reads them only when a row is bound.
     */
    public int selectIndex = 0;
    public int emojiSelectIndex = -1;
    /**
     * Fixed at construction, while needTrans, autoPlay and needPlay can change later.
     */
    public final boolean hasTrans;
    public boolean autoPlay = false;
    public boolean needPlay = true;
    public boolean needTrans = true;

    public ItemActionListener listener;

    public interface ItemActionListener {

        void onItemDrag(int start, int dx, int dy, int selectLineIndex);

        void onItemSelected(int selectedIndex);

        void onItemDelete(int selectedIndex);

        void onTextChanged(int index, int from, CharSequence text, int start, int lengthBefore, int lengthAfter);

        void onEmojiClick(int itemIndex, CaptionItemModel item, Rect selectedRect);

        void onItemChecked(CaptionItemModel item, boolean value);

        void onSelect(int index, boolean seek);

        void onSpeakerClick(int index, CaptionItemModel item);

        void onItemEdit(CaptionItemModel item);

        void onPhraseChanged(int itemIndex, String text);

        void onItemClick();
    }

    /**
     * layoutResId must inflate a layout that holds R.id.batch_item_container, because convert
     * looks that view up for each row.
     */
    public CaptionListAdapter(int layoutResId, @Nullable List<CaptionItemModel> data, boolean hasTranslate) {
        super(layoutResId, data);
        hasTrans = hasTranslate;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CaptionItemModel item) {
        BatchItemContainer container = helper.getView(R.id.batch_item_container);
        // The wrapper captures the listener held at bind time. Rows bound before setListener keep
        // the old listener, or none, until they are bound again.
        container.bind(item, hasTrans, autoPlay, needPlay, needTrans, selectIndex, emojiSelectIndex, toItemListener(listener));
        // The row click reads the field when the click happens, so it reaches whatever listener is
        // set then and does nothing while none is set.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick();
                }
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
    }

    public void setEmojiSelectIndex(int emojiSelectIndex) {
        this.emojiSelectIndex = emojiSelectIndex;
    }

    public void setNeedTrans(boolean needTrans) {
        this.needTrans = needTrans;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * The row container reports through CaptionItemAdapter.CaptionItemListener; each of its calls is
     * handed on to the batch editor's listener under the name that listener gives the same event.
     */
    public static CaptionItemAdapter.CaptionItemListener toItemListener(ItemActionListener target) {
        // A null target gives a null wrapper, so the container is bound without callbacks.
        if (target == null) {
            return null;
        }
        // Arguments pass through in their own order, so the target's parameter names do not
        // describe the values. onTextChanged gets field as index and index as from. onItemDrag
        // gets index, field, selStart and selEnd as start, dx, dy and selectLineIndex.
        return new CaptionItemAdapter.CaptionItemListener() {
            @Override
            public void onItemSelected(CaptionItemModel item) {
                // The play button pressed while playing: the editor stops playback.
                target.onItemEdit(item);
            }

            @Override
            public void onItemEdit(int index, CaptionItemModel item) {
                // The speaker tag was clicked.
                target.onSpeakerClick(index, item);
            }

            @Override
            public void onTextChanged(int field, int index, CharSequence text, int start, int before, int count) {
                target.onTextChanged(field, index, text, start, before, count);
            }

            @Override
            public void onSpeakerChanged(int seq, String text) {
                // The source text changed and its phrase is to be translated again.
                target.onPhraseChanged(seq, text);
            }

            @Override
            public void onItemLayoutChanged(int index, int field, int selStart, int selEnd) {
                // Caret moved in field 1 (source) or 2 (translation).
                target.onItemDrag(index, field, selStart, selEnd);
            }

            @Override
            public void onItemRectChanged(int index, CaptionItemModel item, Rect rect) {
                target.onEmojiClick(index, item, rect);
            }

            @Override
            public void onItemRemoved(int index) {
                // A field lost focus with its text changed.
                target.onItemDelete(index);
            }

            @Override
            public void onIndexChanged(int index) {
                target.onItemSelected(index);
            }

            @Override
            public void onItemDrag(CaptionItemModel item, boolean fromUser) {
                // Play this caption: true from the play button, false from auto play on focus.
                target.onItemChecked(item, fromUser);
            }

            @Override
            public void onItemChecked(int index, boolean seek) {
                target.onSelect(index, seek);
            }

            @Override
            public void onItemClick() {
                target.onItemClick();
            }
        };
    }
}

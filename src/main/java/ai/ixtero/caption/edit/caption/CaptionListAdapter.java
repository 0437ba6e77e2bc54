package ai.ixtero.caption.edit.caption;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.CaptionItemModel;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * Every field is passed to the row container on each bind, so setter changes show only after the
 * rows are rebound. hasTrans is fixed at construction.
 */
public class CaptionListAdapter extends BaseQuickAdapter<CaptionItemModel, BaseViewHolder> {
    public final String TAG = CaptionListAdapter.class.getSimpleName();
    public static final int MODE_SELECTED = 1;
    public static final int MODE_NORMAL = 2;
    public int selectIndex = 0;
    public int emojiSelectIndex = -1;
    public final boolean hasTrans;
    public boolean autoPlay = false;
    public boolean needPlay = true;
    public boolean needTrans = true;

    public ItemActionListener listener;

    public interface ItemActionListener {

        void onItemDrag(int start, int dx, int dy, int selectLineIndex);

        void onItemSelected(int selectedIndex);

        void onItemDelete(int selectedIndex);

        void onItemUpdated(int selectedIndex, CaptionItemModel item);

        void onTextChanged(int index, int from, CharSequence text, int start, int lengthBefore, int lengthAfter);

        void onItemRectChanged(int itemIndex, CaptionItemModel item, Rect selectedRect);

        void onItemChecked(CaptionItemModel item, boolean value);

        void onItemVisibilityChanged(int linePosition, boolean visible);

        void onItemEdit(CaptionItemModel item);

        void onPhraseChanged(int itemIndex, String text);

        void onItemClick();
    }

    public CaptionListAdapter(int layoutResId, @Nullable List<CaptionItemModel> data, boolean hasTranslate) {
        super(layoutResId, data);
        hasTrans = hasTranslate;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CaptionItemModel item) {
        BatchItemContainer container = helper.getView(R.id.batch_item_container);
        container.bindData(item, hasTrans, autoPlay, needPlay, needTrans, selectIndex, emojiSelectIndex, listener);
        // The listener is read at click time, so setting it after binding still takes effect.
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
}

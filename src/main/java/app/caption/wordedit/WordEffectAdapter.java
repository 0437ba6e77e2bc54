/*
 * Renders each word of a caption as a list item. Each item shows the word's text without leading
 * newlines, a break mark, a superscript mark, a selection background and a highlight colour bar.
 * On every bind, convert resets each per-row layout value and then calls updateItemWidth.
 * updateItemWidth adds fixed dp spacing to the item's word width, stores the total back on the
 * WordEffectItem and applies it as the row width. Highlight colours come from the caption's
 * template in CaptionEditStore, and the effect's configuration can switch them off.
 */
package app.caption.wordedit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.function.wordeffect.WordEffectItem;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WordEffectAdapter extends BaseQuickAdapter<WordEffectItem, BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener onItemClickListener;

    /**
     * Fixed space that every row gets in updateItemWidth, before mark and word widths are added.
     */
    public final int basePadding = DensityUtils.dp(20);

    public final int gapWidth = DensityUtils.dp(6);
    /**
     * breakWidth is the width of both the break mark and the superscript mark, and each visible
     * mark also adds gapWidth to the row width. breakMargin also serves as the ordinary end margin
     * between rows.
     */
    public final int breakWidth = DensityUtils.dp(18);
    public final int breakMargin = DensityUtils.dp(6);
    /**
     * End margin for the item flagged as the last word, used instead of breakMargin.
     */
    public final int lastWordMargin = DensityUtils.dp(66);

    public WordEffectAdapter(int layoutResId, @Nullable List<WordEffectItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WordEffectItem wordEffectItem) {
        CaptionItemModel.WordItem wordItem = wordEffectItem.getWordItem();
        String s;
        if (!TextUtils.isEmpty(wordItem.getS())) {
            // Only newlines at the very start are removed, so "\n\nHi\n" shows as "Hi\n". Empty or
            // null text shows as an empty string.
            s = wordItem.getS().replaceFirst("^\n+", "");
        } else {
            s = "";
        }
        holder.setText(R.id.wordText, s);
        //换行分页显示处理
        View wrapView = holder.getView(R.id.breakMark);
        RelativeLayout.LayoutParams wrapParams = (RelativeLayout.LayoutParams) wrapView.getLayoutParams();
        // Hidden marks get zero width and margin rather than a visibility change. Any positive
        // type shows a mark: the line icon for 1 and 3, and the page icon for every other positive
        // value.
        if (wordItem.getBreakType() > 0) {
            wrapParams.width = breakWidth;
            wrapParams.setMarginStart(breakMargin);
            if (wordItem.getBreakType() == 1 || wordItem.getBreakType() == 3){
                holder.setImageResource(R.id.breakMark, R.drawable.linebreakmarkicon);
            }else {
                holder.setImageResource(R.id.breakMark, R.drawable.pagebreakmarkicon);
            }
        } else {
            wrapParams.width = 0;
            wrapParams.setMarginStart(0);
        }
        wrapView.setLayoutParams(wrapParams);
        //上标显示处理
        View superSizeView = holder.getView(R.id.superSizeMark);
        RelativeLayout.LayoutParams superSizeViewParams = (RelativeLayout.LayoutParams) superSizeView.getLayoutParams();
        // Only superscript values 1 and 3 show the mark. updateItemWidth uses the same test, so
        // the drawn mark and the computed width stay in step.
        if (wordItem.getSuperSize() == 1 || wordItem.getSuperSize() == 3) {
            superSizeViewParams.width = breakWidth;
            superSizeViewParams.setMarginEnd(breakMargin);
        } else {
            superSizeViewParams.width = 0;
            superSizeViewParams.setMarginEnd(0);
        }
        superSizeView.setLayoutParams(superSizeViewParams);
        //选中
        if (wordEffectItem.isSelect()) {
            holder.itemView.setBackgroundResource(R.drawable.worditemselectedbg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.worditembg);
        }
        //显示重点颜色
        holder.setBackgroundColor(R.id.highlightIndicator, getHighlightColor(wordEffectItem));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onItemClickListener != null) {
                    // The holder's position is read when tapped, so it reflects where the row is
                    // now rather than where it was at bind time.
                    onItemClickListener.onItemClick(holder.getPosition());
                }
            }
        });
        
        // 设置最后一个单词的特殊margin
        final ViewGroup.MarginLayoutParams itemParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The cast assumes the row sits in a RecyclerView. Rows that are not last reset to
        // breakMargin, so a recycled row does not keep the wide margin.
        if (wordEffectItem.isLastWord()) {
            itemParams.setMarginEnd(lastWordMargin);
        } else {
            itemParams.setMarginEnd(breakMargin);
        }
        holder.itemView.setLayoutParams(itemParams);
        
        // Runs last and overwrites any width the item layout declares.
        updateItemWidth(wordEffectItem, holder);
    }

    /**
     * Returns a colour int, with 0 (fully transparent) when no highlight applies. If the caption's
     * effect config forbids changing the highlight colour, 0 is returned even for a highlighted
     * word. A missing caption or config skips that check.
     */
    public final int getHighlightColor(WordEffectItem wordEffectItem) {
        final CaptionItemModel.WordItem wordItem = wordEffectItem.getWordItem();
        final int captionIndex = wordEffectItem.getCaptionIndex();
        final CaptionItemModel caption = CaptionEditStore.getInstance().getCaption(captionIndex);
        if (caption != null) {
            final long effectId = CaptionEditStore.getInstance().getEffectId(caption);
            final EffectConfigItem configItem = EffectManager.getInstance().getConfigItem(effectId);
            if (configItem != null && !configItem.isModifyHighlightColor()) {
                return 0;
            }
        }
        if (caption != null && wordItem.isHighlight()) {
            final TemplateItem templateItem;
            // Show type 1 asks CaptionEditStore for the template with false, and any other show
            // type asks with true.
            if (CaptionEditStore.getInstance().getCaptionInfo().getCaptionShowType() == 1) {
                templateItem = CaptionEditStore.getInstance().getTemplateFor(caption, false);
            } else {
                templateItem = CaptionEditStore.getInstance().getTemplateFor(caption, true);
            }
            if (templateItem == null) {
                return 0;
            }
            // highlightColorNo selects one of the four foreground colours; for example, number 2
            // with a non-empty second colour returns that parsed colour. A number outside 1 to 4,
            // or an empty colour string, falls through to 0. Color.parseColor throws
            // IllegalArgumentException on a string it does not recognise.
            if (wordItem.getHighlightColorNo() == 1 && !TextUtils.isEmpty(templateItem.getForeground().getTextHighlightColor())) {
                return Color.parseColor(templateItem.getForeground().getTextHighlightColor());
            } else if (wordItem.getHighlightColorNo() == 2 && !TextUtils.isEmpty(templateItem.getForeground().getTextHighlightColor2())) {
                return Color.parseColor(templateItem.getForeground().getTextHighlightColor2());
            } else if (wordItem.getHighlightColorNo() == 3 && !TextUtils.isEmpty(templateItem.getForeground().getTextHighlightColor3())) {
                return Color.parseColor(templateItem.getForeground().getTextHighlightColor3());
            } else if (wordItem.getHighlightColorNo() == 4 && !TextUtils.isEmpty(templateItem.getForeground().getTextHighlightColor4())) {
                return Color.parseColor(templateItem.getForeground().getTextHighlightColor4());
            }
        }
        return 0;
    }

    /**
     * Adds basePadding, gapWidth plus breakWidth for each visible mark, and the word width. For
     * example, a word with both a break and a superscript gets 20 + 24 + 24 dp of fixed space plus
     * its word width. The total is saved on the item through setWidth and also set as the row
     * width.
     */
    public final void updateItemWidth(WordEffectItem wordEffectItem, BaseViewHolder helper) {
        final CaptionItemModel.WordItem wordItem = wordEffectItem.getWordItem();
        int itemWidth = basePadding;
        if (wordItem.getBreakType() > 0) {
            itemWidth += (gapWidth + breakWidth);
        }
        if (wordItem.getSuperSize() == 1 || wordItem.getSuperSize() == 3) {
            itemWidth += (gapWidth + breakWidth);
        }
        itemWidth += wordEffectItem.getWordWidth();
        wordEffectItem.setWidth(itemWidth);
        final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        params.width = itemWidth;
        helper.itemView.setLayoutParams(params);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

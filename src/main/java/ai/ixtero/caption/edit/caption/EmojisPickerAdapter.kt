package ai.ixtero.caption.edit.caption

import cn.norvofen.caption.R

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate

/**
 * The layout passed here is also registered below as TYPE_ITEM, so emoji cells and the default
 * item layout are the same.
 */
class EmojisPickerAdapter(data: List<EmojisPickerView.EmojiItem>) :
    BaseQuickAdapter<EmojisPickerView.EmojiItem, BaseViewHolder>(
        R.layout.a0,
        data
    ) {
    init {
        // Group headers span the whole row
        setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
                // A header takes every column of the grid and an emoji takes one cell, so each
                // group starts on a new row.
                return if (isTitle(data[position])) gridLayoutManager.spanCount else 1
            }
        })

        val typeDelegate = object : MultiTypeDelegate<EmojisPickerView.EmojiItem>() {
            override fun getItemType(item: EmojisPickerView.EmojiItem): Int {
                return if (isTitle(item)) TYPE_TITLE else TYPE_ITEM
            }
        }
        typeDelegate.registerItemType(TYPE_ITEM, R.layout.a0)
        typeDelegate.registerItemType(TYPE_TITLE, R.layout.z0)
        setMultiTypeDelegate(typeDelegate)
    }

    override fun convert(helper: BaseViewHolder, item: EmojisPickerView.EmojiItem) {
        // This must use the same test as getItemType, so each item is bound with the views of the
        // layout it was created from.
        if (isTitle(item)) {
            helper.V(R.id.v8, item.getGroupNameResId())
        } else {
            helper.setText(R.id.t8, item.getEmojiText())
        }
    }

    /**
     * A null item counts as an emoji cell rather than a header.
     */
    fun isTitle(item: EmojisPickerView.EmojiItem?): Boolean {
        return item?.isGroupHeader() ?: false
    }

    companion object {
        const val TYPE_ITEM: Int = 0
        const val TYPE_TITLE: Int = 1
    }
}

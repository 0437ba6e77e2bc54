/*
 * Shows emojis in a grid, with group names as header rows. The type delegate picks the header or
 * emoji layout for each position. The span lookup makes a header fill the whole row. convert then
 * fills in either the group name or the emoji, using the same isTitle check.
 */
package ai.ixtero.caption.edit.caption

import cn.norvofen.caption.R

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EmojisPickerAdapter(data: MutableList<EmojisPickerView.EmojiItemModel>) :
    BaseDelegateMultiAdapter<EmojisPickerView.EmojiItemModel, BaseViewHolder>(
        data
    ) {
    init {
        // Group headers span the whole row
        setGridSpanSizeLookup { gridLayoutManager, _, position ->
            if (isTitle(data[position])) gridLayoutManager.spanCount else 1
        }

        val typeDelegate = object : BaseMultiTypeDelegate<EmojisPickerView.EmojiItemModel>() {
            override fun getItemType(data: List<EmojisPickerView.EmojiItemModel>, position: Int): Int {
                // The type ids chosen here must match the addItemType calls below, so each item
                // gets the right layout.
                return if (isTitle(data[position])) TYPE_TITLE else TYPE_ITEM
            }
        }
        typeDelegate.addItemType(TYPE_ITEM, R.layout.a0)
        typeDelegate.addItemType(TYPE_TITLE, R.layout.z0)
        setMultiTypeDelegate(typeDelegate)
    }

    override fun convert(helper: BaseViewHolder, item: EmojisPickerView.EmojiItemModel) {
        if (isTitle(item)) {
            helper.setText(R.id.v8, item.groupName)
        } else {
            helper.setText(R.id.t8, item.emoji)
        }
    }

    fun isTitle(item: EmojisPickerView.EmojiItemModel?): Boolean {
        // A null item, or one whose isGroup is false, counts as an emoji cell.
        return item?.isGroup ?: false
    }

    companion object {
        const val TYPE_ITEM: Int = 0
        const val TYPE_TITLE: Int = 1
    }
}

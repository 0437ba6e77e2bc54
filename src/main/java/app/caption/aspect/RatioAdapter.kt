/*
 * Binds each ratio model to an item showing its icon and a label: localized text for ORIGINAL and
 * a fixed ratio string for the others. One item at a time is marked as selected by drawing a
 * foreground on its icon. The selection is stored as an index into the adapter's data, and every
 * bind compares the item's position against it.
 */
package app.caption.aspect

import ai.ixtero.caption.comm.model.VideoRatio
import ai.ixtero.caption.edit.EditResIds
import app.caption.aspect.AspectRatioView.RatioModel
import cn.norvofen.caption.R
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RatioAdapter(layoutResId: Int, data: MutableList<RatioModel>?) :
    BaseQuickAdapter<RatioModel, BaseViewHolder>(layoutResId, data) {


    /**
     * Starts at 0, the first model, until setSelectedIndex replaces it. A value of -1 matches no
     * item.
     */
    private var selectedIndex = 0
    override fun convert(helper: BaseViewHolder, item: RatioModel) {
        helper.setImageResource(EditResIds.EditIdRes.ivRatio, item.iconResId)
        when (item.ratio) {
            VideoRatio.ORIGINAL -> {
                helper.setText(
                    EditResIds.EditIdRes.tvRatio,
                    context.getString(R.string.original)
                )
            }

            VideoRatio.RATIO_9_16_tiktok -> {
                helper.setText(EditResIds.EditIdRes.tvRatio, "9:16")
            }

            VideoRatio.RATIO_16_9_youtube -> {
                helper.setText(EditResIds.EditIdRes.tvRatio, "16:9")
            }

            VideoRatio.RATIO_4_5_facebook -> {
                helper.setText(EditResIds.EditIdRes.tvRatio, "4:5")
            }

            VideoRatio.RATIO_1_1_instagram -> {
                helper.setText(EditResIds.EditIdRes.tvRatio, "1:1")
            }
        }
        val itemView = helper.getView<View>(EditResIds.EditIdRes.ivRatio)
        // Highlight the selected ratio with a foreground frame
        itemView.foreground = if (data.indexOf(item) == selectedIndex) {
            context.getDrawable(EditResIds.EditDrawableRes.ratioSelectedForeground)
        } else {
            null
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // Rebinds all items because both the old and the new selection change how they look.
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }
}

/*
 * Binds custom font tiles. An add tile shows only its background and hides the delete icon. Any
 * other tile loads a cover image through Glide from a path built from the font's name and id. It
 * shows the delete icon if the item asks for it, and picks its background from whether the font is
 * selected. Delete clicks go to onDeleteClickListener, which the owner sets.
 */
package ai.ixtero.caption.edit.caption.font.style

import cn.norvofen.caption.R

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FontCustomStyleAdapter(
    private val ctx: Context,
    data: MutableList<FontCustomStyleView.CustomFontItem>
) : BaseQuickAdapter<FontCustomStyleView.CustomFontItem, BaseViewHolder>(
    R.layout.b, data
) {
    /**
     * The Boolean this callback returns is ignored here; null means delete taps do nothing.
     */
    var onDeleteClickListener: ((FontCustomStyleView.CustomFontItem) -> Boolean)? = null

    override fun convert(holder: BaseViewHolder, item: FontCustomStyleView.CustomFontItem) {

        val ivDelete = holder.getView<ImageView>(R.id.r2)
        val ivCover = holder.getView<ImageView>(R.id.M1)
        val clFont = holder.getView<ConstraintLayout>(R.id.L1)


        // INVISIBLE rather than GONE, so the add tile keeps the cover's layout space.
        ivCover.setVisibility(if (item.isAddView) View.INVISIBLE else View.VISIBLE)
        if (item.isAddView) {
            clFont.setBackgroundResource(R.drawable.w1)
            ivDelete.setVisibility(View.GONE)
        } else {
            ivDelete.setVisibility(if (item.isShowDeleteIcon) View.VISIBLE else View.GONE)
            // The listener is set again on every bind because recycled holders would otherwise
            // keep the previous item.
            ivDelete.setOnClickListener(View.OnClickListener { v: View? ->
                if (onDeleteClickListener != null) {
                    onDeleteClickListener!!.invoke(item)
                }
            })
            val fontModel = item.fontItem

            if (fontModel != null) {
                var name = fontModel.getRealName()
                if (name == null) {
                    name = ""
                }
                // Spaces are removed from the name, so "Open Sans" with id 7 resolves to
                // files/font/covers/OpenSans-7.png.
                val replace = name.replace(" ", "")
                Glide.with(ivCover)
                    .load(ctx.getFilesDir().getAbsolutePath() + "/font/covers/" + replace + "-" + fontModel.getId() + ".png")
                    .into(ivCover)
                ivCover.setEnabled(false)
            } else {
                // Clearing stops a recycled view from still showing the cover of the font it last
                // held.
                Glide.with(ivCover).clear(ivCover)
            }
            clFont.setBackgroundResource(if (fontModel != null && fontModel.isSelect()) R.drawable.w3 else R.drawable.x3)
        }

    }

    companion object {
        const val TAG: String = "FontCustomStyleView"
    }
}

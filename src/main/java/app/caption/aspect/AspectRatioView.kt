/*
 * Shows a panel for picking a video aspect ratio, with a toolbar and a horizontal list filled from
 * the shared ratioModels through RatioAdapter. User actions are reported through actionListener. A
 * tap on an item first tells the listener and then moves the highlight. Assigning currentRatio
 * moves the highlight without notifying the listener. The toolbar's title-bar callback is wired to
 * onBack.
 */
package app.caption.aspect

import ai.ixtero.caption.base.utils.DensityUtils
import ai.ixtero.caption.comm.model.VideoRatio
import ai.ixtero.caption.edit.EditResIds
import cn.norvofen.caption.R
import app.ui.binding2.TabsBinding
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AspectRatioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    companion object {
        /**
         * The companion list is shared by every instance and backs the adapter directly, so its
         * order is the display order and a click position i maps straight to ratioModels[i].
         */
        val ratioModels: MutableList<RatioModel> = arrayListOf(
            RatioModel(VideoRatio.ORIGINAL, EditResIds.EditDrawableRes.ratioOriginal),
            RatioModel(VideoRatio.RATIO_9_16_tiktok, EditResIds.EditDrawableRes.ratio9x16),
            RatioModel(VideoRatio.RATIO_16_9_youtube, EditResIds.EditDrawableRes.ratio16x9),
            RatioModel(VideoRatio.RATIO_4_5_facebook, EditResIds.EditDrawableRes.ratio4x5),
            RatioModel(VideoRatio.RATIO_1_1_instagram, EditResIds.EditDrawableRes.ratio1x1),
        )
    }

    private lateinit var binding: TabsBinding

    private lateinit var adapter: RatioAdapter


    var actionListener: ActionListener? = null

    init {
        binding = DataBindingUtil.inflate<TabsBinding>(
            LayoutInflater.from(context),
            EditResIds.EditLayoutRes.aspectRatioView,
            this,
            true
        )
        setBackgroundColor(context.getColor(R.color.viewBackground))
        binding.toolBar.setStartIconVisibility(false)
        binding.toolBar.setEndIconVisibility(true)
        binding.toolBar.setEndImageResource(R.drawable.endicon)

        binding.toolBar.setTitle(context.getString(R.string.aspectRatioTitle))
        binding.toolBar.setTitleBarListener {
            actionListener?.onBack()
        }

        // Shrinks the end icon to 24dp and centres it. If the view is missing, the !! throws, the
        // exception is printed, and construction carries on with the default icon size.
        try {
            val closeView = binding.toolBar.findViewById<ImageView>(R.id.iv_end)!!
            val layoutParams = closeView.layoutParams
            layoutParams.width = DensityUtils.dp(24f)
            layoutParams.height = DensityUtils.dp(24f)
            closeView.layoutParams = layoutParams
            closeView.scaleType = ImageView.ScaleType.CENTER
        } catch (
            e: java.lang.Exception
        ) {
            e.printStackTrace()
        }
        binding.list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Spacing between items; in LTR the last item gets no trailing gap
        binding.list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With five models, only adapter position 4 counts as last.
                val isLastItem =
                    parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
                // In RTL the items run right to left, so the 12dp gap goes on the left of every
                // item, the last one included.
                if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    outRect.set(DensityUtils.dp(12f), 0, 0, 0)
                } else {
                    outRect.set(0, 0, if (isLastItem) 0 else DensityUtils.dp(12f), 0)
                }
            }
        })
        adapter =
            RatioAdapter(
                EditResIds.EditLayoutRes.itemRatio,
                ratioModels
            )
        binding.list.adapter = adapter
        // The listener sees the choice before the highlight moves, so during onRatioSelected the
        // adapter still reports the previous index.
        adapter.setOnItemClickListener { _, _, i ->
            actionListener?.onRatioSelected(ratioModels[i])
            adapter.setSelectedIndex(i)
        }
    }


    /**
     * The initializer writes the backing field directly, so the setter runs only on later
     * assignments, after init has created adapter. A ratio missing from ratioModels gives index
     * -1, which leaves no item highlighted.
     */
    var currentRatio: VideoRatio = VideoRatio.ORIGINAL
        set(value) {
            field = value
            adapter.setSelectedIndex(ratioModels.indexOfFirst {
                it.ratio == value
            })
        }

    /**
     * As a data class it compares by ratio and icon, which RatioAdapter relies on when it finds an
     * item's position with indexOf.
     */
    data class RatioModel(
        val ratio: VideoRatio,
        val iconResId: Int
    )

    /**
     * Both callbacks run on the UI thread that dispatches clicks; the view keeps no state about
     * which one was called.
     */
    interface ActionListener {
        fun onRatioSelected(model: RatioModel)
        fun onBack()
    }
}

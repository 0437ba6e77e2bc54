/*
 * Lays out children vertically inside an AppBarLayout and keeps children marked as pinned visible
 * while the bar scrolls away. onMeasure records each child's top position in childOffsets and sets
 * the minimum height from pinned children. The listener added on attach reads those positions on
 * every app bar offset change and moves pinned children through a ChildOffsetHelper kept in each
 * child's view tag. Offsets fall back to 0 until a measure pass has run. Children are drawn in
 * reverse order, so an earlier child that moves down is drawn over later ones.
 */
package ai.ixtero.caption.comm.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.ViewCompat


import com.google.android.material.R
import com.google.android.material.appbar.AppBarLayout

class FloatLinearLayout @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(ctx, attrs, defStyleAttr) {

    // Measured top position of each child, keyed by child index
    private val childOffsets = SparseArray<Int>()
    /**
     * Created once on first attach and reused, so the same instance can be removed on detach.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    init {
        // Without this flag, getChildDrawingOrder below is not consulted.
        setChildrenDrawingOrderEnabled(true)
    }

    // Draw children in reverse order so that earlier children stay on top
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        // With 3 children, drawing position 0 maps to child 2 and position 2 maps to child 0, so
        // child 0 is drawn last and ends up on top.
        return childCount - drawingPosition - 1
    }

    /**
     * Reuses the helper stored under the material view_offset_helper tag, or creates and stores
     * one on first use, so each child keeps a single helper.
     */
    private fun getOffsetHelper(view: View): ChildOffsetHelper =
        (view.getTag(R.id.view_offset_helper) as? ChildOffsetHelper) ?: ChildOffsetHelper(view).also {
            view.setTag(R.id.view_offset_helper, it)
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only an AppBarLayout parent gets the listener; in any other parent this behaves as a
        // plain LinearLayout.
        val appBar = parent as? AppBarLayout ?: return
        // Copies the app bar's fitsSystemWindows value, then requests insets so they are applied
        // with that setting.
        ViewCompat.setFitsSystemWindows(this, ViewCompat.getFitsSystemWindows(appBar))

        if (offsetListener == null) {
            offsetListener = OffsetUpdateListener()
        }
        appBar.addOnOffsetChangedListener(offsetListener)
        ViewCompat.requestApplyInsets(this)
    }

    override fun onDetachedFromWindow() {
        // We need to remove the listeners if we have them
        if (offsetListener != null && parent is AppBarLayout) {
            (parent as AppBarLayout).removeOnOffsetChangedListener(offsetListener)
        }
        super.onDetachedFromWindow()
    }

    inner class OffsetUpdateListener : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Children whose params are not this class's LayoutParams, or that are not pinned,
                // are left where they are.
                val params = child.layoutParams as? FloatLinearLayout.LayoutParams ?: continue

                if (!params.isPinned) {
                    continue
                }
                val offset = childOffsets[i] ?: 0
                // A negative recorded offset ends the whole pass, so later pinned children are not
                // moved in this call.
                if (offset < 0) {
                    return
                }
                // Pinned children follow the scroll once it passes their own position
                val floatingTop = -verticalOffset - top + offset
                // Example: offset 200 and top 50. At verticalOffset 0, floatingTop is 150 and the
                // child stays at 200. At verticalOffset -300, floatingTop is 450 and the child
                // moves down with the scroll.
                getOffsetHelper(child).setTopOffset(offset.coerceAtLeast(floatingTop))
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Runs after the LinearLayout measure so heights are final. y adds each child's top
        // margin, height and bottom margin; margins of 8 and heights of 48 then 100 give offsets
        // of 8 and 72.
        var y = 0
        var minH = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as FloatLinearLayout.LayoutParams
            y += params.topMargin
            childOffsets.put(i, y)
            y += child.measuredHeight + params.bottomMargin
            // A pinned child with offset enabled adds its height plus its top margin but not its
            // bottom margin, for example 48 + 8 = 56.
            if (params.isPinned && params.isOffsetEnabled) {
                minH += child.measuredHeight + params.topMargin
            }
        }
        minimumHeight = minH
    }

    /**
     * Adds pinned (default false) and offsetEnabled (default true) to the usual LinearLayout
     * params.
     */
    class LayoutParams : LinearLayout.LayoutParams {

        var isOffsetEnabled: Boolean = true
        var isPinned: Boolean = false

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
            // With a null context no attributes are read, and both flags keep their defaults.
            val typedArray = context?.obtainStyledAttributes(attrs, cn.norvofen.caption.R.styleable.floatLinearLayoutParams)
            isPinned = typedArray?.getBoolean(cn.norvofen.caption.R.styleable.floatLinearLayoutParams_pinned, false) ?: false
            isOffsetEnabled =
                typedArray?.getBoolean(cn.norvofen.caption.R.styleable.floatLinearLayoutParams_offsetEnabled, true) ?: true
            typedArray?.recycle()
        }

        constructor(width: Int, height: Int) : super(width, height)

        constructor(width: Int, height: Int, weight: Float) : super(width, height, weight)

        constructor(p: ViewGroup.LayoutParams?) : super(p)

        constructor(source: ViewGroup.MarginLayoutParams?) : super(source)

        constructor(source: LinearLayout.LayoutParams?) : super(source)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(p) when a child is added.
        return p is FloatLinearLayout.LayoutParams
    }

    override fun generateDefaultLayoutParams(): FloatLinearLayout.LayoutParams {
        // Children added without params fill the parent in both directions.
        return FloatLinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun generateLayoutParams(attrs: AttributeSet?): FloatLinearLayout.LayoutParams {
        return FloatLinearLayout.LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): FloatLinearLayout.LayoutParams {
        return FloatLinearLayout.LayoutParams(p)
    }
}

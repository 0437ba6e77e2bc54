package ai.ixtero.caption.comm.widget

import android.view.View

import androidx.core.view.ViewCompat

/**
 * Moves one child of a FloatLinearLayout up or down inside its parent. FloatLinearLayout keeps one
 * helper per pinned child in the child's tag and calls setTopOffset on every scroll step.
 */
class ChildOffsetHelper(private val view: View) {

    // Puts the child's top edge at top (parent coordinates) by shifting it from where it is now.
    fun setTopOffset(top: Int) {
        val dy = top - view.top
        if (dy != 0) {
            ViewCompat.offsetTopAndBottom(view, dy)
        }
    }
}

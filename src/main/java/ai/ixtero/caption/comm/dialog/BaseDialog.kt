/*
 * Base class for app dialogs that gives subclasses a helper for turning user-entered names into
 * file names.
 */
package ai.ixtero.caption.comm.dialog

import android.app.Dialog
import android.content.Context

abstract class BaseDialog @JvmOverloads constructor(ctx: Context, themeResId: Int = 0) :
    Dialog(ctx, themeResId) {

    fun sanitizeFileName(projName: String): String {
        // Forbidden characters are dropped rather than replaced, so "a:b/c" becomes "abc".
        return projName.replace("/", "")
            .replace("\\", "")
            .replace("?", "")
            .replace("*", "")
            .replace(":", "")
            .replace("\"", "")
            .replace("<", "")
            .replace(">", "")
            .replace("|", "")
    }
}

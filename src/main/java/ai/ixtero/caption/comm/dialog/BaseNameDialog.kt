/*
 * Gives its Dialog subclasses a helper that strips the nine characters Windows forbids in file
 * names, so "a/b:c" becomes "abc".
 */
package ai.ixtero.caption.comm.dialog

import android.app.Dialog
import android.content.Context

abstract class BaseNameDialog @JvmOverloads constructor(
    ctx: Context,
    themeRes: Int = 0,
) : Dialog(ctx, themeRes) {

    fun sanitizeFileName(projName: String): String {
        // Characters are removed, not replaced.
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

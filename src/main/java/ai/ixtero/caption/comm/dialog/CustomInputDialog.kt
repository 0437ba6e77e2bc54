/*
 * Shows a centered input dialog for a name, flagging characters that Windows forbids in file names
 * and counting the text's UTF-8 bytes against 255. The property setters write straight into the
 * inflated views, so they work before or after show(). An InputFilter shows, updates or hides the
 * error line as text is typed or deleted, and a TextWatcher then updates the counter, its color
 * and the clear button. Each button hands the trimmed text to the Listener and dismisses the
 * dialog.
 */
package ai.ixtero.caption.comm.dialog

import ai.ixtero.caption.base.utils.ScreenUtils
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import cn.norvofen.caption.R

class CustomInputDialog(ctx: Context) : Dialog(ctx) {
    /**
     * Every callback has a default that does nothing or allows clearing, so a subclass overrides
     * only what it needs; onConfirm and onAlt receive the trimmed text.
     */
    abstract class Listener {
        // Returning true keeps the input when the clear button is clicked
        open fun interceptClear(): Boolean = false

        open fun onConfirm(content: String) {}

        open fun onAlt(content: String) {}
    }

    /**
     * Inflated without a parent; each findViewById below uses !!, so construction throws if
     * dialog_custom_input lacks one of these ids.
     */
    private val rootView = LayoutInflater.from(ctx).inflate(R.layout.dialog_custom_input, null)
    private val titleView: TextView = rootView.findViewById<TextView>(R.id.tv_title)!!
    private val confirmButton: TextView = rootView.findViewById<TextView>(R.id.tv_confirm)!!
    private val altButton: TextView = rootView.findViewById<TextView>(R.id.tv_alt)!!
    private val inputField: EditText = rootView.findViewById<EditText>(R.id.et_input)!!
    private val counterView: TextView = rootView.findViewById<TextView>(R.id.tv_counter)!!
    private val errorView: TextView = rootView.findViewById<TextView>(R.id.tv_error)!!
    private val clearButton: View = rootView.findViewById<View>(R.id.iv_clear)!!
    var listener: Listener? = null

    var name: String = "Untitled"
        set(value) {
            field = value
            // The value "Untitled" empties the field so the hint shows instead; the initializer
            // does not run this setter, so a new dialog starts with an empty field.
            if ("Untitled" == value) {
                this.inputField.setText("")
            } else {
                this.inputField.setText(name)
                this.inputField.setSelection(name.length)
            }
        }

    var hint: String = ""
        set(value) {
            field = value
            this.inputField.hint = hint
        }

    var title: String = ""
        set(value) {
            field = value
            this.titleView.text = title
        }

    var confirmText: String = ""
        set(value) {
            field = value
            this.confirmButton.text = confirmText
        }

    var altText: String = ""
        set(value) {
            field = value
            this.altButton.text = altText
        }

    init {
        this.confirmButton.setOnClickListener(::onConfirmClick)
        this.altButton.setOnClickListener(::onAltClick)
        this.clearButton.setOnClickListener(::onClearClick)
        setContentView(this.rootView)

        this.counterView.visibility = VISIBLE
        // The filter never changes the text, because every branch returns the source unchanged; it
        // only shows, updates or hides the error line.
        this.inputField.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                val c = source ?: ""
                if (c != "") {
                    // Only the inserted characters are checked, and only the first illegal one is
                    // named; a visible error keeps its message, so typing ':' and then '?' still
                    // names ':'.
                    for (index in c.indices) {
                        // 输入
                        if (checkIllegalChar(c[index])) {
                            if (errorView.visibility != VISIBLE) {
                                errorView.visibility = VISIBLE
                                errorView.text = getContext().getString(R.string.input_illegal_char, c[index])
                            }
                            return c
                        }
                    }
                } else {
                    // 删除
                    if (errorView.visibility == VISIBLE) {
                        if (dest != null) {
                            for (index in dest.indices) {
                                if (dstart <= index && index < dend) {
                                    continue
                                }
                                if (checkIllegalChar(dest[index])) {
                                    errorView.text = getContext().getString(R.string.input_illegal_char, dest[index])
                                    return c
                                }
                            }
                        }
                        errorView.visibility = GONE
                    }
                }
                return c
            }
        })
        this.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Blank text, including spaces only, shows "0/255" and hides both the error and
                // the clear button.
                val gone = if (s.isNullOrBlank()) {
                    (this@CustomInputDialog.counterView).text = "0/255"
                    if (errorView.visibility == VISIBLE) {
                        errorView.visibility = GONE
                    }
                    GONE
                } else {
                    (this@CustomInputDialog.counterView).text =
                        "${s.toString().toByteArray(Charsets.UTF_8).size}/255"
                    (this@CustomInputDialog.counterView).setTextColor(
                        getContext().getColor(
                            if (s.toString().toByteArray(Charsets.UTF_8).size >= 255
                            ) {
                                R.color.counter_limit
                            } else {
                                R.color.counter_normal
                            }
                        )
                    )
                    VISIBLE
                }
                (this@CustomInputDialog.clearButton).visibility = gone
            }
        })
        // The transparent background lets the layout's own background show; the width is 75% of
        // the screen, e.g. 810 px on a 1080 px screen.
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val windowAttr = it.attributes
            windowAttr.width = (ScreenUtils.getScreenWidth() * 0.75).toInt()
            windowAttr.gravity = Gravity.CENTER_HORIZONTAL
            it.attributes = windowAttr
        }
        setCanceledOnTouchOutside(false)
    }

    private fun onConfirmClick(view: View) {
        // Unlike the alternate button, confirm passes the text on even while the error line is
        // visible.
        this.listener?.onConfirm(this.inputField.text.toString().trim())
        this.dismiss()
    }

    private fun onAltClick(view: View) {
        // inputField.length() counts characters while the counter counts UTF-8 bytes, so 100
        // Chinese characters (300 bytes) still pass this check.
        if (errorView.visibility == VISIBLE || inputField.length() >= 255) return
        this.listener?.onAlt(this.inputField.text.toString().trim())
        this.dismiss()
    }

    private fun onClearClick(view: View) {
        // With no listener the comparison is null == false, which is false, so nothing is cleared.
        if (this.listener?.interceptClear() == false) {
            this.inputField.setText("")
        }
    }

    /**
     * Windows file name rules
     */
    private fun checkIllegalChar(char: Char) =
        char == '/'
                || char == '\\'
                || char == '?'
                || char == '*'
                || char == ':'
                || char == '"'
                || char == '<'
                || char == '>'
                || char == '|'

    override fun show() {
        super.show()
        this.inputField.requestFocus()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Posted so it runs on a later pass of the main thread, after this focus change is
            // handled, letting the field focused in show() receive the keyboard.
            this.inputField.post {
                //pop up keyboard
                val imm = context.getSystemService(InputMethodManager::class.java)
                imm?.showSoftInput(this.inputField, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}

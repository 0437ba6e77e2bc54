/*
 * Shows an emoji picker panel with a close button, an emoji tab and a Giphy button, inflated into
 * this view through data binding. Picker callbacks and clicks are forwarded to editListener, and
 * they are dropped while it is null. The Giphy button opens a dialog through GiphyManager. A
 * chosen item stores its content type in PreferenceStore, is passed to the listener and is logged
 * to Analytics, and search terms are logged as well.
 */
package ai.ixtero.caption.edit.caption

import ai.ixtero.caption.comm.manager.GiphyManager
import ai.ixtero.caption.comm.model.EmojiPosition

import analytics.Analytics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.views.GiphyDialogFragment

import app.ui.binding2.EmojiPickerBinding

import prefs.PreferenceStore

import cn.norvofen.caption.R

class EmojiEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener,
    EmojisPickerView.PickerListener {

    companion object {
        const val NO_TAB = 0
    }

    /**
     * Attached to this view on inflation, so the layout's views exist before the init block wires
     * their listeners.
     */
    private val binding: EmojiPickerBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.emojipicker,
        this,
        true
    )
    /**
     * Set by the host; every event below goes through a null-safe call, so nothing happens while
     * it is unset.
     */
    var editListener: EditListener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(context.getColor(R.color.emojiEditBackground))
        binding.ivClose.setOnClickListener(this)
        binding.tvTabEmoji.setOnClickListener(this)
        binding.ivGif.setOnClickListener(this)
        binding.emojiPicker.pickerListener = this
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClose -> {
                editListener?.onClose()
            }

            R.id.tvTabEmoji -> {
                // The emoji tab button selects tab 0, which is also the value of NO_TAB.
                selectTab(0)
            }

            R.id.ivGif -> {
                // The click is logged before the dialog opens.
                Analytics.getInstance().logEvent("clickGiphyTab")
                showGiphy()
            }
        }
    }

    override fun onDelete() {
        // Delete, position and selection events from the picker are passed to editListener
        // unchanged.
        editListener?.onDeleteEmoji()
    }

    override fun onPositionChanged(position: EmojiPosition) {
        editListener?.onPositionChanged(position)
    }

    override fun onEmojiSelected(emoji: String, hexCode: String) {
        editListener?.onEmojiSelected(emoji, hexCode)
    }

    // Consume all touches so they do not reach views underneath
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    fun setShowGiphy(show: Boolean) {
        // Passing false does nothing; it does not close a dialog that is already open.
        if (show) showGiphy()
    }

    fun selectTab(tab: Int) {
        // Skips the binding write when the tab is already current.
        if (binding.curTab == tab) return
        binding.curTab = tab
    }

    fun setEmojiPosition(position: EmojiPosition) {
        binding.emojiPicker.setEmojiPosition(position)
    }

    fun showGiphy() {
        GiphyManager.getInstance().showGiphyDialog(
            context, object : GiphyDialogFragment.GifSelectionListener {
                override fun onGifSelected(media: Media, searchTerm: String?, selectedContentType: GPHContentType) {
                    // The ordinal of the chosen content type is saved under key_last_giphy_type
                    // before the listener runs.
                    PreferenceStore.getInstance()
                        .putInt("key_last_giphy_type", selectedContentType.ordinal)
                    editListener?.onGiphySelected(media, searchTerm, selectedContentType)
                    val eventParams = mutableMapOf<String, Any>()
                    // Tab index reported for the selected content type
                    eventParams["tab"] = when (selectedContentType) {
                        // For example, a sticker is reported as tab 3, and any type not listed is
                        // reported as 0.
                        GPHContentType.gif -> 1
                        GPHContentType.sticker -> 3
                        GPHContentType.emoji -> 5
                        else -> 0
                    }
                    Analytics.getInstance().logEventWithParams("selectGiphyItem", eventParams)
                }

                override fun didSearchTerm(term: String) {
                    val eventParams = mutableMapOf<String, Any>()
                    // The raw search term is sent as the key parameter.
                    eventParams["key"] = term
                    Analytics.getInstance()
                        .logEventWithParams("didSearchInGiphy", eventParams)
                }

                // Dismissal needs no handling here.
                override fun onDismissed(selectedContentType: GPHContentType) {}
            }
        )
    }

    /**
     * Implemented by the host to receive picker and Giphy results; emojiUtf8 and emojiKey receive
     * the picker's emoji and hexCode values.
     */
    interface EditListener {
        fun onDeleteEmoji()
        fun onClose()
        fun onEmojiSelected(emojiUtf8: String, emojiKey: String)
        fun onPositionChanged(emojiPosition: EmojiPosition)
        fun onGiphySelected(media: Media, term: String?, contentType: GPHContentType)
    }
}

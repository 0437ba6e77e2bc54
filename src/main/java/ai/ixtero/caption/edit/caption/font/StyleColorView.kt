/*
 * Edits the text color and up to four highlight colors of a bound TemplateItem's foreground
 * through swatch rows in a scrolling panel. Tapping a swatch opens a ColorPickerDialog. Each pick
 * is written into the foreground, the swatches are redrawn by updateColorViews, and change events
 * go out through EventPoster; a final pick posts a different event from an in-progress one.
 * Highlight slots read and write the activeColors list when it is non-empty and the four older
 * highlight fields otherwise, so getColorAt and setColorAt must agree on that choice. useCase
 * picks the layout: 0 shows only filled slots, and any other value shows a single highlight slot.
 */
package ai.ixtero.caption.edit.caption.font

import ai.ixtero.caption.base.utils.LogUtils
import ai.ixtero.caption.comm.manager.EffectManager
import ai.ixtero.caption.comm.model.CaptionInfo
import ai.ixtero.caption.comm.model.CaptionItemModel
import ai.ixtero.caption.comm.model.EffectConfigItem
import ai.ixtero.caption.comm.model.caption.TemplateItem
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView

import com.skydoves.colorpickerview.ColorEnvelope

import databinding.ViewStyleColorBinding

import app.caption.style.ColorPickerDialog
import app.caption.style.StylePanel
import app.events.EventPoster

import cn.norvofen.caption.R

import stats.CaptionStats

/**
 * Implements StylePanel, so the host drives it through bindTemplate and reset. Until bindTemplate
 * supplies a template, swatch colors stay as inflated and picks are dropped.
 */
class StyleColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs), StylePanel {

    companion object {
        const val TAG = "StyleColorView"
        /**
         * Slot ids passed from each row's click to showColorPicker and handlePickColor; highlight
         * slots 1 to 4 map to list or field indexes 0 to 3.
         */
        const val TARGET_TEXT_COLOR = 0
        const val TARGET_HIGHLIGHT_1 = 1
        const val TARGET_HIGHLIGHT_2 = 2
        const val TARGET_HIGHLIGHT_3 = 3
        const val TARGET_HIGHLIGHT_4 = 4
    }

    private var templateItem: TemplateItem? = null

    /**
     * Inflated with attachToRoot true, so the layout becomes the single direct child a
     * NestedScrollView allows.
     */
    private val binding: ViewStyleColorBinding = ViewStyleColorBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Start time of the clip being edited. When useCase is 0, updateColorViews uses it to look up
     * the EffectConfigItem that decides whether the highlight edit row shows.
     */
    private var clipStartTime: Long = 0

    /**
     * With 0, every non-empty highlight slot shows; any other value shows only the first slot. The
     * highlight edit row's click acts only for 0 and 1.
     */
    private var useCase: Int = 0

    /**
     * Held only to be attached to the CaptionHighlightEvent posted when useCase is 1.
     */
    private var captionInfo: CaptionInfo? = null
    private var captionItemModel: CaptionItemModel? = null

    fun setEditContext(info: CaptionInfo?, model: CaptionItemModel?) {
        captionInfo = info
        captionItemModel = model
    }

    fun getUseCase(): Int = useCase

    /**
     * Redraws at once because the slot layout and the first slot's label depend on the use case.
     */
    fun setUseCase(useCase: Int) {
        this.useCase = useCase
        updateColorViews()
    }

    init {
        // highlightItem1's label is not set here because updateColorViews picks it per use case.
        binding.textColorItem.labelText.setText(R.string.text_color)
        binding.highlightItem2.labelText.setText(R.string.highlight_color_2)
        binding.highlightItem3.labelText.setText(R.string.highlight_color_3)
        binding.highlightItem4.labelText.setText(R.string.highlight_color_4)
        binding.textColorItem.root.setOnClickListener {
            showColorPicker(TARGET_TEXT_COLOR)
        }
        binding.highlightItem1.root.setOnClickListener {
            showColorPicker(TARGET_HIGHLIGHT_1)
        }
        binding.highlightItem2.root.setOnClickListener {
            showColorPicker(TARGET_HIGHLIGHT_2)
        }

        binding.highlightItem3.root.setOnClickListener {
            showColorPicker(TARGET_HIGHLIGHT_3)
        }

        binding.highlightItem4.root.setOnClickListener {
            showColorPicker(TARGET_HIGHLIGHT_4)
        }

        // Use case 0 posts a plain int event, use case 1 posts a CaptionHighlightEvent carrying
        // the edit context, and other values do nothing.
        binding.highlightEditLayout.setOnClickListener {
            if (useCase == 0) {
                EventPoster.getInstance().post(95)
            } else if (useCase == 1) {
                val clabel =
                    ai.ixtero.caption.comm.event.CaptionHighlightEvent(96)
                clabel.setCaptionInfo(captionInfo)
                clabel.setCaptionItemModel(captionItemModel)
                EventPoster.getInstance().post(clabel)
            }
        }
    }

    override fun reset() = refreshView()

    /**
     * Redraws only when a template is bound, so a reset before bindTemplate leaves the views as
     * they are.
     */
    fun refreshView() {
        if (templateItem != null) {
            updateColorViews()
        }
    }

    override fun bindTemplate(item: TemplateItem?, clipStartTime: Long) {
        this.templateItem = item
        // clipStartTime is stored before updateColorViews runs because that method reads it for
        // the effect config lookup.
        this.clipStartTime = clipStartTime
        updateColorViews()
        refreshView()
    }

    private fun showColorPicker(targetSlot: Int) {
        // Usage stats are marked modified only for highlight picks, not for text color picks.
        val pickTextColor = targetSlot == TARGET_TEXT_COLOR
        ColorPickerDialog(context).apply {
            setColorPickerListener(object : ColorPickerDialog.ColorPickerListener {
                override fun onColorSelected(selectedColor: Int, isFinished: Boolean) {
                    // The picker reports an int color; ColorEnvelope turns it into a hex string,
                    // and a '#' is prefixed so Color.parseColor can read it back later. isFinished
                    // decides, through handleNotifyColor, whether a final or an in-progress event
                    // is posted.
                    handlePickColor(targetSlot, "#" + ColorEnvelope(selectedColor).hexCode, isFinished)
                    if (!pickTextColor) {
                        CaptionStats.INSTANCE.setModified(true)
                    }
                }

                override fun onOpacityChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    templateItem?.let { item ->
                        val foreground = item.foreground
                        // Progress is taken as a percentage: 50 gives alphaPercent 0.5 and
                        // alphaValue 127, written as hex "7f".
                        val alphaPercent = progress * 1.0f / 100
                        foreground.setTextColorTransparency(alphaPercent)
                        val alphaValue = (alphaPercent * 255).toInt()
                        for (strokeLayer in item.foreground.strokeLayers) {
                            val color = strokeLayer.textColor
                            // A 7-character #RRGGBB color gets the alpha prefixed. Any other
                            // length is treated as #AARRGGBB and its first two hex digits are
                            // replaced, so #80FF0000 at progress 50 becomes #7fFF0000.
                            if (color.length == 7) {
                                val alpha = String.format("%02x", alphaValue)
                                val srcColor = color.substring(1)
                                strokeLayer.textColor = "#$alpha$srcColor"
                            } else {
                                val alpha = String.format("%02x", alphaValue)
                                val srcColor = color.substring(3)
                                strokeLayer.textColor = "#$alpha$srcColor"
                            }
                        }
                        // The shadow color gets the same alpha as the text and the strokes, so all
                        // three fade together.
                        val shadow = item.foreground.shadow

                        val shadowColor = shadow.shadowColor
                        if (shadowColor.length == 7) {
                            val alpha = String.format("%02x", alphaValue)
                            val srcColor = shadowColor.substring(1)
                            shadow.shadowColor = "#$alpha$srcColor"
                        } else {
                            val alpha = String.format("%02x", alphaValue)
                            val srcColor = shadowColor.substring(3)
                            shadow.shadowColor = "#$alpha$srcColor"
                        }
                    }
                }

                // Opacity drags change the model without posting anything; the in-progress notify
                // and the int event go out only when the seek bar is released.
                override fun onColorTrackingStopped(seekBar: SeekBar?) {
                    handleNotifyColor(false)
                    EventPoster.getInstance().postIntEvent(69, 0)
                }
            })
            show()
            updateVisibility(true, true)
            // The dialog opens on the current state. A transparency of 0.75 sets the opacity bar
            // to 75, and the slot's stored color, which is null for an empty highlight slot, is
            // preselected.
            templateItem?.let { item ->
                setOpacity((item.foreground.textColorTransparency * 100).toInt())
                val selectedColor = when (targetSlot) {
                    TARGET_TEXT_COLOR -> item.foreground.textColor
                    TARGET_HIGHLIGHT_1 -> getColorAt(0, item)
                    TARGET_HIGHLIGHT_2 -> getColorAt(1, item)
                    TARGET_HIGHLIGHT_3 -> getColorAt(2, item)
                    else -> getColorAt(3, item)
                }
                selectColor(selectedColor)
            }
        }}

    /**
     * Reads a highlight slot. With activeColors non-empty, an index past its size returns null, so
     * a two-entry list leaves slots 3 and 4 empty. Otherwise the field for the index is returned,
     * and any index of 3 or more reads textHighlightColor4.
     */
    private fun getColorAt(index: Int, item: TemplateItem): String? {
        // 如果使用 activeColors，从那里读取
        if (!item.foreground.activeColors.isNullOrEmpty()) {
            return when (index) {
                0 -> if (item.foreground.activeColors.size >= 1) item.foreground.activeColors[0] else null
                1 -> if (item.foreground.activeColors.size >= 2) item.foreground.activeColors[1] else null
                2 -> if (item.foreground.activeColors.size >= 3) item.foreground.activeColors[2] else null
                3 -> if (item.foreground.activeColors.size >= 4) item.foreground.activeColors[3] else null
                else -> null
            }
        } else {
            // 否则从旧字段读取
            return when (index) {
                0 -> item.foreground.textHighlightColor
                1 -> item.foreground.textHighlightColor2
                2 -> item.foreground.textHighlightColor3
                else -> item.foreground.textHighlightColor4
            }
        }
    }

    /**
     * Each branch writes the color, redraws the swatches, notifies listeners and posts the same
     * int event. A pick arriving before a template is bound is dropped.
     */
    private fun handlePickColor(targetSlot: Int, color: String, final: Boolean) {
        LogUtils.logDebug(TAG, "handlePickColor: $targetSlot, $color")
        templateItem?.let { item ->
            when (targetSlot) {
                TARGET_TEXT_COLOR -> {
                    item.foreground.setTextColor(color)
                    updateColorViews()
                    handleNotifyColor(final)
                    EventPoster.getInstance().postIntEvent(69, 0)
                }
                TARGET_HIGHLIGHT_1 -> {
                    setColorAt(0, item, color)
                    updateColorViews()
                    handleNotifyColor(final)
                    EventPoster.getInstance().postIntEvent(69, 0)
                }
                TARGET_HIGHLIGHT_2 -> {
                    setColorAt(1, item, color)
                    updateColorViews()
                    handleNotifyColor(final)
                    EventPoster.getInstance().postIntEvent(69, 0)
                }
                TARGET_HIGHLIGHT_3 -> {
                    setColorAt(2, item, color)
                    updateColorViews()
                    handleNotifyColor(final)
                    EventPoster.getInstance().postIntEvent(69, 0)
                }
                TARGET_HIGHLIGHT_4 -> {
                    setColorAt(3, item, color)
                    updateColorViews()
                    handleNotifyColor(final)
                    EventPoster.getInstance().postIntEvent(69, 0)
                }
            }
        }
    }

    /**
     * A final pick posts a plain int event. An in-progress one posts a FontSettingsEvent whose
     * callback is refreshView, so its handler can have this panel redrawn.
     */
    private fun handleNotifyColor(final: Boolean) {
        if (final) {
           EventPoster.getInstance().post(27)
        } else {
            EventPoster.getInstance().post(FontSettingsEvent { refreshView() })
        }
    }

    /**
     * Writes a highlight slot into the same store getColorAt reads from. With activeColors
     * non-empty, an index past its size is ignored rather than growing the list, so that pick
     * changes nothing.
     */
    private fun setColorAt(index: Int, item: TemplateItem, color: String) {
        // 如果使用 activeColors，更新到那里
        if (!item.foreground.activeColors.isNullOrEmpty()) {
            when (index) {
                0 -> if (item.foreground.activeColors.size >= 1) item.foreground.activeColors[0] = color
                1 -> if (item.foreground.activeColors.size >= 2) item.foreground.activeColors[1] = color
                2 -> if (item.foreground.activeColors.size >= 3) item.foreground.activeColors[2] = color
                3 -> if (item.foreground.activeColors.size >= 4) item.foreground.activeColors[3] = color
            }
        } else {
            // 否则更新到旧字段
            when (index) {
                0 -> item.foreground.textHighlightColor = color
                1 -> item.foreground.textHighlightColor2 = color
                2 -> item.foreground.textHighlightColor3 = color
                else -> item.foreground.textHighlightColor4 = color
            }
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot read, so every stored
     * color reached here must be a valid color string; the text color is parsed without a null
     * check.
     */
    private fun updateColorViews() {
        templateItem?.let { item ->
            val activeColorsNotEmpty = !item.foreground.activeColors.isNullOrEmpty()
            // 根据 activeColors 是否为空来设置标题
            if (activeColorsNotEmpty) {
                binding.titleText.text = context.getString(R.string.active_colors_title)
            } else {
                binding.titleText.text = context.getString(R.string.highlight_colors_title)
            }

            (binding.textColorItem.colorView.background as GradientDrawable).run {
                // mutate gives this drawable its own state, so setColor does not tint other views
                // that share the same background resource.
                mutate()
                setColor(Color.parseColor(item.foreground.textColor))
            }
            (binding.highlightItem1.colorView.background as GradientDrawable).run {
                mutate()
                getColorAt(0, item)?.let {
                    setColor(Color.parseColor(it))
                }
            }

            (binding.highlightItem2.colorView.background as GradientDrawable).run {
                mutate()
                getColorAt(1, item)?.let {
                    setColor(Color.parseColor(it))
                }
            }

            (binding.highlightItem3.colorView.background as GradientDrawable).run {
                mutate()
                getColorAt(2, item)?.let {
                    setColor(Color.parseColor(it))
                }
            }

            (binding.highlightItem4.colorView.background as GradientDrawable).run {
                mutate()
                getColorAt(3, item)?.let {
                    setColor(Color.parseColor(it))
                }

            }

        }

        // All four slots are hidden first and then reshown per use case. This part runs even with
        // no template bound, which leaves every slot hidden in use case 0.
        binding.highlightItem1.root.isVisible = false
        binding.highlightItem2.root.isVisible = false
        binding.highlightItem3.root.isVisible = false
        binding.highlightItem4.root.isVisible = false

        if (useCase == 0) {
            binding.highlightItem1.labelText.setText(R.string.highlight_color_1)
            // 只显示颜色不为空的槽位
            templateItem?.foreground?.let {
                templateItem?.let { item ->
                    if (!getColorAt(0, item).isNullOrEmpty()) {
                        binding.highlightItem1.root.isVisible = true
                    }
                    if (!getColorAt(1, item).isNullOrEmpty()) {
                        binding.highlightItem2.root.isVisible = true
                    }
                    if (!getColorAt(2, item).isNullOrEmpty()) {
                        binding.highlightItem3.root.isVisible = true
                    }
                    if (!getColorAt(3, item).isNullOrEmpty()) {
                        binding.highlightItem4.root.isVisible = true
                    }
                }
            }

            val currentEidtFontEffect: EffectConfigItem? =
                EffectManager.getInstance().getEffectConfig(clipStartTime)
            // With no effect config for clipStartTime, the edit row shows by default.
            binding.highlightEditLayout.isVisible = currentEidtFontEffect?.isModifyHighlightColor ?: true
        } else {
            binding.highlightItem1.root.isVisible = true
            binding.highlightItem1.labelText.setText(R.string.highlight_color)
            binding.highlightEditLayout.isVisible = true

            templateItem?.let { template ->
                if (template.foreground.textHighlightColor == null) {
                    template.foreground.setTextHighlightColor("#FFFB47")
                    (binding.highlightItem1.colorView.background as GradientDrawable).run {
                        mutate()
                        template.foreground.textHighlightColor?.let {
                            setColor(Color.parseColor(it))
                        }
                    }
                }
            }

        }

        // 检查是否所有槽位都隐藏了
        if (isAllSlotsHidden()) {
            // The title is dropped when no slot and no edit row is visible, so an empty section
            // shows no heading.
            binding.titleText.visibility = GONE
        } else {
            binding.titleText.visibility = VISIBLE
        }
    }
    
    /**
     * 检查是否所有槽位都隐藏了
     */
    private fun isAllSlotsHidden(): Boolean {
        // The edit row is counted too, so the title stays while only that row is visible.
        // Visibility is read from the flags updateColorViews has just set.
        val allViews = listOf(
            binding.highlightItem1.root,
            binding.highlightItem2.root,
            binding.highlightItem3.root,
            binding.highlightItem4.root,
            binding.highlightEditLayout
        )
        return allViews.all { it.visibility != VISIBLE }
    }



}

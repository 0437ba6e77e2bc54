/*
 * Shows an emoji grid under a row of category tabs, with a pinned header naming the group at the
 * top and a panel for choosing whether emojis go above or below. buildItems flattens the recently
 * used emojis and every stored emoji, sorted by group and order, into one list where each group
 * starts with a header row. That list feeds both the grid adapter and one tab per header row. Tab
 * clicks scroll the grid to their header, and scrolling reselects the tab and moves the pinned
 * header, so the two stay in step. Picking an emoji reports it to pickerListener, records its use
 * and moves it to the front of the recent section.
 */
package ai.ixtero.caption.edit.caption

import ai.ixtero.caption.base.utils.LogUtils
import ai.ixtero.caption.comm.manager.EmojiDataMgr
import ai.ixtero.caption.comm.model.EmojiModel
import ai.ixtero.caption.comm.model.EmojiPosition
import ai.ixtero.caption.comm.utils.TimeUtils
import cn.norvofen.caption.R
import analytics.Analytics
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.google.android.material.tabs.TabLayout
import cn.norvofen.caption.R as CommonR
import kotlin.math.min

class EmojisPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Indexed by header order: entry 0 names the recent section and entry n names stored group
         * n - 1, so stored group numbers must lie in 0..7 for buildItems to find a name.
         */
        val groupNameIds: List<Int> = arrayListOf(
            CommonR.string.emoji_group_recent,
            CommonR.string.emoji_group_smileys,
            CommonR.string.emoji_group_animals,
            CommonR.string.emoji_group_food,
            CommonR.string.emoji_group_travel,
            CommonR.string.emoji_group_activities,
            CommonR.string.emoji_group_objects,
            CommonR.string.emoji_group_symbols,
            CommonR.string.emoji_group_flags
        )

        /**
         * Orders by group first, then by order inside a group, which is what lets buildItems open
         * a new header each time the group number changes.
         */
        private fun compareEmojis(a: EmojiModel, b: EmojiModel): Int {
            return if (a.group != b.group) {
                a.group - b.group
            } else {
                a.order - b.order
            }
        }

        /**
         * Read by tab position when tabs are made, so the grid may hold at most nine header rows;
         * kept in the same order as groupNameIds.
         */
        val tabIcons: List<Int> = arrayListOf(
            R.drawable.ic_emoji_recent,
            R.drawable.ic_emoji_smileys,
            R.drawable.ic_emoji_animals,
            R.drawable.ic_emoji_food,
            R.drawable.ic_emoji_travel,
            R.drawable.ic_emoji_activities,
            R.drawable.ic_emoji_objects,
            R.drawable.ic_emoji_symbols,
            R.drawable.ic_emoji_flags
        )
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var stickyHeader: View
    private lateinit var stickyTitle: TextView
    /**
     * Host callbacks; while null, clicks still log analytics and reorder the recent section, but
     * nothing is reported.
     */
    var pickerListener: PickerListener? = null
    private lateinit var customizeContainer: FrameLayout
    private lateinit var customizeIcon: ImageView
    private lateinit var customizePanel: ConstraintLayout
    private lateinit var aboveButton: ConstraintLayout
    private lateinit var belowButton: ConstraintLayout
    private lateinit var recyclerView: RecyclerView
    private var emojiPosition = EmojiPosition.Top
    /**
     * True while the customize panel replaces the grid; any tab click sets it back to false.
     */
    private var customizeOpen = false
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Tab position last chosen by a tab click or by scrolling; the customize icon uses it to clear
     * that tab's highlight.
     */
    private var selectedTabIndex = 0
    private lateinit var adapter: EmojisPickerAdapter


    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_emojis_picker, this)

        tabLayout = findViewById<TabLayout>(R.id.emojiTabLayout)!!
        stickyHeader = findViewById<View>(R.id.stickyHeader)!!
        stickyTitle = stickyHeader.findViewById<TextView>(R.id.stickyTitle)!!
        findViewById<View>(R.id.deleteEmoji)!!.setOnClickListener {
            pickerListener?.onDelete()
            Analytics.getInstance().logEvent("clickDeleteEmoji")
        }
        customizeContainer = findViewById<FrameLayout>(R.id.emojiListContainer)!!
        recyclerView = findViewById<RecyclerView>(R.id.emojiRecyclerView)!!
        customizeIcon = findViewById<ImageView>(R.id.customizeIcon)!!
        customizePanel = findViewById<ConstraintLayout>(R.id.customizePanel)!!
        aboveButton = findViewById<ConstraintLayout>(R.id.aboveButton)!!
        belowButton = findViewById<ConstraintLayout>(R.id.belowButton)!!
        customizeIcon.setOnClickListener {
            Analytics.getInstance().logEvent("clickEmojisCustomizeTab")
            // Only the first open changes the icon tint and clears the tab highlight; repeat
            // clicks just set the visibility below again.
            if (!customizeOpen) {
                customizeOpen = true
                customizeIcon.setColorFilter(context.getColor(CommonR.color.emoji_tab_selected))
                tabLayout.getTabAt(selectedTabIndex)?.view?.isSelected = false
            }
            customizePanel.visibility = View.VISIBLE
            customizeContainer.visibility = View.GONE
        }
        aboveButton.setOnClickListener {
            changePosition(EmojiPosition.Top)
            Analytics.getInstance().logEvent("clickCustomizeAbove")
        }
        belowButton.setOnClickListener {
            changePosition(EmojiPosition.Bottom)
            Analytics.getInstance().logEvent("clickCustomizeBelow")
        }

        // Six emojis per row.
        layoutManager = GridLayoutManager(context, 6)
        recyclerView.layoutManager = layoutManager
        val items = buildItems()
        adapter = EmojisPickerAdapter(items).apply {
            setOnItemClickListener { _, _, position ->
                val item = items[position]
                if (!item.isGroup) {
                    pickerListener?.onEmojiSelected(item.emoji, item.hexCode)
                    Analytics.getInstance().logEvent("clickEmoji")
                    EmojiDataMgr.markEmojiUsed(item.hexCode)
                    // Reorders items in place without changing its size, so the header positions
                    // captured by the tabs below stay valid; notifyDataSetChanged then rebinds
                    // every row.
                    moveEmojiToFront(items, item.hexCode)
                    notifyDataSetChanged()
                }
            }
        }
        recyclerView.adapter = adapter

        // One tab per emoji group header
        var tabIndex = 0
        items.forEachIndexed { index, emojiItem ->
            if (emojiItem.isGroup) {
                val tab = tabLayout.newTab().apply {
                    setIcon(tabIcons[tabIndex])
                    tag = index
                    // index is the header's list position, fixed when the tab is made.
                    view.setOnClickListener {
                        layoutManager.scrollToPositionWithOffset(index, 0)
                        view.isSelected = true
                        // position here is the tab's own place in the TabLayout, not the list
                        // index.
                        selectedTabIndex = position

                        Analytics.getInstance().logEvent("clickEmojiCategory")
                        // Clicking any tab while customizing closes the panel and shows the grid
                        // again.
                        if (customizeOpen) {
                            customizeOpen = false
                            customizeIcon.setColorFilter(context.getColor(CommonR.color.emoji_tab_normal))
                            customizePanel.visibility = View.GONE
                            customizeContainer.visibility = View.VISIBLE
                        }
                    }
                }
                tabLayout.addTab(tab)
                tabIndex++
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                updateStickyHeader()
            }

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                updateStickyHeader()
            }
        })

        // Shows the starting Top position on the buttons before any host call.
        updatePositionButtons()
    }

    private fun changePosition(position: EmojiPosition) {
        // Only a real change is reported, so clicking the already selected button does nothing.
        if (emojiPosition != position) {
            emojiPosition = position
            updatePositionButtons()
            pickerListener?.onPositionChanged(position)
        }
    }

    private fun buildItems(): MutableList<EmojiItemModel> {
        val items = mutableListOf<EmojiItemModel>()
        var models = EmojiDataMgr.getUsualEmojis()
        // If no recent list exists yet, the data is loaded once and the list read again;
        // getAllEmojis below is read only after this point.
        if (models.size == 0) {
            EmojiDataMgr.loadEmojiData(AppContextHolder.getContext())
            models = EmojiDataMgr.getUsualEmojis()
        }
        // Recent header: group 0 and the first name, so it lines up with tab 0.
        items.add(
            EmojiItemModel(
                true,
                "",
                "",
                0,
                groupNameIds[0]
            )
        )
        // Recent rows keep their stored group number but carry the recent section's name.
        models.forEach { item ->
            items.add(
                EmojiItemModel(
                    false,
                    item.emoji,
                    item.hexcode,
                    item.group,
                    groupNameIds[0]
                )
            )
        }
        // Sorted on a new list, leaving EmojiDataMgr's order untouched; stored group g becomes
        // list group g + 1 because 0 belongs to the recent section.
        val models2 = EmojiDataMgr.getAllEmojis().toMutableList()
        models2.sortWith { a, b -> compareEmojis(a, b) }
        var currentGroup = -1
        models2.forEach { item ->
            if (item.group + 1 != currentGroup) {
                // currentGroup starts at -1, so the first emoji opens a header; e.g. stored groups
                // 0, 0, 1 give headers for list groups 1 and 2.
                currentGroup = item.group + 1
                items.add(
                    EmojiItemModel(
                        true,
                        "",
                        "",
                        item.group + 1,
                        groupNameIds[currentGroup]
                    )
                )
            }
            val hex = TimeUtils.decodeEmojiCodePoints(item.hexcode)
            // Emojis with a non-empty stored string that the hexcode does not decode to are left
            // out of the grid and only logged.
            if (hex == item.emoji || TextUtils.isEmpty(item.emoji)) {
                var emoji = ""
                if (TextUtils.isEmpty(item.emoji)) {
                    // A blank stored string falls back to the decoded hexcode and is logged.
                    emoji = hex
                    LogUtils.logDebug("Emoji", "emoji empty of ${item.hexcode}")
                } else {
                    emoji = item.emoji
                }
                items.add(
                    EmojiItemModel(
                        false,
                        emoji,
                        item.hexcode,
                        item.group + 1,
                        groupNameIds[currentGroup]
                    )
                )
            } else {
                LogUtils.logDebug(
                    "Emoji",
                    "filter emoji ${item.emoji}, hex=${item.hexcode}"
                )
            }
        }
        return items
    }

    /**
     * Updates the buttons from outside without calling onPositionChanged, unlike changePosition.
     */
    fun setEmojiPosition(position: EmojiPosition) {
        emojiPosition = position
        updatePositionButtons()
    }

    /**
     * Keeps the list size fixed. Searches positions 0..30, so the list needs at least 31 rows,
     * keeping the last match; a hit there is lifted to position 1, just under the recent header,
     * e.g. a hit at 5 shifts rows 1..4 to 2..5. Otherwise the last match anywhere, the
     * group-section row with its own group and name, is inserted at 1 and the row at 30 is
     * dropped.
     */
    private fun moveEmojiToFront(list: MutableList<EmojiItemModel>, emoji: String) {
        var index = -1
        for (i in 0..30) {
            if (list[i].hexCode == emoji) {
                index = i
            }
        }
        if (index == -1) {
            var model: EmojiItemModel? = null
            for (item in list) {
                if (item.hexCode == emoji) {
                    model = item
                }
            }
            if (model != null) {
                list.removeAt(30)
                list.add(1, model)
            }
        } else {
            val item = list[index]
            list.removeAt(index)
            list.add(1, item)
        }

    }

    /**
     * Top selects the above button; every other value selects the below button.
     */
    private fun updatePositionButtons() {
        when (emojiPosition) {
            EmojiPosition.Top -> {
                aboveButton.setSelected(true)
                belowButton.setSelected(false)
            }

            else -> {
                aboveButton.setSelected(false)
                belowButton.setSelected(true)
            }
        }
    }

    /**
     * Runs on every scroll. The header row at or before the first visible row names the group, and
     * its group number selects the tab, which matches tab order only while no stored group number
     * is skipped.
     */
    private fun updateStickyHeader() {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // 找到顶部可见的 sticky group
        var currentGroupIndex = -1
        for (index in firstVisibleItemPosition downTo 0) {
            // View type 1 is treated as a header row.
            if (adapter.getItemViewType(index) == 1) {
                currentGroupIndex = index
                break
            }
        }

        if (currentGroupIndex != -1) {
            val groupItem = adapter.getItemOrNull(currentGroupIndex)!!
            stickyTitle.setText(groupItem.groupName)
            tabLayout.getTabAt(groupItem.group)?.select()
            selectedTabIndex = groupItem.group
        }

        // 处理推挤动画
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        var nextGroupIndex = -1
        // Finds the first header actually on screen, which may be the same one the pinned header
        // already shows.
        for (pos in firstVisibleItemPosition..lastVisibleItemPosition) {
            if (adapter.getItemViewType(pos) == 1) {
                nextGroupIndex = pos
                break
            }
        }

        // Reset first so the pinned header springs back once the next header has scrolled away.
        stickyHeader.y = 0f
        // Push only when the on-screen header differs from the current one; e.g. pinned height 40
        // and next header top 25 give distance -15, so the pinned header moves up 15px, while a
        // top of 100 gives 60 and min keeps y at 0.
        if (nextGroupIndex != -1 && nextGroupIndex != currentGroupIndex) {
            val nextView = layoutManager.findViewByPosition(nextGroupIndex)!!
            val stickyHeight = stickyHeader.measuredHeight
            val distance = nextView.top - stickyHeight
            val offset = min(0, distance)
            stickyHeader.y = offset.toFloat()
        }
    }

    /**
     * One grid row: header rows have isGroup true and empty emoji and hexCode, and their group is
     * their tab index.
     */
    data class EmojiItemModel(
        val isGroup: Boolean = false,
        val emoji: String,
        val hexCode: String,
        val group: Int,
        @StringRes val groupName: Int
    )

    /**
     * Implemented by the host to receive picked emojis, delete clicks and position changes.
     */
    interface PickerListener {
        fun onEmojiSelected(emoji: String, hex: String)
        fun onDelete()
        fun onPositionChanged(position: EmojiPosition)
    }
}

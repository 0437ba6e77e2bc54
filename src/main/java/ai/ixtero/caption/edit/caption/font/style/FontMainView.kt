/*
 * Hosts the font style panel: a horizontal row of language tabs above a ViewPager2. The pager's
 * pages are a custom page, a preset page and one page per language in languageMap. languageIds
 * feeds the page adapter and tabKeys feeds the tab adapter; both follow languageMap order, so tab
 * i maps to page i + 2. The custom and preset labels and the tab clicks switch pages and recolor
 * the labels. bindTemplate reorders both lists around the template's language before passing the
 * template to the page adapter.
 */
package ai.ixtero.caption.edit.caption.font.style

import org.greenrobot.eventbus.Subscribe

import app.caption.style.StylePanel
import app.events.EventPoster
import cn.norvofen.caption.R

import ai.ixtero.caption.base.event.BaseEvent
import ai.ixtero.caption.comm.manager.CountryManager
import ai.ixtero.caption.comm.model.LanguageModel
import ai.ixtero.caption.comm.model.caption.TemplateItem

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class FontMainView @JvmOverloads constructor(
    ctx: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, set, defStyleAttr), StylePanel {

    /**
     * A linked map keeps insertion order, and that order decides both the tab order and the page
     * order.
     */
    private val languageMap = linkedMapOf<Int, LanguageModel.LanguagesBean>(
        R.string.I3 to CountryManager.getInstance().findLanguage(2),
        R.string.L6 to CountryManager.getInstance().findLanguage(197),
        R.string.d0 to CountryManager.getInstance().findLanguage(14),
        R.string.oa to CountryManager.getInstance().findLanguage(9),
        R.string.Rd to CountryManager.getInstance().findLanguage(10),
        R.string.Y5 to CountryManager.getInstance().findLanguage(6),
        R.string.d6 to CountryManager.getInstance().findLanguage(11),
        R.string.h7 to CountryManager.getInstance().findLanguage(12),
        R.string.J1 to CountryManager.getInstance().findLanguage(18),
        R.string.I1 to CountryManager.getInstance().findLanguage(1),
        R.string.j7 to CountryManager.getInstance().findLanguage(4),
        R.string.l7 to CountryManager.getInstance().findLanguage(5),
        R.string.dh to CountryManager.getInstance().findLanguage(26),
        R.string.V6 to CountryManager.getInstance().findLanguage(19),
        R.string.Oc to CountryManager.getInstance().findLanguage(8),
    )

    /**
     * Index 0 (-1) backs the custom page and index 1 (the default language) backs the preset page;
     * the map's ids follow from index 2.
     */
    private val languageIds = ArrayList<Int>().apply {
        add(-1)
        add(CountryManager.getInstance().defaultLangId)
        languageMap.forEach { add(it.value.id) }
    }


    private val tabKeys = ArrayList<Int>()

    private var pendingRefresh = false
    private var tabAdapter: ColorOptionAdapter? = null


    /**
     * The adapter is handed languageIds, which bindTemplate later clears and refills in place.
     */
    private val pageAdapter: FontPagerAdapter by lazy { FontPagerAdapter(context, languageIds) }

    private val tvCustom: TextView by lazy { findViewById<TextView>(R.id.v7)!! }
    private val tvPreset: TextView by lazy { findViewById<TextView>(R.id.G7)!! }

    private val rvFontTab: RecyclerView by lazy { findViewById<RecyclerView>(R.id.f6)!! }

    private val mViewPage: ViewPager2  by lazy { findViewById<ViewPager2>(R.id.r9)!! }




    /**
     * bindListeners runs after initTabs because it reaches the tab adapter through a safe call; if
     * run earlier, tab clicks would never be wired.
     */
    init {
        LayoutInflater.from(ctx).inflate(R.layout.g0, this)
        setupViewPager()
        initTabs()
        bindListeners()
    }

    /**
     * Centers a visible tab by giving it a start offset of half the list width minus half its own
     * width. A list 1080 px wide and a tab 200 px wide gives 540 − 100 = 440. A tab that is off
     * screen has no view to measure, so it is only smooth-scrolled into view.
     */
    private fun scrollTabToCenter(position: Int) {
        val layoutManager = rvFontTab.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        if (position >= firstVisible && position <= lastVisible) {
            layoutManager.findViewByPosition(position)?.let { targetView ->
                val itemWidth = targetView.width
                layoutManager.scrollToPositionWithOffset(
                    position,
                    rvFontTab.width / 2 - itemWidth / 2
                )
            }
        } else {
            // post defers the scroll until queued layout work on the list has run.
            rvFontTab.post {
                rvFontTab.smoothScrollToPosition(position)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initTabs() {
        // Only the string resource keys are kept; each one labels a tab.
        languageMap.forEach { (key, value) ->
            tabKeys.add(key)
        }
        tabAdapter = ColorOptionAdapter(R.layout.d, tabKeys)
        rvFontTab.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvFontTab.adapter = tabAdapter
        tabAdapter?.notifyDataSetChanged()

        mViewPage.currentItem = 0
    }

    /**
     * Sets up the ViewPager2
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setupViewPager() {
        // Swiping is off, so pages change only through the label and tab handlers.
        mViewPage.isUserInputEnabled = false
        // Keeps up to three pages on each side of the current one alive.
        mViewPage.offscreenPageLimit = 3
        mViewPage.adapter = pageAdapter
        pageAdapter.notifyDataSetChanged()

    }


    fun showCustomTab() {
        mViewPage.setCurrentItem(0, false)
        tvCustom.setTextColor(context.getColor(R.color.j0))
        tvPreset.setTextColor(context.getColor(R.color.o0))
        // -1 lies outside every tab index.
        tabAdapter?.selectedPosition = -1
    }

    /**
     * Takes a tab position, not a language id.
     */
    fun selectLanguageTab(index: Int) {
        // Pages 0 and 1 are the custom and preset pages
        mViewPage.setCurrentItem(index + 2, false)
        tabAdapter?.selectedPosition = index
        tvCustom.setTextColor(context.getColor(R.color.o0))
        tvPreset.setTextColor(context.getColor(R.color.o0))
        // Centering uses the same tab position that was selected.
        scrollTabToCenter(index)
    }

    fun showPresetTab() {
        mViewPage.setCurrentItem(1, false)
        tvCustom.setTextColor(context.getColor(R.color.o0))
        tvPreset.setTextColor(context.getColor(R.color.j0))
        tabAdapter?.selectedPosition = -1
    }

    fun refresh() {
    }
    override fun reset() {
        // Selection state is owned by the page adapter; the panel only asks it to refresh.
        pageAdapter.refreshSelection()
    }

    override fun bindTemplate(item: TemplateItem?, itemId: Long) {
        if (item == null) return
        val languageId =  item.languageId
        // The list is rebuilt in place: -1 first, then the template's language id, then each map
        // language in order. A map language whose id equals the template's is inserted at index 1
        // instead, ahead of the template's own id.
        languageIds.clear()
        languageIds.add(-1)
        languageIds.add(languageId)
        var custom = false
        languageMap.forEach { (key, value) ->
            if (value.id != null && languageId == value.id) {
                languageIds.add(1, value.id)
                custom = true
            }  else {
                languageIds.add(value.id)
            }

        }
        tabKeys.clear()
        // The tab for the template's language moves to the front, so selecting tab 0 below shows
        // that language's page.
        languageMap.forEach { (key, it) ->
            if (it.id != null && languageId == it.id) {
                tabKeys.add(0, key)
                custom = true
            }  else {
                tabKeys.add(key)
            }

        }
        tabAdapter?.notifyDataSetChanged()
        // If no language matched, the preset page is shown and no tab is highlighted.
        if (custom) {
            selectLanguageTab(0)
        } else {
            showPresetTab()
        }
        // The page adapter gets the template only after the lists are rebuilt and the visible page
        // is set.
        pageAdapter.bindTemplate(item, itemId)
        pageAdapter.updateLanguages(item)
        pageAdapter.refreshSelection()

    }

    /**
     * Registering on attach and unregistering on detach means events arrive only while the panel
     * is in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventPoster.getInstance().register(this)
        refresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventPoster.getInstance().unregister(this)
    }

    @Subscribe
    fun onEvent(event: BaseEvent) {
        // Only events of type 114 are handled; every other type is ignored.
        if (event.type == 114) {
            pendingRefresh = true
            refresh()
        }
    }

    fun bindListeners() {
        tvCustom.setOnClickListener {
            showCustomTab()
        }

        tvPreset.setOnClickListener {
            showPresetTab()
        }

        // Clicking a tab passes its adapter position to selectLanguageTab, which maps it to the
        // page two places further on.
        tabAdapter?.setOnItemClickListener { _, _, position ->
            selectLanguageTab(position)
        }
    }
}

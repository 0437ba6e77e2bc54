/*
 * Shows a three-column grid of user-imported font files, led by an add tile, and keeps the
 * imported set in a JSON string in PreferenceStore keyed by each file's md5. loadCache fills
 * cachedFonts from that string, and rebuildFontList makes the tiles in fontItems match it once
 * bindTemplate has supplied a template. An import starts with openFilePicker posting a
 * FileSelectEvent. onEvent takes the picked URIs, copies and measures new fonts inside
 * ScopeUtil.callSuspend, then adds tiles and cache entries in callOnMainThread blocks. Selections
 * go out through FontSelectListener, long press turns on a delete mode, and saveFontCache writes
 * the cache back on detach and after imports.
 */
package ai.ixtero.caption.edit.caption.font.style

import ai.ixtero.caption.base.event.BaseEvent
import ai.ixtero.caption.base.utils.LogUtils
import ai.ixtero.caption.base.utils.ToastHelper
import ai.ixtero.caption.comm.dialog.GetProDialog2
import ai.ixtero.caption.comm.dialog.TipDialog2
import ai.ixtero.caption.comm.manager.FontManager
import ai.ixtero.caption.comm.manager.ProUserManager
import ai.ixtero.caption.comm.model.TextMetrics
import ai.ixtero.caption.comm.model.caption.TemplateItem
import ai.ixtero.caption.comm.model.font.FontItem
import ai.ixtero.caption.comm.utils.Md5Utils
import ai.ixtero.caption.comm.utils.ScopeUtil
import ai.ixtero.caption.comm.utils.consumeIfPresent
import ai.ixtero.caption.comm.utils.copyUriToFile
import ai.ixtero.caption.comm.utils.readFileBytes
import ai.ixtero.caption.comm.utils.shrinkTextToFit
import ai.ixtero.caption.comm.utils.trackEvent
import cn.norvofen.caption.R
import ai.ixtero.caption.edit.caption.font.style.event.FileSelectEvent
import cn.norvofen.caption.R as CommonR
import app.events.EventPoster
import ai.ixtero.caption.comm.jni.LibassJNI
import prefs.PreferenceStore
import route.RouteHelper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs

/**
 * Implements FontStyleSelector over fontItems. The add tile is created with index 0, and
 * rebuildFontList sorts by index, so it normally sits at position 0 and the font tiles follow it.
 */
class FontCustomStyleView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(ctx, attrs, defStyleAttr), FontStyleSelector {

    /**
     * Receives onFontSelectChanged(position, font). Position -1 is sent with null when the
     * selected font is deleted, and with the matching font after a rebuild.
     */
    private var changedListener: FontSelectListener? = null
    /**
     * Stays null until bindTemplate runs, and rebuildFontList returns at once while it is null.
     * Its foreground.fontId decides which custom font counts as selected.
     */
    private var templateItem: TemplateItem? = null
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_custom_font)!!
    }
    /**
     * The list of grid tiles that the adapter and every click handler index into. It is changed on
     * the main thread and also inside the background import block. That block can add the add
     * tile, and a copy-on-write list gives each iterator a fixed snapshot.
     */
    private val fontItems = CopyOnWriteArrayList<CustomFontItem>()
    /**
     * Created lazily on first access, which happens in initView.
     */
    private val listAdapter by lazy {
        FontCustomStyleAdapter(context, fontItems)
    }
    private val emptyPage by lazy {
        findViewById<View>(R.id.layout_custom_font_empty)!!
    }
    private val dataPage by lazy {
        findViewById<View>(R.id.layout_custom_font_data)!!
    }
    /**
     * Shown when adding files would go past maxFontCount. A tap outside the dialog dismisses it.
     */
    private val fileLimitDialog by lazy {
        TipDialog2(context).apply {
            setTitleText(context.getString(CommonR.string.custom_font_limit_title))
            setContent(context.getString(CommonR.string.custom_font_limit_content))
            setOutsideCancelable(true)
        }
    }
    /**
     * While true, font tiles show a delete icon and a tap removes the font instead of selecting
     * it. It is cleared by a tap on empty space, by attach, and by deleting down to the add tile
     * alone.
     */
    private var inDeleteMode = false

    /**
     * Shown to non-pro users who try to add a font. Get-pro navigates to the subscribe route and
     * passes a "from" extra. Cancel does nothing.
     */
    private val proDialog by lazy {
        GetProDialog2(context).apply {
            setTitle(context.getString(CommonR.string.custom_font_pro_title))
            setDescribe(context.getString(CommonR.string.custom_font_pro_describe))
            setNegativeText(context.getString(CommonR.string.custom_font_pro_negative))
            setListener(object : GetProDialog2.OnGetProClickListener {
                override fun onGetPro() {
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "getProUploadCustomFont")
                }

                override fun onCancel() {}
            })
        }
    }
    /**
     * Read from the stored "version" field, where optInt gives 0 if the field is absent.
     * saveFontCache writes it back unchanged.
     */
    private var cacheVersion = 1
    /**
     * Imported fonts keyed by the md5 of their file content. It decides which tiles
     * rebuildFontList keeps and which picked files count as duplicates. It is also what
     * saveFontCache persists.
     */
    private val cachedFonts = HashMap<String, FontTypeCache>()

    /**
     * Set after every deletion. The next setInDeleteMode pass then re-sends the selected font with
     * its new position, once.
     */
    private var needsSelectNotify = false
    /**
     * Starts at defaultId. loadCache replaces it with the stored value and saveFontCache persists
     * it, so ids keep rising across sessions.
     */
    private var fontIdCounter: Long = defaultId
    /**
     * Holds the id most recently issued by customFontId.
     */
    private var lastFontId: Long = fontIdCounter
    /**
     * Each read increments the counter and returns it. With the counter at 100000, the first read
     * gives 100001 and the second gives 100002. Read it exactly once per new font.
     */
    private val customFontId: Long
        get() {
            ++fontIdCounter
            lastFontId = fontIdCounter
            return fontIdCounter
        }

    /**
     * One persisted entry per imported font. index is the grid sort key. path points to the copy
     * kept under filesDir/font, and cacheFileName is that copy's file name.
     */
    data class FontTypeCache(
        val index: Int = 0,
        val id: Long,
        val size: Long,
        val realName: String? = "",
        val familyName: String? = "",
        val fileName: String? = "",
        val styleName: String? = "",
        val md5: String,
        val path: String,
        val cacheFileName: String
    ) {
        /**
         * Returns null when the copied file is gone, so rebuildFontList creates no tile for it.
         * The display name comes from fileName and the real name from familyName.
         */
        fun toFontItem(): FontItem? {
            val f = File(path)
            return if (f.exists() && f.isFile) {
                FontItem().apply {
                    setId(this@FontTypeCache.id)
                    fontFileLocalPath = path
                    name = fileName
                    setRealName(familyName)
                    setMd5(this@FontTypeCache.md5)
                    styleName = this@FontTypeCache.styleName
                    setOrigin(false)
                    setCustomFont(true)
                }
            } else {
                LogUtils.logDebug("FontCustomStyleView", "Can't find font file.Attention!")
                null
            }
        }

        /**
         * Uses the same keys that parseCacheJson reads. fileName is stored under "name".
         */
        fun toJson(): JSONObject = JSONObject().apply {
            put("index", index)
            put("id", id)
            put("size", size)
            put("realName", realName)
            put("familyName", familyName)
            put("name", fileName)
            put("styleName", styleName)
            put("md5", md5)
            put("path", path)
            put("cacheFileName", cacheFileName)
        }

        /**
         * Two entries are equal when their md5 matches, or when both realName and familyName
         * match. Two different files of the same family therefore compare equal. cachedFonts is
         * keyed by the md5 string, so map lookups do not use this method.
         */
        override fun equals(other: Any?): Boolean {
            if (other !== this) {
                if (other is FontTypeCache) {
                    return other.md5 == md5 || (realName == other.realName && familyName == other.familyName)
                }
                return false
            }

            return true
        }
    }

    /**
     * Inflation must come before initView, because the lazy views use findViewById with !! and
     * would throw on a missing layout. loadCache runs first but builds no tiles, since no template
     * is bound yet.
     */
    init {
        LayoutInflater.from(ctx).inflate(R.layout.view_font_custom_style, this, true)
        loadCache()
        initView()
    }

    private fun initView() {
        // templateItem is still null during construction, so this branch does not run from init.
        // The tiles are built later by bindTemplate.
        if (templateItem != null) {
            rebuildFontList()
        }

        val r = recyclerView
        r.setItemViewCacheSize(30)
        r.isDrawingCacheEnabled = true
        // Posted so that layoutParams exist. A height of 0 means match-constraints inside
        // ConstraintLayout, so the constraints decide the grid's height. The bottom margin is set
        // to 15 px.
        r.post {
            r.layoutParams = r.layoutParams.apply {
                height = 0
                if (this is ConstraintLayout.LayoutParams) {
                    setMargins(leftMargin, topMargin, rightMargin, 15)
                }
            }
        }

        r.layoutManager = GridLayoutManager(r.context, 3)
        r.adapter = listAdapter
        // With no animator, the many notifyItemChanged calls during selection and delete-mode
        // changes rebind rows without change animations.
        r.itemAnimator = null
        // In delete mode, ACTION_DOWN records y. An ACTION_UP that moved less than 5 px counts as
        // a tap and leaves delete mode, while a longer move counts as a scroll and keeps it.
        // Returning false still lets RecyclerView handle the event.
        var startY = 0F
        r.setOnTouchListener { v, event ->
            if (inDeleteMode && event.action == MotionEvent.ACTION_DOWN) {
                startY = event.y
            }

            if (inDeleteMode && event.action == MotionEvent.ACTION_UP && v.id != 0 && abs(
                    startY - event.y
                ) < 5F
            ) {
                setInDeleteMode(false)
            }

            v.performClick()
            false
        }

        // Non-pro users get proDialog. Pro users go straight to the picker, and the count limit is
        // then checked in onEvent.
        findViewById<View>(R.id.btn_add_custom_font)!!.setOnClickListener {
            // 跳转vip页，只有vip用户可以添加自定义字体
            trackEvent("clickAddCustomFont")
            if (!isProUser) {
                trackEvent("showCustomFontGetProPopup")
                proDialog.show()
            } else {
                openFilePicker()
            }
        }

        updateEmptyState()

        // The handler returns needsSelectNotify to the adapter. It reads the selection flag before
        // removal, drops the font from the cache, FontManager and disk, removes the row, and sends
        // (-1, null) if the removed font was selected. It then renumbers every tile's index to its
        // position. For example, deleting B from [add, A, B, C] leaves indices 0, 1, 2. Once only
        // the add tile remains, delete mode ends.
        listAdapter.onDeleteClickListener = { data ->
            if (inDeleteMode && (data == null || !data.isAddView)) {
                val selected = data?.fontItem?.isSelect
                data?.fontItem?.let {
                    removeFont(it)
                }

                listAdapter.remove(fontItems.lastIndexOf(data))
                updateEmptyState()

                if (selected == true) {
                    changedListener?.onFontSelectChanged(-1, null)
                }

                needsSelectNotify = true
                if (fontItems.size == 1) {
                    setInDeleteMode(false)
                } else {
                    for (index in 0 until fontItems.size) {
                        fontItems[index].index = index
                    }
                }
            }

            needsSelectNotify
        }

        // In delete mode, only the add tile reacts. Non-pro users get proDialog from either tile.
        // For pro users a font tile is reported to the listener and its row rebound. The add tile
        // checks the limit against a size that includes itself: 29 fonts give a size of 30, which
        // opens the picker, while 30 fonts give 31, which shows the limit dialog.
        listAdapter.setOnItemClickListener { _, _, pos ->
            if (!inDeleteMode || fontItems[pos].isAddView) {
                if (!isProUser) {
                    if (fontItems[pos].isAddView) {
                        trackEvent("showCustomFontGetProPopup")
                    }
                    trackEvent("clickAddCustomFont")
                    proDialog.show()
                } else {
                    if (!fontItems[pos].isAddView) {
                        changedListener?.onFontSelectChanged(pos, fontItems[pos].fontItem)
                        listAdapter.notifyItemChanged(pos)
                    } else {
                        if (fontItems.size > maxFontCount) {
                            trackEvent("clickAddCustomFont")
                            fileLimitDialog.show()
                        } else {
                            if (inDeleteMode) {
                                setInDeleteMode(false)
                            }
                            trackEvent("clickAddCustomFont")
                            openFilePicker()
                        }
                    }
                }
            }
        }

        // A long press on a font tile enters delete mode and consumes the event. On the add tile,
        // or when already in delete mode, it returns false.
        listAdapter.setOnItemLongClickListener { _, _, pos ->
            if (!fontItems[pos].isAddView && !inDeleteMode) {
                setInDeleteMode(true)
                return@setOnItemLongClickListener true
            }

            false
        }

        listAdapter.notifyDataSetChanged()

        // Touches that land on the panel outside the grid leave delete mode. Returning true
        // consumes them.
        setOnTouchListener { view, event ->
            if (inDeleteMode) {
                setInDeleteMode(false)
            }
            view.performClick()
            true
        }
    }

    /**
     * Marks the item selected when its id equals the template's foreground fontId, then appends a
     * tile with the given index and registers the font with FontManager. The listener receives
     * that index, not an adapter position. No adapter notify happens here, and the caller's sort
     * decides the final order.
     */
    fun appendFontItem(item: FontItem, index: Int) {
        val textAssetStyleItem = templateItem?.foreground
        item.isSelect = textAssetStyleItem?.let { item.id == it.fontId } ?: false
        fontItems.add(
            CustomFontItem(index = index, isAddView = false, fontItem = item)
        )

        if (item.isSelect) {
            changedListener?.onFontSelectChanged(index, item)
        }

        FontManager.getInstance().addFontItem(item)
    }

    /**
     * The chooser intent allows several files and filters by the listed MIME types. It is not
     * started here: it travels on the posted FileSelectEvent, and the picked files arrive through
     * onEvent as event type 113.
     */
    fun openFilePicker() {
        FileSelectEvent(112).also {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("application/x-subrip", "application/octet-stream", "font/ttf", "font/otf", "application/x-font-ttf")
                )
                type = "file/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                addCategory(Intent.CATEGORY_OPENABLE)
            }

            it.intent = Intent.createChooser(intent, "Select files")
        }.apply {
            EventPoster.getInstance().post(this)
        }
    }

    /**
     * Computes the content md5 with Md5Utils and passes it to the callback before checking, so the
     * caller gets the md5 whether or not the font is cached. Returns true only when cachedFonts
     * already holds that md5.
     */
    private fun isFontCached(fontUri: Uri, md5: (String) -> Unit): Boolean {
        val md5Value = Md5Utils.md5OfUri(fontUri)
        md5(md5Value)

        if (cachedFonts.isEmpty()) {
            return false
        }

        return cachedFonts.containsKey(md5Value)
    }

    /**
     * Draws the family name in the font itself onto a bitmap 220 px wide. Its height is 4 ×
     * total_height minus the top and bottom margins, so total_height 30 with margins 5 and 3 gives
     * 112. The bitmap is saved as a PNG under filesDir/font/covers, named by the spaceless real
     * name, a dash and the counter. The counter equals the id issued just before this call.
     */
    @Throws(FileNotFoundException::class)
    private fun writeFontCover(newFl: FontItem, fm: TextMetrics) {
        val path = "${context.filesDir.absolutePath}/font"
        val t = TextView(context)
        t.buildDrawingCache()
        val mW = 220
        val mH = (fm.total_height * 4 - fm.top_margin - fm.bottom_margin).toInt()
        t.measure(
            View.MeasureSpec.makeMeasureSpec(mW, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(mH, View.MeasureSpec.EXACTLY)
        )
        val w = t.measuredWidth
        val h = t.measuredHeight

        val b = w.let { mW ->
            h.let { mH ->
                Bitmap.createBitmap(mW, mH, Bitmap.Config.ARGB_8888)
            }
        }
        val c = Canvas(b)
        t.gravity = Gravity.CENTER
        t.textSize = 24f
        t.text = (newFl.realName ?: "".replace(" ", ""))
        t.setTextColor(resources.getColor(CommonR.color.font_cover_text))
        t.typeface = Typeface.createFromFile(newFl.fontFileLocalPath)
        t.layout(0, 0, w, h)
        t.shrinkTextToFit()
        t.draw(c)
        t.destroyDrawingCache()
        val p = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            color = resources.getColor(CommonR.color.font_cover_text)
        }
        c.drawBitmap(b, 0F, 0F, p)

        val covers = "$path/covers"
        val coverFolder = File(covers)
        if (coverFolder.exists().not()) {
            coverFolder.mkdirs()
        }

        val outFile = File(covers, newFl.realName.replace(" ", "") + "-" + fontIdCounter.toString() + ".png")
        // A name that resolves outside the covers folder writes nothing.
        if (!outFile.isInside(coverFolder)) {
            return
        }
        FileOutputStream(outFile).use {
            b.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /**
     * Compares canonical paths with a separator appended, which resolves ".." segments and keeps a
     * sibling such as "covers2" from matching "covers".
     */
    private fun File.isInside(base: File): Boolean {
        return canonicalPath.startsWith(base.canonicalPath + File.separator)
    }

    /**
     * Returns the part of the URI path after the first colon, so "/document/primary:Fonts/a.ttf"
     * gives "Fonts/a.ttf". Returns an empty string when the path is null or blank or has no colon.
     */
    private fun Uri.getStartEndData(): String {
        val uriPathStr = path ?: return ""
        if (uriPathStr.isBlank()) {
            return ""
        }

        val startIndex = uriPathStr.indexOf(":")
        if (uriPathStr.isBlank() || startIndex == -1) {
            return ""
        }

        return uriPathStr.substring(startIndex + 1)
    }

    override fun reset() {

    }

    /**
     * Returns everything after the first dot of the URI path, so "/x/a.ttf" gives "ttf" and
     * "/x/my.font.ttf" gives "font.ttf". Callers test the result with endsWith, so both match
     * "ttf".
     */
    private fun Uri.getExtensionName(): String {
        // file://image.bmp to bmp
        val uriPathStr = path ?: return ""
        if (uriPathStr.isBlank()) {
            return ""
        }

        val startIndex = uriPathStr.indexOf(".")
        if (uriPathStr.isBlank() || startIndex == -1) {
            return ""
        }

        return uriPathStr.substring(startIndex + 1)
    }

    /**
     * Passes the whole file buffer to LibassJNI with fixed arguments and parses the JSON it
     * returns into TextMetrics with Gson. Returns null when the file bytes can't be read.
     */
    private fun readFontMetrics(pngFile: File): TextMetrics? {
        val byte = pngFile.readFileBytes() ?: return null
        val mString = LibassJNI.getTextMetricsByBuffer(byte, byte.size.toLong(), 18.0, "", true)

        val gson = Gson()
        val mData = gson.fromJson(mString, TextMetrics::class.java)

        return mData
    }

    /**
     * True when any tile's font id equals the template's foreground fontId. With no template, the
     * add tile's null id equals the null fontId, so the result is also true.
     */
    override fun canChange(): Boolean {
        var changed = false
        fontItems.map {
            it.fontItem?.id == templateItem?.foreground?.fontId
        }.forEach {
            if (it) {
                changed = true
            }
        }
        return changed
    }

    /**
     * Expects JSON of the form {version, fonts:[...]}. Entries rejected by parseCacheJson are
     * dropped, and any exception is swallowed, leaving whatever was parsed before it. A blank
     * stored string returns before the counter restore and before the rebuild. This runs on every
     * attach, so it reloads what the last detach saved.
     */
    private fun loadCache() {
        val fontCacheJsonString = PreferenceStore.getInstance().getString(key)
        if (fontCacheJsonString.isNullOrBlank()) {
            return
        }

        try {
            cachedFonts.clear()
            val jsonCache = JSONObject(fontCacheJsonString).apply {
                cacheVersion = optInt("version")
            }

            val fontArray = jsonCache.optJSONArray("fonts")
            if (fontArray != null) {
                for (index in 0 until fontArray.length()) {
                    val font = fontArray.getJSONObject(index)
                    parseCacheJson(font)?.let {
                        cachedFonts[it.md5] = it
                    }
                }
            }

            fontIdCounter = PreferenceStore.getInstance().getLong(customFontIdKey)
        } catch (ignore: Exception) {

        }

        rebuildFontList()
    }

    /**
     * Brings the tiles in line with cachedFonts. Font tiles whose md5 is cached are kept, and that
     * md5 is recorded. Other font tiles are removed. The add tile is inserted if missing, a tile
     * is appended for each cached font without one, and everything is sorted by index.
     */
    private fun rebuildFontList() {
        templateItem ?: return
        val tempIter = fontItems.iterator()
        var addIconExist = false

        var selectedFont: FontItem? = null
        val extraFont = mutableSetOf<String>()
        // Iterators of a CopyOnWriteArrayList can't remove, so stale entries are removed after the loop
        val staleItems = mutableListOf<CustomFontItem>()
        while (tempIter.hasNext()) {
            val item = tempIter.next()
            if (item.isAddView) {
                addIconExist = true
            } else {
                // The block yields false only for a cached md5. A null fontItem or md5 yields
                // null, which is not false, so such a tile is removed too.
                if (item.fontItem?.md5?.let { md5 ->
                        if (cachedFonts.containsKey(md5)) {
                            extraFont.add(item.fontItem?.md5.orEmpty())
                            false
                        } else true
                    } != false) {
                    staleItems.add(item)
                }
            }

            item.fontItem?.let {
                if (templateItem!!.foreground.fontId == it.id) {
                    selectedFont = it
                }
            }
        }
        fontItems.removeAll(staleItems)

        // Reports the template's font with position -1, because the sort below can still move it.
        selectedFont?.let {
            changedListener?.onFontSelectChanged(-1, it)
        }

        if (!addIconExist) {
            fontItems.add(0, CustomFontItem(0, true))
        }

        if (cachedFonts.isNotEmpty()) {
            // A HashMap has no fixed iteration order, so tiles are appended in arbitrary order and
            // the sort below puts them in index order.
            cachedFonts.entries.forEach {
                if (!extraFont.contains(it.key)) {
                    it.value.let { cache ->
                        cache.toFontItem()?.let { font ->
                            appendFontItem(font, cache.index)
                        }
                    }
                }
            }
        }

        // Sorts ascending by index, so the add tile, at index 0, goes before fonts with higher
        // indices.
        fontItems.sortWith { data, item ->
            when {
                data == null && item == null -> 0
                data == null -> 1
                item == null -> 0
                else -> data.index - item.index
            }
        }
    }

    /**
     * Stores the cache and the id counter under their two PreferenceStore keys. The fonts array
     * follows HashMap order, and loadCache restores the grid order from each entry's index.
     */
    private fun saveFontCache() {
        val array = JSONArray()

        cachedFonts.entries.forEach {
            array.put(it.value.toJson())
        }

        val json = JSONObject().apply {
            put("version", cacheVersion)
            put("fonts", array)
        }

        val string = json.toString()

        PreferenceStore.getInstance().putString(key, string)
        PreferenceStore.getInstance().putLong(customFontIdKey, fontIdCounter)
    }

    /**
     * A size of 1 or less means at most the add tile. INVISIBLE hides a page but keeps its layout
     * space.
     */
    private fun updateEmptyState() {
        if (fontItems.size <= 1) {
            emptyPage.visibility = View.VISIBLE
            dataPage.visibility = View.INVISIBLE
        } else {
            emptyPage.visibility = View.INVISIBLE
            dataPage.visibility = View.VISIBLE
        }
    }

    /**
     * Rows already selected get isSelect set to whether their id equals id. Unselected rows become
     * selected only on a match. For example, with A selected and B's id passed, A is cleared and B
     * is set. Every row that was selected is rebound, even if unchanged.
     */
    override fun setSelectedFontId(id: Long) {
        for (index in 0 until fontItems.size) {
            val t = fontItems[index]

            if (t.fontItem?.isSelect == true) {
                val isSelect = id == t.fontItem!!.id
                t.fontItem!!.isSelect = isSelect
                listAdapter.notifyItemChanged(index)
            } else {
                if (t.fontItem != null && id == t.fontItem!!.id) {
                    t.fontItem!!.isSelect = true
                    listAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Sets each tile's isSelect to whether it matches the template's fontId, returns the last
     * matching FontItem and rebinds every row.
     */
    override fun getSelectedFont(): FontItem? {
        var selectedFont: FontItem? = null
        for (index in 0 until fontItems.size) {
            val f = fontItems[index]
            if (templateItem?.foreground?.fontId == f.fontItem?.id) {
                selectedFont = f.fontItem
                f.fontItem?.isSelect = true
            } else {
                if (f.fontItem != null && f.fontItem!!.isSelect) {
                    f.fontItem?.isSelect = false
                }
            }

            listAdapter.notifyItemChanged(index)
        }

        return selectedFont
    }

    /**
     * A null template is only logged, and the previously bound template stays in effect.
     */
    override fun bindTemplate(tplItem: TemplateItem?, type: Long) {
        if (tplItem != null) {
            templateItem = tplItem
            rebuildFontList()
            updateEmptyState()
            listAdapter.notifyDataSetChanged()
        } else {
            LogUtils.logVerbose("FontCustomStyleView", "temp info is null")
        }
    }

    /**
     * A positive in-range index whose tile holds this exact instance rebinds that row. Index 0,
     * the add tile, is excluded. Int.MIN_VALUE instead recomputes isSelect for every tile by id. A
     * full refresh follows in every case.
     */
    override fun refreshFontSelection(index: Int, lastSelectItem: FontItem) {
        if (fontItems.size > index && index > 0 && fontItems[index].fontItem === lastSelectItem) {
            listAdapter.notifyItemChanged(index)
        } else if (index == Int.MIN_VALUE) {
            for (i in 0 until fontItems.size) {
                fontItems[i].fontItem?.let {
                    it.isSelect = fontItems[i].fontItem?.id == lastSelectItem.id
                }
            }
        }

        listAdapter.notifyDataSetChanged()
    }

    /**
     * Removes the cache entry at once on the calling thread, then unregisters the font from
     * FontManager and deletes its copied file inside ScopeUtil.callSuspend. The change is
     * persisted on the next saveFontCache.
     */
    private fun removeFont(item: FontItem) {
        val removeObj = cachedFonts.remove(item.md5)
        ScopeUtil.callSuspend {
            FontManager.getInstance().removeFontItem(item)
            removeObj?.let {
                val target = File(it.path)
                if (target.exists()) {
                    if (target.exists()) {
                        val deleted = target.delete()
                        LogUtils.logVerbose("FontCustomStyleView", "Delete font style file : $deleted")
                    }
                }
            }
        }
    }

    override fun setChangedListener(listener: FontSelectListener?) {
        this.changedListener = listener
    }

    fun isInDeleteMode() = inDeleteMode

    fun setInDeleteMode(isDelete: Boolean) {
        inDeleteMode = isDelete
        // Starts at 1 because position 0 holds the add tile. needsSelectNotify is cleared once
        // the selected row is re-sent, so the re-send happens at most once per call.
        for (index in 1 until fontItems.size) {
            fontItems[index].isShowDeleteIcon = inDeleteMode
            listAdapter.notifyItemChanged(index)

            if (needsSelectNotify) {
                if (fontItems[index].fontItem?.isSelect == true) {
                    changedListener?.onFontSelectChanged(index, fontItems[index].fontItem)
                    needsSelectNotify = false
                }
            }
        }
    }

    /**
     * Called from inside the ScopeUtil.callSuspend import block, so the toast goes through
     * callOnMainThread.
     */
    private fun showMessage(text: String) {
        ScopeUtil.callOnMainThread {
            ToastHelper.getInstance().showText(text)
        }
    }

    /**
     * Read fresh on each access, so a subscription bought from proDialog applies to the next tap.
     */
    val isProUser: Boolean
        get() = ProUserManager.getInstance().isProUser

    /**
     * Registers for picker events only while attached, and reloads the cache, which rebuilds the
     * tiles if a template is bound.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventPoster.getInstance().register(this)
        loadCache()
        if (inDeleteMode) {
            setInDeleteMode(false)
        }
    }

    /**
     * Consumes every touch that reaches this panel.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Saves before unregistering, so the next attach or construction loads the current set.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        saveFontCache()
        EventPoster.getInstance().unregister(this)
    }

    /**
     * Handles type 113 only when the event is a FileSelectEvent carrying an intent. URIs come from
     * clipData when several files were picked, otherwise from data. If the cache size plus the
     * number picked exceeds maxFontCount, nothing is imported: 28 cached plus 3 picked gives 31,
     * which shows the limit dialog. Each ttf, otf or ttc file is then sorted by md5, a known md5
     * into errorItem as (true, md5) and a new one into unsupported. Other extensions go into
     * errorItem as (false, path tail).
     */
    @Subscribe
    fun onEvent(event: BaseEvent) {
        val oPath = "${context.filesDir.absolutePath}/font"
        if (event.type == 113) {
            if (event !is FileSelectEvent) return
            val it = event.intent ?: return

            val uriList = mutableListOf<Uri>()
            val clipData = it.clipData
            val singleUri = it.data

            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    uriList.add(clipData.getItemAt(i).uri)
                }
            } else if (singleUri != null) {
                uriList.add(singleUri)
            }

            if (uriList.isEmpty()) {
                LogUtils.logDebug("FontCustomStyleView", "Didn't select any legal file.")
                return
            }

            if (cachedFonts.size + uriList.size > maxFontCount) {
                fileLimitDialog.show()
                return
            }

            ScopeUtil.callSuspend {
                val valid = ArrayList<Pair<FontTypeCache, FontItem>>()
                val unsupported = ArrayList<Pair<String, Uri>>()
                val errorItem = ArrayList<Pair<Boolean, String>>()
                for (index in uriList.indices) {
                    var fontMd5 = ""

                    context.contentResolver.openInputStream(uriList[index])?.use {
                        BufferedReader(InputStreamReader(it)).use { reader ->
                            var line: String? = reader.readLine()
                            while (line != null) {
                                line = reader.readLine()
                            }
                        }
                    }

                    LogUtils.logDebug("FontCustomStyleView", "select file is ${uriList[index].getExtensionName()}")
                    if (uriList[index].getExtensionName().endsWith("ttf", true) || uriList[index].getExtensionName().endsWith("otf", true) || uriList[index].getExtensionName().endsWith("ttc", true)) {
                        if (isFontCached(uriList[index]) { md5Str -> fontMd5 = md5Str }) {
                            errorItem.add(Pair(true, fontMd5))
                        } else {
                            unsupported.add(Pair(fontMd5, uriList[index]))
                        }
                    } else {
                        val data = uriList[index].getStartEndData()
                        errorItem.add(Pair(false, data))
                    }
                }

                // New entries get index maxIndex plus one plus their position. All indices are rewritten to
                // 0..n-1 in the last main-thread block once anything was queued.
                val maxIndex = fontItems.lastOrNull()?.index ?: 0
                // 解析数据
                for (index in 0 until unsupported.size) {
                    val (md5Value, uri) = unsupported[index]

                    // The copy is first named "<millis>.<ext>" under oPath and is renamed below
                    // once the metrics give a family name.
                    val originFileName = "${System.currentTimeMillis()}.${uri.getExtensionName()}"
                    val originFile = File(oPath, originFileName)
                    if (!originFile.isInside(File(oPath))) {
                        continue
                    }
                    var newFile = uri.copyUriToFile(originFile)
                    // When the metrics are null, the copy keeps its timestamp name and the font is
                    // not added.
                    var fontMetrics = readFontMetrics(newFile)
                    if (fontMetrics != null) {
                        fontMetrics.let {
                            // For example, family "My Font", style "Bold" and extension "ttf" give
                            // "My_Font_Bold.ttf". If that name resolves outside oPath, is already
                            // taken or the rename fails, the timestamp name is kept.
                            val newName = "${it.family_name}_${it.style_name}.${uri.getExtensionName()}"
                                .replace(" ", "_")
                            val d = File(oPath, newName)
                            if (d.isInside(File(oPath)) && !d.exists() && newFile.renameTo(d)) {
                                newFile = d
                            }

                            // One id is drawn per measured font. writeFontCover reuses the same
                            // counter value in the cover name.
                            val id = customFontId
                            val newFl = FontItem().apply {
                                setId(id)
                                fontFileLocalPath = newFile.path
                                realName = it.family_name
                                setMd5(md5Value)
                                name = it.family_name
                                setOrigin(false)
                                styleName = it.style_name
                                ascent = it.top_margin
                                descent = it.bottom_margin
                                isCustomFont = true
                            }

                            // 产生封面的图片
                            writeFontCover(newFl, it)

                            // The index counts position within unsupported, so files that fail
                            // leave gaps. The final main-thread block renumbers them.
                            val fontItem = FontTypeCache(
                                index = maxIndex + index + 1,
                                id = id,
                                size = newFile.length(),
                                realName = it.family_name,
                                familyName = it.family_name,
                                fileName = uri.getStartEndData().ifBlank { newFile.name },
                                styleName = it.style_name,
                                md5 = md5Value,
                                path = newFile.path,
                                cacheFileName = newFile.name
                            )
                            valid.add(Pair(fontItem, newFl))
                        }
                    }

                    // Runs after each copied file, whether or not metrics were read.
                    LibassJNI.freeNativeEffectSpace()
                }

                // 无数据展示添加列表
                if (fontItems.isEmpty()) {
                    fontItems.add(CustomFontItem(0, true))
                }

                // Adds each new font to the adapter, the cache and FontManager with isSelect
                // cleared, then reports the last tile as selected. With [add, A] plus two imports,
                // position 3 is sent.
                ScopeUtil.callOnMainThread {
                    // 更新UI
                    for (index in 0 until valid.size) {
                        val (file, fontItem) = valid[index]
                        fontItem.isSelect = false
                        val t = maxIndex + index + 1
                        listAdapter.addData(CustomFontItem(t, false, fontItem = fontItem))
                        cachedFonts[fontItem.md5] = file

                        FontManager.getInstance().addFontItem(fontItem)
                    }

                    // 触发自动选中
                    if (valid.isNotEmpty()) {
                        changedListener?.onFontSelectChanged(fontItems.size - 1, fontItems.last().fontItem)
                    }
                }

                // With no errors, the done toast shows. Otherwise each duplicate md5 goes to
                // consumeIfPresent on cachedFonts, whose block appends the spaceless realName and
                // ", ", and the last two characters are cut, giving "FontA, FontB". If no names
                // were collected, the unsupported message shows instead.
                if (errorItem.size == 0) {
                    showMessage(context.getString(CommonR.string.custom_font_import_done))
                } else {
                    // 提示不支持文件类型错误
                    val mNameStr = StringBuffer()
                    (0 until errorItem.size).forEach {
                        val fontMd5 = errorItem[it].second
                        if (errorItem[it].first) {
                            cachedFonts.consumeIfPresent(fontMd5) { f ->
                                mNameStr.append(f.realName?.replace(" ", ""))
                                mNameStr.append(", ")
                            }
                        }
                    }

                    if (mNameStr.isBlank()) {
                        showMessage(context.getString(CommonR.string.custom_font_unsupported))
                    } else {
                        val fontName = mNameStr.substring(0, mNameStr.length - 2).toString()
                        showMessage(context.getString(CommonR.string.custom_font_already_added) + fontName)
                    }
                }

                // Queued after the block above. When anything was queued for import, even if every
                // file failed, it saves the cache, refreshes both pages and the grid, renumbers
                // indices to positions and tracks the imported names.
                ScopeUtil.callOnMainThread {
                    if (unsupported.isNotEmpty()) {
                        saveFontCache()
                        updateEmptyState()
                        listAdapter.notifyDataSetChanged()
                        for (index in 0 until fontItems.size) {
                            fontItems[index].index = index
                        }

                        val hashMap = hashMapOf<String, Any>()
                        hashMap["fontName"] = valid.map {
                            it.second.name
                        }

                        trackEvent("addFontFile", hashMap)
                    }
                }
            }
        }
    }

    /**
     * One grid tile. index is the sort key and matches the tile's position after each renumbering.
     * The add tile has isAddView set and no fontItem. isShowDeleteIcon follows delete mode.
     */
    data class CustomFontItem(
        var index: Int,
        val isAddView: Boolean = false,
        var isShowDeleteIcon: Boolean = false,
        val fontItem: FontItem? = null
    )

    companion object {
        const val maxFontCount = 30
        const val key = "FontCacheJsonArr"
        const val customFontIdKey = "CustomFontId"
        const val TAG = "FontCustomStyleView"
        const val defaultId = 100000L

        @JvmStatic
        fun parseCacheJson(obj: JSONObject): FontTypeCache? {
            val index = obj.optInt("index")
            val id = obj.optLong("id")
            val size = obj.optLong("size")
            val realName = obj.optString("realName")
            val familyName = obj.optString("familyName")
            val name = obj.optString("name")
            val styleName = obj.optString("styleName")
            val md5 = obj.optString("md5")
            val path = obj.optString("path")
            val cacheFile = obj.optString("cacheFileName")

            return if (listOf(realName, familyName, name, styleName, md5, path, cacheFile).any { it.isBlank() }) {
                null
            } else {
                val targetFile = File(path)
                if (targetFile.exists() && targetFile.isFile) {
                    FontTypeCache(index, id, size, realName, familyName, name, styleName, md5, path, cacheFile)
                } else {
                    null
                }
            }
        }
    }
}

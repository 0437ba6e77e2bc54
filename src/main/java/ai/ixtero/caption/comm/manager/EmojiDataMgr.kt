/*
 * Keeps two emoji lists in memory: the full catalogue parsed from the emoji-data.json asset and a
 * recently used list read from and written back to a JSON file in the app's files directory.
 * loadEmojiData must run before markEmojiUsed can add an emoji that is not yet recent, since new
 * ones are looked up in the catalogue. Emoji glyphs are also rendered to 64×64 PNGs under
 * filesDir/emojis through one shared, detached EmojiTextView, with the lock serializing its
 * creation and each whole batch.
 */
package ai.ixtero.caption.comm.manager

import ai.ixtero.caption.base.utils.FileContentCache
import ai.ixtero.caption.comm.utils.AssetUtils
import ai.ixtero.caption.comm.model.EmojiModel
import ai.ixtero.caption.comm.utils.TimeUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.AppContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vanniktech.emoji.EmojiTextView
import java.io.File
import java.io.FileOutputStream

object EmojiDataMgr {
    private val gson = Gson()
    private const val usualFileName = "emoji-data-usual.json"
    /**
     * Filled by loadEmojiData; the getters hand both lists out only as copies.
     */
    private val allEmojis = mutableListOf<EmojiModel>()
    private val usualEmojis = mutableListOf<EmojiModel>()

    fun loadEmojiData(context: Context) {
        // Returns early only when the recently used list is already filled; the full list is read
        // again, replacing what an earlier call loaded.
        if (usualEmojis.size > 0) return

        val allInfo = AssetUtils.readAssetFile(context, "emoji-data.json")
        // A null parse result leaves the current catalogue in place instead of clearing it.
        val allModels = gson.fromJson<List<EmojiModel>>(allInfo, object : TypeToken<List<EmojiModel>>(){}.type)
        allModels?.let { allEmojis.clear(); allEmojis.addAll(it) }

        val usualFile = File(context.filesDir.absolutePath, usualFileName)
        val usualInfo = FileContentCache.getInstance().readContentFromFile(usualFile)
        val usualModels = gson.fromJson<List<EmojiModel>>(usualInfo, object : TypeToken<List<EmojiModel>>(){}.type)
        usualModels?.let { usualEmojis.addAll(it) }
    }

    fun markEmojiUsed(hexCode: String) {
        // The loop does not stop at the first match, so with duplicate hex codes the last
        // occurrence is the one moved.
        var index = -1
        for (i in usualEmojis.indices) {
            if (usualEmojis[i].hexcode == hexCode) {
                index = i
            }
        }
        if (index != -1) {
            val usualEmoji = usualEmojis[index]
            // Moving an existing entry keeps the size: [A,B,C] with C used becomes [C,A,B].
            usualEmojis.remove(usualEmoji)
            usualEmojis.add(0, usualEmoji)
        } else {
            var emoji: EmojiModel? = null
            for (tmpEmoji in allEmojis) {
                if (tmpEmoji.hexcode == hexCode) {
                    emoji = tmpEmoji
                }
            }
            // A hex code found in neither list leaves the list unchanged, yet it is still saved
            // below.
            if (emoji != null) {
                // A new emoji goes to the front; once the list holds the picker's 30 recent
                // places, the last entry is dropped: [A..Z,a..d] with e used becomes [e,A..Z,a..c].
                usualEmojis.add(0, emoji)
                try {
                    if (usualEmojis.size > 30) usualEmojis.removeAt(usualEmojis.lastIndex)
                } catch (e: Exception) {
                }
            }
        }
        // Saved after every call, through FileContentCache's async write, to the same file
        // loadEmojiData reads.
        val json = gson.toJson(usualEmojis)
        val file = File(AppContextHolder.getContext().filesDir.absolutePath, usualFileName)
        FileContentCache.getInstance().writeStringToFileWithAsync(file.absolutePath, json)
    }

    fun getAllEmojis(): List<EmojiModel> {
        // toList builds a new list, so later markEmojiUsed calls do not change what callers hold.
        return allEmojis.toList()
    }

    fun getUsualEmojis(): List<EmojiModel> {
        return usualEmojis.toList()
    }

    // Create EmojiTextView once as a singleton (lazy initialization)
    @Volatile
    private var emojiView: EmojiTextView? = null
    /**
     * Guards creation of emojiView and whole generation batches; synchronized is reentrant, so
     * getOrCreateEmojiView can take it again inside generateEmojiPics.
     */
    private val lock = Any()

    private fun getOrCreateEmojiView(context: Context): EmojiTextView {
        return synchronized(lock) {
            // Built from the application context so the cached view does not hold an Activity; its
            // 64 px size sets the bitmap size in renderViewToBitmap.
            emojiView ?: EmojiTextView(context.applicationContext).apply {
                setWidth(64)
                setHeight(64)
                setEmojiSize(64)
                layoutParams = ViewGroup.LayoutParams(64, 64)
                // Measure with exact specs so the detached view can be drawn
                measure(
                    View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY)
                )
                layout(0, 0, 64, 64)
            }.also { emojiView = it }
        }
    }

    private fun getEmojiDir() = AppContextHolder.getContext().filesDir.absolutePath + File.separator + "emojis"
    /**
     * The existence of this file is the only cache check: both generate functions skip a code
     * whose PNG is already there.
     */
    fun getEmojiPicPath(hexCode: String) = getEmojiDir() + File.separator + "$hexCode.png"

    fun generateEmojiPics(context: Context, vararg emojiHexCodes: String): Unit = synchronized(lock) {
        val startTime = System.currentTimeMillis()
        val reuseView = getOrCreateEmojiView(context)

        // Empty codes are skipped; timing is logged only when the batch takes over 100 ms.
        emojiHexCodes.forEach { code ->
            if (code.isEmpty()) return@forEach
            val picPath = getEmojiPicPath(code)
            if (!File(picPath).exists()) {
                val emojiText = TimeUtils.decodeEmojiCodePoints(code)
                reuseView.setText(emojiText)
                val bitmap = renderViewToBitmap(reuseView, reuseView.width, reuseView.height)
                if (bitmap != null) {
                    saveBitmap(bitmap, picPath)
                    bitmap.recycle()
                    Log.d("EmojiDataMgr", "generateSaveEmojiPic: $code")
                }
            }
        }
        val elapsed = System.currentTimeMillis() - startTime
        if (elapsed > 100) {
            Log.d("EmojiDataMgr", "generateSaveEmojiPic took ${elapsed}ms for ${emojiHexCodes.size} emojis")
        }
    }

    /**
     * Generate emoji pics asynchronously in a background thread.
     * Returns immediately, emoji images will be saved in background.
     * @param context Application or Activity context
     * @param emojiHexCodes Array of emoji hex codes
     */
    fun generateEmojiPicsAsync(context: Context, emojiHexCodes: Array<String>, callback: (() -> Unit)? = null) {
        // Filtering runs on the caller's thread; if nothing is left the callback runs there at
        // once, otherwise it runs on the new background thread.
        val codesToGenerate = emojiHexCodes.filter { code ->
            code.isNotEmpty() && !File(getEmojiPicPath(code)).exists()
        }
        if (codesToGenerate.isEmpty()) {
            callback?.invoke()
            return
        }

        Thread {
            runGenerationTask(context, codesToGenerate, callback)
        }.start()
    }

    private fun runGenerationTask(context: Context, codes: List<String>, callback: (() -> Unit)?) {
        try {
            val startTime = System.currentTimeMillis()
            generateEmojiPics(context, *codes.toTypedArray())
            val elapsed = System.currentTimeMillis() - startTime
            Log.d("EmojiDataMgr", "generateSaveEmojiPicAsync completed in ${elapsed}ms")
            // An exception skips the callback, so a caller waiting on it is not told of the
            // failure.
            callback?.invoke()
        } catch (e: Exception) {
            Log.e("EmojiDataMgr", "generateSaveEmojiPicAsync error: ${e.message}", e)
        }
    }

    private fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap? {
        // A view that was never laid out has zero size and yields null, which generateEmojiPics
        // treats as nothing to save.
        if (height <= 0 || width <= 0) return null
        // ARGB_4444 keeps an alpha channel, so the area around the glyph stays transparent.
        val bitmap: Bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun saveBitmap(bitmap: Bitmap, imagePath: String): String {
        val fFile = File(getEmojiDir())
        if (!fFile.exists()) {
            fFile.mkdirs()
        }

        val file = File(imagePath)
        // Any existing file is replaced; on a write error the partial file is deleted but its path
        // is still returned, and generateEmojiPics ignores the return value.
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
        }
        return file.absolutePath
    }
}

/*
 * Top-level Kotlin extension helpers for caption editing. They cover map lookups, in-memory deep
 * copies, copying content URIs to files and collecting the fonts used by a clip's caption
 * templates. They also parse strings and file names, measure GIF length, read fields by
 * reflection, shrink text to fit, and handle debug logging and analytics. collectFontItems reads
 * the two fixed keys that buildFontItemMap writes, through consumeIfPresent, and getGifDuration
 * loads its data through readFileBytes.
 */
package ai.ixtero.caption.comm.utils

import ai.ixtero.caption.base.utils.DensityUtils
import ai.ixtero.caption.comm.manager.FontManager
import ai.ixtero.caption.comm.model.ClipEditInfo
import ai.ixtero.caption.comm.model.font.FontItem
import app.AppContextHolder
import analytics.Analytics
import android.content.Context
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * The callback runs only when the key maps to a non-null value, and the function then returns
 * true; a missing key or a null value gives false.
 */
fun <K, V> Map<K, V>.consumeIfPresent(key: K, callback: (V) -> Unit): Boolean {
    return if (containsKey(key) && this[key] != null) {
        callback(this[key]!!)
        return true
    } else {
        false
    }
}

/**
 * Serializes the receiver to a byte array and reads it back, so every object reachable from it
 * must be Serializable or writeObject throws.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> T.deepCopy(): T {
    val bos = ByteArrayOutputStream()
    return ObjectOutputStream(bos).use { oos ->
        oos.writeObject(this)
        ObjectInputStream(ByteArrayInputStream(bos.toByteArray())).readObject() as T
    }
}

/**
 * Creates the parent directories first and overwrites any existing target; if the resolver returns
 * a null stream, nothing is written and the file is still returned.
 */
fun Uri.copyUriToFile(targetFile: File): File {
    targetFile.parentFile?.mkdirs()
    AppContextHolder.getContext().applicationContext.contentResolver.openInputStream(this)?.use { input ->
        targetFile.outputStream().use { output ->
            input.copyTo(output)
        }
    }
    return targetFile
}

/**
 * Original-caption fonts come before translated ones; a null receiver yields an empty list.
 */
fun ClipEditInfo?.collectFontItems(): List<FontItem> {
    val fontItemMap = this.buildFontItemMap()

    // 收集原字幕字体信息
    val fontItems: ArrayList<FontItem> = ArrayList()
    fontItemMap.consumeIfPresent("OriginalFontItems") {
        fontItems.addAll(it)
    }

    // 收集译文字体信息
    fontItemMap.consumeIfPresent("TranslateFontItems") {
        fontItems.addAll(it)
    }
    return fontItems
}

/**
 * A non-null receiver always gets both keys, possibly with empty lists; a null receiver gets an
 * empty map. Font ids the manager cannot resolve are skipped.
 */
fun ClipEditInfo?.buildFontItemMap(): HashMap<String, List<FontItem>> {
    val result = HashMap<String, List<FontItem>>()
    val clipEditInfo = this ?: return result
    val originalFontItems = ArrayList<FontItem>()
    val translateFontItems = ArrayList<FontItem>()

    val captionInfo = clipEditInfo.captionInfo
    if (captionInfo != null) {
        captionInfo.templateItem?.foreground?.let {
            FontManager.getInstance().getFontItemById(it.fontId.toInt())?.let { fontItem ->
                originalFontItems.add(fontItem)
            }
        }
        captionInfo.transTemplateItem?.foreground?.let {
            FontManager.getInstance().getFontItemById(it.fontId.toInt())?.let { fontItem ->
                translateFontItems.add(fontItem)
            }
        }

    }
    result["OriginalFontItems"] = originalFontItems
    result["TranslateFontItems"] = translateFontItems
    return result
}

/**
 * 返回第一个数字之前的部分（去掉首尾空白），没有数字时返回 "$"
 */
fun String.getPrefixBeforeDigit(): String {
    // For example, "Episode 12" gives "Episode", "3rd" gives an empty string (digit at index 0),
    // and "abc" gives "$".
    var index = -1
    for (i in this.indices) {
        if (Character.isDigit(this[i])) {
            index = i
            break
        }
    }
    return if (index == -1) {
        "$"
    } else {
        this.substring(0, index).trim()
    }
}


fun File.getFileExtension(): String {
    // Splits at the first dot, so "a.tar.gz" gives "tar.gz" and ".hidden" gives "hidden", while
    // getNameWithoutExtension uses the last dot and gives "a.tar".
    return if (name.indexOf(".") != -1) {
        val startIndex = name.indexOf(".") + 1
        name.substring(startIndex)
    } else {
        ""
    }
}

fun File.getNameWithoutExtension(): String {
    return nameWithoutExtension
}

fun File.getGifDuration(ctx: Context): Int {
    // Only the path suffix is checked, case-insensitively; the result is the sum of the per-frame
    // delays, and an unreadable file gives 0.
    if (!this.path.endsWith(".gif", true)) return 0

    var duration = 0

    val gifDecoder = StandardGifDecoder(
        GifBitmapProvider(Glide.get(ctx).bitmapPool)
    )
    val gifData = this.readFileBytes() ?: return 0

    gifDecoder.read(gifData)
    for (frameIndex in 0 until gifDecoder.frameCount) {
        duration += gifDecoder.getDelay(frameIndex)
    }
    return duration
}

/**
 * 获取对象的属性值
 * @param targetObj 目标对象
 * @param fieldName 属性名
 */
fun getFieldValue(targetObj: Any?, fieldName: String): Any? {
    // Walks from the runtime class up through its superclasses, moving on whenever the lookup or
    // read throws, and stops before Object, returning null if no class declares the field.
    if (targetObj != null && !TextUtils.isEmpty(fieldName)) {
        var clazz: Class<*> = targetObj::class.java
        while (clazz != Any::class.java) {
            try {
                val field = clazz.getDeclaredField(fieldName)
                field.isAccessible = true
                return field[targetObj]
            } catch (e: Throwable) {
                clazz = clazz.superclass
            }
        }
        return null
    } else {
        return null
    }
}

fun TextView.shrinkTextToFit() {
    val text = this.text.toString()
    // 减去TextView左右两边的padding得到的实际可用宽度
    val availableWidth = this.width - this.paddingStart - this.paddingEnd
    // The width is 0 before layout, so calling this too early leaves the text size untouched.
    if (availableWidth <= 0) {
        // 防止负数或0，直接返回
        return
    }

    val paint = TextPaint(this.paint)
    paint.typeface = this.typeface
    // Starts at 18dp and shrinks 1px per step until the text is narrower than the available width;
    // at density 3, this starts at 54px. Empty text keeps the 18dp size.
    var currentTextSize = DensityUtils.dp(this.context, 18.0f).toFloat()
    paint.textSize = currentTextSize

    var textWidth = paint.measureText(text)
    // 字体从默认大小开始逐步缩小，直到文本宽度小于可用宽度
    while (textWidth >= availableWidth) {
        currentTextSize -= 1
        paint.textSize = currentTextSize
        textWidth = paint.measureText(text)
    }
    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize)
}

fun <T> List<T>.logEachItem(eachTag: String) {
    this.forEach {
        // Logs at error level under a fixed tag, one line per item.
        Log.e("Testtttttt", "$eachTag : $it")
    }
}


fun trackEvent(name: String, data: HashMap<String,Any>?=null){
      // A null map uses the single-argument track overload instead of sending empty data.
      if(data!=null){
          Analytics.getInstance().track(name,data)
      }else{
          Analytics.getInstance().track(name)
      }
}

fun File.readFileBytes(): ByteArray? {
    val fileName = this.nameWithoutExtension
    var byte: ByteArray? = null
    // Reads the whole file into memory in 1024-byte chunks; a missing file or a read error is
    // printed and yields null.
    try {
        FileInputStream(this).use { fis ->
            ByteArrayOutputStream().use { bos ->
                val b = ByteArray(1024)
                var n: Int
                while (fis.read(b).also { n = it } != -1) {
                    bos.write(b, 0, n)
                }
                byte = bos.toByteArray()
            }
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return byte
}

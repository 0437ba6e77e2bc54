/*
 * Stores a clip's edit state as plain strings and lists of JSON strings, so an edit history can
 * keep, compare and diff versions of it. A snapshot is built either from a ClipEditInfo and
 * caption items, or by copying the previous snapshot, and its version is one above that
 * snapshot's. fillFrom later overwrites only the values its input carries. Parsed views of
 * captions, b-rolls and caption items are built lazily from the stored JSON. equals compares the
 * stored fields, and merge turns this snapshot into a diff by keeping only the values that changed
 * and blanking the rest.
 */
package ai.ixtero.caption.edit.redoundo

import ai.ixtero.caption.comm.model.GarrevoItemInfo
import ai.ixtero.caption.comm.model.CaptionInfo
import ai.ixtero.caption.comm.model.CaptionItemModel
import ai.ixtero.caption.comm.model.ClipEditInfo
import ai.ixtero.caption.comm.model.VideoRatio
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.undo.Snapshot

/**
 * Width and height use -1 for no value: fillFrom skips a -1 width or height, and merge writes -1
 * for an unchanged one.
 */
class ClipEditInfoSnapShot(
    version: Int,
    var video: String? = "",
    var audio: String? = "",
    var wordCard: String? = "",
    var brollsJson: ArrayList<String>? = arrayListOf(),
    var background: String? = "null",
    var videoRatio: VideoRatio? = null,
    var effect: String? = "empty",
    var captionsJson: String? = "",
    var width: Int = -1,
    var height: Int = -1,
    // Serialized caption items.
    var captionItemsJson: ArrayList<String>? = arrayListOf(),
) : Snapshot<ClipEditInfoSnapShot>(version) {
    /**
     * Each snapshot holds its own Gson, used by the lazy views, copyCaptions and toString.
     */
    private val gson = Gson()

    var isLocked = false
        set(value) {
            if (value)
                field = true
            else
                field = false
        }
    var isEnabled = true

    /**
     * Parsed once on first read and then cached, so later assignments to captionsJson, as merge
     * and fillFrom make, do not change the result; Gson gives null for a null or empty
     * captionsJson.
     */
    val captionMaps: HashMap<Int, CaptionInfo>? by lazy {
        gson.fromJson<HashMap<Int, CaptionInfo>>(
            captionsJson,
            object : TypeToken<HashMap<Int, CaptionInfo>>() {}.type
        )
    }

    /**
     * A fresh caption map parsed from captionsJson, so changing it leaves captionMaps alone; empty
     * when this snapshot holds no captions.
     */
    fun copyCaptions(): HashMap<Int, CaptionInfo> =
        gson.fromJson<HashMap<Int, CaptionInfo>>(
            captionsJson,
            object : TypeToken<HashMap<Int, CaptionInfo>>() {}.type
        ) ?: HashMap()

    /**
     * Null when brollsJson is null; like captionMaps, it is parsed once on first read and cached.
     */
    val brolls: List<GarrevoItemInfo>? by lazy {
        brollsJson?.map {
            gson.fromJson(it, GarrevoItemInfo::class.java)
        }
    }

    /**
     * Null when captionItemsJson is null, and cached after the first read, so fillFrom or merge
     * changes to the JSON are not reflected.
     */
    val captionItems: List<CaptionItemModel>? by lazy {
        captionItemsJson?.map {
            gson.fromJson(it, CaptionItemModel::class.java)
        }
    }

    constructor(lastSnapShot: ClipEditInfoSnapShot) : this(lastSnapShot, null, null)
    constructor(info: ClipEditInfo, list: List<CaptionItemModel>?) : this(null, info, list)
    constructor(lastSnapShot: ClipEditInfoSnapShot?, info: ClipEditInfo) : this(lastSnapShot, info, null)
    constructor(lastSnapShot: ClipEditInfoSnapShot? = null, info: List<CaptionItemModel>) : this(lastSnapShot, null, info)
    /**
     * The version is 0 with no previous snapshot and the previous version plus 1 otherwise. With
     * info, only the fields info carries are set, and the rest keep the constructor defaults
     * rather than lastSnapShot's values. Without info, every stored field and isLocked are copied
     * from lastSnapShot.
     */
    constructor(
        lastSnapShot: ClipEditInfoSnapShot?,
        info: ClipEditInfo?,
        list: List<CaptionItemModel>?
    ) : this(if (lastSnapShot == null) 0 else lastSnapShot.version + 1) {
        // At least one source is required; for example, ClipEditInfoSnapShot(null, null, null)
        // throws.
        if (lastSnapShot == null && info == null && list == null)
            throw NullPointerException("Params cannot all be null.")

        if (info != null) {
            info.video?.let {
                video = it.trans2SnapShot()
            }
            info.audio?.let {
                audio = it.trans2SnapShot()
            }
            info.wordCard?.let {
                wordCard = it.trans2SnapShot()
            }
            info.brolls?.let {
                brollsJson = EditStack.toSnapshotStrings(it)
            }
            info.backgroundConfig?.let {
                background = it.trans2SnapShot()
            }
            info.videoRatio?.let {
                videoRatio = it
            }
            info.effectConfig?.let {
                effect = it.trans2SnapShot()
            }
            info.captions?.let {
                captionsJson = EditStack.toJsonMap(it)
            }
            // Copied even when -1, unlike fillFrom, which skips a -1 value.
            width = info.width
            height = info.height
        } else {
            video = lastSnapShot?.video
            audio = lastSnapShot?.audio
            wordCard = lastSnapShot?.wordCard
            brollsJson = lastSnapShot?.brollsJson
            background = lastSnapShot?.background
            videoRatio = lastSnapShot?.videoRatio
            effect = lastSnapShot?.effect
            captionsJson = lastSnapShot?.captionsJson
            width = lastSnapShot?.width ?: -1
            height = lastSnapShot?.height ?: -1
            captionItemsJson = lastSnapShot?.captionItemsJson
            isLocked = lastSnapShot?.isLocked ?: false
        }
        // A given list wins in both branches; with no list, the previous snapshot's items are
        // kept, or null when there is no previous snapshot.
        captionItemsJson = list?.let { EditStack.toSnapshotStrings(it) } ?: lastSnapShot?.captionItemsJson
    }

    /**
     * Updates this snapshot in place without changing its version: a null info or list, and null
     * fields of info, leave the current values as they are.
     */
    fun fillFrom(info: ClipEditInfo?, list: List<CaptionItemModel>?) {
        info?.video?.let {
            video = it.trans2SnapShot()
        }
        info?.audio?.let {
            audio = it.trans2SnapShot()
        }
        info?.wordCard?.let {
            wordCard = it.trans2SnapShot()
        }
        info?.brolls?.let {
            brollsJson = EditStack.toSnapshotStrings(it)
        }
        info?.backgroundConfig?.let {
            background = it.trans2SnapShot()
        }
        info?.videoRatio?.let {
            videoRatio = it
        }
        info?.effectConfig?.let {
            effect = it.trans2SnapShot()
        }
        info?.captions?.let {
            captionsJson = EditStack.toJsonMap(it)
        }
        // When info is null the test passes, but the elvis keeps the current width; a -1 width is
        // skipped, so a width of 720 stays 720 if info.width is -1.
        if (info?.width != -1)
            width = info?.width ?: width
        if (info?.height != -1)
            height = info?.height ?: height
        list?.apply {
            captionItemsJson = EditStack.toSnapshotStrings(this)
        }
    }

    override fun toString(): String {
        return gson.toJson(this)
    }

    /**
     * Copies the version and stored fields into a new snapshot; isLocked and isEnabled start at
     * false and true, and the lazy views are parsed anew.
     */
    override fun createEmpty(): ClipEditInfoSnapShot =
        ClipEditInfoSnapShot(
            version,
            video,
            audio,
            wordCard,
            brollsJson,
            background,
            videoRatio,
            effect,
            captionsJson,
            width,
            height,
            captionItemsJson
        )

    /**
     * videoRatio is compared by reference, and isLocked and isEnabled take no part in the result.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true

        if (other !is ClipEditInfoSnapShot) return false
        return (TextUtils.equals(video, other.video)
                && TextUtils.equals(audio, other.audio)
                && TextUtils.equals(wordCard, other.wordCard)
                && listsEqual(brollsJson, other.brollsJson)
                && TextUtils.equals(background, other.background)
                && videoRatio === other.videoRatio
                && TextUtils.equals(effect, other.effect)
                && TextUtils.equals(captionsJson, other.captionsJson)
                && listsEqual(captionItemsJson, other.captionItemsJson)
                && width == other.width
                && height == other.height)
    }

    // Takes the values of diff that differ from this snapshot and clears the unchanged ones.
    override fun merge(diff: ClipEditInfoSnapShot): ClipEditInfoSnapShot {
        // Unchanged fields become "" for strings, null for lists and videoRatio, and -1 for sizes;
        // for example, this.video "a" with diff.video "a" gives "", while diff.video "b" gives
        // "b".
        video = if (TextUtils.equals(diff.video, video)) "" else diff.video
        audio = if (TextUtils.equals(diff.audio, audio)) "" else diff.audio
        wordCard = if (TextUtils.equals(diff.wordCard, wordCard)) "" else diff.wordCard
        brollsJson = if (listsEqual(diff.brollsJson, brollsJson)) null else diff.brollsJson
        background = if (TextUtils.equals(diff.background, background)) "" else diff.background
        val ratio = diff.videoRatio
        videoRatio = if (ratio === videoRatio) null else ratio
        effect = if (TextUtils.equals(diff.effect, effect)) "" else diff.effect
        // effect already holds its merged value here, so equal captions are cleared unless diff
        // changed effect from another value to "empty".
        captionsJson = if (TextUtils.equals(diff.captionsJson, captionsJson) && !TextUtils.equals("empty", effect))
            "" else diff.captionsJson
        val otherWidth = diff.width
        width = if (otherWidth == width) -1 else otherWidth
        val otherHeight = diff.height
        height = if (otherHeight == height) -1 else otherHeight
        // A locked snapshot keeps diff's caption items even when they match.
        captionItemsJson = if (listsEqual(diff.captionItemsJson, captionItemsJson) && !isLocked) null else diff.captionItemsJson
        // Returns this same instance, now holding the diff, not a copy.
        return this
    }
}

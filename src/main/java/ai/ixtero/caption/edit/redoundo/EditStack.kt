/*
 * Keeps an undo/redo history of caption-editor states as one process-wide instance. Each recorded
 * edit becomes an OperationSnapshot that pairs an OperationName with a ClipEditInfoSnapShot. These
 * are pushed onto an UndoHistory that starts with an OPERATION_INIT entry built from the
 * constructor arguments. The companion's add and record entry points build each new snapshot from
 * the current top one through a factory lambda, and they do nothing when no instance exists. undo
 * and redo pass the target entry to performUndo or performRedo, which log, send an analytics
 * event, give the operation observer a merged diff snapshot and fire per-entry callbacks; the
 * canUndo and canRedo observers are then refreshed.
 */
package ai.ixtero.caption.edit.redoundo

import ai.ixtero.caption.base.utils.LogUtils
import ai.ixtero.caption.comm.model.CaptionItemModel
import ai.ixtero.caption.comm.model.ClipEditInfo
import ai.ixtero.caption.comm.model.Copyable
import ai.ixtero.caption.comm.utils.trackEvent
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Observer
import app.undo.UndoHistory
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so instances come only from createInstance, which also stores the
 * result as the shared instance.
 */
class EditStack private constructor(baseInfo: ClipEditInfo, list: List<CaptionItemModel>?) {

    companion object {
        private const val TAG = "EditStack"

        /**
         * The single shared stack: null until createInstance runs and again after clearInstance,
         * and every companion recording call is silently skipped while it is null.
         */
        private var instance: EditStack? = null

        @JvmStatic
        fun clearInstance() {
            instance = null
        }

        @JvmStatic
        fun getInstance(): EditStack? {
            return instance
        }

        @JvmStatic
        fun hasInstance(): Boolean {
            return instance != null
        }

        @JvmStatic
        fun createInstance(baseInfo: ClipEditInfo, list: List<CaptionItemModel>?): EditStack {
            // Replaces any existing instance, so the companion no longer reaches the history held
            // by an earlier stack.
            instance = EditStack(baseInfo, list)
            return instance!!
        }

        @JvmStatic
        fun addItemsOperation(name: OperationName, itemInfo: List<CaptionItemModel>) {
            // The factory is given the current top snapshot and returns a new one built from it
            // plus the given caption list.
            instance?.recordWithFunc(
                name,
                { clipEditInfoSnapShot ->
                    return@recordWithFunc createItemSnapshot(
                        itemInfo,
                        clipEditInfoSnapShot
                    )
                })
        }

        /**
         * Builds the next snapshot from the previous top snapshot and the new caption list only,
         * with no ClipEditInfo argument.
         */
        private fun createItemSnapshot(
            list: List<CaptionItemModel>,
            last: ClipEditInfoSnapShot
        ): ClipEditInfoSnapShot {
            return ClipEditInfoSnapShot(last, list)
        }


        @JvmStatic
        fun addOperation(
            name: OperationName,
            createInfoFunc: (ClipEditInfoSnapShot) -> ClipEditInfoSnapShot
        ) {
            instance?.recordWithFunc(name, createInfoFunc)
        }

        @JvmStatic
        fun addOperationWithRefresh(
            name: OperationName,
            createInfoFunc: (ClipEditInfoSnapShot) -> ClipEditInfoSnapShot,
            refreshFunc: Callback2<ClipEditInfoSnapShot>
        ) {
            instance?.recordWithFunc(name, createInfoFunc, refreshFunc)
        }

        @JvmStatic
        fun addInfoOperation(
            name: OperationName,
            info: ClipEditInfo
        ) {
            // Only this path calls deepCopy on info before building the snapshot;
            // addInfoOperationWithRefresh passes info unchanged to createInfoSnapshot.
            instance?.recordWithFunc(name, { createCopiedInfoSnapshot(info, it) })
        }

        @JvmStatic
        fun addInfoOperationWithRefresh(
            name: OperationName, info: ClipEditInfo, refreshFunc: Callback2<ClipEditInfoSnapShot>
        ) {
            instance?.recordWithFunc(name, { createInfoSnapshot(info, it) }, refreshFunc)
        }

        @JvmStatic
        fun addInfoItemsOperation(
            name: OperationName,
            info: ClipEditInfo,
            itemInfo: List<CaptionItemModel>
        ) {
            instance?.run {
                // run only guards against a null instance; the inner addOperation is the companion
                // function, which reads instance again.
                addOperation(name, { createFullSnapshot(info, itemInfo, it) })
            }
        }

        private fun createFullSnapshot(
            info: ClipEditInfo,
            list: List<CaptionItemModel>,
            last: ClipEditInfoSnapShot
        ): ClipEditInfoSnapShot {
            return ClipEditInfoSnapShot(last, info, list).apply {
                // Of the shown snapshot factories, only this combined info-plus-items path sets
                // isLocked.
                isLocked = true
            }
        }

        private fun createInfoSnapshot(
            info: ClipEditInfo,
            last: ClipEditInfoSnapShot
        ): ClipEditInfoSnapShot {
            return ClipEditInfoSnapShot(last, info)
        }

        private fun createCopiedInfoSnapshot(
            info: ClipEditInfo,
            last: ClipEditInfoSnapShot
        ): ClipEditInfoSnapShot {
            val info1 = info.deepCopy()
            return ClipEditInfoSnapShot(last, info1)
        }

        private fun isCaptionState(pointer: OperationSnapshot): Boolean =
            pointer.operationName.state == OperationName.OperationState.CAPTIONS

        private fun applyEditInfo(
            info: ClipEditInfo,
            list: List<CaptionItemModel>,
            pointer: OperationSnapshot
        ) {
            // fillFrom changes the snapshot already held in history in place instead of pushing a
            // new entry.
            pointer.info.fillFrom(info, list)
        }

        private fun runTraversal(
            editStack: EditStack,
            traversalFunc: Callback2<ClipEditInfoSnapShot>
        ) {
            editStack.traverseHistory(traversalFunc)
        }

        /**
         * Passed as the callback of UndoHistory.undo along with an entry; here peek() is read as
         * the entry being undone, so its undoId names the analytics event and the diff runs from
         * its data to info's data.
         */
        private fun performUndo(editStack: EditStack, context: Context, info: OperationSnapshot) {
            if (editStack.logEnabled) {
                LogUtils.logDebug(
                    TAG,
                    "Undo${describeOperation(info)},${editStack.describeSnapshot(info.info)}"
                )
            }
            trackEvent("click_undo", HashMap<String, Any>().apply {
                put("operation_type", context.getString(editStack.stack.peek().operationName.undoId))
            })
            editStack.operationObserver?.invoke(
                editStack.stack.peek().operationName.undoId,
                editStack.createDiffSnapshot(editStack.stack.peek().info, info.info)
            )
            // The undone entry's callback receives the data being restored, then the target
            // entry's own callback receives its data, so both can refresh.
            editStack.stack.peek().notifyCallbackWith(info.info)
            info.notifyCallback()
        }

        /**
         * Unlike undo, the event and the observer use the target entry's redoId, and only the
         * target's callback fires.
         */
        private fun performRedo(editStack: EditStack, context: Context, info: OperationSnapshot) {
            if (editStack.logEnabled) {
                LogUtils.logDebug(
                    TAG,
                    "Redo${describeOperation(info)},${editStack.describeSnapshot(info.info)}"
                )
            }
            trackEvent("click_redo", HashMap<String, Any>().apply {
                put("operation_type", context.getString(info.operationName.redoId))
            })
            editStack.operationObserver?.invoke(
                info.operationName.redoId,
                editStack.createDiffSnapshot(editStack.stack.peek().info, info.info)
            )
            info.notifyCallback()
        }

        private fun describeOperation(operation: OperationSnapshot) =
            " name:${operation.operationName.name},version ${operation.info.version}"

        // The names the callers use for the operations above.

        @JvmStatic
        fun getRedoUndoState(baseInfo: ClipEditInfo, list: List<CaptionItemModel>?) = createInstance(baseInfo, list)

        @JvmStatic
        fun isInProgress() = hasInstance()

        @JvmStatic
        fun reset() = clearInstance()

        @JvmStatic
        fun recordInfo(name: OperationName, info: ClipEditInfo) = addInfoOperation(name, info)

        @JvmStatic
        fun recordClipEditInfo(name: OperationName, info: ClipEditInfo) = addInfoOperation(name, info)

        @JvmStatic
        fun recordOperation(name: OperationName, info: ClipEditInfo) = addInfoOperation(name, info)

        @JvmStatic
        fun addRecord(name: OperationName, info: ClipEditInfo) = addInfoOperation(name, info)

        @JvmStatic
        fun record(name: OperationName, info: ClipEditInfo) = addInfoOperation(name, info)

        /**
         * This overload of record is chosen when a caption list is passed instead of a
         * ClipEditInfo.
         */
        @JvmStatic
        fun record(name: OperationName, itemInfo: List<CaptionItemModel>) = addItemsOperation(name, itemInfo)

        @JvmStatic
        fun recordItems(name: OperationName, itemInfo: List<CaptionItemModel>) = addItemsOperation(name, itemInfo)

        @JvmStatic
        fun recordCaptionList(name: OperationName, itemInfo: List<CaptionItemModel>) = addItemsOperation(name, itemInfo)

        @JvmStatic
        fun saveSnapshot(name: OperationName, itemInfo: List<CaptionItemModel>) = addItemsOperation(name, itemInfo)

        @JvmStatic
        fun recordInfoItems(name: OperationName, info: ClipEditInfo, itemInfo: List<CaptionItemModel>) =
            addInfoItemsOperation(name, info, itemInfo)

        @JvmStatic
        fun recordCaptionOperation(name: OperationName, info: ClipEditInfo, itemInfo: List<CaptionItemModel>) =
            addInfoItemsOperation(name, info, itemInfo)

        /**
         * The only alias that attaches a refresh callback; its info goes through
         * createInfoSnapshot without deepCopy.
         */
        @JvmStatic
        fun recordSnapshot(name: OperationName, info: ClipEditInfo, refreshFunc: Callback2<ClipEditInfoSnapShot>) =
            addInfoOperationWithRefresh(name, info, refreshFunc)

        @JvmStatic
        fun addCaptionOperation(name: OperationName, itemInfo: List<CaptionItemModel>) = addItemsOperation(name, itemInfo)

        @JvmStatic
        fun addClipOperation(name: OperationName, info: ClipEditInfo) = addInfoOperation(name, info)

        @JvmStatic
        fun <T : Copyable<T>> toSnapshotStrings(list: List<T>): ArrayList<String> = list.toSnapShotList()

        @JvmStatic
        fun <K, V : Copyable<V>> toJsonMap(map: HashMap<K, V>): String = map.toJsonString()

        fun <K, V : Copyable<V>> HashMap<K, V>.toJsonString(): String {
            // Serializes the whole map with a fresh Gson instance.
            return Gson().toJson(this)
        }

        /**
         * Converts each element with trans2SnapShot in list order; an empty list gives an empty
         * ArrayList.
         */
        fun <T : Copyable<T>> List<T>.toSnapShotList(): ArrayList<String> {
            val result = ArrayList<String>()
            forEach {
                result.add(it.trans2SnapShot())
            }
            return result
        }
    }

    /**
     * Gates the detailed snapshot dumps; the pause, resume, paused-record and duplicate-record
     * messages are logged regardless.
     */
    var logEnabled = false

    /**
     * Equality covers the name, the snapshot and the callback, but toString prints only the name.
     */
    data class OperationSnapshot(
        val operationName: OperationName,
        val info: ClipEditInfoSnapShot,
        val callback: Callback2<ClipEditInfoSnapShot>? = null
    ) {
        fun notifyCallback() {
            callback?.invoke(info)
        }

        /**
         * Gives this entry's callback another entry's data; performUndo uses it so the entry being
         * undone sees the state that is restored.
         */
        fun notifyCallbackWith(lastInfo: ClipEditInfoSnapShot) {
            callback?.invoke(lastInfo)
        }

        override fun toString(): String {
            return "OperationSnapshot(operationName=$operationName)"
        }
    }

    /**
     * History always begins with one OPERATION_INIT entry that has no callback; a null list
     * becomes an empty ArrayList.
     */
    private val stack: UndoHistory<OperationSnapshot> = run {
        val name = OperationName.OPERATION_INIT
        val info = baseInfo
        val list = list ?: ArrayList()
        val snapshot = ClipEditInfoSnapShot(info, list)
        val operation = OperationSnapshot(name, snapshot)
        UndoHistory(operation)
    }.also {
        if (logEnabled) {
            LogUtils.logVerbose(
                TAG,
                "Init${describeOperation(it.peek())},${describeSnapshot(it.peek().info)}"
            )
        }
    }

    /**
     * Receives a string resource id (undoId or redoId) and the merged diff snapshot on each undo
     * or redo; a later observeOperations call replaces the earlier observer.
     */
    private var operationObserver: ((Int, ClipEditInfoSnapShot) -> Unit)? = null

    var canUndoObserver: Observer<Boolean>? = null

    var canRedoObserver: Observer<Boolean>? = null

    /**
     * While false, saveSnapshot drops every new operation; undo and redo do not check this flag.
     */
    var recording = true
        private set

    fun observeOperations(observable: (Int, ClipEditInfoSnapShot) -> Unit) {
        operationObserver = observable
    }

    // The names the editor uses for the observers above.
    fun setSnapshotListener(listener: (Int, ClipEditInfoSnapShot) -> Unit) = observeOperations(listener)

    fun updateAllSnapshots(traversalFunc: Callback2<ClipEditInfoSnapShot>) = traverseHistoryAsync(traversalFunc)

    fun record(traversalFunc: Callback2<ClipEditInfoSnapShot>) = traverseHistoryAsync(traversalFunc)

    fun setUndoStateListener(observer: Observer<Boolean>) {
        canUndoObserver = observer
    }

    fun setRedoStateListener(observer: Observer<Boolean>) {
        canRedoObserver = observer
    }

    fun pauseRecording() {
        recording = false
        LogUtils.logDebug(
            TAG,
            "Attention!!!Recording is paused.New operation will not be saved"
        )
    }

    fun resumeRecording() {
        recording = true
        LogUtils.logVerbose(TAG, "Continue record")
    }

    private fun traverseHistory(traversalFunc: Callback2<ClipEditInfoSnapShot>) {
        // Visits every stored entry's snapshot in UndoHistory's iteration order, on whichever
        // thread calls it.
        stack.forEach {
            traversalFunc.invoke(it.info)
        }

    }

    // Traverses on a background thread unless the last operation added an emoji, sticker or GIF
    fun traverseHistoryAsync(traversalFunc: Callback2<ClipEditInfoSnapShot>) {
        // In the emoji, sticker and GIF case only the top snapshot is visited, synchronously.
        // Otherwise the whole history is walked on a new thread, so traversalFunc runs off the
        // caller's thread.
        val lastName = stack.peek().operationName
        if (lastName == OperationName.OPERATION_ADD_EMOJI || lastName == OperationName.OPERATION_ADD_STICKER || lastName == OperationName.OPERATION_ADD_GIF) {
            traversalFunc.invoke(stack.peek().info)
        } else {
            Thread { runTraversal(this, traversalFunc) }.start()
        }
    }


    private fun recordWithFunc(
        name: OperationName,
        createInfoFunc: (ClipEditInfoSnapShot) -> ClipEditInfoSnapShot,
        callback: Callback2<ClipEditInfoSnapShot>? = null
    ) {
        // createInfoFunc runs before the recording and duplicate checks in saveSnapshot, so the
        // snapshot is built even when it is then discarded.
        val info = stack.peek().info
        val newInfo = createInfoFunc.invoke(info)
        saveSnapshot(name, newInfo, callback)
    }

    private fun saveSnapshot(
        name: OperationName,
        snapshot: ClipEditInfoSnapShot,
        callback: Callback2<ClipEditInfoSnapShot>? = null
    ) {
        if (!recording) {
            LogUtils.logDebug(TAG, "Recording is paused.Abort this record")
            return
        }
        if (name == OperationName.OPERATION_SPLIT_FOOTAGE || name == OperationName.OPERATION_VIDEO_VOLUME || name == OperationName.OPERATION_SPLIT_AUDIO
            || name == OperationName.OPERATION_AUDIO_VOLUME || name == OperationName.OPERATION_ADD_EMOJI || name == OperationName.OPERATION_ADD_GIF
            || name == OperationName.OPERATION_ADD_STICKER
        ) {
            snapshot.isEnabled = false //这几个类型的snapshot为 不可用
        }
        val operation = OperationSnapshot(name, snapshot, callback)
        // A push is skipped only when both the name and the snapshot equal the top entry's; the
        // same name with different data, or equal data under another name, is still stored.
        if (stack.peek().operationName == name && stack.peek().info == snapshot) {
            LogUtils.logDebug(TAG, "Is same as last snapshot ,abort.")
            return
        }
        stack.push(operation)
        if (logEnabled) {
            LogUtils.logVerbose(TAG, "Save${describeOperation(operation)}")
            LogUtils.logVerbose(TAG, "Data${describeSnapshot(operation.info)}")
        }
        // Observers get the new flags after each successful push; nothing is sent when a record is
        // dropped.
        canUndoObserver?.onChanged(stack.canUndo())
        canRedoObserver?.onChanged(stack.canRedo())
    }

    private fun diffLine(
        name: String,
        old: String?,
        new: String?,
        useDiff: Boolean = true
    ): String {
        // TextUtils.equals treats two nulls as equal, so an unchanged field gives an empty string.
        // With old "a" and new "b", the Video line is "Video: \n old:a\n new:b\n". Passing useDiff
        // = false prints the field even when it is unchanged.
        return if (useDiff && TextUtils.equals(old, new)) {
            ""
        } else {
            "$name: \n old:$old\n new:$new\n"
        }
    }

    private fun describeDiff(
        old: ClipEditInfoSnapShot,
        new: ClipEditInfoSnapShot
    ): String {
        // Appends one block for each differing field, so identical snapshots yield just "Diff :
        // \n".
        return "Diff : \n" +
                diffLine("Video", old.video, new.video) +
                diffLine("Audio", old.audio, new.audio) +
                diffLine("WordCard", old.wordCard, new.wordCard) +
                diffLine("Brolls", old.brollsJson.toString(), new.brollsJson.toString()) +
                diffLine("EffectConfig", old.effect, new.effect) +
                diffLine("Captions", old.captionsJson, new.captionsJson) + diffLine(
            "CaptionItemList",
            old.captionItemsJson.toString(),
            new.captionItemsJson.toString()
        )
    }

    private fun describeSnapshot(snapshot: ClipEditInfoSnapShot): String {
        return "\nInfo:\nVideo:${snapshot.video}\nAudio:${snapshot.audio}\nWordCard:${snapshot.wordCard}\nBrolls:${snapshot.brollsJson}\nEffectConfig:${snapshot.effect}\nCaptions:${snapshot.captionsJson}\nCaptionItemList:${snapshot.captionItemsJson}"
    }

    fun undo(ctx: Context) {
        // performUndo is passed as the callback; the observers are refreshed only when undo
        // returns an entry whose info is non-null.
        if (stack.undo { performUndo(this, ctx, it) }?.info != null) {
            canUndoObserver?.onChanged(stack.canUndo())
            canRedoObserver?.onChanged(stack.canRedo())
        }
    }

    fun redo(ctx: Context) {
        if (stack.redo { performRedo(this, ctx, it) }?.info != null) {
            canUndoObserver?.onChanged(stack.canUndo())
            canRedoObserver?.onChanged(stack.canRedo())
        }
    }

    private fun createDiffSnapshot(
        old: ClipEditInfoSnapShot,
        new: ClipEditInfoSnapShot
    ): ClipEditInfoSnapShot {
        if (logEnabled) LogUtils.logVerbose(TAG, "Create diff data :\n${describeDiff(old, new)}")
        // The observer receives a copy of old merged with new, not new itself; describeDiff is
        // built only when logging is on.
        val refresh = ClipEditInfoSnapShot(old).merge(new)
        if (logEnabled) LogUtils.logVerbose(TAG, "RefreshSnapShot is ${describeSnapshot(refresh)}")
        return refresh
    }

    fun updateTopOperation(editInfo: ClipEditInfo, models: List<CaptionItemModel>) {
        // Passes UndoHistory.removeIf a predicate that selects entries whose operation state is
        // CAPTIONS, and an action that refills the given entry's snapshot in place from editInfo
        // and models.
        stack.removeIf({ operation ->
            isCaptionState(operation)
        }, { pointer ->
            applyEditInfo(editInfo, models, pointer)
        })
    }


    fun interface Action {
        fun invoke();
    }

    /**
     * A single-method interface, so Kotlin and Java lambdas can be passed wherever a callback is
     * taken, including by MutableLiveOperationData.
     */
    fun interface Callback2<T> {
        fun invoke(info: T)
    }

}

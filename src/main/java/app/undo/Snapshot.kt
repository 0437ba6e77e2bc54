/*
 * Base for versioned snapshots whose subclasses supply merge and createEmpty, with shared helpers
 * that treat null as empty and compare nullable string lists.
 */
package app.undo

import ai.ixtero.caption.comm.model.Copyable

abstract class Snapshot<T : Snapshot<T>>(val version: Int) {
    fun <T : Copyable<T>> isNullOrEmpty(copyable: Copyable<T>?): Boolean {
        return copyable == null || copyable.isEmpty()
    }

    fun listsEqual(list1: List<String>?, list2: List<String>?): Boolean {
        return when {
            // The same reference, including both being null, counts as equal.
            list1 === list2 -> true
            list1 == null || list2 == null -> false
            list1.size != list2.size -> false
            else -> list1 == list2
        }
    }

    abstract fun merge(other: T): T

    abstract fun createEmpty(): T
}

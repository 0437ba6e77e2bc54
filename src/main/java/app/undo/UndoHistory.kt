/*
 * Keeps a doubly linked history of values that starts at a fixed head node, with current marking
 * the present state and tail the newest. Pushing after an undo replaces the redo branch, and undo
 * and redo step current along the last and next links. traverse walks from head and backs both
 * forEach and removeIf.
 */
package app.undo

import mapper.SnapshotMapper

class UndoHistory<T>(defaultValue: T) {
    data class Node<T>(
        var last: Node<T>? = null,
        var next: Node<T>? = null,
        val data: T
    )

    val head = Node(data = defaultValue)
    var current = head
    var tail = head

    fun push(value: T) {
        if (canRedo()) {
            // The redo nodes after current are dropped once current.next is replaced below.
            tail.last = null
        }
        val new = Node(data = value)
        new.last = current
        current.next = new
        current = new
        tail = new
    }

    fun canRedo(): Boolean {
        return tail !== current
    }

    fun canUndo(): Boolean {
        return head !== current
    }

    fun peek() = current.data

    fun undo(onUndo: SnapshotMapper<T, Unit>? = null): T? {
        if (canUndo()) {
            current.last?.let {
                onUndo?.invoke(it.data)
                current = it
                return it.data
            }
        }
        return null
    }

    fun redo(onRedo: SnapshotMapper<T, Unit>? = null): T? {
        if (canRedo()) {
            current.next?.let {
                onRedo?.invoke(it.data)
                current = it
                return it.data
            }
        }
        return null
    }

    fun forEach(action: SnapshotMapper<T, Unit>) {
        // With no matcher, every node, head included, reaches onNoMatch.
        traverse(onNoMatch = {
            action(it.data)
        })
    }

    // onKept gets every node that stays, the base included: EditStack.updateTopOperation refills them.
    fun removeIf(shouldRemove: SnapshotMapper<T, Boolean>, onKept: SnapshotMapper<T, Unit>? = null) {
        traverse({
            shouldRemove(it.data)
        }, {
            // The head has no previous node, so it is never unlinked; it.next is left intact so
            // traverse can continue past a removed node.
            it.last?.let { prev ->
                prev.next = it.next
                it.next?.last = prev
                // A removed current or tail falls back to the previous node, so removing the
                // newest node moves tail to the one before it.
                if (current === it) current = prev
                if (tail === it) tail = prev
                it.last = null
            }
        }, {
            onKept?.invoke(it.data)
        })
    }

    // Walks the list from head; matching nodes go to onMatch, all others to onNoMatch.
    fun traverse(
        matches: SnapshotMapper<Node<T>, Boolean>? = null,
        onMatch: SnapshotMapper<Node<T>, Unit>? = null,
        onNoMatch: SnapshotMapper<Node<T>, Unit>? = null
    ) {
        var node: Node<T>? = head
        while (node != null) {
            if (matches?.invoke(node) == true) {
                onMatch?.invoke(node)
            } else {
                onNoMatch?.invoke(node)
            }
            node = node.next
        }
    }
}

/*
 * Holds one value and pushes each new value to the registered callbacks. Callbacks are held only
 * through SoftReference, so a cleared callback is skipped but never removed from the list.
 */
package ai.ixtero.caption.edit.redoundo

import java.lang.ref.SoftReference

abstract class MutableLiveOperationData<T>(private var value: T) {
    private val observers = ArrayList<SoftReference<EditStack.Callback2<T>>>()
 
    fun addObserver(observer: EditStack.Callback2<T>) {
        observers.add(createSoftReference(observer))
    }

    fun setValueAndNotify(newValue: T) {
        value = newValue
        observers.forEach { it.get()?.invoke(value) }
    }

    fun getValue(): T = value

    private fun <V> createSoftReference(o: V): SoftReference<V> {
        return SoftReference(o)
    }
}

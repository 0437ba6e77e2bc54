/*
 * Defines an event built with id 27 that carries a refresh callback for font settings. The
 * callback runs whichever Java-style or Kotlin function was given, and then posts event 27 through
 * EventPoster.
 */
package ai.ixtero.caption.edit.redoundo

import ai.ixtero.caption.base.event.BaseEvent
import ai.ixtero.caption.comm.model.ClipEditInfo
import app.events.EventPoster

class FontSettingsEvent private constructor(
    private val refreshFuncJava: EditStack.Callback2<ClipEditInfo>?,
    private val refreshFuncKt: ((ClipEditInfo) -> Unit)?,
) : BaseEvent(27) {

    val refreshFunc: EditStack.Callback2<ClipEditInfo> = RefreshCallback(refreshFuncJava, refreshFuncKt)

    constructor(): this(null, null)

    constructor(refreshFunc: EditStack.Callback2<ClipEditInfo>) : this(refreshFunc, null)

    constructor(refreshFunc: (ClipEditInfo) -> Unit) : this(null, refreshFunc)

    class RefreshCallback(private val refreshFuncJava: EditStack.Callback2<ClipEditInfo>?,
        private val refreshFuncKt: ((ClipEditInfo) -> Unit)?) : EditStack.Callback2<ClipEditInfo> {
        override fun invoke(t: ClipEditInfo) {
            refreshFuncJava?.invoke(t)
            refreshFuncKt?.invoke(t)
            // This post follows both functions, so it happens on each invoke, even for an event
            // made with the no-argument constructor.
            EventPoster.getInstance().postEvent(27)
        }
    }
}

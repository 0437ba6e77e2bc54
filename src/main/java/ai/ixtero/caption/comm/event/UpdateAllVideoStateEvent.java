/*
 * Event holding a single int updateType, which is 0 until set; it is built through the implicit
 * no-arg constructor.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;

public class UpdateAllVideoStateEvent extends BaseEvent {
    private int updateType;

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}

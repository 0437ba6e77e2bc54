/*
 * Event wrapping one OssFileVerityResponse, which is null until setData runs; it is created
 * through the implicit no-arg constructor with no event code argument.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;

public class UploadSuccessEvent extends BaseEvent {
    private OssFileVerityResponse data;

    public OssFileVerityResponse getData() {
        return data;
    }

    public void setData(OssFileVerityResponse data) {
        this.data = data;
    }
}

/*
 * Serializable bean carrying one long sceneVideoId, which reads 0 until set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class RegenerateSceneVideoResponse implements Serializable {
    private long sceneVideoId;

    public long getSceneVideoId() {
        return this.sceneVideoId;
    }

    public void setSceneVideoId(long sceneVideoId) {
        this.sceneVideoId = sceneVideoId;
    }
}

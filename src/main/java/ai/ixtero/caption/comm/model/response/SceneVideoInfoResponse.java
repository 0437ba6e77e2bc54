/*
 * Wraps a single SceneVideoHistoryResponse.SceneVideoInfo, so one video's details share the shape
 * of an entry in the history list. It is null until set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class SceneVideoInfoResponse implements Serializable {
    private SceneVideoHistoryResponse.SceneVideoInfo sceneVideoInfo;

    public SceneVideoHistoryResponse.SceneVideoInfo getSceneVideoInfo() {
        return sceneVideoInfo;
    }

    public void setSceneVideoInfo(SceneVideoHistoryResponse.SceneVideoInfo sceneVideoInfo) {
        this.sceneVideoInfo = sceneVideoInfo;
    }
}

/*
 * Carries a list of scene-video history entries, each a SceneVideoInfo describing one video. An
 * entry holds its source image id, model id and name, state, task id, error message, video id and
 * URL, duration, and width and height. SceneVideoInfo is also used on its own by
 * SceneVideoInfoResponse, so a field added here appears in both responses. All types implement
 * Serializable and hold no logic beyond getters and setters.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class SceneVideoHistoryResponse implements Serializable {

    /**
     * Null until set, so an empty list and a missing list are different cases for callers.
     */
    private List<SceneVideoInfo> historyList;

    public List<SceneVideoInfo> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<SceneVideoInfo> historyList) {
        this.historyList = historyList;
    }

    /**
     * Static nested so it can be created on its own, as SceneVideoInfoResponse holds it. Unset
     * numbers read 0 and unset strings read null, so a real 0 cannot be told apart from an absent
     * value.
     */
    public static class SceneVideoInfo implements Serializable {

        private int duration;
        /**
         * A plain string; nothing in this class ties it to a particular state value.
         */
        private String errMsg;
        private int height;
        /**
         * imageId and videoId are long while modelId is int, so only the two ids accept values
         * above the int range.
         */
        private long imageId;
        private int modelId;
        private String modelName;
        private String sceneDescription;
        private int state;
        private String taskId;
        private long videoId;
        private String videoUrl;
        private int width;

        public int getDuration() {
            return duration;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public int getHeight() {
            return height;
        }

        public long getImageId() {
            return imageId;
        }

        public int getModelId() {
            return modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public String getSceneDescription() {
            return sceneDescription;
        }

        public int getState() {
            return state;
        }

        public String getTaskId() {
            return taskId;
        }

        public long getVideoId() {
            return videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImageId(long imageId) {
            this.imageId = imageId;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setSceneDescription(String sceneDescription) {
            this.sceneDescription = sceneDescription;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setVideoId(long videoId) {
            this.videoId = videoId;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}

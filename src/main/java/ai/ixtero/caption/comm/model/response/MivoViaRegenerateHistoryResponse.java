/*
 * Models a generation history in three levels: the response names a scene image id and lists
 * SceneImageHistoryBean entries, and each of those lists SceneVideoHistoryBean entries. Image
 * entries carry a generation state, size, description and URL. Video entries add a duration, a
 * model id and name, a state, a task id, a video id and a URL. The classes hold data only, so the
 * ids that link the levels (sceneImageId at the top and in each image entry, imageId in each
 * video) are not checked against each other.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class MivoViaRegenerateHistoryResponse implements Serializable {
    private List<SceneImageHistoryBean> sceneImageHistory;
    /**
     * Top-level image id; each history entry also has its own sceneImageId, and nothing here
     * requires the two to match.
     */
    private int sceneImageId;

    public List<SceneImageHistoryBean> getSceneImageHistory() {
        return sceneImageHistory;
    }

    public int getSceneImageId() {
        return sceneImageId;
    }

    public void setSceneImageHistory(List<SceneImageHistoryBean> sceneImageHistory) {
        this.sceneImageHistory = sceneImageHistory;
    }

    public void setSceneImageId(int sceneImageId) {
        this.sceneImageId = sceneImageId;
    }

    public static class SceneImageHistoryBean implements Serializable {
        /**
         * State as a bare int; the class defines no values for it.
         */
        private int generateState;
        private int height;
        /**
         * String id, while sceneImageId and the video ids are ints, so the two kinds of id cannot
         * be compared directly.
         */
        private String id;
        private String sceneDescription;
        private int sceneImageId;
        private String sceneImageUrl;
        /**
         * Videos for this image entry; null until set, so check for null before iterating.
         */
        private List<SceneVideoHistoryBean> sceneVideoHistory;
        private int width;

        public int getGenerateState() {
            return generateState;
        }

        public int getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getSceneDescription() {
            return sceneDescription;
        }

        public int getSceneImageId() {
            return sceneImageId;
        }

        public String getSceneImageUrl() {
            return sceneImageUrl;
        }

        public List<SceneVideoHistoryBean> getSceneVideoHistory() {
            return sceneVideoHistory;
        }

        public int getWidth() {
            return width;
        }

        public void setGenerateState(int generateState) {
            this.generateState = generateState;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSceneDescription(String sceneDescription) {
            this.sceneDescription = sceneDescription;
        }

        public void setSceneImageId(int sceneImageId) {
            this.sceneImageId = sceneImageId;
        }

        public void setSceneImageUrl(String sceneImageUrl) {
            this.sceneImageUrl = sceneImageUrl;
        }

        public void setSceneVideoHistory(List<SceneVideoHistoryBean> sceneVideoHistory) {
            this.sceneVideoHistory = sceneVideoHistory;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * One video entry for an image; width and height are kept per video and may differ from the
     * image's.
     */
    public static class SceneVideoHistoryBean implements Serializable {
        /**
         * Duration as an int, with no unit defined here.
         */
        private int duration;
        private int height;
        /**
         * An int, like SceneImageHistoryBean.sceneImageId and unlike that class's String id.
         */
        private int imageId;
        private int modelId;
        private String modelName;
        private String sceneDescription;
        /**
         * Kept apart from the image's generateState; the two codes are stored independently.
         */
        private int state;
        /**
         * Held next to the int videoId; the class does not relate the two.
         */
        private String taskId;
        private int videoId;
        private String videoUrl;
        private int width;

        public int getDuration() {
            return duration;
        }

        public int getHeight() {
            return height;
        }

        public int getImageId() {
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

        public int getVideoId() {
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

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImageId(int imageId) {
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

        public void setVideoId(int videoId) {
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

/*
 * Carries a list of scene-image history entries. Each entry is a HistoryScene holding an id, a
 * generation state, width and height, a description, and an image id and URL. Both the outer class
 * and the nested entry implement Serializable, so an instance can go through Java serialization
 * when the list object itself is serializable. There is no logic beyond getters and setters.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class SceneImageHistoryResponse implements Serializable {

    /**
     * Stays null until setHistoryList is called or a deserializer fills it, so callers must handle
     * null as well as an empty list.
     */
    private List<HistoryScene> historyList;

    public List<HistoryScene> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<HistoryScene> historyList) {
        this.historyList = historyList;
    }

    /**
     * Static so entries can be built without an outer instance. Numeric fields read 0 and strings
     * read null when never set, so 0 cannot be told apart from a missing value.
     */
    public static class HistoryScene implements Serializable{
        private int generateState;
        private int height;
        private String id;
        private String sceneDescription;
        /**
         * Declared long rather than int, so ids beyond the int range fit without overflow.
         */
        private long sceneImageId;
        private String sceneImageUrl;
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

        public long getSceneImageId() {
            return sceneImageId;
        }

        public String getSceneImageUrl() {
            return sceneImageUrl;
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

        public void setSceneImageId(long sceneImageId) {
            this.sceneImageId = sceneImageId;
        }

        public void setSceneImageUrl(String sceneImageUrl) {
            this.sceneImageUrl = sceneImageUrl;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}

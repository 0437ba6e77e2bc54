/*
 * Models a list of brolls, each a GarrevoItem that points to three VideoParam renditions
 * (download, play and preview), a still image, a duration, a material source code and the User
 * credited for it. All three types are serializable beans whose fields are only stored and
 * returned, so the list and nested objects stay null unless a deserializer or caller fills them. A
 * single VideoParam type describes all three renditions.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class GarrevoResponse implements Serializable {

    private List<GarrevoItem> brolls;

    public List<GarrevoItem> getBrolls() {
        return brolls;
    }

    public void setBrolls(List<GarrevoItem> brolls) {
        this.brolls = brolls;
    }


    public static class GarrevoItem implements Serializable {
        /**
         * Each of the three VideoParam fields is independent and may be null on its own; code
         * reading a URL must check the specific field, not just the item.
         */
        private VideoParam downloadVideo;
        private long duration;
        private String imageUrl;
        /**
         * Numeric source code; its values are not defined in this class.
         */
        private int materialSource;
        private VideoParam playVideo;
        private VideoParam previewVideo;
        /**
         * Credit for the clip is held as a separate object rather than flat fields, so getUser()
         * can return null even when the video fields are filled.
         */
        private User user;
        /**
         * String id, unlike the int id used by User.
         */
        private String videoId;

        public VideoParam getDownloadVideo() {
            return downloadVideo;
        }

        public long getDuration() {
            return duration;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getMaterialSource() {
            return materialSource;
        }

        public VideoParam getPlayVideo() {
            return playVideo;
        }

        public VideoParam getPreviewVideo() {
            return previewVideo;
        }

        public User getUser() {
            return user;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setDownloadVideo(VideoParam downloadVideo) {
            this.downloadVideo = downloadVideo;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMaterialSource(int materialSource) {
            this.materialSource = materialSource;
        }

        public void setPlayVideo(VideoParam playVideo) {
            this.playVideo = playVideo;
        }

        public void setPreviewVideo(VideoParam previewVideo) {
            this.previewVideo = previewVideo;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }

    /**
     * Holds only an id, a name and a url; an item keeps it by reference.
     */
    public static class User implements Serializable {
        private int id;
        private String name;
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Size plus URL for one rendition; width and height read 0 when absent, so any aspect ratio
     * computed from them needs a zero check.
     */
    public static class VideoParam implements Serializable {
        private int height;
        private String videoUrl;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}

/*
 * Tracks one download as a key, a float progress value, and a nested DownloadInfo with the file's
 * details. Those details include id, url, remote path, extension, duration, video name and size,
 * bucket name, object key, ossFileId and a download state. All three parts are set and read
 * independently, so nothing keeps downloadProgress and downloadState consistent with each other.
 * Both classes implement Serializable, so the nested info is serialized along with its holder.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class TiktokDownloadInfo implements Serializable {
    /**
     * A plain string key; nothing here checks it for null or uniqueness.
     */
    private String downloadKey;
    private DownloadInfo downloadInfo;
    /**
     * Stored exactly as given with no range enforced, so the scale is whatever the caller writes.
     */
    private float downloadProgress;

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Static nested so it can be created without a holder. Until it is set, downloadInfo is null,
     * and unset numbers inside it read 0.
     */
    public static class DownloadInfo implements Serializable {
        private int duration;
        private String ext;
        /**
         * fileId and ossFileId are separate long fields, and nothing here links one to the other.
         */
        private long fileId;
        private String remotePath;
        private String url;
        private int videoHeight;
        private String videoName;
        private int videoWeight;
        private String bucketName;
        private String objectKey;
        private long ossFileId;
        /**
         * An int code whose meanings are not defined in this class; it changes only through
         * setDownloadState and is independent of the outer downloadProgress.
         */
        private int downloadState;

        public String getBucketName() {
            return bucketName;
        }

        public int getDownloadState() {
            return downloadState;
        }

        public int getDuration() {
            return duration;
        }

        public String getExt() {
            return ext;
        }

        public long getFileId() {
            return fileId;
        }

        public String getObjectKey() {
            return objectKey;
        }

        public long getOssFileId() {
            return ossFileId;
        }

        public String getRemotePath() {
            return remotePath;
        }

        public String getUrl() {
            return url;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public String getVideoName() {
            return videoName;
        }

        public int getVideoWeight() {
            return videoWeight;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public void setDownloadState(int downloadState) {
            this.downloadState = downloadState;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setFileId(long fileId) {
            this.fileId = fileId;
        }

        public void setObjectKey(String objectKey) {
            this.objectKey = objectKey;
        }

        public void setOssFileId(long ossFileId) {
            this.ossFileId = ossFileId;
        }

        public void setRemotePath(String remotePath) {
            this.remotePath = remotePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoWeight(int videoWeight) {
            this.videoWeight = videoWeight;
        }
    }

}

/*
 * Holds what the server reports about a video at an outside link. That covers its name,
 * description, language, duration, size, cached flag, and thumbnail, source, playback and download
 * URLs with their extensions. It also holds every format found and an error code and message. It
 * is a Serializable bean with no logic of its own.
 */
package ai.ixtero.caption.comm.model.response;

import ai.ixtero.caption.comm.model.YoutubeVideoInfo;

import java.io.Serializable;
import java.util.List;

public class OutstationVideoInfoResponse implements Serializable {
    private String description;
    /**
     * downloadExt and ext are separate fields, so the extension of the file at downloadUrl can
     * differ from the one reported for the video.
     */
    private String downloadExt;
    private String downloadUrl;
    private long duration;
    private String ext;
    /**
     * isCached is stored as an int, not a boolean, and reads 0 when the response leaves it out.
     */
    private int isCached;
    private String language;
    private String sourceVideoUrl;
    private String thumbnailUrl;
    /**
     * Width and height are separate ints that default to 0 when absent, so any ratio computed from
     * them has to handle a zero height.
     */
    private int videoHeight;
    private String videoName;
    private String videoUrl;
    private int videoWidth;
    /**
     * Every format the server found for the link; the client picks one (YoutubeFormatSelector).
     */
    private List<YoutubeVideoInfo> allFormats;
    /**
     * The server's note on a check that still answered (0 / empty when there is none).
     */
    private int errCode;
    private String errMsg;

    /**
     * allFormats, errCode and errMsg have getters but no setters, so only code that assigns fields
     * directly fills them. When nothing does, allFormats is null rather than an empty list, and
     * errCode is 0.
     */
    public List<YoutubeVideoInfo> getAllFormats() {
        return allFormats;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDownloadExt() {
        return this.downloadExt;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getExt() {
        return this.ext;
    }

    public int getIsCached() {
        return this.isCached;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getSourceVideoUrl() {
        return this.sourceVideoUrl;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadExt(String downloadExt) {
        this.downloadExt = downloadExt;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIsCached(int isCached) {
        this.isCached = isCached;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSourceVideoUrl(String sourceVideoUrl) {
        this.sourceVideoUrl = sourceVideoUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}

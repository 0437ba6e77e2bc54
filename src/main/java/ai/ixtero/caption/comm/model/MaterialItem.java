package ai.ixtero.caption.comm.model;

import java.io.Serializable;

/**
 * One picture or clip of a film's scene as the generate screen lists it: its type (the state of the
 * step's material: 0 none, 1 to 19 at work, 20 ready, 21 failed), the chosen picture (id, URL), the
 * chosen clip (id, URL) and the URL of the clip's first frame.
 */
public class MaterialItem implements Serializable {
    private int type;
    private String imageUrl;
    private String clipImageUrl;
    private String videoUrl;
    private long imageId;
    private long videoId;

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    /** The scene card's state: the type. */
    public int getSceneCount() {
        return type;
    }

    /** The scene card's picture: the chosen image. */
    public String getCoverUrl() {
        return imageUrl;
    }

    public String getCover() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClipImageUrl() {
        return clipImageUrl;
    }

    public void setClipImageUrl(String clipImageUrl) {
        this.clipImageUrl = clipImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

package ai.ixtero.caption.comm.model;

import java.io.Serializable;

/**
 * One picture or clip of a film's scene as the generate screen lists it: its type (image or video
 * state), the picture's URL, the URL of the clip's first frame and the clip's URL.
 */
public class MaterialItem implements Serializable {
    private int type;
    private String imageUrl;
    private String clipImageUrl;
    private String videoUrl;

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

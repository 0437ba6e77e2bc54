package model;

import java.io.Serializable;

/** A picture offered for a scene (picker and scene cards): its id, type, URL and local path. */
public class ImageItem implements Serializable {
    private long id;
    private int type;
    private String imageUrl;
    private String path;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

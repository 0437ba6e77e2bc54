package model;

import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    /** The pictures of a scene as picker items: id, state as type, and the URL as both URL and path. */
    public static List<ImageItem> fromImages(List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> images) {
        List<ImageItem> items = new ArrayList<>();
        if (images != null) {
            for (ZenreLioOrderDetailResponse.SceneListBean.ImageListBean image : images) {
                ImageItem item = new ImageItem();
                item.setId(image.getId());
                item.setType(image.getGenState());
                item.setImageUrl(image.getImageRemotePath());
                item.setPath(image.getImageRemotePath());
                items.add(item);
            }
        }
        return items;
    }
}

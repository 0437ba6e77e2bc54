/*
 * Banner entry that holds an image URL, an H5 URL and a name, with plain getters and setters.
 */
package cn.norvofen.caption.models;

import z1.c_2;

public class BannerEntity extends c_2 {
    public String imageUrl;
    public String h5Url;
    public String name;

    public String getH5Url() {
        return h5Url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The title override returns name and the URL override returns imageUrl. h5Url is used by
     * neither override.
     */
    @Override
    public String getXBannerTitle() {
        return name;
    }

    @Override
    public Object getXBannerUrl() {
        return imageUrl;
    }
}

/*
 * Describes one banner entry as a serializable bean: an id, a language id, a name, two image URLs,
 * an h5Url link and a sequence number. Every field is a plain getter and setter pair with no
 * checks, so int fields read 0 and strings read null until set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class BannerModel implements Serializable {
    private int bannerLangId;
    private String h5Url;
    private int id;
    private String imageUrl;
    /**
     * Second image URL kept beside imageUrl; the class does not choose between them, so callers
     * decide which one to use.
     */
    private String imageUrlV2;
    private String name;
    private int seqNum;

    public int getBannerLangId() {
        return bannerLangId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlV2() {
        return imageUrlV2;
    }

    public String getName() {
        return name;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setBannerLangId(int bannerLangId) {
        this.bannerLangId = bannerLangId;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlV2(String imageUrlV2) {
        this.imageUrlV2 = imageUrlV2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }
}

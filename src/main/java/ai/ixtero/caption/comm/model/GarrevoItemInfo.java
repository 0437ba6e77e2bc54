/*
 * Describes one entry with bt and et strings, a remote imageUrl, local filePath and mp4Path, image
 * width and height, and btms and etms longs. Nothing here converts between the string and long
 * fields: each pair is set separately and only stored. deepCopy and refreshData both copy all nine
 * fields. All of them are Strings or primitives, so the result shares no mutable state with the
 * source.
 */
package ai.ixtero.caption.comm.model;

public class GarrevoItemInfo implements Copyable<GarrevoItemInfo> {
    private static final long serialVersionUID = -1811313770529811340L;

    // 开始时间
    private String bt;
    // 结束时间
    private String et;
    // 图片连接
    private String imageUrl;
    // 本地图片地址
    private String filePath;
    // 本地MP4地址
    private String mp4Path;
    // 图片宽度
    private int width;
    // 图片高度
    private int height;
    /**
     * Both start at 0 and stay there unless setBtms and setEtms are called. They are not derived
     * from bt and et.
     */
    private long btms;
    private long etms;

    public String getBt() {
        return bt;
    }

    public long getBtms() {
        return btms;
    }

    public String getEt() {
        return et;
    }

    public long getEtms() {
        return etms;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMp4Path() {
        return mp4Path;
    }

    public int getWidth() {
        return width;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setBtms(long btms) {
        this.btms = btms;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setEtms(long etms) {
        this.etms = etms;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMp4Path(String mp4Path) {
        this.mp4Path = mp4Path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Unlike CaptionInfo.toString, this lists every field, and null strings print as null.
        return "GarrevoItemInfo{" +
                "bt='" + bt + '\'' +
                ", et='" + et + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", mp4Path='" + mp4Path + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", btms=" + btms +
                ", etms=" + etms +
                '}';
    }

    @Override
    public GarrevoItemInfo deepCopy() {
        GarrevoItemInfo garrevoItemInfo = new GarrevoItemInfo();
        garrevoItemInfo.bt = this.bt;
        garrevoItemInfo.et = this.et;
        garrevoItemInfo.imageUrl = this.imageUrl;
        garrevoItemInfo.filePath = this.filePath;
        garrevoItemInfo.mp4Path = this.mp4Path;
        garrevoItemInfo.width = this.width;
        garrevoItemInfo.height = this.height;
        garrevoItemInfo.btms = this.btms;
        garrevoItemInfo.etms = this.etms;
        return garrevoItemInfo;
    }



    @Override
    public void refreshData(GarrevoItemInfo garrevoItemInfo) {
        // A null source changes nothing. Otherwise all nine fields are overwritten, the same set
        // deepCopy copies, so afterwards this object matches the source field for field.
        if (garrevoItemInfo == null) {
            return;
        }
        this.bt = garrevoItemInfo.bt;
        this.et = garrevoItemInfo.et;
        this.imageUrl = garrevoItemInfo.imageUrl;
        this.filePath = garrevoItemInfo.filePath;
        this.mp4Path = garrevoItemInfo.mp4Path;
        this.width = garrevoItemInfo.width;
        this.height = garrevoItemInfo.height;
        this.btms = garrevoItemInfo.btms;
        this.etms = garrevoItemInfo.etms;
    }
}

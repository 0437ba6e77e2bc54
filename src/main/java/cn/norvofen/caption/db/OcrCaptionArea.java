/*
 * Holds one caption rectangle per user and video size: the margins and caption size, plus the
 * width and height of the video they belong to. getCropInfo turns the rectangle into a versioned
 * JSON string. OcrCaptionAreaDao reads and writes these fields in column order, and DBManager
 * looks one up by user and video size.
 */
package cn.norvofen.caption.db;

public class OcrCaptionArea {

    /**
     * Null until the row is inserted; OcrCaptionAreaDao then writes the generated row id here.
     */
    private Long id;
    private long userId;
    private int videoHeight;
    private int videoWidth;
    /**
     * Stored as REAL and passed through unchanged; this class enforces no unit or range.
     */
    private float marginL;
    private float marginT;
    private float captionWidth;
    private float captionHeight;

    public OcrCaptionArea() {}

    public OcrCaptionArea(Long id, long userId, int videoHeight, int videoWidth, float marginL, float marginT, float captionWidth,
                          float captionHeight) {
        this.id = id;
        this.userId = userId;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.marginL = marginL;
        this.marginT = marginT;
        this.captionWidth = captionWidth;
        this.captionHeight = captionHeight;
    }

    public float getCaptionHeight() {
        return captionHeight;
    }

    public float getCaptionWidth() {
        return captionWidth;
    }

    /**
     * Builds the JSON by hand with version 1 and the array [marginL, marginT, captionWidth,
     * captionHeight]. With 10, 20, 300 and 40 it yields {"v": 1,"data": [10.0,20.0,300.0,40.0]},
     * because concatenating a float always prints a decimal point.
     */
    public String getCropInfo() { // 裁剪信息
        return "{\"v\": 1," +
                    "\"data\": [" + marginL + "," + marginT + "," + captionWidth + "," + captionHeight + "]" +
                "}";
    }

    public Long getId() {
        return this.id;
    }

    public float getMarginL() {
        return marginL;
    }

    public float getMarginT() {
        return marginT;
    }

    public long getUserId() {
        return this.userId;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setCaptionHeight(float captionHeight) {
        this.captionHeight = captionHeight;
    }

    public void setCaptionWidth(float captionWidth) {
        this.captionWidth = captionWidth;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMarginL(float marginL) {
        this.marginL = marginL;
    }

    public void setMarginT(float marginT) {
        this.marginT = marginT;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}

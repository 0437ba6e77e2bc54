/*
 * Holds one WATERMARK_SETTINGS row: a watermark id, horizontal and vertical margins, optional
 * content text and a show-always flag, keyed by a primitive orderId. WatermarkSettingsDao fills it
 * through the full constructor or the setters and reads it through the getters. The flag has two
 * getters that return the same field.
 */
package cn.norvofen.caption.db;

public class WatermarkSettings {
    /**
     * Primary key for _id; after an insert WatermarkSettingsDao.updateKeyAfterInsert replaces it
     * with the row id.
     */
    private long orderId;
    private long watermarkId;
    /**
     * Both margins are stored as SQLite REAL and are written and read as doubles without
     * conversion.
     */
    private double marginH;
    private double marginV;
    private String content;
    /**
     * Stored as an INTEGER 1 or 0 by WatermarkSettingsDao.
     */
    private boolean alwaysShowWatermark;

    public WatermarkSettings(long orderId, long watermarkId, double marginH, double marginV, String content, boolean alwaysShowWatermark) {
        this.orderId = orderId;
        this.watermarkId = watermarkId;
        this.marginH = marginH;
        this.marginV = marginV;
        this.content = content;
        this.alwaysShowWatermark = alwaysShowWatermark;
    }

    public boolean getAlwaysShowWatermark() {
        return this.alwaysShowWatermark;
    }

    public String getContent() {
        return this.content;
    }

    public double getMarginH() {
        return this.marginH;
    }

    public double getMarginV() {
        return this.marginV;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public long getWatermarkId() {
        return this.watermarkId;
    }
    public void setAlwaysShowWatermark(boolean alwaysShowWatermark) {
        this.alwaysShowWatermark = alwaysShowWatermark;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMarginH(double marginH) {
        this.marginH = marginH;
    }

    public void setMarginV(double marginV) {
        this.marginV = marginV;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setWatermarkId(long watermarkId) {
        this.watermarkId = watermarkId;
    }

    /**
     * Leaves ids and margins at 0, content null and the flag false.
     */
    public WatermarkSettings() {
    }

    /**
     * Returns the same field as getAlwaysShowWatermark, which is the getter the DAO calls.
     */
    public boolean isAlwaysShowWatermark() {
        return alwaysShowWatermark;
    }

}

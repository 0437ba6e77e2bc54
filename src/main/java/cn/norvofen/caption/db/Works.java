/*
 * Holds one caption order's record as a plain mutable bean: ids, video location and size,
 * timestamps, an upload flag, subtitle JSON paths, pay and reco settings and a thumbnail path.
 * WorksDao maps each field to a WORKS column. It builds instances through the full constructor or
 * the setters when reading rows, and reads them through the getters when binding inserts and
 * updates. Boxed and String fields may be null and map to nullable columns, while primitive fields
 * always hold a value and map to NOT NULL columns.
 */
package cn.norvofen.caption.db;

public class Works {
    /**
     * Primary key, stored in column _id. It may be null before the first insert;
     * WorksDao.updateKeyAfterInsert then writes the row id that SQLite assigned back into this
     * field.
     */
    private Long orderId;
    private Long userId;
    private String videoPath;
    /**
     * Boxed so that an absent duration can be stored as a NULL DURATION column; unboxing a null
     * value from getDuration throws NullPointerException.
     */
    private Long duration;
    private long videoFileLength;
    private long orderCreatedTime;
    private long lastEditTime;
    /**
     * Read by both getIsUploaded and isUploaded and written by both setIsUploaded and setUploaded;
     * persisted as 1 or 0 in IS_UPLOADED.
     */
    private boolean isUploaded;
    private String srtRasrJsonRemotePath;
    private String srtJsonLocalPath;
    private int payType;
    private int wordMaxCnt;
    /**
     * Null until a path is set; its column is nullable, so a Works without a thumbnail saves as
     * NULL.
     */
    private String thumbnailCachePath=null;
    private int recoType;

    /**
     * Leaves reference fields null and primitives zero or false, for callers that fill the fields
     * through setters.
     */
    public Works() {
    }

    /**
     * Parameters follow the WORKS column order, which is the order WorksDao.readEntity passes
     * cursor values, so reordering them here must be matched there.
     */
    public Works(
            Long orderId, Long userId, String videoPath, Long duration,
            long videoFileLength, long orderCreatedTime, long lastEditTime, boolean isUploaded,
            String srtRasrJsonRemotePath, String srtJsonLocalPath,
            int payType, int wordMaxCnt, String thumbnailCachePath, int recoType) {
        this.orderId = orderId;
        this.userId = userId;
        this.videoPath = videoPath;
        this.duration = duration;
        this.videoFileLength = videoFileLength;
        this.orderCreatedTime = orderCreatedTime;
        this.lastEditTime = lastEditTime;
        this.isUploaded = isUploaded;
        this.srtRasrJsonRemotePath = srtRasrJsonRemotePath;
        this.srtJsonLocalPath = srtJsonLocalPath;
        this.payType = payType;
        this.wordMaxCnt = wordMaxCnt;
        this.thumbnailCachePath = thumbnailCachePath;
        this.recoType = recoType;
    }


    public Long getDuration() {
        return duration;
    }

    public boolean getIsUploaded() {
        return isUploaded;
    }

    public long getLastEditTime() {
        return lastEditTime;
    }

    public long getOrderCreatedTime() {
        return orderCreatedTime;
    }

    public Long getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public int getRecoType() {
        return recoType;
    }

    public String getSrtJsonLocalPath() {
        return srtJsonLocalPath;
    }

    public String getSrtRasrJsonRemotePath() {
        return srtRasrJsonRemotePath;
    }

    public String getThumbnailCachePath() {
        return thumbnailCachePath;
    }

    public Long getUserId() {
        return userId;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getWordMaxCnt() {
        return wordMaxCnt;
    }

    /**
     * Returns the same field as getIsUploaded.
     */
    public boolean isUploaded() {
        return isUploaded;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setIsUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setLastEditTime(long lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public void setOrderCreatedTime(long orderCreatedTime) {
        this.orderCreatedTime = orderCreatedTime;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRecoType(int recoType) {
        this.recoType = recoType;
    }

    public void setSrtJsonLocalPath(String srtJsonLocalPath) {
        this.srtJsonLocalPath = srtJsonLocalPath;
    }

    public void setSrtRasrJsonRemotePath(String srtRasrJsonRemotePath) {
        this.srtRasrJsonRemotePath = srtRasrJsonRemotePath;
    }

    public void setThumbnailCachePath(String thumbnailCachePath) {
        this.thumbnailCachePath = thumbnailCachePath;
    }

    /**
     * Writes the same field as setIsUploaded.
     */
    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWordMaxCnt(int wordMaxCnt) {
        this.wordMaxCnt = wordMaxCnt;
    }

    @Override
    public String toString() {
        // Builds a one-line debug text of the fields; WorksDao does not use it, since columns are
        // bound field by field.
        return "Works{" +
                "orderId=" + orderId +
                ", userId=" + userId +
                ", videoPath='" + videoPath + '\'' +
                ", duration=" + duration +
                ", orderCreatedTime=" + orderCreatedTime +
                ", lastEditTime=" + lastEditTime +
                ", isUploaded=" + isUploaded +
                ", srtRasrJsonRemotePath='" + srtRasrJsonRemotePath + '\'' +
                ", srtJsonLocalPath='" + srtJsonLocalPath + '\'' +
                ", payType='" + payType + '\'' +
                ", wordMaxCnt='" + wordMaxCnt + '\'' +
                ", thumbnailCachePath='" + thumbnailCachePath + '\'' +
                ", recoType=" + recoType + '\'' +
                ", videoFileLength=" + videoFileLength +
                '}';
    }

}

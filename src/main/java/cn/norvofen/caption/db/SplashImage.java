/*
 * Holds one splash image record as a plain data object that SplashImageDao fills and reads. The
 * full constructor takes its arguments in the same order as the SPLASH_IMAGE columns, so the DAO
 * can build an object straight from a cursor row. The setters let the DAO refresh an existing
 * object in place, and the getters supply the values bound into insert and update statements.
 */
package cn.norvofen.caption.db;

public class SplashImage {
    /**
     * Primary key for the _id column; as a primitive it is never null, and
     * SplashImageDao.updateKeyAfterInsert overwrites it with the row id after an insert.
     */
    private long id;
    /**
     * The four String fields (name, imageUrl, imageMd5, jumpPageUrl) and localImagePath map to
     * nullable TEXT columns: a null value is left unbound and is stored as SQL NULL, while the int
     * and long fields map to NOT NULL columns.
     */
    private String name;
    private int type;
    private int state;
    private int vipState;
    private String imageUrl;
    private String imageMd5;
    private String jumpPageUrl;
    private int weight;
    private long startTime;
    private long endTime;
    private long createTime;
    private long modifiedTime;
    private String localImagePath;

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public String getImageMd5() {
        return imageMd5;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpPageUrl() {
        return jumpPageUrl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getVipState() {
        return vipState;
    }

    public int getWeight() {
        return weight;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageMd5(String imageMd5) {
        this.imageMd5 = imageMd5;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpPageUrl(String jumpPageUrl) {
        this.jumpPageUrl = jumpPageUrl;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * The parameter order must stay in step with column indices 0 to 13, because
     * SplashImageDao.readEntity passes cursor values positionally; swapping two same-typed
     * arguments would compile but silently swap the data.
     */
    public SplashImage(long id, String name, int type, int state, int vipState,
            String imageUrl, String imageMd5, String jumpPageUrl, int weight,
            long startTime, long endTime, long createTime, long modifiedTime,
            String localImagePath) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.state = state;
        this.vipState = vipState;
        this.imageUrl = imageUrl;
        this.imageMd5 = imageMd5;
        this.jumpPageUrl = jumpPageUrl;
        this.weight = weight;
        this.startTime = startTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.modifiedTime = modifiedTime;
        this.localImagePath = localImagePath;
    }

    /**
     * Leaves every numeric field at 0 and every string at null until the setters or
     * SplashImageDao.readEntity(cursor, entity, offset) fill it.
     */
    public SplashImage() {
    }
}

/*
 * Describes one stored file record (bucket, object key, length, extension, owner, order, product
 * type, state and timestamps) and moves it between Android components through a Parcel.
 * writeToParcel flattens all twelve fields in a fixed order. Both the Parcel constructor, reached
 * through CREATOR, and readFromParcel read them back in that same order with matching types. Any
 * field added, removed or reordered must change in all three places at once, or later values are
 * read from the wrong positions.
 */
package ai.ixtero.caption.comm.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class OssFileInfo implements Parcelable {
    /**
     * Parcel.readParcelable and similar calls use this to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<OssFileInfo> CREATOR = new Creator<OssFileInfo>() {
        @Override
        public OssFileInfo createFromParcel(Parcel parcel) {
            return new OssFileInfo(parcel);
        }

        @Override
        public OssFileInfo[] newArray(int size) {
            return new OssFileInfo[size];
        }
    };
    private String bucketName;
    private String createTime;
    private String ext;
    private int fileBusinessType;
    private int fileState;
    /**
     * The four Long fields are boxed so they can be null. They go through writeValue/readValue,
     * which write a type tag before each value and so carry null across, which writeLong cannot
     * do.
     */
    private Long id;
    private Long length;
    private String modifiedTime;
    private String objectKey;
    private Long orderId;
    private int productType;
    private Long userId;

    /**
     * Returns 0 because the flattened data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBucketName() {
        return this.bucketName;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getExt() {
        return this.ext;
    }

    public int getFileBusinessType() {
        return this.fileBusinessType;
    }

    public int getFileState() {
        return this.fileState;
    }

    public Long getId() {
        return this.id;
    }

    public Long getLength() {
        return this.length;
    }

    public String getModifiedTime() {
        return this.modifiedTime;
    }

    public String getObjectKey() {
        return this.objectKey;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    public int getProductType() {
        return this.productType;
    }

    public Long getUserId() {
        return this.userId;
    }

    /**
     * Refills an existing instance from a Parcel with the same reads as the Parcel constructor.
     * The Parcel must be positioned at the start of data written by writeToParcel. Example: id 7
     * and userId null come back as 7 and null, then the two ints follow.
     */
    public void readFromParcel(Parcel parcel) {
        this.id = (Long) parcel.readValue(Long.class.getClassLoader());
        this.userId = (Long) parcel.readValue(Long.class.getClassLoader());
        this.fileBusinessType = parcel.readInt();
        this.fileState = parcel.readInt();
        this.bucketName = parcel.readString();
        this.objectKey = parcel.readString();
        this.length = (Long) parcel.readValue(Long.class.getClassLoader());
        this.ext = parcel.readString();
        this.orderId = (Long) parcel.readValue(Long.class.getClassLoader());
        this.productType = parcel.readInt();
        this.createTime = parcel.readString();
        this.modifiedTime = parcel.readString();
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFileBusinessType(int fileBusinessType) {
        this.fileBusinessType = fileBusinessType;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * flags is not consulted here, and the order below is the format both readers depend on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.id);
        parcel.writeValue(this.userId);
        parcel.writeInt(this.fileBusinessType);
        parcel.writeInt(this.fileState);
        parcel.writeString(this.bucketName);
        parcel.writeString(this.objectKey);
        parcel.writeValue(this.length);
        parcel.writeString(this.ext);
        parcel.writeValue(this.orderId);
        parcel.writeInt(this.productType);
        parcel.writeString(this.createTime);
        parcel.writeString(this.modifiedTime);
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * The no-argument constructor leaves every field at its Java default: null references and 0
     * ints.
     */
    public OssFileInfo() {
    }

    public OssFileInfo(Parcel parcel) {
        this.id = (Long) parcel.readValue(Long.class.getClassLoader());
        this.userId = (Long) parcel.readValue(Long.class.getClassLoader());
        this.fileBusinessType = parcel.readInt();
        this.fileState = parcel.readInt();
        this.bucketName = parcel.readString();
        this.objectKey = parcel.readString();
        this.length = (Long) parcel.readValue(Long.class.getClassLoader());
        this.ext = parcel.readString();
        this.orderId = (Long) parcel.readValue(Long.class.getClassLoader());
        this.productType = parcel.readInt();
        this.createTime = parcel.readString();
        this.modifiedTime = parcel.readString();
    }
}

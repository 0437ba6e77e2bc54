/*
 * Holds the upload settings the server returns for the newer upload flow: temporary STS
 * credentials, the bucket, the object key and size and cut limits. Gson fills it from the
 * response's data object in UploadFileService.fetchOssParams, and isAvailable decides there
 * whether the upload can start.
 */
package cn.norvofen.caption.service.upload;

import java.io.Serializable;

/**
 * OSS存储参数
 *
 */
public class OSSParams implements Serializable {
    private static final long serialVersionUID = 286023487864719068L;
    /**
     * STS相关参数
     */
    private STSParams stsParams;
    /**
     * OSS存储bucket
     */
    private String bucketName;
    /**
     * 文件截取参数
     */
    private String fileMaxCut;
    /**
     * 客户端上传文件最大长度
     */
    private long maxLength;
    /**
     * 文件在OSS上的路径
     */
    private String objectKey;

    public String getBucketName() {
        return bucketName;
    }

    public String getFileMaxCut() {
        return fileMaxCut;
    }

    public long getMaxLength() {
        return maxLength;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public STSParams getStsParams() {
        return stsParams;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setFileMaxCut(String fileMaxCut) {
        this.fileMaxCut = fileMaxCut;
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setStsParams(STSParams stsParams) {
        this.stsParams = stsParams;
    }

    /**
     * True only when all three STS credentials, the bucket and the object key are present and
     * maxLength is not negative, so a length of 0 passes; fileMaxCut is not checked.
     */
    public boolean isAvailable() {
        return stsParams.getAccessKeyId() != null
                && stsParams.getAccessKeySecret() != null
                && stsParams.getSecurityToken() != null
                && bucketName != null
                && objectKey != null
                && maxLength >= 0;
    }
}

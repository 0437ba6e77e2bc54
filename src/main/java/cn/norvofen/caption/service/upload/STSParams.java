/*
 * Carries the temporary STS credentials a client uses to write to OSS, filled by Gson from the
 * server's JSON by matching field names. UploadFileService checks that the access key id, secret
 * and security token are non-null before uploading, and initOssClient hands exactly those three to
 * the OSS credential provider.
 */
package cn.norvofen.caption.service.upload;

import java.io.Serializable;

/**
 * 客户端向OSS上传文件时使用的STS授权信息
 *
 */
public class STSParams implements Serializable {
    private static final long serialVersionUID = -5561260706957275827L;
    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String requestId;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}

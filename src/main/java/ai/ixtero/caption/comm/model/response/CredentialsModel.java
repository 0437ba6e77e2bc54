package ai.ixtero.caption.comm.model.response;

/**
 * Temporary S3 credentials of an upload (the "credentials" of the upload parameters): key id,
 * secret key and session token.
 */
public class CredentialsModel {
    private String accessKeyId;
    private String secretAccessKey;
    private String sessionToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}

/*
 * Holds an access token, a facebookId and a nickname, and passes them through an Android Parcel as
 * three strings in that order. writeToParcel fixes the order, and both the Parcel constructor used
 * by CREATOR and readFromParcel read it back the same way.
 */
package ai.ixtero.caption.comm.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class FbLoginRequest implements Parcelable {

    private String accessToken;
    private String facebookId;
    private String nickname;

    public String getAccessToken() {
        return accessToken;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Replaces all three fields on this object. The Parcel's read position must be at this
     * object's first string, or the values land in the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        accessToken = source.readString();
        facebookId = source.readString();
        nickname = source.readString();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(facebookId);
        dest.writeString(nickname);
    }

    public static final Creator<FbLoginRequest> CREATOR = new Creator<FbLoginRequest>() {
        @Override
        public FbLoginRequest createFromParcel(Parcel source) {
            return new FbLoginRequest(source);
        }

        @Override
        public FbLoginRequest[] newArray(int size) {
            return new FbLoginRequest[size];
        }
    };

    public FbLoginRequest() {
    }

    public FbLoginRequest(Parcel in) {
        this.accessToken = in.readString();
        this.facebookId = in.readString();
        this.nickname = in.readString();
    }
}

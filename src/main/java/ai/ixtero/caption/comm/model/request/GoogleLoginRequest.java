/*
 * Holds an idToken, a googleId and a nickname, and passes them through an Android Parcel as three
 * strings in that order. writeToParcel sets the order, and the Parcel constructor used by CREATOR
 * and readFromParcel read it back identically.
 */
package ai.ixtero.caption.comm.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleLoginRequest implements Parcelable {

    private String idToken; //谷歌id_token
    private String googleId;
    private String nickname;

    public String getGoogleId() {
        return googleId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Replaces all three fields on this existing object. Since all three are strings, a wrong read
     * order would fail silently, with values simply swapped between fields.
     */
    public void readFromParcel(Parcel source) {
        idToken = source.readString();
        googleId = source.readString();
        nickname = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idToken);
        dest.writeString(googleId);
        dest.writeString(nickname);
    }

    public static final Creator<GoogleLoginRequest> CREATOR = new Creator<GoogleLoginRequest>() {
        @Override
        public GoogleLoginRequest createFromParcel(Parcel source) {
            return new GoogleLoginRequest(source);
        }

        @Override
        public GoogleLoginRequest[] newArray(int size) {
            return new GoogleLoginRequest[size];
        }
    };

    public GoogleLoginRequest() {
    }

    public GoogleLoginRequest(Parcel in) {
        this.idToken = in.readString();
        this.googleId = in.readString();
        this.nickname = in.readString();
    }
}

/*
 * Holds a login email and password and sends them through an Android Parcel as two strings, email
 * first. writeToParcel sets that order, and both the Parcel constructor behind CREATOR and
 * readFromParcel read it back the same way.
 */
package ai.ixtero.caption.comm.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginRequest implements Parcelable {

    private String loginEmail;
    private String loginPwd;

    public String getLoginEmail() {
        return loginEmail;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    /**
     * Overwrites both fields on this object. The order must stay email then password, because both
     * are strings and a swap would go unnoticed.
     */
    public void readFromParcel(Parcel source) {
        loginEmail = source.readString();
        loginPwd = source.readString();
    }

    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginEmail);
        dest.writeString(loginPwd);
    }

    public static final Creator<LoginRequest> CREATOR = new Creator<LoginRequest>() {
        @Override
        public LoginRequest createFromParcel(Parcel source) {
            return new LoginRequest(source);
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return new LoginRequest[size];
        }
    };

    public LoginRequest() {
    }

    public LoginRequest(Parcel in) {
        this.loginEmail = in.readString();
        this.loginPwd = in.readString();
    }
}

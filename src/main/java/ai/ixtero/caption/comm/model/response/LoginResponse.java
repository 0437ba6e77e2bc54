/*
 * Holds what a login call returns: first and last name, a numeric login type, nickname, token, two
 * flags and the full User record. It has no logic, only getters and setters. Because it implements
 * Serializable, serializing it also serializes the User it holds, so that User has to be
 * serializable too.
 */
package ai.ixtero.caption.comm.model.response;

import ai.ixtero.caption.comm.db.User;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    private String firstName;
    private String lastName;
    private int loginType;
    private String nickname;
    private String token;
    /**
     * Both flags default to false, so a response that never sets them reports an existing user
     * without the indulgence option. setNewUser and isNewUser write and read this field.
     */
    private boolean isNewUser = false;
    private boolean ableNewUserIndulgence = false;
    private User user;

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public int getLoginType() {
        return this.loginType;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getToken() {
        return this.token;
    }

    public User getUser() {
        return this.user;
    }

    public boolean isAbleNewUserIndulgence() {
        return this.ableNewUserIndulgence;
    }

    public boolean isNewUser() {
        return this.isNewUser;
    }

    public void setAbleNewUserIndulgence(boolean ableNewUserIndulgence) {
        this.ableNewUserIndulgence = ableNewUserIndulgence;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNewUser(boolean newUser) {
        this.isNewUser = newUser;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(User user) {
        this.user = user;
    }
}

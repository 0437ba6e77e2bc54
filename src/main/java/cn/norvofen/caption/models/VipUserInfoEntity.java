/*
 * Carries a user's VIP data: a display text, an invalid time and a register time, an int flag and
 * a count of valid days. All values are kept exactly as set.
 */
package cn.norvofen.caption.models;

public class VipUserInfoEntity {
    private String appVipText;
    /**
     * Both times are raw longs, and no unit is fixed here.
     */
    private long invalidTime;
    /**
     * Kept as an int, not a boolean, and no mapping of values is defined here. Callers decide
     * which values mean VIP.
     */
    private int isAppVip;
    private long registerTime;
    private int validDays;

    public String getAppVipText() {
        return appVipText;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public int getIsAppVip() {
        return isAppVip;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setAppVipText(String appVipText) {
        this.appVipText = appVipText;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setIsAppVip(int isAppVip) {
        this.isAppVip = isAppVip;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }



    public VipUserInfoEntity(){}
}

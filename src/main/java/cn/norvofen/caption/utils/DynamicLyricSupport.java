package cn.norvofen.caption.utils;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.models.VipUserInfoEntity;

import com.google.gson.Gson;

/**
 * The signed-in user's VIP state, as the server's user/app-vip-info answer last gave it
 * (isAppVip, invalidTime ...). It is kept with the session, so it goes when the user signs out.
 */
public final class DynamicLyricSupport {

    static final String PREF_VIP_INFO = "pref_vip_info";

    private DynamicLyricSupport() {
    }

    /** Stores the data object of a VIP-info answer. */
    public static void saveVipInfo(String json) {
        UserSession.getInstance(Application.instance).putString(PREF_VIP_INFO, json);
    }

    /** The stored VIP info, or null when none is stored. */
    public static VipUserInfoEntity getVipInfo() {
        String json = UserSession.getInstance(Application.instance).getString(PREF_VIP_INFO);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, VipUserInfoEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** VIP while the stored info says so and its end time has not passed. */
    public static boolean isVip() {
        VipUserInfoEntity info = getVipInfo();
        return info != null && info.getIsAppVip() == 1 && info.getInvalidTime() > System.currentTimeMillis();
    }

    /** A VIP's lyrics carry no text watermark lines. */
    public static boolean isWatermarkFree() {
        return isVip();
    }
}

/* Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth, not served): the look of the login page, kept as named values (the page is never shown here). */
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

/**
 * Each setter only stores its arguments in a map under a key named after the setter, with
 * two-argument setters stored as a two-item list. Unlike the SDK, where these settings shape the
 * login page, nothing here reads the values back, so none of them has any effect.
 */
public class AuthUIConfig {
    final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        final Map<String, Object> values = new HashMap<>();

        public Builder setAppPrivacyColor(int v0, int v1) {
            values.put("appPrivacyColor", java.util.Arrays.asList((Object) v0, (Object) v1));
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            values.put("appPrivacyOne", java.util.Arrays.asList((Object) v0, (Object) v1));
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            values.put("appPrivacyTwo", java.util.Arrays.asList((Object) v0, (Object) v1));
            return this;
        }

        public Builder setAuthPageActIn(String v0, String v1) {
            values.put("authPageActIn", java.util.Arrays.asList((Object) v0, (Object) v1));
            return this;
        }

        public Builder setAuthPageActOut(String v0, String v1) {
            values.put("authPageActOut", java.util.Arrays.asList((Object) v0, (Object) v1));
            return this;
        }

        public Builder setCheckboxHidden(boolean v0) {
            values.put("checkboxHidden", v0);
            return this;
        }

        public Builder setCheckedImgPath(String v0) {
            values.put("checkedImgPath", v0);
            return this;
        }

        public Builder setLightColor(boolean v0) {
            values.put("lightColor", v0);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v0) {
            values.put("logBtnBackgroundPath", v0);
            return this;
        }

        public Builder setLogBtnHeight(int v0) {
            values.put("logBtnHeight", v0);
            return this;
        }

        public Builder setLogBtnOffsetY(int v0) {
            values.put("logBtnOffsetY", v0);
            return this;
        }

        public Builder setLogBtnText(String v0) {
            values.put("logBtnText", v0);
            return this;
        }

        public Builder setLogBtnTextColor(int v0) {
            values.put("logBtnTextColor", v0);
            return this;
        }

        public Builder setLogBtnTextSize(int v0) {
            values.put("logBtnTextSize", v0);
            return this;
        }

        public Builder setLogBtnWidth(int v0) {
            values.put("logBtnWidth", v0);
            return this;
        }

        public Builder setLogoHidden(boolean v0) {
            values.put("logoHidden", v0);
            return this;
        }

        public Builder setLogoImgPath(String v0) {
            values.put("logoImgPath", v0);
            return this;
        }

        public Builder setNavColor(int v0) {
            values.put("navColor", v0);
            return this;
        }

        public Builder setNavText(String v0) {
            values.put("navText", v0);
            return this;
        }

        public Builder setNumFieldOffsetY(int v0) {
            values.put("numFieldOffsetY", v0);
            return this;
        }

        public Builder setNumberColor(int v0) {
            values.put("numberColor", v0);
            return this;
        }

        public Builder setNumberSize(int v0) {
            values.put("numberSize", v0);
            return this;
        }

        public Builder setPageBackgroundPath(String v0) {
            values.put("pageBackgroundPath", v0);
            return this;
        }

        public Builder setPrivacyOffsetY(int v0) {
            values.put("privacyOffsetY", v0);
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            values.put("privacyState", v0);
            return this;
        }

        public Builder setPrivacyTextSize(int v0) {
            values.put("privacyTextSize", v0);
            return this;
        }

        public Builder setScreenOrientation(int v0) {
            values.put("screenOrientation", v0);
            return this;
        }

        public Builder setSloganOffsetY(int v0) {
            values.put("sloganOffsetY", v0);
            return this;
        }

        public Builder setSloganTextColor(int v0) {
            values.put("sloganTextColor", v0);
            return this;
        }

        public Builder setSloganTextSize(int v0) {
            values.put("sloganTextSize", v0);
            return this;
        }

        public Builder setStatusBarColor(int v0) {
            values.put("statusBarColor", v0);
            return this;
        }

        public Builder setStatusBarHidden(boolean v0) {
            values.put("statusBarHidden", v0);
            return this;
        }

        public Builder setStatusBarUIFlag(int v0) {
            values.put("statusBarUIFlag", v0);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v0) {
            values.put("switchAccHidden", v0);
            return this;
        }

        public Builder setUncheckedImgPath(String v0) {
            values.put("uncheckedImgPath", v0);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            values.put("vendorPrivacyPrefix", v0);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v0) {
            values.put("vendorPrivacySuffix", v0);
            return this;
        }

        public Builder setWebNavColor(int v0) {
            values.put("webNavColor", v0);
            return this;
        }

        public Builder setWebNavTextColor(int v0) {
            values.put("webNavTextColor", v0);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v0) {
            values.put("webViewStatusBarColor", v0);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}

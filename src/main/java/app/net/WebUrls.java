/*
 * Builds the URLs of the app's web pages and the common query parameters and request headers sent
 * with them. A stored integer preference picks the base URL, title and label. Every page URL is
 * that base plus a relative path plus a query string of fixed values and of version, language and
 * locale country values read at call time. Nothing is cached, so a change to the stored setting or
 * language shows up on the next call. Some pages also get an h5-nav=1 flag after the common query.
 */
package app.net;

import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;

import app.main.AppConstants;
import cn.norvofen.caption.R;

import com.google.gson.Gson;

import app.AppContextHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import prefs.PreferenceStore;

public class WebUrls {

    /**
     * Preference key of the int that picks the server set: absent or -1 means default, 1 and 2
     * pick the TYPE_1 and TYPE_2 resources, and 3 or any other value falls back to default.
     * getBaseUrl, getConfigTitleResId, getBaseUrlLabel and getUrlConfigType all read it.
     */
    public static final String URL_CONFIG_KEY = "key_url_user_config";


    // Query parameter name of the H5 navigation flag.
    public static final String H5_NAV_PARAM = "h5-nav";
    // Privacy policy page path.
    public static final String PRIVACY_POLICY_PATH = "app/privacy-policy.html";
    // User agreement page path.
    public static final String USER_SERVICE_PATH = "app/user-service.html";
    // QA page path.
    public static final String QA_PATH = "app/qa-m.html";
    // Account deletion page path.
    public static final String ACCOUNT_DELETE_PATH = "account/destory.html";
    // Feedback submit page path.
    public static final String FEEDBACK_PATH = "feedback/feedback_v2.html";
    // Feedback list page path.
    public static final String FEEDBACK_LIST_PATH = "feedback/list.html";
    // Feedback message page path.
    public static final String FEEDBACK_MESSAGE_PATH = "feedback/message.html";
    // Store page path.
    public static final String STORE_PATH = "store/index.html";
    // Affiliate page path.
    public static final String AFFILIATE_PATH = "affiliate/affiliate.html";
    // Affiliate form path.
    public static final String AFFILIATE_FORM_PATH = "affiliate/affiliate-form";
    // Tutorials page path.
    public static final String TUTORIALS_PATH = "tutorials/tutorials.html";
    // Contact support page path.
    public static final String CONTACT_SUPPORT_PATH = "app/contact-support.html";
    // Social channels page path.
    public static final String SOCIAL_CHANNELS_PATH = "app/social-channels.html";
    // Recruit KOL page path.
    public static final String RECRUIT_KOL_PATH = "app/recruit-kol.html";
    // Machine verification page path.
    public static final String MACHINE_VERIFICATION_PATH = "app/machineVerification.html";
    // Cancel paid feedback page path.
    public static final String CANCEL_PAID_FEEDBACK_PATH = "app/cancelPaid-feedback.html";
    // Cancel subscription page path.
    public static final String CANCEL_SUBSCRIPTION_PATH = "app/cancel-subscription.html";
    // Web intro path.
    public static final String WEBINTRO_PATH = "webintro";

    // Google subscription management URL.
    public static final String GOOGLE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions";

    public static String getBaseUrl(){
        // The -1 default tells an unset key apart from a stored value, and only then is the key
        // read again. Example: stored 2 gives BASE_URL_TYPE_2, while stored 7 hits the default
        // branch and gives BASE_URL_DEFAULT, the same as unset.
        if (PreferenceStore.getInstance().getIntWithDefault(URL_CONFIG_KEY,-1) == -1) {
            return AppContextHolder.getContext().getString(R.string.BASE_URL_DEFAULT);
        } else {
            switch (PreferenceStore.getInstance().getInt(URL_CONFIG_KEY)){
                case 1:
                    return AppContextHolder.getContext().getString(R.string.BASE_URL_TYPE_1);
                case 2:
                    return AppContextHolder.getContext().getString(R.string.BASE_URL_TYPE_2);
                case 3:
                    return AppContextHolder.getContext().getString(R.string.BASE_URL_DEFAULT);
                default:
                    return AppContextHolder.getContext().getString(R.string.BASE_URL_DEFAULT);
            }
        }
    }

    /**
     * Returns a resource id, not text, so the caller resolves it; the mapping of stored values
     * matches getBaseUrl case for case.
     */
    public static int getConfigTitleResId() {
        if (PreferenceStore.getInstance().getIntWithDefault(URL_CONFIG_KEY,-1) == -1){
            return R.string.CONFIG_TITLE_DEFAULT;
        }else {
            switch (PreferenceStore.getInstance().getInt(URL_CONFIG_KEY)){
                case 1:
                    return R.string.CONFIG_TITLE_TYPE_1;
                case 2:
                    return R.string.CONFIG_TITLE_TYPE_2;
                case 3:
                    return R.string.CONFIG_TITLE_DEFAULT;
                default:
                    return R.string.CONFIG_TITLE_DEFAULT;
            }
        }
    }

    /**
     * Same mapping as getBaseUrl, but to a display label string.
     */
    public static String getBaseUrlLabel() {
        if (PreferenceStore.getInstance().getIntWithDefault(URL_CONFIG_KEY,-1) == -1){
            return AppContextHolder.getContext().getString(R.string.BASE_URL_LABEL_DEFAULT);
        }else {
            switch (PreferenceStore.getInstance().getInt(URL_CONFIG_KEY)){
                case 1:
                    return AppContextHolder.getContext().getString(R.string.BASE_URL_LABEL_TYPE_1);
                case 2:
                    return AppContextHolder.getContext().getString(R.string.BASE_URL_LABEL_TYPE_2);
                case 3:
                    return AppContextHolder.getContext().getString(R.string.BASE_URL_LABEL_DEFAULT);
                default:
                    return AppContextHolder.getContext().getString(R.string.BASE_URL_LABEL_DEFAULT);
            }
        }
    }

    /**
     * Reports 3 when the key is unset, so unset and an explicit 3 look the same to callers; any
     * other stored value is returned as is, so 7 comes back as 7 even though getBaseUrl treats it
     * as default.
     */
    public static int getUrlConfigType() {
        if (PreferenceStore.getInstance().getIntWithDefault(URL_CONFIG_KEY,-1) == -1){
            return 3;
        }else {
            return PreferenceStore.getInstance().getInt(URL_CONFIG_KEY);
        }
    }

   // Web intro URL, without query parameters
    public static String getWebIntroUrl() {
        // Paths are appended directly with no separator, so the base URL string has to end with
        // the slash that the paths lack.
        return getBaseUrl() + WEBINTRO_PATH;
    }

    /**
     * Builds the query without the leading '?', reading version code, language and locale country
     * on each call. Example: version code 120, language en and country US give
     * env=prod&p=2&product=70&c=120&channel= plus the channel constant, then &lang=en&area=US.
     */
    public static String buildCommonParams() {
        return "env=prod&p=2"
                + "&product=70"
                + "&c=" + AppUtil.getVersionCode(AppContextHolder.getContext())
                + "&channel=" + AppConstants.DEFAULT_CHANNEL
                + "&lang=" + CountryManager.getInstance().getCurrentLanguageCode()
                + "&area=" + Locale.getDefault().getCountry()
                ;
    }

    /**
     * Same fields in the same order as buildCommonParams; getCommonQueryString, and through it
     * getStoreUrl, go through this one.
     */
    public static String buildCommonQuery() {
        return "env=prod&p=2"
                + "&product=70"
                + "&c=" + AppUtil.getVersionCode(AppContextHolder.getContext())
                + "&channel=" + AppConstants.DEFAULT_CHANNEL
                + "&lang=" + CountryManager.getInstance().getCurrentLanguageCode()
                + "&area=" + Locale.getDefault().getCountry()
                ;
    }

    // ==================== 统一 URL 构建入口 ====================

    public static String getPathUrl(String path) {
        // path must be relative with no leading slash, as with getWebIntroUrl; the result already
        // carries a '?' query, so any further parameter must be added with '&'.
        return getBaseUrl() + path + getQueryString();
    }

    public static String getCommonQueryString() {
        return "?" + buildCommonQuery();
    }

    public static String getAffiliateFormUrl() {
        return getBaseUrl() + AFFILIATE_FORM_PATH + getQueryString();
    }

    public static String getAccountDeleteUrl() {
        return getBaseUrl() + ACCOUNT_DELETE_PATH + getQueryString();
    }

    // ==================== 带 h5-nav 参数的 URL ====================

    public static String getCancelSubscriptionUrl() {
        // The common query already opened with '?', so the flag joins with '&'; the int 1 is
        // concatenated as text, giving the same h5-nav=1 as the literal in getAffiliateUrl.
        return getBaseUrl() + CANCEL_SUBSCRIPTION_PATH + getQueryString() + "&" + H5_NAV_PARAM + "=" + 1;
    }

    public static String getCancelPaidFeedbackUrl() {
        return getBaseUrl() + CANCEL_PAID_FEEDBACK_PATH + getQueryString() + "&" + H5_NAV_PARAM + "=" + 1;
    }

    public static String getAffiliateUrl() {
        return getBaseUrl() + AFFILIATE_PATH + getQueryString() + "&" + H5_NAV_PARAM + "=1";
    }

    public static String getUserServiceUrl() {
        return getBaseUrl() + USER_SERVICE_PATH + getQueryString();
    }
    public static String getPrivacyPolicyUrl() {
        return getBaseUrl() + PRIVACY_POLICY_PATH + getQueryString();
    }

    public static String getQaUrl() {
        return getBaseUrl() + QA_PATH + getQueryString();
    }

    public static String getStoreUrl() {
        // The store page is the only one here built from getCommonQueryString; since that yields
        // the same text as getQueryString, its query matches the other pages.
        return getBaseUrl() + STORE_PATH + getCommonQueryString();
    }

    public static String getFeedbackUrl() {
        return getBaseUrl() + FEEDBACK_PATH + getQueryString();
    }

    public static String getFeedbackListUrl() {
        return getBaseUrl() + FEEDBACK_LIST_PATH + getQueryString();
    }

    public static String getFeedbackMessageUrl() {
        return getBaseUrl() + FEEDBACK_MESSAGE_PATH + getQueryString();
    }

    public static String getMachineVerificationUrl() {
        return getBaseUrl() + MACHINE_VERIFICATION_PATH + getQueryString();
    }

    public static String getTutorialsUrl() {
        return getBaseUrl() + TUTORIALS_PATH + getQueryString();
    }

    public static String getContactSupportUrl() {
        return getBaseUrl() + CONTACT_SUPPORT_PATH + getQueryString();
    }

    public static String getSocialChannelsUrl() {
        return getBaseUrl() + SOCIAL_CHANNELS_PATH + getQueryString();
    }

    public static String getRecruitKolUrl() {
        return getBaseUrl() + RECRUIT_KOL_PATH + getQueryString();
    }

    /**
     * Collects the request headers into one JSON object string, mixing fixed values (source 2,
     * product 70) with per-call values: session token, timezone offset, version code, language,
     * area and a cookie string from RequestInfoUtils. A HashMap is used, so key order in the JSON
     * is not fixed.
     */
    public static String getRequestHeadersJson() {
        Map<String, String> headersMap = new HashMap<>();

        // === 组装请求 headers ===
        headersMap.put("Content-Type", "application/json;charset=utf-8");
        headersMap.put("source", String.valueOf(2));
        headersMap.put("product", String.valueOf(70));
        headersMap.put("bpcookie", RequestInfoUtils.getQueryParams(AppContextHolder.getContext()));
        headersMap.put("hycaption-lang", CountryManager.getInstance().getCurrentLanguageCode());
        headersMap.put("hycaption-area", Locale.getDefault().getCountry());
        headersMap.put("hycaption-vc", String.valueOf(AppUtil.getVersionCode(AppContextHolder.getContext())));
        headersMap.put("auth-token", UserSessionManager.getInstance().getToken());
        headersMap.put("zmh-tzint", String.valueOf(DateUtils.getTimezoneOffset()));
        // Raw string stored under key_get_ip_api_data, passed through unchanged.
        headersMap.put("zmh-ipapi-info", PreferenceStore.getInstance().getString("key_get_ip_api_data"));

        return new Gson().toJson(headersMap);
    }

    /**
     * Includes the leading '?'; used by every page URL here except getWebIntroUrl and getStoreUrl.
     */
    public static String getQueryString() {
        return "?" + buildCommonParams();
    }

    /**
     * Same seven pairs as buildCommonParams but as a map, with c turned into text by
     * concatenation; a new HashMap is built on each call, so callers may change it.
     */
    public static Map<String, String> getCommonParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("env", "prod");
        params.put("p", "2");
        params.put("product", "70");
        params.put("c", AppUtil.getVersionCode(AppContextHolder.getContext()) + "");
        params.put("channel", AppConstants.DEFAULT_CHANNEL);
        params.put("lang", CountryManager.getInstance().getCurrentLanguageCode());
        params.put("area", Locale.getDefault().getCountry());
        return params;
    }

}

package cn.norvofen.caption.utils;

import cn.norvofen.caption.manager.AppManager;

/**
 * Addresses of the older app's web pages, on the server AppManager names (so About's server
 * switch moves them too).
 */
public final class UrlConfig {

    private UrlConfig() {
    }

    private static String page(String path) {
        return AppManager.getInstance().getBaseUrl() + "web/" + path;
    }

    public static String getUserAgreementUrl() {
        return page("user-agreement");
    }

    public static String getUserPrivacyUrl() {
        return page("privacy-policy");
    }

    /** The VIP service agreement. */
    public static String getProtocolUrl() {
        return page("vip-protocol");
    }

    public static String getCommonQuestionsUrl() {
        return page("faq");
    }

    public static String getFeedbackUrl() {
        return page("feedback");
    }

    public static String getFeedbackHomeUrl() {
        return page("feedback-home");
    }

    public static String getFeedbackUploadUrl() {
        return page("feedback-upload");
    }

    public static String getCollectWorksUrl() {
        return page("collect");
    }

    /** The template page (bpcts.html) the editor's "more templates" button opens. */
    public static String getTemplateUrl() {
        return page("bpcts.html");
    }

    /** The lyric screen's how-to page. */
    public static String getCourseUrl() {
        return page("operation-course");
    }
}

/*
 * Path-shaped strings, one per screen. Each value has two segments, "/group/Name", so the first
 * segment groups screens and the second names one. Only the string values matter to lookups:
 * constant names and their position in this list do not have to agree with the group segment. Like
 * all interface fields these are public static final constants that get inlined into callers.
 */
package R;

/**
 * Changing a value here changes every lookup that uses this constant, once callers are recompiled.
 */
public interface RoutePaths {
   String LOGIN_ACTIVITY = "/module_login/LoginActivity";
   String EMAIL_LOGIN_ACTIVITY = "/module_login/EmailLoginActivity";
   String EMAIL_REGISTER_ACTIVITY = "/module_login/EmailRegisterActivity";
   String VERIFY_CODE_ACTIVITY = "/module_login/VerifyCodeActivity";
   String SET_PASSWORD_ACTIVITY = "/module_login/SetPasswordActivity";
   String FORGOT_PASSWORD_ACTIVITY = "/module_login/ForgotPasswordActivity";
   String MAIN_ACTIVITY = "/module_main/MainActivity";
   String ME_ACTIVITY = "/module_main/MeActivity";
   String DISPATCH_ACTIVITY = "/module_main/DispatchActivity";
   String CHOOSE_VIDEO_ACTIVITY = "/module_choose/ChooseVideoActivity";
   String CHOOSE_NEW_VIDEO_ACTIVITY = "/module_choose/ChooseNewVideoActivity";
   String VIDEO_PREVIEW_ACTIVITY = "/module_choose/VideoPreviewActivity";
   String IMAGE_PREVIEW_ACTIVITY = "/module_choose/ImagePreviewActivity";
   String AFFILIATE_PROGRAM_ACTIVITY = "/module_other/AffiliateProgramActivity";
   String TUTORIALS_ACTIVITY = "/module_other/TutorialsActivity";
   String FEED_BACK_ACTIVITY = "/module_other/FeedBackActivity";
   String ABOUT_US_ACTIVITY = "/module_other/AboutUsActivity";
   String WEB_ACTIVITY = "/module_other/WebActivity";
   String EDIT_ACTIVITY = "/module_edit/EditActivity";
   String COMPILE_VIDEO_ACTIVITY = "/module_edit/CompileVideoActivity";
   String CAPTION_IDENTIFY_ACTIVITY = "/module_edit/CaptionIdentifyActivity";
   String TEMPLATE_WEB_VIEW_ACTIVITY = "/module_edit/TemplateWebViewActivity";
   String SUBSCRIBE_ACTIVITY = "/module_vip/SubscribeActivity";
   String SUBSCRIBE_DISCOUNT_ACTIVITY = "/module_vip/SubscribeDiscountActivity";
   String SUBSCRIBE_RETENTION_V7_ACTIVITY = "/module_vip/SubscribeRetentionV7Activity";
   String FREE_TRIAL_ACTIVITY = "/module_vip/FreeTrialActivity";
   String TEMPLATE_PREVIEW_ACTIVITY = "/module_template/TemplatePreviewActivity";
   String TEMPLATE_MORE_ACTIVITY = "/module_template/TemplateMoreActivity";
   /**
    * Its group segment is module_other, although it sits among the module_vip entries.
    */
   String CANCEL_SUBSCRIPTION_ACTIVITY = "/module_other/CancelSubscriptionActivity";
   /**
    * In this block the second segment of each value is not the constant's name. Match on the
    * value, not on a guess from the constant.
    */
   String AI_VIDEO_SCRIPT_SETTING_ACTIVITY = "/module_ai_video/MivoViaScriptSettingActivity";
   String AI_VIDEO_SCRIPT_REVIEW_ACTIVITY = "/module_ai_video/MivoViaScriptReviewActivity";
   String AI_VIDEO_SETTING_ACTIVITY = "/module_ai_video/MivoViaSettingActivity";
   String AI_VIDEO_EDIT_ACTIVITY = "/module_ai_video/MivoViaEditActivity";
   String AI_VIDEO_EXPLORE_ACTIVITY = "/module_ai_video/MivoViaExploreActivity";
   String AI_VIDEO_DETAIL_ACTIVITY = "/module_ai_video/MivoViaDetailActivity";
   String AI_VIDEO_GENERATE_VIDEO_ACTIVITY = "/module_ai_video/MivoViaGenerateVideoActivity";
   /**
    * module_comm holds only this entry in the list.
    */
   String COM_VIDEO_PLAY_ACTIVITY = "/module_comm/ComVideoPlayActivity";
}

/*
 * String keys for analytics event parameters, held as constants so every caller spells a key the
 * same way. Each key is a lowercase, underscore-separated string.
 */
package R;

/**
 * Interface fields are implicitly public static final compile-time constants. Callers get the
 * value inlined, so changing a string only takes effect once every user is recompiled.
 */
public interface AnalyticsParamKeys {
   String WEB_TITLE = "web_title";
   String WEB_URL = "web_url";
   String OPEN_CHOOSE_VIDEO = "open_choose_video";
   String OPEN_VIDEO_PREVIEW = "open_video_preview";
   String FEED_BACK_ID = "feed_back_id";
   String EDIT_ID = "edit_id";
   String ADD_INDEX = "add_index";
   String RECO_TYPE = "reco_type";
   String CLIP_ORDER_ID = "clip_order_id";
   String RATIO_TYPE = "ratio_type";
   String ORDER_ID = "order_id";
   String AUDIO_LENGTH = "audio_length";
   String VIDEO_LENGTH = "video_length";
   String FILE_PATH = "file_path";
   String IS_HORIZONTAL = "is_horizontal";
   String REF_TEXT = "ref_text";
   String VIDEO_WIDTH = "video_width";
   String VIDEO_HEIGHT = "video_height";
   String FROM_OPEN = "from_open";
   String FROM = "from";
   String FROM_TYPE = "from_type";
   String SUBSCRIBE_INFO = "subscribe_info";
   String TEMPLATE_INFO = "template_info";
   String TEMPLATE_LIST = "template_list";
   String CAPTION_TEMPLATE_ID = "caption_template_id";
   String CAPTION_TEMPLATE_TYPE = "caption_template_type";
   String RECO_FROM_TYPE = "reco_from_type";
   String FROM_TRANSLATE = "from_translate";
   String RESOURCE_SOURCE = "resource_source";
   String TIKTOK_LINK = "tiktok_link";
   String VIDEO_NUM = "video_num";
   String VIDEO_CLIP_NUM = "video_clip_num";
   /**
    * The string value does not match the constant's name. Anything that matches this key by its
    * literal text must use the value as written.
    */
   String IF_HAS_APP_ENDING = "if_has_ixtero_ending";
   String IF_HAS_LEGAL_VOICE = "if_has_legal_voice";
   String EMAIL = "email";
   String CODE = "code";
   String VIDEO_IDEA = "video_idea";
   String LANGUAGE_ID = "language_id";
   String VIDEO_DURATION = "video_duration";
   String VIDEO_RATIO = "video_ratio";
   String VIDEO_ITEM = "video_item";
   String STYLE_ID = "style_id";
   String VOICE_ID = "voice_id";
   String VIDEO_MOTION = "video_motion";
   String URL = "url";
   String TYPE = "type";
}

/*
 * Maps caption languages to display labels, numeric language ids, tail-video file names and paths,
 * image keys and image widths. Language comes from two sources: a numeric id read from a
 * CaptionInfo (of a clip, or of CaptionEditStore), and, when that is absent, the "key_language"
 * preference, falling back to the device locale's language when the preference is empty. The ids
 * tested by the id-based methods are the ones getLanguageIdForCode produces, and the label,
 * tail-video and image-key maps also accept 3 as simplified and 28 as traditional Chinese.
 * getCurrentImageKey and getTailVideoPath use the translation id instead of the caption's own id
 * when one is set and the show type is 0 or 1.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

import app.AppContextHolder;
import prefs.PreferenceStore;

public class LanguageResources {
    /**
     * Returns a Chinese display label, chosen either from the clip's caption language id or, when
     * the clip has no captions or no CaptionInfo, from the saved app language.
     */
    public static String getLanguageLabel(ClipEditInfo clipEditInfo) {
        boolean useLocal = false;
        int languageId = 0;
        // An absent captions collection sends the lookup to the preference path even when a
        // CaptionInfo exists.
        if (clipEditInfo == null || clipEditInfo.getCaptions() == null) {
            useLocal = true;
        } else {
            CaptionInfo captionInfo = clipEditInfo.getCaptionInfo();
            if (captionInfo != null) {
                languageId = captionInfo.getLanguageId();
            } else {
                useLocal = true;
            }
        }
        if (useLocal) {
            // An empty preference falls back to the locale's bare language code, for example "fr"
            // on a French device, which yields "法语".
            String languageTag = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
            if (TextUtils.isEmpty(languageTag)) {
                languageTag = Locale.getDefault().getLanguage();
            }
            if ("de".equals(languageTag)) {
                return "德语";
            } else if ("es".equals(languageTag)) {
                return "西班牙语";
            } else if ("fr".equals(languageTag)) {
                return "法语";
            } else if ("id".equals(languageTag)) {
                return "印尼";
            } else if ("it".equals(languageTag)) {
                return "意大利语";
            } else if ("ja".equals(languageTag)) {
                return "日语";
            } else if ("ko".equals(languageTag)) {
                return "韩语";
            } else if ("pt".equals(languageTag)) {
                return "葡萄牙语";
            } else if ("tr".equals(languageTag)) {
                return "土耳其";
            } else if ("vi".equals(languageTag)) {
                return "越南";
            } else if ("hi".equals(languageTag)) {
                return "印地语";
            } else if ("th".equals(languageTag)) {
                return "泰语";
            } else if ("ar".equals(languageTag)) {
                return "阿拉伯语";
            } else if ("ru".equals(languageTag)) {
                return "俄语";
            } else if (languageTag.startsWith("zh")) {
                String languageCode = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
                if (TextUtils.isEmpty(languageCode)) {
                    if ("TW".equals(Locale.getDefault().getCountry())) {
                        return "繁中";
                    }
                    return "简中";
                }
                if ("zh_TW".equals(languageCode)) {
                    return "繁中";
                }
                return "简中";
            } else {
                // Any tag not listed above, including "en", gets the English label.
                return "英文";
            }
        } else {
            // Example: a caption with language id 18 or 28 returns "繁中", and id 3 is treated like
            // 1.
            if (languageId == 2) {// LANGUAGE_ENGLISH
                return "英文";
            } else if (languageId == 1 || languageId == 3) {// LANGUAGE_CHINESE
                return "简中";
            } else if (languageId == 4) {// LANGUAGE_JAPANESE
                return "日语";
            } else if (languageId == 5) {// LANGUAGE_KOREAN
                return "韩语";
            } else if (languageId == 197) {// LANGUAGE_HINDI
                return "印地语";
            } else if (languageId == 6) {// LANGUAGE_FRENCH
                return "法语";
            } else if (languageId == 7) {// LANGUAGE_THAI
                return "泰语";
            } else if (languageId == 8) {// LANGUAGE_RUSSIAN
                return "俄语";
            }else if (languageId == 9) {// LANGUAGE_PORTUGUESE
                return "葡萄牙语";
            } else if (languageId == 10) {// LANGUAGE_SPANISH
                return "西班牙语";
            } else if (languageId == 11) {// LANGUAGE_GERMAN
                return "德语";
            } else if (languageId == 12) {// LANGUAGE_ITALIAN
                return "意大利语";
            } else if (languageId == 18 || languageId == 28) {// LANGUAGE_CHINESE_TW
                return "繁中";
            } else if (languageId == 19) {// LANGUAGE_INDONESIAN
                return "印尼";
            } else if (languageId == 26) {// LANGUAGE_TURKISH
                return "土耳其";
            } else if (languageId == 13) {// LANGUAGE_VIETNAMESE
                return "越南";
            } else if (languageId == 14) {// LANGUAGE_ARABIC
                return "阿拉伯语";
            } else {
                // Unlisted ids, including -1 from an unknown code, get the label "英语".
                return "英语";
            }
        }
    }

    /**
     * Because the locale fallback keeps only the language, an empty preference on a zh-TW device
     * yields "zh" and so id 1, not 18.
     */
    public static int getSavedLanguageId() {
        String languageTag = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
        if (TextUtils.isEmpty(languageTag)) {
            languageTag = Locale.getDefault().getLanguage();
        }
        return getLanguageIdForCode(languageTag);
    }

    /**
     * Accepts both bare codes and the underscore forms stored in the preference; "in" and "id"
     * both give 19, unknown codes give -1, and a null argument throws NullPointerException from
     * the string switch.
     */
    public static int getLanguageIdForCode(String languageTag) {
        switch (languageTag) {
            case "ar":
                return 14; //LANGUAGE_ARABIC = 14;
            case "de":
                return 11;// LANGUAGE_GERMAN = 11;
            case "en":
                return 2;//LANGUAGE_ENGLISH = 2;
            case "es":
                return 10;//LANGUAGE_SPANISH = 10;
            case "fr":
                return 6;//LANGUAGE_FRENCH = 6;// 法国
            case "hi":
                return 197;//LANGUAGE_HINDI = 197; // 印地语
            case "in":
            case "id":
                return 19;//LANGUAGE_INDONESIAN = 19;// 印尼
            case "it":
                return 12;//LANGUAGE_ITALIAN = 12;// 意大利
            case "ja":
                return 4;//LANGUAGE_JAPANESE = 4;// 日语
            case "ko":
                return 5;//LANGUAGE_KOREAN = 5;// 韩语
            case "pt":
                return 9;//LANGUAGE_PORTUGUESE = 9;// 葡萄牙
            case "tr":
                return 26;//LANGUAGE_TURKISH = 26;// 土耳其
            case "vi":
                return 13;//LANGUAGE_VIETNAMESE = 13;// 越南
            case "zh_TW":
                return 18;//LANGUAGE_CHINESE_TW = 18;
            //zh 中文 简体中文
            case "zh":
            case "zh_CN":
                return 1;//LANGUAGE_CHINESE = 1
            default:
                return -1;
        }
    }


    /**
     * Example: show type 1, language id 2 and translation id 4 give "日语_118_48"; with translation
     * id -1, or any show type other than 0 or 1, the caption's own id 2 gives "英文_118_48".
     */
    public static String getCurrentImageKey() {
        String key;
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            int languageId = captionInfo.getLanguageId();
            if (captionInfo.getCaptionShowType() == 0 && captionInfo.getTransLanguageId() != -1) {
                languageId = captionInfo.getTransLanguageId();
            } else if (captionInfo.getCaptionShowType() == 1 && captionInfo.getTransLanguageId() != -1) {
                languageId = captionInfo.getTransLanguageId();
            }
            key = getImageKey(languageId);
        } else {
            // With no caption being edited, the key follows the saved app language instead.
            key = getDefaultImageKey();
        }
        return key;
    }

    /**
     * Ids 7 and 8, and any id not listed, fall back to the English tail video, so every id maps to
     * some file name.
     */
    public static String getTailVideoName(int languageId) {
        if (languageId == 2) {
            return "tail_video_en_2.mp4";
        } else if (languageId == 1 || languageId == 3) {
            return "tail_video_zh_1.mp4";
        } else {
            // Example: id 4 gives "tail_video_ja_4.mp4", and id 28 shares the traditional Chinese
            // file with 18.
            if (languageId == 4) {
                return "tail_video_ja_4.mp4";
            } else if (languageId == 5) {
                return "tail_video_ko_5.mp4";
            } else if (languageId == 6) {
                return "tail_video_fr_6.mp4";
            }else if (languageId ==197){
                return "tail_video_hi_197.mp4";
            }
            else if (languageId == 9) {
                return "tail_video_pt_9.mp4";
            } else if (languageId == 10) {
                return "tail_video_es_10.mp4";
            } else if (languageId == 11) {
                return "tail_video_de_11.mp4";
            } else if (languageId == 12) {
                return "tail_video_it_12.mp4";
            } else if (languageId == 18 || languageId == 28) {
                return "tail_video_zh_tw_18.mp4";
            } else if (languageId == 19) {
                return "tail_video_id_19.mp4";
            } else if (languageId == 26) {
                return "tail_video_tr_26.mp4";
            } else if (languageId == 13) {
                return "tail_video_vi_13.mp4";
            } else if (languageId == 14) {
                return "tail_video_ar_14.mp4";
            } else {
                return "tail_video_en_2.mp4";
            }

        }
    }

    /**
     * Follows the same preference-then-locale rule as getLanguageLabel; the tags "th" and "ru" are
     * not listed here and therefore get the English file.
     */
    public static String getDefaultTailVideoName() {
        String languageTag = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
        if (TextUtils.isEmpty(languageTag)) {
            languageTag = Locale.getDefault().getLanguage();
        }
        if ("de".equals(languageTag)) {
            return "tail_video_de_11.mp4";
        } else if ("es".equals(languageTag)) {
            return "tail_video_es_10.mp4";
        } else if ("fr".equals(languageTag)) {
            return "tail_video_fr_6.mp4";
        } else if ("id".equals(languageTag)) {
            return "tail_video_id_19.mp4";
        } else if ("it".equals(languageTag)) {
            return "tail_video_it_12.mp4";
        } else if ("ja".equals(languageTag)) {
            return "tail_video_ja_4.mp4";
        } else if ("ko".equals(languageTag)) {
            return "tail_video_ko_5.mp4";
        } else if ("pt".equals(languageTag)) {
            return "tail_video_pt_9.mp4";
        } else if ("tr".equals(languageTag)) {
            return "tail_video_tr_26.mp4";
        } else if ("vi".equals(languageTag)) {
            return "tail_video_vi_13.mp4";
        } else if ("hi".equals(languageTag)) {
            return "tail_video_hi_197.mp4";
        } else if ("ar".equals(languageTag)) {
            return "tail_video_ar_14.mp4";
        } else if (languageTag.startsWith("zh")) {
            String languageCode = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
            if (TextUtils.isEmpty(languageCode)) {
                if ("TW".equals(Locale.getDefault().getCountry())) {
                    return "tail_video_zh_tw_18.mp4";
                }
                return "tail_video_zh_1.mp4";
            }
            if ("zh_TW".equals(languageCode)) {
                return "tail_video_zh_tw_18.mp4";
            }
            return "tail_video_zh_1.mp4";
        } else {
            return "tail_video_en_2.mp4";
        }
    }

    /**
     * Picks the language the same way as getCurrentImageKey, then builds an absolute path under
     * the app's internal files directory; whether the file exists is not checked.
     */
    public static String getTailVideoPath() {
        String fileName;
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            int languageId = captionInfo.getLanguageId();
            if (captionInfo.getCaptionShowType() == 0 && captionInfo.getTransLanguageId() != -1) {
                languageId = captionInfo.getTransLanguageId();
            } else if (captionInfo.getCaptionShowType() == 1 && captionInfo.getTransLanguageId() != -1) {
                languageId = captionInfo.getTransLanguageId();
            }
            fileName = getTailVideoName(languageId);
        } else {
            fileName = getDefaultTailVideoName();
        }
        // Example: id 4 resolves to the files directory followed by "/video/tail_video_ja_4.mp4".
        return AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + "video" + File.separator + fileName;
    }

    /**
     * Unknown ids, including -1, are not given a key of their own but are resolved from the saved
     * app language through getDefaultImageKey.
     */
    public static String getImageKey(int languageId) {
        String key;
        if (languageId == 2) {// LANGUAGE_ENGLISH
            key = "英文_118_48";
        } else if (languageId == 1 || languageId == 3) {// LANGUAGE_CHINESE
            key = "简中_118_48";
        } else if (languageId == 4) {// LANGUAGE_JAPANESE
            key = "日语_118_48";
        } else if (languageId == 5) {// LANGUAGE_KOREAN
            key = "韩语_118_48";
        } else if (languageId == 197) {// LANGUAGE_HINDI
            key = "印地_118_48";
        } else if (languageId == 6) {// LANGUAGE_FRENCH
            key = "法语_118_48";
        } else if (languageId == 7) {// LANGUAGE_THAI
            key = "泰语_118_48";
        } else if (languageId == 8) {// LANGUAGE_RUSSIAN
            key = "俄语_118_48";
        } else if (languageId == 9) {// LANGUAGE_PORTUGUESE
            key = "葡萄牙_118_48";
        } else if (languageId == 10) {// LANGUAGE_SPANISH
            key = "西班牙_118_48";
        } else if (languageId == 11) {// LANGUAGE_GERMAN
            key = "德语_118_48";
        } else if (languageId == 12) {// LANGUAGE_ITALIAN
            key = "意大利语_118_48";
        } else if (languageId == 18 || languageId == 28) {// LANGUAGE_CHINESE_TW
            key = "繁中_118_48";
        } else if (languageId == 19) {// LANGUAGE_INDONESIAN
            key = "印尼_118_48";
        } else if (languageId == 26) {// LANGUAGE_TURKISH
            key = "土耳其_118_48";
        } else if (languageId == 13) {// LANGUAGE_VIETNAMESE
            key = "越南_118_48";
        } else if (languageId == 14) {// LANGUAGE_ARABIC
            // The Arabic key differs from every other key in its middle number.
            key = "阿拉伯语_130_48";
        } else {
            key = getDefaultImageKey();
        }
        return key;
    }


    /**
     * Uses the same preference-then-locale rule and zh handling as getLanguageLabel, and returns
     * the same keys getImageKey returns for the matching ids.
     */
    public static String getDefaultImageKey() {
        String languageTag = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
        if (TextUtils.isEmpty(languageTag)) {
            languageTag = Locale.getDefault().getLanguage();
        }
        if ("de".equals(languageTag)) {
            return "德语_118_48";
        } else if ("es".equals(languageTag)) {
            return "西班牙_118_48";
        } else if ("fr".equals(languageTag)) {
            return "法语_118_48";
        } else if ("id".equals(languageTag)) {
            return "印尼_118_48";
        } else if ("it".equals(languageTag)) {
            return "意大利语_118_48";
        } else if ("ja".equals(languageTag)) {
            return "日语_118_48";
        } else if ("ko".equals(languageTag)) {
            return "韩语_118_48";
        } else if ("pt".equals(languageTag)) {
            return "葡萄牙_118_48";
        } else if ("tr".equals(languageTag)) {
            return "土耳其_118_48";
        } else if ("vi".equals(languageTag)) {
            return "越南_118_48";
        } else if ("hi".equals(languageTag)) {
            return "印地_118_48";
        } else if ("th".equals(languageTag)) {
            return "泰语_118_48";
        } else if ("ar".equals(languageTag)) {
            return "阿拉伯语_130_48";
        } else if ("ru".equals(languageTag)) {
            return "俄语_118_48";
        } else if (languageTag.startsWith("zh")) {
            // An empty preference means the tag came from the locale, so the locale country
            // decides between traditional and simplified.
            String languageCode = PreferenceStore.getInstance().getStringWithDefault("key_language", "");
            if (TextUtils.isEmpty(languageCode)) {
                if ("TW".equals(Locale.getDefault().getCountry())) {
                    return "繁中_118_48";
                }
                return "简中_118_48";
            }
            if ("zh_TW".equals(languageCode)) {
                return "繁中_118_48";
            }
            return "简中_118_48";
        } else {
            return "英文_118_48";
        }
    }


    /**
     * Starts from 165 and overrides it for listed ids; for example id 5 gives 325, while ids 3 and
     * 28, though treated as Chinese elsewhere, keep 165.
     */
    public static int getLanguageImageWidth(int languageId) {
        int width = 165;
        if (languageId == 1) {// LANGUAGE_CHINESE
            width = 250;
        } else {
            if (languageId == 11) {// LANGUAGE_GERMAN
                width = 150;
            } else if (languageId == 197) {// LANGUAGE_HINDI
                width = 155;
            } else if (languageId == 14) {// LANGUAGE_ARABIC
                width = 125;
            } else if (languageId == 6) {// LANGUAGE_FRENCH
                width = 155;
            } else if (languageId == 12) {// LANGUAGE_ITALIAN
                width = 155;
            } else if (languageId == 5) {// LANGUAGE_KOREAN
                width = 325;
            } else if (languageId == 4) {// LANGUAGE_JAPANESE
                width = 305;
            } else if (languageId == 18) {// LANGUAGE_CHINESE_TW
                width = 250;
            } else if (languageId == 19) {// LANGUAGE_INDONESIAN
                width = 135;
            } else if (languageId == 26) {// LANGUAGE_TURKISH
                width = 110;
            } else if (languageId == 13) {// LANGUAGE_VIETNAMESE
                width = 200;
            } else if (languageId == 9) {// LANGUAGE_PORTUGUESE
                width = 160;
            }
        }
        return width;
    }

}

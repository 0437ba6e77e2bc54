package cn.norvofen.caption.utils;

import cn.norvofen.caption.models.CaptionConfigEntity;

import com.google.gson.Gson;

/** Reads a work's caption style config (its JSON file) into an entity. */
public final class ConfigParser {

    private ConfigParser() {
    }

    /** Copies the JSON's values into config; text that holds no config leaves it unchanged. */
    public static void parse(String json, CaptionConfigEntity config) {
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        try {
            CaptionConfigEntity parsed = new Gson().fromJson(json, CaptionConfigEntity.class);
            if (parsed != null) {
                config.copyValuesFrom(parsed);
            }
        } catch (RuntimeException e) {
            Logger.error("ConfigParser", "bad caption config: " + e);
        }
    }

    /** The JSON form parse reads. */
    public static String toJson(CaptionConfigEntity config) {
        return new Gson().toJson(config);
    }
}
